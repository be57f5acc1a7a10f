package Control;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPasswordField;

/**
 * Masked password field
 */
public final class MaskedPasswordField extends JPasswordField implements KeyListener {

    private int columns = 32;


    /**
     * Public constructor
     */

    public MaskedPasswordField() {
        super();
        // Every typed character is shown as '*', but getPassword() still returns the real text.
        super.setEchoChar('*');
    }

    /**
     * Invoked when a key has been typed.
     *
     * @param e KeyEvent
     */
    @Override
    public final void keyTyped(KeyEvent e) {
    }

    /**
     * Invoked when a key has been pressed.
     *
     * @param e KeyEvent
     */
    @Override
    public final void keyPressed(KeyEvent e) {
    }

    /**
     * Invoked when a key has been released.
     *
     * @param e KeyEvent
     */
    @Override
    public final void keyReleased(KeyEvent e) {
    }

}
