/*
 * Dispatches editor commands from menus, palette and tool buttons by matching the event's action
 * command against resource labels. Each branch either picks a drawing tool and block class on the
 * drawing pane, or moves the current document between normal, online, simulation and
 * paused-simulation modes, disabling or re-enabling the frame's top menus and other tabs to match.
 * One static simulation dialog is shared by all instances: it is built when simulation starts and
 * disposed when it ends, and the pause, resume and step branches read its components. After
 * dispatch, the source's icon and command are mirrored into the editor's tool button, the diagram
 * model and the clipboard text.
 */
package Control.actions;

import Control.DrawingPane;
import Control.GradientIconButton;
import Control.LoopCountDialog;
import Control.MenuPanel;
import Control.MessageDialog3;
import Control.RDMControlEditor;
import Control.Resources;
import Control.StatusIconButton;
import Control.ToolButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

public final class ToolAction extends AbstractAction {
	/**
	 * Shared by every instance and set only while a simulation started here is open; the pause,
	 * resume and step branches dereference it directly, so those commands require a started
	 * simulation.
	 */
	public static LoopCountDialog simDialog=null;

	// Recursively enables or disables every top menu panel inside the container.
	public static void setMenuEnabled(Container menu, boolean b) {
		Component[] components = menu.getComponents();
		for (Component comp :  components) {
			// Each container is descended into before its own name is checked, so panels named
			// topmenupanel are found at any depth; any component with that name must be a
			// MenuPanel or the cast fails.
			if (comp instanceof Container) {
				setMenuEnabled((Container) comp, b);
			}
			if ("topmenupanel".equals(comp.getName())) {
				MenuPanel m= (MenuPanel) comp;
				m.setEnabled(b);
			}
		}
	}


