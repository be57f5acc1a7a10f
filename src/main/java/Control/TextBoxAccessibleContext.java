package Control;

import javax.swing.JComponent;

/**
 * This class implements accessibility support for the <code>TextBoxComponent</code> class.
 */
public final class TextBoxAccessibleContext extends JComponent.AccessibleJComponent {

    /**
     * Constructs a TextBoxAccessibleContext
     *
     * @param textBoxComponent
     *	the <code>TextBoxComponent</code> whose context is to be set
     */
    protected TextBoxAccessibleContext(TextBoxComponent textBoxComponent) {
        // AccessibleJComponent is an inner class of JComponent, so it must be constructed against
        // the owning component instance.
        textBoxComponent.super();
    }
}
