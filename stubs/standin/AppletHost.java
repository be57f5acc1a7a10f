/*
 * Applet host example. No registry serves an applet host for this Java, so this is the shortest
 * one that does the host's part (what the browser did with the controller's page) and no more:
 * a window creates the page's applet, hands it a stub with the page's parameters and the
 * controller's address as code base, and calls init and start.
 *
 * Start (the stand-in controller first, then the host with the code base and the page's
 * parameters as name=value):
 *   java -cp <classes> standin.ControllerStandIn 127.0.0.3 8093 1
 *   java -cp <classes> standin.AppletHost http://127.0.0.3:8093/ blockList=ControlEditorBlocks.xml program=1 filename=prog.tdb width=1400 height=900
 */
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JFrame;

public class AppletHost {

    /** Opens the window with the applet started; parameters as the page's applet tag gives them. */
    public static JFrame open(String appletClass, URL codeBase, Map<String, String> parameters) throws Exception {
        Applet applet = (Applet) Class.forName(appletClass).getDeclaredConstructor().newInstance();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return parameters.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { applet.setSize(width, height); }
        });
        JFrame frame = new JFrame(appletClass);
        frame.add(applet);
        frame.setSize(Integer.parseInt(parameters.getOrDefault("width", "1024")), Integer.parseInt(parameters.getOrDefault("height", "768")));
        frame.setVisible(true);
        applet.init();
        applet.start();
        frame.validate();
        return frame;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            parameters.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        open("Control.RDMNewControlEditor", new URL(args[0]), parameters).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
