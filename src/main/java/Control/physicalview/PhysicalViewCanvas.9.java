/*
 * Draws two device pictures, a board and a panel, into a horizontal slot chosen by `x`, and marks
 * each terminal with a short vertical leader line and a text label rotated a quarter turn
 * counter-clockwise. Terminal labels come from a `Vector` of `OrderedName` entries: the prefix of
 * `sortName` picks the terminal group, the number after its last space sets the position, and
 * `group` is the text shown. Both methods write the shared `bufferedImage`, `anchorX` and `limitX`
 * fields as scratch state. Each rotated label restores the saved transform so later drawing is not
 * rotated. `canvasSize` must be set before either method runs.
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

/**
 * A Swing panel whose drawing helpers lay out pixel positions by hand, relative to the image's
 * top-left corner.
 */
public class PhysicalViewCanvas extends JPanel
{
	/**
	 * Width sets how far apart slots are horizontally; height sets how far down each image is
	 * placed.
	 */
	private Dimension canvasSize;
	/**
	 * Holds the most recently converted image for both methods, so when a source image reports no
	 * width the earlier stored image is drawn instead.
	 */
	private BufferedImage bufferedImage;
	private Image ioImage;
	private Image backgroundImage;
	private Image contactImage;
	private Image alarmImage;
	private Image earthImage;
	private Image mercury3ProbeImage;
	private Image mercury3PulseImage;
	private Image sensorImage;
	private Image extraImage;
	/**
	 * Running x origin of the terminal group being labelled; some steps shift it mid-loop, so
	 * later entries inherit the shift.
	 */
	private int anchorX;
	/**
	 * Exclusive right bound for the fixed-label loops in the panel method.
	 */
	private int limitX;

