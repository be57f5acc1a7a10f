/*
 * Loads a controller's binary configuration image into the current editor document, fetches such
 * an image over HTTP, and writes user-preference XML files. fetchData requests the bytes from a
 * controller with Basic authorization and XOR-decodes them in 8-byte groups. loadConfig then reads
 * the header, title and optional password fields, and makes four passes over the data: blocks,
 * parameters, alarms and wires. The block pass fills a Hashtable that maps each port number in the
 * file to a port object, so it must run before the other passes, which look ports up there to set
 * names, units, states and wire ends. The two array constructors build a DOM tree from
 * "@"-separated entry strings and write it to the given file path.
 */
package Control;

import Control.blocks.CustomBlock;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.IO;
import Control.blocks.adisplay.ADisplayBlock;
import Control.blocks.ain.AInBlock;
import Control.blocks.alarm.AlarmBlock;
import Control.blocks.aout.AOutBlock;
import Control.blocks.nwparam.NwParamBlock;
import Control.blocks.state.StateBlock;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds no instance fields: the array constructors do all their work inside the constructor, and
 * loadConfig keeps its state in locals and in RDMControlEditor's document.
 */
public class BlockFileReader
{
	public BlockFileReader()
	{
	}
	
	/**
	 * Requests /Read.htm?Address=nWriteoffset from strIP on port 80, sending an Authorization
	 * header built from the controller login and Resources.encode. Returns the decoded bytes
	 * trimmed to the length read, or null if anything throws, so callers must check for null.
	 */
	static byte[] fetchData(String strIP, int nWriteoffset)
	{
		byte[] pvLocalControlData;
		try {
			String auth = Resources.getControllerLogin();
			String encodedAuth = Resources.encode(auth.getBytes());
			String authHeader = "Basic " + encodedAuth;

			String path = "/Read.htm?Address=" + nWriteoffset;
			URL connOpen = new URL("http", strIP, 80, path);
			URLConnection urConn = connOpen.openConnection();
			urConn.setRequestProperty("Authorization", authHeader);

			InputStream in = urConn.getInputStream();
			BufferedReader reader =
				new BufferedReader(new InputStreamReader(in));
			// Caps the response at 16384 bytes; anything past that is left unread.
			byte[] inputBuffer = new byte[16 * 1024];  
			int nBytesRead;
			try {
				// The loop keeps reading into the rest of the buffer until it is full or read
				// returns 0 or -1. If the first read already hits end of stream, nBytesRead is -1,
				// and new byte[nBytesRead] below throws, which the catch turns into null.
				nBytesRead = in.read(inputBuffer,0,inputBuffer.length);
				int nChunk;
				while (nBytesRead > 0 && nBytesRead < inputBuffer.length
					&& (nChunk = in.read(inputBuffer, nBytesRead, inputBuffer.length - nBytesRead)) > 0)
					nBytesRead += nChunk;
			}
			finally {
				// Closing inside finally releases the stream even when a read throws.
				reader.close();
				in.close();
			}

			// Decode the data: XOR each 8-byte group with a linear congruential sequence, reversing the byte order.
			long keyval = -1430532899L;
			byte XOR_VALUE[] = new byte[8];
			int nXOR = 0;
			// Groups start at offsets 0, 8, 16 and so on. keyval keeps advancing across groups, so
			// the groups must be decoded in order. The byte cast means only the low 8 bits of
			// keyval reach each data byte.
			while (nXOR < nBytesRead)
			{
				for (int nKey = 0; nKey < 8; nKey++)
				{
					// Input byte 0 of a group lands at index 7 and input byte 7 lands at index 0.
					XOR_VALUE[7 - nKey] = (byte)(inputBuffer[nXOR + nKey] ^ keyval);
					keyval = keyval * 0x19660D;
					keyval += 0x3C6EF35F;
				}
				// The group is built in a separate array and copied back only when complete,
				// because writing the reversed bytes in place would overwrite bytes not yet XORed.
				System.arraycopy(XOR_VALUE, 0, inputBuffer, nXOR, 8);
			   nXOR += 8;
			}
			pvLocalControlData = new byte[nBytesRead];
			System.arraycopy(inputBuffer, 0, pvLocalControlData, 0, pvLocalControlData.length);
		}
		catch (Exception e) {
			return null;
		}
		return pvLocalControlData;
	}

