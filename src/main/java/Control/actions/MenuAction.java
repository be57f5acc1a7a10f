/*
 * Carries out the editor's menu and toolbar commands through one action: the clicked button's tool
 * tip is compared with localized labels from Resources, and each matching branch works on static
 * state in RDMControlEditor such as the current document, drawing pane, main tabs and tool button.
 * The tests are separate if statements, not an else-if chain, so every test runs on each event and
 * two labels with equal text would both fire. Some dialogs live in instance fields between events,
 * tabbedPane is filled just before TabTitleLabel reads it, and confirmed printing is handed to
 * PrintThread.
 */
package Control.actions;

import Control.AboutDialog;
import Control.BlockSelectionDialog;
import Control.ScrollDemoPanel;
import Control.MessageDialog4;
import Control.DialogCloseListener;
import Control.DownloadDialog;
import Control.FileChooserApproveAction;
import Control.FileFilterCleaner;
import Control.MenuPanel;
import Control.MessageDialog3;
import Control.NewFileDialog;
import Control.PageModel;
import Control.PageOptions;
import Control.RDMControlEditor;
import Control.Resources;
import Control.FileTypeChooser;
import Control.ToolButton;
import Control.UploadDialog;
import Control.mail.MailSenderDialog;
import Control.print.PrintLayoutPanel;
import Control.print.ReportPrintable;
import Control.revision.RevisionHistoryDialog;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.undo.CannotRedoException;

public final class MenuAction extends AbstractAction
{
   
    
	/**
	 * Toolbox dialog from the last preferences click, kept so the next click can dispose it before
	 * building a fresh one; null until the first click.
	 */
	private BlockSelectionDialog preferencesDialog=null;
	/**
	 * Set to RDMControlEditor.mainTabs by the setting command right before a TabTitleLabel is
	 * built; TabTitleLabel.getText reads the selected index and title from it, so it must be
	 * filled before getText runs with this action.
	 */
	JTabbedPane tabbedPane; 
	
	 	/**
	 	 * These fields hold only the most recent upload and download dialogs; each click builds a
	 	 * new one.
	 	 */
	 	private UploadDialog uploaddia=null;
	    private DownloadDialog downloaddia=null;
	    
	    /**
	     * Static, so it counts New clicks across all MenuAction instances; it is raised even when
	     * simulation mode refuses the new file.
	     */
	    private static int newFileCount = 0;
	    /**
	     * Last About dialog, kept only so it can be disposed when About is chosen again.
	     */
	    private AboutDialog aboutDialog;
		
/**
 * Passes a null name to AbstractAction, so the action has no text of its own; the command to run
 * is read from the clicked button's tool tip at event time.
 */
public MenuAction (String iconName)
    {
        super (null);
      
              
    }

    
    
    
    /**
     * Each branch fetches its label through Resources.getString at event time, so a button only
     * triggers a command when its tool tip holds the same localized string.
     */
    @Override
    public final void actionPerformed (ActionEvent ae)
    {
    	
        // The event source must be a button whose tool tip is set, because every branch
        // matches against that text.
        AbstractButton button = (AbstractButton) ae.getSource ();
        String toolTip = button.getToolTipText ();
         
       
        
        // Flips the drawing pane's grid flag and repaints the whole frame so the grid appears or
        // disappears at once.
        if (toolTip.equals (Resources.getString ("ViewMenu.grid_label")))
        {
           if(RDMControlEditor.drawingPane.gridEnabled){
        	   RDMControlEditor.drawingPane.gridEnabled=false;
           }
           else{
        	   RDMControlEditor.drawingPane.gridEnabled=true;
           }
           RDMControlEditor.frame.repaint(); }

      if (toolTip.equals (Resources.getString ("FileMenu.new_label")))
        {
    	  newFileCount++;
			
			String mode=RDMControlEditor.getCurrentDocument().runMode;
			// In simulation mode only a two-line message is shown and no dialog or page options
			// are created; otherwise the NewFileDialog is shown and the current document then gets
			// fresh PageOptions before the view is refreshed.
			if(mode.equals(Resources.getString("S.ID_SIM_MODE")))
			{
			    // Show an informational message dialog
			    MessageDialog3 msg = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("drawingPane.newFileTitle"), true);
			    msg.addMessage(Resources.getString("drawingPane.newFileText1"));
			    msg.addMessage(Resources.getString("drawingPane.newFileText2"));
			    msg.setVisible(true);
			    
			}
			else{
				Resources.scaleBounds(0, 0, 0, 0);
				NewFileDialog pref = new NewFileDialog(RDMControlEditor.getParentFrame());
		        // Show dialog
		        pref.setVisible (true);
		        // getCurrentDocument is called only after the dialog has been shown, so the
		        // PageOptions go to whichever document is current at that moment.
		        RDMControlEditor.getCurrentDocument().passwordInfo = new PageOptions();
			    PageModel.refreshView();
			}
         
         }

