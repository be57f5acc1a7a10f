/*
 * Renders a wiring view of two module panels. Each draw method paints a panel image into one
 * column of the canvas, then draws short vertical wire marks at fixed pixel offsets from the
 * image, with a rotated label beside each mark. Fixed pins take their labels from resource
 * strings. Probes, universal outputs, inputs and relays take theirs from the group of a matching
 * OrderedName in the supplied vector, where the pin number is the integer after the last space of
 * sortName. Both methods share the converted image and the anchorX and limitX fields, which are
 * rewritten for every block of pins, and both sort the caller's vector in place.
 */
package Control.physicalview;

import Control.OrderedName;
import Control.Resources;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JPanel;

public class PhysicalViewCanvas extends JPanel
{
	private Dimension canvasSize;
	/**
	 * Last converted panel image, shared by both draw methods; each one overwrites it only when
	 * its own source image reports a known width.
	 */
	private BufferedImage bufferedImage;
	private Image backgroundImage;
	private Image contactImage;
	private Image alarmImage;
	private Image mercury4PulseImage;
	private Image sensorImage;
    private Image extraImage;
    /**
     * Scratch x positions reused by every pin block: anchorX is the block's base offset, and
     * limitX is the exclusive end for loops that stop on position.
     */
    private int anchorX, limitX;
    
