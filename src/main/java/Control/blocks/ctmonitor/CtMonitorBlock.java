/*
 * Simulates a monitor block with three inputs and three outputs. Its outputs are set only from
 * simValue, never from its inputs, and it writes its monitor index to XML and to a binary record.
 * The static initializer registers a CtMonitorBlockFactory under ctMonitorClassName, which both
 * duplicate and CtMonitorBlockDialog use. monitorNumber is held 1-based in memory and written
 * 0-based by toXml and writeBinary, and the dialog keeps it unique across monitor blocks of both
 * kinds.
 */
package Control.blocks.ctmonitor;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.IO;

import java.awt.Image;
import java.util.Hashtable;

public class CtMonitorBlock extends Block {
	public static boolean enabled2;
	/**
	 * 1-based index chosen in the dialog. It stays 0 until one is picked, and 0 is written as -1.
	 */
	public int monitorNumber = 0;
	/**
	 * Chooses the output that readValues drives: 1 is high, 2 is low, 3 is the error output, and
	 * any other value sets all three to zero.
	 */
	public int simValue = 0;
	/**
	 * Upper bound of the index list that the dialog offers.
	 */
	public static int maxMonitorIndex = 50;
	public static String ctMonitorClassName;
	static {
       Resources.getString("common.categoryIO");
       ctMonitorClassName = "Control.blocks.ctmonitor.CtMonitorBlock";
       BlockFactory.creators.put(ctMonitorClassName, new CtMonitorBlockFactory());
       enabled2 = false;
 	}
	
	public CtMonitorBlock() {
		blockType = 100;
		typeName = Resources.getString("S.IDS_CTMONITOR");
		name = Resources.getString("CtMonitorBlock.name");
	}
	
	public CtMonitorBlock(Image mic, Image alt) {
        blockType = 100;
        typeName = Resources.getString("S.IDS_CTMONITOR");
        name = Resources.getString("CtMonitorBlock.name");
        image = mic;
        addSpecialInput(new DPoint(0.0D, 15D), Resources.getString("common.range"));
        addSpecialInput(new DPoint(0.0D, 30D), Resources.getString("common.high"));
        addSpecialInput(new DPoint(0.0D, 45D), Resources.getString("common.low"));
        addOutput(new DPoint(40D, 15D), Resources.getString("common.ctError"));
        addOutput(new DPoint(40D, 30D), Resources.getString("common.high"));
        addOutput(new DPoint(40D, 45D), Resources.getString("common.low"));
	}
	
	@Override
	public final String getDisplayName() {
		  return Resources.getString("CtMonitorBlock.name");
	}
	
	@Override
	public final void readValues(Hashtable st, double[] db) {
		// Needs exactly three outputs. Slots 0, 1 and 2 are the error, high and low outputs, in
		// the order the constructor adds them. For simValue 1..3 exactly one of them is set to 1;
		// for example, simValue 2 gives 0, 0, 1.
		if (outputs.size() == 3) {
			int nk1;
			int nk2;
			int nk3;
			nk1 = (Integer)st.get((InputSymbol) outputs.elementAt(0));
			nk2 = (Integer)st.get((InputSymbol) outputs.elementAt(1));
			nk3 = (Integer)st.get((InputSymbol) outputs.elementAt(2));
		
			switch (simValue) {
				default:
				db[nk1] = 0.0D;
				db[nk2] = 0.0D;
				db[nk3] = 0.0D;
				break;
				
				case 1:
		  		db[nk1] = 0.0D;
		  		db[nk2] = 1.0D;
		  		db[nk3] = 0.0D;
		  		break;
		
				case 2:
		  		db[nk1] = 0.0D;
		  		db[nk2] = 0.0D;
		  		db[nk3] = 1.0D;
		  		break;
				
				case 3:
		  		db[nk1] = 1.0D;
		  		db[nk2] = 0.0D;
		  		db[nk3] = 0.0D;
		  		break;
			}
		}
	}
	
	@Override
	public final String getTypeString() {
		 return Resources.getString("S.IDS_CTMONITOR");
	}
	
	@Override
	public final Block duplicate() {
		Block nb;
		nb = BlockFactory.create(ctMonitorClassName);
	    nb.imageObserver = imageObserver;
		nb.setPosition(position);
		nb.setName(name);
		return nb;
	}
	
	@Override
	public final String toXml(Hashtable st) {
	   StringBuffer dst = new StringBuffer();
	   dst.append(super.toBlockXml());
	   dst.append(inputsToXml(st));
	   dst.append(outputsToXml(st));
	   dst.append("<parameters>\n");
	   dst.append("<name>" + Resources.escapeXml(name) + "</name>\n");
	   dst.append("<simValue>" + simValue + "</simValue>");
	   // Written 0-based, so monitorNumber 5 appears as 4.
	   dst.append("<index>" + (monitorNumber-1) + "</index>");
	   dst.append("</parameters>\n");
	   dst.append(toLayoutXml());
	   dst.append(connectionsToXml(st));
	   return dst.toString();
	}
	
	@Override
	public final int writeBinary(byte[] pjgb, int pos, Hashtable st) {
		  int nb, k, nk;
		  int startPos;
		  double dx, dy;
		  startPos = pos;
		  nb = 0;
		  // Leave room for the record length, written at the end.
		  pos = pos + 2;
		  nb = nb + 2;
		  Resources.writeShort(pjgb, pos, blockType);
		  pos += 2;
		  nb += 2;
		  Resources.writeInt(pjgb, pos, 1610612736);
		  pos += 4;
		  nb += 4;
		  Resources.writeShort(pjgb, pos, subType);
		  pos += 2;
		  nb += 2;
		  Resources.writeShort(pjgb, pos, inputs.size());
		  pos += 2;
		  nb += 2;
		  Resources.writeShort(pjgb, pos, outputs.size());
		  pos += 2;
		  nb += 2;
		  for (k = 0; k < inputs.size(); k++) {
			   nk = (Integer)st.get((IO)inputs.elementAt(k));
			   Resources.writeShort(pjgb, pos, nk);
			   pos += 2;
			   nb += 2;
		  }
		  for (k = 0; k < outputs.size(); k++) {
			   nk = (Integer)st.get((IO)outputs.elementAt(k));
			   Resources.writeShort(pjgb, pos, nk);
			   pos += 2;
			   nb += 2;
		  }
		  Resources.writeShort(pjgb, pos, 1);
		  pos += 2;
		  nb += 2;
		  // The index takes a single byte, so monitor numbers 1..50 are stored as 0..49.
		  pjgb[pos] = (byte) (monitorNumber - 1);
		  pos++;
		  nb++;
		  
		  // On later pages, x is shifted by the offset of the previous page so it is measured
		  // across all pages. The (int) casts drop any fraction.
		  if (pageIndex > 0) {
			  dx = position.xCoord + RDMControlEditor.getCurrentDocument().pageOffset(pageIndex-1);
		  }
		  else {
			  dx = position.xCoord;
		  }
		  Resources.writeShort(pjgb,pos,(int)dx);
		  pos += 2;
		  nb += 2;
		  dy = position.yCoord;
		  Resources.writeShort(pjgb,pos,(int)dy);
		  pos += 2 ;
		  nb += 2;
		  
		  // The length written back includes the 2 bytes of the length field itself.
		  Resources.writeShort(pjgb, startPos, nb);
		  return nb;
	}
	
	public final void setDialogs(CtMonitorBlockDialog dlg, CtMonitorBlockSimDialog sdlg) {
		 // dialog edits the name and index; propertyDialog sets the simulated value.
		 dialog = dlg;
		 propertyDialog = sdlg;
	}

}
