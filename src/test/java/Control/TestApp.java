package Control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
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

    /** The components of this type inside c, depth first. */
    static List<Component> find(Container c, Class<?> type) {
        List<Component> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                out.add(k);
            }
            if (k instanceof Container) {
                out.addAll(find((Container) k, type));
            }
        }
        return out;
    }

    /** The showing window of this type, waited for up to 10 s. */
    static <T extends Window> T await(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
