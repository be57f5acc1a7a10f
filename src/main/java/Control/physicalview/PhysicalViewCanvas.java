/*
 * A Swing panel that, when built, loads a fixed set of board pictures from classpath resources and
 * groups its entries into pages. The constructor stores each picture in its own field through
 * loadImage, then creates empty vectors and calls loadIoBlocks. Next it counts pages of five,
 * sorts the entries into five-item sublists, and sets the panel width to one canvasSize cell per
 * channel that buildChannelList returns.
 */
package Control.physicalview;
import Control.Resources;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

public class PhysicalViewCanvas extends JPanel{

	/**
	 * Size of one channel cell; the panel width is this width times the channel count.
	 */
	private Dimension canvasSize;
	private BufferedImage bufferedImage;
	
	private Image ioImage;
	private Image backgroundImage;
	private Image contactImage;
	private Image alarmImage;
	private Image controllerImage;
	private Image fixedImage;
	private Image intuitiveStepperV2Image;
	private Image intuitiveIoImage;
	private Image iconImage;
	private Image earthImage;
	private Image backgroundImage2;
	private Image labelImage;
	private Image firstPanelImage;
	private Image mercuryVinOutImage;
	private Image mercury3ProbeImage;
	private Image mercury3PulseImage;
	private Image connectorImage;
	private Image mercury4PulseImage;
	private Image sensorImage;
	private Image mercuryMaInOutImage;
	private Image alarmImage2;
	private Image labelImage2;
	private Image mercuryVOutImage;
	private Image extraImage;
	private Image ioBoardImage;
	private Image disabledImage;
	private Image moduleImageLargeA;
	private Image currentMonitorImage;
	private Image groundImage;
	private Image analogIoImage;
	private Image digitalIoImage;
	
		
	private Vector channelList = null;
	
	private Vector channelEntries = null;
	private Vector connections = null;
	
	private int anchorX;	
	private int limitX;
	
	
	/**
	 * Read by countPages and by the paging check; loadIoBlocks is the only call between its
	 * creation and that count.
	 */
	private Vector entries = null;
	
	// entries split into groups of at most five
	private List pages;
	/**
	 * Holds the page count from countPages, so 12 entries give 3.
	 */
	private int groupOffset = 0;

