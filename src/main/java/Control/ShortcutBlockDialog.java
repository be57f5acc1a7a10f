/*
 * Dialog for editing a shortcut block. Two radio buttons pick receiver or producer. A receiver's
 * name is typed into a text field, and a producer's name is chosen from a combo of existing
 * receiver names; only one of these two widgets sits in the panel at a time. Each
 * Resources.scaleBounds or scaleSize call is followed by a setBounds or setSize that reads
 * RDMControlEditor's static tabWidth, tabHeight, iconSize and gridX. On OK or Enter, commit
 * applies the type and then the name, rolls the type back if naming fails, rebuilds the connector,
 * adopts any signal mapped to the name, and asks the drawing pane to resolve duplicate names.
 */
package Control;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class ShortcutBlockDialog extends BlockNameDialog
    implements ItemListener {

    /**
     * Unscaled dialog height; the content panel is 37 units shorter (155 - 37 = 118).
     */
    private int dialogHeight = 155;
    /**
     * Builds the fixed layout and fills the combo once; the widget added to the panel matches the
     * block's type at construction.
     */
    public ShortcutBlockDialog (JFrame f, ShortcutReceiverBlock b) {
        super (f, b);
        // Design-time width and height (310 x 155), together with the localized width and height
        // from resources, are stored in shared static fields and then handed to setScaleFactors.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        // new Integer throws NumberFormatException if either resource string is not a whole
        // number.
        RDMControlEditor.menuIndex = new Integer(Resources.getString("ShortcutBlockDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("ShortcutBlockDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize,
                              RDMControlEditor.menuIndex,
                              RDMControlEditor.gridX,
                              RDMControlEditor.menuCount);
        // Clears whatever the superclass placed in contentPanel before this dialog adds its own
        // widgets.
        contentPanel.removeAll ();
        // Panel rectangle in design units: at (2, 2), 296 wide and 118 high.
        Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
        contentPanel.setBounds ( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleSize(310, dialogHeight);
        setSize ( RDMControlEditor.iconSize, RDMControlEditor.gridX);
        JLabel nameLabel = new JLabel(Resources.getString("ShortcutBlockDialog.Name"));
        ShortcutReceiverBlock s = (ShortcutReceiverBlock) b;
        // The text field starts out holding the block's current name.
        nameField2 = new LimitedTextField(s.name, 32);
        nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        Resources.scaleBounds(20, 10, 40, 20);
        nameLabel.setBounds ( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                              RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(70, 10, 215, 20);
        nameField2.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                              RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameField2.setBorder(BorderFactory.createMatteBorder(1,1,1,1,
                                                             Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        producerCombo = new JComboBox();
        // Same rectangle as the name field, because only one of the two is ever in the panel.
        Resources.scaleBounds(70, 10, 215, 20);
        producerCombo.setBounds( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        producerCombo.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        // Fills the combo now so it has items before the dialog is first shown; setVisible refills
        // it on every show.
        applyName();
        TextLabelPanel typeLabel = new TextLabelPanel(Resources.getString("ShortcutBlockDialog.Type"));
        Resources.scaleBounds(10, 35, 275, 43);
        typeLabel.setBounds ( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                              RDMControlEditor.iconSize, RDMControlEditor.gridX);
        typeLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

        receiverButton = new JRadioButton(Resources.getString("ShortcutBlockDialog.Receiver"), false);
        receiverButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        receiverButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(66, 50, 80, 20);
        receiverButton.setBounds ( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                   RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Both buttons report to itemStateChanged, which swaps the name widget.
        receiverButton.addItemListener(this);
        // Producer starts selected, but setVisible resets both buttons from the block's type.
        producerButton = new JRadioButton(Resources.getString("ShortcutBlockDialog.Producer"), true);
        producerButton.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        producerButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(161, 50, 80, 20);
        producerButton.setBounds ( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                   RDMControlEditor.iconSize, RDMControlEditor.gridX);
        producerButton.addItemListener(this);
        // The group keeps the two choices mutually exclusive.
        ButtonGroup g = new ButtonGroup ();
        g.add(receiverButton);
        g.add(producerButton);
        receiverButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        producerButton.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        JButton cmdOK = new JButton(Resources.getString("S.IDS_OK"));
        Resources.scaleBounds(60, 88, 70, 20);
        cmdOK.setBounds ( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                          RDMControlEditor.iconSize, RDMControlEditor.gridX);
        cmdOK.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        // Both buttons go to actionPerformed, which tells them apart by their label text.
        cmdOK.addActionListener ( this);
        JButton cmdCancel = new JButton(Resources.getString("S.IDS_CANCEL"));
        Resources.scaleBounds(175, 88, 70, 20);
        cmdCancel.setBounds ( RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                              RDMControlEditor.iconSize, RDMControlEditor.gridX);
        cmdCancel.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cmdCancel.addActionListener ( this);

        contentPanel.add(receiverButton);
        contentPanel.add(producerButton);
        contentPanel.add(typeLabel);
        contentPanel.add(nameLabel);
        contentPanel.add(cmdOK);
        contentPanel.add(cmdCancel);
        ShortcutReceiverBlock s2 = (ShortcutReceiverBlock) b;
        // A block whose type is not producer gets the text field, the same as a receiver.
        if (s2.getType().equals(Resources.getString("S.IDS_SHORTCUT_PRODUCER")))
            contentPanel.add(producerCombo);
        else
            contentPanel.add(nameField2);
    }

    /**
     * Showing refreshes the combo, loads the block's name into both widgets, and switches the
     * buttons and the panel widget to the block's current type; hiding just delegates.
     */
    public void setVisible (boolean f) {
        if (f) {
            applyName();
            // Any exception here is swallowed, so the dialog still opens.
            try {
                Block b = block;
                // For a non-editable combo, a name that is not among the items leaves the
                // selection unchanged.
                producerCombo.setSelectedItem(b.name);
                nameField2.setText(b.name);
            } catch (Exception e) { }
            ShortcutReceiverBlock sb = (ShortcutReceiverBlock) block;
            if (sb.getType().equals(Resources.getString("S.IDS_SHORTCUT_PRODUCER"))) {
                producerButton.setSelected(true);
                receiverButton.setSelected(false);
                // Removing a component the panel does not hold has no effect, and adding one it
                // already holds only re-adds it.
                contentPanel.remove(nameField2);
                contentPanel.add(producerCombo);
            } else {
                receiverButton.setSelected(true);
                producerButton.setSelected(false);
                contentPanel.remove(producerCombo);
                contentPanel.add(nameField2);
            }
            super.setVisible(true);
        } else
            super.setVisible(false);
    }


    /**
     * Rebuilds the combo from PageModel.getShortcutReceivers(), keeping only blocks whose type is
     * receiver, sorted without regard to case.
     */
    private void applyName () {
        producerCombo.removeAllItems();
        /* collect the names of the existing shortcut receivers */
        RDMControlEditor.getCurrentDocument();
        Vector shortcuts = PageModel.getShortcutReceivers();
        // Holds at most 10000 names; count tracks how many slots are filled.
        String [] prodNames = new String[10000];
        int count = 0;
        for (int i = 0; i < shortcuts.size(); i++) {
            ShortcutReceiverBlock b = (ShortcutReceiverBlock) shortcuts.elementAt(i);
            Block b2 = (Block) b;
            // Blocks of producer type in that list are skipped.
            if (b.getType().equals(Resources.getString("S.IDS_SHORTCUT_RECEIVER")))  {
                ShortcutReceiverBlock sb = (ShortcutReceiverBlock) b2;
                prodNames[count++] = b2.name;
                }
        }

        /* sort it case-insensitively */
        for (int i = 0; i < count - 1; i++) {
           // Selection sort over the first count entries: each pass finds the smallest remaining
           // name ignoring case and swaps it into position i. Example: ["beta", "Alpha", "gamma"]
           // becomes ["Alpha", "beta", "gamma"].
           int jmin = i;
           String min = prodNames[i];
           for (int j = i + 1; j < count; j++) {
               String n = prodNames[j];
               if (min.toLowerCase().compareTo(n.toLowerCase()) > 0) {
                  jmin = j;
                  min = n;
               }
           }
           if (jmin != i) {
              String tmp = prodNames[i];
              prodNames[i] = prodNames[jmin];
              prodNames[jmin] = tmp;
           }
        }

        producerCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        for (int i = 0; i < count; i++) {
            producerCombo.addItem ( prodNames [i]);
        }
    }

    /**
     * OK commits, while Cancel or any other command only hides the dialog. The button text must
     * match these same resource strings for the comparison to work.
     */
    public void actionPerformed(ActionEvent e) {
        String arg = e.getActionCommand ();
        if (arg.equals (Resources.getString("S.IDS_OK")))
            commit();
        else if (arg.equals (Resources.getString("S.IDS_CANCEL"))) {}
        setVisible (false);
    }

    public void keyPressed (KeyEvent e) {
        // Key code 10 is KeyEvent.VK_ENTER, so Enter commits and closes the same way as OK.
        if (e.getKeyCode() == 10) {
            commit ();
            setVisible (false);
        }
        return;
    }


    /**
     * Applies the choices in order: type, name, connectors, signal, then duplicate-name
     * resolution. It calls drawingPane.noop() and returns early when setType or setUniqueName
     * returns false.
     */
    private void commit () {
        // Hides first; setVisible(false) goes straight to the superclass and refreshes nothing.
        setVisible (false);
        ShortcutReceiverBlock s = (ShortcutReceiverBlock) block;
        String oldType = s.getType();
        boolean f =  false;
        String newType = null;
        // If neither button is selected, f stays false and the commit ends below.
        if (receiverButton.isSelected()) {
            newType = Resources.getString("S.IDS_SHORTCUT_RECEIVER");
            f = s.setType(Resources.getString("S.IDS_SHORTCUT_RECEIVER"));
        } else if (producerButton.isSelected()) {
            f = s.setType(Resources.getString("S.IDS_SHORTCUT_PRODUCER"));
            newType = Resources.getString("S.IDS_SHORTCUT_PRODUCER");
        }
        // A false result from setType ends the commit with the name and connectors untouched.
        if (!f) {
            RDMControlEditor.drawingPane.noop();
            return;
        }

        f = false;
        String name = null;
        // Reads the type just set: a producer takes the combo selection and a receiver takes the
        // typed text. An empty or missing name counts as a failure.
        if (s.getType().equals(Resources.getString("S.IDS_SHORTCUT_PRODUCER"))) {
            name = (String) producerCombo.getSelectedItem();
            if (name != null && name.length() > 0)
                f = s.setUniqueName (name);
            else
                f = false;
        } else {
            name = nameField2.getText ();
            if (name.length() > 0)
                f = s.setUniqueName (name);
        }
        // The old type is restored only when it differed from the one just applied. newType is set
        // here, because f was true, so one of the two branches ran.
        if (!f) { // undo the setType attempt
            if (!oldType.equals(newType))
                s.setType (oldType);
            RDMControlEditor.drawingPane.noop();
            return;
            }

        /* admin the connectors */
        if (s.getType().equals(Resources.getString("S.IDS_SHORTCUT_RECEIVER"))) {
            // A receiver keeps no outputs and gets one input at (-6, 7). It is digital or analog
            // according to the block's signal, and neutral for any other signal.
            s.outputs.removeAllElements ();
           if (s.getSignal().equals(Resources.getString("S.IDS_DIGITAL")))
                s.addInput (new DPoint(-6.0, 7.0), "Input");
           else if (s.getSignal().equals(Resources.getString("S.IDS_ANALOG")))
                s.addSpecialInput (new DPoint(-6.0, 7.0), "Input");
           else
                s.setNeutralInput (new DPoint(-6.0, 7.0), "Input");
        } else {
            s.inputs.removeAllElements ();
            // A producer keeps no inputs, and its output sits 9 units right of the name's pixel
            // width; for example, a name 40 pixels wide puts it at (49, 7).
            int labelX = s.metrics.stringWidth(name);
            if (s.getSignal().equals(Resources.getString("S.IDS_DIGITAL")))
                s.addOutput (new DPoint(labelX+9, 7.0), "Output");
            else if (s.getSignal().equals(Resources.getString("S.IDS_ANALOG")))
                s.addSpecialOutput (new DPoint(labelX+9, 7.0), "Output");
            else
                s.setNeutralOutput (new DPoint(labelX+9, 7.0), "Output");
        }

        /* take over the signal registered for this name, if any */
        RDMControlEditor.getCurrentDocument();
        // The block map is keyed by name; a registered value other than the IDS_NULL string
        // replaces the block's signal.
        String p = (String) PageModel.getBlockMap().get(s.name);
        if (p != null && !p.equals(Resources.getString("S.IDS_NULL")))
            s.setSignal(p);

        // Runs last so it sees the final name and signal.
        RDMControlEditor.drawingPane.resolveDuplicateNames(s);
        RDMControlEditor.drawingPane.noop ();
    }

    /**
     * Ignores whether the change was a select or a deselect, so each toggle can call this for both
     * buttons, and each call swaps in the widget for its source button. The setSelected calls in
     * setVisible trigger it too.
     */
    public void itemStateChanged(ItemEvent e) {
        JRadioButton source = (JRadioButton)e.getItemSelectable();
        if (source == receiverButton) {
            contentPanel.remove(producerCombo);
            contentPanel.add(nameField2);
            nameField2.validate();
            nameField2.repaint();
            // Focus moves to the newly shown widget so the user can type or pick right away.
            nameField2.requestFocus();
        } else if (source == producerButton) {
            contentPanel.remove(nameField2);
            contentPanel.add(producerCombo);
            producerCombo.validate();
            producerCombo.repaint();
            producerCombo.requestFocus();
        }
    }

    /**
     * Lists existing receiver names for a producer; it shares its bounds with nameField2.
     */
    private JComboBox producerCombo;
    private JTextField nameField2;
    private JRadioButton receiverButton;
    private JRadioButton producerButton;
}
