package Control;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

/**
 * Multi-line text area that enforces a maximum character limit and
 * restricts input of unwanted characters (&lt; &gt; &amp; / \ %).
 */
public final class LimitedTextArea extends JTextArea implements KeyListener {

	/** Constructs a limited text area using the default constructor. */
	public LimitedTextArea() { super(); init(); }
	/** Constructs a limited text area with the specified text; rows and columns are fixed at 2 and 1. */
	public LimitedTextArea(String text, int r, int c) { super(text, 2, 1); init(); }

	/** Characters forbidden from user input. */
	private String invalidChars = null;

	/**
	 * If the lookup throws, invalidChars stays null and only the hard-coded characters are
	 * refused.
	 */
	private void init() {
		try {
		invalidChars = Resources.getString("character.invalid");
		} catch(Exception ex) { }
		this.addKeyListener(this);
	}

	/**
	 * Invoked when a key has been typed.
	 *
	 * @param e The KeyEvent object representing the key event
	 * @see java.awt.event.KeyEvent
	 */
	@Override
	public final void keyTyped(KeyEvent e) {
		Character badChar;

		int key = e.getKeyCode();
		char c = e.getKeyChar();
		badChar = new Character(c);

		// Because && binds tighter than ||, the 160-character limit, waived while text is
		// selected, is one term; listed and resource characters are refused at any length.
		if(getText().length() >= 160 && getSelectedText() == null &&
		key != 8 && key != 127 && key != 35 && key != 37 && key != 39 && key != 16 ||
		c == '<' || c =='>' || c == '&' || c == '/' || c == '\\' || c == '%' ||
		(invalidChars!=null && invalidChars.contains(Character.toString(badChar.charValue())))) {
			// Backspace, Delete, End, left/right arrows and Shift need to pass!
			e.consume();
		}
	}

	/**
	 * Invoked when a key has been pressed.
	 *
	 * @param ke The KeyEvent object representing the key event
	 * @see java.awt.event.KeyEvent
	 */
	@Override
	public final void keyPressed(KeyEvent ke) { }

	/**
	 * Invoked when a key has been released.
	 *
	 * @param ke The KeyEvent object representing the key event
	 * @see java.awt.event.KeyEvent
	 */
	@Override
	public final void keyReleased(KeyEvent ke) { }
}
