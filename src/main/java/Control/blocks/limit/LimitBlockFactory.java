/*
 * Builds LimitBlocks, kind 36, from images, saved XML or a byte record. fromImages keeps its
 * images in static fields that createBlock reuses, so until it runs, createBlock passes null
 * images. fromXml and fromBytes both build through createBlock, then restore only the name and
 * position.
 */
package Control.blocks.limit;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

// Written from its callers (BlockFactory, LimitBlock) and its sibling abs.
final class LimitBlockFactory extends BlockFactory2
{
	private static Image image;
	private static Image imageAlt;
	
	@Override
	public final Block createBlock()
	{
		Block r = new LimitBlock(image, imageAlt);
		
		return r;
	}
	
	@Override
	final public Block fromImages(Image image, Image altImage)
	{
		LimitBlockFactory.image = image;
		LimitBlockFactory.imageAlt = altImage;
		
		Block r = new LimitBlock(image, altImage);
		
		return r;
	}

	@Override
	final public Block fromXml(Element blockEl)
	{
		DPoint position = new DPoint(0, 0);
		String nameValue = "";
		Enumeration j = blockEl.elements("layout");
		
		// Each layout element overwrites x or y, so the last one wins; a missing attribute leaves
		// 0.
		while (j.hasMoreElements()) 
		{
			Element el = (Element) j.nextElement();
			if (el.hasAttribute("x"))
				position.xCoord = Integer.parseInt(el.getAttribute("x").getValue());
			if (el.hasAttribute("y"))
				position.yCoord = Integer.parseInt(el.getAttribute("y").getValue());
		}
		j = blockEl.elements("parameters");
		while (j.hasMoreElements()) 
		{
			Element parametersElement = (Element) j.nextElement();
			Enumeration k = parametersElement.elements("name");
			// The last name element wins; with none, the name stays empty.
			while (k.hasMoreElements()) 
			{
				Element nameElement = (Element) k.nextElement();
				nameValue = nameElement.getContents();
			}
		}

		Block block = this.createBlock();
		block.setName(nameValue);
		block.setPosition(position);

		return block;
	}
	
	@Override
	final public Block fromBytes(byte[] blockBlk, int i)
	{
		Resources.readInt(blockBlk, i + 4);
		int block_size = Resources.readUnsignedShort(blockBlk, i + 10);
		int fb_size = Resources.readUnsignedShort(blockBlk, i + 12);
		DPoint position;
		// Skips a 14-byte header, then fb_size and block_size 16-bit words: with fb_size 2 and
		// block_size 3, x is read at i+24 and y at i+26.
		i+=14;
		i+=fb_size*2;
		i+=block_size*2;
		int pos_x = Resources.readUnsignedShort(blockBlk,i);i+=2;
		int pos_y = Resources.readUnsignedShort(blockBlk,i);
		position = new DPoint(pos_x, pos_y);

		// No name is read here, so the block keeps the name its constructor set.
		Block block = this.createBlock();
		block.setPosition(position);

		return block;
	}

	@Override
	final public int getKind()
	{
		return 36;
	}
	
	@Override
	final public String getName2()
	{
		return Resources.getString("S.IDS_LIMIT");
	}

}