	/**
	 * Reads the block header at nBlockOffset (flags at +4, input count at +10, output count at
	 * +12, then 2-byte port numbers from +14, inputs first) and stores each non-negative port
	 * number as a decimal-string key for the block's port at the same position. Input positions
	 * map to OutputSymbol objects from newBlock.inputs, and output positions map to InputSymbol
	 * objects from newBlock.outputs. A duplicate port number replaces the earlier entry.
	 */
	private static void linkBlocks(byte[] theFileData, int nBlockOffset,
		Block newBlock, Hashtable portLookup, int nBlockType)
	{
		long nBlockFlags = Resources.readInt(theFileData, nBlockOffset + 4);
		int nInputs = Resources.readShort(theFileData, nBlockOffset + 10);
		int nOutputs = Resources.readShort(theFileData, nBlockOffset + 12);
		int nInConnIndex = nBlockOffset + 14;
		for (int i = 0; i < nInputs; i++)
		{
			int iSymbolIndex;
			// With flag bit 0x10000000 on type 19, every input reads one fixed slot: past all port
			// numbers, plus 2 more bytes. For example, at offset 100 with 1 input and 1 output it
			// reads 100+14+2+2+2 = 120 and does not advance.
			if (nBlockType == 19)
			{
				if ((nBlockFlags & 0x10000000L) != 0)
				{
					nInConnIndex = nBlockOffset + 14 + 2 * nInputs + 2 * nOutputs + 2;
					iSymbolIndex = Resources.readShort(theFileData, nInConnIndex);
				}
				else
				{
					iSymbolIndex = Resources.readShort(theFileData, nInConnIndex);
					nInConnIndex += 2;
				}
			}
			else
			{
				iSymbolIndex = Resources.readShort(theFileData, nInConnIndex);
				nInConnIndex += 2;
			}
			// Negative port numbers get no lookup entry.
			if (iSymbolIndex >= 0)
			{
				// elementAt(i) assumes the list holds at least nInputs ports once it is non-empty;
				// blocks with an empty list add nothing.
				if (newBlock.inputs.size() > 0)
				{
					OutputSymbol inp = (OutputSymbol)newBlock.inputs.elementAt(i);
					portLookup.put(String.valueOf(iSymbolIndex), inp);
				}
			}
		}
		// Output numbers follow straight after the last input number read, or after the fixed slot
		// in the flagged type-19 case.
		int nOutConnIndex = nInConnIndex;
		for (int i = 0; i < nOutputs; i++)
		{
			int iSymbolIndex;
			if (nBlockType == 19)
			{
				if ((nBlockFlags & 0x10000000L) != 0)
				{
					nOutConnIndex = nBlockOffset + 14 + 2 * nInputs + 2 * nOutputs + 2;
					iSymbolIndex = Resources.readShort(theFileData, nOutConnIndex);
				}
				else
				{
					iSymbolIndex = Resources.readShort(theFileData, nOutConnIndex);
					nOutConnIndex += 2;
				}
			}
			else
			{
				iSymbolIndex = Resources.readShort(theFileData, nOutConnIndex);
				nOutConnIndex += 2;
			}
			if (iSymbolIndex >= 0)
			{
				if (newBlock.outputs.size() > 0)
				{
					InputSymbol outp = (InputSymbol)newBlock.outputs.elementAt(i);
					portLookup.put(String.valueOf(iSymbolIndex), outp);
				}
			}
		}
	}

	/**
	 * Scales a raw integer by the low 15 bits of nScaleFactor, dividing when bit 15 is set and
	 * multiplying otherwise; a factor of 0 leaves the value as it is. For example, 255 with 0x800A
	 * gives "25.5", and 255 with 0x000A gives 2550.0, printed as "2550".
	 */
	private static String formatValue(long iValue, int nScaleFactor,
		String strUnit)
	{
		boolean bZoomOut = (nScaleFactor & 0x8000) != 0;
		int iFactor = nScaleFactor & 0x7FFF;
		// The arithmetic is in float, so large results can print in exponent form such as "1.0E7";
		// loadConfig converts that form back into a plain integer.
		Float nLow = (float)iValue;
		if (bZoomOut)
		{
			if (iFactor != 0)
				nLow /= (float)iFactor;
		}
		else
		{
			if (iFactor != 0)
				nLow *= (float)iFactor;
		}
		String strData;
		if (strUnit.equals("min:sec") || strUnit.equals("hrs:min"))
		{
			// Both time units split the value the same way: 125 becomes 2 and 5, giving "02:05". A
			// first part of 100 or more prints with three digits.
			long nTotalValue = nLow.longValue();
			int nMinutes = (int)(nTotalValue / 60);
			int nSeconds = (int)(nTotalValue - nMinutes * 60);
			String strMins = "";
			if (nMinutes < 10)
				strMins = "0";
			String strSecs = "";
			if (nSeconds < 10)
				strSecs = "0";
			strData = strMins + nMinutes + ":";
			strData += strSecs + nSeconds;
		}
		else
		{
			strData = nLow + "";
			// Only an exact trailing ".0" is removed, so "25.5" is kept as it is.
			if (strData.endsWith(".0"))
				strData = strData.substring(0, strData.length() - 2);
		}
		return strData;
	}

