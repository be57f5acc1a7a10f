package Control.blocks.heartbeat;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * Creates a Block Factory object for the Heartbeat block
 *
 */
final class HeartbeatBlockFactory
    extends BlockFactory2
{
    /**
     * Shared by all heartbeat blocks; createBlock passes null images until fromImages has stored
     * them.
     */
    private static Image icon;
    private static Image altIcon;

    /**
     * Instance of the block
     * @return BaseBlock Heartbeat instance
     */
    @Override
    public final Block createBlock()
    {
        return new HeartbeatBlock(icon, altIcon);
    }
    /**
     * Returns the Heartbeat new instance block from two images
     * @param image Image first image
     * @param altImage Image second image
     * @return BaseBlock HeartbeatBlock
     */
    @Override
    public final Block fromImages(Image image, Image altImage)
    {
        icon = image;
        altIcon = altImage;
        Block aBlock = new HeartbeatBlock(icon, altIcon);
        return aBlock;
    }
    /**
     * Returns the Heartbeat new instance block from an XML element
     * @param xmlElement Element
     * @return BaseBlock HeartbeatBlock
     */
    @Override
    public final Block fromXml(Element xmlElement)
    {
        DPoint position = new DPoint( 0, 0 );
        String name = "";
        // A missing layout leaves (0, 0); with several layout elements, later x or y values win.
        // Non-numeric values throw NumberFormatException.
        for (Enumeration layouts = xmlElement.elements("layout"); layouts.hasMoreElements();)
        {
            Element layout = (Element) layouts.nextElement();
            if (layout.hasAttribute("x"))
            {
                position.xCoord = Integer.parseInt( layout.getAttribute("x").getValue() );
            }
            if (layout.hasAttribute("y"))
            {
                position.yCoord = Integer.parseInt( layout.getAttribute("y").getValue() );
            }
        }
        for (Enumeration parameters = xmlElement.elements("parameters"); parameters.hasMoreElements();)
        {
            Element parameter = (Element) parameters.nextElement();
            // The last name element wins; with none the block is named with the empty string.
            for (Enumeration parmNames = parameter.elements("name"); parmNames.hasMoreElements();)
            {
                Element pName = (Element) parmNames.nextElement();
                name = pName.getContents();
            }
        }
        HeartbeatBlock block = (HeartbeatBlock) createBlock();
        block.setName(name);
        block.setPosition(position);
        return block;
    }
    /**
     * Returns the Heartbeat new instance block from binary data
     * @param currentIcdFile byte[]
     * @param i int offset of the block in the data
     * @return BaseBlock HeartbeatBlock
     */
    @Override
    public final Block fromBytes(byte currentIcdFile[], int i)
    {
        Resources.readInt(currentIcdFile, i + 4);
        // skip the header and two variable-length fields whose lengths are stored at offsets 10 and 12
        int pos = i + 14 + 2 * Resources.readShort(currentIcdFile, i + 10) + 2 * Resources.readShort(currentIcdFile, i + 12);
        // Lengths count 2-byte units: lengths 3 and 5 give pos = i + 30, so x is read at i + 30
        // and y at i + 32.
        int x = Resources.readShort(currentIcdFile, pos);
        pos += 2;
        int y = Resources.readShort(currentIcdFile, pos);
        DPoint position = new DPoint(x, y);
        // Only the position comes from the binary data; the name stays the constructor default and
        // timing state starts fresh.
        Block block = (HeartbeatBlock) createBlock();
        block.setPosition(position);
        return block;
    }

    @Override
    public final int getKind()
    {
        // Matches the blockType 80 set by HeartbeatBlock.
        return 80;
    }

    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_HEARTBEAT");
    }
}
