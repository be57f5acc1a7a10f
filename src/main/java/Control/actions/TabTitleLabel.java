package Control.actions;

import Control.RDMControlEditor;

import javax.swing.JLabel;

/**
 * Label whose text is read live from the currently selected main tab.
 */
final class TabTitleLabel extends JLabel 
{
    private MenuAction action;

    TabTitleLabel(MenuAction action) 
   {
       this.action = action;
   }

    @Override
    public final String getText() 
    {
       // Returns null when no tab is selected. Otherwise, every read refreshes the current
       // document and shows its controller. JLabel's constructor reads the text before action is set.
       if (action == null)
       {
           return null;
       }
       int i = action.tabbedPane.getSelectedIndex();
       if (i == -1) 
       {
           return null;
       }
       
       RDMControlEditor.updateCurrentDocument();
       RDMControlEditor.getCurrentDocument().controller.appendTitle(RDMControlEditor.getCurrentDocument().filePath);
       RDMControlEditor.getCurrentDocument().controller.setVisible(true);
       String title = action.tabbedPane.getTitleAt(i);
       return title;
    }
}
