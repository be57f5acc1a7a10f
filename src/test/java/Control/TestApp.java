package Control;

import javax.swing.SwingUtilities;

/** Starts the editor once per test run, the way main() does after the language is known. */
final class TestApp {

    private TestApp() {
    }

    static synchronized void start() throws Exception {
        if (RDMControlEditor.frame == null) {
            SwingUtilities.invokeAndWait(() -> RDMControlEditor.startApplication(new String[] {"en", "GB"}, new LanguageDialog()));
        }
    }

    /** Runs the code on the event thread and waits for it. */
    static void onEdt(Runnable code) throws Exception {
        SwingUtilities.invokeAndWait(code);
    }
}