	/**
	 * The string argument is ignored and the action gets no name; the command is read from each
	 * event instead.
	 */
	public ToolAction(String string) {
		super(null);
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// Deselects every palette button whose mapped block class equals the block class currently
		// chosen on the drawing pane, before a new selection is made.
		Enumeration blockEnum = RDMControlEditor.buttonGroup.getElements();

		while (blockEnum.hasMoreElements()) {
			StatusIconButton button = (StatusIconButton) blockEnum.nextElement();
			// Buttons are mapped by tooltip text, so a palette button's tooltip must be a key of
			// blockClassByName for it to be deselected.
			String className = (String) RDMControlEditor.blockClassByName.get(button
					.getToolTipText());
			if (RDMControlEditor.drawingPane.blockClassName != null
					&& RDMControlEditor.drawingPane.blockClassName.equals(className)) {
				button.setSelected(false);
			}
		}

		// Custom block names are checked before every built-in label, so a custom block named like
		// a built-in tool is selected as a custom block.
		if (RDMControlEditor.customBlockNames.get(command) != null) {
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_CUSTOM_TOOL");
			RDMControlEditor.drawingPane.blockClassName = command;
		} else if (command.trim().equalsIgnoreCase(
				Resources.getString("menuPanel.nocustomblockfound"))) {
			// Placeholder entry shown when no custom blocks exist; it opens a non-modal message
			// and leaves the current tool unchanged.
			MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.frame,
					Resources.getString("menuPanel.nocustomblockfound"), false);
			dialog.addMessage(Resources.getString("menuPanel.nocustomblockmsg1"));
			dialog.setVisible(true);
		} else if (command.trim().equalsIgnoreCase(
				Resources.getString("BlockCommon.selection_label").trim())) {
			// Built-in tool branches store the command itself as the block class name next to the
			// tool id; both sides are trimmed and compared ignoring case.
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");
			RDMControlEditor.drawingPane.blockClassName = command;
		} else if (command.trim().equalsIgnoreCase(
				Resources.getString("BlockCommon.shortcut_label").trim())) {
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SHORTCUT_TOOL");
			RDMControlEditor.drawingPane.blockClassName = command;
		} else if (command.trim().equalsIgnoreCase(
				Resources.getString("BlockCommon.text_label").trim())) {
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_TEXT_TOOL");
			RDMControlEditor.drawingPane.blockClassName = command;
		} else if (command.trim().equalsIgnoreCase(
				Resources.getString("BlockCommon.setting_label").trim())) {
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SETTING_TOOL");
			RDMControlEditor.drawingPane.blockClassName = command;
		} else if (command.trim().equalsIgnoreCase(
				Resources.getString("BlockCommon.tag_label").trim())) {
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_TAG_TOOL");
			RDMControlEditor.drawingPane.blockClassName = command;
		} else if (command.trim().equalsIgnoreCase(
				Resources.getString("BlockCommon.zoom_label").trim())) {
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_ZOOM_TOOL");
			RDMControlEditor.drawingPane.blockClassName = command;
		} else if (command
				.trim()
				.equalsIgnoreCase(Resources.getString("common.Disconnect").trim())) {
			// Leaves online mode: back to normal mode and the selection tool, menus and other tabs
			// re-enabled, and the block class set to the selection tool label rather than the
			// command.
			RDMControlEditor.getCurrentDocument().runMode= Resources.getString("S.ID_NORMAL_MODE");
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");
			setMenuEnabled(RDMControlEditor.getParentFrame(), true);
			DrawingPane.noop();
			RDMControlEditor.setOtherTabsEnabled(RDMControlEditor.selectedTabIndex, true);
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");
			RDMControlEditor.drawingPane.blockClassName = Resources
					.getString("MenuPanel.Selection_tool");
		} else if (command.trim().equalsIgnoreCase(
				Resources.getString("BlockCommon.online_label").trim())) {
			// The online label toggles: normal becomes online and online becomes normal; in any
			// other mode, such as simulation, nothing changes.
			if (RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_NORMAL_MODE"))) {
				RDMControlEditor.getCurrentDocument().runMode=Resources.getString("S.ID_ONLINE_MODE");
				// I/O indexes are recomputed on entering online mode, then other tabs and the
				// frame's top menus are disabled.
				RDMControlEditor.getCurrentDocument().computeIoIndexes();
				RDMControlEditor.setOtherTabsEnabled(RDMControlEditor.selectedTabIndex, false);
				setMenuEnabled(RDMControlEditor.getParentFrame(), false);
				DrawingPane.noop();
			} else if (RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_ONLINE_MODE"))) {
				RDMControlEditor.getCurrentDocument().runMode= Resources.getString("S.ID_NORMAL_MODE");
				RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");
				setMenuEnabled(RDMControlEditor.getParentFrame(), true);
				DrawingPane.noop();
				RDMControlEditor.setOtherTabsEnabled(RDMControlEditor.selectedTabIndex, true);
				RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");
			}
		} else if (command.trim().equalsIgnoreCase(
				Resources.getString("BlockCommon.sim_label").trim())) {
			// Simulation starts only from normal mode; the mode switches whenever it does, but
			// index computation, dialog creation and locking happen only while simDialog is null.
			if (RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_NORMAL_MODE"))) {
				RDMControlEditor.getCurrentDocument().runMode=Resources.getString("S.ID_SIM_MODE");
				if (simDialog == null) {
					RDMControlEditor.getCurrentDocument().computeIoIndexes();
					simDialog = new LoopCountDialog();
					simDialog.setTitle(Resources.getString("drawingPane.runsimDlg_Title"));
					// Puts the dialog 400 pixels left of the frame's right edge and 40 below its
					// top; a frame at x=100 and 1200 wide gives x=900.
					simDialog.setLocation(RDMControlEditor.frame.getLocation().x+RDMControlEditor.frame.getSize().width - 400,RDMControlEditor.frame.getLocation().y+40);
					simDialog.setAlwaysOnTop(true);
					simDialog.setVisible(true);
					RDMControlEditor.setOtherTabsEnabled(RDMControlEditor.selectedTabIndex, false);
					// Records this action on the document's unusedTabs field.
					RDMControlEditor.getCurrentDocument().unusedTabs=this;
					setMenuEnabled(RDMControlEditor.frame, false);
					ToolAction currentAction = RDMControlEditor.getCurrentDocument().unusedTabs;
					// Shows the document's loop-count prefix followed by its current refresh
					// count.
					simDialog.loopCountLabel.setText(RDMControlEditor.getCurrentDocument().loopCountLabel+RDMControlEditor.getCurrentDocument().refreshCount);
					DrawingPane.noop();
				} 
				
			}
			// Repaints after every simulation command, including when the mode was not normal and
			// nothing else changed.
			RDMControlEditor.drawingPane.repaint();
		} else if (command.trim().equalsIgnoreCase(
				Resources.getString("BlockCommon.sim_end_label").trim())) {
			// Mode reset and wire I/O restore run every time; menus, tabs and the dialog are
			// restored only when a dialog exists, and clearing simDialog makes the next start
			// build a fresh one.
			RDMControlEditor.getCurrentDocument().runMode=Resources.getString("S.ID_NORMAL_MODE");
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");
			RDMControlEditor.getCurrentDocument().restoreWireIo();

			if (simDialog != null) {
				setMenuEnabled(RDMControlEditor.frame, true);
				DrawingPane.noop();
				RDMControlEditor.setOtherTabsEnabled(RDMControlEditor.selectedTabIndex, true);
				simDialog.setVisible(false);
				simDialog.dispose();
				simDialog = null;
				RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");
			}
		} else if (command.trim().equalsIgnoreCase(
				Resources.getString("BlockCommon.sim_pause_label").trim()) || 
				command.trim().equalsIgnoreCase(
				Resources.getString("BlockCommon.sim_resume_label").trim())) {
			
			// Pause and resume share one button that flips by mode: when paused it resumes,
			// relabels itself Pause and disables the dialog's third control; when simulating it
			// pauses, relabels itself Resume and enables that control. The source must be a
			// ToolButton; other modes change nothing.
			if (RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_PAUSE_MODE"))) {
				((ToolButton) e.getSource()).setText("   " + Resources.getString("RunSimulation.Pause_Simulation"));
				((ToolButton) simDialog.controlPanel.getComponent(2)).setEnabled(false);
				RDMControlEditor.getCurrentDocument().runMode=Resources.getString("S.ID_SIM_MODE");
			} else if (RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_MODE"))) {
				((ToolButton) e.getSource()).setText("   " + Resources.getString("RunSimulation.Resume_Simulation"));
				((ToolButton) simDialog.controlPanel.getComponent(2)).setEnabled(true);
				RDMControlEditor.getCurrentDocument().runMode=Resources.getString("S.ID_SIM_PAUSE_MODE");
				simDialog.repaint();
			} 
		}
		