        if (toolTip.equals (Resources.getString ("FileMenu.save_label")))
        {
            RDMControlEditor.getCurrentDocument().save();
        }
        
        

        if (toolTip.equals (Resources.getString ("FileMenu.save_as_label")))
        {
              RDMControlEditor.getCurrentDocument().saveAs();
        }

        // Opens a file chooser rooted at the working directory. All three listeners receive page1,
        // the document current at the time of the click, so filter changes, approval and closing
        // all act on that document.
        if (toolTip.equals (Resources.getString ("FileMenu.open_label")))
        {	
        	
        	
         PageModel page1 = RDMControlEditor.getCurrentDocument();
   	
                 FileTypeChooser fc = new FileTypeChooser (".");
   
                 fc.setDialogType (FileTypeChooser.OPEN_DIALOG);
   
                 // createDialog with a null parent gives the dialog no owner frame; setAlwaysOnTop
                 // keeps it above the editor.
                 JDialog dialog = fc.createDialog (null);
   
                 dialog.setAlwaysOnTop (true);
   
                 fc.addPropertyChangeListener (FileTypeChooser.FILE_FILTER_CHANGED_PROPERTY,
   
                                               new FileFilterCleaner (page1));
   
                 fc.addActionListener (new FileChooserApproveAction (page1, fc, dialog));
   
                 dialog.addWindowListener (new DialogCloseListener (page1, dialog));
   
                 dialog.setVisible (true);
                 
                 
                 JPopupMenu popup = new JPopupMenu ();
                 
                 popup.setSize(0, 0);
                 
                 RDMControlEditor.drawingPane.add(popup);
                 
                 RDMControlEditor.drawingPane.remove(popup);
                 
            
        }
		// Walks the main tabs, asking about each tab with an active panel and removing the rest
		// silently. Every removal is followed by i-- so the tab that slides into index i is
		// checked next: with tabs A, B, C and A removed at i 0, i becomes -1, the loop raises it
		// to 0 and B is examined.
		if (toolTip.equals (Resources.getString ("FileMenu.exit_label")))
        {
            JPanel p;
            MessageDialog4 dialog;
            for (int i = 0; i < RDMControlEditor.mainTabs.getTabCount(); ++i)
            {
                boolean active=false;
                // Each main tab is expected to be a JPanel whose first child is a JTabbedPane of
                // ScrollDemoPanel pages; a tab counts as active when any page's table reports
                // isActive. Any other layout makes these casts throw ClassCastException.
                JTabbedPane jt = (JTabbedPane)(p=(JPanel)RDMControlEditor.mainTabs.getComponentAt (i)).getComponent(0);
                for(int j=0;j<jt.getTabCount();j++)
                {
                    ScrollDemoPanel bt = (ScrollDemoPanel)jt.getComponentAt(j);
                    if (bt.table.isActive()==true)
                        active= true;
                    }
                if (active)
                {
                    // Selecting the tab first shows the user which document is meant, and the save
                    // below goes to getCurrentDocument, called after this selection.
                    RDMControlEditor.mainTabs.setSelectedIndex (i);
                    dialog  = new MessageDialog4 (RDMControlEditor.getParentFrame (),
													Resources.getString ("windowClosing.wanttosave"),
													true, true);
					dialog.addMessage(Resources.getString ("NewAction.save_changes_made")+ RDMControlEditor.mainTabs.getTitleAt (i) + " ?");
					dialog.setVisible (true)    ;
					// The result is compared with the localized Yes, No and Cancel strings. A
					// failed save on Yes keeps the tab and moves on, and a result matching none of
					// the three also keeps it.
					if (dialog.result.equals (Resources.getString ("S.IDS_YES")))
					{
							
							
						if (RDMControlEditor.getCurrentDocument().save())
						{
							RDMControlEditor.mainTabs.remove (i);
							i--;
						}
					}
					if (dialog.result.equals (Resources.getString ("S.IDS_NO")))
					{
						RDMControlEditor.mainTabs.remove (i);
						i--;
					}
					if (dialog.result.equals (Resources.getString ("S.IDS_CANCEL")))
					{
					 // Cancel stops the walk, so this tab and all later ones stay open and the
					 // exit test below fails.
					 break;        
					}
                }
                else
                {
                    RDMControlEditor.mainTabs.remove (i);
                    i--;
                }
            }
            // The program ends only when every tab was closed; the view panel's thread is
            // interrupted before System.exit stops the JVM.
            if(RDMControlEditor.mainTabs.getTabCount()==0)
                {
            	RDMControlEditor.viewPanel.thread.interrupt();
                System.exit (0);
                }
        }

