/*
 * Builds humidistat display blocks for the editor in four ways: from scratch, from a pair of
 * images, from a saved XML element and from a packed binary record. The images passed to
 * fromImages are kept in static fields and reused by every later construction path. createBlock
 * also picks a free board number for a new block by checking the document's physical IO list and
 * the boards already claimed by other display blocks in the same file. fromBytes reads the record
 * layout written by a block's writeBinary: header, port index tables, then position and index.
 */
package Control.blocks.humidistat;

import Control.Block;
import Control.BlockFactory2;
import Control.PageModel;
import Control.DPoint;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercurydisplay.MercuryBlock;
import Control.blocks.plantdisplay.PlantDisplayBlock;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import sjg.xml.Element;

final class HumidistatFactory extends BlockFactory2
{

	/**
	 * Shared by every factory instance; createBlock, fromXml and fromBytes all use whatever images
	 * fromImages stored last.
	 */
	private static Image baseImage,
			      overlayImage;

	@Override
	public final Block createBlock()
	{
		HumidistatBlock block = new HumidistatBlock( baseImage, overlayImage );

		// Only a block with a negative board number is given one; a block that already has a board
		// keeps it.
		if( block.boardNum < 0 )
		{
			// take the first board number that has physical IO and is not used by another display block
			for( int i = 0; i < 14; i++ )//hardcoded
			{
				boolean b_isThere = false;

				PageModel ed = RDMControlEditor.getCurrentDocument();
				Vector v = ed.physicalIOs;
				for( int j2 = 0; j2 < v.size() && !b_isThere; j2++ )
				{
					PhysicalIOInfo p = (PhysicalIOInfo)v.elementAt( j2 );
					if( p != null )
						if( p.board == i )
							b_isThere = true;
				}


				// Availability starts as "has physical IO", so a board with no IO entry is
				// rejected without scanning the blocks.
				boolean isAvailable = b_isThere;
				if( b_isThere == true )
				{

					String s_NameBlock01 = "Control.blocks.plantdisplay.PlantDisplayBlock";
					String s_NameBlock02 = "Control.blocks.humidistat.HumidistatBlock";
					String s_NameBlock03 = "Control.blocks.humidistat_2.Humidistat_2_Block";
					String s_NameBlock04 = "Control.blocks.coldroom.ColdroomBlock";
					String s_NameBlock05 = "Control.blocks.mercurydisplay.MercuryBlock";
					String s_NameBlock06 = "Control.blocks.mercury2display.Mercury2Block";
					String s_NameBlock13 = "Control.blocks.intuitive.IntuitiveBlock";

					MercuryBlock block05;
					// Only blocks stored under the current document's file path count as
					// conflicts.
					Vector docBlocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( RDMControlEditor.getCurrentDocument().filePath );

					// The scan stops at the first block already using board i.
					for( int j = 0; j < docBlocks.size() && isAvailable; j++ )
					{
						Block docBlock = (Block)docBlocks.elementAt( j );
						if( docBlock != null )
						{
							// Intuitive blocks are checked only for board 0. On any other board an
							// intuitive block matches none of the later class names, so it never
							// blocks that board.
							if( i == 0 && docBlock.getClass().getName().equals( s_NameBlock13 ) )
							{
								IntuitiveBlock other;
								if( (other = (IntuitiveBlock)docBlock).boardNumber == i )
									isAvailable = false;
							}
							else if( docBlock.getClass().getName().equals( s_NameBlock01 ) )
							{
								PlantDisplayBlock other;
								if( (other = (PlantDisplayBlock)docBlock).boardNum == i )
									isAvailable = false;
							}
							else if( docBlock.getClass().getName().equals( s_NameBlock02 ) )
							{
								HumidistatBlock other;
								if( (other = (HumidistatBlock)docBlock).boardNum == i )
									isAvailable = false;
							}
							else if( docBlock.getClass().getName().equals( s_NameBlock03 ) ) {
								Humidistat_2_Block other;
								if( (other = (Humidistat_2_Block)docBlock).boardNum == i )
									isAvailable = false;
							}
							else if( docBlock.getClass().getName().equals( s_NameBlock04 ) )
							{
								ColdroomBlock other;
								if( (other = (ColdroomBlock)docBlock).boardNum == i )
									isAvailable = false;
							}
							else if( docBlock.getClass().getName().equals( s_NameBlock05 ) )
							{
								block05 = (MercuryBlock)docBlock;
								if( block05.boardNum == i )
									isAvailable = false;
							}
							else if( docBlock.getClass().getName().equals( s_NameBlock06 ) )
							{
								Mercury2Block other;
								if( (other = (Mercury2Block)docBlock).boardNum == i )
									isAvailable = false;
							}
						}
					}
				}
				if( isAvailable )
				{
					block.boardNum =i;
					break;
				}
			}
		}
		return block;
	}


