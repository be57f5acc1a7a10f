package Control;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JWindow;

public class RDMSplashWindow extends JWindow {
	// set it to true as soon as paint has been called once
	private boolean painted;

	public RDMSplashWindow() {
		super();
	}

	// Override update so it doesn't fill with the background color. 
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * The painted flag ensures that threads waiting on this window's monitor are woken only once,
	 * on the first paint.
	 */
	public void paint(Graphics g) {
		g.drawImage(null, 0, 0, this);
		if (!painted) {
			painted = true;
			synchronized (this) {
				notifyAll();
			}
		}
	}

	public static void dismissSplash() {
	}

	/**
	 * instantiates the given applet class, places it in the page's applet and calls its init()
	 * @param appletClass Class, that should be started
	 * @param page the applet the page started; the new applet reads the page's parameters and
	 * code base through it
	 */
	public static void launchApplet(String appletClass, final JApplet page) {
		// The class needs an accessible no-argument constructor and must be a JApplet. init() is
		// called directly. Any failure is rethrown as InternalError with the cause kept.
		try {
			Class c = Class.forName(appletClass);
			JApplet applet = (JApplet) c.newInstance();
			applet.setStub(new AppletStub() {
				public boolean isActive() { return page.isActive(); }
				public URL getDocumentBase() { return page.getDocumentBase(); }
				public URL getCodeBase() { return page.getCodeBase(); }
				public String getParameter(String name) { return page.getParameter(name); }
				public AppletContext getAppletContext() { return page.getAppletContext(); }
				public void appletResize(int width, int height) { page.resize(width, height); }
			});
			page.add(applet);

			//start init()-method of the applet
			applet.init();
		} catch (Exception e) {
			InternalError ie = new InternalError(Resources.getString("RDMSplashWindow.InternalError"));
			ie = (InternalError) ie.initCause(e);
			throw ie;
		}
	}
}