        // Same walk as exit, but tabs without an active panel are not removed in the loop, and
        // close turns false on a failed save or on Cancel. Only when close stays true are all tabs
        // removed and replaced with one untitled tab, so a completed close leaves exactly one
        // fresh document.
        if (toolTip.equals (Resources.getString ("FileMenu.close_label")))
        {
            JPanel p;
            MessageDialog4 dialog;
            boolean close = true;
            for (int i = 0; i < RDMControlEditor.mainTabs.getTabCount();++i)
            {
                boolean active = false;
                JTabbedPane jt = (JTabbedPane)(p=(JPanel)RDMControlEditor.mainTabs.getComponentAt (i)).getComponent(0);
                for(int j=0;j<jt.getTabCount();j++)
                {
                    ScrollDemoPanel bt = (ScrollDemoPanel)jt.getComponentAt(j);
                    
                    if (bt.table.isActive()==true)
                    {
                        active= true;
                        }
                    }
                
                // Ask for confirmation when a block panel of this tab is active
                if (active==true)
                {
                    RDMControlEditor.mainTabs.setSelectedIndex (i);
                    dialog  = new MessageDialog4 (RDMControlEditor.getParentFrame (),
														Resources.getString ("windowClosing.wanttosave"),
														true, true);
						dialog.addMessage (Resources.getString ("NewAction.save_changes_made")+RDMControlEditor.mainTabs.getTitleAt (i)+ " ?");
                   
                    dialog.setVisible (true)    ;
                    if (dialog.result.equals (Resources.getString ("S.IDS_YES")))
                    {
                    	
                        boolean valid = RDMControlEditor.getCurrentDocument().save();

							if (valid==false)
							{
								close=false;
							}
							else
							{   
								
								RDMControlEditor.mainTabs.remove(i);
								i--;
							}
                    }

                    if (dialog.result.equals (Resources.getString ("S.IDS_NO")))
                    {
                        RDMControlEditor.mainTabs.remove (i);
                        i--;
                    }
                    
                    if (dialog.result.equals (Resources.getString ("S.IDS_CANCEL")))
                    {
                        // Cancel also stops asking about later tabs, leaving every remaining tab
                        // in place.
                        close = false;
                        break;               
                    }
                   
                }
                
            }
            
            if(close)
            {
                 RDMControlEditor.mainTabs.removeAll();

                 if (RDMControlEditor.mainTabs.getTabCount() > 0)
                 {
                	 RDMControlEditor.getCurrentDocument().blocks.removeAllElements();
                	 RDMControlEditor.getCurrentDocument().blocks.clear();
                 } 
                 
                 // The new tab's name joins the Untitled label with the extension string from
                 // Resources; the fresh document is then put in program mode with new PageOptions
                 // and the frame title is refreshed.
                 RDMControlEditor.addDocumentTab 
                         (Resources.getString ("drawingPane.file_Untitled")
                         + Resources.getString ("drawingPane.tdb"));
                 
                 
                 RDMControlEditor.getCurrentDocument().mode = Resources.getString ("S.IDS_PROGRAM_MODE");
                 RDMControlEditor.getCurrentDocument().passwordInfo = new PageOptions();
                 RDMControlEditor.updateFrameTitle();
            }
        }
        
