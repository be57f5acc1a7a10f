/*
 * Modal dialog that starts a new document. One icon button opens an untitled TDB program tab and
 * the other an untitled custom block tab, each with a two-line caption beside it. Layout follows
 * the package's scaling pattern: base sizes go into static RDMControlEditor fields, Resources
 * scales them, and the results are read back from those fields just before each setBounds.
 * Clicking either button adds the tab, sets the new document's mode and hides the dialog.
 */
package Control;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class NewFileDialog extends JDialog implements ActionListener{
    private JButton tdbButton;
    private JButton customBlockButton;
    private GradientPanel contentPanel;
    /**
     * Static, so the untitled number keeps counting across all dialog instances for the life of
     * the program.
     */
    static int untitledCount = 0;
    
    public NewFileDialog(JFrame parent) {
        super(parent, Resources.getString("NewFileDialog.New_File"), true);
        
        RDMControlEditor.iconSize = 250;
        RDMControlEditor.gridX = 150;
        // These resource strings must parse as integers, or new Integer throws
        // NumberFormatException.
        RDMControlEditor.menuIndex        = new Integer(Resources.getString("NewFileDialog.widthEng"));
        RDMControlEditor.menuCount        = new Integer(Resources.getString("NewFileDialog.heightEng"));
        
        Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);
        
        Resources.scaleSize(250,150); 
        
        this.setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
      this.setLayout(null);

        contentPanel = new GradientPanel();
        contentPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
        contentPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
        contentPanel.removeAll();
        // JDesktopPane uses no layout manager, so the gradient panel added at the end is placed
        // only by its explicit bounds.
        this.setContentPane(new JDesktopPane());
        contentPanel.setLayout(null);
        
        // The panel is based 14 narrower and 37 shorter than the dialog, so 250 by 150 gives 236
        // by 113 before scaling.
        Resources.scaleBounds(2, 2, (int)(this.getSize().getWidth()-14),  (int)(this.getSize().getHeight()-37)); 
        contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
        
        // Places the dialog 100 pixels up and left of the parent's centre: a parent at 0,0 sized
        // 800 by 600 puts it at 300,200. The parent must be showing.
        setLocation(parent.getLocationOnScreen().x + parent.getSize().width / 2 - 100,
                parent.getLocationOnScreen().y + parent.getSize().height / 2 - 100);
      
        // Any exception while loading the icons or building the buttons is printed and skipped.
        // The dialog still opens with its labels, possibly without one or both buttons.
        try {
            URL url_tdb = getClass().getResource(Resources.getString("NewFileDialog.tdb_icon"));
            ImageIcon image_tdb = new ImageIcon(url_tdb);
            URL url_custom = getClass().getResource(Resources.getString("NewFileDialog.new_custom_icon"));
            ImageIcon image_custom = new ImageIcon(url_custom);

            tdbButton = new JButton(image_tdb);
            tdbButton.addActionListener(this);
            
            customBlockButton = new JButton(image_custom);
            customBlockButton.addActionListener(this);
            
            tdbButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
            Resources.scaleBounds(20,10, 42,42);
            tdbButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
            
            customBlockButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
            Resources.scaleBounds(20,55, 42,42);
            customBlockButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
            
            contentPanel.add(tdbButton);
            contentPanel.add(customBlockButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        JLabel label1 = new JLabel(Resources.getString("NewFileDialog.New_Program"));
        
        label1.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
        label1.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
        
        // Captions sit at x 70, right of the 42-pixel buttons at x 20. The bold titles at y 10 and
        // 55 line up with the button tops, and each subtitle sits 15 below its title.
        Resources.scaleBounds(70,10,150,20);
        label1.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
        
        JLabel label2 = new JLabel(Resources.getString("NewFileDialog.new_TDB_circuit"));
        label2.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        label2.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
        
        Resources.scaleBounds(70,25,150,20);
        label2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
        
        JLabel label3 = new JLabel(Resources.getString("NewFileDialog.New_Custom_Block"));
        label3.setFont(Resources.getFont(Resources.getString("S.ArialFontBOLD11")));
        label3.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
        
        Resources.scaleBounds(70,55,150,20);
        label3.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
        
        JLabel label4 = new JLabel(Resources.getString("NewFileDialog.customised_block"));
        label4.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        label4.setForeground(Color.decode(Resources.getString("S.blockLabelForeground")));
        
        Resources.scaleBounds(70,70,150,20);
        label4.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,RDMControlEditor.gridX);
        
        contentPanel.add(label1);
        contentPanel.add(label2);
        contentPanel.add(label3);
        contentPanel.add(label4);
        
        this.add(contentPanel);
    }
    public void actionPerformed(ActionEvent e) {
                   
        Object source = e.getSource();
        // The counter rises on every action before the source is checked, so each new tab name
        // carries a number not used before.
        untitledCount += 1;
        if (source == tdbButton) {
              RDMControlEditor.addDocumentTab(Resources.getString("drawingPane.file_Untitled") + untitledCount + Resources.getString("drawingPane.tdb"));
              // The mode is set on whatever getCurrentDocument returns right after addDocumentTab.
              // FileTypeChooser later reads this mode to order its filters.
              PageModel controlPanel = RDMControlEditor.getCurrentDocument();
              (controlPanel.mode) = Resources.getString("S.IDS_PROGRAM_MODE");
              
        }else if (source == customBlockButton) {
              RDMControlEditor.addDocumentTab(Resources.getString("drawingPane.file_Untitled") + untitledCount + Resources.getString("drawingPane.blk"));
              PageModel controlPanel = RDMControlEditor.getCurrentDocument();
              (controlPanel.mode) = Resources.getString("S.IDS_CUSTOM_BLOCK_MODE");
        }
          // The dialog hides whichever button fired.
          super.setVisible(false);
    }
 
}
