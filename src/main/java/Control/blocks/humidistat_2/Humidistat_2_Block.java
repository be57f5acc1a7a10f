/*
 * Defines a second humidistat display block for the diagram editor. It creates labelled input and
 * output ports, draws a temperature reading on its image, and copies six stored values into the
 * simulator's value array. The labels of eight of its inputs come from one of two label sets
 * chosen by typeNum. The static initializer registers a factory under the class name, and
 * duplicate relies on that entry. toXml and writeBinary save the block as an XML fragment and as a
 * binary record whose first short holds the record's own length.
 */
package Control.blocks.humidistat_2;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.DrawingPane;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;
import Control.blocks.InputSymbol;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class Humidistat_2_Block extends Block
{



	private static String blockClassName;

	/**
	 * Two rows of eight localized port labels; typeNum selects the row.
	 */
	private String outputLabels[][] = {
	{
		Resources.getString( "common.Cool" ), Resources.getString( "common.Fans" ), Resources.getString( "common.Valve" ), Resources.getString( "common.NBUnused" ), Resources.getString( "common.Heat" ), Resources.getString( "S.IDS_NETWORK" ), Resources.getString( "common.Service" ), Resources.getString( "common.Alarm" )
	},
	{
		Resources.getString( "common.Valve" ), Resources.getString( "common.Fan" ), Resources.getString( "common.Light" ), Resources.getString( "S.IDS_NETWORK" ), Resources.getString( "common.Defrost" ), Resources.getString( "common.Service" ), Resources.getString( "common.HACCP" ), Resources.getString( "common.Alarm" )
	}
	};

	/**
	 * Set by onIOChanged and read by paint.
	 */
	private double temperatureValue = 0.0D;
	private double humidityValue = 0.0D;

	public int boardNum = -1;
	int typeNum = 0;

	/**
	 * Two sets of eight free texts, addressed as [m][n] with m 0 to 1 and n 0 to 7, and saved as
	 * txt elements.
	 */
	private String textLabels[][] = new String[2][8];


	/**
	 * One slot for each of the six outputs; readValues copies slot i for output i.
	 */
	double values[] = new double[6];
	String tempAlias = Resources.getString( "HumidistatBlock.Temperature" );
	String humidityAlias = Resources.getString( "HumidistatBlock.Humidity" );

	/**
	 * Registering the factory here makes BlockFactory.create(blockClassName) work once the class
	 * is loaded.
	 */
	static
	{
		Resources.getString( "common.categoryIO" );
		blockClassName = "Control.blocks.humidistat_2.Humidistat_2_Block";
		BlockFactory.creators.put( blockClassName, new Humidistat_2_BlockFactory() );
	}

	public final void setTypeNum( int typeIndex )
	{
		// Any positive index maps to set 1 and zero or below to set 0. Ports are relabelled only
		// when that changes the current value.
		if( typeNum != typeIndex )
		{
			if( typeIndex > 0 )
				typeNum = 1;
			else
				typeNum = 0;
			// Inputs 0 and 1 are the two display ports, so input positions 2 through 8 get labels
			// 0 through 6 of the chosen set.
			for( int i = 2; i < 9; i++ )
			{
				IO input;
				(input = (IO)inputs.elementAt( i )).label = outputLabels[typeNum][i - 2];
			}
		}
	}


	@Override
	public final String getDisplayName()
	{
		return Resources.getString( "HumidistatBlock_2.name" );
	}


	/**
	 * This constructor creates no ports.
	 */
	public Humidistat_2_Block()
	{
		blockType = 103;
		typeName = Resources.getString( "S.IDS_HUMIDISTAT_2" );
		name = Resources.getString( "HumidistatBlock_2.name" );
		initDefaults();
	}


	public Humidistat_2_Block( Image baseImage, Image thumbnailImage )
	{
		initDefaults();
		image = baseImage;
		// Ports are 15 units apart vertically. The order set here fixes the port positions that
		// setTypeNum and the binary record depend on.
		addSpecialInput( new DPoint( 1.0D, 12.0D ), Resources.getString( "common.Display1" ) );
		addSpecialInput( new DPoint( 1.0D, 27.0D ), Resources.getString( "common.Display2" ) );
		addInput( new DPoint( 1.0D, 42.0D ), outputLabels[typeNum][0] );
		addInput( new DPoint( 1.0D, 57.0D ), outputLabels[typeNum][1] );
		addInput( new DPoint( 1.0D, 72.0D ), outputLabels[typeNum][2] );
		addInput( new DPoint( 1.0D, 87.0D ), outputLabels[typeNum][3] );
		addInput( new DPoint( 1.0D, 102D ), outputLabels[typeNum][4] );
		addInput( new DPoint( 1.0D, 117D ), outputLabels[typeNum][5] );
		addInput( new DPoint( 1.0D, 132D ), outputLabels[typeNum][6] );
		addInput( new DPoint( 1.0D, 147D ), outputLabels[typeNum][7] );
		addInput( new DPoint( 1.0D, 162D ), Resources.getString( "common.UnitsC" ) );
		addInput( new DPoint( 1.0D, 177D ), Resources.getString( "common.UnitsF" ) );
		addInput( new DPoint( 1.0D, 192D ), Resources.getString( "common.UnitsrH" ) );
		addInput( new DPoint( 1.0D, 207D ), Resources.getString( "common.Units%" ) );
		addInput( new DPoint( 1.0D, 222D ), Resources.getString( "common.Backlight" ) );
		addSpecialInput( new DPoint( 1.0D, 237D ), Resources.getString( "common.mode1" ) );
		addSpecialInput( new DPoint( 1.0D, 252D ), Resources.getString( "common.mode2" ) );
		addOutput( new DPoint( 110D, 75D ), Resources.getString( "HumidistatBlock.Enter_Button" ) );
		addOutput( new DPoint( 110D, 90D ), Resources.getString( "HumidistatBlock.Hash_Button" ) );
		addOutput( new DPoint( 110D, 105D ), Resources.getString( "HumidistatBlock.Up_Button" ) );
		addOutput( new DPoint( 110D, 120D ), Resources.getString( "HumidistatBlock.Down_Button" ) );
		addSpecialOutput( new DPoint( 110D, 135D ), Resources.getString( "HumidistatBlock.Temp" ) );
		addSpecialOutput( new DPoint( 110D, 150D ), Resources.getString( "HumidistatBlock.Humidity" ) );
		// The first input is added to the document's selection list when a drawing pane exists;
		// onReset removes every input from that list again.
		if( inputs.size() > 0 )
		{
			IO port = (IO)inputs.elementAt( 0 );
			if( RDMControlEditor.drawingPane != null )
				RDMControlEditor.getCurrentDocument().selectedBlocks.addElement( port );
		}
	}


	private void initDefaults()
	{
		blockType = 103;
		typeName = Resources.getString( "S.IDS_HUMIDISTAT_2" );
		name = Resources.getString( "HumidistatBlock_2.name" );
		for( int i = 0; i < 6; i++ )
			values[i] = 0.0D;


		for( int i = 0; i < 2; i++ )
		{
			for( int j = 0; j < 8; j++ )
				textLabels[i][j] = "";
		}

	}


	@Override
	public final void readValues( Hashtable tableVal, double vals[] )
	{
		for( int i = 0; i < outputs.size(); i++ )
		{
			// tableVal maps each output symbol to its slot in vals. A negative slot means the
			// output has no slot and it is skipped.
			int j = ((Integer)tableVal.get( (InputSymbol)outputs.elementAt( i ) )).intValue();
			double d1 = values[i];
			if( j >= 0 )
				vals[j] = d1;
		}

	}


	@Override
	public final void paint( Graphics g1, double zoomFactor )
	{
		super.paint( g1, zoomFactor );
		// Moves the origin to the block's corner and moves it back at the end, so later painting
		// is not shifted.
		g1.translate( (int)(position.xCoord * zoomFactor), (int)(position.yCoord * zoomFactor) );
		g1.setColor( Resources.getColor( Resources.getString( "S.Colorgreen" ) ) );
		Font batFont = new Font( "Arial", 1, (int)(11D * zoomFactor) );
		g1.setFont( batFont );
		FontMetrics fMetrics = g1.getFontMetrics();
		String s = Resources.formatNumber( temperatureValue, 1 );
		String s1 = Resources.formatNumber( humidityValue, 1 );
		int temperatureLen = fMetrics.stringWidth( s );
		fMetrics.stringWidth( s1 );
		int fontHeight = fMetrics.getHeight() + 4;
		int x = 10;
		int y = fontHeight;
		if( image != null )
		{
			// With an image, the reading is centred on x = 55. y becomes the image height plus 1.
			// Example: a 60-pixel image and a font height of 17 give a baseline of (61 - 17) / 2 -
			// 3 = 19, before zooming.
			x = 55 - temperatureLen / 2;
			y = image.getHeight( RDMControlEditor.drawingPane ) + 1;
		}
		g1.drawString( s, (int)(x * zoomFactor), (int)(((y - fontHeight) / 2 - 3) * zoomFactor) );
		g1.translate( -(int)(position.xCoord * zoomFactor), -(int)(position.yCoord * zoomFactor) );
	}


	@Override
	public final String getTypeString()
	{
		return Resources.getString( "S.IDS_HUMIDISTAT_2" );
	}


	@Override
	public final void onReset()
	{
		for( int i = 0; i < inputs.size(); i++ )
		{
			IO port = (IO)inputs.elementAt( i );
			RDMControlEditor.getCurrentDocument().selectedBlocks.removeElement( port );
		}

	}


	@Override
	public final void onIOChanged( IO port, double d )
	{
		// Both readings take the same value from whichever port changed.
		temperatureValue = d;
		humidityValue = d;
	}


	public final void setValueAt( int n, double d )
	{
		// Only indices 0 to 5 are stored; larger ones are ignored.
		if( n < 6 )
			values[n] = d;
	}

	public final void setLabel( int m, int n, String s )
	{
		textLabels[m][n] = s;
	}

	public final String getLabel( int m, int n )
	{
		return textLabels[m][n];
	}

	@Override
	public final Block duplicate()
	{
		// Builds the copy through the factory registered in the static block and then copies
		// fields onto it.
		Humidistat_2_Block newBlock = (Humidistat_2_Block)BlockFactory.create( blockClassName );
		newBlock.setPosition( position );
		newBlock.imageObserver = imageObserver;
		newBlock.pageTitle = pageTitle;
		newBlock.setName( name );
		newBlock.tempAlias = tempAlias;
		newBlock.humidityAlias = humidityAlias;
		// Relabels the copy's ports to match this block's label set.
		newBlock.setTypeNum( typeNum );
		for( int i = 0; i < 2; i++ )
		{
			// Empty labels are skipped because the copy already starts with empty strings from
			// initDefaults.
			for( int j = 0; j < 8; j++ )
				if( textLabels[i][j].length() != 0 )
					newBlock.setLabel( i, j, textLabels[i][j] );

		}

		return newBlock;
	}

	@Override
	public final String toXml( Hashtable portToString )
	{
		int index = -1;
		Vector v = new Vector();

		DrawingPane drawingPane = (DrawingPane)this.imageObserver;

		Vector docBlocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( drawingPane.document.dataModel.filePath );
		// Gathers blocks in the same file by type string. Among those with the same blockType and
		// name, the last one with an index other than -1 supplies the index attribute.
		for( int wnd_j = 0; wnd_j < docBlocks.size(); wnd_j++ )
		{
			Block docBlock = (Block)docBlocks.elementAt( wnd_j );
			if( docBlock.getTypeString().equals( "Humidistat 2 Display Block" ) )
				v.add( docBlock );
		}

		for( int wnd_j = 0; wnd_j < v.size(); wnd_j++ )
		{
			Block wnd_b = (Block)v.get( wnd_j );
			if( wnd_b.blockType == blockType )
				if( wnd_b.name.equals( name ) )
					if( wnd_b.index != -1 )
						index = wnd_b.index;
		}



		StringBuffer s = new StringBuffer();
		s.append( "<block type=\"" + blockType + "\" " );
		s.append( " pageName=\"" + Resources.escapeXml( ((DrawingPane)this.imageObserver).filePath ) + "\"" );
		s.append( " pageIndex=\"" + pageIndex + "\"" );
		// The index attribute is written only when a matching block was found.
		if( index != -1 ) s.append( " index=\"" + index + "\"" );
		s.append( ">\n" );
		s.append( "<typeString>" + Resources.getString( "S.IDS_HUMIDISTAT_2" ) + "</typeString>\n" );
		s.append( inputsToXml( portToString ) );
		s.append( outputsToXml( portToString ) );
		s.append( "<parameters>\n" );
		s.append( "<name>" + Resources.escapeXml( name ) + "</name>\n" );
		s.append( "<boardNum>" + boardNum + "</boardNum>\n" );
		s.append( "<typeNum>" + typeNum + "</typeNum>\n" );
		s.append( "<tempAlias>" + Resources.escapeXml( tempAlias ) + "</tempAlias>\n" );
		s.append( "<humidityAlias>" + Resources.escapeXml( humidityAlias ) + "</humidityAlias>\n" );
		// All 16 text slots are written, empty ones included.
		for( int i = 0; i < 2; i++ )
		{
			for( int row_j = 0; row_j < 8; row_j++ )
				s.append( "<txt m=\"" + i + "\"  n=\"" + row_j + "\" s=\"" + Resources.escapeXml( getLabel( i, row_j ) ) + "\" />\n" );
		}

		s.append( "</parameters>\n" );
		s.append( toLayoutXml() );
		s.append( connectionsToXml( portToString ) );
		return s.toString();
	}

	@Override
	public final int writeBinary( byte b[], int iOffset, Hashtable portToIndex )
	{
		int filesize = 0;
		int filesize_offset = iOffset;
		// room for the record size, written at the end
		iOffset += 2;
		filesize += 2;

		Resources.writeShort( b, iOffset, blockType );
		iOffset += 2;
		filesize += 2;

		Resources.writeInt( b, iOffset, 0x40000000 );
		iOffset += 4;
		filesize += 4;

		Resources.writeShort( b, iOffset, subType );
		iOffset += 2;
		filesize += 2;

		// The input and output counts sit at offsets 10 and 12 of the record, where the factories'
		// fromBytes read them.
		Resources.writeShort( b, iOffset, inputs.size() );
		iOffset += 2;
		filesize += 2;

		Resources.writeShort( b, iOffset, outputs.size() );
		iOffset += 2;
		filesize += 2;

		for( int i = 0; i < inputs.size(); i++ )
		{
			IO ioport = (IO)inputs.elementAt( i );
			int k = ((Integer)portToIndex.get( ioport )).intValue();
			Resources.writeShort( b, iOffset, k );
			iOffset += 2;
			filesize += 2;
		}

		for( int i = 0; i < outputs.size(); i++ )
		{
			IO ioport = (IO)outputs.elementAt( i );
			int k = ((Integer)portToIndex.get( ioport )).intValue();
			Resources.writeShort( b, iOffset, k );
			iOffset += 2;
			filesize += 2;
		}

		// On pages after the first, x is shifted by the offset of the page before, so positions
		// become absolute across pages.
		double x = position.xCoord;
		if( pageIndex > 0 )
			x += RDMControlEditor.getCurrentDocument().pageOffset( pageIndex - 1 );
		int n = (int)x;
		Resources.writeShort( b, iOffset, n );
		iOffset += 2;
		filesize += 2;

		n = (int)position.yCoord;
		Resources.writeShort( b, iOffset, n );
		iOffset += 2;
		filesize += 2;

		Resources.writeShort( b, iOffset, index );
		iOffset += 2;
		filesize += 2;

		Resources.writeShort( b, iOffset, typeNum );
		iOffset += 2;
		filesize += 2;


		// Example: 3 inputs and 2 outputs give 14 header bytes, 10 index bytes and 8 trailing
		// bytes, a total of 32, which is also the return value.
		Resources.writeShort( b, filesize_offset, filesize );
		return filesize;
	}

	public final void setDialogs( Humidistat_2_BlockDialog dialog, Humidistat_2_BlockSimDialog simDialog )
	{
		this.dialog = dialog;
		propertyDialog = simDialog;
	}


}
