/*
 * Builds Mercury2Block instances for the registry entry made by that class's static initializer. A
 * block can be built from scratch, from a binary record, or from an XML element. The images are
 * static fields set only by fromImages, so every later creation shares the images from the most
 * recent call, and they are null before it. fromXml restores the name, position, boardNum and text
 * lines that Mercury2Block.toXml writes.
 */
package Control.blocks.mercury2display;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class Mercury2BlockFactory extends BlockFactory2
{

    Mercury2BlockFactory()
    {
    }

    @Override
    public final Block createBlock()
    {
        return new Mercury2Block(firstImage, secondImage);
    }

    @Override
    public final int getKind()
    {
        return 94;
    }

    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_MERCURY2DISPLAY");
    }

    @Override
    public final Block fromBytes(byte[] bytes, int pos)
    {
        Resources.readInt(bytes, pos + 4);
        // the position follows a fixed header and two variable-length fields
        int offset = pos + 14 + 2 * Resources.readShort(bytes, pos + 10) + 2 * Resources.readShort(bytes, pos + 12);
        // With pos 0 and counts of 3 and 5 at pos+10 and pos+12, offset = 14 + 6 + 10 = 30, so x
        // is read at byte 30 and y at byte 32.
        int x = Resources.readShort(bytes, offset);
        offset += 2;
        int y = Resources.readShort(bytes, offset);
        DPoint position = new DPoint(x, y);
        // Only the position comes from the record; boardNum stays -1 and all text lines stay
        // empty.
        Mercury2Block mercury2block = new Mercury2Block(firstImage, secondImage);
        mercury2block.setPosition(position);
        return mercury2block;
    }

    @Override
    public final Block fromXml(Element element)
    {
        DPoint position = new DPoint(0.0D, 0.0D);
        String name = "";
        String textLines[] = new String[8];
        // Defaults to 0, not the constructor's -1, so a loaded block with no boardNum element gets
        // 0.
        int boardNum = 0;
        for(int i = 0; i < 8; i++)
            textLines[i] = "";

        // The last layout element wins, and a non-integer coordinate makes parseInt throw
        // NumberFormatException.
        for(Enumeration e1 = element.elements("layout"); e1.hasMoreElements();)
        {
            Element layout = (Element)e1.nextElement();
            if(layout.hasAttribute("x"))
                position.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
            if(layout.hasAttribute("y"))
                position.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
        }

        for(Enumeration e2 = element.elements("parameters"); e2.hasMoreElements();)
        {
            Element parameters = (Element)e2.nextElement();
            for(Enumeration parameterNameEnum = parameters.elements("name"); parameterNameEnum.hasMoreElements();)
            {
                Element parameterName = (Element)parameterNameEnum.nextElement();
                name = parameterName.getContents();
            }

            // The last boardNum element wins, and non-numeric contents throw
            // NumberFormatException.
            for(Enumeration e = parameters.elements("boardNum"); e.hasMoreElements();)
            {
                Element nameEl = (Element)e.nextElement();
                boardNum = Integer.parseInt(nameEl.getContents());
            }

            // The n attribute selects the slot. A txt element without n keeps index -1 and is
            // skipped, while n of 8 or more throws ArrayIndexOutOfBoundsException. Without s, the
            // line is empty.
            for(Enumeration tt = parameters.elements("txt"); tt.hasMoreElements();)
            {
                int index = -1;
                String txt = "";
                Element me = (Element)tt.nextElement();
                if(me.hasAttribute("n"))
                    index = Integer.parseInt(me.getAttribute("n").getValue());
                if(me.hasAttribute("s"))
                    txt = me.getAttribute("s").getValue();
                if(index >= 0)
                    textLines[index] = txt;
            }

        }

        Mercury2Block mercury2block = new Mercury2Block(firstImage, secondImage);
        mercury2block.setName(name);
        mercury2block.setPosition(position);
        mercury2block.boardNum = boardNum;
        // Empty lines are not copied and keep the constructor's "". For example, txt elements for
        // n 0 and 3 fill only slots 0 and 3.
        for(int j = 0; j < 8; j++)
            if(textLines[j].length() != 0)
                mercury2block.textLines[j] = textLines[j];

        return mercury2block;
    }

    @Override
    public final Block fromImages(Image image, Image image1)
    {
        // Caches the images for all later creations by this factory.
        firstImage = image;
        secondImage = image1;
        return new Mercury2Block(firstImage, secondImage);
    }

    private static Image firstImage;
    private static Image secondImage;
}
