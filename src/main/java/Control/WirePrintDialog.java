/*
 * Builds a wiring report dialog for the current document. It gathers the blocks wired to fixed
 * physical inputs and outputs, the pulse inputs and the CT monitors, sorts them, and lays each one
 * out as a row of absolutely positioned labels in a scrolling panel. The constructor first calls
 * collectWireEntries, which fills three vectors, either through addEntry or directly. It then
 * walks those vectors in three sections that share one running row counter, so the sections stack
 * downward. The height reached is kept in contentHeight, which actionPerformed reuses to size a
 * ReportPanel and send it to a PrinterJob. Every position and size goes through a Resources
 * scaling call, and the code reads that call's result back from static fields of RDMControlEditor.
 */
package Control;

import Control.blocks.ain.AInBlock;
import Control.blocks.ainsensor.AInSensorBlock;
import Control.blocks.aout.AOutBlock;
import Control.blocks.ctmonitor.CtMonitorBlock;
import Control.blocks.ctmonitor2.CtMonitor2Block;
import Control.blocks.din.DInBlock;
import Control.blocks.dout.DOutBlock;
import Control.blocks.pulseinput.PulseInputBlock;
import Control.print.ReportPrintable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * Serves as the action listener of its own button, so a click runs actionPerformed and prints the
 * report; its MouseListener callbacks do nothing.
 */
public final class WirePrintDialog extends JDialog implements ActionListener, MouseListener
{
  JScrollPane scrollPane;
  JButton aboutButton;

  private JLabel reportTitleLabel;
  private JLabel nameLabel;

  private JLabel codeLabel;
  /**
   * Vertical extent of the laid-out rows: 100 + rowCount * 17 after each input or pulse row, and
   * 150 + rowCount * 17 after each CT row. It stays 0 when there are no rows or the file was never
   * saved, and actionPerformed then substitutes 200.
   */
  private int contentHeight;
  private JPanel contentPanel;

  /**
   * Filled by collectWireEntries: inputEntries gets one entry per fixed-wired analog or digital
   * block, ranked by board number; pulseEntries gets one entry per pulse input, ranked by counter.
   */
  Vector inputEntries = null;
  Vector pulseEntries = null;

  /**
   * CT monitor entries; the constructor sorts them and cuts them into monitorGroups of at most
   * five.
   */
  private Vector ctMonitorEntries = null;
  private String controllerName;

  private GradientPanel mainPanel;

  /**
   * Holds subList views of up to five CT entries each. It stays this empty list when there are no
   * CT entries, so the CT section then draws nothing.
   */
  List monitorGroups = new ArrayList();
  /**
   * Base width before scaling: the scroll content is 20 narrower than this, the scroll pane 10
   * wider and the dialog 32 wider.
   */
  private int dialogWidth =450;

  /**
   * Builds the whole report at construction time; nothing in this class rebuilds it, so a later
   * change to the document needs a new dialog.
   */
  public WirePrintDialog(JFrame f) 
  {
    super(f);

    // These four statics are the scale inputs: 450 and 120, plus a width and a height read from
    // resources as integers. A resource value that is not an integer makes new Integer throw
    // NumberFormatException.
    RDMControlEditor.iconSize = dialogWidth;
    RDMControlEditor.gridX = 120;
    RDMControlEditor.menuIndex = new Integer(Resources.getString("PrintWireDialog.widthEng")).intValue();
    RDMControlEditor.menuCount = new Integer(Resources.getString("PrintWireDialog.heightEng")).intValue();

    Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);

    mainPanel = new GradientPanel();

    setLayout(null);
    setContentPane(new JDesktopPane());
    mainPanel.setLayout(null);
    this.setResizable(false); //fixed size window
    mainPanel.setBackgroundColor(Color.decode(Resources.getString("S.topinnerPanelBgColor1")));
    mainPanel.setBorderColor(Resources.getColor(Resources.getString("S.Colorblack")));

    contentPanel = new JPanel();
    contentPanel.setBackground(Resources.getColor(Resources.getString("S.Colorwhite")));
    contentPanel.setLayout(null);

    add(mainPanel);