        if (toolTip.equals (Resources.getString ("EditMenu.cut_label")))
        {
            // Cut resets the document's three holding collections to empty before cutSelection
            // runs, so nothing from an earlier cut or copy stays in them.
            RDMControlEditor.getCurrentDocument().unusedList = new Vector <> ();
            RDMControlEditor.getCurrentDocument().unusedTable = new Hashtable <> ();
            RDMControlEditor.getCurrentDocument().unusedSet = new Vector <> ();
            RDMControlEditor.drawingPane.cutSelection();
            
        }
        
        if (toolTip.equals (Resources.getString ("EditMenu.copy_label")))
        {
            // Copy resets the same collections and also clears unusedFlagA and defaultDrawingPane;
            // with defaultDrawingPane null, the next paste goes straight to pasteBlocks unless
            // something sets that field again first.
            RDMControlEditor.getCurrentDocument().unusedList = new Vector <> ();
            RDMControlEditor.getCurrentDocument().unusedTable = new Hashtable <> ();
            RDMControlEditor.getCurrentDocument().unusedSet = new Vector <> ();
            RDMControlEditor.getCurrentDocument().unusedFlagA = false;
            RDMControlEditor.defaultDrawingPane = null;
            RDMControlEditor.drawingPane.copySelection();
            
        }
        
        if (toolTip.equals (Resources.getString ("EditMenu.paste_label")))
        {
        // The cut/paste dialog appears only when unusedFlagA or the editor's dirty flag is set and
        // a defaultDrawingPane exists; the flag is cleared on that path, and every other case
        // pastes directly.
        if ((RDMControlEditor.getCurrentDocument().unusedFlagA) || RDMControlEditor.dirty)
        {
            RDMControlEditor.getCurrentDocument().unusedFlagA = false;
            if (RDMControlEditor.defaultDrawingPane != null)
                    RDMControlEditor.drawingPane.showCutPasteDialog();
            else
                    RDMControlEditor.drawingPane.pasteBlocks();
        }
        else
        {
                RDMControlEditor.drawingPane.pasteBlocks();
        }

        }

        if (toolTip.equals (Resources.getString ("EditMenu.selectall_label")))
        {
            RDMControlEditor.drawingPane.selectInRegion();
        }
        
        if (toolTip.equals (Resources.getString ("ViewMenu.zoomin_label")))
        {
        	  // Zooming switches the active tool to the zoom tool and makes the tool button show
        	  // the zoom label and icon before zooming, so the toolbar reflects the current tool.
        	  RDMControlEditor.drawingPane.currentTool = Resources.getString ("S.ID_ZOOM_TOOL");
                
              RDMControlEditor.drawingPane.blockClassName = Resources.getString ("BlockCommon.zoom_label").trim();
                
              RDMControlEditor.toolButton.setToolTipText(Resources.getString ("BlockCommon.zoom_label").trim());
          
           // The icon path comes from Resources and is resolved through
           // MenuPanel.class.getResource, so a relative path is looked up beside MenuPanel's
           // package.
           URL url = MenuPanel.class.getResource ( Resources.getString ("BlockCommon.zoom_fileicon"));

           ImageIcon image = new ImageIcon (url);

           RDMControlEditor.toolButton.setIcon (image);
           
           RDMControlEditor.drawingPane.zoomIn();
     
        }
      