	/**
	 * Draws the first panel image in the given column together with its wire marks and labels.
	 */
	private void drawFirstPanel( Graphics g, int row, Vector pis )
	{
		String s;
		int j, k, count;
		
		// Convert the image once its size is known.
		
		if( alarmImage.getWidth( this ) > 0 )
		{
			// Image.getWidth returns -1 until the image has loaded. Until then this field keeps
			// its previous value, and while it is still null nothing is drawn.
			bufferedImage = toBufferedImage( alarmImage );
		}

		if( bufferedImage != null )
		{
			int imageWidth = bufferedImage.getWidth( this );
			int imageHeight = bufferedImage.getHeight( this );

			// Place image in its column of the frame.
		
			int imageX = canvasSize.width * row + row;
			int imageY = canvasSize.height/3 + 16;
		
			// Each column is one pixel wider than canvasSize.width: with width 300, row 2 starts
			// at x 602. The image top is a third of the height plus 16, e.g. 216 for height 600.
			g.drawImage( bufferedImage, imageX, imageY, this );
			
			// Draw rotary switch mark and label.
		   
			anchorX = imageX + 30 + 7;
			
			g.drawLine( anchorX+2, imageY - 10, anchorX+2, imageY + 10 );
		            
			s = Resources.getString("PhysicalViewCanvas.Rotary_Switch");

			Graphics2D g2d = (Graphics2D) g;
			// Sets the small label font once on the shared graphics; the relay labels further down
			// measure themselves with FontMetrics of this font.
			g2d.setFont( Resources.getFont(Resources.getString("S.p7Font")) );
			            
			AffineTransform affineTransform = g2d.getTransform();
			// Rotating by -π/2 about the text origin makes the label read upward from 12 pixels
			// above the image. The saved transform is put back afterwards so later lines and
			// images are not drawn rotated.
			g2d.rotate( -Math.PI/2, anchorX+4, imageY-12 );
			g2d.drawString( s, anchorX+4, imageY-12 );
			g2d.setTransform( affineTransform );

			// Draw status LED mark and label.

			anchorX = imageX + 75 + 7;

			g.drawLine( anchorX+2, imageY - 10, anchorX+2, imageY + 18 );

			s = Resources.getString("PhysicalViewCanvas.Status_LED");

			g2d = (Graphics2D) g;
			affineTransform = g2d.getTransform();
			g2d.rotate( -Math.PI/2, anchorX+4, imageY-12 );
			g2d.drawString( s, anchorX+4, imageY-12 );
			g2d.setTransform( affineTransform );

			// Draw CAN bus screen wires and 4 pin label.

			anchorX = imageX + imageWidth/2 - 102;
			limitX = imageX + imageWidth/2 - 78;

		    j = 0;
			count = 1;
			// k steps by 8 while j drops by 1, so pins are 7 apart. limitX is 24 past anchorX, so
			// k+j takes 0, 7, 14 and 21, and four wires are drawn at anchorX+7 through anchorX+28,
			// one for each count label.
			for( k = anchorX; k+j < limitX; k+=8, count++ )
			{
		    	g.drawLine( k+j+7, imageY - 10, k+j+7, imageY + 10 );
		    	
		    	if( count == 1 ) s = Resources.getString("PhysicalViewCanvas.CAN_High");
		    	if( count == 2 ) s = Resources.getString("PhysicalViewCanvas.Screen");
		    	if( count == 3 ) s = Resources.getString("PhysicalViewCanvas.CAN_Low");
		    	if( count == 4 ) s = Resources.getString("PhysicalViewCanvas.Ground");
		    	
				g2d = (Graphics2D) g;
				affineTransform = g2d.getTransform();
				g2d.rotate( -Math.PI/2, k+j+9, imageY-12 );
				g2d.drawString( s, k+j+9, imageY-12 );
				j--;
				g2d.setTransform( affineTransform );
		    }

		    // Draw 6 pin connector wires and labels.

			j = 0;
			count = 1;
			anchorX = imageX + imageWidth/2 - 73 + 6;
			limitX = imageX + imageWidth/2 - 36;


			// Same pattern with a step of 7 minus 1: offsets 0, 6, …, 30 stay below the 31-pixel
			// limit, giving the six pins labelled by count 1 to 6.
			for( k = anchorX; k+j < limitX; k+=7, count++ )
			{
		    	g.drawLine( k+j+4, imageY - 10, k+j+4, imageY + 10 );
		    	
		    	if( count == 1 ) s = Resources.getString("PhysicalViewCanvas.5V");
		    	if( count == 2 ) s = Resources.getString("PhysicalViewCanvas.Data_In");
		    	if( count == 3 ) s = Resources.getString("PhysicalViewCanvas.Ground");
		    	if( count == 4 ) s = Resources.getString("PhysicalViewCanvas.Clock");
		    	if( count == 5 ) s = Resources.getString("PhysicalViewCanvas.Data_Out");
		    	if( count == 6 ) s = Resources.getString("PhysicalViewCanvas.5V");
		    	
				g2d = (Graphics2D) g;
				affineTransform = g2d.getTransform();
				g2d.rotate( -Math.PI/2, k+j+4+2, imageY-12 );
				g2d.setFont( Resources.getFont(Resources.getString("S.p7Font")) );
				g2d.drawString( s, k+j+4+2, imageY-12 );
				j--;
				g2d.setTransform( affineTransform );
		    }

			// Draw probe wires and labels.

			Collections.sort( pis );
		    anchorX = imageX + imageWidth/2 + 27;

		    for( j = 0; j < pis.size(); j++ )
		    {
		       OrderedName pi = (OrderedName) pis.elementAt( j );

		       if( (pi.sortName).startsWith( Resources.getString("common.Probe") ) )
		       {
		          // Position probe wires.
		          k = (new Integer( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ) )).intValue();
		          // Probes are 6 pixels apart from anchorX: probe 3 sits at anchorX+18.
		          k = anchorX + k*6;
			   
		          g.drawLine( k, imageY-10, k, imageY + 23 );
			   
		          // Draw probe pin labels.
			   
				  s = pi.group;
				  
	  			  g2d = (Graphics2D) g;
	  			  affineTransform = g2d.getTransform();
	  			  g2d.rotate( -Math.PI/2, k+2, imageY-12 );
				  g2d.drawString( s, k+2, imageY-12 );
	  			  g2d.setTransform( affineTransform );
		       }   
			}

			// Draw output labels and wires

			Collections.sort( pis );
		    anchorX = imageX + imageWidth/2 + 79;

			for( j = 0; j < pis.size(); j++ )
			{
		       OrderedName pi = (OrderedName) pis.elementAt( j );

		       if( (pi.sortName).startsWith( Resources.getString("PhysicalViewCanvas.Universal") ) )
		       {
		    	   int n = (new Integer( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ) )).intValue();
		          	k = anchorX + n*6;
		          	// Outputs come in groups of three with a 5-pixel gap between groups: output 4
		          	// lands at anchorX+24+5, and output 6 at anchorX+36+10.
		          	if( n > 2 && n < 6 ) k += 5;
		          	if( n > 5 ) k += 10;
		          
				  	g.drawLine( k, imageY-10, k, imageY + 23 );
				  	
				  	s = pi.group;
				  	
		  			g2d = (Graphics2D) g;
		  			affineTransform = g2d.getTransform();
		  			g2d.rotate( -Math.PI/2, k+2, imageY-12 );
				  	g2d.drawString( s, k+2, imageY-12 );
		  			g2d.setTransform( affineTransform );
		       }
			}
			