	public PhysicalViewCanvas(Dimension canvasSize) {
		super();
		controllerImage = this.loadImage(Resources.getString("PhysicalViewCanvas.intuitiveImage"));
		fixedImage = this.loadImage(Resources.getString("PhysicalViewCanvas.intuitiveV2Image"));
		intuitiveStepperV2Image = this.loadImage(Resources.getString("PhysicalViewCanvas.intuitiveStepperV2Image"));
		intuitiveIoImage = this.loadImage(Resources.getString("PhysicalViewCanvas.intuitiveioImage"));
		iconImage = this.loadImage(Resources.getString("PhysicalViewCanvas.intutiveStepperImage"));
		earthImage = this.loadImage(Resources.getString("PhysicalViewCanvas.intuitive48input"));
		
		firstPanelImage = this.loadImage(Resources.getString("PhysicalViewCanvas.Mercury"));
		mercuryVinOutImage = this.loadImage(Resources.getString("PhysicalViewCanvas.MercuryVinOut"));
		mercury3ProbeImage = this.loadImage(Resources.getString("PhysicalViewCanvas.Mercury3probe"));
		mercury3PulseImage = this.loadImage(Resources.getString("PhysicalViewCanvas.Mercury3pulse"));
		connectorImage = this.loadImage(Resources.getString("PhysicalViewCanvas.MercuryVin"));
		mercury4PulseImage = this.loadImage(Resources.getString("PhysicalViewCanvas.Mercury4pulse"));
		sensorImage = this.loadImage(Resources.getString("PhysicalViewCanvas.MercuryVinProbe"));
		mercuryMaInOutImage = this.loadImage(Resources.getString("PhysicalViewCanvas.MercurymAInOut"));
		alarmImage2 = this.loadImage(Resources.getString("PhysicalViewCanvas.MercurymAInProbe"));
		labelImage2 = this.loadImage(Resources.getString("PhysicalViewCanvas.MercurymAOut"));
		mercuryVOutImage = this.loadImage(Resources.getString("PhysicalViewCanvas.MercuryVOut"));
		
		ioImage = this.loadImage(Resources.getString("PhysicalViewCanvas.physicalImage"));
		backgroundImage = this.loadImage(Resources.getString("PhysicalViewCanvas.stepperImage"));
		contactImage = this.loadImage(Resources.getString("PhysicalViewCanvas.input48Image"));
		
		alarmImage = this.loadImage(Resources.getString("PhysicalViewCanvas.plantioImage"));
		extraImage = this.loadImage(Resources.getString("PhysicalViewCanvas.dmTouchNowings2"));
		
		ioBoardImage = this.loadImage(Resources.getString("PhysicalViewCanvas.IOBoardF"));
		disabledImage = this.loadImage(Resources.getString("PhysicalViewCanvas.probe12"));
		moduleImageLargeA = this.loadImage(Resources.getString("PhysicalViewCanvas.relayBoardF"));
		groundImage = this.loadImage(Resources.getString("PhysicalViewCanvas.statusBoardF"));
		
		labelImage = this.loadImage(Resources.getString("PhysicalViewCanvas.intutivestepperB"));
		// This path is a literal, while every other picture path is looked up through
		// Resources.getString.
		currentMonitorImage = this.loadImage("icons/PR0626_Current_MonitorImg.jpg");
		analogIoImage = this.loadImage(Resources.getString("PhysicalViewCanvas.plant5Relay4Aout.jpg"));
		backgroundImage2 = this.loadImage(Resources.getString("PhysicalViewCanvas.xlTouch"));
		digitalIoImage = this.loadImage(Resources.getString("PhysicalViewCanvas.plant5Relay4Aout.jpg"));		
	
		this.canvasSize = canvasSize;
		
	
		
		// These vectors are made before loadIoBlocks runs, so none of them is null at that point.
		channelEntries = new Vector();
		connections = new Vector();
		entries = new Vector();
	
		
		
		loadIoBlocks();
		groupOffset = countPages();
		// With no entries, pages is never assigned and stays null.
		if (entries.size()>0) {
			Vector vector = collectEntries();
			// Collections.sort uses natural ordering, so every element must be Comparable or it
			// throws ClassCastException.
			Collections.sort(vector);
			pages = new ArrayList();
			// For 12 sorted entries this adds subList views [0,5), [5,10) and [10,12). The views
			// are backed by the local vector, not copied.
			for(int i=0; i<vector.size(); i+=5) {
				int max = Math.min(i+5, vector.size());
				pages.add(vector.subList(i, max));
			}
		}
		
		Vector vector = this.buildChannelList();
		
		// For a 300-pixel cell and 4 channels the panel is 1200 wide. An empty channel list gives
		// width 0.
		this.setSize(canvasSize.width*vector.size(), canvasSize.height);
		
	}
	
	private int countPages() {
		// Dividing by 5.0 as a double lets ceil round a partial page up, so 12 entries give 2.4
		// and then 3. Integer division would give 2.
		double pageFraction = (double)(entries.size())/5.0;
		int m = (int)Math.ceil(pageFraction);
		return m;
	}


	

	
	private Image loadImage(String image) {

		Image retVal = null;

		// getResourceAsStream resolves a path without a leading slash against this class's
		// package. It returns null when the resource is absent, and the read below then throws
		// inside the try.
		InputStream is = getClass().getResourceAsStream(image);
        try {
            BufferedInputStream buf = new BufferedInputStream(is);
             // At most 100000 bytes of the resource are read into this array. createImage then
             // decodes the whole array.
             byte[] b = new byte[100000];
             buf.read(b, 0, 100000);

             // To read image from resources as byte array.
            retVal = Toolkit.getDefaultToolkit().createImage(b);
            // Create a tracker to wait for the image
            MediaTracker dummyObserver = new MediaTracker(this);

            // To load the image in memory.
            dummyObserver.addImage(retVal, 0);

            // Blocks until the image with ID 0 has finished loading or failed, so callers get a
            // fully loaded Image. An interrupt ends up in the catch.
            dummyObserver.waitForID(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned if an exception occurs before createImage, after its stack trace is
        // printed.
        return retVal;

    } 
	
	
}
