/*
 * On window close, walks the editor's main tabs and closes each one, prompting to save any tab
 * whose inner tables report active. A prompted tab is selected first, so getCurrentDocument, which
 * does the saving, refers to it. Yes closes the tab only if the save succeeds, otherwise the tab
 * stays and the walk moves on. No closes it, and Cancel stops the walk and keeps the remaining
 * tabs. The program exits only when no tab is left.
 */
package Control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class ExitConfirmationListener extends WindowAdapter{
  public final void windowClosing(WindowEvent e){
    boolean block;
    JPanel panel2;
    JTabbedPane innerPane;
    // Each removal is followed by i-- so the tab that slides into index i is visited next; tabs
    // closed before a Cancel stay closed.
    for(int i=0;i<RDMControlEditor.mainTabs.getTabCount();i++){
      block = false;
      panel2 = (JPanel)RDMControlEditor.mainTabs.getComponentAt(i);
      innerPane = (JTabbedPane)panel2.getComponent(0);
      for(int j=0;j<innerPane.getTabCount();j++){
        ScrollDemoPanel Sdemo = (ScrollDemoPanel)innerPane.getComponentAt(j);
        if(Sdemo.table.isActive()){
          block = true;
        }
      }
      if(block){
          RDMControlEditor.mainTabs.setSelectedIndex(i);
          MessageDialog4 saveChanges = new MessageDialog4(RDMControlEditor.getParentFrame(),Resources.getString("drawingPane.saveFileTitle"),true,true);
          saveChanges.addMessage(Resources.getString("ExitListener.changesMadeto")+RDMControlEditor.mainTabs.getTitleAt(i)+" ?");
          saveChanges.setVisible(true);
          if(saveChanges.result.equals(Resources.getString("S.IDS_YES"))){
            if(RDMControlEditor.getCurrentDocument().save()){
              RDMControlEditor.mainTabs.remove(i);
              i--;
            }
          }
          if(saveChanges.result.equals(Resources.getString("S.IDS_NO"))){
            RDMControlEditor.mainTabs.remove(i);
            i--;
          }
          else if(saveChanges.result.equals(Resources.getString("S.IDS_CANCEL")))
            break;
      }
      else{
        RDMControlEditor.mainTabs.remove(i);
        i--;
      }
    }
    if(RDMControlEditor.mainTabs.getTabCount() == 0){
      ValuePollingThread vPollThread = RDMControlEditor.viewPanel;
      vPollThread.thread.interrupt();
      System.exit(0);
    }
  }
}
