/*
 * Builds NetworkDInBlock instances, either fresh, from an XML element or from a byte buffer. The
 * on and off images are kept in static fields set by fromImages and reused by every later block
 * this factory creates; until fromImages has run, the other builders pass null images.
 */
package Control.blocks.networkdin;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class NetworkDInBlockFactory extends BlockFactory2 {
  private static Image imageOn, imageOff;

  @Override
  public final Block createBlock() {
    return new NetworkDInBlock( imageOn, imageOff );
  }

  @Override
  public final Block fromImages( Image imageOn, Image imageOff ) {
    NetworkDInBlockFactory.imageOn = imageOn;
    NetworkDInBlockFactory.imageOff = imageOff;
    return new NetworkDInBlock( imageOn, imageOff );
  }

  @Override
  public final Block fromXml( Element e ) {
	DPoint dp = new DPoint( 0.0, 0.0 );
	String name = "";
    String deviceName = "", valueName = "";
    boolean broadcast = false;
	
	// Only the exact value "1" turns broadcast on; any other value, or a missing attribute, leaves
	// it false.
	if ( e.hasAttribute( "broadcast" ) ) {
      String s = e.getAttribute( "broadcast" ).getValue();
      if ( s.equals("1") ) broadcast = true;
    }
    // When several layout elements exist, the last x and y found win; a non-integer value makes
    // Integer.parseInt throw NumberFormatException.
    for ( Enumeration en = e.elements( "layout" );
        en.hasMoreElements(); ) {
      Element e1 = (Element)en.nextElement();
      if ( e1.hasAttribute( "x" ) ) {
        dp.xCoord = Integer.parseInt( e1.getAttribute( "x" ).getValue() );
      }
      if ( e1.hasAttribute( "y" ) ) {
        dp.yCoord = Integer.parseInt( e1.getAttribute( "y" ).getValue() );
      }
    }
    // Missing name, deviceName or valueName elements leave empty strings, and repeated ones keep
    // the last value read.
    for ( Enumeration en = e.elements( "parameters" );
        en.hasMoreElements(); ) {
      Element param = (Element)en.nextElement();
      for ( Enumeration en1 = param.elements( "name" );
          en1.hasMoreElements(); ) {
        Element e1 = (Element)en1.nextElement();
        name = e1.getContents();
      }
      for ( Enumeration en1 = param.elements( "deviceName" );
          en1.hasMoreElements(); ) {
        Element e1 = (Element)en1.nextElement();
        deviceName = e1.getContents();
      }
      for ( Enumeration en1 = param.elements( "valueName" );
          en1.hasMoreElements(); ) {
        Element e1 = (Element)en1.nextElement();
        valueName = e1.getContents();
      }
    }
    NetworkDInBlock b = new NetworkDInBlock( imageOn, imageOff );
    b.setName( name );
    b.setPosition( dp );
	b.broadcast = broadcast;
	b.deviceName = deviceName;
	b.valueName = valueName;
    return b;
  }

  @Override
  public final Block fromBytes( byte[] b, int offs ) {
    int lengthPointer = offs + 4;
    int fileLength = Resources.readInt( b, lengthPointer );
    // The position follows a skip of two variable-length fields of 2-byte units. For example, with
    // offs 0 and shorts 3 and 2 at offsets 10 and 12, offset = 4 + 10 + 6 + 4 = 24, so x is read
    // at 24, y at 26 and the index byte at 28.
    int offset = lengthPointer + 10 + 2 * Resources.readShort( b, offs+10 ) +
                 2 * Resources.readShort( b, offs + 12 );
    final int x = Resources.readShort( b, offset ); offset += 2;
    final int y = Resources.readShort( b, offset ); offset += 2;
    DPoint coords= new DPoint( x, y );
    // Only position and index are restored from bytes; name, broadcast, device and value keep the
    // constructor's defaults.
    NetworkDInBlock b1 = new NetworkDInBlock( imageOn, imageOff );
    b1.index = Resources.readByte( b, offset );
    b1.setPosition( coords );
    return b1;
  }

  @Override
  public final int getKind() { return 53; }
  @Override
  public final String getName2() { return Resources.getString("S.IDS_NETWORKDIN"); }
}
