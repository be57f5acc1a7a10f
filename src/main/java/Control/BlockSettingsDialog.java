/*
 * Dialog that edits the name held in the shared drawing pane's fileName field. The constructor
 * builds a fixed layout of a description label, a text field and OK/Cancel buttons. Each part is
 * placed right after a Resources scale call, using the values it reads back from RDMControlEditor
 * statics. Showing the dialog copies the current name into the field. OK or Enter writes the field
 * back through saveSettings, while Cancel, any other action and the window close box only hide it.
 */
package Control;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

public final class BlockSettingsDialog extends JDialog implements ActionListener, KeyListener {
    private JButton okButton;
    private JButton cancelButton;
    private LimitedTextField textField;

    private GradientPanel contentPanel = new GradientPanel();
    private TextLabelPanel descriptionLabel;
    /**
     * Base dialog height in unscaled units; it also sets gridX before setScaleFactors and gives
     * the content panel its height less 37.
     */
    private int height = 160;

    public BlockSettingsDialog(final JFrame frame) {
        super(frame);
        this.setResizable(true);

        this.setTitle(Resources.getString("RDMBlockDialog.Block_SettingsTitle"));
        this.contentPanel.removeAll();

        // These four shared statics are set first because setScaleFactors reads them right after;
        // new Integer throws NumberFormatException if either resource string is not a whole
        // number.
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = this.height;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("RDMBlockDialog.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("RDMBlockDialog.heightEng"));

        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

        // With a null layout, each child appears only where the setBounds calls below place it.
        this.contentPanel.setLayout(null);
        this.contentPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
        this.contentPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));

        // Each scale call is paired with a setBounds or setSize that reads tabWidth, tabHeight,
        // iconSize and gridX from RDMControlEditor, so no other scale call may come between the
        // two.
        Resources.scaleBounds(2, 2, 296, this.height - 37);
        this.contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        Resources.scaleSize(310, this.height);
        this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

        this.add(this.contentPanel);

        // This size replaces the 310 by height size set above, so the dialog ends at the scaled
        // 240 by 160.
        Resources.scaleSize(240, 160);
        this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.textField = new LimitedTextField("", 128);
        // The dialog listens for keys on the field so that Enter acts like OK.
        this.textField.addKeyListener(this);
        this.textField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        Resources.scaleBounds(20, 35, 200, 20);
        this.textField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.contentPanel.add(this.textField);

        this.descriptionLabel = new TextLabelPanel(Resources.getString("RDMBlockDialog.Custom_block_description"));
        this.descriptionLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        Resources.scaleBounds(10, 10, 220, 80);
        this.descriptionLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        this.contentPanel.add(this.descriptionLabel);

        this.okButton = new JButton(Resources.getString("S.IDS_OK"));
        this.okButton.addActionListener(this);
        Resources.scaleBounds(50, 100, 70, 20);
        this.okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.contentPanel.add(this.okButton);

        this.cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        this.cancelButton.addActionListener(this);
        Resources.scaleBounds(175, 100, 70, 20);
        this.cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        this.cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        this.contentPanel.add(this.cancelButton);

        // Closing from the window frame hides the dialog without saving, the same outcome as
        // Cancel.
        this.addWindowListener(new BlockSettingsDialogCloser(this));
    }

    /**
     * Shows the current block name in the text field when the dialog is shown.
     */
    public final void setVisible(final boolean b) {
        // When hiding, or when the pane has no name yet, the field keeps whatever text it held
        // before.
        if (b) {
            final DrawingPane sheet = RDMControlEditor.drawingPane;

            if (sheet.fileName != null) {
                this.textField.setText(sheet.fileName);
            }
        }

        super.setVisible(b);
    }

    /**
     * Stores the entered name in the drawing pane and saves the settings.
     */
    private void saveSettings() {
        // Only the pane's fileName is changed here; the loaded properties are handed back to
        // saveProperties as they were read.
        final Properties settings = Resources.loadProperties();
        final String deviceName = this.textField.getText();

        if (deviceName != null) {
            final DrawingPane sheet = RDMControlEditor.drawingPane;
            sheet.fileName = deviceName;
        }

        Resources.saveProperties(settings);
    } // Method

    public final void actionPerformed(final java.awt.event.ActionEvent ev) {
        final String actionCommand = ev.getActionCommand();

        // A JButton's action command defaults to its label, so matching the localized OK text
        // identifies the OK button.
        if (actionCommand.equals(Resources.getString("S.IDS_OK"))) {
            this.saveSettings();
        } else if (actionCommand.equals(Resources.getString("S.IDS_CANCEL"))) {
            // cancel
        }
        // Every action, Cancel included, ends by hiding the dialog; only OK saves first.
        this.setVisible(false);
    }

    public final void keyTyped(final KeyEvent e) {
    }

    public final void keyPressed(final KeyEvent e) {
        final int keycode = e.getKeyCode();

        // Enter saves and hides directly, the same result as pressing OK.
        if (keycode == KeyEvent.VK_ENTER) {
            this.saveSettings();
            this.setVisible(false);
        }
    }

    public final void keyReleased(final KeyEvent e) {
    }
} // Class
