package Control;

import Control.blocks.AnalogInputSymbol;
import Control.blocks.AnalogOutputSymbol;
import Control.blocks.DigitalInputSymbol;
import Control.blocks.DigitalOutputSymbol;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.NeutralInputSymbol;
import Control.blocks.NeutralOutputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sjg.xml.Element;

/**
 * This class provides the widget and associated functionality for the stand-alone
 * shortcut symbols in the control editor.
 */
public final class ShortcutReceiverBlock extends Block implements Cloneable
{
	/**
	 * FontMetrics used for calculating the dimensions.
	 */
	FontMetrics metrics;
    
    private ShortcutBlockDialog view;

	/**
	 * The signal type of the shortcut: analog, digital or neutral.
	 */
	private String signal = Resources.getString ("S.IDS_NEUTRAL");
	private String signalKey = null;

	/**
	 * The type of the shortcut: receiver or producer.
	 */
	private String type = Resources.getString ("S.IDS_SHORTCUT_RECEIVER");
	private String typeKey = null;

	/**
	 * Has the layout been performed?
	 */
	private boolean layoutPending = true;


	/**
	 * Default constructor.
	 */
	public ShortcutReceiverBlock()
	{
		//
		// Do the rest of the initialization.
		//
        name = RDMControlEditor.drawingPane.uniqueBlockName (this.name);
		initialize();
	}

	/**
	 * Return the type of the symbol.
	 */
	@Override
	public final String getDisplayName()
	{
		return (Resources.getString ("S.IDS_SHORTCUT"));
	}

	/**
	 * Initialize the symbol.
	 */
	private void initialize()
	{
		//
		// Initialize all of the properties.
		//
		this.typeName = Resources.getString ("S.IDS_SHORTCUT");
		// This block type code is the value writeBinary stores in the header.
		this.blockType = 19;
        name = Resources.getString ("S.IDS_SHORTCUT");

		//
		// Set a unique name and initialize the image properties.
		//
		if (RDMControlEditor.drawingPane != null)
		{
                name = RDMControlEditor.drawingPane.uniqueBlockName (this.name);
			this.imageObserver = RDMControlEditor.drawingPane;
			this.imageObserver = RDMControlEditor.drawingPane;
            // Add this to the block map.
            RDMControlEditor.getCurrentDocument().getBlockMap().put (name, signal);
		}
	}

	/**
	 * Create the ports based on the shortcut options.
	 */
	public final void createPorts()
	{
		if (getType().equals(Resources.getString ("S.IDS_SHORTCUT_PRODUCER")))
		{
			if (getSignal().equals(Resources.getString ("S.IDS_DIGITAL")))
                addOutput (new DPoint (10.0, 7.0), "Output");
			else if (getSignal().equals(Resources.getString ("S.IDS_ANALOG")))
                addSpecialOutput (new DPoint (10.0, 7.0), "Output");
			else
                setNeutralOutput (new DPoint (10.0, 7.0), "Output");
		}
		else if (getType().equals(Resources.getString ("S.IDS_SHORTCUT_RECEIVER")))
		{
			if (getSignal().equals(Resources.getString ("S.IDS_DIGITAL")))
                addInput (new DPoint(-7.0, 7.0), "Input");
			else if (getSignal().equals(Resources.getString ("S.IDS_ANALOG")))
                addSpecialInput (new DPoint(-7.0, 7.0), "Input");
			else
                setNeutralInput (new DPoint(-7.0, 7.0), "Input");
		}
	}