	@Override
	public final Block fromImages( Image baseImage, Image overlayImage ) {
		// These static fields are what the other construction paths use later.
		this.baseImage = baseImage;
		this.overlayImage = overlayImage;
		return new HumidistatBlock( baseImage, overlayImage );
	}


	@Override
	public final Block fromXml( Element blockEl )
	{
		DPoint position = new DPoint( 0.0, 0.0 );

		String name = "";
		String tempAlias = "";
		String humidityAlias = "";
		int boardNum = 0;

		// Eight text slots default to empty. Only slots that come back non-empty replace the new
		// block's own texts at the end.
		String texts[] = new String[8];
		for( int i = 0; i < 8; i++ )
			texts[i] = "";

		// If several layout or parameter elements appear, the later values overwrite the earlier
		// ones.
		for( Enumeration e = blockEl.elements( "layout" ); e.hasMoreElements(); )
		{
			Element e1 = (Element)e.nextElement();
			if( e1.hasAttribute( "x" ) )
				position.xCoord = Integer.parseInt( e1.getAttribute( "x" ).getValue() );
			if( e1.hasAttribute( "y" ) )
				position.yCoord = Integer.parseInt( e1.getAttribute( "y" ).getValue() );
		}

		for( Enumeration e = blockEl.elements( "parameters" ); e.hasMoreElements(); )
		{
			Element e1 = (Element)e.nextElement();

			for( Enumeration e2 = e1.elements( "name" ); e2.hasMoreElements(); )
			{
				Element e3 = (Element)e2.nextElement();
				name = e3.getContents();
			}

			for( Enumeration e3 = e1.elements( "boardNum" ); e3.hasMoreElements(); )
			{
				Element e4 = (Element)e3.nextElement();
				boardNum = Integer.parseInt( e4.getContents() );
			}

			for( Enumeration e21 = e1.elements( "txt" ); e21.hasMoreElements(); )
			{
				int n = -1;
				String s = "";
				Element j = (Element)e21.nextElement();
				// A txt element without an n attribute keeps n at -1 and is ignored.
				if( j.hasAttribute( "n" ) )
					n = Integer.parseInt( j.getAttribute( "n" ).getValue() );

				if( j.hasAttribute( "s" ) )
					s = j.getAttribute( "s" ).getValue();
				if( n >= 0 )
					texts[n] = s;

			}

			for( Enumeration e3 = e1.elements( "tempAlias" ); e3.hasMoreElements(); )
			{
				Element e4 = (Element)e3.nextElement();
				tempAlias = e4.getContents();
			}

			for( Enumeration e3 = e1.elements( "humidityAlias" ); e3.hasMoreElements(); )
			{
				Element e4 = (Element)e3.nextElement();
				humidityAlias = e4.getContents();
			}

		}


		HumidistatBlock block = new HumidistatBlock( baseImage, overlayImage );
		block.setName( name );
		block.setPosition( position );
		block.boardNum = boardNum;
		block.tempLabel = tempAlias;
		block.humidityLabel = humidityAlias;
		for( int i = 0; i < 8; i++ )
			if( texts[i].length() != 0 )
				block.texts[i] = texts[i];
		return block;
	}

	@Override
	public final Block fromBytes( byte buf[], int offset )
	{
		// The int at offset+4 is read but not used. Offsets 10 and 12 hold the input and output
		// counts, and each port index takes 2 bytes.
		Resources.readInt( buf, offset + 4 );

		int n1 = 2 * Resources.readShort( buf, offset + 10 );
		int n2 = 2 * Resources.readShort( buf, offset + 12 );

		int x, y;
		// The fixed header is 14 bytes, then the port tables. Example: 17 inputs and 6 outputs put
		// x at offset+14+34+12 = offset+60, y 2 bytes later, and the index 2 bytes after that.
		int n = offset + 14 + n1 + n2;
		x = Resources.readShort( buf, n );
		n += 2;
		y = Resources.readShort( buf, n );
		n += 2;

		DPoint position = new DPoint( x, y );

		Block block = new HumidistatBlock( baseImage, overlayImage );
		block.setPosition( position );
		// Any bytes after the index, such as a type number, are not read here.
		int index = Resources.readShort( buf, n );
		((HumidistatBlock)block).index = index;
		return block;
	}

	@Override
	public final int getKind()
	{
		return 49;
	}

	@Override
	public final String getName2()
	{
		// Localized display name looked up from the resource bundle.
		return Resources.getString( "S.IDS_HUMIDISTAT" );
	}
}
