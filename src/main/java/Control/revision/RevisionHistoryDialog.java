/*
 * Shows a modeless dialog with a read-only table of revision rows, one per element of the given
 * Vector, above a form for one row's date, version, revision, author and comments. Placement is
 * absolute: each setBounds reads the static RDMControlEditor fields tabWidth, tabHeight, iconSize
 * and gridX right after a Resources.scaleBounds call, so each such pair must stay together and in
 * order. Selecting a row runs RevisionSelectionListener, which copies that row into the form and
 * into selectedValues. The four buttons share actionPerformed, where Save updates the selected row
 * or appends a numbered one, and toXml writes the table model as XML.
 */
package Control.revision;

import Control.RDMControlEditor;
import Control.Resources;
import Control.RoundedPanel;
import Control.TextLabelPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * This class creates the Revision dialog.
 * <p>
 * Initilally It sets the Size of the Revision dialog
 * and Added all Conmponents to the Main Panel
 */
public final class RevisionHistoryDialog extends JDialog implements ActionListener {

    /** Versionfield where you can add the Version number */
    public JTextField versionField;

    /** Revisionfield where you can add the Revision number */
    public JTextField revisionField;

    /** Name of the Person whom this revision is added  */
    public JTextField addedByField;

    /** You can add Comments here */
    public JTextArea commentsArea;

    /** It contains system date when it is added and It cannot be edited */
    public JTextField dateField;

    /** Save button of the Revision dialog */
    private JButton saveButton;

    /** New button to add new revision to the grid */
    private JButton newButton;

    /** Delete button to delete the particulare revision in the grid */
    private JButton deleteButton;

    /** close button to close the Revision dilaog */
    private JButton closeButton;

    /** Table model of the JTable for Revision */
    DefaultTableModel tableModel;

    /** Table object for Revision */
    JTable table;

    /** Scroll pane for Table of the Revision dialog */
    private JScrollPane tableScrollPane;

    /** used to store selected row current feilds */
    public String[] selectedValues = null;

    /** int to return the selected row index of the Table */
    int selectedRowIndex;

    /** Format of the date in revision table */
    private DateFormat  dateFormat = new SimpleDateFormat("dd/MM/yy");

    /** Label used to show the Error while adding the Revision */
    private JLabel addedByError = new JLabel();

    /** Label used to show the Error  while adding the Revision */
    private JLabel versionError = new JLabel();

    /** Panel to show the Revision information */
    private TextLabelPanel titledPanel;

    /** ContentPanel to add all components Revision dialog */
    private RoundedPanel contentPanel;

