/*
 * Start-up tests that check the editor frame comes up with one document tab and a palette of six
 * category menus. They also check that BlockFactory builds an object of exactly the named class
 * for every block in the block list file. Both start the shared editor through TestApp first.
 */
package Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.Enumeration;
import javax.swing.JMenu;
import org.junit.Test;
import sjg.xml.Element;
import sjg.xml.Parser;

public class StartTest {

    @Test
    public void startBuildsTheFrameWithRibbonAndOneDocumentTab() throws Exception {
        TestApp.start();
        assertTrue(RDMControlEditor.frame.isVisible());
        assertEquals(1, RDMControlEditor.mainTabs.getTabCount());
        assertNotNull(RDMControlEditor.getCurrentDocument());
        assertNotNull(RDMControlEditor.drawingPane);
        assertNotNull(RDMControlEditor.viewPanel);
        // the palette: the six categories of the block list, each with its blocks
        assertEquals(6, RDMControlEditor.categoryMenu.getComponentCount());
        for (int i = 0; i < 6; i++) {
            // Each category menu must hold at least two items.
            assertTrue(((JMenu) RDMControlEditor.categoryMenu.getComponent(i)).getItemCount() >= 2);
        }
    }

    @Test
    public void blockFactoryBuildsEveryTypeTheBlockListNames() throws Exception {
        TestApp.start();
        // The block list file's path is itself a resource string.
        Element root = Parser.parse(new FileInputStream(Resources.getString("RDMGuiControlEditor.ControlEditorBlocks_xmlFile"))).getRoot();
        int count = 0;
        for (Enumeration e = root.elements("block"); e.hasMoreElements(); count++) {
            String className = ((Element) e.nextElement()).getAttribute("class").getValue();
            Block block = BlockFactory.create(className);
            assertNotNull(className, block);
            // The built object must be of the named class itself, not a subclass.
            assertEquals(className, block.getClass().getName());
        }
        assertEquals(108, count);
        // The class map filled at start must hold the same number of entries as the file lists
        // blocks.
        assertEquals(108, RDMControlEditor.blockClassById.size());
    }
}
