package Control;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * JTextField with a configurable maximum character limit and invalid
 * character filtering. Also removes forbidden characters on focus loss.
 *
 * @see LimitedTextArea
 */
public final class LimitedTextField extends JTextField implements FocusListener, KeyListener {

	/** Default constructor - max 16 characters. */
	public LimitedTextField() { super(); init(); }
	/** Constructs a text field initialized with the specified text. */
	public LimitedTextField(String text) { super(text); init(); }
	/** Constructs a text field with the given initial text and character limit. */
	public LimitedTextField(String text, int nc) { super(text); init(); maxLength = nc; }
	/** Constructs a text field with the given text, character limit, and invalid character list. */
	public LimitedTextField(String text, int nc, String ic) { super(text); init(); maxLength = nc; invalidChars = ic; }

	/** Maximum number of characters allowed in this field. */
	private int maxLength = 16;
	/** Characters forbidden from user input. */
	private String invalidChars = null;

	/**
	 * Constructors assign maxLength and invalidChars after this call, so their arguments override
	 * the default of 16 and the resource list.
	 */
	private void init() {
		try {
		// A failed lookup leaves invalidChars null unless a constructor supplies one; focusLost
		// then throws.
		invalidChars = Resources.getString("character.invalid");
		} catch(Exception ex) { }
		this.addKeyListener(this);
		this.addFocusListener(this);
	}

	/**
	* Invoked when a key has been typed.
	* This event occurs when a key press is followed by a key release.
	*/
	@Override
	public final void keyTyped(KeyEvent e) {
		Character badChar;

		int key = e.getKeyCode();
		char c = e.getKeyChar();
		badChar = new Character(c);

		getSelectionStart();
		getSelectionEnd();

		// The length term stands apart from the character checks, so listed characters are refused
		// even below the limit; a selection lifts the limit because typing replaces it.
		if((getText().length() >= maxLength && key != 8 && this.getSelectedText()==null &&
		key != 127 && key != 35 && key != 37 && key != 39 && key != 16) ||
		c == '<' || c =='>' || c =='&' || c =='/' || c =='\\' || c == '%' ||
		(invalidChars!=null && invalidChars.contains(Character.toString(badChar.charValue()))) ){
			// Backspace, Delete, End, left/right arrows and Shift need to pass!
			e.consume();
		}
	}

	/**
	* Invoked when a key has been pressed.
	*/
	@Override
	public final void keyPressed(KeyEvent e) {
		// The same filter runs on press and release, so each stage of a keystroke can be consumed.
		Character badChar;

		int key = e.getKeyCode();
		char c = e.getKeyChar();
		badChar = new Character(c);

		getSelectionStart();
		getSelectionEnd();

		if((getText().length() >= maxLength && key != 8 && this.getSelectedText()==null &&
		key != 127 && key != 35 && key != 37 && key != 39 && key != 16 &&
		c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c) && !e.isControlDown() && !e.isMetaDown()) ||
		c == '<' || c =='>' || c =='&' || c =='/' || c =='\\' || c == '%' ||
		(invalidChars!=null && invalidChars.contains(Character.toString(badChar.charValue()))) ){
			// Backspace, Delete, End, left/right arrows and Shift need to pass!
			e.consume();
		}
	}

	/**
	* Invoked when a key has been released.
	*/
	@Override
	public final void keyReleased(KeyEvent e) {
		Character badChar;

		int key = e.getKeyCode();
		char c = e.getKeyChar();
		badChar = new Character(c);

		getSelectionStart();
		getSelectionEnd();

		if((getText().length() >= maxLength && key != 8 && this.getSelectedText()==null &&
		key != 127 && key != 35 && key != 37 && key != 39 && key != 16) ||
		c == '<' || c =='>' || c =='&' || c =='/' || c =='\\'  || c == '%' ||
		(invalidChars!=null && invalidChars.contains(Character.toString(badChar.charValue()))) ){
			// Backspace, Delete, End, left/right arrows and Shift need to pass!
			e.consume();
		}
	}

	/**
	 * Invoked when a component gains the keyboard focus.
	 */
	@Override
	public final void focusGained(FocusEvent e) { }
	/**
	 * Invoked when a component loses the keyboard focus.
	 */
	@Override
	public final void focusLost(FocusEvent e) {
		// init registers this field as its own focus listener, so the source is expected to be
		// this field.
		JTextField field = (JTextField)e.getSource();
		String modifiedText = "";
		char cl[];
		Character c;
		cl = field.getText().toCharArray();  // array of characters
		for(int i = 0; i < cl.length; i++) {  // prune out any remaining illegal text, e.g. dropping onto it
			c = new Character(field.getText().toCharArray()[i]);
			// Only characters in invalidChars are pruned, including ones pasted or dropped in; the
			// hard-coded characters refused while typing are kept, and maxLength is not enforced
			// here.
			if(!invalidChars.contains(Character.toString(c.charValue()))) {
				modifiedText += field.getText().substring(i, i+1);
			}
		}
		// Text is replaced even when nothing was removed.
		setText(modifiedText);  // fill with string stripped of illegal characters
	}
}
