/*
 * Builds an id-to-name shortcut table while it is constructed from a vector of blocks, and
 * addEntry stores further pairs in that table.
 */
package Control;

import java.util.Hashtable;
import java.util.Vector;

final class EditorSelection {

    public EditorSelection (Vector blocks) {
        indexShortcuts (blocks);
    }

    private void indexShortcuts (Vector blocks) {
        // Replaces the table each time this runs, so any earlier entries are dropped.
        shortcuts = new Hashtable ();
        Hashtable producers = new Hashtable ();
        for (int i = 0; i < blocks.size (); i++) {
            Block b = (Block) blocks.elementAt(i);
            // Blocks that are not shortcut blocks are skipped.
            if (!(b instanceof ShortcutReceiverBlock)) continue;
            ShortcutReceiverBlock s = (ShortcutReceiverBlock) b;
            if (s.getType().equals(Resources.getString("S.IDS_SHORTCUT_RECEIVER"))) {
             }
            if (s.getType().equals(Resources.getString("S.IDS_SHORTCUT_PRODUCER"))) {
             }
        }
    }

    public void addEntry ( String id, String name) {
        // A repeated id overwrites the earlier name, and Hashtable throws NullPointerException for
        // a null id or name.
        shortcuts.put (id, name);
    }

    Hashtable shortcuts = null;
}
