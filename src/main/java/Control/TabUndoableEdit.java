/*
 * Undo entry for a Block or Wire placed in the current document. Undo removes the target from its
 * page and redo adds it back, and each first selects the target's page in the current block tabs.
 * The pane and vector arguments are not kept, so only the target drives the edit.
 */
package Control;

import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

final class TabUndoableEdit extends AbstractUndoableEdit {
	private Object target;

	public TabUndoableEdit(DrawingPane pane, Object target, Vector withAnimation) {
		this.target = target;

	}

	public final String getPresentationName() {
		// The name is the block's name, or "wire" followed by the hash codes of the wire's source
		// and target; any other target gives an empty string.
		String s = "";
		if (this.target instanceof Block)
			s = ((Block) this.target).name;
		if (this.target instanceof Wire)
			s = "wire" + ((Wire) this.target).source.hashCode() + ((Wire) this.target).target.hashCode();
		return s;
	}

	public final void undo() {
		// Returning early skips super.undo, so the done flag kept by AbstractUndoableEdit stays
		// unchanged for a null target.
		if (target == null)
			return;
		if (target instanceof Block) {
			Block ba = (Block) target;

			RDMControlEditor.getCurrentBlockTabs().setSelectedIndex(ba.pageIndex);
			PageModel doc = RDMControlEditor.getCurrentDocument();
			int id = doc.filePath.lastIndexOf("\\");
			RDMControlEditor.getCurrentDocument().filePath.substring(id + 1);
			RDMControlEditor.getCurrentDocument().removeBlock(ba.pageIndex, RDMControlEditor.getCurrentDocument().filePath, ba);
			ba.onReset();
		}

		if (target instanceof Wire) {
			Wire ba = (Wire) target;
			// The wire is detached from both end blocks before it leaves the page, so neither
			// block keeps it in its connections.
			ba.source.removeConnection(ba);
			ba.target.removeConnection(ba);

			RDMControlEditor.getCurrentBlockTabs().setSelectedIndex(ba.order);
			RDMControlEditor.getCurrentDocument().removeWire(ba.order, RDMControlEditor.getCurrentDocument().filePath, ba);
		}

		// AbstractUndoableEdit checks canUndo here and throws CannotUndoException if it fails,
		// after the removal above has already run.
		super.undo();
	}

	public final void redo() {
		if (target == null)
			return;

		if (target instanceof Block) {
			Block ba = (Block) target;
			RDMControlEditor.getCurrentBlockTabs().setSelectedIndex(ba.pageIndex);
			// The block's image observer must be a DrawingPane; any other observer type makes this
			// cast throw.
			RDMControlEditor.getCurrentDocument().addBlock(ba, (DrawingPane) ba.imageObserver);
		}

		if (target instanceof Wire) {
			Wire ba = (Wire) target;

			RDMControlEditor.getCurrentBlockTabs().setSelectedIndex(ba.order);
			RDMControlEditor.getCurrentDocument().addWire(ba);
		}
		super.redo();
	}

}