    /**
      * Builds the revision history dialog.
      *
      * @param   owner   the parent frame for the dialog.
      * @param   vector  rows of the revision table.
      */
    public RevisionHistoryDialog(final JFrame owner, final Vector vector) {
        // JDialog(Frame) creates a modeless dialog, so the owner frame stays usable while this
        // dialog is open.
        super(owner);
        // Initialize the dialog size
        RDMControlEditor.iconSize = 609;
        RDMControlEditor.gridX = 608;
        RDMControlEditor.menuIndex = new Integer(Resources.getString("RDMControlRevision.widthEng"));
        RDMControlEditor.menuCount = new Integer(Resources.getString("RDMControlRevision.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
        // A JDesktopPane becomes the content pane, and JDialog forwards setLayout(null) to it, so
        // every child is placed only by its own setBounds call.
        setContentPane(new JDesktopPane());
        setLayout(null);
        // getLocationOnScreen needs the owner to be non-null and showing on screen, otherwise
        // Swing throws; the dialog opens 400 pixels right of and 50 pixels below the owner's
        // top-left corner.
        Point p = owner.getLocationOnScreen();
        setLocation(p.x + 400, p.y + 50);
        // setSize reads iconSize and gridX after scaleSize has been given 609 by 608, so the
        // dialog takes whatever values are left in those two fields.
        Resources.scaleSize(609, 608);
        setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

        setTitle(Resources.getString("RDMControlRevision.Revision_History"));
        setResizable(false); //dialog should not resized
        //Main Panel
        contentPanel = new RoundedPanel();
        contentPanel.setLayout(null);
        contentPanel.setBackgroundColor(Color.decode("#A4c3eb"));
        contentPanel.setBorderColor(Resources.getColor(Resources.getString("S.Colorblack")));
        Resources.scaleBounds(2, 2, 595, 571);
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                               RDMControlEditor.iconSize, RDMControlEditor.gridX);
        // Creating Table
        tableModel = new DefaultTableModel();
        // This column order is relied on by index in the selection listener, in Save and in toXml:
        // 0 No, 1 Date, 2 Version, 3 Revision, 4 Added by, 5 Comments.
        tableModel.addColumn(Resources.getString("RDMControlRevision.No")); // Column 0
        tableModel.addColumn(Resources.getString("RDMControlRevision.Date"));  // Column 1
        tableModel.addColumn(Resources.getString("RDMControlRevision.Version")); // Column 2
        tableModel.addColumn(Resources.getString("RDMControlRevision.Revision"));  // Column 3
        tableModel.addColumn(Resources.getString("RDMControlRevision.AddedBy")); // Column 4
        tableModel.addColumn(Resources.getString("RDMControlRevision.Comments")); // Column 5
        // Add rows to table
        for (int i = 0; i < vector.size(); i++) {
            tableModel.addRow((Vector) vector.get(i));
        }
        // RevisionTable refuses in-cell editing and shades rows by parity and selection, so rows
        // change only through the form and the buttons.
        table = new RevisionTable(this, tableModel);
        table.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        table.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        // With the table's default auto-resize mode these preferred widths act as shares of the
        // viewport width; the width of 1 for Comments is raised to the column's minimum width,
        // keeping that column narrow while the full comments show in the form's text area.
        table.getColumnModel().getColumn(0).setPreferredWidth(40); //No
        table.getColumnModel().getColumn(1).setPreferredWidth(60); //date
        table.getColumnModel().getColumn(2).setPreferredWidth(180); //version
        table.getColumnModel().getColumn(3).setPreferredWidth(180); // Revision
        table.getColumnModel().getColumn(4).setPreferredWidth(162); //addedby
        table.getColumnModel().getColumn(5).setPreferredWidth(1); // comments
        // Every selection change, including those caused in this class by clearSelection,
        // removeRow and setRowSelectionInterval, makes the listener overwrite selectedValues and
        // the form fields.
        table.getSelectionModel().addListSelectionListener(new RevisionSelectionListener(this));
        Resources.scaleBounds(2, 40, 692, 925);
        tableScrollPane = new JScrollPane(table);
        tableScrollPane.setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
        // getParent returns the scroll pane's viewport only after the table has been wrapped just
        // above; before that wrap it would be null.
        table.getParent().setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        table.getTableHeader().setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
        table.getTableHeader().setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
        table.getTableHeader().setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
        tableScrollPane.getVerticalScrollBar().setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
        tableScrollPane.setViewportBorder(BorderFactory.createLineBorder(Color.decode(Resources.getString("S.TextBoxBorderColor"))));
        Resources.scaleBounds(2, 30, 590, 265);
        tableScrollPane.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                  RDMControlEditor.iconSize, RDMControlEditor.gridX);
        tableScrollPane.setBorder(BorderFactory.createLineBorder(Resources.getColor(Resources.getString("S.Colorblack"))));
        Resources.scaleBounds(2, 40, 592, 365);
        contentPanel.add(tableScrollPane);
// Initializing components
        RevisionHistoryDialog rhd = this;
        JPanel nlayPanel = new JPanel();
        nlayPanel.setLayout(null);
        // Initializing Labels
        JLabel versionLabel = new JLabel(Resources.getString("RDMControlRevision.Version_Number"));
        JLabel revisionLabel = new JLabel(Resources.getString("RDMControlRevision.Revision_Number"));
        JLabel addedByLabel = new JLabel(Resources.getString("RDMControlRevision.AddedBy"));
        JLabel commentsLabel = new JLabel(Resources.getString("RDMControlRevision.Comments"));
        JLabel dateLabel = new JLabel(Resources.getString("RDMControlRevision.Date"));
        // Setting Fonts for the labels
        versionLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont3")));
        revisionLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont3")));
        addedByLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont3")));
        commentsLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont3")));
        dateLabel.setFont(Resources.getFont(Resources.getString("S.mediumFont3")));
        // Initializing Textfields
        rhd.versionField = new JTextField();
        rhd.revisionField = new JTextField();
        rhd.addedByField = new JTextField();
        // The comments area is 30 rows by 150 columns and wraps at word boundaries inside its
        // scroll pane; its preferred size is reset to null further down so Swing computes it from
        // the content.
        rhd.commentsArea = new JTextArea(30, 150);
        rhd.commentsArea.setLineWrap(true);
        rhd.commentsArea.setWrapStyleWord(true);
        JScrollPane commentsPane = new JScrollPane(rhd.commentsArea);
        rhd.dateField = new JTextField();
        Date date = new Date();
        // The date field starts with the current day formatted as two-digit day, month and year
        // separated by slashes; clearForm sets it the same way.
        rhd.dateField.setText(rhd.dateFormat.format(date).toString());
        // Initializing the buttons
        rhd.saveButton = new JButton(Resources.getString("RDMControlRevision.Save"));
        // All four buttons share this dialog as their ActionListener, and actionPerformed tells
        // them apart only by their text.
        rhd.saveButton.addActionListener(rhd);
        rhd.saveButton.setFont(Resources.getFont(Resources.getString("S.mediumFont3")));
        rhd.newButton = new JButton(Resources.getString("RDMControlRevision.New"));
        rhd.newButton.addActionListener(rhd);
        rhd.newButton.setFont(Resources.getFont(Resources.getString("S.mediumFont3")));
        rhd.deleteButton = new JButton(Resources.getString("RDMControlRevision.Delete"));
        rhd.deleteButton.addActionListener(rhd);
        rhd.deleteButton.setFont(Resources.getFont(Resources.getString("S.mediumFont3")));
        rhd.closeButton = new JButton(Resources.getString("buttonTabComponent.Close"));
        rhd.closeButton.addActionListener(rhd);
        rhd.closeButton.setFont(Resources.getFont(Resources.getString("S.mediumFont3")));
        // Setting preferred sizes of the fields
        rhd.versionField.setPreferredSize(new Dimension(200, 20));
        rhd.revisionField.setPreferredSize(new Dimension(200, 20));
        rhd.addedByField.setPreferredSize(new Dimension(350, 20));
        rhd.commentsArea.setPreferredSize(null);
        rhd.dateField.setPreferredSize(new Dimension(150, 20));
        // Error labels
        rhd.versionError.setForeground(Resources.getColor(Resources.getString("S.Colorred")));
        rhd.addedByError.setForeground(Resources.getColor(Resources.getString("S.Colorred")));
        rhd.addedByError.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        rhd.versionError.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        rhd.titledPanel = new TextLabelPanel(Resources.getString("RDMControlRevision.Revision_History"));
        Resources.scaleBounds(10, 320, 575, 290);
        rhd.titledPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                  RDMControlEditor.iconSize, RDMControlEditor.gridX);
        rhd.titledPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        Resources.scaleBounds(20, 10, 100, 20);
        dateLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                            RDMControlEditor.iconSize, RDMControlEditor.gridX);
        dateLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        dateLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(130, 10, 80, 20);
        rhd.dateField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        rhd.dateField.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        rhd.dateField.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        rhd.dateField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString(
            "S.TextBoxBorderColor"))));
        // The date cannot be typed over, so Save stores whatever the code last put there: the
        // current day from construction or clearForm, or the date copied from a selected row.
        rhd.dateField.setEditable(false);
        Resources.scaleBounds(20, 35, 100, 20);
        versionLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                               RDMControlEditor.iconSize, RDMControlEditor.gridX);
        versionLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        versionLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(130, 35, 150, 20);
        rhd.versionField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                   RDMControlEditor.iconSize, RDMControlEditor.gridX);
        rhd.versionField.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        rhd.versionField.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        rhd.versionField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString(
            "S.TextBoxBorderColor"))));
        Resources.scaleBounds(400, 5, 250, 10);
        rhd.versionError.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                   RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(290, 35, 120, 20);
        revisionLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        revisionLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        revisionLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(410, 35, 150, 20);
        rhd.revisionField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                    RDMControlEditor.iconSize, RDMControlEditor.gridX);
        rhd.revisionField.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        rhd.revisionField.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        rhd.revisionField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString(
            "S.TextBoxBorderColor"))));
        Resources.scaleBounds(20, 65, 100, 20);
        addedByLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                               RDMControlEditor.iconSize, RDMControlEditor.gridX);
        addedByLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        addedByLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(130, 65, 430, 20);
        rhd.addedByField.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                   RDMControlEditor.iconSize, RDMControlEditor.gridX);
        rhd.addedByField.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        rhd.addedByField.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        rhd.addedByField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString(
            "S.TextBoxBorderColor"))));
        Resources.scaleBounds(400, 15, 300, 15);
        rhd.addedByError.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                   RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(20, 95, 100, 20);
        commentsLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        commentsLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        commentsLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        Resources.scaleBounds(130, 95, 430, 135);
        rhd.commentsArea.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                   RDMControlEditor.iconSize, RDMControlEditor.gridX);
        rhd.commentsArea.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        rhd.commentsArea.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
        rhd.commentsArea.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString(
            "S.TextBoxBorderColor"))));
        // commentsPane, not commentsArea, is the component added to northPanel, so these bounds
        // place the comments box; once shown, the area's own size and position follow the scroll
        // pane's viewport.
        Resources.scaleBounds(130, 95, 430, 95);
        commentsPane.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                               RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(60, 540, 70, 20);
        rhd.newButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(190, 540, 70, 20);
        rhd.saveButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                 RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(320, 540, 70, 20);
        rhd.deleteButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                   RDMControlEditor.iconSize, RDMControlEditor.gridX);
        Resources.scaleBounds(450, 540, 70, 20);
        rhd.closeButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                  RDMControlEditor.iconSize, RDMControlEditor.gridX);


        // Label fonts and colours
        dateLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
        dateLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
        revisionLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
        revisionLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
        versionLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
        versionLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
        addedByLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
        addedByLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
        commentsLabel.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
        commentsLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
        // northPanel holds the form fields and error labels at the bounds set above; it sits under
        // the table and above the row of buttons.
        JPanel northPanel = new JPanel();
        northPanel.setLayout(null);
        Resources.scaleBounds(2, 330, 590, 200);
        northPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                             RDMControlEditor.iconSize, RDMControlEditor.gridX);
        northPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        northPanel.setBorder(BorderFactory.createLineBorder(Resources.getColor(Resources.getString("S.Colorblack"))));
        northPanel.add(dateLabel);
        northPanel.add(rhd.dateField);
        northPanel.add(rhd.versionError);
        northPanel.add(revisionLabel);
        northPanel.add(rhd.revisionField);
        northPanel.add(versionLabel);
        northPanel.add(rhd.versionField);
        northPanel.add(rhd.addedByError);
        northPanel.add(addedByLabel);
        northPanel.add(rhd.addedByField);
        northPanel.add(commentsLabel);
        northPanel.add(commentsPane);
        // This thin strip in the background colour is added to contentPanel before northPanel;
        // Swing paints earlier children of a container on top, so it covers northPanel's top
        // border across the same span.
        JPanel panel = new JPanel();
        Resources.scaleBounds(111, 330, 373, 5);
        panel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                        RDMControlEditor.iconSize, RDMControlEditor.gridX);
        panel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        contentPanel.add(panel);
        contentPanel.add(northPanel);
        contentPanel.add(rhd.saveButton);
        contentPanel.add(rhd.newButton);
        contentPanel.add(rhd.deleteButton);
        contentPanel.add(rhd.closeButton);
        // Two rounded headers carry the dialog title above the table and the manage-revision label
        // above the form; they are added last, so any earlier child they overlap paints over them.
        RoundedPanel roundedPanel = new RoundedPanel();
        roundedPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
        roundedPanel.setBorderColor(Resources.getColor(Resources.getString("S.Colorblack")));
        Resources.scaleBounds(110, -5, 375, 25);
        roundedPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                               RDMControlEditor.iconSize, RDMControlEditor.gridX);
        JLabel roundedPanelLabel = new JLabel(Resources.getString("RDMControlRevision.Revision_History"));
        roundedPanelLabel.setFont(Resources.getFont(Resources.getString("S.VerdanaFontCENTERBASELINE12")));
        roundedPanelLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
        roundedPanel.add(roundedPanelLabel);
        RoundedPanel manageRevisionPanel = new RoundedPanel();
        manageRevisionPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
        manageRevisionPanel.setBorderColor(Resources.getColor(Resources.getString("S.Colorblack")));
        Resources.scaleBounds(110, 308, 375, 25);
        manageRevisionPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                                      RDMControlEditor.iconSize, RDMControlEditor.gridX);
        JLabel manageRevisionPanelLabel = new JLabel(Resources.getString("RDMControlRevision.Manage_Revision"));
        manageRevisionPanelLabel.setFont(Resources.getFont(Resources.getString("S.VerdanaFontCENTERBASELINE12")));
        manageRevisionPanelLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
        manageRevisionPanel.add(manageRevisionPanelLabel);
        contentPanel.add(roundedPanel);
        contentPanel.add(manageRevisionPanel);
        rhd.repaint();
        add(contentPanel);
        addWindowListener(new WindowCloser(this));
    }

    /**
     * This method reset the Revision dialog compoents to default value of component.
     */
    private void clearForm() {
        // clearSelection fires the selection listener when a row was selected, which empties every
        // form field from an all-null row and leaves selectedValues as a non-null array of nulls;
        // the fields are reset after that call, and callers set selectedValues to null afterwards
        // so the next Save appends instead of updating.
        table.clearSelection();
        versionField.setText("");
        versionField.setText("");
        revisionField.setText("");
        addedByField.setText("");
        commentsArea.setText("");
        Date date = new Date();
        // The date is refreshed to the current day, replacing any date copied from a previously
        // selected row.
        dateField.setText(dateFormat.format(date).toString());
    }

    /**
     * This is called when a button is pressed.
     * Checks the button text to determine which button is pressed
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // The cast assumes the event source is one of the four buttons registered in the
        // constructor.
        JButton button = (JButton) event.getSource();
        // Both error labels are hidden on every press; Save shows them again if its checks still
        // fail.
        addedByError.setVisible(false);
        versionError.setVisible(false);
        // Close compares the text case-sensitively, while the other buttons use equalsIgnoreCase;
        // it does not return after dispose, so the checks below still run but match only a button
        // carrying their own text.
        if (button.getText().toString().equals(Resources.getString("buttonTabComponent.Close"))) {
            dispose();
        }
        if (Resources.getString("RDMControlRevision.New").equalsIgnoreCase(button.getText())) {
            // New clears the form and drops the selection copy, so the next Save appends a row.
            clearForm();
            selectedValues = null;
        }
        if (Resources.getString("RDMControlRevision.Delete").equalsIgnoreCase(button.getText())) {
            // Delete does nothing without a selected row. Remaining rows keep their numbers: with
            // rows numbered 1, 2 and 3, deleting row 2 leaves 1 and 3, and the next appended row
            // is 4 because numbering follows the last row.
            if (table.getSelectedRow() != -1) {
                tableModel.removeRow(table.getSelectedRow());
                clearForm();
                selectedValues = null;
            }
        }
        if (Resources.getString("RDMControlRevision.Save").equalsIgnoreCase(button.getText())) {
            // values is filled in column order 0 to 5 so it can be passed straight to addRow.
            String[] values = new String[6];
            int rowCount;
            // Both checks run independently, so both errors can show at once; whitespace-only text
            // counts as blank because of trim, though the stored text keeps its original spacing.
            if (addedByField.getText().trim().length() == 0) {
                addedByError.setText(Resources.getString("RDMControlRevision.AddedBynotblank"));
                addedByError.setVisible(true);
            }
            if (versionField.getText().trim().length() == 0) {
                versionError.setText(Resources.getString("RDMControlRevision.Version_Numbernotblank"));
                versionError.setVisible(true);
            }
            // A row is written only when both the Added by and the Version fields are non-blank.
            if ((addedByField.getText().trim().length() > 0)
                    && (versionField.getText().trim().length() > 0)) {
                // selectedValues is non-null after the listener has run, until New, Delete or the
                // code after clearForm sets it back to null; in that case the selected row is
                // updated in place, and column 0 is never rewritten, so the row keeps its No.
                if (selectedValues != null) {
                    values[0] = selectedValues[0];
                    // dateField is read-only, so column 1 receives the same date the listener
                    // copied from this row.
                    values[1] = dateField.getText();
                    values[2] = versionField.getText();
                    values[3] = revisionField.getText();
                    values[4] = addedByField.getText();
                    values[5] = commentsArea.getText();
                    selectedRowIndex = table.getSelectedRow();
                    tableModel.setValueAt(values[1], table.getSelectedRow(), 1);
                    tableModel.setValueAt(values[2], table.getSelectedRow(), 2);
                    tableModel.setValueAt(values[3], table.getSelectedRow(), 3);
                    tableModel.setValueAt(values[4], table.getSelectedRow(), 4);
                    tableModel.setValueAt(values[5], table.getSelectedRow(), 5);
                } else {
                    // Without a selection copy a new row is appended, numbered one more than the
                    // No of the last row rather than the largest No: an empty table gives 1, and a
                    // last row numbered 7 gives 8. A No that is not integer text makes parseInt
                    // throw NumberFormatException.
                    String lastValue = "0";
                    if (tableModel.getRowCount() > 0) {
                        lastValue = (String) tableModel.getValueAt(tableModel.getRowCount() - 1, 0);
                    }
                    rowCount = (Integer.parseInt(lastValue)) + 1;
                    values[0] = (new Integer(rowCount)).toString();
                    values[1] = (String) dateField.getText();
                    values[2] = (String) versionField.getText();
                    values[3] = (String) revisionField.getText();
                    values[4] = (String) addedByField.getText();
                    values[5] = (String) commentsArea.getText();
                    tableModel.addRow(values);
                    // Selecting the new row fires the listener, which fills selectedValues from
                    // it, so pressing Save again updates this row rather than appending a
                    // duplicate.
                    table.setRowSelectionInterval(tableModel.getRowCount() - 1, tableModel.getRowCount() - 1);
                }
                // The scroll pane and the dialog are validated and repainted so the added or
                // changed row shows at once.
                tableScrollPane.validate();
                tableScrollPane.repaint();
                validate();
                repaint();
            }
        }
    }

    /**
     * This method returns the string as per the xml standard of the Revision table values
     *
     * @return xml Revision values.
     */
    public final String toXml() {
        // Builds a revisions element holding one revision element per table row, in row order; an
        // empty table yields just the opening and closing revisions tags.
        StringBuffer buf = new StringBuffer();
        String[] values;
        buf.append("<revisions>\n");
        // The values array is reused for every row, but each row overwrites all of its entries, so
        // no value carries over between rows. Each cell is cast to String, so a non-String cell
        // throws ClassCastException.
        values = new String[tableModel.getColumnCount()];
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            for (int j = 0; j < tableModel.getColumnCount(); j++) {
                values[j] = (String) tableModel.getValueAt(i, j);
            }
            buf.append("<revision>\n");
            // No, date, version and revision number, the last under the element name revisionNo,
            // are written as escaped element text, while author and comments go in CDATA sections
            // so their markup characters are kept as typed, apart from a split CDATA end marker.
            buf.append("<no>" + escapeXml(values[0]) + "</no>\n");
            buf.append("<date>" + escapeXml(values[1]) + "</date>\n");
            buf.append("<version>" + escapeXml(values[2]) + "</version>\n");
            buf.append("<revisionNo>" + escapeXml(values[3]) + "</revisionNo>\n");
            buf.append("<addedby><![CDATA[" + escapeCdata(values[4]) + "]]></addedby>\n");
            buf.append("<comments><![CDATA[" + escapeCdata(values[5]) + "]]></comments>\n");
            buf.append("</revision>\n");
        }
        buf.append("</revisions>\n");
        return buf.toString();
    }

    /**
     * Escapes the XML markup characters of a value written as element text.
     */
    private static String escapeXml(final String value) {
        // A null cell passes through unchanged, and the string concatenation in toXml then writes
        // it as the text null. Quotes are left as they are, since element text does not require
        // them to be escaped.
        if (value == null) {
            return null;
        }
        // The ampersand must be replaced first, or the ampersands introduced by the lt and gt
        // entities would be escaped again. For example, a<b&c becomes a&lt;b&amp;c.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Splits the CDATA end marker so that a value cannot close its CDATA section.
     */
    private static String escapeCdata(final String value) {
        // A null value passes through unchanged, giving the text null inside the CDATA section.
        if (value == null) {
            return null;
        }
        // Each ]]> is split across two sections: a]]>b becomes a]]]]><![CDATA[>b, which inside the
        // surrounding CDATA reads as one section ending in a]] followed by one holding >b, and a
        // parser joins them back into a]]>b.
        return value.replace("]]>", "]]]]><![CDATA[>");
    }
}//RevisionHistoryDialog