        if (toolTip.equals (Resources.getString ("ViewMenu.zoomout_label")))
        {
            // Same tool and icon switch as zoom in, ending in zoomOut.
            RDMControlEditor.drawingPane.currentTool = Resources.getString ("S.ID_ZOOM_TOOL");
               
            RDMControlEditor.drawingPane.blockClassName = Resources.getString ("BlockCommon.zoom_label").trim();
              
           RDMControlEditor.toolButton.setToolTipText(Resources.getString ("BlockCommon.zoom_label").trim());
          
           URL url = MenuPanel.class.getResource (Resources.getString ("BlockCommon.zoom_fileicon"));

           ImageIcon image = new ImageIcon (url);

           RDMControlEditor.toolButton.setIcon (image);
           
           RDMControlEditor.drawingPane.zoomOut();
        }
        

        if (toolTip.equals (Resources.getString ("ViewMenu.normal_label")))
        {
            // The factor is reset to 1.0 before zoomIn runs, so the zoom is applied from the
            // normal size; the tool then goes back to selection while the tool button is left as
            // it was.
            RDMControlEditor.drawingPane.zoomFactor = 1.0;
            RDMControlEditor.drawingPane.zoomIn ();
            RDMControlEditor.drawingPane.currentTool = Resources.getString ("S.ID_SELECTION_TOOL");      
        }
        
        if (toolTip.equals (Resources.getString ("ViewMenu.ruler_label")))
        {
            // Both rulers follow the column header's visibility: if it is shown both are hidden,
            // otherwise both are shown, so they end up in step even if only one was changed
            // elsewhere.
            if(RDMControlEditor.currentBlockTab.scrollPane.getColumnHeader().isVisible())
                {
                    RDMControlEditor.currentBlockTab.scrollPane.getColumnHeader().setVisible(false);
                    RDMControlEditor.currentBlockTab.scrollPane.getRowHeader().setVisible(false);
                }
            else
                {
                    RDMControlEditor.currentBlockTab.scrollPane.getColumnHeader().setVisible(true);
                    RDMControlEditor.currentBlockTab.scrollPane.getRowHeader().setVisible(true);
                }
            RDMControlEditor.frame.repaint();
        }
        