			// Draw DIN input wires and labels.

			anchorX = imageX + imageWidth/2 + 144;

			for( j = 0; j < pis.size(); j++ )
			{
		       OrderedName pi = (OrderedName) pis.elementAt( j );

		       // An item is drawn only if its extra matches the DIN string, its sortName starts
		       // with the input word and its owner equals that word. The wire sits one pixel left
		       // of the 6-pixel slot and the label one pixel right.
		       if( pi.extra.equalsIgnoreCase( Resources.getString("S.IDS_DIN") ) && (pi.sortName).startsWith( Resources.getString("PhysicalViewCanvas.Input") ) && pi.owner.equalsIgnoreCase( Resources.getString("PhysicalViewCanvas.Input") ) )
		       {
		    	   // Position input wires.
		    	   k = (new Integer( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ) )).intValue();
		    	   k = anchorX + k*6;
			   
		    	   g.drawLine( k-1, imageY-10, k-1, imageY + 23 );
			   
		    	   // Draw input pin labels.
			   
		  		  g2d = (Graphics2D) g;
		  		  affineTransform = g2d.getTransform();
		  		  g2d.rotate( -Math.PI/2, k+1, imageY-12 );
		  		  g2d.drawString( pi.group, k+1, imageY-12 );
		  		  g2d.setTransform( affineTransform );
		       }   
			}

			// Draw relay labels.

			anchorX = imageX + imageWidth/2 - 164;

			// The loop below runs until j reaches this end, 348 pixels past anchorX. k counts
			// slots: k 0 to 35 form twelve relays of three contacts, and k 36 to 38 are the power
			// pins.
			limitX = imageX + imageWidth/2 + 184;
			
			count = 1;
			k = 0;
			j = anchorX;
			
			// Bottom edge of the image; the lower wires run from 13 pixels above it to 7 below.
			int y = imageY + imageHeight;
			
		    String normallyOpen = Resources.getString("PhysicalViewCanvas.Normally_open");
		    String common = Resources.getString("PhysicalViewCanvas.Common");
		    String normallyClose = Resources.getString("PhysicalViewCanvas.Normally_Close");
		    
			while( j < limitX )
			{
				// s is preset for the power pins here and drawn further down, once j has moved to
				// their slot.
				if( k == 36 ) s = Resources.getString("PhysicalViewCanvas.24V");
				else if( k == 37 ) s = Resources.getString("PhysicalViewCanvas.24VGround");
				else if( k == 38 ) s = Resources.getString("PhysicalViewCanvas.Earth");
					
				FontMetrics fm = g.getFontMetrics();
				
				// Inside a relay, j advances 6 per slot (5 here plus the j++ at the end). At each
				// multiple of three it jumps by a larger gap from the previous slot: 14 for k up
				// to 11, 15 after that, and 11 at k 30. The first relay therefore starts at
				// anchorX+13.
				if( k % 3 == 0 )
				{
					j--;
					if( k > 11 ) j++;
					if( k == 30 ) j -= 4;
					if( k < 35 ) j += 14; // relay gap
					else j += 14; // 24v gap
				}
				else
				{
					j += 5;
				}

				g2d = (Graphics2D) g;
				affineTransform = g2d.getTransform();
				
				// Find corresponding pi label by iterating through every pi
				
				if( k%3 == 0 && k < 35 )
				{
	                // Relays are matched by count, not k. count runs 1 to 12 and rises at every
	                // relay slot even when no item matches, so a missing relay leaves a blank gap.
	                // The trailing number is compared as text, so "03" would not match relay 3.
	                for( int m = 0; m < pis.size(); m++ )
	                {
	                   OrderedName pi = (OrderedName) pis.elementAt( m );
	
	                   if( (pi.sortName).startsWith( Resources.getString("PhysicalViewCanvas.Relay") ) )
	                   {
	                      // Relay contacts are labeled in the order "Normally Open, Common, Normally Close"
	                      if( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ).equalsIgnoreCase( new Integer(count).toString() ) )
	                      {
	                         s = pi.group;

	  	                     // draw normally open label
	  					    g.drawLine( j, y-13, j, y + 7 );
	  	                    // Each label is anchored at y+9 plus its own width and rotated upward,
	  	                    // so it ends 9 pixels below the image edge, just past the wire end at
	  	                    // y+7, whatever its length.
	  	                    g2d.rotate( -Math.PI/2, j+2, y+9+fm.stringWidth( normallyOpen ) );
	  						g2d.drawString( normallyOpen, j+2, y+9+fm.stringWidth( normallyOpen ) );
	  						g2d.setTransform( affineTransform );

	  						// draw Common label
							g.drawLine( j+6, y-13, j+6, y + 7 );
							g2d.rotate( -Math.PI/2, j+8, y+9+fm.stringWidth( common ) );
							g2d.drawString( common, j+8, y+9+fm.stringWidth( common ) );
							g2d.setTransform( affineTransform );

							// draw normally close label
							g.drawLine( j+12, y-13, j+12, y + 7 );
							g2d.rotate( -Math.PI/2, j+14, y+9+fm.stringWidth( normallyClose ) );
							g2d.drawString( normallyClose, j+14, y+9+fm.stringWidth( normallyClose ) );
							g2d.setTransform( affineTransform );
	                         
							// draw relay label
	                         g2d.rotate( -Math.PI/2, j+8, y+18+fm.stringWidth( normallyOpen )+fm.stringWidth( s ) );
							 // The relay name starts 9 pixels beyond the end of the normally open
							 // label, in the common wire's column.
							 g2d.drawString( s, j+8, y+18+fm.stringWidth( normallyOpen )+fm.stringWidth( s ) );
							 g2d.setTransform( affineTransform );

							 // Stops at the first match, so a duplicated relay number is drawn
							 // only once.
							 break;
	                      }
	                   }
	                }
					count++;
				}

		          // k 36 to 38 draw the three power pins; k 36 also took the multiple-of-three gap
		          // above.
		          if( k > 35 && k <=38 )
		          {
			    	  g.drawLine( j, y-13, j, y + 7 );
	                  g2d.rotate( -Math.PI/2, j+2, y+9+fm.stringWidth( s ) );
					  g2d.drawString( s, j+2, y+9+fm.stringWidth( s ) );
					  g2d.setTransform( affineTransform );
		          }
				j++;
				k++;
			}

			// Restore the last saved transform.
			g2d.setTransform( affineTransform );
		}
	}

	/**
	 * Draws the second panel image in the given column together with its wire marks and labels.
	 */
	private void drawSecondPanel( Graphics g, int row, Vector pis )
	{
		String s;
		int j, k, p, count;
		
		// Convert the image once its size is known.
		
		if( contactImage.getWidth( this ) > 0 )
		{
			// Same loading rule as the first panel: before contactImage has a width, the
			// previously converted image is reused.
			bufferedImage = toBufferedImage( contactImage );
		}
		
		if( bufferedImage != null )
		{
			int imageWidth = bufferedImage.getWidth( this );
			int imageHeight = bufferedImage.getHeight( this );
			
			// Place image in its column of the frame.
			
			int imageX = canvasSize.width * row + row;
			int imageY = canvasSize.height/3 + 16;
			
			g.drawImage( bufferedImage, imageX, imageY, this );

			// Draw rotary switch mark and label.
			           
			anchorX = imageX + 30 + 5;
			
			g.drawLine( anchorX+2, imageY - 10, anchorX+2, imageY + 13 );
			            
			s = Resources.getString("PhysicalViewCanvas.Rotary_Switch");

			Graphics2D g2d = (Graphics2D) g;
			g2d.setFont( Resources.getFont(Resources.getString("S.p7Font")) );
			            
			AffineTransform affineTransform = g2d.getTransform();
			g2d.rotate( -Math.PI/2, anchorX+4, imageY-12 );
			g2d.drawString( s, anchorX+4, imageY-12 );
			g2d.setTransform( affineTransform );

			// Draw status LED mark and label.
			
			anchorX = imageX + 75 + 4;

			g.drawLine( anchorX+2, imageY - 10, anchorX+2, imageY + 18 );

			s = Resources.getString("PhysicalViewCanvas.Status_LED");

			g2d = (Graphics2D) g;
			affineTransform = g2d.getTransform();
			g2d.rotate( -Math.PI/2, anchorX+4, imageY-12 );
			g2d.drawString( s, anchorX+4, imageY-12 );
			g2d.setTransform( affineTransform );

			// Draw CAN bus screen wires and 4 pin label.

			anchorX = imageX + imageWidth/2 - 93;
			limitX = imageX + imageWidth/2 - 70;

			j = 0;
			count = 1;
			// This loop tests k alone, not k+j: k takes offsets 0, 7, 14 and 21 below the 23-pixel
			// limit. With j dropping, the wires land at 2, 8, 14 and 20 past anchorX.
			for( k = anchorX; k < limitX; k+=7, count++ )
			{
		    	g.drawLine( k+j+2, imageY - 10, k+j+2, imageY + 12 );
		    	
		    	if( count == 1 ) s = Resources.getString("PhysicalViewCanvas.CAN_High");
		    	if( count == 2 ) s = Resources.getString("PhysicalViewCanvas.Screen");
		    	if( count == 3 ) s = Resources.getString("PhysicalViewCanvas.CAN_Low");
		    	if( count == 4 ) s = Resources.getString("PhysicalViewCanvas.Ground");
		    	
				g2d = (Graphics2D) g;
				affineTransform = g2d.getTransform();
				g2d.rotate( -Math.PI/2, k+j+2+2, imageY-12 );
				g2d.drawString( s, k+j+2+2, imageY-12 );
				j--;
				g2d.setTransform( affineTransform );
		    }
	
			// Draw probe wires and labels.

			Collections.sort( pis );
			anchorX = imageX + imageWidth/2 + 28;

			for( j = 0; j < pis.size(); j++ )
			{
		       OrderedName pi = (OrderedName) pis.elementAt( j );

		       if( (pi.sortName).startsWith( Resources.getString("common.Probe") ) )
		       {
		    	   // Position probe wires.
		    	   int n = (new Integer( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ) )).intValue();
		    	   // Probes 1 to 16 sit on the top edge; higher numbers are drawn along the bottom
		    	   // by the pass further down. From probe 10 on, a 3-pixel gap is added, so probe
		    	   // 10 lands at anchorX+63.
		    	   if( n < 17 )
		    	   {
		    		   k = anchorX + n*6;
		    		   if( n > 9 ) k += 3;
			    
		    		   g.drawLine( k, imageY-10, k, imageY + 10 );
			    
		    		   // Draw probe pin labels.
				    
		    		   s = pi.group;
				  
		    		   g2d = (Graphics2D) g;
		    		   affineTransform = g2d.getTransform();
		    		   g2d.rotate( -Math.PI/2, k+2, imageY-12 );
		    		   g2d.drawString( s, k+2, imageY-12 );
		    		   g2d.setTransform( affineTransform );
		    	   }
		       }   
			}	
			
			// Draw output labels and wires

			Collections.sort( pis );
			anchorX = imageX + imageWidth/2 + 144;

			for( j = 0; j < pis.size(); j++ )
			{
				OrderedName pi = (OrderedName) pis.elementAt( j );
		       if( (pi.sortName).startsWith( Resources.getString("PhysicalViewCanvas.Universal")) )
				{
		    	   k = (new Integer( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ) )).intValue();
		    	   // Unlike the first panel, outputs here are evenly 6 pixels apart with no group
		    	   // gaps.
		    	   k = anchorX + k*6;
				  	g.drawLine( k, imageY-10, k, imageY + 10 );
				  	
				  	s = pi.group;
				  	
				  	g2d = (Graphics2D) g;
				  	affineTransform = g2d.getTransform();
				  	g2d.rotate( -Math.PI/2, k+2, imageY-12 );
				  	g2d.drawString( s, k+2, imageY-12 );
				  	g2d.setTransform( affineTransform );
				}
			}
			
			// Draw lower probe wires with their ground pins, and power labels.

			Collections.sort( pis );
			anchorX = imageX + imageWidth/2 - 160;
			
			// Bottom edge of the image; the lower wires run from 10 pixels above it to 12 below.
			int y = imageY + imageHeight;
			
			// Offset of the current probe pair; kept until another pair sets it.
			int b = 0; 
			// p holds the last bottom probe position once one is drawn, and the power pins below
			// are placed from it.
			p = anchorX;
			
		    String s1;
		    
		    String ground = Resources.getString("PhysicalViewCanvas.Ground");
		    
			for( j = 0; j < pis.size(); j++ )
			{				
				OrderedName pi = (OrderedName) pis.elementAt( j );
				
				FontMetrics fm = g.getFontMetrics();
				
				if( (pi.sortName).startsWith( Resources.getString("common.Probe") ) )
				{
					int n = (new Integer( pi.sortName.substring( (pi.sortName).lastIndexOf(" ")+1, (pi.sortName).length() ) )).intValue();
					s = pi.group;
					if( n > 16 )
					{	
						// r is 6 for the even member of each pair and is computed before n is
						// shifted: probes 17 and 18 give k 1 and 2.
						k = n-16;
						int r = 0; 
						if( k % 2 == 0 ) r = 6;
		                // Each pair is shifted by one extra 6-pixel slot per earlier pair (n += 1,
		                // 2, …) plus a fine offset b, so consecutive pairs are three slots apart.
		                if( n == 17 || n == 18 ) { b = 2; }
						else if( n == 19 || n == 20 ) { n+=1; b=4; }
		                else if( n == 21 || n == 22 ) { n+=2; b=6; }
		                else if( n == 23 || n == 24 ) { n+=3; b=7; }
		                else if( n == 25 || n == 26 ) { n+=4; b=9; }
		                else if( n == 27 || n == 28 ) { n+=5; b=10; }
		                else if( n == 29 || n == 30 ) { n+=6; b=12; }
		                else if( n == 31 || n == 32 ) { n+=7; b=15; }
		                else if( n == 33 || n == 34 ) { n+=8; b=17; }
		                else if( n == 35 || n == 36 ) { n+=9; b=19; }
		                else if( n == 37 || n == 38 ) { n+=10; b=21; }
		                else if( n == 39 || n == 40 ) { n+=11; b=22; }
		                else if( n == 41 || n == 42 ) { n+=12; b=23; }
		                else if( n == 43 || n == 44 ) { n+=13; b=25; }
		                else if( n == 45 || n == 46 ) { n+=14; b=25; }
		                else if( n == 47 || n == 48 ) { n+=15; b=26; }
		                k = n-16;
			            // Worked pair: probe 19 shifts to k 4 with r 0 and b 4, giving the ground
			            // at anchorX+28 and the probe at anchorX+34. Probe 20 shifts to k 5 with r
			            // 6 and b 4, giving the same ground at anchorX+28 and the probe at
			            // anchorX+40, so the pair shares one ground wire.
			            p = anchorX+k*6+b-r;
				        
			            affineTransform = g2d.getTransform();
			            
						g.drawLine( p, y-10, p, y + 12 );
			            g2d.rotate( -Math.PI/2, p+2, y+16+fm.stringWidth( ground ) );
						g2d.drawString( ground, p+2, y+16+fm.stringWidth( ground ) );
						g2d.setTransform( affineTransform );
						
						p = anchorX+k*6+b;
						g.drawLine( p+6, y-10, p+6, y + 12 );
	                    g2d.rotate( -Math.PI/2, p+8, y+16+fm.stringWidth( s ) );
						g2d.drawString( s, p+8, y+16+fm.stringWidth( s ) );
						g2d.setTransform( affineTransform );
					}
				}
				else
				{
					// Every non-probe item redraws the 24V, 24V ground and earth pins at p+20,
					// p+26 and p+32. They follow the last bottom probe reached in sorted order, or
					// anchorX if none has been drawn yet, and later items repaint them in place
					// unless a probe moves p in between.
					s = Resources.getString("PhysicalViewCanvas.24V");
			    	s1 = Resources.getString("PhysicalViewCanvas.24VGround");
			    
			        g.drawLine( p+20, y-10, p+20, y + 10 );
			        g2d.rotate( -Math.PI/2, p+23, y+22+fm.stringWidth( s ) );
			        // The label is rotated about p+23 but drawn at p+30. After the -π/2 rotation
			        // that extra 7 in x moves the text 7 pixels up rather than sideways; the earth
			        // label's extra 3 does the same.
			        g2d.drawString( s, p+23+7, y+22+fm.stringWidth( s ) );
			        g2d.setTransform( affineTransform );
				    
			        g.drawLine( p+26, y-10, p+26, y + 10 );
				    g2d.rotate( -Math.PI/2, p+29, y+22+fm.stringWidth( s1 ) );
				    g2d.drawString( s1, p+29+7, y+22+fm.stringWidth( s1 ) );
				    g2d.setTransform( affineTransform );
				    
				    g.drawLine( p+32, y-10, p+32, y + 10 );
				    g2d.rotate( -Math.PI/2, p+35, y+18+fm.stringWidth( Resources.getString("PhysicalViewCanvas.Earth") ) );
				    g2d.drawString( Resources.getString("PhysicalViewCanvas.Earth"), p+35+3, y+18+fm.stringWidth( Resources.getString("PhysicalViewCanvas.Earth") ) );
				    g2d.setTransform( affineTransform );
				}
			}
			
			// Restore the last saved transform.
			g2d.setTransform( affineTransform );
		}
	}
}