    inputEntries = new Vector();
    pulseEntries = new Vector();
    ctMonitorEntries = new Vector();

    JLabel reportFileNameLabel;
    JLabel reportFileLabel;
    JLabel reportDateLabel2;
    JLabel wireLabel;
    JLabel reportNameLabel;
    PageModel doc = RDMControlEditor.getCurrentDocument();
    // An unsaved document has no path to list blocks by, so the dialog only shows a red notice and
    // shrinks to a short fixed size.
    if (doc.filePath == null)
    {
      JLabel noSaveLabel = new JLabel();
      noSaveLabel.setFont(Resources.getFont(Resources.getString("S.labelReport")));
      noSaveLabel.setText(Resources.getString("PrintWireDialog.save_before_printing"));
      noSaveLabel.setForeground(Resources.getColor(Resources.getString("S.Colorred")));
      mainPanel.add(noSaveLabel);

      mainPanel.add(noSaveLabel);
      // The setBounds on the next line reads RDMControlEditor.tabWidth, tabHeight, iconSize and
      // gridX right after Resources.scaleBounds, so each scale call must stay directly before the
      // call that uses it. This pairing repeats for every component below.
      Resources.scaleBounds(120, 35, 200, 20);
      noSaveLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      Resources.scaleBounds(2, 2, dialogWidth+18, 83);
      mainPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      Resources.scaleSize(dialogWidth+32, 120);
      setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
    }
    else
    {
      // Must run before any layout, because it fills the three entry vectors that the sections
      // below walk.
      collectWireEntries();

      double ctPageCount = (double)ctMonitorEntries.size() / 5.0;
      int numberOfPages = (int)Math.ceil(ctPageCount);
        
      // Example: 12 CT entries give groups of 5, 5 and 2, which print under three CT monitor
      // headings.
      if (ctMonitorEntries.size() > 0)
      {
        // sortedCtMonitorEntries already sorts the field and returns an ordered copy; the subList
        // views stored in monitorGroups are backed by this local copy, which is not changed
        // afterwards.
        Vector sorted = sortedCtMonitorEntries();
        Collections.sort(sorted);

        monitorGroups = new ArrayList();

        // split the CT monitor entries into groups of five
        for (int i = 0; i < sorted.size(); i += 5)
        {
          int end = Math.min(i + 5, sorted.size());
          List group = sorted.subList(i, end);
          monitorGroups.add(group);
        }
      }

      // The window title uses the controller title looked up from the board type of board 0.
      int boardType = RDMControlEditor.getCurrentDocument().getBoardType(0);

      BoardIoNames mainBoard = RDMControlEditor.getBoardTypeById(boardType);
      controllerName = mainBoard.title;

      setTitle(controllerName + Resources.getString("PrintWireDialog.Wire_ReportTitle"));

      ImageIcon aboutIcon = new ImageIcon(Resources.getString("Print.abouttdb_fileicon"));
      String aboutText = Resources.getString("Print.abouttdb_label");
      aboutButton = new JButton (aboutText, aboutIcon);
      aboutButton.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
      aboutButton.addActionListener(this);
      Resources.scaleBounds(332, 35, 105, 20);
      aboutButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      aboutButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));
      aboutButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
      aboutButton.setRolloverEnabled(true);

      reportTitleLabel = new JLabel();
      reportTitleLabel.setText(Resources.getString("PrintWireDialog.Wire_ReportText"));
      reportTitleLabel.setFont(Resources.getFont(Resources.getString("S.labelBoldReport")));
      Resources.scaleBounds(150, 5, 200, 20);
      reportTitleLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      reportTitleLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

      reportFileLabel=new JLabel(Resources.getString("PrintWireDialog.File")+"    ");
      reportFileLabel.setFont(Resources.getFont(Resources.getString("S.labelBoldReport")));
      Resources.scaleBounds(15, 25, 65, 20);
      reportFileLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      reportFileLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

      // Keeps the text after the last backslash. With no backslash, lastIndexOf gives -1, so the
      // index is 0 and the whole path is shown.
      int filePathIndex=RDMControlEditor.getCurrentDocument().filePath.lastIndexOf("\\")+1;
      reportFileNameLabel=new JLabel(RDMControlEditor.getCurrentDocument().filePath.substring(filePathIndex));
      reportFileNameLabel.setFont(Resources.getFont(Resources.getString("S.labelReport")));
      Resources.scaleBounds(80, 25, 300, 20);
      reportFileNameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      reportFileNameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

      JLabel reportDateLabel1 = new JLabel(Resources.getString("PrintWireDialog.Date")+" ");
      reportDateLabel1.setFont(Resources.getFont(Resources.getString("S.labelBoldReport")));
      Resources.scaleBounds(15, 45, 200, 20);
      reportDateLabel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      reportDateLabel1.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

      // Hours and minutes, then day, month and two-digit year, taken when the dialog is built
      // rather than when it is printed.
      DateFormat currentDateFormat = new SimpleDateFormat("HH:mm dd/MM/yy");
      Date currentDate = new Date();

      reportDateLabel2=new JLabel(currentDateFormat.format(currentDate).toString());
      reportDateLabel2.setFont(Resources.getFont(Resources.getString("S.labelReport")));
      Resources.scaleBounds(80, 45, 300, 20);
      reportDateLabel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      reportDateLabel2.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

      wireLabel = new JLabel(Resources.getString("PrintWireDialog.Input_Output"));
      wireLabel.setFont(Resources.getFont(Resources.getString("S.labelBoldReport")));
      Resources.scaleBounds(15, 70, 100, 20);
      wireLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      wireLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

      reportNameLabel = new JLabel(Resources.getString("PrintWireDialog.Name"));
      reportNameLabel.setFont(Resources.getFont(Resources.getString("S.labelBoldReport")));
      Resources.scaleBounds(180, 70, 200, 20);
      reportNameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      reportNameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

      JPanel lineSeperator=new JPanel();
      Resources.scaleBounds(15, 88, 422, 1);
      lineSeperator.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
      Border lineBorder=BorderFactory.createLineBorder(Color.decode(Resources.getString("S.labelColorBlue")));
      lineSeperator.setBorder(lineBorder);
      contentPanel.add(lineSeperator);

      // rowCount is shared by the input, pulse and CT sections, so each section starts below the
      // previous one. lastRank starts at -1, so the first entry of a section opens a heading
      // unless its own rank is -1.
      int rowCount = 0;
      int lastRank = -1;

      // OrderedName's ordering decides the row order. A heading is drawn every time the rank
      // differs from the previous row's, so entries of one rank need to sort next to each other to
      // share a heading.
      Collections.sort(inputEntries);
      for (int i = 0; i < inputEntries.size(); i++)
      {
        OrderedName entry = (OrderedName)inputEntries.elementAt(i);
        if (entry.rank != lastRank)
        {
			// A blank row separates a new heading from the rows above it, except at the very top.
			// For the first main-board entry: rowCount 0 puts the heading at y 90 and raises
			// rowCount to 2; the entry row then sits at y 100 + 2 * 17 = 134, and rowCount ends at
			// 3, giving contentHeight 151.
			if(rowCount>0)
			rowCount++;
           // Rank 0 is labelled as the main board and any other rank as an expansion board
           // numbered by rank. Both append the label passed to addEntry, which is the block's
           // board name or, for digital inputs, its data name.
           String boardName = (entry.rank == 0)? Resources.getString("PrintWireDialog.Main_Board") + entry.label :
                                                Resources.getString("PrintWireDialog.Board") + entry.rank + Resources.getString("PrintWireDialog.Expansion_Board") + entry.label;

          JLabel nameLabel = new JLabel(boardName);
          nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
          nameLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
          nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
          Resources.scaleBounds(15, 90 + (rowCount) * 17, 400, 20);
          nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
          contentPanel.add(nameLabel);

          lastRank = entry.rank;
          rowCount += 2;
        }

        // The left column shows the physical I/O label stored as sortName, and the right column
        // shows the block name stored as group. The codeLabel and nameLabel fields are overwritten
        // for each row.
        codeLabel = new JLabel(entry.sortName);
        Resources.scaleBounds(15, 100 + (rowCount) * 17, 100, 20);
        codeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        codeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        codeLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        codeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        nameLabel = new JLabel(entry.group);
        Resources.scaleBounds(180, 100 + (rowCount) * 17, 200, 20);
        nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        nameLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
        nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        contentPanel.add(nameLabel);
        contentPanel.add(codeLabel);

        // An extra blank row is left where the first four characters of consecutive sortNames
        // change, which groups rows by label prefix. This section takes substring(0, 4) without
        // clamping, so every input sortName here needs at least four characters, or
        // StringIndexOutOfBoundsException ends construction.
        if (i < inputEntries.size()-1)
        {
          OrderedName nextEntry = (OrderedName)inputEntries.elementAt(i+1);
          String code1 = nextEntry.sortName.substring(0, 4);
          String code2 = entry.sortName.substring(0, 4);
          if (!code1.equals(code2))
            rowCount++;
        }

        rowCount++;
        contentHeight = 100 + (rowCount) * 17;
      }

      lastRank = -1;
      Collections.sort(pulseEntries);
      for (int i = 0; i < pulseEntries.size(); i++)
      {
        OrderedName entry = (OrderedName)pulseEntries.elementAt(i);
        if (entry.rank != lastRank)
        {
				if(rowCount>0)
			rowCount++;
          // Pulse ranks are zero-based, so the heading shows rank + 1: rank 0 reads as counter 1.
          String boardName = Resources.getString("PrintWireDialog.Pulse_Count") + (entry.rank+1);

          JLabel nameLabel = new JLabel(boardName);
          nameLabel.setFont(Resources.getFont(Resources.getString("S.labelBoldReport")));
          nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
          Resources.scaleBounds(15, 100 + (rowCount) * 17, 200, 20);
          nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
          nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
          contentPanel.add(nameLabel);

          lastRank = entry.rank;
          rowCount += 2;
        }

        // Pulse entries carry an empty group, so the right column stays blank and the block name
        // sits in the left column.
        codeLabel = new JLabel(entry.sortName);
        codeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        Resources.scaleBounds(15, 90 + rowCount * 17, 100, 20);
        codeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        codeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        nameLabel = new JLabel(entry.group);
        nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
        Resources.scaleBounds(180, 100 + rowCount * 17, 200, 20);
        nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
        nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

        contentPanel.add(nameLabel);
        contentPanel.add(codeLabel);

        if (i < pulseEntries.size()-1)
        {
          OrderedName nextEntry = (OrderedName)pulseEntries.elementAt(i+1);
          // Here the prefix is clamped to the name length, so names shorter than four characters
          // are compared whole: for example, P1 and P2 differ and get a gap between them.
          String code1 = nextEntry.sortName.substring(0, Math.min(4, nextEntry.sortName.length()));
          String code2 = entry.sortName.substring(0, Math.min(4, entry.sortName.length()));
          if (!code1.equals(code2))
            rowCount++;
        }

        rowCount++;
        contentHeight = 100 + (rowCount) * 17;
      }

      lastRank = -1;

      // The heading number is the group's position in monitorGroups, not any entry's monitor
      // number, so each run of five sorted entries gets its own heading, numbered from 1.
      if (monitorGroups != null)
      {
        for (int rank = 0; rank < monitorGroups.size(); rank++)
        {
          List group = (List)monitorGroups.get(rank);
          for (int i = 0; i < group.size(); i++)
          {
            OrderedName entry = (OrderedName)group.get(i);
            if (rank != lastRank)
            {
				 if(rowCount>0)
			rowCount++;

              String boardName = Resources.getString("PrintWireDialog.ctmon_Count") + (rank+1);

              JLabel nameLabel = new JLabel(boardName);
              nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
              nameLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
              nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
              Resources.scaleBounds(15, 100 + (rowCount) * 17, 200, 20);
              nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
              contentPanel.add(nameLabel);

              lastRank = rank;

              rowCount += 2;
            }

            JLabel codeLabel = new JLabel(entry.sortName);
            codeLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            codeLabel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
            codeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));
            Resources.scaleBounds(15, 90 + rowCount * 17, 100, 20);
            codeLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            codeLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

            JLabel nameLabel = new JLabel(entry.group);
            nameLabel.setFont(Resources.getFont(Resources.getString("S.labelMediumFont")));
            Resources.scaleBounds(180, 100 + rowCount * 17, 200, 20);
            nameLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            nameLabel.setForeground(Color.decode(Resources.getString("S.labelColorBlue")));

            contentPanel.add(nameLabel);
            contentPanel.add(codeLabel);

            if (i < group.size()-1)
            {
              OrderedName nextEntry = (OrderedName)group.get(i+1);
              String code1 = nextEntry.sortName.substring(0, Math.min(4, nextEntry.sortName.length()));
              String code2 = entry.sortName.substring(0, Math.min(4, entry.sortName.length()));
              if (!code1.equals(code2))
                rowCount++;
            }

            rowCount++;
            // The CT rows use 150 instead of 100 as the base, which leaves 50 more units below the
            // last row than the other sections do.
            contentHeight = 150 + (rowCount) * 17;
          }
        }
      }

      // The header labels and the button go onto the same panel as the rows, so they scroll with
      // them.
      contentPanel.add(wireLabel);
      contentPanel.add(reportNameLabel);
      contentPanel.add(reportDateLabel1);
      contentPanel.add(reportDateLabel2);
      contentPanel.add(reportFileNameLabel);
      contentPanel.add(reportFileLabel);
      contentPanel.add(reportTitleLabel);
      contentPanel.add(aboutButton);

      contentPanel.paint(f.getGraphics());

      // The preferred size is what gives the scroll pane its extent: 430 wide and 10 below
      // contentHeight. With no rows, that is only 10 high.
      contentPanel.setPreferredSize(new Dimension(dialogWidth-20, contentHeight + 10));

      scrollPane = new JScrollPane(contentPanel);
      scrollPane.setBackground(Resources.getColor(Resources.getString("S.Colorwhite")));

      // The visible area is 90 percent of the main frame's height, so longer reports scroll inside
      // the dialog; mainPanel and the dialog add 4 and 40 to that height.
      Resources.scaleBounds( 4, 4, dialogWidth+10, (int)(RDMControlEditor.getParentFrame().getSize().getHeight() * 0.90) - 4);
      scrollPane.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      // Vertical scrolling is tied to this listener, which is given the dialog itself.
      AdjustmentRepaintListener repListener = new AdjustmentRepaintListener(this);
            scrollPane.getVerticalScrollBar().addAdjustmentListener(repListener);

      mainPanel.add(scrollPane);

      Resources.scaleBounds(2, 2, dialogWidth+18, (int)(RDMControlEditor.getParentFrame().getSize().getHeight() * 0.90) + 4);
      mainPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

      Resources.scaleSize(dialogWidth+32, (int)(RDMControlEditor.getParentFrame().getSize().getHeight() * 0.90)+40);
      setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
    }


    // Registered in both branches, so the unsaved-notice dialog and the full report close the same
    // way.
    addWindowListener(new DialogCloseHandler(this));
  }

  /**
   * Sorts ctMonitorEntries in place, then returns a new Vector holding the same elements in that
   * order, so the caller's subList views are not tied to the field. Returns an empty Vector when
   * there are no entries.
   */
  private Vector sortedCtMonitorEntries()
  {
    Collections.sort(ctMonitorEntries);

    Vector returnval = new Vector();
    for (int i = 0; i < ctMonitorEntries.size(); i++)
    {
      OrderedName entry = (OrderedName)ctMonitorEntries.elementAt(i);
      returnval.add(entry);
    }

    return returnval;
  }

  /**
   * Runs when the button is clicked. It builds a ReportPanel from this dialog at the report's
   * scaled size, wraps it with a default PageFormat in a ReportPrintable, and hands that to the
   * platform PrinterJob as its Pageable.
   */
  public final void actionPerformed(ActionEvent e)
  {
    ReportPanel lp = new ReportPanel(this);
    lp.setName("wireprinting");

    // With no rows, contentHeight is 0; 200 gives the print panel a nonzero height.
    if(contentHeight==0)
      contentHeight=200;

    Resources.scaleSize(dialogWidth-20, contentHeight);
    lp.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);

    PageFormat pf = new PageFormat();

    // create the ReportPrintable object
    ReportPrintable rp = new ReportPrintable(lp, pf);

    rp.getNumberOfPages();

    PrinterJob printerJob = PrinterJob.getPrinterJob();
    String filePath = RDMControlEditor.getCurrentDocument().filePath;
    String documentName;
    int startIndex=0;
   // The job name is the file name without folder or extension: dir\name.ext gives name. The path
   // needs a dot after its last backslash; otherwise the end index is -1 or falls before the
   // start, and substring throws.
   if (RDMControlEditor.getCurrentDocument().filePath == null)
    {
      documentName = "untitled";
    }
    else 
    {
      if (RDMControlEditor.getCurrentDocument().filePath.contains("\\"))
        startIndex=RDMControlEditor.getCurrentDocument().filePath.lastIndexOf("\\") + 1;
     
      int endIndex = RDMControlEditor.getCurrentDocument().filePath.lastIndexOf(".");
        documentName = RDMControlEditor.getCurrentDocument().filePath.substring(startIndex,endIndex);
      
    }
    printerJob.setJobName(documentName);

    printerJob.setPageable(rp);

    try
    {
      // printDialog returns false when the user cancels, and nothing is printed. Printing failures
      // are only written to standard output.
      boolean ok = printerJob.printDialog();
      if (ok)
      {
        printerJob.print();
      }
    }
    catch (PrinterException ex)
    {
      System.out.println(ex);
    }
  }

  /**
   * The MouseListener callbacks have empty bodies, so mouse events that reach them have no effect.
   */
  public final void mouseClicked(MouseEvent e)
  {
  }

  public final void mouseEntered(MouseEvent e)
  {
  }

  public final void mouseExited(MouseEvent e)
  {
  }

  public final void mousePressed(MouseEvent e)
  {
  }

  public final void mouseReleased(MouseEvent e)
  {
  }

  /**
   * Scans the blocks the current document finds for its own file path and sorts each into one of
   * the three vectors by blockType. Analog and digital inputs and outputs count only when their
   * type or mode equals the fixed-type resource string, ignoring case, and a physical I/O point is
   * found for their board, point number and kind; those rows go through addEntry, ranked by board.
   * Pulse and CT monitor blocks are added without any lookup.
   */
  private void collectWireEntries()
  {
    Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);

    for (int i = 0; i < blocks.size(); i++)
    {
      Block entry = (Block)blocks.elementAt(i);

      // analog input block
      if (entry.blockType == 5)
      {
        AInBlock sourceBlock = (AInBlock)entry;
        String inputType = sourceBlock.getInputType();
        if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(inputType))
        {
          // The kind string passed to the lookup depends on the block's universal flag: universal
          // blocks use the universal kind, and the others use the input kind.
          PhysicalIOInfo wireCode = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(sourceBlock.boardNum, sourceBlock.inputNum,
            sourceBlock.universal ? Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT"));

          // A block without a matching physical I/O is skipped. The blockType values are distinct,
          // so continue misses no other branch.
          if (wireCode == null)
            continue;

          addEntry(wireCode.board, sourceBlock.name, wireCode.label, wireCode.type, sourceBlock.getBoardName());
        }
      }
      // analog sensor input block
      if (entry.blockType == 106)
      {
        AInSensorBlock sourceBlock = (AInSensorBlock)entry;
        String inputType = sourceBlock.getInputType();
        if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(inputType))
        {
          PhysicalIOInfo wireCode = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(sourceBlock.boardNum, sourceBlock.inputNum,
            sourceBlock.universal ? Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_INPUT"));

          if (wireCode == null)
            continue;

          addEntry(wireCode.board, sourceBlock.name, wireCode.label, wireCode.type, sourceBlock.getBoardName());
        }
      }
      // digital input block
      if (entry.blockType == 7)
      {
        DInBlock sourceBlock = (DInBlock)entry;
        String inputType = sourceBlock.getInputType();
        if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(inputType))
        {
          PhysicalIOInfo wireCode = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(sourceBlock.boardNum, sourceBlock.inputNum,
            Resources.getString("S.IDS_INPUT"));

          if (wireCode == null)
            continue;

          // Digital inputs pass their data name as the heading label, where the other I/O blocks
          // pass their board name.
          addEntry(wireCode.board, sourceBlock.name, wireCode.label, wireCode.type, sourceBlock.getDataName());
        }
      }

      // analog output block
      if (entry.blockType == 6)
      {
        AOutBlock sourceBlock = (AOutBlock)entry;
        String outputType = sourceBlock.getOutputType();
        if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(outputType))
        {
          PhysicalIOInfo wireCode = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(sourceBlock.boardNum, sourceBlock.outputNum,
            sourceBlock.universal ? Resources.getString("S.IDS_UNIVERSAL") : Resources.getString("S.IDS_OUTPUT"));

          if (wireCode == null)
            continue;

          addEntry(wireCode.board, sourceBlock.name, wireCode.label, wireCode.type, sourceBlock.getBoardName());
        }
      }

    // digital output block
    if (entry.blockType == 8)
      {
        DOutBlock sourceBlock = (DOutBlock)entry;
        // Digital outputs are filtered by their output mode rather than an output type.
        String outputType = sourceBlock.getOutputMode();
        if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(outputType))
        {
          PhysicalIOInfo wireCode = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(sourceBlock.boardNum, sourceBlock.outputNum,
            Resources.getString("S.IDS_OUTPUT"));

          if (wireCode == null)
            continue;

          addEntry(wireCode.board, sourceBlock.name, wireCode.label, wireCode.type, sourceBlock.getBoardName());
        }
      }

      // pulse input block: eight inputs per pulse counter
      if(entry.blockType == 59)
      {
        PulseInputBlock fixedpulse = (PulseInputBlock)entry;
        // Pulse inputs are grouped eight to a counter with one-based indices. inputIndex 8 gives 8
        // / 8 = 1 with remainder 0, so the rank drops to 0 and joins indices 1 to 7 under counter
        // 1, while 9 gives rank 1. An inputIndex of 0 gives rank -1, which equals the starting
        // lastRank, so it gets no heading if it is the first pulse row.
        int pulsetype = fixedpulse.inputIndex / 8;
        int pulseindex =  fixedpulse.inputIndex % 8 ;

        if(pulseindex==0)
          pulsetype--;
         OrderedName newentry = new OrderedName();
         newentry.rank = pulsetype;
         newentry.group = "";
         newentry.owner = "Input";
         newentry.sortName = fixedpulse.name;
         pulseEntries.add(newentry);
      }


      // CT monitor block
      if(entry.blockType == 100)
      {
        CtMonitorBlock ctsensor = (CtMonitorBlock)entry;
        // The CT section draws its headings from groups of five, not from the rank stored here.
        int moncount = ctsensor.monitorNumber;
        OrderedName newentry = new OrderedName();
        newentry.rank = moncount;
        newentry.group = entry.name;
        newentry.owner = "Input";
        newentry.sortName = entry.name;
        ctMonitorEntries.add(newentry);
      }

     // CT monitor 2 block
     if(entry.blockType == 111)
      {
        CtMonitor2Block ctsensor = (CtMonitor2Block)entry;
        int moncount = ctsensor.inputIndex;

        OrderedName newentry = new OrderedName();
        newentry.rank = moncount;
        newentry.group = entry.name;
        newentry.owner = "Input";
        newentry.sortName = entry.name;
        ctMonitorEntries.add(newentry);
      }

    }
  }

  /**
   * Stores one fixed-wired I/O row. rank is the board number that picks the heading; group is the
   * block name shown on the right; sortName is the physical label shown on the left and compared
   * by prefix; owner is the I/O type; and label is appended to the board heading.
   */
  private void addEntry(int rank, String group, String sortName, String type, String label)
  {
    OrderedName newentry = new OrderedName();
    newentry.rank = rank;
    newentry.group = group;
    newentry.owner = type;
    newentry.sortName = sortName;
    newentry.label = label;
    inputEntries.add(newentry);
  }
}