        if (toolTip.equals(Resources.getString("FileMenu.upload_label")))
        {
           // Only these board types support uploading
           if(RDMControlEditor.getCurrentDocument().getBoardType(0)==16 || RDMControlEditor.getCurrentDocument().getBoardType(0)==17 
        		   || RDMControlEditor.getCurrentDocument().getBoardType(0)==18 ||RDMControlEditor.getCurrentDocument().getBoardType(0)==19
        		   || RDMControlEditor.getCurrentDocument().getBoardType(0)==20 ||RDMControlEditor.getCurrentDocument().getBoardType(0)==21
        		   ||RDMControlEditor.getCurrentDocument().getBoardType(0)==22 || RDMControlEditor.getCurrentDocument().getBoardType(0)==23
        		   ||RDMControlEditor.getCurrentDocument().getBoardType(0)==25 || RDMControlEditor.getCurrentDocument().getBoardType(0)==26
                   ||(RDMControlEditor.getCurrentDocument().getBoardType(0)==27 && RDMControlEditor.getCurrentDocument().filePath.endsWith(".btdb")))
           {
            // A new UploadDialog is built for each permitted click. The board type of index 0 is
            // read anew for each comparison; type 27 is accepted only when filePath ends in .btdb,
            // and any other type, such as 24, gets the message instead.
            uploaddia = new UploadDialog(RDMControlEditor.getParentFrame());
            uploaddia.setVisible(true);
           }
           else
           {
               MessageDialog3 msg = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("Newaction.nonmercury.title"),true);
               msg.addMessage(Resources.getString("Newaction.nonmercury.msg"));
               msg.setVisible(true);
           }
           
        }
        
        if (toolTip.equals(Resources.getString("FileMenu.download_label")))
        {
            // A new DownloadDialog is created on every click, with no board type check.
            downloaddia = new DownloadDialog(RDMControlEditor.getParentFrame());
            downloaddia.setVisible(true);
        }       
        
        if(toolTip.equals(Resources.getString("EditMenu.undo_label")))
        {
           try
           {
        	   
	           // Undo runs only when the manager reports canUndo, so an empty history just
	           // repaints. The drawing pane's validate and repaint sit after the try so they run
	           // whether or not an exception was caught.
	           if(RDMControlEditor.getCurrentDocument().undoManager.canUndo())
	           {RDMControlEditor.getCurrentDocument().undoManager.undo();
	                
	           }
	           RDMControlEditor.getParentFrame().repaint();
           }
           catch(CannotRedoException cre)
           {
			cre.printStackTrace();
			
		}
           RDMControlEditor.drawingPane.validate();
           RDMControlEditor.drawingPane.repaint();
        }

        if(toolTip.equals(Resources.getString("EditMenu.do_label")))
        {
           try
           {  
	           // Redo mirrors undo, guarded by canRedo.
	           if(RDMControlEditor.getCurrentDocument().undoManager.canRedo())
	           {
	            
	
				RDMControlEditor.getCurrentDocument().undoManager.redo();
	           }
	           RDMControlEditor.getParentFrame().repaint();
           }
           catch(CannotRedoException cre)
           {
			cre.printStackTrace();
			
		}
           RDMControlEditor.drawingPane.validate();
           RDMControlEditor.drawingPane.repaint();
        }
        
        if(toolTip.equals(Resources.getString("FileMenu.printpreview_label")))
         {
        
        	RDMControlEditor.getCurrentDocument().printDocument();
             	
         }
        
        if(toolTip.equals(Resources.getString("EditMenu.find_label")))
        {
        	RDMControlEditor.drawingPane.showFindReplace();
        }

        if (toolTip.equals(Resources.getString("BlockCommon.parameterlist_label")))
        {
        	// The shared page table is cleared before the settings view opens; the print command
        	// below reads this static table, so it reflects whichever view filled it most
        	// recently.
        	PrintLayoutPanel.pageHasContent=null;
      	  RDMControlEditor.getCurrentDocument().showSettings();
        }
        
        if (toolTip.equals(Resources.getString("EditMenu.itemorder_label")))
        {
           RDMControlEditor.getCurrentDocument().buildBlockLists();
        }

   	 if (toolTip.equals(Resources.getString("FileMenu.print_label"))) 
   	 {
   		// Printing needs PrintLayoutPanel.pageHasContent filled by an earlier view, and only its
   		// rows marked "Y" in the second column count as pages.
   		PrintLayoutPanel print = new PrintLayoutPanel();
   		PrinterJob printJob = PrinterJob.getPrinterJob();
   		print.setName("printing");
   		PageFormat page = printJob.defaultPage();
        
        page.setOrientation(printJob.defaultPage().getOrientation());
        
        ReportPrintable  printer = new ReportPrintable(print,page);
        
        printer.withHeader = true;
        
        // For rows marked Y, N, Y the list holds 0 and 2 and pageCount becomes 2.
        ArrayList<Integer> pno=new ArrayList<Integer>();
        
        for(int pno1=0;pno1<PrintLayoutPanel.pageHasContent.length;pno1++)
        {
       	 if(PrintLayoutPanel.pageHasContent[pno1][1]=="Y")
       		 pno.add(pno1);
        }
        
        printer.pageCount = pno.size();
        
        printer.getNumberOfPages();
   		
   		String jobName = RDMControlEditor.getCurrentDocument().filePath;
        // The job name comes from the file path: null gives "untitled", a path with a backslash
        // keeps the part between the last backslash and the last dot, and any other path keeps
        // everything before the last dot; C:\work\plant.tdb and plant.tdb both give plant.
        jobName = RDMControlEditor.getCurrentDocument().filePath == null ? "untitled"
        			: RDMControlEditor.getCurrentDocument().filePath.contains("\\") ?
				  RDMControlEditor.getCurrentDocument().filePath.substring(RDMControlEditor.getCurrentDocument().filePath.lastIndexOf("\\") + 1, RDMControlEditor.getCurrentDocument().filePath.lastIndexOf(".")) : 
					  RDMControlEditor.getCurrentDocument().filePath.substring(0, RDMControlEditor.getCurrentDocument().filePath.lastIndexOf("."));
        printJob.setJobName(jobName);
        printJob.setPageable(printer);
        
        // With no marked pages a blank-file message replaces the print dialog. When the dialog is
        // confirmed, printJob.print runs on a PrintThread so the event thread returns at once;
        // cancelling the dialog prints nothing.
        if(printer.getNumberOfPages() > 0) 
        {
         	if (printJob.printDialog())
         	{
         		PrintThread thr = new PrintThread(printJob);
         		thr.start();
         	}
        }
        
           else {
        	   MessageDialog3 msg1 = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("NewAction.Blank_File"), true);
  			    msg1.addMessage(Resources.getString("NewAction.Filecannot_printed"));
  				msg1.setVisible(true);
  		 		}
           
           
    	
   	}
   	
   	// Print wiring diagram
   	if (toolTip.equals(Resources.getString("FileMenu.printwire_label")))
   	{
  	 // The page table is cleared here too before the wire print dialog opens.
  	 PrintLayoutPanel.pageHasContent=null;
  	 RDMControlEditor.drawingPane.showWirePrintDialog();
   	}
   	
    if (toolTip.equals(Resources.getString("FileMenu.revision_label")))
    {
  	// The revision dialog is built once per document and kept in its previewPage field, so later
  	// clicks show the same dialog built with the revisions list given at its first creation.
  	if(RDMControlEditor.getCurrentDocument().previewPage==null)
  	{
  		RDMControlEditor.getCurrentDocument().previewPage = new RevisionHistoryDialog(RDMControlEditor.getParentFrame(), RDMControlEditor.getCurrentDocument().revisions);

  	}
  	  RDMControlEditor.getCurrentDocument().previewPage.setVisible(true);
    }
   
    if(toolTip.equals(Resources.getString("ViewMenu.physicalview_label")))
    {
    	// When the document's saved flag is set, the user is asked to save and the method returns
    	// on any answer, Yes saving first; the physical view opens only when saved is false.
    	if(RDMControlEditor.getCurrentDocument().saved)
    	{
  		  MessageDialog4 dialog = new MessageDialog4 (RDMControlEditor.getParentFrame (),
				  Resources.getString ("NewAction.save_file"),
                  false, true);
	      
			dialog.addMessage (Resources.getString ("NewAction.save_filephysicalview"));
			dialog.setVisible (true);
			if (dialog.result.equals (Resources.getString ("S.IDS_YES")))
            {
				RDMControlEditor.getCurrentDocument().save();
				return;
            }
		 
			else
			{
				return;
			}   	
    	}
    	// The page table is cleared before the print preview is shown.
    	PrintLayoutPanel.pageHasContent=null;
    	RDMControlEditor.drawingPane.showPrintPreview();
    }
      
  if(toolTip.equals(Resources.getString("ViewMenu.preferences_label")))
      {
        // Every click builds a new dialog and disposes the one before it.
        if(preferencesDialog == null)
        {
            preferencesDialog = new BlockSelectionDialog();
            preferencesDialog.setTitle(Resources.getString("NewAction.SetTool_Box"));
            
            preferencesDialog.setLocation(200, 20);
            // The dialog sits at 200, 20 and is sized from RDMControlEditor.iconSize and gridX
            // after Resources.scaleSize gets 987 and the frame height less 100; an 800 pixel frame
            // passes 700.
            int height = (RDMControlEditor.getParentFrame().getHeight()-100);
            Resources.scaleSize(987, height);
            preferencesDialog.setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
            preferencesDialog.setAlwaysOnTop(true);
            preferencesDialog.setResizable(false);
            preferencesDialog.setVisible(true);
            preferencesDialog.repaint();
           
        }
        else
        {
            preferencesDialog.dispose();
            preferencesDialog = null;
            preferencesDialog = new BlockSelectionDialog();
            preferencesDialog.setTitle(Resources.getString("NewAction.SetTool_Box"));
            preferencesDialog.setLocation(200, 20);
            int height = (RDMControlEditor.getParentFrame().getHeight()-100);
            Resources.scaleSize(987, height);
            preferencesDialog.setSize(RDMControlEditor.iconSize,RDMControlEditor.gridX);
            preferencesDialog.setAlwaysOnTop(true);
            preferencesDialog.setResizable(false);
            preferencesDialog.setVisible(true);
            preferencesDialog.repaint();
        }
      }
  