	// Paints the board image and places a rotated label beside each universal and probe terminal.
	private void drawBoardLabels(Graphics graphics, int x, Vector labels)
	{
		// `getWidth` returns -1 while the image is still loading, and then the conversion is
		// skipped.
		if(earthImage.getWidth(this)>0)
			bufferedImage=toBufferedImage(earthImage);
		if(bufferedImage!=null)
		{
			bufferedImage.getWidth(this);
			int heightOne=bufferedImage.getHeight(this);
			// Slot origin: with width 400 and `x` 2, `xOne` is 400*2+2 = 802.
			int xOne=this.canvasSize.width*x+x;
			int yOne=canvasSize.height/4+16;
			graphics.drawImage(bufferedImage,xOne,yOne,this);

			graphics.setColor(Resources.getColor(Resources.getString("S.Color12")));
			Graphics2D g2=(Graphics2D)graphics;
			g2.setFont(Resources.getFont(Resources.getString("S.p7Font")));
			
			AffineTransform transform=g2.getTransform();
			anchorX=xOne+38;
			
			// The baseline for the side terminals sits 16 px below the image's bottom edge.
			int anchorY=yOne+heightOne+16;
				
			FontMetrics fm=graphics.getFontMetrics();

			for(int j=0;j<labels.size();j++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(j);
				// Pass one covers only "Universal" entries and walks the vector in its current,
				// unsorted order.
				if(orderedNameOne.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Universal")))
				{
					
					// The trailing number after the last space is the terminal index; a
					// non-numeric tail throws `NumberFormatException`.
					int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length())).intValue();
					// This shift is never undone in the loop, so every entry handled after index 7
					// is also moved 10 px right.
					if(index==7)
						anchorX=anchorX+10;
					String label=orderedNameOne.group;
					transform=g2.getTransform();
					
					// Analog-input terminals get their leader 6 px further left than other
					// universal terminals; with `anchorX` 38 and index 5, `lineX` is 98, and the
					// leader lands at 103 or 97.
					if(!(orderedNameOne.extra.endsWith(Resources.getString("PhysicalViewCanvas.Analog_In")))
							&&!(orderedNameOne.extra.endsWith(Resources.getString("S.IDS_AIN_SENSOR"))))
					{
						// Index 3 is nudged 2 px left and the nudge is reversed right after
						// drawing, so it affects only this entry.
						if(index==3)
							anchorX=anchorX-2;
						int lineX=anchorX+index*12;
						graphics.drawLine(lineX+5,anchorY-26,lineX+5,anchorY);			
						// Rotating by -π/2 about the point where the string starts makes the text
						// run upward, so adding the string width makes every label end at
						// `anchorY`+10 whatever its length.
						g2.rotate(-Math.PI/2,lineX+8,anchorY+10+fm.stringWidth(label));
						g2.drawString(label,lineX+8,anchorY+10+fm.stringWidth(label));
						g2.setTransform(transform);
						if(index==3)
							anchorX=anchorX+2;
					}
					else
					{
						if(index==3)
							anchorX=anchorX-2;
						int lineX=anchorX+index*12;
						graphics.drawLine(lineX-1,anchorY-26,lineX-1,anchorY);			
						g2.rotate(-Math.PI/2,lineX+2,anchorY+10+fm.stringWidth(label));
						g2.drawString(label,lineX+2,anchorY+10+fm.stringWidth(label));
						g2.setTransform(transform);
						if(index==3)
							anchorX=anchorX+2;
					}													
				}
			}
			// Sorts the caller's vector in place, which requires `OrderedName` to be `Comparable`.
			Collections.sort(labels);							
			anchorX=xOne+126;
							
			// This brings `anchorY` back to `yOne`, so probes 1 to 28 are labelled along the top
			// edge with text above the line.
			anchorY=anchorY-heightOne-16;
			fm=graphics.getFontMetrics();
			for(int i=0;i<labels.size();i++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(i);
				if(orderedNameOne.sortName.startsWith(Resources.getString("common.Probe")))
				{
					int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()));
					if(index<=28)
					{
						
						// Every pair of probes gets 6 px more spacing, with 16 px gaps after 8 and
						// after 18; index 10 gives (9/2)*6 = 24, plus 16, so `lineX` is
						// `anchorX`+60+40.
						int xAdditional=(((index-1)/2)*6);
						if(index>8)
							xAdditional+=16;
						if(index>18)
							xAdditional+=16;
						int lineX=anchorX+index*6+xAdditional;
						graphics.drawLine(lineX,anchorY-2,lineX,anchorY+18);			
						String label=orderedNameOne.group;
						transform=g2.getTransform();
						g2.rotate(-Math.PI/2,lineX+4,anchorY-6);
						g2.drawString(label,lineX+4,anchorY-6);
						g2.setTransform(transform);
					}
				}
			}
			Collections.sort(labels);
			// Probes above 28 use the bottom edge, and `anchorX` starts 38 px left of the image to
			// offset their large index.
			anchorX=xOne-38;
			anchorY=anchorY+heightOne;
			for(int i=0;i<labels.size();i++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(i);
				if(orderedNameOne.sortName.startsWith(Resources.getString("common.Probe")))
				{
					int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()));
					if(index>28)
					{
						
						// Index 30 gives (29/2)*6 = 84, so `lineX` is `xOne`-38+180+84 =
						// `xOne`+226.
						int xAdditional=(((index-1)/2)*6);
						if(index>38)
							xAdditional+=16;
						int lineX=anchorX+index*6+xAdditional;
						graphics.drawLine(lineX,anchorY-9,lineX,anchorY+18);			
						String label=orderedNameOne.group;
						transform=g2.getTransform();
						g2.rotate(-Math.PI/2,lineX+4,anchorY+25+fm.stringWidth(label));
						g2.drawString(label,lineX+4,anchorY+25+fm.stringWidth(label));
						g2.setTransform(transform);
					}
				}
				
			}
			// Reapplies the last saved transform, which is always an unrotated one taken before a
			// rotation.
			g2.setTransform(transform);					
		}		
	}

	// Paints the panel image and labels its connectors, probe, analog, digital and relay terminals.
	private void drawPanelLabels(Graphics graphics, int x, Vector labels)
	{
		// Converts the panel image the same way as the board method; a zero or negative width
		// leaves the stored `bufferedImage` as it was.
		if(ioImage.getWidth(this)>0)
			bufferedImage=toBufferedImage(ioImage);
		if(bufferedImage!=null)
		{
			int widthOne=bufferedImage.getWidth(this);
			int heightOne=bufferedImage.getHeight(this);			
			int xOne=this.canvasSize.width*x+x;
			// The panel sits one third of the way down rather than one quarter, so it is drawn
			// below the board.
			int yOne=canvasSize.height/3+16;
			graphics.drawImage(bufferedImage,xOne,yOne,this);
			graphics.setColor(Resources.getColor(Resources.getString("S.Color12")));
			anchorX=xOne+70;
			graphics.drawLine(anchorX+2,yOne-5,anchorX+2,yOne+20);						
			String label=Resources.getString("PhysicalViewCanvas.Ethernet100");
			Graphics2D g2=(Graphics2D)graphics;				
			g2.setFont(Resources.getFont(Resources.getString("S.p7Font")));				
			AffineTransform transform=g2.getTransform();				
			g2.rotate(-Math.PI/2,anchorX+4,yOne-6);
			g2.drawString(label,anchorX+4,yOne-6);
			g2.setTransform(transform);
			anchorX=xOne+100;
			graphics.drawLine(anchorX+2,yOne-5,anchorX+2,yOne+20);
			label=Resources.getString("PhysicalViewCanvas.Status_LED");	
			g2=(Graphics2D)graphics;
			transform=g2.getTransform();
			g2.rotate(-Math.PI/2,anchorX+4,yOne-6);
			g2.drawString(label,anchorX+4,yOne-6);
			g2.setTransform(transform);
			// The CAN connector spans 24 px left of the image centre.
			anchorX=xOne+widthOne/2-102;
			limitX=xOne+widthOne/2-78;
			
			int counterX=1;

			// `i--` in the body makes the real step 7, so the loop runs at offsets 0, 7, 14 and 21
			// and produces exactly four labels.
			for(int i=anchorX;i<limitX;i+=8)
			{
				graphics.drawLine(i+8,yOne-5,i+8,yOne+15);			
				g2=(Graphics2D)graphics;
				transform=g2.getTransform();
				if(counterX==1)
					label=Resources.getString("PhysicalViewCanvas.CAN_High");
				if(counterX==2)
					label=Resources.getString("PhysicalViewCanvas.Screen");
				if(counterX==3)
					label=Resources.getString("PhysicalViewCanvas.CAN_Low");
				if(counterX==4)
					label=Resources.getString("PhysicalViewCanvas.Ground");						
				g2.rotate(-Math.PI/2,i+4,yOne-6);
				g2.drawString(label,i+4,yOne);
				i--;
				g2.setTransform(transform);
				counterX++;
			}
			g2=(Graphics2D)graphics;
			transform=g2.getTransform();
			g2.rotate(-Math.PI/2,anchorX+26,yOne-36);
			// The brace and "CAN Bus" caption are drawn in the same rotated frame, and the font
			// stays at the larger size until the next loop resets it.
			g2.setFont(Resources.getFont(Resources.getString("S.p30Font")));
			g2.drawString("}",anchorX+36,yOne-36);
			g2.setFont(Resources.getFont(Resources.getString("S.p10Font")));
			g2.drawString(Resources.getString("PhysicalViewCanvas.CAN_Bus"),anchorX+56,yOne-41);																
			g2.setTransform(transform);	
			
			
			// Span of 35 px with an effective step of 6 gives offsets 0 to 30, six pins for the
			// six labels below.
			anchorX=xOne+widthOne/2-68+4;
			limitX=xOne+widthOne/2-32+3;
			counterX=1;

			for(int i=anchorX;i<limitX;i+=7)
			{
				graphics.drawLine(i+2,yOne-5,i+2,yOne+15);			
				
				
				if(counterX==1)
					label=Resources.getString("PhysicalViewCanvas.5V");
				if(counterX==2)
					label=Resources.getString("PhysicalViewCanvas.Data_In");
				if(counterX==3)
					label=Resources.getString("PhysicalViewCanvas.Ground");	
				if(counterX==4)
					label=Resources.getString("PhysicalViewCanvas.Clock");
				if(counterX==5)
					label=Resources.getString("PhysicalViewCanvas.Data_Out");	
				if(counterX==6)
					label=Resources.getString("PhysicalViewCanvas.5V");
				g2=(Graphics2D)graphics;	
				transform=g2.getTransform();
				g2.rotate(-Math.PI/2,i+4,yOne-6);
				// Resetting to the small font here also sets the font that the USB labels after
				// the loop use.
				g2.setFont(Resources.getFont(Resources.getString("S.p7Font")));
				g2.drawString(label,i+4,yOne-6);
				i--;
				g2.setTransform(transform);
				counterX++;
			}				

			anchorX=xOne+200-4;
			graphics.drawLine(anchorX+11,yOne-5,anchorX+11,yOne+21);						
			label=Resources.getString("PhysicalViewCanvas.USB_Device");					
			g2=(Graphics2D)graphics;	
			transform=g2.getTransform();
			g2.rotate(-Math.PI/2,anchorX+14,yOne-6);
			g2.drawString(label,anchorX+14,yOne-6);
			g2.setTransform(transform);
			anchorX=xOne+225-4;
			graphics.drawLine(anchorX+11,yOne-5,anchorX+11,yOne+21);						
			label=Resources.getString("PhysicalViewCanvas.USBHOST12");					
			g2=(Graphics2D)graphics;	
			transform=g2.getTransform();
			g2.rotate(-Math.PI/2,anchorX+14,yOne-6);
			g2.drawString(label,anchorX+14,yOne-6);
			g2.setTransform(transform);	
			// The sorted vector drives the probe, analog, digital and relay passes that follow.
			Collections.sort(labels);
			anchorX=xOne+widthOne/2+27;	
			for(int i=0;i<labels.size();i++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(i);
				if(orderedNameOne.sortName.startsWith(Resources.getString("common.Probe")))
				{
					int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()));
					// Each numbered terminal in these groups sits 6 px apart from the group's own
					// anchor, with no pairing gaps.
					int lineX=anchorX+index*6;	
					graphics.drawLine(lineX,yOne-5,lineX,yOne+15);
					label=orderedNameOne.group;
					g2=(Graphics2D)graphics;	
					transform=g2.getTransform();
					g2.rotate(-Math.PI/2,lineX+4,yOne-6);
					g2.drawString(label,lineX+4,yOne-6);
					g2.setTransform(transform);
				}
			}
			
			
			anchorX=xOne+widthOne/2+83-3;
			for(int i=0;i<labels.size();i++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(i);if(orderedNameOne.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Analog")))
				{
					// Analog entries are split by `owner`, compared without case, into an output
					// block and an input block 17 px further right.
					if(orderedNameOne.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Output")))
					{
						int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()));
						int lineX=anchorX+index*6;
						graphics.drawLine(lineX,yOne-5,lineX,yOne+15);			
						label=orderedNameOne.group;
						g2=(Graphics2D)graphics;	
						transform=g2.getTransform();
						g2.rotate(-Math.PI/2,lineX+4,yOne-6);
						g2.drawString(label,lineX+4,yOne-6);
						g2.setTransform(transform);
					}
				}
			}
			anchorX=xOne+widthOne/2+101-4;
			for(int i=0;i<labels.size();i++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(i);if(orderedNameOne.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Analog")))
				{
					if(orderedNameOne.owner.equalsIgnoreCase(Resources.getString("PhysicalViewCanvas.Input")))
					{
						int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()));
						int lineX=anchorX+index*6;	
						graphics.drawLine(lineX,yOne-5,lineX,yOne+15);	
						label=orderedNameOne.group;
						g2=(Graphics2D)graphics;	
						transform=g2.getTransform();
						g2.rotate(-Math.PI/2,lineX+4,yOne-6);
						g2.drawString(label,lineX+4,yOne-6);
						g2.setTransform(transform);
					}
				}
			}		
			
			anchorX=xOne+widthOne/2+120;
			for(int i=0;i<labels.size();i++)
			{
				OrderedName orderedNameOne=(OrderedName)labels.elementAt(i);
				if(orderedNameOne.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Digital")))
				{
					int index=new Integer(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()));
					int lineX=anchorX+index*6;								
					graphics.drawLine(lineX,yOne-5,lineX,yOne+15);			
					label=orderedNameOne.group;
					g2=(Graphics2D)graphics;	
					transform=g2.getTransform();
					g2.rotate(-Math.PI/2,lineX+4,yOne-6);
					g2.drawString(label,lineX+4,yOne-6);
					g2.setTransform(transform);
				}
			}	
			
			// The relay strip spans 343 px along the bottom edge, centred on the image.
			anchorX=xOne+widthOne/2-166;
			limitX=xOne+widthOne/2+177;												
			
			// 2 px above the bottom edge, with labels hanging below it.
			int anchorY=yOne+heightOne-2;							

			counterX=1;
			String openStr=Resources.getString("PhysicalViewCanvas.Normally_open");
			String commonStr=Resources.getString("PhysicalViewCanvas.Common");
			String closeStr=Resources.getString("PhysicalViewCanvas.Normally_Close");

			// `i` advances 15 on every third `count` (14 plus the loop's 1) and 6 otherwise, so
			// one relay takes 27 px; the loop ends after `count` 38, when `i` reaches 348.
			for(int i=anchorX,count=0;i<limitX;i++,count++)
			{
				// Only the last three steps, 36 to 38, set a fixed supply label; earlier steps
				// leave `label` unused.
				if(count==36)label=Resources.getString("PhysicalViewCanvas.24V");
				else
				if(count==37)label=Resources.getString("PhysicalViewCanvas.24VGround");						
				else
				if(count==38)label=Resources.getString("PhysicalViewCanvas.Earth");
				FontMetrics fm=graphics.getFontMetrics();
				
				if(count%3==0)
				{
					// From the eighth relay on, `count` 21, positions shift 3 px left for the rest
					// of the strip.
					if(count==21)
						i=i-3;
					if(count<35)
						i=i+14;
					else
						i=i+14;
				}
				else
					i=i+5;
				
				g2=(Graphics2D)graphics;
				transform=g2.getTransform();

				// every third step up to 35 holds one relay with its open, common and closed contacts
				if((count%3==0)&&(count<35))
				{
					// `counterX` runs 1 to 12 across `count` 0 to 33 and is matched as text
					// against the relay number after the last space.
					for(int j=0;j<labels.size();j++)
					{
						OrderedName orderedNameOne=(OrderedName)labels.elementAt(j);
						if(orderedNameOne.sortName.startsWith(Resources.getString("PhysicalViewCanvas.Relay")))
						{
							if(orderedNameOne.sortName.substring(orderedNameOne.sortName.lastIndexOf(" ")+1,orderedNameOne.sortName.length()).equalsIgnoreCase(new Integer(counterX).toString()))
							{
								String relayLabel=orderedNameOne.group;
								graphics.drawLine(i,anchorY-11,i,anchorY+7);
								// The open, common and closed contacts are drawn at `i`, `i`+6 and
								// `i`+12, which covers the two following steps that draw nothing.
								g2.rotate(-Math.PI/2,i+2,anchorY+9+fm.stringWidth(openStr));
								g2.drawString(openStr,i+2,anchorY+9+fm.stringWidth(openStr));
								g2.setTransform(transform);
								graphics.drawLine(i+6,anchorY-11,i+6,anchorY+7);
								g2.rotate(-Math.PI/2,i+8,anchorY+9+fm.stringWidth(commonStr));
								g2.drawString(commonStr,i+8,anchorY+9+fm.stringWidth(commonStr));
								g2.setTransform(transform);
								graphics.drawLine(i+12,anchorY-11,i+12,anchorY+7);
		
								g2.rotate(-Math.PI/2,i+14,anchorY+9+fm.stringWidth(closeStr));
								g2.drawString(closeStr,i+14,anchorY+9+fm.stringWidth(closeStr));
								g2.setTransform(transform);
								// The relay name is centred on the common contact, placed below
								// the contact labels by the width of the open label.
								g2.rotate(-Math.PI/2,i+8,anchorY+18+fm.stringWidth(openStr)+fm.stringWidth(relayLabel));
								g2.drawString(relayLabel,i+8,anchorY+18+fm.stringWidth(openStr)+fm.stringWidth(relayLabel));
								g2.setTransform(transform);
		
								// Only the first entry with a matching relay number is drawn.
								break;
							}
						}
					}			
					counterX++;
				}

				// Counts 36, 37 and 38 each draw one supply terminal with the label set at the top
				// of this iteration.
				if(count>35)										
				{
					graphics.drawLine(i-2,anchorY-11,i-2,anchorY+7);
					g2.rotate(-Math.PI/2,i+2,anchorY+9+fm.stringWidth(label));
					g2.drawString(label,i+2,anchorY+7+fm.stringWidth(label));
					g2.setTransform(transform);
				}									
			}
			g2.setTransform(transform);
		}
	}

}
