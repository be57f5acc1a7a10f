/*
 * Deletes the selected page of the current document after a yes/no confirmation, and only when
 * more than one tab exists. It removes the page's blocks and drops its tab. It then shifts later
 * pages down by one so stored indexes match tab positions again: block page indexes and their
 * DrawingPane, each tab's table pageIndex, and wire order values. Every index after the deleted
 * one is decremented; earlier ones are left as they are.
 */
package Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Action listener for delete buttons
 */
final class DeletePageAction implements ActionListener{

    private TabPopupMenu popup;

    DeletePageAction(TabPopupMenu aThis) {
         this.popup=aThis;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param actionEvent ActionEvent
     */
    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // With a single tab the action does nothing and no dialog is shown.
        if (popup.tabbedPane.getTabCount() > 1){
                        MessageDialog4 msgDlg = new MessageDialog4(RDMControlEditor.getParentFrame(), Resources.getString("BlockHelpDialog.pagedeleteTitle"), false, true);
                        msgDlg.addMessage(Resources.getString("BlockHelpDialog.pagedeleteText"));
                        msgDlg.setVisible(true);
                        // The dialog's result is compared with the localized yes label; any other
                        // answer leaves the page untouched.
                        if (msgDlg.result.equals(Resources.getString("S.IDS_YES"))){
                            //remove page
                            ScrollDemoPanel drawingTab = (ScrollDemoPanel) RDMControlEditor.getCurrentBlockTabs().getComponentAt(popup.tabbedPane.getSelectedIndex());
                            // Selects every block that findBlocksByPageAndFile returns for this
                            // page and file, then deleteSelection removes them through the table.
                            drawingTab.table.selectedBlocks = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(drawingTab.table.pageIndex, RDMControlEditor.getCurrentDocument().filePath);
                            drawingTab.table.deleteSelection();
                            //Haetaan paletin indeksi
                            int pI=popup.tabbedPane.getSelectedIndex();
                            // poistetaan paletti vain jos v√§lilehti√§ on enemm√§n kuin yksi
                            if(popup.tabbedPane.getTabCount()>1){
                                PageModel doc=RDMControlEditor.getCurrentDocument();
                                int pIndx=pI;
                                String fPath=RDMControlEditor.getCurrentDocument().filePath;
                                // A second pass over the document's block list removes any block
                                // whose pageTitle equals the file path and whose pageIndex is the
                                // deleted page.
                                for(int i=0;i<doc.blocks.size();i++){
                                    Block b=(Block)doc.blocks.get(i);
                                    if(fPath.equals(b.pageTitle)){
                                        if(b.pageIndex==pIndx){
                                           doc.blocks.remove(i);
                                           // Steps back after a removal because the following
                                           // block has moved into slot i; without this it would be
                                           // skipped.
                                           i--;
                                        }
                                    }
                                }
                                // poistetaan paletti ja my√∂s paletin napit
                                popup.tabbedPane.removeTabAt(pI);
                            }
                            // p√§ivitet√§√§n paletinindeksit
                                PageModel doc=RDMControlEditor.getCurrentDocument();
                                popup.tabbedPane.getSelectedIndex();
                                int pIndx=pI;
                                String fPath=RDMControlEditor.getCurrentDocument().filePath;
                                // Renumbering works on findBlocksByFile, the blocks of this file
                                // that remain after the removals above.
                                Vector blocks=doc.findBlocksByFile(fPath);

                                for(int i=0;i<blocks.size();i++){
                                    Block b=(Block)blocks.get(i);
                                    // Example: deleting page 1 of pages 0 to 3 moves blocks on
                                    // page 2 to page 1 and blocks on page 3 to page 2; blocks on
                                    // page 0 keep their index.
                                    if(b.pageIndex>pIndx){
                                        DrawingPane pa=(DrawingPane)b.imageObserver;
                                        // Decrements the block's index, then writes the same value
                                        // into its DrawingPane so both agree.
                                        b.pageIndex=pa.pageIndex=--b.pageIndex;
                                        b.imageObserver=pa;
                                    }
                                    else{
                                        DrawingPane pa=(DrawingPane)b.imageObserver;
                                        // Blocks on unchanged pages still copy their index onto
                                        // their DrawingPane.
                                        b.pageIndex=pa.pageIndex=b.pageIndex;
                                        b.imageObserver=pa;
                                    }
                                    RDMControlEditor.getCurrentBlockTabs().validate();
                                    RDMControlEditor.getCurrentBlockTabs().repaint();
                                }
                                // paletinindeksit p√§ivitetty


                                //-----------Muutetaan johtimien paletti indeksit -----------------------------------------
                                for(int i=0;i<RDMControlEditor.getCurrentBlockTabs().getTabCount();i++){
                                    // After removeTabAt, each tab's table pageIndex is reset to
                                    // its tab position, so it matches the decremented block
                                    // indexes.
                                    ScrollDemoPanel ppa=(ScrollDemoPanel)RDMControlEditor.getCurrentBlockTabs().getComponentAt(i);
                                    ppa.table.pageIndex=i;
                                }
                                doc=RDMControlEditor.getCurrentDocument();
                                popup.tabbedPane.getSelectedIndex();
                                pIndx=pI;
                                fPath=RDMControlEditor.getCurrentDocument().filePath;
                                // Wire order values are shifted the same way as block page
                                // indexes, using the deleted tab position pIndx.
                                Vector wires=doc.findWiresByFile(fPath);
                                for(int i=0;i<wires.size();i++){
                                    Wire b=(Wire)wires.get(i);
                                    if(b.order>pIndx){
                                        b.order=--b.order;
                                    }
                                    else{
                                        b.order=b.order;
                                    }
                                    RDMControlEditor.getCurrentBlockTabs().validate();
                                    RDMControlEditor.getCurrentBlockTabs().repaint();
                                }

                            popup.tabbedPane.validate();
                            RDMControlEditor.drawingPane.active=true;
                        }
            }
            else
                return;


    }
}