	/**
	 * Constructor for creation from an XML file.
	 * It is used when a file is loaded.
	 *
	 * Arguments
	 *
	 *		element		Element that contains the shortcut block information.
	 */
	public ShortcutReceiverBlock(Element element)
	{
		//
		// Initialize the symbol.
		//
		Enumeration n;
		String nom 			= "";
		// Stays the S.IDS_NULL string when no type element is read. Then neither port branch below
		// matches, and the block gets no port.
		String myType 		= Resources.getString ("S.IDS_NULL");
		String mySignalType = Resources.getString ("S.IDS_NULL");

		initialize();

		//
		// Get the properties from the element.
		//
		DPoint dp = new DPoint(0.0, 0.0);
		// If several parameters elements or repeated children appear, the last value read wins.
		for (n = element.elements("parameters");n.hasMoreElements();)
		{
			Element param = (Element) n.nextElement();
			for (Enumeration nameEnum = param.elements("name"); nameEnum.hasMoreElements();)
			{
				Element telement = (Element) nameEnum.nextElement();
				nom = telement.getContents();
			}
			for (Enumeration typeEnum = param.elements("type"); typeEnum.hasMoreElements();)
			{
				Element telement = (Element) typeEnum.nextElement();
				myType = telement.getContents();
				// A file value equal to the key returned by Resources.getKey is turned into the
				// display string that every comparison in this class uses. Any other value is kept
				// exactly as read.
				if (myType.equals (Resources.getDefaultString ("S.IDS_SHORTCUT_RECEIVER")))
					myType = Resources.getString ("S.IDS_SHORTCUT_RECEIVER");
				if (myType.equals (Resources.getDefaultString ("S.IDS_SHORTCUT_PRODUCER")))
					myType = Resources.getString ("S.IDS_SHORTCUT_PRODUCER");
			}
			for (Enumeration sigEnum = param.elements("signal"); sigEnum.hasMoreElements();)
			{
				Element telement = (Element) sigEnum.nextElement();
				mySignalType = telement.getContents();
				if (mySignalType.equals (Resources.getDefaultString ("S.IDS_DIGITAL")))
					mySignalType = Resources.getString ("S.IDS_DIGITAL");
				if (mySignalType.equals (Resources.getDefaultString ("S.IDS_ANALOG")))
					mySignalType = Resources.getString ("S.IDS_ANALOG");
				if (mySignalType.equals (Resources.getDefaultString ("S.IDS_NEUTRAL")))
					mySignalType = Resources.getString ("S.IDS_NEUTRAL");
			}
		}

		//
		// Get the properties from the layout element.
		//
		for (Enumeration layoutEnum = element.elements("layout"); layoutEnum.hasMoreElements();)
		{
			Element telement = (Element) layoutEnum.nextElement();
			// A missing attribute leaves that coordinate at 0. A non-integer value makes parseInt
			// throw NumberFormatException out of the constructor.
			if (telement.hasAttribute("x"))
				dp.xCoord = Integer.parseInt(telement.getAttribute("x").getValue());
			if (telement.hasAttribute("y"))
				dp.yCoord = Integer.parseInt(telement.getAttribute("y").getValue());
		}

		//
		// Set the basic properties.
		//
		if (this.name != Resources.getString ("S.IDS_NULL"))
		{
			if (RDMControlEditor.drawingPane != null)
				RDMControlEditor.getCurrentDocument().getBlockMap().remove (this.name);
			this.name 	= nom;
			this.type 	= myType;
			this.signal = mySignalType;

			setType (this.type);
            setSignal (this.signal);

            // Add this to the block map.
            if (RDMControlEditor.drawingPane != null)
            {
                RDMControlEditor.getCurrentDocument().getBlockMap().put (name, signal);
            }
            setPosition (dp);
		}

		//
		// Add the ports.
		//
		if (myType.equals (Resources.getString ("S.IDS_SHORTCUT_PRODUCER")))
		{
			if (this.signal.equals (Resources.getString ("S.IDS_DIGITAL")))
                addOutput (new DPoint (10.0, 7.0), "Output");
			else if (this.signal.equals (Resources.getString ("S.IDS_ANALOG")))
                addSpecialOutput (new DPoint (10.0, 7.0), "Output");
			else
                setNeutralOutput (new DPoint (10.0, 7.0), "Output");
		}
		else if (myType.equals (Resources.getString ("S.IDS_SHORTCUT_RECEIVER")))
		{
			if (this.signal.equals (Resources.getString ("S.IDS_DIGITAL")))
                addInput (new DPoint (-7.0, 7.0), "Input");
			else if (this.signal.equals (Resources.getString ("S.IDS_ANALOG")))
                addSpecialInput (new DPoint (-7.0, 7.0), "Input");
			else
                setNeutralInput (new DPoint (-7.0, 7.0), "Input");
		}
	}

    /**
     * Create a shortcut block from binary data.
     */
    public ShortcutReceiverBlock(byte[] data, int offset)
    {
        long flags = Resources.readUnsignedInt (data, offset + 4);
        int numInputs = Resources.readShort (data, offset + 10);
        int numOutputs = Resources.readShort (data, offset + 12);
        //
        // ConsumerType (conType) is 0=receiver,
        //                           1=producer
        //
        int conType;
        int signalType;
        String nom = Resources.getString ("S.IDS_NULL");
        String myType = Resources.getString ("S.IDS_NULL");

        initialize();

        //
        // Now get the properties of this symbol.
        //
        int pos = offset + 14 + (numInputs * 2) + (numOutputs * 2) + 2;
        if ((flags & 0x10000000L) != 0L)
            pos += 2;

        // The name length is one byte. It is read back signed, so only lengths up to 127 read
        // back unchanged. The bytes are decoded with the platform charset writeBinary encodes with.
        byte len = data[pos++];
        String ln = "";
        if (len > 0)
        {
            ln = new String(data, pos, len);
            pos += len;
        }
        nom = ln;

        // Codes shared with writeBinary: type 0 is receiver and anything else is producer; signal
        // 1 is analog, 2 is digital and anything else is neutral.
        if ((conType = data[pos++]) == 0)
            myType = Resources.getString ("S.IDS_SHORTCUT_RECEIVER");
        else
            myType = Resources.getString ("S.IDS_SHORTCUT_PRODUCER");

        if ((signalType = data[pos++]) == 1)
            this.signal = Resources.getString ("S.IDS_ANALOG");
        else if (signalType == 2)
            this.signal = Resources.getString ("S.IDS_DIGITAL");
        else
            this.signal = Resources.getString ("S.IDS_NEUTRAL");

        //
        // Get the position of the symbol.
        //
        int x = Resources.readShort (data, pos);
        pos += 2;
        int y = Resources.readShort (data, pos);
        DPoint dp = new DPoint(x, y);

        //
        // Set the basic properties.
        //
        if (RDMControlEditor.drawingPane != null)
            RDMControlEditor.getCurrentDocument().getBlockMap().remove (this.name);
        this.name 	= nom;
        this.type 	= myType;

        setPosition (dp);
        // type and signal must both be assigned before this, because createPorts picks the port
        // kind and side from them. The signal is assigned directly, so the block map is not
        // updated here.
        createPorts();
        this.imageObserver = RDMControlEditor.drawingPane;
        this.imageObserver = RDMControlEditor.drawingPane;
    }
    /**
	 * Create a copy of this shortcut receiver object.
	 */
	@Override
	public final Block duplicate()
	{
		ShortcutReceiverBlock sr = new ShortcutReceiverBlock();
		sr.setPosition (this.position);
		sr.imageObserver = this.imageObserver;
		// The fresh copy has no ports, so setType always succeeds here. The type must be set
		// before setSignal and createPorts, because both choose the port side from it.
		sr.setType (this.getType());
        sr.setSignal (this.getSignal());
		sr.setName (this.name);
        sr.createPorts();

		return (sr);
	}

