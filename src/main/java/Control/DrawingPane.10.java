package Control;

import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.ctmonitor.CtMonitorBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercurydisplay.MercuryBlock;
import Control.blocks.plantdisplay.PlantDisplayBlock;
import Control.blocks.pulseinput.PulseInputBlock;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * Canvas that draws blocks and handles its own input events. Block additions are gated by
 * AddBlockAllowed, and zoom and scrolling are tracked in zoomFactor and viewOffset.
 */
public final class DrawingPane extends JPanel implements
    ActionListener,
    AdjustmentListener,
    ItemListener,
    KeyListener,
    MouseListener,
    MouseMotionListener,
    MouseWheelListener,
    Accessible {

  private Block selectedBlock;

  private int lastX;
  private int lastY;

  private int dragDepth;

  public int pageIndex;

  private Hashtable blockMap2;

  Vector selectedBlocks;

  private Hashtable blockInstances;
  private Hashtable wireMap;

  Hashtable blockMap;

  /**
   * width holds the horizontal scroll offset and height the vertical one. adjustmentValueChanged
   * raises either back to 0 if it goes negative.
   */
  private Dimension viewOffset;

  /**
   * zoomIn and zoomOut keep this between 0.025 and 1.0, where 1.0 is full size.
   */
  public double zoomFactor;

  private BlockSettingsDialog customBlockDialog;

  public DataPanel document;

  public Dimension canvasSize;

  private ZoomerPane zoomer;

  /**
   * Decides whether newBlock may be added and shows a modal dialog for every refusal. The checks
   * run in this order: Intuitive board numbers or the display-block slot limit, then the pulse
   * input cap, then the CT monitor cap.
   */
  private boolean AddBlockAllowed(Block newBlock) {
    boolean filesCanBeAdded = true;

    String pdClass = "Control.blocks.plantdisplay.PlantDisplayBlock";
    String humClass = "Control.blocks.humidistat.HumidistatBlock";
    String hum2Class = "Control.blocks.humidistat_2.Humidistat_2_Block";
    String coldClass = "Control.blocks.coldroom.ColdroomBlock";
    String merCaldclass = "Control.blocks.mercurydisplay.MercuryBlock";
    String merClass = "Control.blocks.mercury2display.Mercury2Block";
    String itmClass = "Control.blocks.intuitive.IntuitiveBlock";

    if (newBlock instanceof IntuitiveBlock) {

      boolean boardNumberOk = true;

      // Only blocks on this page of this file are checked. An existing Intuitive block passes only
      // at list index 0 with a nonzero boardNumber, and every other display block in the list
      // needs a nonzero boardNum.
      Vector blockList = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(this.pageIndex, this.document.dataModel.filePath);

      // loop through the blocks
      for (int i = 0; i < blockList.size(); i++) {
        Block block = (Block) blockList.elementAt(i);
        if (block == null) {
          continue;
        }

        // IntuitiveBlock
        if (block.getClass().getName().equals(itmClass)) {

          // An Intuitive block at any position other than index 0 refuses the new one, whatever
          // its board number.
          if (i == 0) {

            IntuitiveBlock itm = (IntuitiveBlock) block;

            if (itm.boardNumber == 0) {
              boardNumberOk = false;
            }
          }
          else {
            boardNumberOk = false;
          }
        }
        else if (block.getClass().getName().equals(pdClass)) {

          // check boardNum
          PlantDisplayBlock pd = (PlantDisplayBlock) block;

          if (pd.boardNum == 0) {
            boardNumberOk = false;
          }
        }
        else if (block.getClass().getName().equals(humClass)) {

          // check boardNum
          HumidistatBlock pd = (HumidistatBlock) block;

          if (pd.boardNum == 0) {
            boardNumberOk = false;
          }
        }
        else if (block.getClass().getName().equals(hum2Class)) {

          // check boardNum
          Humidistat_2_Block pd = (Humidistat_2_Block) block;

          if (pd.boardNum == 0) {
            boardNumberOk = false;
          }
        }
        else if (block.getClass().getName().equals(coldClass)) {

          // check boardNum
          ColdroomBlock pd = (ColdroomBlock) block;

          if (pd.boardNum == 0) {
            boardNumberOk = false;
          }
        }
        else if (block.getClass().getName().equals(merCaldclass)) {

          // check boardNum
          MercuryBlock pd = (MercuryBlock) block;

          if (pd.boardNum == 0) {
            boardNumberOk = false;
          }
        }
        else if (block.getClass().getName().equals(merClass)) {

          // check boardNum
          Mercury2Block pd = (Mercury2Block) block;

          if (pd.boardNum == 0) {
            boardNumberOk = false;
          }
        }

        // if boardNumber = 0 for some, or all blocks
        if (boardNumberOk == false) {
          // This test sits inside the loop, so the first offending block ends the scan and only
          // one dialog is shown.
          String title = Resources.getString("drawingPane.canntadd_IntuitiveTitle");

          MessageDialog mainMenu = new MessageDialog(
              RDMControlEditor.getParentFrame(),
              Resources.getString("drawingPane.canntadd_IntuitiveText"),
              true
          );

          mainMenu.addMessage(title);

          mainMenu.setVisible(true);

          return false;
        }
      }
    }
    else if (
        (newBlock instanceof PlantDisplayBlock)
            ||
            (newBlock instanceof IntuitiveBlock)
            ||
            (newBlock instanceof HumidistatBlock)
            ||
            (newBlock instanceof ColdroomBlock)
            ||
            (newBlock instanceof MercuryBlock)
            ||
            (newBlock instanceof Mercury2Block
            ||
                (newBlock instanceof Humidistat_2_Block)
            )
    ) {
      int intNum = 0;
      int pdNum = 0;
      int humNum = 0;
      int coldNum = 0;
      int merCaldNum = 0;
      int merNum = 0;
      int hum2Num = 0;

      int availSlots = 0;

      // These counts cover the whole current document, while the Intuitive check above looks only
      // at this page and file.
      intNum = RDMControlEditor.getCurrentDocument().countBlocksOfClass(itmClass);
      pdNum = RDMControlEditor.getCurrentDocument().countBlocksOfClass(pdClass);
      humNum = RDMControlEditor.getCurrentDocument().countBlocksOfClass(humClass);
      coldNum = RDMControlEditor.getCurrentDocument().countBlocksOfClass(coldClass);
      merCaldNum = RDMControlEditor.getCurrentDocument().countBlocksOfClass(merCaldclass);
      merNum = RDMControlEditor.getCurrentDocument().countBlocksOfClass(merClass);
      hum2Num = RDMControlEditor.getCurrentDocument().countBlocksOfClass(hum2Class);

      int totalNumberOfDisplayFiles = pdNum + humNum + hum2Num + coldNum + merCaldNum + merNum + intNum;

      // loop through board numbers - count the slots that hold at least one physical IO
      for (int slot = 0; slot < 14; ++slot) {
        Vector physicalIoList = RDMControlEditor.getCurrentDocument().physicalIOs;

        // loop through the physical IOs
        boolean filled = false;
        for (int i = 0; i < physicalIoList.size() && filled == false; ++i) {
          PhysicalIOInfo physicalIO = (PhysicalIOInfo) physicalIoList.elementAt(i);
          if (physicalIO == null) {
            continue;
          }

          if (physicalIO.board == slot) {
            filled = true;
          }
        }

        if (filled == true) {
          availSlots += 1;
        }
      }

      // The limit is one display block for each board slot from 0 to 13 that holds at least one
      // physical IO. If no slot is filled, the limit stays 0.
      int allowedNumberOfDspFiles = 0;

      if (availSlots > 0) {
        allowedNumberOfDspFiles = availSlots;
      }

      // The limit applies only once a display block exists, so the first one is accepted even when
      // no board is filled. Example: IOs on boards 0, 2 and 5 give 3 slots. With 3 display blocks
      // already present the new one is refused; with 2 it is accepted.
      if (totalNumberOfDisplayFiles > 0) {
        // add error message
        if (totalNumberOfDisplayFiles >= allowedNumberOfDspFiles) {
          String text = Resources.getString("drawingPane.canntadd_anymoreText");
          String title = Resources.getString("drawingPane.canntadd_anymoreTitle");

          MessageDialog mainMenu = new MessageDialog(
              RDMControlEditor.getParentFrame(),
              text,
              true
          );

          mainMenu.addMessage(title);

          // Fixed pixel bounds fit the dialog to this message. pack() comes after setPreferredSize
          // so the dialog takes that size.
          mainMenu.contentPanel.setBounds(2, 2, 210, 60);
          mainMenu.contentPanel.revalidate();
          mainMenu.contentPanel.repaint();
          mainMenu.okButton.setBounds(64, 30, 70, 20);
          mainMenu.okButton.revalidate();
          mainMenu.okButton.repaint();
          mainMenu.setPreferredSize(new Dimension(225, 98));
          mainMenu.revalidate();
          mainMenu.repaint();
          mainMenu.getParent().revalidate();
          mainMenu.getParent().repaint();
          mainMenu.pack();
          mainMenu.setVisible(true);

          return false;
        }
        else if (newBlock instanceof Humidistat_2_Block) {
          // Only one Humidistat 2 block may exist in the document, even when slots remain free.
          if (hum2Num > 0) {
            // add error message

            String text = Resources.getString("drawingPane.canntadd_anymoreText");
            String title = Resources.getString("drawingPane.another_msg") +
                " \"" +
                Resources.getString("S.IDS_HUMIDISTAT_2") + "\" " +
                Resources.getString("drawingPane.canntaddprogramTitle");

            MessageDialog mainMenu = new MessageDialog(
                RDMControlEditor.getParentFrame(),
                text,
                true
            );

            mainMenu.addMessage(title);

            mainMenu.contentPanel.setBounds(2, 2, 340, 60);
            mainMenu.contentPanel.revalidate();
            mainMenu.contentPanel.repaint();
            mainMenu.okButton.setBounds(64, 30, 70, 20);
            mainMenu.okButton.revalidate();
            mainMenu.okButton.repaint();
            mainMenu.setPreferredSize(new Dimension(355, 90));
            mainMenu.revalidate();
            mainMenu.repaint();
            mainMenu.getParent().revalidate();
            mainMenu.getParent().repaint();
            mainMenu.pack();
            mainMenu.setVisible(true);

            return false;
          }
        }
      }
      else {

        String dspMsg = Resources.getString("drawingPane.ablockType");

        if (pdNum > 0) {
          // For Plant display file can not be added
          dspMsg += "\"" + pdClass + "\"";
          filesCanBeAdded = false;
        }
        else if (humNum > 0) {
          // For Humidistat  file can not be added

          dspMsg += "\"" + humClass + "\"";
          filesCanBeAdded = false;
        }
        else if (coldNum > 0) {
          // For Coldroom  display file can not be added
          dspMsg += "\"" + coldClass + "\"";
          filesCanBeAdded = false;
        }
        else if (merCaldNum > 0) {
          // For Mercury display file can not be added
          dspMsg += "\"" + merCaldclass + "\"";
          filesCanBeAdded = false;
        }
        else if (merNum > 0) {
          // For Mercury 2 display file can not be added
          dspMsg += "\"" + merClass + "\"";
          filesCanBeAdded = false;
        }

        if (filesCanBeAdded != true) {
          String info = dspMsg +
              Resources.getString("drawingPane.canntaddprogramTitle");

          MessageDialog mainMenu = new MessageDialog(
              RDMControlEditor.getParentFrame(),
              Resources.getString("drawingPane.canntaddprogramTitle"),
              true
          );

          mainMenu.addMessage(info);

          mainMenu.setVisible(true);

          return false;
        }
      }// end not more than one display file check
    }// end checking for various display types

    // Check the per-type block count limits
    String PULSE_INPUT_CLASS = "Control.blocks.pulseinput.PulseInputBlock";
    String CT_MONITOR_CLASS = "Control.blocks.ctmonitor.CtMonitorBlock";

    if (newBlock instanceof PulseInputBlock) {
      boolean PULSE_INPUT_ENABLED = PulseInputBlock.enabledFlag;

      int numberOfPulseInputBlocks = 0;
      numberOfPulseInputBlocks = RDMControlEditor.getCurrentDocument().countBlocksOfClass(PULSE_INPUT_CLASS);

      // Pulse input blocks are capped across the document at maxInputIndex. The new block is
      // refused once the count already equals the cap.
      if (numberOfPulseInputBlocks >= PulseInputBlock.maxInputIndex) {
        String info = Resources.getString("drawingPane.unabletoaddblockText1") +
            PulseInputBlock.maxInputIndex +
            Resources.getString("drawingPane.unabletoaddblockText2");

        MessageDialog mainMenu = new MessageDialog(
          RDMControlEditor.getParentFrame(),
          Resources.getString("drawingPane.unabletoaddblockTitle"),
          true
        );

        mainMenu.addMessage(info);

        mainMenu.setVisible(true);

        return false;
      }
    }

    if (newBlock instanceof CtMonitorBlock) {
      boolean CT_MONITOR_ENABLED = CtMonitorBlock.enabled2;

      int numberOfCtMonBlocks = 0;

      numberOfCtMonBlocks = RDMControlEditor.getCurrentDocument().countBlocksOfClass(CT_MONITOR_CLASS);

      // CT monitor blocks are capped across the document in the same way, at maxMonitorIndex.
      if (numberOfCtMonBlocks >= CtMonitorBlock.maxMonitorIndex) {
        String info = Resources.getString("drawingPane.unabletoaddblockText1") +
            CtMonitorBlock.maxMonitorIndex +
            Resources.getString("drawingPane.ctmonitorunabletoaddblockText2");

        MessageDialog mainMenu = new MessageDialog(
          RDMControlEditor.getParentFrame(),
          Resources.getString("drawingPane.unabletoaddblockTitle"),
          true
        );

        mainMenu.addMessage(info);

        mainMenu.setVisible(true);

        return false;
      }
    }

    // Only the display-file branch can set filesCanBeAdded to false; every other refusal returns
    // early.
    return filesCanBeAdded;
  }

  /**
   * Removes every wire whose from or to block has the same name as port, plus any wire whose ends
   * share one name. Blocks are matched by name, not by identity.
   */
  private static void removeConnectionsTo(Vector connList, Block port) {
    for (Iterator iter = connList.iterator(); iter.hasNext(); ) {
      Wire type = (Wire) iter.next();
      if ((type.from.name.equals(port.name)) ||
          (type.to.name.equals(port.name)) ||
          (type.to.name.equals(type.from.name))) {
        // Removing through the iterator keeps the traversal valid. Calling connList.remove here
        // would make the next iter.next() throw ConcurrentModificationException.
        iter.remove();
      }
    }
  }

  // Tool Bar
  public final void zoomIn() {
    // 1.0 is the upper bound, so at full size neither the factor nor the scroll positions change.
    if (zoomFactor == 1.0) {
      return;
    }

    if (zoomFactor < 1.0) {
      // Each step multiplies by 1.5 and is then clamped. Example: 0.444 becomes 0.667, and the
      // next step gives 1.0 instead of 1.0005.
      zoomFactor = zoomFactor * 1.5;
    }

    if (zoomFactor > 1.0) {
      zoomFactor = 1.0;
    }

    double value = RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().getValue();
    // Dividing by 0.67 scales the scroll positions by about 1.5 to match the zoom step. Example:
    // 200 becomes 298.
    int newValue = (int) (value / 0.67);
    RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().setValue(newValue);

    value = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().getValue();
    newValue = (int) (value / 0.67);
    RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().setValue(newValue);
  }

  public final void zoomOut() {
    // The factor never drops below 0.025. Example: 0.03 / 1.5 = 0.02 is raised back to 0.025.
    if (zoomFactor > 0.025) {
      zoomFactor = zoomFactor / 1.5;
    }

    if (zoomFactor < 0.025) {
      zoomFactor = 0.025;
    }

    double sbChange = RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().getValue();
    // Keeping 65% of the position comes close to dividing by 1.5. Example: 300 becomes 195.
    double newValue = sbChange - (sbChange * 0.35);
    RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().setValue((int) newValue);

    sbChange = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().getValue();
    newValue = sbChange - (sbChange * 0.35);

    RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().setValue((int) newValue);
    this.revalidate();
    this.repaint();
  }

  @SuppressWarnings("UnusedDeclaration") public static void noop() {
  }

  public final String uniqueBlockName(final String prefix) {
    // Appends " (n)" to the prefix until the name is not used yet, i.e. FT, FT (1), FT (2)

    Vector blockNames = new Vector();

    // reads all the loaded blocks in the block tab to compare with the new one
    Vector currentList = RDMControlEditor.getCurrentDocument().findBlocksByFile(this.document.dataModel.filePath);

    for (int i = 0; i < currentList.size(); i++) {
      Block block = (Block) currentList.elementAt(i);

      // Only ShortcutReceiverBlock names count as collisions, so blocks of other types may already
      // carry the returned name.
      if (block instanceof ShortcutReceiverBlock == false) {
        continue;
      }

      String n = block.name;
      if (!n.startsWith(prefix)) {
        continue;
      }
      blockNames.add(n);
    }

    // Suffixes start at 1 and the lowest free one is taken, so a freed "FT (1)" is reused before
    // "FT (3)".
    if (blockNames.indexOf(prefix) == -1) {
      return prefix;
    }

    // If every suffix up to 999999 is taken, the method falls through and returns the prefix even
    // though that name is in use.
    for (int i = 1; i < 1000000; ++i) {
      String newName = prefix + " (" + i + ")";
      if (blockNames.indexOf(newName) == -1) {
        return newName;
      }
    }

    // Gave up;
    return prefix;
  }

  // Adjustment Listener
  public final void adjustmentValueChanged(final AdjustmentEvent e) {
    // get the scrollbar that changed
    Object o = e.getSource();

    Dimension currentSize = this.canvasSize;
    // A block increment moves half the canvas width, for the vertical scroll bar as well as the
    // horizontal one.
    int pageIncrement = currentSize.width / 2;
    int diff = 0;

    // get the scrollbar
    JScrollBar sb = null;
    if (e.getAdjustable() == RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar()) {
      sb = RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar();
    }
    else {
      sb = RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar();
    }

    // get the change
    if (e.getAdjustmentType() == AdjustmentEvent.TRACK) {
      // A drag reports an absolute position, so it is turned into a change from the stored offset.
      // Unit steps are a fixed 20 pixels.
      int value = e.getValue();
      if (sb == RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar()) {
        diff = value - viewOffset.width;
      }
      else {
        diff = value - viewOffset.height;
      }
    }
    if (e.getAdjustmentType() == AdjustmentEvent.UNIT_INCREMENT) {
      diff += 20;
    }
    if (e.getAdjustmentType() == AdjustmentEvent.UNIT_DECREMENT) {
      diff -= 20;
    }
    if (e.getAdjustmentType() == AdjustmentEvent.BLOCK_INCREMENT) {
      diff += pageIncrement;
    }
    if (e.getAdjustmentType() == AdjustmentEvent.BLOCK_DECREMENT) {
      diff -= pageIncrement;
    }

    // update the view offset, keeping it at or above 0
    if (sb == RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar()) {
      viewOffset.width += diff;
      RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().setMinimum(viewOffset.width);
      if (viewOffset.width < 0) {
        viewOffset.width = 0;
      }
    }
    else {
      viewOffset.height += diff;
      RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().setMinimum(viewOffset.height);
      if (viewOffset.height < 0) {
        viewOffset.height = 0;
      }
    }
    repaint();
  }

  // Mouse Listener Methods
  @SuppressWarnings("UnusedDeclaration")
  public final void mouseClicked(final MouseEvent e) {
  }

  public final void mouseEntered(final MouseEvent e) {
    configurePageFormat();

    // configurePageFormat runs on every entry. The zoomer window shows only when the view is
    // zoomed out and the editor is ready.
    if (RDMControlEditor.drawingPane.zoomFactor == 1.0 || RDMControlEditor.ready == false) {
      this.zoomer.window.setVisible(false);

      return;
    }

    this.zoomer.window.setVisible(true);
  }

  public final void mouseExited(@SuppressWarnings("UnusedParameters") final MouseEvent e) {
    this.zoomer.window.setVisible(false);
  }

  // True for the IO, display and other known block types; otherwise depends on the board type
  private static boolean isIoOrDisplayBlock(final Block block) {
    // for static text block

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_STATIC_TEXT"))) {
      // Type names are compared with the resource strings, ignoring case. Every match returns
      // true, so the order of these checks does not change the result.
      return true;
    }

    // for shortcut block
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_SHORTCUT"))) {
      return true;
    }

    // for settings block
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_SETTING"))) {
      return true;
    }

    // for tag block
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_TAG"))) {
      return true;
    }

    // For digital output
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DOUT"))) {
      return true;
    }

    // For Digital Input
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DIN"))) {
      return true;
    }

    // For analog Input
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_AIN"))) {
      return true;
    }

    // For analog output
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_AOUT"))) {
      return true;
    }

    // For networkAnalog input
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_NETWORKAIN"))) {
      return true;
    }

    // For networkDigital input
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_NETWORKDIN"))) {
      return true;
    }

    // For pulse input
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PULSEINPUT"))) {
      return true;
    }

    // For Gp Timer
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_GPTIMER"))) {
      return true;
    }

    // For Gp Timer2
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_GPTIMER2"))) {
      return true;
    }

    // For DF Timer
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DFTIMER"))) {
      return true;
    }

    // For Defrost
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DEFROST"))) {
      return true;
    }

    // For  disp cascade
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DISPCASCADE"))) {
      return true;
    }

    // For disp override
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DISPOVERRIDE"))) {
      return true;
    }

    // For  disp slide
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DISPSLIDE"))) {
      return true;
    }

    // For  state
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_STATE"))) {
      return true;
    }

    // For Plant Display
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PLANTDISPLAY"))) {
      return true;
    }

    // For Humidistat
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_HUMIDISTAT"))) {
      return true;
    }

    // For Humidistat  2
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_HUMIDISTAT_2"))) {
      return true;
    }

    // For Cold Display
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_COLDROOMDISPLAY"))) {
      return true;
    }

    // For Mercury Display
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_MERCURYDISPLAY"))) {
      return true;
    }

    // For accumulator
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ACCUMULATOR"))) {
      return true;
    }

    // For Filter
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_FILTER"))) {
      return true;
    }

    // For alarm
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ALARM"))) {
      return true;
    }

    // For algebra
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ALGEBRA"))) {
      return true;
    }

    // For analog store
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ANALOGSTORE"))) {
      return true;
    }

    // For pulse counter
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PULSECOUNTER"))) {
      return true;
    }

    // For occupation
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_OCCUPATION"))) {
      return true;
    }

    // For occupation 2
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_OCCUPATION2"))) {
      return true;
    }

    // For run hours
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_RUNHOURS"))) {
      return true;
    }

    // For pTOT
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PTOT"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_SUMMERWINTER"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DAYLIGHT"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_OFFLINE"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ANALOGDISPLAY"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DIGITALDISPLAY"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_AIN_DEVICE"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_CTMONITOR"))) {
      return true;
    }

    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2DISPLAY"))) {
      return true;
    }

    // Drop List
    if (block.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DROPLIST"))) {
      return true;
    }

    // Type strings not matched above fall back to the board type at index 0. Any known board type
    // accepts the block, so false comes only from an unknown board type.
    if (Resources.isUnknownBoardType(RDMControlEditor.getCurrentDocument().getBoardType(0)) == false) {
      return true;
    }
    else {
      return false;
    }
  }
}
