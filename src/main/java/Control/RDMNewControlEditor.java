/*
 * Runs the editor either from main or as an applet through init, which hands control to
 * RDMSplashWindow.launchApplet.
 */
package Control;

import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JDialog;

/**
*
* Main applet class
* main() checks the language/locale settings; init() starts RDMControlEditor
*/

public class RDMNewControlEditor extends JApplet {


	private static LanguageDialog ld;

	public static void main(String[] arg) {

		JDialog.setDefaultLookAndFeelDecorated(true);

		ld = new LanguageDialog();
		// An optional first argument becomes the locale code; without one it is null.
		if (arg.length > 0) {
			ld.localeCode = arg[0];
		} else {
			ld.localeCode = null;
		}

		String pContent;
		String fileName = "resources/RDMGuiControlEditorProperties.properties";
		Properties p = Resources.loadProperties(fileName);
		pContent = (String) p.get("TDB_LANG");
		String pContent2 = (String) p.get("TDB_LOCALE");

		// Both tests ignore case. A missing key yields null, which simply fails the test, so
		// showOrApply(false) is called.
		if ("xx".equalsIgnoreCase(pContent) || "XX".equalsIgnoreCase(pContent2)) {
			ld.showOrApply(true);
		} else {
			ld.showOrApply(false);
		}
		RDMSplashWindow.dismissSplash();
	}

	/**
	 * starts RDMControlEditor through RDMSplashWindow
	 */
	public void init() {
		RDMSplashWindow.launchApplet("Control.RDMControlEditor", this);
	}
}
