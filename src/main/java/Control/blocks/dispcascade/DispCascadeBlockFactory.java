/*
 * Creates DispCascadeBlock instances for the block registry, either blank, from icon images, from
 * an XML element or from a binary record. fromImages stores the two images in static fields that
 * every later creation reuses, so blocks made before it get null images. fromXml fills a five-slot
 * string array from the parameters tags and copies only non-empty entries over the block's
 * defaults. getKind returns the same 74 as the block's blockType.
 */
package Control.blocks.dispcascade;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class DispCascadeBlockFactory extends BlockFactory2
{
    private static Image icon, altIcon;

    @Override
    public final Block createBlock()
    {
	return new DispCascadeBlock(icon, altIcon);
    }

    @Override
    public final Block fromImages(Image i, Image a)
    {
	icon = i;
	altIcon = a;
	return new DispCascadeBlock(icon, altIcon);
    }

    @Override
    public final Block fromXml(sjg.xml.Element block)
    {
	// Defaults used when the XML has no layout or name element.
	DPoint position=new DPoint(0,0);
	String name="";
	String[] strings=new String[5];

        // If there are several layout elements, the last x and y win; a value that is not an
        // integer throws NumberFormatException.
        Enumeration blockEnum= block.elements("layout");
	while(blockEnum.hasMoreElements())
	{
	    Element layout = (Element) blockEnum.nextElement();

	    if (layout.hasAttribute("x"))
		position.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());

	    if (layout.hasAttribute("y"))
		position.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
	}

	blockEnum = block.elements("parameters");
	while(blockEnum.hasMoreElements())
	{
	    Element parms= (Element) blockEnum.nextElement();
	    Enumeration e=parms.elements("name");
	    while (e.hasMoreElements())
	    {
		Element n=(Element) e.nextElement();
		name = n.getContents();
	    }

	    e=parms.elements("dispcascade");
	    while (e.hasMoreElements())
	    {
                // An element without n keeps -1 and is skipped. An n above 4 throws
                // ArrayIndexOutOfBoundsException, and an n of 3 or 4 lands in a caption slot.
                int index = -1;
		Element element=(Element) e.nextElement();

		if (element.hasAttribute("n"))
		    index = Integer.parseInt(element.getAttribute("n").getValue());

                String contents = "";

		// The text is stored either in an "s" attribute or as contents.
		if (element.hasAttribute("s"))
		{
		    // If both forms are present, the attribute wins.
		    contents = element.getAttribute("s").getValue();
		}
		else
		{
		    contents = element.getContents();
		}

                if (index >= 0)
                    strings[index] = contents;
	    }

	    // These tags are read after the dispcascade elements, so they override any entry with an n
	    // of 3 or 4.
	    e=parms.elements("okbutton");
	    while (e.hasMoreElements())
	    {
		Element n=(Element) e.nextElement();
		strings[3] = n.getContents();
	    }

	    e=parms.elements("cancelbutton");
	    while (e.hasMoreElements())
	    {
		Element n=(Element) e.nextElement();
		strings[4] = n.getContents();
	    }
	}

        DispCascadeBlock b = new DispCascadeBlock(icon, altIcon);

	b.setName(name);
	b.setPosition(position);

	b.setOutputState(0, false);
	b.setOutputState(1, false);
        // Null or empty entries keep the defaults from initFields: empty lines and the localized
        // OK and cancel captions.
        for (int i=0; i<5; i++)
        {
            if (strings[i] != null && strings[i].length() != 0)
                b.outputLabels[i]=strings[i];
        }

	return b;
    }

    /**
     * Only the position is recovered from the record. Example: startIndex 0 with 1 input and 2
     * outputs puts x at 14 + 2 + 4 = 20 and y at 22.
     */
    @Override
    public final Block fromBytes(byte b[], int startIndex)
    {
	int i = startIndex;
	Resources.readInt(b, i + 4);
	int nInputs = Resources.readShort(b, i + 10);
	int nOutputs = Resources.readShort(b, i + 12);
	// the position follows the two lists of 2-byte entries
	i = startIndex + 14 + 2 * nInputs + 2 * nOutputs;
	int x = Resources.readShort(b, i);
	i += 2;
	int y = Resources.readShort(b, i);

	DPoint position = new DPoint(x, y);

	DispCascadeBlock newBlock = new DispCascadeBlock(icon, altIcon);
	newBlock.setPosition(position);

	return newBlock;
    }

    @Override
    public final int getKind()
    {
        return 74;
    }

    @Override
    public final String getName2()
    {
        return Resources.getString("S.IDS_DISPCASCADE");
    }
}