		else if (command.trim().equalsIgnoreCase(
				Resources.getString("BlockCommon.sim_step_label").trim())) {
			// Steps only while paused: runs one simulation step, then writes the loop count into
			// the second component of the dialog's simulation panel, which must be a JLabel.
			if (RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_PAUSE_MODE"))) {
				RDMControlEditor.getCurrentDocument().runSimulationStep();
				JLabel j =((JLabel)simDialog.simulationPanel.getComponent(1));
				j.setText(Resources.getString("RunSimulation.Loop_count")+RDMControlEditor.getCurrentDocument().refreshCount);
				DrawingPane.noop();
			}
		}
		
		

		else {
			// Fallback for palette blocks: the trimmed command is looked up first as a block name,
			// then as a block id; if neither map holds it, blockClassName ends up null while the
			// block tool is still selected.
			RDMControlEditor.drawingPane.blockClassName = command;
			String name = (String) RDMControlEditor.blockClassByName.get(command.trim());
			if (name == null) {
				name = (String) RDMControlEditor.blockClassById.get(command.trim());
			}
			RDMControlEditor.drawingPane.blockClassName = name;
			RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_BLOCK_TOOL");
		}

		// The source types below are checked independently, not as alternatives, so a source
		// matching more than one check is handled by each.
		Object source = e.getSource();

