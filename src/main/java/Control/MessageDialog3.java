/*
 * Shows one or more text messages in an always-on-top dialog whose OK button hides it. Each
 * addMessage call re-measures every stored message, resizes the dialog and swaps in a single HTML
 * label that lists them all. The first paint then places the OK button and the rounded content
 * panel. Every setSize or setBounds here takes its numbers from RDMControlEditor's static fields
 * right after a Resources scale call, so each scale call must stay directly before the call that
 * uses it, and the constructor's setScaleFactors call comes first.
 */
package Control;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Dialog that shows a list of messages with an OK button.
 */
public final class MessageDialog3 extends JDialog implements ActionListener{
    /**
     * Every message added so far, in order. Nothing in this class clears it, so each resize in
     * addMessage covers all of them.
     */
    private Vector messages;
    /**
     * The first update call clears this and nothing here sets it again, so the OK button and panel
     * are placed once, from the messages present at that first paint.
     */
    private boolean layoutPending = true;
    private boolean isClosing = false;
    public RoundedPanel contentPanel;

    JButton okButton;
    private int dialogHeight=107;

    public MessageDialog3(JFrame frame, String title, boolean modal) {
        super(frame, modal);
        // Base size 310 by 107 and the localized sizes from resources go to setScaleFactors. These
        // static fields are shared, and PageMoveDialog overwrites them the same way, so the
        // factors hold only until another dialog resets them.
        RDMControlEditor.iconSize=310;
        RDMControlEditor.gridX=dialogHeight;

        // new Integer(String) throws NumberFormatException if the resource text is not an integer.
        RDMControlEditor.menuIndex =new Integer(Resources.getString("MessageDialog.widthEng"));
        RDMControlEditor.menuCount =new Integer(Resources.getString("MessageDialog.heightEng"));
        Resources.setScaleFactors(RDMControlEditor.iconSize,RDMControlEditor.menuIndex,RDMControlEditor.gridX,RDMControlEditor.menuCount);

        setTitle(title);
        setLayout(null);
        setVisible(false);
        setAlwaysOnTop(true);
        setContentPane(new JDesktopPane());

        contentPanel=new RoundedPanel();

        contentPanel.setLayout(null);
        contentPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
        contentPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));


        // Puts the dialog's corner 250 px left of and 100 px above the frame's centre.
        // getLocationOnScreen throws unless the frame is showing.
        setLocation(frame.getLocationOnScreen().x + frame.getSize().width / 2 - 250,
            frame.getLocationOnScreen().y + frame.getSize().height / 2 - 100);

        messages = new Vector();
        okButton = new JButton(Resources.getString("S.IDS_OK"));
        okButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
        okButton.addActionListener(this);
        // The OK button is the panel's first child (index 0), and addMessage relies on that when
        // it swaps labels.
        contentPanel.add(okButton);
        add(contentPanel);

        addWindowListener(new MessageDialogWindowListener(this));
    }

    public final void setVisible(boolean visible) {
        if (visible) super.setVisible(true);
        else super.setVisible(false);
    }

    public final void addMessage(String txt) {
        messages.addElement(txt);

        // The widest message decides the dialog width.
        int maxWidth = -999999;
        // Widths are measured with the parent's graphics font, not the label's medium font, so the
        // size can differ from the rendered text.
        Graphics g = getParent().getGraphics();
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i < messages.size(); i++) {
            int tmp = fm.stringWidth((String) messages.elementAt(i));
            maxWidth = Math.max(tmp, maxWidth);
        }
        g.dispose();

        // Resize the dialog to fit all messages.
        Resources.scaleSize(maxWidth + 50,(messages.size() * 15) + 75);
        setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);

        StringBuffer buff = new StringBuffer();
        buff.append("<html>");
        // Each message becomes its own HTML paragraph, so the messages stack vertically in one
        // label.
        for (int i = 0; i < messages.size(); i++) {
            buff.append("<P>");
            buff.append((String) messages.elementAt(i));
        }
        buff.append("</html>");

        JLabel textMessage = new JLabel(buff.toString());

        textMessage.setName("textMessage");
        textMessage.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        Resources.scaleBounds(5,2,maxWidth,
            (messages.size() * 15));

        textMessage.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        textMessage.setVisible(true);
        contentPanel.add(textMessage);
        // Keep only the newest message label next to the OK button.
        Component component1 = contentPanel.getComponent(1);
        if (component1 != null) {
            contentPanel.remove(component1);
        }
        contentPanel.add(textMessage);
    }

    public final void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // A JButton's action command defaults to its text, so this matches the OK label set in the
        // constructor.
        if (cmd.equals(Resources.getString("S.IDS_OK"))) {
            setVisible(false);
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        // Painting runs update so the pending layout happens once the dialog has a real size.
        update(g);
    }

    public final void update(Graphics g) {

        g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        FontMetrics fm;
        g.setFont(Resources.getFont(Resources.getString("S.mediumFont")));

        fm = g.getFontMetrics();

        if (layoutPending) {

            // The widest message decides where the OK button goes.
            int maxWidth = -999999;

            for (int i = 0; i < messages.size(); i++) {
                int tmp = fm.stringWidth((String) messages.elementAt(i));
               maxWidth = Math.max(tmp, maxWidth);
            }
            // With no messages the -999999 start value survives, so the button's x input becomes
            // -999999/2-4 = -500003.
            int messageHeight = fm.getHeight() * messages.size();
            Resources.scaleBounds(maxWidth/2 -4,messageHeight+10,70, 20);
            okButton.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);
            layoutPending = false;

            // Makes the panel fill the current dialog size, offset 2 px and shrunk 14 px across
            // and 37 px down.
            Resources.scaleBounds(2,2,(int) getSize().getWidth()-14, (int) getSize().getHeight()-37);

            contentPanel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX);

        }
    }

}
