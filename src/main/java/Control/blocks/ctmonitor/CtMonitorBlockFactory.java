/*
 * Builds monitor blocks for the editor from scratch, from saved XML or from a binary record.
 * fromImages stores its two images in static fields. createBlock, fromXml and fromBytes then hand
 * those images to each block they build, so fromImages has to run first or those blocks get null,
 * the value static fields start with. Both readers turn a stored zero-based index into the block's
 * one-based monitorNumber.
 */
package Control.blocks.ctmonitor;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class CtMonitorBlockFactory extends BlockFactory2
{
    private static Image blockImage;
    private static Image secondImage;

    @Override
    public final Block createBlock()
    {
        return new CtMonitorBlock(blockImage, secondImage);
    }

    @Override
    public final Block fromImages(Image paramImage1, Image paramImage2)
    {
        blockImage = paramImage1;
        secondImage = paramImage2;
        return new CtMonitorBlock(paramImage1, paramImage2);
    }

    @Override
    public final Block fromXml(Element paramElement) {
        String str = "";
        // Defaults kept when the XML lacks an element: monitor number 1, sim value 0, empty name,
        // position (0, 0).
        int i = 1;
        int j = 0;
        DPoint localDPoint = new DPoint(0.0D, 0.0D);

        Enumeration localEnumeration1 = paramElement.elements("layout");
        // With several layout elements the last one's x and y win; a non-integer x or y throws
        // NumberFormatException out of this method because nothing here catches it.
        while (localEnumeration1.hasMoreElements()) {
            Element localElement = (Element)localEnumeration1.nextElement();
            if (localElement.hasAttribute("x")) {
                localDPoint.xCoord = Integer.parseInt(localElement.getAttribute("x").getValue());
            }
            if (localElement.hasAttribute("y")) {
                localDPoint.yCoord = Integer.parseInt(localElement.getAttribute("y").getValue());
            }
        }

        Enumeration localEnumeration2 = paramElement.elements("parameters");
        while (localEnumeration2.hasMoreElements()) {
            Element localElement = (Element)localEnumeration2.nextElement();

            Enumeration localEnumeration3 = localElement.elements("name");
            while (localEnumeration3.hasMoreElements()) {
                Element localElement1 = (Element)localEnumeration3.nextElement();
                str = localElement1.getContents();
            }

            Enumeration localEnumeration4 = localElement.elements("simValue");
            while (localEnumeration4.hasMoreElements()) {
                Element localElement1 = (Element)localEnumeration4.nextElement();
                // A non-numeric simValue is ignored silently, so j keeps its last good value or 0.
                try {
                    j = Integer.parseInt(localElement1.getContents());
                }
                catch (Exception localException2)
                {
                }
            }
            Enumeration localEnumeration5 = localElement.elements("index");
            while (localEnumeration5.hasMoreElements()) {
                Element localElement1 = (Element)localEnumeration5.nextElement();
                try {
                    // The stored index is zero-based, so <index>4</index> gives monitorNumber 5;
                    // on a parse failure the trace is printed and i keeps its previous value.
                    i = Integer.parseInt(localElement1.getContents()) + 1;
                }
                catch (Exception localException1) {
                    localException1.printStackTrace(); }
            }
        }
        CtMonitorBlock localCtMonitorBlock = new CtMonitorBlock(blockImage, secondImage);
        localCtMonitorBlock.setName(str);
        localCtMonitorBlock.setPosition(localDPoint);
        localCtMonitorBlock.monitorNumber = i;
        localCtMonitorBlock.simValue = j;
        return localCtMonitorBlock;
    }

    @Override
    public final Block fromBytes(byte[] paramArrayOfByte, int paramInt) {
        // The int read here is discarded; only the two counts at +10 and +12 are used, to skip the
        // header.
        Resources.readInt(paramArrayOfByte, paramInt + 4);
        // Skips the 14-byte header plus two bytes per input and per output, the layout
        // CtMonitor2Block.writeBinary produces; with 2 inputs and 3 outputs at offset 0, i becomes
        // 14 + 4 + 6 = 24.
        int i = paramInt + 14 + 2 * Resources.readShort(paramArrayOfByte, paramInt + 10) + 2 * Resources.readShort(paramArrayOfByte, paramInt + 12);

        // Steps over a two-byte field, then reads the one-byte zero-based index and adds 1;
        // continuing the example, the byte sits at 26, x at 27 and y at 29.
        i += 2; byte b = (byte)(paramArrayOfByte[i] + 1);

        int j = Resources.readShort(paramArrayOfByte, ++i); i += 2;
        int k = Resources.readShort(paramArrayOfByte, i);
        DPoint localDPoint = new DPoint(j, k);
        // Only position and monitor number come from the bytes; name and simValue stay as the new
        // block has them.
        CtMonitorBlock localCtMonitorBlock = new CtMonitorBlock(blockImage, secondImage);
        localCtMonitorBlock.setPosition(localDPoint);
        localCtMonitorBlock.monitorNumber = b;
        return localCtMonitorBlock;
    }

    @Override
    public final int getKind()
    {
        return 100;
    }

    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_CTMONITOR");
    }
}