	/**
	 * Perform any cleanup here!
	 */
	@Override
	public final void onReset()
	{
        // Exceptions here, such as when no current document exists, are printed and then ignored,
        // so a reset never fails.
        try
		{
            // Remove this from the block map.
            RDMControlEditor.getCurrentDocument().getBlockMap().remove (name);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A shortcut symbol does not need to read values
	 * during simulation so this method does nothing.
	 */
	@Override
    public final void readValues (Hashtable ht, double[] wm)
	{
        //
        // Do nothing!
        //
	}

	/**
	 * Get the bounds that contains all of this symbols graphics.
	 */
	@Override
	public final Rectangle getBounds()
	{
		int w = 40;
		int h = 15;
		// Until the first paint sets metrics, a fixed 40 x 15 box is returned.
		if (metrics != null)
		{
			w = (int) (metrics.stringWidth(name));
			h = (int) metrics.getHeight();
		}
		return (new Rectangle((int) position.xCoord, (int) position.yCoord, w, h));
	}

	/**
	 * Set a new unique name.
     * We have to cycle through all of the shortcut symbols looking for the same name and type.
	 */
	public final boolean setUniqueName (String newName)
	{
		boolean flag = true;
		//
		// Loop through all of the shortcut symbols looking for a duplicate name/type.
		//
        Vector shortcuts = RDMControlEditor.getCurrentDocument().getShortcutReceivers();
		for (int i = 0; i < shortcuts.size(); i++)
		{
			ShortcutReceiverBlock sr1 = (ShortcutReceiverBlock) shortcuts.elementAt(i);
			// Names are checked only when both blocks are receivers. A producer may share a name
			// with any block. On a clash, false is returned and the name is left unchanged.
			if ((sr1 != this) && (sr1.getType().equals(Resources.getString ("S.IDS_SHORTCUT_RECEIVER"))) &&
				(this.getType().equals (Resources.getString ("S.IDS_SHORTCUT_RECEIVER"))))
			{
				String name1 = sr1.name;
				if (name1.equals(newName))
					return (false);
			}
		}
		this.name = newName;
		return (flag);
	}

    /**
     * Show the dialog to obtain the properties of the symbol.
     */
    @Override
    public final void showDialog (boolean flag)
    {
        // setView must have been called first. The flag is not used.
        view.setVisible (true);
    }

    /**
	 * Get the type of this symbol as a String.
	 */
	@Override
	public final String getTypeString()
	{
		return (Resources.getString ("S.IDS_SHORTCUT"));
	}

    /**
	 * Set the type of the shortcut.
	 */
	public final boolean setType (String type)
	{
		// A change of type is refused while the current port is still wired. The type stays as it
		// was and the ports are not rebuilt here.
		if (getType().equals(Resources.getString ("S.IDS_SHORTCUT_PRODUCER")) && !(getType().equals(type)))
		{
			if (this.outputs.size() > 0)
			{
				// By convention the inputs list holds OutputSymbol ports and the outputs list
				// holds InputSymbol ports.
				InputSymbol out = (InputSymbol) outputs.elementAt(0);
				if (out.connections.size() > 0)
					return (false);
			}
		}
		else if (getType().equals(Resources.getString ("S.IDS_SHORTCUT_RECEIVER")) && !(getType().equals(type)))
		{
			if (this.inputs.size() > 0)
			{
				OutputSymbol in = (OutputSymbol) inputs.elementAt(0);
				if (in.connection != null)
					return (false);
			}
		}
		this.type = type;
		return (true);
	}

	/**
	 * Get the type of the shortcut.
	 */
    public final String getType()
	{
        // While the editor is not stopped, the resource key matching the current display string is
        // remembered. While stopped, the string is looked up again from that key. typeKey stays
        // null until this has run once while not stopped.
        if (RDMControlEditor.stopped == false)
        {
			if (type.equals (Resources.getString ("S.IDS_SHORTCUT_RECEIVER")))
				this.typeKey = "S.IDS_SHORTCUT_RECEIVER";
			if (type.equals (Resources.getString ("S.IDS_SHORTCUT_PRODUCER")))
				this.typeKey = "S.IDS_SHORTCUT_PRODUCER";
        }

        if (RDMControlEditor.stopped == true)
			return (Resources.getString (this.typeKey));
        else
            return (this.type);
	}

	/**
	 * Set the signal type.
	 */
	public final void setSignal(String signal)
	{
		// Assigned first because getSignal below reads it. The existing single port is rebuilt at
		// the same position with the matching kind, and the list on the other side is cleared.
		// With no port yet, nothing is added. The block map entry is refreshed at the end.
		this.signal = signal;

		if (getSignal().equals(Resources.getString ("S.IDS_DIGITAL")))
		{
            if (getType().equals(Resources.getString ("S.IDS_SHORTCUT_PRODUCER")))
            {
                this.inputs.removeAllElements();
                if (this.outputs.size() > 0)
                {
                    InputSymbol in = (InputSymbol) outputs.elementAt(0);
                    addOutput (in.position, "Output");
                }
            }
            else
            {
                this.outputs.removeAllElements();
                if (this.inputs.size() > 0)
                {
                    OutputSymbol out = (OutputSymbol) inputs.elementAt(0);
                    addInput (out.position, "Input");
                }
            }
		}
		else if (getSignal().equals(Resources.getString ("S.IDS_ANALOG")))
		{
            if (getType().equals(Resources.getString ("S.IDS_SHORTCUT_PRODUCER")))
            {
                this.inputs.removeAllElements();
                if (this.outputs.size() > 0)
                {
                    InputSymbol in = (InputSymbol) outputs.elementAt(0);
                    addSpecialOutput (in.position, "Output");
                }
            }
            else
            {
                this.outputs.removeAllElements();
                if (this.inputs.size() > 0)
                {
                    OutputSymbol out = (OutputSymbol) inputs.elementAt(0);
                    addSpecialInput (out.position, "Input");
                }
            }
		}
		else if (getSignal().equals(Resources.getString ("S.IDS_NEUTRAL")))
		{
            if (getType().equals(Resources.getString ("S.IDS_SHORTCUT_PRODUCER")))
            {
                this.inputs.removeAllElements();
                if (this.outputs.size() > 0)
                {
                    InputSymbol in = (InputSymbol) outputs.elementAt(0);
                    setNeutralOutput (in.position, "Output");
                }
            }
            else
            {
                this.outputs.removeAllElements();
                if (this.inputs.size() > 0)
                {
                    OutputSymbol out = (OutputSymbol) inputs.elementAt(0);
                    setNeutralInput (out.position, "Input");
                }
            }
		}
        // Add this to the block map.
        RDMControlEditor.getCurrentDocument().getBlockMap().put (name, signal);
	}

	/**
	 * Get the signal type.
	 */
	public final String getSignal()
	{
        // Same key caching as getType, for the signal.
        if (RDMControlEditor.stopped == false)
        {
			if (signal.equals(Resources.getString ("S.IDS_DIGITAL")))
				this.signalKey = "S.IDS_DIGITAL";
			if (signal.equals(Resources.getString ("S.IDS_ANALOG")))
				this.signalKey = "S.IDS_ANALOG";
			if (signal.equals(Resources.getString ("S.IDS_NEUTRAL")))
				this.signalKey = "S.IDS_NEUTRAL";
        }

        if (RDMControlEditor.stopped == true)
			return (Resources.getString (this.signalKey));
		else
			return (this.signal);
	}

	/**
	 * Create the XML description of this shortcut object.
	 *
	 * Arguments
	 *
	 *		pt		Hashtable that contains mappings of the BaseBlocks to IDs (absolute blocknums).
	 */
	public final String toXml(Hashtable pt, Hashtable objectBlocks)
	{
		OutputSymbol myInput = null;
		InputSymbol myOutput = null;

		//
		// Get the input and output symbols.
		//
		if (inputs.size() > 0)
			 myInput = (OutputSymbol) inputs.elementAt(0);
		if (outputs.size() > 0)
			 myOutput = (InputSymbol) outputs.elementAt(0);

		//
		// Create the text for the XML.
		//
		StringBuffer sb = new StringBuffer();

		//
		// Get the absolute ID of this object.
		//
		Integer intg;
		int absID = -1;
		// Blocks listed in objectBlocks by name write their absolute ID. For the others, the port
		// index from pt is written as "absolute" instead.
		if ((intg = (Integer) objectBlocks.get(name)) != null)
			absID = intg;

		//
		// Create the <block> element for this object.
		//
		sb.append(toBlockXml());
        sb.append("<inputs>\n");
		//
		// Append the description of the input connections.
		//
		if (myInput != null)
		{
			// pt must map every port of this block and every wire end. A missing entry makes the
			// unboxing cast throw NullPointerException.
			int ioIndex = (int) pt.get(myInput);

			//
			// Determine the IO index, which is either the absolute block ID or the blocks
			// position in the overall list of blocks.
			//
			if (absID >= 0)
				sb.append("<input relative=\"0\" absolute=\"" + absID + "\" ioIndex=\"" + ioIndex + "\" />\n");
			else
				sb.append("<input relative=\"0\" absolute=\"" + ioIndex + "\" />\n");
		}

		sb.append("</inputs>\n");
        sb.append("<outputs>\n");
		//
		// Append the description of the output connections.
		//
		if (myOutput != null)
		{
			int ioIndex = (int) pt.get(myOutput);
			if (absID >= 0)
				sb.append("<output relative=\"0\" absolute=\"" + absID + "\" ioIndex=\"" + ioIndex + "\" />\n");
			else
				sb.append("<output relative=\"0\" absolute=\"" + ioIndex + "\" />\n");
		}

		//
		// Conclude the inputs and outputs elements.
		//
		sb.append("</outputs>\n");
        sb.append("<parameters>\n");
		sb.append("<name>" + Resources.escapeXml(name) + "</name>\n");
		sb.append("<type>" + getType() + "</type>\n");
		sb.append("<signal>" + getSignal() + "</signal>\n");
		sb.append("</parameters>\n");
		sb.append(toLayoutXml());

		//
		// Append the outgoing wire description.
		//
		if (myOutput != null)
		{
			Vector connections = myOutput.connections;
			for (int n = 0; n < connections.size(); n++)
			{
				Wire w = (Wire) connections.elementAt(n);
				if (w != null)
				{
					IO source = w.source;
					IO target = w.target;

					// Each outgoing wire is written as its own block of type 0, from this block's
					// port to the target port index.
					sb.append ("<block type=\"0\">\n");

					//
					// Now the input and output sections.
					// The input section is the ID where the object
					// has been placed in the list of objects.
					// The output section is the ID of the input symbol
					// where the object is currently placed in the list of
					// objects.
					//
					int inIndex = (int) pt.get(source);
					if (absID >= 0)
						sb.append ("<input absolute=\"" + absID + "\" ioIndex=\"" + inIndex + "\" />\n");
					else
						sb.append ("<input absolute=\"" + inIndex + "\" />\n");
					inIndex = (int) pt.get(target);
					sb.append ("<output absolute=\"" + inIndex + "\" />\n");
					sb.append ("</block>\n");
				}
			}
		}
		return (sb.toString());
	}

	/**
	 * Write out the shortcut block.
	 */
	public final int writeBinary(byte[] buff, int offset, Hashtable pt, Hashtable objectBlocks)
	{
		//
		// Get the absolute ID of this object.
		//
		Integer intg;
		int absID = -1;
		if ((intg = (Integer) objectBlocks.get(name)) != null)
			absID = intg;

		//
		// Create the flags for this symbol.
		//
		int flags = 0x40000000;
		// 0x40000000 is always set. 0x10000000 marks that an ObjNum follows the byte count; the
		// binary constructor tests the same bit to decide whether to skip those 2 bytes.
		if (absID == -1)
			flags |= 0;
		else
			flags |= 0x10000000;

		// count becomes the total size written back at origOffset and returned. For name "abc",
		// one input and an absolute ID: 14 header + 2 handle + 2 byte count + 2 ObjNum + 1 + 3
		// name + 2 type/signal + 4 position = 30.
		int count = 0;
		int origOffset = offset;

		//
		// Reserve room for the block size.
		//
		offset += 2;
		count += 2;

		//
		// Write out the block type.
		//
		Resources.writeShort(buff, offset, this.blockType);
		offset += 2;
		count += 2;

		//
		// Add the block type flags.
		//
		Resources.writeInt(buff, offset, flags);
		offset += 4;
		count += 4;

		//
		// Write out the type of the shortcut block.
		//
		Resources.writeShort(buff, offset, this.subType);
		offset += 2;
		count += 2;

		//
		// Write out the number of objects that are connected to the inputs.
		//
		Resources.writeShort(buff, offset, (this.inputs.size() > 0 ? 1 : 0));
		offset += 2;
		count += 2;

		//
		// Write out the number of objects that are connected to the outputs.
		//
		Resources.writeShort(buff, offset, (this.outputs.size() > 0 ? 1 : 0));
		offset += 2;
		count += 2;

		//
		// The following is the handle, either BlockNum or index of the
		// absolute value, of all of the input objects.
		//
		if (inputs.size() > 0)
		{
			int n;
            if (absID != -1)
                n = absID;
			else
				n = (int) pt.get((OutputSymbol) inputs.elementAt(0));
			Resources.writeShort(buff, offset, n);
			offset += 2;
			count += 2;
		}

		//
		// The following is the handle, either BlockNum or index of the
		// absolute value, of all of the output objects.
		//
		if (outputs.size() > 0)
		{
			int n;
			if (absID != -1)
				n = absID;
			else
				n = (int) pt.get((InputSymbol) outputs.elementAt(0));
			Resources.writeShort(buff, offset, n);
			offset += 2;
			count += 2;
		}

		//
		// Create the display text.
		//
		byte[] txt = name.getBytes();
		// Byte count of the tail that follows it: optional 2-byte ObjNum, length byte, name bytes,
		// type byte and signal byte; the x/y position is not counted. For name "abc" with an
		// absolute ID: 3 + 1 + 2 + 2 = 8.
		int bcount = txt.length + 1;
		bcount += 2;
		bcount += (absID >= 0 ? 2 : 0);
		Resources.writeShort(buff, offset, bcount);
		offset += 2;
		count += 2;

		//
		// Write out the ObjNum, either BlockNum of index of the absolute ID of the connected
		// input object.
		//
		if (absID >= 0)
		{
			if (inputs.size() > 0)
			{
				Resources.writeShort(buff, offset, ((Integer) pt.get((OutputSymbol) inputs.elementAt(0))).intValue());
				offset += 2;
				count += 2;
			}
			else if (outputs.size() > 0)
			{
				Resources.writeShort(buff, offset, ((Integer) pt.get((InputSymbol) outputs.elementAt(0))).intValue());
				offset += 2;
				count += 2;
			}
		}

		//
		// Write the display text out to the buffer.
		//
		buff[offset] = (byte) txt.length;
		offset++;
		count++;
		for (int n1 = 0; n1 < txt.length; n1++)
		{
			buff[offset++] = txt[n1];
			count++;
		}

		//
		// Write the type information out.
		//
		if (type.equals(Resources.getString ("S.IDS_SHORTCUT_RECEIVER")))
		{
			buff[offset++] = 0x00;
			count++;
		}
		else
		{
			buff[offset++] = 0x01;
			count++;
		}

		//
		// Write out the signal information.
		//
		if (signal.equals(Resources.getString ("S.IDS_ANALOG")))
		{
			buff[offset++] = 0x01;
			count++;
		}
		else if (signal.equals(Resources.getString ("S.IDS_DIGITAL")))
		{
			buff[offset++] = 0x02;
			count++;
		}
		else
		{
			buff[offset++] = 0x00;
			count++;
		}

		//
		// Finally write out the X and Y position of this object.
		//
        double xPos;
		// Positions are kept per page. Blocks on pages after the first get the offset returned for
		// pageIndex - 1 added, so the file holds a single x coordinate space. The binary
		// constructor does not subtract it again.
		if (this.pageIndex > 0)
            xPos = this.position.xCoord + RDMControlEditor.getCurrentDocument().pageOffset((pageIndex - 1));
		else
            xPos = this.position.xCoord;
		Resources.writeShort(buff, offset, (int) xPos);
		offset += 2;
		count += 2;
		Resources.writeShort(buff, offset, (int) position.yCoord);
		count += 2;

		//
		// Write out the size of the block.
		//
		Resources.writeShort(buff, origOffset, count);
		return (count);
	}

	/**
	 * Paint the shortcut block. The receiver draws its half-circle on the left
	 * while the producer draws it on the right.
	 */
	@Override
	public final void paint(Graphics g, double zoom)
	{
		g.setFont (new Font("SansSerif", Font.PLAIN, (int) (11.0 * zoom)));
		this.metrics = g.getFontMetrics();

		// Runs on the first paint only. The producer output is placed from the text width measured
		// then, so a later rename does not move it. This replaces the fixed positions set by
		// createPorts.
		if (this.layoutPending)
		{
			int width = metrics.stringWidth(name);
			int height = metrics.getHeight();

			if (getType().equals(Resources.getString ("S.IDS_SHORTCUT_PRODUCER")))
			{
				inputs.removeAllElements();
				if (getSignal().equals(Resources.getString ("S.IDS_NEUTRAL")))
					setNeutralOutput (new DPoint (width + 9, 7.0), "Output");
				else if (getSignal().equals(Resources.getString ("S.IDS_DIGITAL")))
					addOutput (new DPoint (width + 9, 7.0), "Output");
				else if (getSignal().equals(Resources.getString ("S.IDS_ANALOG")))
					addSpecialOutput (new DPoint (width + 9, 7.0), "Output");
			}
			else
			{
				outputs.removeAllElements();
				if (getSignal().equals(Resources.getString ("S.IDS_NEUTRAL")))
					setNeutralInput (new DPoint(-6.0, 7.0), "Input");
				else if (getSignal().equals(Resources.getString ("S.IDS_DIGITAL")))
					addInput (new DPoint(-6.0, 7.0), "Input");
				else if (getSignal().equals(Resources.getString ("S.IDS_ANALOG")))
					addSpecialInput (new DPoint(-6.0, 7.0), "Input");
			}
			this.layoutPending = false;
		}
		int width = metrics.stringWidth(name);
		int height = metrics.getHeight();

		//
		// Set the fill color.
		//
		if (getSignal().equals(Resources.getString ("S.IDS_DIGITAL")))
			g.setColor(Resources.getColor (Resources.getString ("S.Colorblue")));
		else if (getSignal().equals(Resources.getString ("S.IDS_ANALOG")))
			g.setColor(Resources.getColor (Resources.getString ("S.Colorred")));
		else
			g.setColor(Resources.fillColor);

		int hh = height / 2;
		DPoint dp = new DPoint(position.xCoord * zoom, position.yCoord * zoom);

		if (getType().equals (Resources.getString ("S.IDS_SHORTCUT_RECEIVER")))
		{
			g.setColor (Resources.getColor (Resources.getString ("S.Colorblack")));
			g.drawRect ((int) dp.xCoord, (int) dp.yCoord, width + 4, height);
			g.setColor (Resources.fillColor);
			// The oval is centred on the left edge. The fillRect below paints over its right half,
			// so only the left half-circle outline is left showing.
			g.fillOval ((int) dp.xCoord - hh, (int) dp.yCoord, hh * 2, hh * 2);
			g.setColor (Resources.getColor (Resources.getString ("S.Colorblack")));
			g.drawOval ((int) dp.xCoord - hh, (int) dp.yCoord, hh * 2, hh * 2);
			g.setColor (Resources.fillColor);
			g.fillRect ((int) dp.xCoord, (int) dp.yCoord + 1, width + 4, height - 1);
		}
		else
		{
			g.setColor (Resources.getColor (Resources.getString ("S.Colorblack")));
			g.drawRect ((int) dp.xCoord, (int) dp.yCoord, width + 4, height);
			g.setColor (Resources.fillColor);
			// The oval is centred near the right edge. The fillRect below covers its left half,
			// leaving a half-circle on the right.
			g.fillOval ((int) dp.xCoord - hh + width + 2, (int) dp.yCoord, hh * 2, hh * 2);
			g.setColor (Resources.getColor (Resources.getString ("S.Colorblack")));
			g.drawOval ((int) dp.xCoord - hh + width + 1, (int) dp.yCoord, hh * 2, hh * 2);
			g.setColor (Resources.fillColor);
			g.fillRect ((int) dp.xCoord + 1, (int) dp.yCoord + 1, width + 3, height - 1);
		}
		g.setColor (Resources.getColor (Resources.getString ("S.Colorwhite")));
		g.drawString (name, (int) dp.xCoord + 2, (int) dp.yCoord + height - 2);

		//
		// Paint all of the ports.
		//
		g.translate ((int) dp.xCoord, (int) dp.yCoord);
		// Ports hold block-local positions, so they are drawn after translating to the block
		// origin. The translate is undone afterwards so the caller's Graphics is unchanged.
		if (inputs.size() > 0)
		{
			OutputSymbol temp = (OutputSymbol) inputs.elementAt(0);
			temp.draw(g, zoom);
		}
		if (outputs.size() > 0)
		{
			InputSymbol tmp = (InputSymbol) outputs.elementAt(0);
			tmp.draw(g, zoom);
		}
		g.translate(-(int) dp.xCoord, -(int) dp.yCoord);
	}

	/**
	 * Determine if the block is hit by the cursor.
	 */
	@Override
	public final boolean containsPoint(DPoint pt, double zoom)
	{
		//
		// Get the absolute top and bottom.
		//
		if (metrics == null)
			return (false);
		int wd = metrics.stringWidth(name);
		int ht = metrics.getHeight();
		DPoint dp1 = new DPoint(position.xCoord * zoom, position.yCoord * zoom);
		// The 10-pixel margin on each side also takes in the half-circle and the port beyond the
		// text box.
		if (pt.xCoord > (dp1.xCoord - 10.0) && pt.xCoord < (dp1.xCoord + wd + 10.0) &&
			pt.yCoord > (dp1.yCoord) && pt.yCoord < (dp1.yCoord + ht))
			return (true);
		else
			return (false);
	}

	/**
	 * Determine if the rectangle intersects this symbol.
	 */
	@Override
	public final boolean intersects(Rectangle r, double zoom)
	{
        try
		{
			// Without metrics (before the first paint) nothing can be measured, so this reports no
			// overlap.
			if (metrics == null)
				return (false);
			int wd = (int) (metrics.stringWidth(name) / zoom);
			int ht = (int) (metrics.getHeight() / zoom);
			Point p1 = new Point();
			p1.x = (int) position.xCoord;
			p1.y = (int) position.yCoord;
			Point p2 = new Point(p1.x, p1.y);
			Point p3 = new Point(p1.x + wd, p1.y);
			Point p4 = new Point(p1.x, p1.y + ht);
			Point p5 = new Point(p1.x + wd, p1.y + ht);
			// True only when a corner of the block lies inside r. A rectangle that crosses the
			// block without holding a corner returns false.
			if (r.contains(p2) || r.contains(p3) || r.contains(p4) || r.contains(p5))
				return (true);
			else
				return (false);
    	}
		catch (Exception e)
		{
			e.printStackTrace();
			return (false);
		}
	}

	/**
	 * Determine if the requested port is contained in this object.
	 */
	@Override
	public final IO getIOAt(DPoint pt)
	{
		OutputSymbol myInput = null;
		InputSymbol myOutput = null;

		//
		// Get the input and output symbols.
		//
		if (inputs.size() > 0)
			 myInput = (OutputSymbol) inputs.elementAt(0);
		if (outputs.size() > 0)
			 myOutput = (InputSymbol) outputs.elementAt(0);

		//
		// Check out each of them.
		//
		DPoint np = new DPoint((pt.xCoord - position.xCoord), (pt.yCoord - position.yCoord));
		// pt is turned into block-local coordinates, since port positions are relative to the
		// block. The input is tested before the output.
		if (myInput != null && myInput.isHit(np))
			return (myInput);
		else if (myOutput != null && myOutput.isHit(np))
			return (myOutput);
		else
			return ((InputSymbol) null);
	}

	/**
	 * Set the location of the upper left corner of this block.
	 */
	@Override
	public final void setPosition(DPoint position)
	{
		this.position = new DPoint(position.xCoord, position.yCoord);
	}

	/**
	 * Set the input port to a neutral port.
	 */
	public final void setNeutralInput(DPoint pos, String text)
	{
		OutputSymbol out = null;
		if (this.inputs.size() > 0)
			out = (OutputSymbol) inputs.elementAt(0);

		// A port of the right kind is only moved. Any other port is replaced, and its wire is
		// carried over to the new one.
		if (out != null && (out instanceof NeutralOutputSymbol))
		{
            //
            // Simply move the neutral.
            //
            out.setPosition (pos);
            return;
		}

		Wire wire = null;
		if (out != null)
		{
			wire = out.connection;
		}
		out = new NeutralOutputSymbol(pos, text, this);
		// Both lists are cleared, so the block always ends with exactly one port.
		this.inputs.removeAllElements();
		this.outputs.removeAllElements();
		this.inputs.addElement(out);
		if (wire != null)
		{
			out.connection = wire;
			wire.target = (NeutralOutputSymbol) out;
		}
	}

	/**
	 * Set the output port to neutral.
	 */
	public final void setNeutralOutput(DPoint pos, String text)
	{
		InputSymbol inp = null;
		if (this.outputs.size() > 0)
			inp = (InputSymbol) outputs.elementAt(0);

		if (inp != null && (inp instanceof NeutralInputSymbol))
		{
            //
            // Simply move the neutral.
            //
            inp.setPosition (pos);
            return;
		}

		Vector v = null;
		if (inp != null)
		{
			v = inp.connections;
		}
		NeutralInputSymbol neutral = new NeutralInputSymbol(pos, text, this);
		this.inputs.removeAllElements();
		this.outputs.removeAllElements();
		this.outputs.addElement(neutral);
		if (v != null)
		{
			// An output port can carry many wires. Each one is re-pointed at the new port and
			// registered with it.
			for (int i = 0; i < v.size(); i++)
			{
				Wire wire = (Wire) v.elementAt(i);
				wire.source = neutral;
				neutral.addConnection(wire);
			}
		}
	}

	/**
	 * Add an input port.
	 */
	@Override
	public final void addInput(DPoint pos, String text)
	{
		OutputSymbol out = null;
		if (this.inputs.size() > 0)
			out = (OutputSymbol) inputs.elementAt(0);
		Wire wire = null;
		if (out != null)
		{
			wire = out.connection;
		}
		out = new DigitalOutputSymbol(pos, text, this);
		this.inputs.removeAllElements();
		this.outputs.removeAllElements();
		this.inputs.addElement(out);
		if (wire != null)
		{
			out.connection = wire;
			wire.target = (DigitalOutputSymbol) out;
		}
	}

	/**
	 * Add an output. The XPos is the X and YPos is the Y.
	 */
	@Override
	public final void addOutput(DPoint pos, String text)
	{
		InputSymbol inp = null;
		if (this.outputs.size() > 0)
			inp = (InputSymbol) outputs.elementAt(0);

		if (inp != null && (inp instanceof DigitalInputSymbol))
		{
            //
            // Simply move the existing port.
            //
            inp.setPosition (pos);
            return;
		}

		Vector v = null;
		if (inp != null)
		{
			v = inp.connections;
		}
		DigitalInputSymbol digital = new DigitalInputSymbol(pos, text, this);
		this.inputs.removeAllElements();
		this.outputs.removeAllElements();
		this.outputs.addElement(digital);
		if (v != null)
		{
			for (int i = 0; i < v.size(); i++)
			{
				Wire wire = (Wire) v.elementAt(i);
				wire.source = digital;
				digital.addConnection(wire);
			}
		}
	}

	/**
	 * Add an input port.
	 */
	@Override
	public final void addSpecialInput(DPoint pos, String text)
	{
		OutputSymbol out = null;
		if (this.inputs.size() > 0)
			out = (OutputSymbol) inputs.elementAt(0);

		if (out != null && (out instanceof AnalogOutputSymbol))
		{
            //
            // Simply move the existing port.
            //
            out.setPosition (pos);
            return;
		}

		Wire wire = null;
		if (out != null)
		{
			wire = out.connection;
		}
		out = new AnalogOutputSymbol(pos, text, this);
		this.inputs.removeAllElements();
		this.outputs.removeAllElements();
		this.inputs.addElement(out);
		if (wire != null)
		{
			out.connection = wire;
			wire.target = (AnalogOutputSymbol) out;
		}
	}

	/**
	 * Add an output.
	 */
	@Override
	public final void addSpecialOutput(DPoint pos, String text)
	{
		InputSymbol inp = null;
		if (this.outputs.size() > 0)
			inp = (InputSymbol) outputs.elementAt(0);

		if (inp != null && (inp instanceof AnalogInputSymbol))
		{
            //
            // Simply move the existing port.
            //
            inp.setPosition (pos);
            return;
		}

		Vector v = null;
		if (inp != null)
		{
			v = inp.connections;
		}
		AnalogInputSymbol analog = new AnalogInputSymbol(pos, text, this);
		this.inputs.removeAllElements();
		this.outputs.removeAllElements();
		this.outputs.addElement(analog);
		if (v != null)
		{
			for (int i = 0; i < v.size(); i++)
			{
			    Wire wire = (Wire) v.elementAt(i);
				wire.source = analog;
				analog.addConnection(wire);
			}
		}
	}

	/**
	 * Set the view for this object.
	 */
	public final void setView(ShortcutBlockDialog sbDlg)
	{
		this.view = sbDlg;
	}
}