if(toolTip.equals(Resources.getString("ViewMenu.setting_label")))
  	
{	
	// tabbedPane must be set first because TabTitleLabel.getText reads it. The label is built only
	// for that getText call: reading it refreshes the current document, appends the file path to
	// its controller's title and shows the controller; the returned title is discarded.
	tabbedPane = RDMControlEditor.mainTabs;
new TabTitleLabel (this).getText();
}

if(toolTip.equals(Resources.getString("HelpMenu.abouttdb_label")))
	{
	
	

    Point pp;
    // The About dialog is offset 100 pixels up and left of the editor's centre: an editor at 100,
    // 50 sized 1000 by 800 puts it at 500, 350.
    pp=new Point(RDMControlEditor.instance.getLocationOnScreen());
    Dimension d;
            d=RDMControlEditor.instance.getSize();
	// A dialog left from an earlier click is disposed and replaced, so this action keeps only one
	// About dialog at a time.
	if(aboutDialog==null){
		aboutDialog=new AboutDialog(RDMControlEditor.getParentFrame());
		aboutDialog.setLocation((pp.x+d.width/2)-100,(pp.y+d.height/2)-100);
		aboutDialog.setVisible(true);
		
	}
	else
	{
		aboutDialog.dispose();
		aboutDialog = null;
		aboutDialog=new AboutDialog(RDMControlEditor.getParentFrame());
		aboutDialog.setLocation((pp.x+d.width/2)-100,(pp.y+d.height/2)-100);
    	aboutDialog.setVisible(true);
	}
	
	}
if(toolTip.equals(Resources.getString("HelpMenu.tdbhelp_label")))
{
try
{
	// The help PDF path comes from Resources and is opened in the system's default viewer through
	// Desktop; a missing file or unsupported Desktop only prints a localized message to standard
	// output, and any exception from opening is printed as a stack trace.
	File file = new File(Resources.getString("HelpMenu.tdbhelp_pdffile"));
	if(file.exists()){
	if (Desktop.isDesktopSupported()) {

		Desktop.getDesktop().open(file);
	} else {

		System.out.println(Resources.getString("NewAction.Awt_Desktop"));
	}
}
else
{
   System.out.println(Resources.getString("NewAction.not_exists"));

}
}
catch (Exception e) {
e.printStackTrace();
}
}

if(toolTip.equals(Resources.getString("HelpMenu.feedback_label"))){
// Only the constructor is called here and no reference to the dialog is kept.
new MailSenderDialog();


}
}


}
