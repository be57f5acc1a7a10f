/*
 * Builds IntuitiveV2Block instances in four ways: blank, from a pair of images, from an XML
 * element, or from a binary record. The two images live in static fields that only fromImages
 * sets, so createBlock, fromXml and fromBytes reuse whatever images were last passed in, and get
 * null before any fromImages call. fromXml first gathers position, name, board number and two
 * grids of texts from the element, then builds the block and applies them. fromBytes restores only
 * the position.
 */
package Control.blocks.intuitivev2;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

final class IntuitiveV2BlockFactory extends BlockFactory2
{
    /**
     * Static, so the images are shared by every instance of this factory, not just the one whose
     * fromImages set them.
     */
    private static Image image;
    private static Image image2;

    @Override
    public final Block createBlock()
    {
        return new IntuitiveV2Block(image, image2);
    }

    @Override
    public final Block fromImages(Image image, Image image2)
    {
        this.image = image;
        this.image2 = image2;
        return new IntuitiveV2Block(image, image2); 
    }

    @Override
    public final Block fromXml(sjg.xml.Element xml)
    {
        DPoint layout = new DPoint(0.0, 0.0);
        String name = "";
        int boardNum = 0;
        // labels receives the nameunits texts and oldLabels the intv2txt texts; both start filled
        // with empty strings so the later length checks never meet null and treat untouched cells
        // as absent.
        String labels[][] = new String[4][2];
        String oldLabels[][] = new String[4][8];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 2; j++)
                labels[i][j] = "";

        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 8; j++)
                oldLabels[i][j] = "";

        // Each layout element may override x or y, so the last one wins; a missing attribute
        // leaves the coordinate at 0, and a non-integer value makes parseInt throw
        // NumberFormatException.
        Enumeration layouts = xml.elements("layout");
        while (layouts.hasMoreElements())
        {
            sjg.xml.Element e = (sjg.xml.Element)layouts.nextElement();
            if (e.hasAttribute("x"))
                layout.xCoord = Integer.parseInt(e.getAttribute("x").getValue());
            if (e.hasAttribute("y"))
                layout.yCoord = Integer.parseInt(e.getAttribute("y").getValue());
        }

        Enumeration params = xml.elements("parameters");
        while (params.hasMoreElements())
        {
            sjg.xml.Element e = (sjg.xml.Element)params.nextElement();
            Enumeration names = e.elements("name");
            while (names.hasMoreElements())
                name = ((sjg.xml.Element)names.nextElement()).getContents();

            Enumeration boardnums = e.elements("boardNum");
            while (boardnums.hasMoreElements())
                boardNum = Integer.parseInt(((sjg.xml.Element)boardnums.nextElement()).getContents());

            Enumeration intv2Texts = e.elements("intv2txt");
            while (intv2Texts.hasMoreElements())
            {
                // m and n start at -1, so an element lacking either attribute is skipped; present
                // indices are used directly, so m must be 0 to 3 and n 0 to 7.
                int m = -1, n = -1;
                sjg.xml.Element e2 = (sjg.xml.Element)intv2Texts.nextElement();
                if (e2.hasAttribute("m"))
                    m = Integer.parseInt(e2.getAttribute("m").getValue());
                if (e2.hasAttribute("n"))
                    n = Integer.parseInt(e2.getAttribute("n").getValue());

                String text = e2.getContents();
                if (m >= 0 && n >= 0)
                    oldLabels[m][n] = text;
            }

            Enumeration nameunits = e.elements("nameunits");
            while (nameunits.hasMoreElements())
            {
                // Same scheme as intv2txt, but the target grid is 4 by 2, so n must be 0 or 1
                // here.
                int m = -1, n = -1;
                sjg.xml.Element e2 = (sjg.xml.Element)nameunits.nextElement();
                if (e2.hasAttribute("m"))
                    m = Integer.parseInt(e2.getAttribute("m").getValue());
                if (e2.hasAttribute("n"))
                    n = Integer.parseInt(e2.getAttribute("n").getValue());

                String text = e2.getContents();
                if (m >= 0 && n >= 0)
                    labels[m][n] = text;

            }

        }

        IntuitiveV2Block McIntuitiveV2 = new IntuitiveV2Block(image, image2);

        McIntuitiveV2.setName(name);
        McIntuitiveV2.setPosition(layout);
        McIntuitiveV2.boardNum = boardNum;
        // Only non-empty cells are applied, so an empty or absent text leaves the block's own
        // default; for example an intv2txt with m=1, n=3 and text "Speed" leads to setIntv2Text(1,
        // 3, "Speed").
        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 8; j++)
            {
                if (oldLabels[i][j].length() == 0)
                    continue;
                McIntuitiveV2.setIntv2Text(i, j, oldLabels[i][j]);
            }

        }

        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 2; j++)
                {
                    if (labels[i][j].length() == 0)
                        continue;
                    McIntuitiveV2.setNameUnit(i, j, labels[i][j]);
                }

        return McIntuitiveV2;
    }

    @Override
    public final Block fromBytes(byte buffer[], int pos)
    {
        // The value read here is discarded.
        Resources.readInt(buffer, pos + 4);
        // The record holds input and output counts at offsets 10 and 12, then two bytes per input
        // and per output from offset 14, then x and y; with pos=0, inns=2 and outns=1, x is read
        // at 20 and y at 22.
        int inns = Resources.readShort(buffer, pos + 10);
        int outns = Resources.readShort(buffer, pos + 12);
        pos = pos + 14 + 2 * inns + 2 * outns;
        int x = Resources.readShort(buffer, pos);
        pos += 2;
        int y = Resources.readShort(buffer, pos);
        DPoint pos2 = new DPoint(x, y);
        IntuitiveV2Block McIntuitiveV2 = new IntuitiveV2Block(image, image2);
        McIntuitiveV2.setPosition(pos2);
        return(Block)(McIntuitiveV2);
    }

    @Override
    public final int getKind()
    {
        // Fixed kind value this factory reports for its block type.
        return 105;
    }

    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_INTUITIVEV2DISPLAY");
    }
}
