/*
 * Provides the property editor for a DispThreeWayBlock: a name field, five text fields for the
 * block's indexed display texts, a non-volatile checkbox and OK/Cancel buttons. The constructor
 * builds and positions every component through the shared scaling fields. setVisible reloads every
 * field and the checkbox from the block on each showing. OK or Enter calls applyName to copy the
 * values back, and any button action or Enter closes the dialog. The checkbox is disabled on
 * restricted boards and in custom block mode, and its value is stored only in program mode.
 */
package Control.blocks.dispthreeway;

import Control.BlockNameDialog;
import Control.LimitedTextField;
import Control.RDMControlEditor;
import Control.Resources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DispThreeWayBlockDialog extends BlockNameDialog implements KeyListener
{
    private JTextField activateField, deactivateField, autoField;
    private JTextField onField, offField;
    /**
     * Unscaled design height; the content panel is laid out 37 units shorter than this.
     */
    private int height = 257;
    private JCheckBox nonVolatileBox;
    {
    	// This initializer runs after the BlockNameDialog constructor returns and before the rest
    	// of this constructor's body. The checkbox therefore exists for the layout code below, but
    	// not during the superclass constructor.
    	nonVolatileBox = new JCheckBox(Resources.getString("AnalogStoreBlock.Non_volatile"));
    }

    public DispThreeWayBlockDialog(JFrame owner, DispThreeWayBlock b)
    {
        super(owner, b);
        RDMControlEditor.iconSize = 310;
        RDMControlEditor.gridX = height;
        // Width is parsed from the Mercury2BlockDialog.widthEng resource and height from this
        // dialog's own key. A non-numeric value throws NumberFormatException before any layout
        // happens.
        RDMControlEditor.menuIndex = new Integer(Resources.getString("Mercury2BlockDialog.widthEng")).intValue();
        RDMControlEditor.menuCount = new Integer(Resources.getString("DispThreeWayBlockDialog.heightEng")).intValue();
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

        contentPanel.removeAll();
        // Every scaleBounds call is paired with the next setBounds, which reads the four shared
        // RDMControlEditor fields. Inserting another scaleBounds between them would position the
        // wrong component.
        Resources.scaleBounds(2, 2, 296, height - 37);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        Resources.scaleSize(310, height);

        this.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

        this.setTitle(b.name);
        JLabel nameLabel = new JLabel(Resources.getString("common.Name"));
        nameField = new LimitedTextField(b.name, 32);
        nameField.addKeyListener(this);
        Resources.scaleBounds(20, 10, 90, 20);
        nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(90, 10, 195, 20);
        nameField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        nameField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));

        nonVolatileBox.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        nonVolatileBox.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

        Resources.scaleBounds(86, 160, 100, 20);
        nonVolatileBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        nonVolatileBox.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        // Restriction is judged on board type 0 of the current document. In either case the box is
        // forced off and greyed out.
        if (Resources.isRestrictedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))
        	|| RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
	    	nonVolatileBox.setEnabled(false);
	    	nonVolatileBox.setSelected(false);
	    }

        // OK and Cancel buttons
        JButton okButton = new JButton(Resources.getString("S.IDS_OK"));
        JButton cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
        // The buttons share the row at y 190, below the checkbox row at 160. Their action commands
        // default to their labels, which actionPerformed compares against.
        Resources.scaleBounds(50, 190, 70, 20);
        okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(175, 190, 70, 20);
        cancelButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        cancelButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Activate, Deactivate, auto and Text boxes
        deactivateField = new LimitedTextField(b.getParam(1), 15);
        // Rows run top to bottom at y 10, 35, 60, 85, 110 and 135: name, Man Off (parameter 1),
        // Man On (0), Auto (4), the off-state text (3) and the on-state text (2). Each field is
        // seeded from its parameter and, like the name field, sends Enter to keyPressed.
        deactivateField.addKeyListener(this);
        Resources.scaleBounds(90, 35, 195, 20);
        deactivateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        deactivateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        deactivateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        JLabel deactivateLabel = new JLabel(Resources.getString("common.Man_Off"));
        Resources.scaleBounds(20, 35, 70, 20);
        deactivateLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        deactivateLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        deactivateLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        activateField = new LimitedTextField(b.getParam(0), 15);
        activateField.addKeyListener(this);
        Resources.scaleBounds(90, 60, 195, 20);
        activateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        activateField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        activateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        JLabel activateLabel = new JLabel(Resources.getString("common.Man_On"));
        Resources.scaleBounds(20, 60, 70, 20);
        activateLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        activateLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        activateLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        autoField = new LimitedTextField(b.getParam(4), 15);
        autoField.addKeyListener(this);
        Resources.scaleBounds(90, 85, 195, 20);
        autoField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        autoField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        autoField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        JLabel autoLabel = new JLabel(Resources.getString("common.Auto_Prefix"));
        Resources.scaleBounds(20, 85, 70, 20);
        autoLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        autoLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        autoLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        offField = new LimitedTextField(b.getParam(3), 15);
        offField.addKeyListener(this);
        Resources.scaleBounds(90, 110, 195, 20);
        offField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        offField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        offField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        JLabel offLabel = new JLabel(Resources.getString("common.Auto_Off"));
        Resources.scaleBounds(20, 110, 70, 20);
        offLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        offLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        offLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        onField = new LimitedTextField(b.getParam(2), 15);
        onField.addKeyListener(this);
        Resources.scaleBounds(90, 135, 195, 20);
        onField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        onField.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        onField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        JLabel onLabel = new JLabel(Resources.getString("common.Auto_On"));
        Resources.scaleBounds(20, 135, 70, 20);
        onLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        onLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        onLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        // Every component built above is attached here, after each one has been given its bounds.
        this.contentPanel.add(nameLabel);
        this.contentPanel.add(nameField);
        this.contentPanel.add(activateLabel);
        this.contentPanel.add(activateField);
        this.contentPanel.add(deactivateLabel);
        this.contentPanel.add(deactivateField);
        this.contentPanel.add(autoLabel);
        this.contentPanel.add(autoField);
        this.contentPanel.add(onLabel);
        this.contentPanel.add(onField);
        this.contentPanel.add(offLabel);
        this.contentPanel.add(offField);
        this.contentPanel.add(okButton);
        this.contentPanel.add(cancelButton);
        this.contentPanel.add(nonVolatileBox);
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Reloads from the block, so text left over from a cancelled edit is replaced by the
        // block's current values.
        DispThreeWayBlock b = (DispThreeWayBlock) block;

        // Current name and parameter texts of the block
        String name = b.name;
        String activate = b.getParam(0);
        String deactivate = b.getParam(1);
        String auto = b.getParam(4);
        String on = b.getParam(2);
        String off = b.getParam(3);

        // These null checks matter because this class's fields are assigned only after the
        // superclass constructor returns. A setVisible call made before then would otherwise throw
        // NullPointerException.
        if (nameField != null)
            this.nameField.setText(name);
        if (activateField != null)
            this.activateField.setText(activate);
        if (deactivateField != null)
            this.deactivateField.setText(deactivate);
        if (autoField != null)
            this.autoField.setText(auto);
        if (onField != null)
            this.onField.setText(on);
        if (offField != null)
            this.offField.setText(off);
        if (nonVolatileBox != null) {
        	// Rechecked on every showing, so the box follows the document's current board and mode
        	// rather than those seen when the dialog was built. When allowed, the box is
        	// re-enabled and set from b.nonVolatile.
        	if (Resources.isRestrictedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))
        			|| RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE"))) {
        		nonVolatileBox.setEnabled(false);
        		nonVolatileBox.setSelected(false);
        	}
        	else {
	        	if (b.nonVolatile)
	        		nonVolatileBox.setSelected(true);
	        	else
	        		nonVolatileBox.setSelected(false);
        		nonVolatileBox.setEnabled(true);
        	}
        }

        // Called last, so the dialog appears with its fields already filled.
        super.setVisible(visible);
    }

    // Copies the dialog's name, texts and non-volatile setting to the block
    private void applyName()
    {
        // No validation is done: any text, including an empty string, is written to the block.
        DispThreeWayBlock b = (DispThreeWayBlock) block;
        b.setName(nameField.getText());
        // Indices match setParam: 0 activate, 1 deactivate, 4 auto, 2 on-state, 3 off-state.
        b.setParam(0, activateField.getText());
        b.setParam(1, deactivateField.getText());
        b.setParam(4, autoField.getText());
        b.setParam(2, onField.getText());
        b.setParam(3, offField.getText());
        // The flag is written only on an unrestricted board in program mode. In any other mode, or
        // on a restricted board, b.nonVolatile keeps its previous value whatever the box shows.
        if (!Resources.isRestrictedBoard(RDMControlEditor.getCurrentDocument().getBoardType(0))
        	&& RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_PROGRAM_MODE"))) {
	        boolean isNonVolatile = nonVolatileBox.isSelected();
	        b.nonVolatile = isNonVolatile;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String action = e.getActionCommand();
        // Only OK applies the values; Cancel skips straight to closing and leaves the block
        // unchanged.
        if (action.equals(Resources.getString("S.IDS_OK"))) {
            // Apply the dialog's values to the block
            applyName();
        }
        // drawingPane.noop() is called after every action, OK or not, before the dialog is hidden.
        RDMControlEditor.drawingPane.noop();

        super.setVisible(false);
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        int keyCode = e.getKeyCode();
        // Enter in any of the six text fields acts like OK: the values are applied and the dialog
        // closes. Other keys are ignored here.
        if (keyCode == KeyEvent.VK_ENTER) {
            // Apply the dialog's values to the block
            applyName();

            RDMControlEditor.drawingPane.noop();

            super.setVisible(false);
        }
    }
}
