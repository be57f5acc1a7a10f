/*
 * Edits a TextBlock's text, font family, size and bold and italic style, with a sample area that
 * previews the chosen font. The constructor places every control at fixed unscaled coordinates
 * that pass through the Resources scaling helpers. setVisible(true) copies the block's current
 * values into the controls. itemStateChanged re-renders the sample whenever a combo or check box
 * changes. actionPerformed writes the controls back into the block only for the OK command, then
 * hides the dialog. The inherited block field is cast to TextBlock, so the target must be one.
 */
package Control;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class TextBlockDialog extends BlockNameDialog
        implements ItemListener {

    private JTextField textField;
    private JComboBox fontCombo;
    private JComboBox sizeCombo;
    private JCheckBox boldBox;
    private JCheckBox italicBox;
    private JTextArea sampleArea;
    /**
     * Unscaled dialog height in pixels. The content panel is made 37 pixels shorter.
     */
    private int dialogHeight;

    public TextBlockDialog(JFrame frame, Block target) {
        super(frame, target);
        fontCombo = null;
        sizeCombo = null;
        dialogHeight = 252;
        // Stores the unscaled dialog size and two resource-defined sizes in RDMControlEditor
        // static fields, then passes them to Resources.setScaleFactors before any of the scaling
        // calls below.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = dialogHeight;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("TextBlockDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("TextBlockDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        setTitle(target.name);
        contentPanel.removeAll();
        Resources.scaleBounds(2, 2, 296, dialogHeight - 37);
        // Like every setBounds below, this reads the shared RDMControlEditor fields just after a
        // Resources.scaleBounds call given the unscaled bounds, here 2, 2, 296 and 215. Keep each
        // such pair together and in this order.
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleSize(310, dialogHeight);
        // Same pattern for the window size: Resources.scaleSize is given 310 by 252, and setSize
        // then reads the shared fields.
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        JLabel textLabel = new JLabel(Resources.getString("TextBlockDialog.Text"));
        textField = new JTextField(target.name);
        textLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        Resources.scaleBounds(20, 10, 40, 20);
        textLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        textLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(70, 10, 215, 20);
        textField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        textField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Resources.getColor(Resources.getString("S.TextBoxBorderColor"))));
        textField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        okButton.addActionListener(this);
        JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.addActionListener(this);
        fontCombo = new JComboBox<>();
        GraphicsEnvironment graphicsenvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String fontNames[] = graphicsenvironment.getAvailableFontFamilyNames();
        // bubble sort of the font family names
        boolean sorted = false;
        String s;
        String s1;
        for (; !sorted;) {
            sorted = true;
            for (int i = 0; i < fontNames.length - 1; i++) {
                s = fontNames[i];
                s1 = fontNames[i + 1];
                if (s.compareTo(s1) > 0) {
                    fontNames[i + 1] = s;
                    fontNames[i] = s1;
                    sorted = false;
                }
            }

        }

        for (int j = 0; j < fontNames.length; j++) {
            fontCombo.addItem(fontNames[j]);
        }

        sizeCombo = new JComboBox<>();
        // Sizes 8 to 72 inclusive, 65 entries, stored as strings. actionPerformed and
        // itemStateChanged parse them back with Integer.parseInt.
        for (int k = 8; k < 73; k++) {
            sizeCombo.addItem((new StringBuilder()).append(k).toString());
        }

        JLabel fontLabel;
        (fontLabel = new JLabel(Resources.getString("TextBlockDialog.Font"))).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        fontLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(20, 35, 40, 20);
        fontLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(70, 35, 170, 20);
        fontCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Initial selection, which setVisible later replaces with the block's own font. The
        // listener is attached only afterwards, so this selection sends it no event.
        fontCombo.setSelectedItem(Resources.getString("TextBlockDialog.SansSerif"));
        fontCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        fontCombo.addItemListener(this);
        fontCombo.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        Resources.scaleBounds(245, 35, 40, 20);
        sizeCombo.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // "11" matches the default size of a new TextBlock.
        sizeCombo.setSelectedItem("11");
        sizeCombo.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        sizeCombo.addItemListener(this);
        sizeCombo.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        TextLabelPanel stylePanel = new TextLabelPanel(Resources.getString("TextBlockDialog.Style"));
        Resources.scaleBounds(10, 60, 275, 40);
        stylePanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        stylePanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        boldBox = new JCheckBox();
        Resources.scaleBounds(66, 73, 20, 20);
        boldBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        boldBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        boldBox.addItemListener(this);
        JLabel boldLabel;
        (boldLabel = new JLabel(Resources.getString("TextBlockDialog.Bold"))).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        boldLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(87, 73, 30, 20);
        boldLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        italicBox = new JCheckBox();
        Resources.scaleBounds(161, 73, 20, 20);
        italicBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        italicBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        italicBox.addItemListener(this);
        JLabel italicLabel;
        (italicLabel = new JLabel(Resources.getString("TextBlockDialog.Italic"))).setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        italicLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(183, 73, 30, 20);
        italicLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        TextLabelPanel samplePanel = new TextLabelPanel(Resources.getString("TextBlockDialog.Sample"));
        Resources.scaleBounds(10, 105, 275, 70);
        samplePanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        samplePanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        // Read-only preview whose text comes from resources. Only its font changes as the controls
        // change.
        sampleArea = new JTextArea("", 1, 1);
        Resources.scaleBounds(20, 123, 255, 40);
        sampleArea.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        sampleArea.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        sampleArea.append(Resources.getString("TextBlockDialog.AaBbCcDdEeFfGgHh"));
        sampleArea.setEditable(false);
        Resources.scaleBounds(50, 185, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(175, 185, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        contentPanel.add(textLabel);
        contentPanel.add(textField);
        contentPanel.add(fontLabel);
        contentPanel.add(fontCombo);
        contentPanel.add(sizeCombo);
        contentPanel.add(boldBox);
        contentPanel.add(boldLabel);
        contentPanel.add(italicBox);
        contentPanel.add(italicLabel);
        contentPanel.add(okButton);
        contentPanel.add(cancelButton);
        // The two titled panels are added after the controls they surround. Swing paints
        // components added earlier on top, so the panels stay behind the check boxes and the
        // sample area.
        contentPanel.add(stylePanel);
        contentPanel.add(sampleArea);
        contentPanel.add(samplePanel);
    }

    /**
     * On showing, copies the block's font, size, style and text into the controls and sets the
     * sample font from them. On hiding, it only passes the call through.
     */
    @Override
    public final void setVisible(boolean flag) {
        if (flag) {
            TextBlock textblock = (TextBlock) block;
            int i = textblock.fontSize;
            String s = textblock.fontName;
            boolean isBold = textblock.bold;
            boolean isItalic = textblock.italic;
            try {
                // These combos are not editable, so selecting a font or size missing from a list
                // keeps the previous choice. Any exception is printed and loading continues. These
                // selections and the check-box changes below also fire itemStateChanged.
                fontCombo.setSelectedItem(s);
                sizeCombo.setSelectedItem((new StringBuilder()).append(i).toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            textField.setText(textblock.name);
            boldBox.setSelected(isBold);
            italicBox.setSelected(isItalic);
            int j = 0;
            if (isBold) {
                j = 1;
            }
            if (isItalic) {
                j |= 2;
            }
            // Style bits as in TextBlock.paint: 1 for bold, 2 for italic. The sample uses the
            // block's values directly, even when a combo kept another choice.
            Font font = new Font(s, j, i);
            String s1 = sampleArea.getText();
            sampleArea.setFont(font);
            sampleArea.setText(s1);
        }
        super.setVisible(flag);
    }

    /**
     * Handles both buttons. Only an action command equal to the localised OK label saves; any
     * other command, such as Cancel, just closes.
     */
    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        String s;
        if ((s = actionevent.getActionCommand()).equals(Resources.getString("S.IDS_OK"))) {
            TextBlock textblock = (TextBlock) block;
            String s1;
            // An empty text field keeps the block's current text.
            if ((s1 = textField.getText()).length() > 0) {
                textblock.setName(s1);
            }
            int i = Integer.parseInt((String) sizeCombo.getSelectedItem());
            s1 = (String) fontCombo.getSelectedItem();
            textblock.fontName = s1;
            textblock.fontSize = i;
            // Both flags are cleared first and then set from the check boxes, so unticking a box
            // turns that style off.
            textblock.bold = false;
            textblock.italic = false;
            if (boldBox.isSelected()) {
                textblock.bold = true;
            }
            if (italicBox.isSelected()) {
                textblock.italic = true;
            }
        }
        DrawingPane.noop();
        // Calls the superclass method directly, skipping this class's override, which does nothing
        // extra when hiding.
        super.setVisible(false);
    }

    /**
     * Fired by either combo or either check box. It rebuilds the sample font from the current
     * controls without touching the block, so changes reach the block only when OK is pressed.
     */
    @Override
    public final void itemStateChanged(ItemEvent itemevent) {
        try {
            // A failure here, such as a size that is not a number or a null selection, is printed
            // and leaves the sample font unchanged.
            int i = Integer.parseInt((String) sizeCombo.getSelectedItem());
            String s = (String) fontCombo.getSelectedItem();
            int j = 0;
            if (boldBox.isSelected()) {
                j = 1;
            }
            if (italicBox.isSelected()) {
                j |= 2;
            }
            Font font = new Font(s, j, i);
            sampleArea.setFont(font);
            String s1 = sampleArea.getText();
            sampleArea.setText(s1);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