		// A menu item source must carry an ImageIcon; its description becomes the clipboard text.
		if (source instanceof JMenuItem) {
			JMenuItem button = (JMenuItem) source;
			button.setRequestFocusEnabled(true);
			button.setRolloverEnabled(true);
			ImageIcon img = (ImageIcon) button.getIcon();
			DrawingPane.clipboardText = img.getDescription();
		}

		// Palette buttons update both the editor's tool button and the diagram model with their
		// command and icon.
		if (source instanceof StatusIconButton) {
			StatusIconButton button = (StatusIconButton) source;
			ImageIcon img = (ImageIcon) button.getIcon();
			DrawingPane.clipboardText = img.getDescription();
			RDMControlEditor.toolButton.setToolTipText(command);
			RDMControlEditor.toolButton.setIcon(img);
			RDMControlEditor.drawingPane.diagramModel.setToolTipText(command);
			RDMControlEditor.drawingPane.diagramModel.setIcon(img);
			// In online mode the icon's own description is overwritten with the disconnect label,
			// so the shared icon object reports that label from then on and the tool button offers
			// disconnecting.
			if (RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_ONLINE_MODE"))) {
				img.setDescription(Resources.getString("common.Disconnect"));
				DrawingPane.clipboardText = img.getDescription();
				RDMControlEditor.toolButton.setToolTipText(Resources.getString("common.Disconnect"));
			}
		}

		// Gradient buttons update only the editor's tool button, not the diagram model.
		if (source instanceof GradientIconButton) {
			GradientIconButton button = (GradientIconButton) source;
			ImageIcon img = (ImageIcon) button.getIcon();
			DrawingPane.clipboardText = img.getDescription();
			RDMControlEditor.toolButton.setToolTipText(command);
			RDMControlEditor.toolButton.setIcon(img);
		}

		if (source instanceof ToolButton) {
			ToolButton button = (ToolButton) source;
			ImageIcon img = (ImageIcon) button.getIcon();
			DrawingPane.clipboardText = img.getDescription();
			RDMControlEditor.toolButton.setToolTipText(command);
			RDMControlEditor.toolButton.setIcon(img);
			RDMControlEditor.drawingPane.diagramModel.setToolTipText(command);
			RDMControlEditor.drawingPane.diagramModel.setIcon(img);
			
			// Ending simulation from a tool button resets the indicator to the selection tool's
			// label and icon; currentTool is written twice and ends as the selection tool.
			if (command.trim().equalsIgnoreCase(Resources.getString("BlockCommon.sim_end_label").trim())) {
				RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_CUSTOM_TOOL");
				RDMControlEditor.drawingPane.blockClassName = Resources.getString("MenuPanel.Selection_tool");
	            RDMControlEditor.toolButton.setToolTipText(Resources.getString("BlockCommon.selection_label"));
	            // The icon path comes from resources and is resolved relative to MenuPanel's
	            // class.
	            URL imgURL = MenuPanel.class.getResource(Resources.getString("BlockCommon.selection_fileicon"));
	            ImageIcon img2 = new ImageIcon(imgURL);
	            RDMControlEditor.toolButton.setIcon(img2);
	            RDMControlEditor.drawingPane.currentTool = Resources.getString("S.ID_SELECTION_TOOL");
			}
		}

		// Menu items are handled a second time here, after the first check enabled focus and
		// rollover: their command and icon go to the tool button and the diagram model.
		if (source instanceof JMenuItem) {
			JMenuItem button = (JMenuItem) source;
			ImageIcon img = (ImageIcon) button.getIcon();
			DrawingPane.clipboardText = img.getDescription();
			RDMControlEditor.toolButton.setToolTipText(command);
			RDMControlEditor.toolButton.setIcon(img);
			RDMControlEditor.drawingPane.diagramModel.setToolTipText(command);
			RDMControlEditor.drawingPane.diagramModel.setIcon(img);
		}

	}

}
