package Control;

import com.sun.pdfview.Flag;
import com.sun.pdfview.PDFPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

import javax.swing.JPanel;

/**
 * <code>PdfPageView</code> displays a PDF page.
 */
public final class PdfPageView extends JPanel
		 implements MouseListener, MouseMotionListener,
		ImageObserver {
	private Image image;
	 private PDFPage page;
	 private boolean stale = false;
	 /**
	  * After setPage, this maps panel pixels back to page space (the inverse of the initial
	  * transform). If inversion fails, it keeps the forward transform.
	  */
	 private AffineTransform transform;
	 /**
	  * This is where paint last drew the image; imageUpdate offsets partial repaints by it.
	  */
	 private int offsetX, offsetY;
	 private Rectangle2D pageBounds;
	 /**
	  * This is the clip of the render in progress; stop() needs it to cancel that render.
	  */
	 private Rectangle2D lastPageBounds;
	 /**
	  * This is the size of the current render. It is null until the first render, and while null,
	  * setPage skips stop().
	  */
	 private Dimension pageSize;
	 /**
	  * Cleared by every setPage, and set by imageUpdate once rendering finishes, aborts or fails.
	  */
	 private Flag imageLoaded = new Flag();
	 private Rectangle selection;
	 private int pressX, pressY;;



	 /**
		  * Create a PdfPageView with no page set
	  */
	 public PdfPageView() {
		 setPreferredSize(new Dimension(800, 600));
	    setFocusable(true);
	    addMouseListener(this);
	    addMouseMotionListener(this);
	  }
	  
	  
	  /**
	   * Sets the page to draw and starts rendering it at the panel's size.
	   */
	  public final synchronized void setPage(PDFPage page) {
		  // stop() must get the same width, height and clip that started the rendering.
		  if (this.page != null && this.pageSize != null) {
		      // cancel the old page's rendering now
		      this.page.stop(this.pageSize.width,
				     this.pageSize.height,
				     lastPageBounds);
		    }
		  
		  this.page = page;

	    // did we just clear the page?
	    if (page == null) {
	    	this.image = null;
	      this.pageBounds = null;
	      this.transform = null;

	      this.repaint();
	      return;
	    }
	    
	    // reset our image stuff
	    this.imageLoaded.clear();
	    // Before layout, both dimensions are 0. The page is stored, but no image is started.
	    Dimension d = this.getSize();
	    // handle the case where we're not ready
	    if (d.width + d.height == 0) {
	      return;
	    }

	    Rectangle2D clip = this.pageBounds;
	    // see if we're viewing just a selection of the page. If
	    // so, then use that as the new clip bounds
	    if (this.pageBounds != null && this.transform != null) {
	    	clip = this.transform.createTransformedShape(this.pageBounds).
		  	getBounds2D();
	    }

	    // calculate the size to use when rendering
	    Dimension renderSize = page.getUnstretchedSize(d.width, d.height,
							   clip);

	    // start rendering the page image
	    Image render = page.getImage(renderSize.width, renderSize.height,
					 clip, this);


	    // stash the results of all this work
	    this.image = render;
	    // The transform is inverted so that panel coordinates can be mapped back onto the page.
	    this.transform = page.getInitialTransform(renderSize.width,
						      renderSize.height,
						      clip);
	    try {
	      this.transform = this.transform.createInverse();
	    } catch (NoninvertibleTransformException e) {
	      	System.out.println(Resources.getString("common.page_transform"));
	      e.printStackTrace();
	    }

	    // These two values are recorded so that the next setPage can stop this render.
	    this.lastPageBounds = clip;
	    
	    this.pageSize = renderSize;

	    this.repaint();
	  }
	  
	  private synchronized void reset() {
	  }
	  
	public void paint(Graphics g) {
	    Dimension d = this.getSize();
	    // use my background color, not theirs
	    g.setColor(getBackground());
	    g.fillRect(0, 0, getWidth(), getHeight());
	    if (this.image == null) {
	      	g.setColor(Color.black);
	      	g.drawString("No page selected", getWidth() / 2 - 30, getHeight()/2);

	    } else {
	      // image paint
	      int w = this.image.getWidth(null);
	      int h = this.image.getHeight(null);
	      // The image is anchored to the bottom-right corner. For example, a 800x600 panel and a
	      // 800x450 image draw at (0, 150).
	      this.offsetX = (d.width - w);
	      this.offsetY = (d.height - h);

	      // the image fits if one side matches the panel and the other is not larger
	      if (((w == d.width) && (h <= d.height))
	    		  || ((h == d.height) && (w <= d.width))) {
		      g.drawImage(this.image,
					       this.offsetX,
					       this.offsetY, this);
	      } else {
		// the image does not fit the panel: render the page again and cross out the area
		reset();
		// A size mismatch, such as after a resize, re-renders at the current size. setPage
		// repaints, so the red cross shows only until an image of fitting size is painted.
		if (this.page != null) {
			setPage(this.page);
		}


		g.setColor(Color.red);
		g.drawLine(0, 0, getWidth(), getHeight());
		g.drawLine(0, getHeight(), getWidth(), 0);
	      }
	    }


	    // draw our selection
	    if (this.selection != null) {
	      g.setColor(Color.red);
	      g.drawRect(selection.x, selection.y,
			 selection.width, selection.height);
	    }
	  }
	  
	  /** an update from the page image rendering process. Repaints the
	   *  updated part of the image and records when loading has finished.
	   */
	  public final boolean imageUpdate(Image img,
				     int flags,
				     int x, int y,
				     int w, int h) {
	    // Partial updates are repainted at the image's on-screen offset. Returning false tells the
	    // producer, per the ImageObserver contract, that no more updates are wanted.
	    Dimension d = this.getSize();

	    // see if we can use the incremental display
	    if ((flags & (SOMEBITS | ALLBITS)) != 0) {
	      // flush the image portion
	      this.repaint(x+this.offsetX, y+this.offsetY, w, h);
	    }

	    // see if the image is done
	    if ((flags & (ABORT | ERROR | ALLBITS)) != 0) {
	      this.imageLoaded.set();
	      return false;
	    } 
	      return true;
	    
	  }	
	  
	public final void mouseClicked(MouseEvent evt) { }
	public final void mouseEntered(MouseEvent evt) { }
	public final void mouseExited(MouseEvent evt) { }
	public final void mousePressed(MouseEvent evt) {
	    this.pressX = evt.getX();
	    this.pressY = evt.getY();
	  }
	  public final void mouseReleased(MouseEvent evt) {
		  this.selection = null;
	  }
	  public final void mouseDragged(MouseEvent evt) { }
	  public final void mouseMoved(MouseEvent evt) { }
		  
}
