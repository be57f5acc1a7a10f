/*
 * Builds a fixed-size modal dialog that asks for a file name and a description, both prefilled
 * from the current document, and records how the user ended it. The constructor places every
 * component by absolute bounds, taking each rectangle from a Resources scaling call through static
 * RDMControlEditor fields. OK or Enter runs confirmInput, which fills fileName, description and
 * result, while Cancel sets result back to the cancel string. Closing the window only hides the
 * dialog. Because the dialog is modal, code that shows it resumes once any of these paths hides
 * it, and can then read the package-visible fields.
 */
package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Dialog for saving the current drawing as a custom block file with a description.
 */
public final class SaveAsCustomBlockDialog extends JDialog implements ActionListener, KeyListener
{

	private LimitedTextField    nameField;
    private LimitedTextArea     descriptionArea;
    /**
     * Set only by confirmInput, so it stays null until OK or Enter has been used at least once.
     */
    String                       fileName;
    String                       description;
    /**
     * Holds the OK or Cancel label string from Resources to tell the caller how the dialog ended.
     * It starts as Cancel, so a title-bar close, which never touches it, reads as a cancel.
     */
    String                       result = Resources.getString ("S.IDS_CANCEL");

    public SaveAsCustomBlockDialog (JFrame owner)
	{
        super (owner, Resources.getString ("SaveAsCustomBlockDialog.save_asTitle"), true);
        setTitle (Resources.getString ("SaveAsCustomBlockDialog.save_asTitle"));

        // The base width 230 and height 190 go into shared static RDMControlEditor fields. The two
        // resource strings parsed next are passed to setScaleFactors with them, in the order
        // width, its resource value, height, its resource value; new Integer throws
        // NumberFormatException if either string isn't a whole number.
        RDMControlEditor.iconSize    = 230;
        RDMControlEditor.gridX	    = 190;
        RDMControlEditor.menuIndex	= new Integer (Resources.getString ("SaveAsDialog.widthEng"));
        RDMControlEditor.menuCount	= new Integer (Resources.getString ("SaveAsDialog.heightEng"));
        Resources.setScaleFactors (RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        Resources.scaleSize (230, 190);
        // setSize reads the scaled size back from the same static fields, after scaleSize was
        // given 230 by 190. Every later scaleBounds/setBounds pair follows this pattern, so
        // nothing that changes those fields may run between the two calls of a pair.
        setSize (RDMControlEditor.iconSize, RDMControlEditor.gridX);
        setVisible (false);
        // With a null layout, each component appears only where its setBounds call places it.
        setLayout (null);
        setResizable (false);
        // Puts the dialog's corner 100 pixels left of and above the owner's centre. For an owner
        // at (0,0) sized 800 by 600, the corner lands at (300,200). getLocationOnScreen requires
        // the owner to be showing on screen.
        setLocation (owner.getLocationOnScreen ().x + owner.getSize ().width  / 2 - 100,
                     owner.getLocationOnScreen ().y + owner.getSize ().height / 2 - 100);

        nameField = new LimitedTextField ();
        // Key presses in the name field go to keyPressed, where Enter confirms.
        nameField.addKeyListener (this);
        Resources.scaleBounds (60, 30, 100, 20);
        nameField.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameField.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));

        String obfilePath = null;
        PageModel currentPage = RDMControlEditor.getCurrentDocument ();
        // When the current document has a file path, the name field gets the text before its first
        // dot, so report.v2.x becomes report. A path with no dot is used whole, and a null path
        // leaves the field empty.
        if ((obfilePath = currentPage.filePath) != null)
          if (obfilePath.indexOf (".") >= 0)
             nameField.setText (obfilePath.substring (0, obfilePath.indexOf (".")));
          else
             nameField.setText (obfilePath);

        // Shows the same resource suffix that confirmInput appends to the name.
        JLabel ext = new JLabel (Resources.getString ("drawingPane.tdb"));
	    ext.setFont (Resources.getFont (Resources.getString ("S.p12Font")));
        Resources.scaleBounds (161, 30, 40, 20);
        ext.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        JLabel filenameLabel = new JLabel (Resources.getString ("SaveAsCustomBlockDialog.Filename"));
        Resources.scaleBounds (10, 30, 45, 20);
        filenameLabel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    filenameLabel.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));

        this.descriptionArea = new LimitedTextArea ("", 2, 1);
        this.descriptionArea.addKeyListener (this);
        Resources.scaleBounds (20, 75, 180, 50);
        this.descriptionArea.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
	    this.descriptionArea.setFont (Resources.getFont (Resources.getString ("S.mediumFont")));
        // Prefills the description with the current document's own description.
        this.descriptionArea.setText (RDMControlEditor.getCurrentDocument ().description);

        TextLabelPanel desclab = new TextLabelPanel (Resources.getString ("SaveAsCustomBlockDialog.Description"));
        Resources.scaleBounds (10, 60, 200, 70);
        desclab.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        JButton ok = new JButton (Resources.getString ("S.IDS_OK"));
        Resources.scaleBounds (60, 140, 50, 20);
        ok.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        ok.addActionListener (this);

        JButton cancel = new JButton (Resources.getString ("S.IDS_CANCEL"));
        Resources.scaleBounds (120, 140, 50, 20);
        cancel.setBounds (RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        cancel.addActionListener (this);

  	    add (filenameLabel);
        add (nameField);
        add (ext);
	    add (this.descriptionArea);
	    add (desclab);
	    add (ok);
        add (cancel);

        // A title-bar close only hides the dialog through SaveAsDialogWindowListener, leaving
        // result, fileName and description as they were.
        addWindowListener (new SaveAsDialogWindowListener (this));
   }

	/**
	 * Marks the dialog as confirmed and copies out the entered name and description. The resource
	 * suffix is added only when the name doesn't already end with it, so pump becomes pump plus
	 * the suffix and an already suffixed name is kept unchanged. An empty name becomes the suffix
	 * alone.
	 */
	private void confirmInput ()
	{
		this.result = Resources.getString ("S.IDS_OK");
		this.fileName = nameField.getText ();
  	  if (! this.fileName.endsWith (Resources.getString ("drawingPane.tdb")))
  	  	this.fileName += Resources.getString ("drawingPane.tdb");
		this.description = this.descriptionArea.getText ();
	}

    //implements ActionListener
    public final void actionPerformed (ActionEvent e)
    {
        // The command is the button's label text, so it is matched against the same resource
        // strings the buttons were created with.
        String command = e.getActionCommand ();

        if (command.equals (Resources.getString ("S.IDS_OK")))
        {
			confirmInput ();
        }
        else
        {
            // Any command other than the OK label, including the Cancel button's, counts as a
            // cancel.
            this.result = Resources.getString ("S.IDS_CANCEL");
        }
        // Hiding ends the modal wait of whatever code showed the dialog.
        super.setVisible (false);
    }


   //implements KeyListener
    public final void keyTyped (KeyEvent e)
    {
    }

    public final void keyPressed (KeyEvent e)
    {
        int keyCode = 0;

        keyCode = e.getKeyCode ();
        // Enter in either the name field or the description area confirms and hides, exactly as OK
        // does.
        if (keyCode == KeyEvent.VK_ENTER)
        {
        	confirmInput ();
            super.setVisible (false);
        }
    }

    public final void keyReleased (KeyEvent e)
    {
    }
}
