/*
 * Builds a fixed-size Find and Replace dialog with two tabs, each a bevelled panel holding a
 * FindReplaceDefaultPanel. Sizes go through Resources scaling. Base values are stored in static
 * RDMControlEditor fields and scale factors are set from them. Each scale call is then followed by
 * a read of RDMControlEditor.iconSize, gridX, tabWidth and tabHeight, so a scale call must stay
 * directly before the setSize or setBounds that reads it. The dialog registers itself for tab
 * mouse events and button actions, and every one of those handlers is empty.
 */
package Control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class FindReplaceDialog extends JDialog implements ActionListener,MouseListener{
  private JPanel findPanel;
  private JPanel replacePanel;
  private JButton findButton;
  private JButton replaceButton;
  private JTabbedPane tabs;
  private FindReplaceDefaultPanel findContent;
  private FindReplaceDefaultPanel replaceContent;
  
  public FindReplaceDialog(JFrame frame){
    super(frame);
    
	// Base width 559 and height 200 are paired with a width and height read from resources. Those
	// resource strings must parse as integers, or new Integer throws NumberFormatException.
	RDMControlEditor.iconSize = 559;
    RDMControlEditor.gridX = 200;
    RDMControlEditor.menuIndex        = new Integer(Resources.getString("FindAndReplaceDialog.widthEng"));
    RDMControlEditor.menuCount        = new Integer(Resources.getString("FindAndReplaceDialog.heightEng"));
    
    Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);
    
    Resources.scaleSize(559,200); 
        
    this.setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
    
    Resources.scaleBounds(2, 2, 545, 173);
    
    setTitle(Resources.getString("FindAndReplaceDialog.title_label"));
    
    // getLocationOnScreen throws IllegalComponentStateException unless the frame is showing, so
    // the owner must be on screen first. The dialog opens 15 pixels right of and 50 below the
    // frame's corner.
    Point p = frame.getLocationOnScreen();
    setLocation(p.x+15, p.y+50);
    setResizable(false);
    tabs = new JTabbedPane();
    
    // Color.decode accepts only a numeric colour string, such as a 0x or # hex value, and throws
    // NumberFormatException otherwise.
    tabs.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
    
	CustomTabbedPaneUI pageMgrUI = new CustomTabbedPaneUI();
	pageMgrUI.showIcons = false;
	tabs.setUI(pageMgrUI);
    
    tabs.addMouseListener(this);
    
    tabs.setVisible(true);
    
    
    findContent = new FindReplaceDefaultPanel(Resources.getString("FindAndReplaceDialog.Find_label"));
    findContent.setLayout(null);
    
    Resources.scaleBounds(10,5, 500,130);
    
    replaceContent = new FindReplaceDefaultPanel(Resources.getString("FindAndReplaceDialog.Replace_label"));
    replaceContent.setLayout(null);

    Resources.scaleBounds(10,5, 500,130);
     
    findPanel = new JPanel();
    findPanel.setLayout(null);
    
    
    replacePanel = new JPanel();
    replacePanel.setLayout(null);
    
    replacePanel.setBackground(getBackground());
    findPanel.setBackground(getBackground());
    
    findButton = new JButton(Resources.getString("FindAndReplaceDialog.Find_label"));
    Resources.scaleBounds(5,2, 80,20);
    findButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
    findButton.addActionListener(this);
    
    replaceButton = new JButton(Resources.getString("FindAndReplaceDialog.Replace_label"));
    Resources.scaleBounds(90,2, 80,20);
    replaceButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
    replaceButton.addActionListener(this);
    
    // size is the dialog size already set from the scaled values. Each content panel is based 10
    // narrower and 14 shorter than it, so a 559 by 200 dialog gives 549 by 186 before scaling.
    Dimension size = getSize();
    Resources.scaleSize(size.width - 10, size.height - 14);
    replaceContent.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
    Resources.scaleBounds(10, 30, size.width - 40, size.height - 84);
    replaceContent.setVisible(true);
    replacePanel.add(replaceContent);
    
    Resources.scaleSize(size.width - 10, size.height - 14);
    findContent.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
    Resources.scaleBounds(10, 30, size.width - 40, size.height - 84);
    
    findContent.setVisible(true);
    Resources.scaleSize(size.width - 10, size.height - 14);
    findPanel.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
    Resources.scaleSize(size.width - 10, size.height - 14);
    replacePanel.setSize(RDMControlEditor.iconSize, RDMControlEditor.gridX);
    findPanel.add(findContent);
    
    GradientPanel gradient = new GradientPanel();
    gradient.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
    gradient.setBorderColor(Resources.getColor(Resources.getString("S.Colorblack")));
    
    Resources.scaleBounds(110,-5,375,25);
    gradient.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
    
    
    JLabel label1 = new JLabel(Resources.getString("FindAndReplaceDialog.title_label"));
    label1.setFont(Resources.getFont(Resources.getString("S.VerdanaFontCENTERBASELINE12")));
    label1.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
    gradient.add(label1);
    
    tabs.addTab(Resources.getString("FindAndReplaceDialog.Find_label"), findPanel);
    tabs.addTab(Resources.getString("FindAndReplaceDialog.Replace_label"), replacePanel);
    Resources.scaleBounds(7,2, 530,25);
    
    Resources.scaleBounds(7,30, 530,135);

    // These resource colours replace the backgrounds copied from getBackground earlier; the later
    // call wins.
    replacePanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
    findPanel.setBackground(Color.decode(Resources.getString("S.backgroundColor")));

    findPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    replacePanel.setBorder(BorderFactory.createRaisedBevelBorder());

    add(tabs);
    
    this.addWindowListener(new EditorWindowCloseListener(this));

  }
  /**
   * Mouse events on the tab strip arrive here and are ignored, so switching tabs relies only on
   * the tabbed pane's own handling.
   */
  public final void mouseClicked(MouseEvent mev){}
  public final void mousePressed(MouseEvent e){}
  public final void mouseReleased(MouseEvent e){}
  public final void mouseEntered(MouseEvent e){}
  public final void mouseExited(MouseEvent e){}
  
  public final void actionPerformed(ActionEvent e){
  }

}