	/**
	 * Writes a userpreference root with myhitcountblock first, then myblock. Hit-count entries
	 * need at least four "@" fields: name, icon, count and newhide. Block entries need three:
	 * text, icon and newhide. A shorter entry throws ArrayIndexOutOfBoundsException, which these
	 * catch clauses do not handle.
	 */
	public BlockFileReader(Object[] myBlocks,Object[] myHitCountBlocks, String filePath)
	{
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.newDocument();

			Element rootElement = doc.createElement("userpreference");
			doc.appendChild(rootElement);

			Element rootElement1 = doc.createElement("myhitcountblock");
			rootElement.appendChild(rootElement1);

			int listcount=myHitCountBlocks.length;

			for(int i=0;i<listcount;i++)
			{
				String str = (String)myHitCountBlocks[i];

				String strArray[] = str.split("@");

				Element item = doc.createElement("item");
				rootElement1.appendChild(item);

				// newhide is written untrimmed, and only when it has visible characters, so a
				// blank field produces no attribute.
				if(strArray[3].trim().length()>0)
				{
					Attr attr1 = doc.createAttribute("newhide");
					attr1.setValue(strArray[3]);
					item.setAttributeNode(attr1);
				}

				Attr attr = doc.createAttribute("icon");
				attr.setValue(strArray[1].trim());
				item.setAttributeNode(attr);

				// The text is the value stored in RDMControlEditor.blockClassByName for the
				// trimmed name, not the name itself.
				item.appendChild(doc.createTextNode((String)RDMControlEditor.blockClassByName.get(strArray[0].trim())));

				Attr attr2 = doc.createAttribute("count");
				attr2.setValue(strArray[2].trim());
				item.setAttributeNode(attr2);
			}

			Element rootElement2 = doc.createElement("myblock");
			rootElement.appendChild(rootElement2);
			
			listcount=myBlocks.length;
			for(int i=0;i<listcount;i++)
			{
				String str = (String)myBlocks[i];

				String strArray[] = str.split("@");

				Element item = doc.createElement("item");
				rootElement2.appendChild(item);

				if(strArray[2].trim().length()>0)
				{
					Attr attr1 = doc.createAttribute("newhide");
					attr1.setValue(strArray[2]);
					item.setAttributeNode(attr1);
				}

				Attr attr = doc.createAttribute("icon");
				attr.setValue(strArray[1].trim());
				item.setAttributeNode(attr);

				item.appendChild(doc.createTextNode(strArray[0].trim()));
			}

			// Output failures are only printed, so the caller cannot tell whether the file was
			// written.
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(new File(filePath));
			transformer.transform(source, result);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Writes an empty myblock element followed by myhitcountblock items. Each entry needs at least
	 * two "@" fields (name and icon), every item gets the same count string, and no newhide
	 * attribute is written.
	 */
	public BlockFileReader(Object[] myHitCountBlock,String count, String filePath)
	{
		try
		{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.newDocument();

			Element rootElement = doc.createElement("userpreference");
			doc.appendChild(rootElement);

			Element rootElement1 = doc.createElement("myblock");
			rootElement.appendChild(rootElement1);
			
			Element rootElement2 = doc.createElement("myhitcountblock");
			rootElement.appendChild(rootElement2);

			int listcount=myHitCountBlock.length;

			for(int i=0;i<listcount;i++)
			{
				String str = (String)myHitCountBlock[i];
				String strArray[] = str.split("@");

				Element item = doc.createElement("item");
				rootElement2.appendChild(item);

				Attr attr = doc.createAttribute("icon");
				attr.setValue(strArray[1].trim());
				item.setAttributeNode(attr);
				item.appendChild(doc.createTextNode((String)RDMControlEditor.blockClassByName.get(strArray[0].trim())));
				
				Attr attr2 = doc.createAttribute("count");
				attr2.setValue(count);
				item.setAttributeNode(attr2);
			}
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(new File(filePath));
			transformer.transform(source, result);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the header values at offsets 8 to 34 and the title from offset 36, then runs four
	 * passes: it creates blocks and registers their ports, applies parameter entries, applies
	 * alarm entries and creates wires. All four passes work on the document returned by
	 * RDMControlEditor.getCurrentDocument().
	 */
	public final void loadConfig(byte[] theFileData)
	{
		int nNextBlockOffset = Resources.readShort(theFileData, 8);
		int nFileFlags = Resources.readShort(theFileData, 10);
		long nHiddenFlags = Resources.readInt(theFileData, 12);
		int nNumberOfBlocks = Resources.readShort(theFileData, 16);
		int nBlockDataSizes = Resources.readShort(theFileData, 18);
		int nNumberOfParams = Resources.readShort(theFileData, 20);
		int nStateDataSizes = Resources.readShort(theFileData, 22);
		int nNumberOfConns = Resources.readShort(theFileData, 24);
		int nAlarmDataSizes = Resources.readShort(theFileData, 26);
		int nNumberOfToDoT = Resources.readShort(theFileData, 28);
		int nNumberOfFormulas = Resources.readShort(theFileData, 30);
		int nRefreshTimeout = Resources.readShort(theFileData, 32);
		int nBoardType = Resources.readShort(theFileData, 34);
		// lastPath is cleared here and read later by the hrs:min conversion for alarm input
		// values.
		RDMControlEditor.lastPath = "";
		final int FIXED_OFFSET = 36;

		int nOffset = FIXED_OFFSET;
		String strData = "";
		boolean bFoundNullByte = false;
		int nStartTitle = nOffset;
		// Reads up to 32 bytes and stops at the first zero byte; each byte becomes one char
		// directly. The field takes 33 bytes however long the title is.
		for (int strIdx = 0; strIdx < 32; strIdx++)
		{
			if (!bFoundNullByte)
			{
				if (theFileData[nStartTitle] != 0)
				{
					strData += (char)theFileData[nStartTitle++];
				}
				else
					bFoundNullByte = true;
			}
		}
		final byte pagetitleSize = 33;
		RDMControlEditor.getCurrentDocument().description = strData;
		nOffset += pagetitleSize;
		// Flag bit 2 means a 17-byte field follows the title. nOffset moves past it only in that
		// case, so where the next field starts depends on this flag.
		if ((nHiddenFlags & 2) != 0)
		{
			bFoundNullByte = false;
			strData = "";
			int iStartCount = nOffset;
			for (int i = 0; i < 16; i++)
			{
				if (!bFoundNullByte)
				{
					if (theFileData[iStartCount] != 0)
					{
						strData += (char)theFileData[iStartCount++];
					}
					else
						bFoundNullByte = true;
				}
			}
			RDMControlEditor.getCurrentDocument().passwordInfo.title = RDMControlEditor.getCurrentDocument().hexEncode(strData);
			ReadPasswordDialog ppd = new ReadPasswordDialog(RDMControlEditor.getParentFrame());
			ppd.setVisible(true);
			// refreshView runs when the dialog result is anything other than the localized yes
			// string; loading continues either way.
			if (!ppd.resultText.equals(Resources.getString("S.IDS_YES")))
			{
				RDMControlEditor.getCurrentDocument().refreshView();
			}
			nOffset += 17;
      }
      // Flag bit 4 reads a 16-byte field at the current nOffset. nOffset is not advanced
      // afterwards because nothing later reads from it.
      if ((nHiddenFlags & 4) != 0)
      {
         bFoundNullByte = false;
         strData = "";
         int nStartPw = nOffset;
         for (int i = 0; i < 16; i++)
         {
            if (!bFoundNullByte)
            {
               if (theFileData[nStartPw] != 0)
               {
                  strData += (char)theFileData[nStartPw++];
               }
               else
                  bFoundNullByte = true;
            }
         }
         RDMControlEditor.getCurrentDocument().passwordInfo.path = RDMControlEditor.getCurrentDocument().hexEncode(strData);
         RDMControlEditor.getCurrentDocument().passwordInfo.enabled = true;
      }
      // The board type is always stored, but a type not listed in the switch loads no board
      // configuration.
      RDMControlEditor.getCurrentDocument().setBoardType(0, nBoardType);
      switch (nBoardType)
      {
         case 20:
             RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_10V_IN"));
             break;
         case 27:
             RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_420IN_PROBE"));
             break;
         case 19:
             RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_10VIN_PROBE"));
             break;
         case 25:
             RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_10V_OUT"));
             break;
         case 26:
             RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_420_OUT"));
             break;
         case 22:
             RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_3PULSE"));
             break;
         case 23:
             RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_4PULSE"));
             break;
         case 17:
             RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_3PROBES"));
             break;
         case 18:
             RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_10V_IO"));
             break;
         case 21:
             RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2_420_IO"));
             break;
      }
      RDMControlEditor.getCurrentDocument().refreshTimeout = nRefreshTimeout;
		// Flag bit 1 selects the Fahrenheit units string; otherwise Celsius is used.
		if ((nHiddenFlags & 1) != 0)
			RDMControlEditor.getCurrentDocument().tempUnits = Resources.getString("S.IDS_DEGF");
		else
			RDMControlEditor.getCurrentDocument().tempUnits = Resources.getString("S.IDS_DEGC");
		// Entries start at 8 plus the value at offset 8. Each entry begins with its own 2-byte
		// size and 2-byte type, and the walk advances by that size. A non-zero iSubBlockCount
		// means the entries belong to a custom block that CustomBlock.readBinary already handled,
		// so they are skipped here.
		int nFirstBlockEntryPos = 8 + nNextBlockOffset;
		int iSubBlockCount = 0;
		Hashtable portLookup = new Hashtable();
		for (int i = 0; i < nNumberOfBlocks; i++)
		{
			int iOffset = nFirstBlockEntryPos;
			int nEntrySize = Resources.readShort(theFileData, iOffset); //First 2 bytes will store next block size
			iOffset += 2;
			int nBlockType = Resources.readShort(theFileData, iOffset);//next 2 bytes will store block type
			iOffset += 2;
			if (iSubBlockCount == 0)
			{
				// Type 0 entries create no block here; the wire pass at the end reads them.
				if (nBlockType != 0)
				{
					Block newBlock;
					// Custom-block layout after the type: three skipped 2-byte fields, input and
					// output counts, the port numbers, a 2-byte threshold, the sub-entry count, a
					// length-prefixed label, a length-prefixed description, then X and Y.
					if (nBlockType == 9999)
					{
						iOffset += 2; // skip over flags
						iOffset += 2;
						iOffset += 2;
						int nInputs = Resources.readShort(theFileData, iOffset);
						iOffset += 2;
						int nOutputs = Resources.readShort(theFileData, iOffset);
						iOffset += 2;
						iOffset += 2 * nInputs + 2 * nOutputs; // skip the input and output port indices
						int iThresh = Resources.readShort(theFileData, iOffset);
						iOffset += 2;
						int nSubCountThisBlock = Resources.readShort(theFileData, iOffset);
						iOffset += 2;
						String strLabel = "";
						int lLen = Resources.readShort(theFileData, iOffset);
						iOffset += 2;
						if (lLen > 0)
						{
							for (int i2 = 0; i2 < lLen; i2++)
							{
								strLabel += (char)theFileData[iOffset++];
							}
						}
						String strDesc = "";
						int dLen = Resources.readShort(theFileData, iOffset);
						iOffset += 2;
						if (dLen > 0)
						{
							for (int i2 = 0; i2 < dLen; i2++)
							{
								strDesc += (char)theFileData[iOffset++];
							}
						}
						int nX = Resources.readShort(theFileData, iOffset);
						iOffset += 2;                               //X axis of the loc
						int nY = Resources.readShort(theFileData, iOffset);         //Y axis of the loc
						DPoint dp = new DPoint(0.0, 0.0);
						dp.xCoord = nX;
						dp.yCoord = nY;
						newBlock = new CustomBlock();
						((CustomBlock)newBlock).readBinary(theFileData, i, nSubCountThisBlock);
						((CustomBlock)newBlock).blockName = strLabel;
						((CustomBlock)newBlock).description = strDesc;
						((CustomBlock)newBlock).setPosition(dp);
						// Skips as many following entries as the custom block holds blocks plus
						// connections. For example, 3 blocks and 2 connections skip the next 5
						// entries.
						iSubBlockCount += ((CustomBlock)newBlock).blocks.size() + ((CustomBlock)newBlock).connections.size();
					}
					else if (nBlockType == 19)
					{
						// Type 19 blocks are also added to the document's shortcut-receiver list.
						newBlock = new ShortcutReceiverBlock(theFileData, nFirstBlockEntryPos);
						RDMControlEditor.getCurrentDocument().getShortcutReceivers().addElement((ShortcutReceiverBlock)newBlock);
					}
					else if (nBlockType == 20)
						newBlock = new TextBlock(theFileData, nFirstBlockEntryPos);
					else if (nBlockType == 21)
                  		newBlock = new AlarmInputBlock2(theFileData, nFirstBlockEntryPos);
		            else if(nBlockType==47)
		            	newBlock = new TagBlock((byte) 0);
					else
					{
						// Any other type is created by BlockFactory, using the class name
						// registered for that id in blockClassById.
						String strClassName = (String)RDMControlEditor.blockClassById.get(nBlockType);
						newBlock = BlockFactory.createFromBytes(strClassName , theFileData, nFirstBlockEntryPos);
					}
					// When no block is created, its ports never enter portLookup, so later
					// parameters, alarms or wires that refer to them find nothing and are skipped.
					if (newBlock == null)
					{
						nFirstBlockEntryPos += nEntrySize;
						continue;
					}
					RDMControlEditor.getCurrentDocument().addBlock(newBlock, RDMControlEditor.drawingPane);
					linkBlocks(theFileData, nFirstBlockEntryPos, newBlock, portLookup, nBlockType);
				}
			}
			else
			{
				// A custom block nested in a skipped region adds its own count, then the entry
				// itself is subtracted. For example, 4 + 2 - 1 leaves 5 entries still to skip.
				if (nBlockType == 9999)
				{
					iOffset += 2; // skip over flags
					iOffset += 2;
					iOffset += 2;
					int nInputs = Resources.readShort(theFileData, iOffset);
					iOffset += 2;
					int nOutputs = Resources.readShort(theFileData, iOffset);
					iOffset += 2;
					iOffset += 2 * nInputs + 2 * nOutputs; // skip the input and output port indices
					iOffset += 2;
					int nSubCountThisBlock = Resources.readShort(theFileData, iOffset);
					iSubBlockCount += nSubCountThisBlock;
				}
				iSubBlockCount--;
			}
			nFirstBlockEntryPos += nEntrySize;
		}
		// Parameter entry layout: 2-byte size, 1 skipped byte, 4-byte lowest, 4-byte highest,
		// 2-byte scale, 2-byte state entry, 1-byte name length, 1-byte unit length, 2-byte port
		// key, then the name and unit bytes.
		int nParamsStart = 8 + nNextBlockOffset + nBlockDataSizes + 30;
		for (int i = 0; i < nNumberOfParams; i++)
		{
			int iOffset = nParamsStart;
			int nEntrySize = Resources.readShort(theFileData, iOffset);
			iOffset += 2;
			iOffset += 1;
			long nLowest = Resources.readInt(theFileData, iOffset);
			iOffset += 4;
			long nHighest = Resources.readInt(theFileData, iOffset);
			iOffset += 4;
			int nValueUnits = Resources.readShort(theFileData, iOffset);
			iOffset += 2;
			int nStateEntry = Resources.readShort(theFileData, iOffset);
			iOffset += 2;
			int nBlockLen = theFileData[iOffset++] & 0xFF;
			int nValLen = theFileData[iOffset++] & 0xFF;
			int key = Resources.readShort(theFileData, iOffset);
			iOffset += 2;
			// This String constructor decodes with the platform default charset.
			strData = new String(theFileData, iOffset, nBlockLen);
			iOffset += nBlockLen;
			String strUnits = new String(theFileData, iOffset, nValLen);
			iOffset += nValLen;
			// The key is matched against the port numbers registered during the block pass; an
			// unknown key skips the entry.
			IO blockAttPort = (IO)portLookup.get(String.valueOf(key));
			if (blockAttPort != null)
			{
				Block attachedBlock = blockAttPort.block;
				if (attachedBlock != null)
				{
					attachedBlock.setName(strData);
					String strLow = formatValue(nLowest, nValueUnits, strUnits);
					String strHigh = formatValue(nHighest, nValueUnits, strUnits);
					// BigDecimal parses an exponent form and longValue drops any fraction, so
					// "1.0E7" becomes "10000000".
					if(strLow.indexOf("E")!=-1)
					{
					BigDecimal decNum = new BigDecimal(strLow);
					strLow = String.valueOf(decNum.longValue());	
					}
					if(strHigh.indexOf("E")!=-1)
					{
						BigDecimal decNum = new BigDecimal(strHigh);
						strHigh = String.valueOf(decNum.longValue());
					}
					// The casts below assume that the block's class matches its blockType.
					switch (attachedBlock.blockType)
					{
					case 21:
                        AlarmInputBlock2 aib2 = (AlarmInputBlock2)attachedBlock;
						aib2.setUnit(strUnits);
						aib2.minValue = strLow;
						aib2.maxValue = strHigh;
						// For non-digital alarm inputs, the stored current value is reformatted to
						// match the units.
						if (!(aib2.getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))))
						{
							strData = aib2.value;
							if(strUnits.equals("min:sec")||strUnits.equals("hrs:min"))
                          		{
								
							// The value is truncated to an int. For hrs:min when lastPath is empty
							// or equals one of the listed strings, it is first divided by 60: 7200
							// becomes 120, then "02:00". Otherwise 7200 becomes "120:00".
							int totalValue = (int) Float.valueOf(strData).floatValue();
							if(strUnits.equals("hrs:min"))
							{
								if((RDMControlEditor.lastPath.length()==0)||(RDMControlEditor.lastPath.equals("v1.3.0"))||(RDMControlEditor.lastPath.equals("v1.3.1"))||(RDMControlEditor.lastPath.equals("v1.3.2"))||(RDMControlEditor.lastPath.equals("v1.3.3"))||(RDMControlEditor.lastPath.equals("v1.3.4"))||(RDMControlEditor.lastPath.equals("v1.3.5"))||(RDMControlEditor.lastPath.equals("v1.3.6")))	
								{
									totalValue = totalValue/60;
								}
							}
        			int minutes = totalValue / 60;
        			int seconds = totalValue - (minutes * 60);
        			String displaymins = "";
        			String displaysecs = "";
        			if (minutes < 10)
        				displaymins = "0";
        			if (seconds < 10)
        				displaysecs = "0";
        			strData = displaymins + minutes + ":" + displaysecs + seconds;
                          } else if (strData.endsWith(".0"))
                            	strData = strData.substring(0, strData.length() - 2);
	                       aib2.value = strData;
						}
						break;
					case 90:
						NwParamBlock nwpb = (NwParamBlock)attachedBlock;
						nwpb.setUnit(strUnits);
						break;
					case 5:
						AInBlock inpBlock = (AInBlock)attachedBlock;
						inpBlock.setUnit(strUnits);
						break;
					case 6:
						AOutBlock outpBlock = (AOutBlock)attachedBlock;
						outpBlock.setUnit(strUnits);
						break;
					case 34:
						ADisplayBlock adBlock = (ADisplayBlock)attachedBlock;
						adBlock.setUnit(strUnits);
						break;
					case 66:
						StateBlock stateBlock = (StateBlock)attachedBlock;
						// The state data starts at
						// 8+nNextBlockOffset+nBlockDataSizes+nStateDataSizes. The loop skips
						// nStateEntry-1 earlier records. Each record is a count byte and a flags
						// byte, followed by count×17 name bytes, plus count value bytes when flag
						// bit 0 is set. For example, a count of 3 with the flag set takes 2+3+51 =
						// 56 bytes.
						iOffset = 8 + nNextBlockOffset + nBlockDataSizes + nStateDataSizes;
						boolean nbool = false;
						for (int i2 = 0; i2 < nStateEntry - 1; i2++)
						{
							int iStrLen = theFileData[iOffset++];
							byte nFlags = theFileData[iOffset++];
							nbool = (nFlags & 0x01) != 0;
							if (nbool)
								iOffset += iStrLen;
							iOffset += iStrLen * 17;
						}
						int nNumStates = theFileData[iOffset++];
						int nStateFlags = theFileData[iOffset++];
						// nHighest decides how many states are filled: with nHighest 2, states 0
						// to 2 are read and states 3 to 7 are cleared.
						for (int i2 = 0; i2 < 8; i2++)
						{
							if (i2 <= nHighest)
							{
								// Each name is a 17-byte field cut at the first NUL. A value byte
								// follows each name only when flag bit 0 is set, making the stride
								// 18 instead of 17.
								String strState = new String(theFileData, iOffset, 17);
								int nNul = strState.indexOf('\0');
								if (nNul >= 0)
									strState = strState.substring(0, nNul);
								iOffset += 17;
								stateBlock.states[i2] = strState;
								if ((nStateFlags & 1) != 0)
									stateBlock.setStateValue(i2, theFileData[iOffset++]);
								else
									stateBlock.setStateValue(i2, 0); // no numeric values unless flag is set
							}
							else
							{
								stateBlock.states[i2] = "";
								stateBlock.setStateValue(i2, 0);
							}
						}
						break;
					default:
						break;
					}
				}
			}
			nParamsStart += nEntrySize;
		}
		// Alarm entries have a fixed 36-byte stride: 33 name bytes in which zero bytes are skipped
		// rather than ending the name, a 1-byte index and a 2-byte port key.
		int nAlarmsStart = 8 + nNextBlockOffset + nBlockDataSizes + nStateDataSizes + nAlarmDataSizes;
		for (int i = 0; i < nNumberOfToDoT; i++)
		{
			int iOffset = nAlarmsStart;
			strData = "";
			for (int i2 = 0; i2 < 33; i2++)
			{
				if (theFileData[iOffset] != 0)
					strData += (char)theFileData[iOffset];
				iOffset++;
			}
			byte nAl = theFileData[iOffset++];
			int key = Resources.readShort(theFileData, iOffset);
			IO blockAttPort = (IO)portLookup.get(String.valueOf(key));
			if (blockAttPort != null)
			{
				Block attachedBlock = blockAttPort.block;
				if (attachedBlock != null)
				{
					// The cast assumes that the port found belongs to an AlarmBlock.
					AlarmBlock techAlarm = (AlarmBlock)attachedBlock;
					techAlarm.setName(strData);
					techAlarm.index2 = nAl;
				}
			}
			nAlarmsStart += 36;
		}
		// Walks the block table again with the same sub-entry skipping, now turning type 0 entries
		// into wires. It must run after the first pass so that portLookup is complete.
		iSubBlockCount = 0;
		int nTempOffset = 8 + nNextBlockOffset;
		for (int i = 0; i < nNumberOfBlocks; i++)
		{
			int iOffset = nTempOffset;
			int nEntrySize = Resources.readShort(theFileData, iOffset);
			iOffset += 2;
			int nBlockType = Resources.readShort(theFileData, iOffset);
			iOffset += 2;
			if (iSubBlockCount == 0)
			{
				if (nBlockType == 9999)
				{
					iOffset += 2;
					iOffset += 2;
					iOffset += 2;
					int nInputs = Resources.readShort(theFileData, iOffset);
					iOffset += 2;
					int nOutputs = Resources.readShort(theFileData, iOffset);
					iOffset += 2;
					iOffset += 2 * nInputs + 2 * nOutputs; // skip the input and output port indices
					iOffset += 2;
					int nSubCountThisBlock = Resources.readShort(theFileData, iOffset);
					iSubBlockCount += nSubCountThisBlock;
				}
				else if (nBlockType == 0)
				{
					int sourceId = -1;
					int destId = -1;
					long nBlockFlags = Resources.readInt(theFileData, nTempOffset + 4);
					int nInputs = Resources.readShort(theFileData, nTempOffset + 10);
					int nOutputs = Resources.readShort(theFileData, nTempOffset + 12);
					int nInConnIndex = nTempOffset + 14;
					// A wire is read only with exactly one input and one output; otherwise an id
					// stays -1 and the entry is skipped. With flag 0x10000000, the source is
					// replaced by the number stored after the destination.
					if (nInputs == 1)
					{
						sourceId = Resources.readShort(theFileData, nInConnIndex);
						nInConnIndex += 2;
						if (nOutputs == 1)
						{
							destId = Resources.readShort(theFileData, nInConnIndex);
							nInConnIndex += 2;
						}
						if ((nBlockFlags & 0x10000000L) != 0)// if its a shortcut receiver sourceID is different
							sourceId = Resources.readShort(theFileData, nInConnIndex);
					}
					if ((sourceId < 0) || (destId < 0))
					{
						nTempOffset += nEntrySize;
						continue;
					}
					// Both ends must be ports registered in the block pass, or the wire is
					// dropped.
					IO source = (IO)portLookup.get(String.valueOf(sourceId));
					IO dest = (IO)portLookup.get(String.valueOf(destId));
					if (source == null || dest == null)
					{
						nTempOffset += nEntrySize;
						continue;
					}
					Wire newWire = new Wire();
					newWire.source = source;
					newWire.target = dest;
					Block sourceblock = null;
					Block destBlock = null;
					if (source != null)
						sourceblock = source.block;
					if (dest != null)
						destBlock = dest.block;
					newWire.attachPort(sourceblock);
					newWire.targetPort = destBlock;
					RDMControlEditor.getCurrentDocument().addWire(newWire);
					// The casts assume the source was registered from an outputs list and the
					// destination from an inputs list. The source gets the wire added to its
					// connections, while the destination's single connection field is overwritten
					// by any later wire to the same port.
					InputSymbol outp = (InputSymbol)source;
					outp.addConnection(newWire);
					OutputSymbol inp = (OutputSymbol)dest;
					inp.connection = newWire;
				}
			}
			else
			{
				if (nBlockType == 9999)
				{
					iOffset += 2;
					iOffset += 2;
					iOffset += 2;
					int nInputs = Resources.readShort(theFileData, iOffset);
					iOffset += 2;
					int nOutputs = Resources.readShort(theFileData, iOffset);
					iOffset += 2;
					iOffset += 2 * nInputs + 2 * nOutputs; // skip the input and output port indices
					iOffset += 2;
					int nSubCountThisBlock = Resources.readShort(theFileData, iOffset);
					iSubBlockCount += nSubCountThisBlock;
				}
				iSubBlockCount--;
			}
			nTempOffset += nEntrySize;
		}
		// The title and drawing are refreshed only after all four passes have finished.
		RDMControlEditor.updateFrameTitle();
		RDMControlEditor.drawingPane.repaint();
		DrawingPane.noop();
		return;
	}
}
