/*
 * Shows a print preview window for a PagedDocument: a toolbar with a zoom slider, page navigation
 * and print/close buttons sits above a card panel that holds one scrollable page view. The frame
 * is the listener for its own buttons, the page combo and the slider. A page change or zoom change
 * calls createPage, which builds a fresh PagePreviewPanel and swaps it in as the card named by the
 * one-based page number; the card is then shown by the combo's selected text. The public zoom
 * field is set before each rebuild. Printing uses the supplied PrinterJob, either for the whole
 * document as a Pageable or for the current page through PreviewPrinter.
 */
package Control.print;

import Control.RDMControlEditor;
import Control.MessageDialog3;
import Control.RoundedPanel;
import Control.Resources;
import Control.GradientIconButton;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PageRanges;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The document supplies the page count, page formats, selectedPages and the header flag used while
 * printing the current page.
 */
public class PrintPreview extends JFrame
  implements ActionListener, ItemListener, MouseListener, ChangeListener { PagedDocument document = null;
  /**
   * Zoom factor. Slider percentages are divided by 100.1, so 100% gives this same 0.999 starting
   * value.
   */
  public double zoom = 0.999D;
  int margin = 10;

  private GradientIconButton backButton = null;

  private GradientIconButton nextButton = null;

  private GradientIconButton printCurrentButton = null;

  private GradientIconButton printButton = null;

  private GradientIconButton closeButton = null;

  private GradientIconButton originalSizeButton = null;
  /**
   * Sized to the page count and left with null slots. Only its size is read, as the page count and
   * as the upper bound of the full print range.
   */
  private Vector pages;
  /**
   * Named pagezoom at the end of buildLayout, which is the name the zoom branch of
   * itemStateChanged matches.
   */
  private JComboBox zoomBox = new JComboBox();

  /**
   * Items are the strings "1" to "n", so each item's text is its index plus one. Card names and
   * the back and next arithmetic rely on this.
   */
  JComboBox pageBox = new JComboBox();

  private CardLayout cards = new CardLayout();
  /**
   * After createPage runs, this holds a single card: the scroll pane for the page being shown.
   */
  JPanel pageHolder = new JPanel(this.cards);
  /**
   * The current card's scroll pane. createPage removes it from pageHolder before it builds a
   * replacement.
   */
  JScrollPane scroller;
  PrinterJob printerJob;
  /**
   * Compared with the drawingPane.print_Preview resource string to decide whether the page count
   * is the document total or the size of selectedPages.
   */
  private String title = null;

  /**
   * Null-layout panel that holds the title panel, the toolbar and pageHolder. It is added to the
   * content pane at the end of buildLayout.
   */
  private RoundedPanel root = null;

  JPanel spacer = new JPanel();

  private RoundedPanel toolbar = new RoundedPanel();

  /**
   * Horizontal slider from 0 to 250 that starts at 100. Its value is a zoom percentage.
   */
  private JSlider zoomSlider = new JSlider(0, 0, 250, 100);

  /**
   * Shows the slider's current percentage. stateChanged and the original-size button rewrite it.
   */
  private JLabel minZoomLabel = new JLabel("100%");

  /**
   * Fixed text matching the slider maximum.
   */
  private JLabel maxZoomLabel = new JLabel("250%");

  /**
   * The parent frame must be showing, because getLocationOnScreen throws
   * IllegalComponentStateException otherwise. buildLayout makes this frame visible, so the steps
   * after it run on a window that is already on screen.
   */
  public PrintPreview(PrinterJob paramPrinterJob, PagedDocument paramPagedDocument, JFrame paramJFrame, String paramString)
  {
    this.printerJob = paramPrinterJob;
    this.title = paramString;
    // The frame size is read back from RDMControlEditor.iconSize and gridX right after scaleSize,
    // starting from the parent's size less 20 pixels each way.
    Resources.scaleSize(paramJFrame.getWidth() - 20, paramJFrame.getHeight() - 20);
    setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
    setLayout(null);
    this.root = new RoundedPanel();
    // With the content pane replaced, the later add(root) places root on this JDesktopPane. Root
    // uses absolute bounds because its layout is null.
    setContentPane(new JDesktopPane());
    this.root.setLayout(null);
    setResizable(false);
    setTitle(paramString);
    Point localPoint = paramJFrame.getLocationOnScreen();
    // Opens at the parent's top-left corner on screen.
    setLocation(localPoint.x, localPoint.y);
    this.document = paramPagedDocument;

    // Each of the six buttons is built the same way: the icon path string, plus the URL it
    // resolves to on the class path, then a tooltip from a separate key, the shared font and
    // colour, rollover, and no border.
    String str = Resources.getString("PrintPreview.backpng");
    URL localURL = getClass().getResource(Resources.getString("PrintPreview.backpng"));
    this.backButton = new GradientIconButton(localURL, str, 0);

    str = Resources.getString("PrintPreview.Back");

    this.backButton.setToolTipText(str);
    this.backButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));

    this.backButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));

    this.backButton.setRolloverEnabled(true);
    this.backButton.setBorderPainted(false);

    str = Resources.getString("PrintPreview.nextPNG");
    localURL = getClass().getResource(Resources.getString("PrintPreview.nextPNG"));
    this.nextButton = new GradientIconButton(localURL, str, 0);

    str = Resources.getString("PrintPreview.Next");

    this.nextButton.setToolTipText(str);
    this.nextButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));

    this.nextButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));

    this.nextButton.setRolloverEnabled(true);
    this.nextButton.setBorderPainted(false);

    str = Resources.getString("PrintPreview.Printpng");
    localURL = getClass().getResource(Resources.getString("PrintPreview.Printpng"));
    this.printButton = new GradientIconButton(localURL, str, 0);

    str = Resources.getString("PrintPreview.Print");

    this.printButton.setToolTipText(str);
    this.printButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));

    this.printButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));

    this.printButton.setRolloverEnabled(true);
    this.printButton.setBorderPainted(false);

    str = Resources.getString("PrintPreview.print16png");
    localURL = getClass().getResource(Resources.getString("PrintPreview.print16png"));
    this.printCurrentButton = new GradientIconButton(localURL, str, 0);

    str = Resources.getString("PrintPreview.PrintCurrent");

    this.printCurrentButton.setToolTipText(str);
    this.printCurrentButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));

    this.printCurrentButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));

    this.printCurrentButton.setRolloverEnabled(true);
    this.printCurrentButton.setBorderPainted(false);

    str = Resources.getString("PrintPreview.cancelpng");
    localURL = getClass().getResource(Resources.getString("PrintPreview.cancelpng"));
    this.closeButton = new GradientIconButton(localURL, str, 0);

    str = Resources.getString("PrintPreview.Close");

    this.closeButton.setToolTipText(str);
    this.closeButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));

    this.closeButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));

    this.closeButton.setRolloverEnabled(true);
    this.closeButton.setBorderPainted(false);

    str = Resources.getString("PrintPreview.originalPrintjpg");
    localURL = getClass().getResource(Resources.getString("PrintPreview.originalPrintjpg"));
    this.originalSizeButton = new GradientIconButton(localURL, str, 0);

    str = Resources.getString("PrintPreview.Original_Size");

    this.originalSizeButton.setToolTipText(str);
    this.originalSizeButton.setFont(Resources.getFont(Resources.getString("S.ArialFontCENTERBASELINE10")));

    this.originalSizeButton.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));

    this.originalSizeButton.setRolloverEnabled(true);
    this.originalSizeButton.setBorderPainted(false);

    // Must come after the buttons, document and title are set, because buildLayout reads the page
    // count and title and places the buttons.
    buildLayout();
    addWindowListener(new PreviewWindowCloser(this));
    // The selected item is "1", so this asks for index 0. It replaces the scroll pane that
    // buildLayout added under card "1" with one that also listens to the horizontal bar.
    PagePreviewPanel localPagePreviewPanel = createPage(this.pageBox.getSelectedIndex());
    if (localPagePreviewPanel != null) {
      localPagePreviewPanel.repaint();
    }
    this.pageHolder.setVisible(true);
    this.pageHolder.repaint();

    setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));

    // The selected text equals the card name (index + 1), so this shows the card just built.
    this.cards.show(this.pageHolder, (String)this.pageBox.getSelectedItem());
    validate();

    this.root.setBackgroundColor(Color.decode(Resources.getString("S.topinnerPanelBgColor1")));

    this.root.setBorderColor(Resources.getColor(Resources.getString("S.Colorblack")));
  }

  // Each Resources.scaleBounds call stores scaled bounds in RDMControlEditor's static
  // fields, which the following setBounds call reads back.
  private void buildLayout()
  {
    // With no pages, a message is shown and the method returns before pages, the combo, the
    // toolbar and root are set up. setVisible is never reached, so this method does not show the
    // frame.
    if (this.document.getNumberOfPages() == 0) {
      MessageDialog3 localMessageDialog3 = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("PrintPreview.Blank_File"), true);

      localMessageDialog3.setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
      localMessageDialog3.addMessage(Resources.getString("PrintPreview.PreviewNot_available"));
      localMessageDialog3.setVisible(true);
      localMessageDialog3.setFocusable(true);
      return;
    }
    this.pages = new Vector();
    this.pages.setSize(this.document.getNumberOfPages());

    // Page 0's format sizes every preview. This first panel uses the full paper width, while
    // createPage subtracts 20.
    PageFormat localPageFormat = this.document.getPageFormat(0);
    Dimension localDimension1 = new Dimension((int)localPageFormat.getPaper().getWidth(), (int)localPageFormat.getPaper().getHeight());

    // PageFormat.PORTRAIT is 1. Any other orientation swaps the sides, so 612x792 paper becomes
    // 792x612.
    if (localPageFormat.getOrientation() != 1) {
      localDimension1 = new Dimension(localDimension1.height, localDimension1.width);
    }

    this.pageBox.setName("pagewise");
    this.pageBox.setPreferredSize(new Dimension(60, 20));
    // Any other title lists one item per document page. The print_Preview title lists one item per
    // entry in selectedPages instead.
    if (!this.title.equals(Resources.getString("drawingPane.print_Preview")))
    {
      for (int i = 0; i < this.pages.size(); i++) {
        this.pageBox.addItem(String.valueOf(i + 1));
        this.pageBox.setSelectedItem("1");
      }
    }
    else {
      for (int j = 0; j < this.document.selectedPages.size(); j++) {
        this.pageBox.addItem(String.valueOf(j + 1));
        this.pageBox.setSelectedItem("1");
      }
    }
    // Panel for page 0. The constructor's createPage call replaces it right after this method
    // returns.
    PagePreviewPanel localPagePreviewPanel = new PagePreviewPanel(this, 0, localDimension1);

    localPagePreviewPanel.updatePreferredSize();
    this.scroller = new JScrollPane(localPagePreviewPanel);

    this.scroller.setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));

    // Only the vertical bar is watched here. createPage adds a listener to both bars.
    this.scroller.getVerticalScrollBar().addAdjustmentListener(new ScrollListener(this));
    this.pageHolder.add("1", this.scroller);

    RoundedPanel localRoundedPanel = new RoundedPanel();

    localRoundedPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));

    localRoundedPanel.setBorderColor(Resources.getColor(Resources.getString("S.Colorblack")));

    Resources.scaleBounds(110, -5, 375, 25);
    // setBounds reads the values of the call just before it. For a 1000-pixel-wide frame, the
    // title panel gets x = 290 and width = 406 before scaling.
    Resources.scaleBounds(getSize().width / 4 + 40, -5, getSize().width / 2 - 94, 25);

    localRoundedPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    JLabel localJLabel = new JLabel(this.title);

    localJLabel.setFont(Resources.getFont(Resources.getString("S.VerdanaFontCENTERBASELINE12")));

    localJLabel.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));

    localRoundedPanel.add(localJLabel);
    this.root.add(localRoundedPanel);

    getToolkit().getScreenSize();

    PrintPreview localPrintPreview = this;
    localPrintPreview.toolbar.setLayout(null);

    localPrintPreview.backButton.addActionListener(localPrintPreview);
    localPrintPreview.nextButton.addActionListener(localPrintPreview);

    // The first page is shown first, so back starts disabled. Next is enabled only when the combo
    // has more than one item.
    localPrintPreview.backButton.setEnabled(false);
    localPrintPreview.nextButton.setEnabled(localPrintPreview.pageBox.getItemCount() > 1);

    localPrintPreview.zoomSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE);

    localPrintPreview.zoomSlider.setSnapToTicks(true);
    localPrintPreview.zoomSlider.addChangeListener(localPrintPreview);
    localPrintPreview.zoomSlider.setPreferredSize(new Dimension(235, 20));

    localPrintPreview.zoomSlider.setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));

    localPrintPreview.toolbar.setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));

    // Left edge of the three toolbar groups. For a 1000-pixel-wide frame, i = 500 - 283 = 217.
    int i = localPrintPreview.getSize().width / 2 - 268 - 15;
    RoundedPanel localRoundedPanel1 = new RoundedPanel();

    localRoundedPanel1.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));

    localRoundedPanel1.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));

    localRoundedPanel1.setLayout(null);

    // Zoom group, 343 wide, placed at i.
    Resources.scaleBounds(i, 2, 343, 28);

    localRoundedPanel1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    RoundedPanel localRoundedPanel2 = new RoundedPanel();

    localRoundedPanel2.setLayout(null);

    // Each inner panel is inset 2 pixels and is 4 pixels narrower and shorter than its outer
    // panel, here 339x24 inside 343x28.
    Resources.scaleBounds(2, 2, 339, 24);

    localRoundedPanel2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    localPrintPreview.minZoomLabel.setForeground(Color.decode(Resources.getString("S.Color7")));

    localPrintPreview.maxZoomLabel.setForeground(Color.decode(Resources.getString("S.Color7")));

    localPrintPreview.minZoomLabel.setFont(Resources.getFont(Resources.getString("S.b12Font")));

    localPrintPreview.maxZoomLabel.setFont(Resources.getFont(Resources.getString("S.b12Font")));

    // Inside the zoom group: label at 3, slider at 34, max label at 285 and the original-size
    // button at 316, which ends at 336 within the 339 width.
    Resources.scaleBounds(3, 2, 30, 20);
    localPrintPreview.minZoomLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    Resources.scaleBounds(34, 2, 250, 20);
    localPrintPreview.zoomSlider.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    Resources.scaleBounds(285, 2, 30, 20);
    localPrintPreview.maxZoomLabel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    Resources.scaleBounds(316, 2, 20, 20);
    localPrintPreview.originalSizeButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    localRoundedPanel2.add(localPrintPreview.minZoomLabel);
    localRoundedPanel2.add(localPrintPreview.zoomSlider);
    localRoundedPanel2.add(localPrintPreview.maxZoomLabel);
    localRoundedPanel2.add(localPrintPreview.originalSizeButton);

    localRoundedPanel1.add(localRoundedPanel2);
    localPrintPreview.toolbar.add(localRoundedPanel1);

    RoundedPanel localRoundedPanel3 = new RoundedPanel();

    localRoundedPanel3.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));

    localRoundedPanel3.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));

    localRoundedPanel3.setLayout(null);

    // Navigation group sits 2 pixels after the zoom group (343 + 2). For i = 217 it starts at 562.
    Resources.scaleBounds(i + 343 + 2, 2, 112, 28);

    localRoundedPanel3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    RoundedPanel localRoundedPanel4 = new RoundedPanel();

    localRoundedPanel4.setLayout(null);

    Resources.scaleBounds(2, 2, 108, 24);

    localRoundedPanel4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    Resources.scaleBounds(3, 2, 20, 20);
    localPrintPreview.backButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    Resources.scaleBounds(24, 2, 60, 20);
    // Back button spans 3 to 23, the page combo 24 to 84 and the next button 85 to 105, inside the
    // 108-wide inner panel.
    localPrintPreview.pageBox.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    Resources.scaleBounds(85, 2, 20, 20);
    localPrintPreview.nextButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    localRoundedPanel4.add(localPrintPreview.backButton);
    localRoundedPanel4.add(localPrintPreview.pageBox);
    localRoundedPanel4.add(localPrintPreview.nextButton);

    localRoundedPanel3.add(localRoundedPanel4);
    localPrintPreview.toolbar.add(localRoundedPanel3);

    RoundedPanel localRoundedPanel5 = new RoundedPanel();

    localRoundedPanel5.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));

    localRoundedPanel5.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));

    localRoundedPanel5.setLayout(null);

    // Print group follows the 112-wide navigation group with another 2-pixel gap (345 + 112 + 2 =
    // 459). For i = 217 it starts at 676.
    Resources.scaleBounds(i + 455 + 4, 2, 82, 28);

    localRoundedPanel5.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    RoundedPanel localRoundedPanel6 = new RoundedPanel();
    localRoundedPanel6.setLayout(null);

    Resources.scaleBounds(2, 2, 78, 24);

    localRoundedPanel6.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    Resources.scaleBounds(3, 2, 20, 20);
    // Print, print-current and close buttons are placed 26 pixels apart, and the last one ends at
    // 75 within 78.
    localPrintPreview.printButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    Resources.scaleBounds(29, 2, 20, 20);
    localPrintPreview.printCurrentButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    Resources.scaleBounds(55, 2, 20, 20);
    localPrintPreview.closeButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    localRoundedPanel6.add(localPrintPreview.printButton);
    localRoundedPanel6.add(localPrintPreview.printCurrentButton);
    localRoundedPanel6.add(localPrintPreview.closeButton);

    localRoundedPanel5.add(localRoundedPanel6);
    localPrintPreview.toolbar.add(localRoundedPanel5);

    // This frame handles every toolbar button and the page combo's item events. The slider's
    // change listener was added above.
    localPrintPreview.originalSizeButton.addActionListener(localPrintPreview);
    localPrintPreview.printButton.addActionListener(localPrintPreview);
    localPrintPreview.printCurrentButton.addActionListener(localPrintPreview);
    localPrintPreview.closeButton.addActionListener(localPrintPreview);
    localPrintPreview.pageBox.addItemListener(localPrintPreview);

    JPanel localJPanel = localPrintPreview.toolbar;
    Resources.scaleBounds(5, 5, getSize().width - 23, 30);
    Resources.scaleBounds(5, 30, getSize().width - 25, 32);
    // The toolbar takes the last call's bounds: y 30, height 32, so it ends at 62.
    localJPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    this.root.add(localJPanel);
    Resources.scaleBounds(5, 85, getSize().width - 23, getSize().height - 130);
    Resources.scaleBounds(5, 66, getSize().width - 23, getSize().height - 107);

    // pageHolder starts at y 66, just below the toolbar, and fills most of the remaining height.
    this.pageHolder.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
    this.root.add(this.pageHolder);
    Resources.scaleBounds(2, 2, getSize().width - 14, getSize().height - 37);
    this.root.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

    // Goes into the JDesktopPane content pane set in the constructor.
    add(this.root);
    this.zoomBox.setName("pagezoom");
    // The frame becomes visible here, before the constructor shows the first card and sets root's
    // colours.
    setVisible(true);
    repaint();
  }

  /**
   * Builds a new scroll pane and preview panel for the given zero-based page and adds it as the
   * card named index + 1, replacing the previously built card. All pages use the format of page 0.
   * Returns null when that format is null.
   */
  private PagePreviewPanel createPage(int paramInt) {
    PageFormat localPageFormat = this.document.getPageFormat(0);
    PagePreviewPanel localPagePreviewPanel = null;

    if (localPageFormat != null) {
      // For 612x792 portrait paper the panel is 592x792. In landscape the already-reduced sides
      // are swapped to 792x592, so the 20 pixels come off the height.
      int i = (int)localPageFormat.getPaper().getWidth();

      int j = 20;
      Dimension localDimension = new Dimension(i - j, (int)localPageFormat.getPaper().getHeight());

      if (localPageFormat.getOrientation() != 1) {
        int k = localDimension.height;
        int m = localDimension.width;
        localDimension = new Dimension(k, m);
      }
      localPagePreviewPanel = new PagePreviewPanel(this, paramInt, localDimension);

      localPagePreviewPanel.updatePreferredSize();

      // Removing the old pane keeps pageHolder down to one card, whatever page was shown before.
      if (this.scroller != null) this.pageHolder.remove(this.scroller);
      this.scroller = new JScrollPane(localPagePreviewPanel);

      this.scroller.setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));

      this.scroller.getVerticalScrollBar().addAdjustmentListener(new ScrollListener(this));
      // Each bar gets its own ScrollListener bound to this frame.
      this.scroller.getHorizontalScrollBar().addAdjustmentListener(new ScrollListener(this));

      // The card name is the one-based page number, matching the combo text passed to cards.show.
      this.pageHolder.add(String.valueOf(paramInt + 1), this.scroller);
    }
    return localPagePreviewPanel;
  }

  /**
   * While the slider is being dragged, only the label follows the value. The zoom is stored and
   * the page rebuilt once the drag ends, not at every step.
   */
  public void stateChanged(ChangeEvent paramChangeEvent)
  {
    JSlider localJSlider = (JSlider)paramChangeEvent.getSource();
    int i = localJSlider.getValue();
    String str = Integer.toString(i);
    this.minZoomLabel.setText(str + "%");
    if (!localJSlider.getValueIsAdjusting()) {
      // Value 150 gives 150 / 100.1 ≈ 1.4985, value 100 gives 0.999 and value 0 gives 0. The zoom
      // is stored before the panel is rebuilt.
      this.zoom = (new Double(i).doubleValue() / 100.1D);
      PagePreviewPanel localPagePreviewPanel = createPage(this.pageBox.getSelectedIndex());

      localPagePreviewPanel.updatePreferredSize();

      this.cards.show(this.pageHolder, (String)this.pageBox.getSelectedItem());
      validate();
      repaint();
    }
  }

  /**
   * The combo's name chooses the branch: pagewise is the page selector and pagezoom is zoomBox.
   */
  public void itemStateChanged(ItemEvent paramItemEvent)
  {
    JComboBox localJComboBox = (JComboBox)paramItemEvent.getSource();
    if ((paramItemEvent.getSource() instanceof JComboBox)) {
      if (localJComboBox.getName().equals("pagewise")) {
        // Rebuilds the newly selected page and shows its card. Back is disabled on the first item
        // and next on the last.
        createPage(this.pageBox.getSelectedIndex());
        this.cards.show(this.pageHolder, (String)this.pageBox.getSelectedItem());
        this.backButton.setEnabled(this.pageBox.getSelectedIndex() != 0);
        this.nextButton.setEnabled(this.pageBox.getSelectedIndex() != this.pageBox.getItemCount() - 1);
        validate();
        repaint();
      }
      if (localJComboBox.getName().equals("pagezoom"))
      {
        PrintPreview localPrintPreview = this;

        // Drops the last character, the percent sign, so "75%" gives "75" and a zoom of 75 / 100.1
        // ≈ 0.749.
        String str = localPrintPreview.zoomBox.getSelectedItem().toString().substring(0, localPrintPreview.zoomBox.getSelectedItem().toString().length() - 1);

        // "Whole Page" has no percent sign to drop, so it is mapped to 90 instead of the trimmed
        // text.
        if (this.zoomBox.getSelectedItem().toString().equalsIgnoreCase("Whole Page")) {
          str = "90";
        }

        localPrintPreview.zoom = (new Double(str).doubleValue() / 100.1D);
        PagePreviewPanel localPagePreviewPanel = localPrintPreview.createPage(localPrintPreview.pageBox.getSelectedIndex());

        localPagePreviewPanel.updatePreferredSize();

        localPrintPreview.cards.show(localPrintPreview.pageHolder, (String)localPrintPreview.pageBox.getSelectedItem());

        localPrintPreview.validate();
        localPrintPreview.repaint();
        validate();
        repaint();
      }
    }
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    Object localObject1 = paramActionEvent.getSource();
    Object localObject2;
    // Resets to 100%. If the slider was not already at 100, setValue fires stateChanged, which
    // stores the same zoom and rebuilds the page again.
    if (localObject1 == this.originalSizeButton) {
      this.minZoomLabel.setText("100%");
      this.zoom = (new Double(100.0D).doubleValue() / 100.1D);
      localObject2 = createPage(this.pageBox.getSelectedIndex());

      ((PagePreviewPanel)localObject2).updatePreferredSize();
      this.cards.show(this.pageHolder, (String)this.pageBox.getSelectedItem());
      validate();
      repaint();
      this.zoomSlider.setValue(100);
    } else if (localObject1 == this.printButton) {
      try {
        // Whole-document print: the document itself is the Pageable, and the dialog is pre-filled
        // with a range from 1 to the page count.
        this.printerJob.defaultPage(this.document.getPageFormat(0));
        this.printerJob.setPageable(this.document);
        localObject2 = new HashPrintRequestAttributeSet();

        if (!this.title.equals(Resources.getString("drawingPane.print_Preview"))) {
          ((PrintRequestAttributeSet)localObject2).add(new PageRanges(1, this.pages.size()));
        }
        else
        {
          PagedDocument localPagedDocument = this.document;
          ((PrintRequestAttributeSet)localObject2).add(new PageRanges(1, localPagedDocument.selectedPages.size()));
        }

        // Prints only if the user confirms the dialog. Any exception from the dialog or the print
        // is caught, and the action ends silently.
        if (this.printerJob.printDialog((PrintRequestAttributeSet)localObject2)) {
          this.printerJob.print((PrintRequestAttributeSet)localObject2);
        }
      }
      catch (Exception localException1) {
      }
    } else if (localObject1 == this.printCurrentButton) {
      PrintPreview localPrintPreview = this;
      try
      {
        localPrintPreview.printerJob.defaultPage(localPrintPreview.document.getPageFormat(0));
        // Prints through PreviewPrinter with a one-page range for the current item, so index 2
        // gives pages 3 to 3.
        localPrintPreview.printerJob.setPrintable(new PreviewPrinter(localPrintPreview));
        HashPrintRequestAttributeSet localHashPrintRequestAttributeSet = new HashPrintRequestAttributeSet();

        localHashPrintRequestAttributeSet.add(new PageRanges(localPrintPreview.pageBox.getSelectedIndex() + 1, localPrintPreview.pageBox.getSelectedIndex() + 1));

        if (localPrintPreview.printerJob.printDialog(localHashPrintRequestAttributeSet)) {
          // The header is turned on only for a confirmed print. It is turned off again afterwards,
          // whether the dialog was cancelled or an exception was thrown.
          localPrintPreview.document.setWithHeader(true);
          localPrintPreview.printerJob.print(localHashPrintRequestAttributeSet);
        }
        localPrintPreview.document.setWithHeader(false);
      } catch (Exception localException2) {
        localPrintPreview.document.setWithHeader(false);
      }
    } else if (localObject1 == this.backButton) {
      // Item text is the index plus one, so subtracting 2 gives the previous index: from "3" it
      // selects index 1, which is "2".
      int i = Integer.parseInt((String)this.pageBox.getSelectedItem());
      i -= 2;
      // setSelectedIndex fires the item listener, which rebuilds the page and sets both buttons.
      // The lines after it set the same button states and show the card.
      this.pageBox.setSelectedIndex(i);
      if (this.pageBox.getSelectedIndex() == 0) this.backButton.setEnabled(false);
      this.nextButton.setEnabled(true);
      this.cards.show(this.pageHolder, (String)this.pageBox.getSelectedItem());
    } else if (localObject1 == this.nextButton) {
      // Rebuilds the current page first, then moves on. For item "2" the parsed value 2 is the
      // index of item "3", and that selection fires the item listener, which rebuilds the new
      // page.
      PagePreviewPanel localPagePreviewPanel = createPage(this.pageBox.getSelectedIndex());

      localPagePreviewPanel.updatePreferredSize();

      this.cards.show(this.pageHolder, (String)this.pageBox.getSelectedItem());
      int j = Integer.parseInt((String)this.pageBox.getSelectedItem());
      this.pageBox.setSelectedIndex(j);
      if (this.pageBox.getSelectedIndex() == this.pageBox.getItemCount() - 1) this.nextButton.setEnabled(false);
      this.backButton.setEnabled(true);
    } else if (localObject1 == this.closeButton) {
      dispose();
    }
  }

  private int pendingIndex = 0;

  /**
   * Handles a click whose source is a PagePreviewPanel by jumping to that panel's page at 100%.
   */
  public void mouseClicked(MouseEvent paramMouseEvent)
  {
    PagePreviewPanel localPagePreviewPanel1 = (PagePreviewPanel)paramMouseEvent.getSource();

    // 0.999 is what the slider formula gives for 100%.
    this.zoom = 0.999D;

    // The clicked panel's name is its zero-based page index; the combo items are one-based.
    this.pageBox.setSelectedItem(String.valueOf(new Integer(localPagePreviewPanel1.getName()).intValue() + 1));

    this.zoomBox.setSelectedItem("100%");
    this.pageBox.validate();
    this.cards.show(this.pageHolder, (String)this.pageBox.getSelectedItem());
    // Rebuilds the chosen page at the reset zoom, then puts the new panel in the scroll pane's
    // viewport.
    PagePreviewPanel localPagePreviewPanel2 = createPage(this.pageBox.getSelectedIndex());

    localPagePreviewPanel2.updatePreferredSize();

    JScrollPane localJScrollPane = this.scroller;
    localJScrollPane.setViewportView(localPagePreviewPanel2);

    localJScrollPane.validate();
    localJScrollPane.repaint();
    // Back and next follow the new position: back is disabled on the first item and next on the
    // last.
    this.backButton.setEnabled(this.pageBox.getSelectedIndex() != 0);
    this.nextButton.setEnabled(this.pageBox.getSelectedIndex() != this.pageBox.getItemCount() - 1);
    validate();
    repaint();
  }

  /**
   * Only clicks are acted on. The other MouseListener callbacks do nothing.
   */
  public void mousePressed(MouseEvent paramMouseEvent) {
  }

  public void mouseReleased(MouseEvent paramMouseEvent) {
  }

  public void mouseEntered(MouseEvent paramMouseEvent) {
  }

  public void mouseExited(MouseEvent paramMouseEvent) {
  }
}
