package Control;

import Control.blocks.CustomBlock;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.adisplay.ADisplayBlock;
import Control.blocks.ain.AInBlock;
import Control.blocks.ain_device.AInDeviceBlock;
import Control.blocks.ainsensor.AInSensorBlock;
import Control.blocks.alarm.AlarmBlock;
import Control.blocks.aout.AOutBlock;
import Control.blocks.ddisplay.DDisplayBlock;
import Control.blocks.dfsignal.DfSignalBlock;
import Control.blocks.din.DInBlock;
import Control.blocks.dout.DOutBlock;
import Control.blocks.droplist.DropListBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.networkain.NetworkAInBlock;
import Control.blocks.networkdin.NetworkDInBlock;
import Control.blocks.nwparam.NwParamBlock;
import Control.blocks.occupation.OccupationBlock;
import Control.blocks.occupation2.Occupation2Block;
import Control.blocks.ptot.PtoTBlock;
import Control.blocks.state.StateBlock;
import Control.blocks.stringinput.StringInputBlock;
import Control.actions.ToolAction;
import Control.print.PrintPreview;
import Control.print.PrintLayoutPanel;
import Control.print.ReportPrintable;
import Control.revision.RevisionHistoryDialog;

import java.awt.Color;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.undo.UndoManager;

import sjg.xml.Attribute;
import sjg.xml.Document;
import sjg.xml.Element;
import sjg.xml.Parser;

/**
 * Many static helpers below ignore this instance and act on RDMControlEditor.getCurrentDocument(),
 * and several instance methods do the same, so they read and write whichever document is current
 * when they are called; they are consistent only while this model is the current document.
 */
public final class PageModel
{
    public UndoManager undoManager;
    
    /**
     * Compared with the program-mode and custom-block-mode resource strings to pick the save
     * checks and the fileType element written to XML; readDocument overwrites it with the file's
     * fileType contents.
     */
    public String mode = Resources.getString( "S.IDS_PROGRAM_MODE" );
    /**
     * Written escaped into the description element; readDocument replaces it from the file, and
     * saveAs outside standalone mode replaces it with the description typed into
     * SaveAsCustomBlockDialog.
     */
    String description = Resources.getString( "drawingPane.description" );

    /**
     * Holds one of the mode resource strings; save refuses to write unless it is the normal mode,
     * computeIoIndexes prepares simulation only in simulation mode, and isSimulating also counts
     * the paused simulation mode.
     */
    public String runMode = Resources.getString( "S.ID_NORMAL_MODE" );

    /**
     * Most lookups reduce this to the text after its last backslash, so two paths naming the same
     * file in different folders match each other.
     */
    public String filePath;

    /**
     * Readers mostly filter this through findBlocksByFile, which matches on each block's panel
     * document path, rather than using the whole vector.
     */
    public Vector blocks;
    /**
     * Each wire's label holds the bare file name set by addWire, and the file and page lookups
     * match on that label.
     */
    public Vector wires;

    private String customBlockName;
    private String customBlockDesc;

    /**
     * Fourteen board type codes indexed by board number; entry 0 decides which controller family
     * checks apply in checkLimits, getHelpPage, initPhysicalIOs and readDocument.
     */
    private int[] boardTypes;

    /**
     * Prefix shown before the loop counter; runSimulationStep appends refreshCount to it, for
     * example a prefix plus 5 gives the prefix followed by "5".
     */
    public String loopCountLabel;

    /**
     * PhysicalIOInfo entries, rebuilt by loadBoardConfig and searched by findPhysicalIO and
     * findPhysicalIOByIndex.
     */
    public Vector physicalIOs;

    /**
     * Static, so one table serves every instance; maps a shortcut receiver's name to the port
     * index of its first input and is rebuilt from scratch by computeIoIndexes and orderBlocks.
     */
    private static Hashtable receiverIndexes = new Hashtable();

    /**
     * Replaced by a new Boolean object in setSaved rather than mutated.
     */
    public Boolean saved;

    /**
     * Maps each IO port object to its Integer slot in simValues; rebuilt by computeIoIndexes and
     * read by runSimulationStep.
     */
    Hashtable ioIndexMap;

    /**
     * Written to and read from the showNames XML element as true or false.
     */
    public boolean showNames;

    /**
     * Key handed to Resources.encrypt by hexEncode when the password chunks are written.
     */
    byte[] cipherKey;

    /**
     * These five lists are set by buildBlockLists and written by generateConfigXml as the
     * displayOrder sections; they stay null until buildBlockLists runs, and generateConfigXml then
     * writes the sections empty.
     */
    private Vector inputBlocks;
    private Vector outputBlocks;
    private Vector parameterBlocks;
    private Vector stateBlocks;
    private Vector commandBlocks;

    /**
     * Created lazily by generateConfigXml from the revisions vector and asked for the revisions
     * XML on each save.
     */
    public RevisionHistoryDialog previewPage;
    /**
     * Each entry is a Vector of strings that readRevisions collects from one revision element.
     */
    public Vector revisions;

    /**
     * Stays -1 until set elsewhere; uploadToController adds a program parameter only when it is
     * zero or more, and save sends it in the reload request.
     */
    int programNumber;
    /**
     * Simulation step counter, reset by prepareSimulation and increased once per
     * runSimulationStep.
     */
    public int refreshCount;
    /**
     * Set by readDocument when the file carries a password chunk matching its mode, and cleared
     * again once the read password dialog answers yes.
     */
    public boolean passwordProtected;

    /**
     * Receives every type 19 block that readDocument creates.
     */
    public Vector shortcutReceivers;

    /**
     * Replaced in the constructor by a dialog bound to the editor frame.
     */
    public ControllerSettingsDialog controller;

    /**
     * The four scaling tables are keyed by Block; the has*Mapping methods scan their values for a
     * board and index pair already in use by another block.
     */
    public Hashtable inputScaling;
    public Hashtable outputScaling;
    public Hashtable analogScaling;
    public Hashtable pwmScaling;

    /**
     * Exposed through the static getBlockMap, which reads the current document's table.
     */
    private Hashtable blockMap;

    public Vector unusedPages;
    public Vector unusedGroups;

    public boolean unusedFlagA;
    public boolean unusedFlagB;

    public Vector unusedList;
    public Hashtable unusedTable;
    public Vector unusedSet;

    boolean unusedFlagC;
    boolean unusedFlagD;
    boolean unusedFlagE;
    boolean unusedFlagF;

    public ToolAction unusedTabs;

    /**
     * Fixed at 32000 slots; each port reads and writes the slot that ioIndexMap gives it, and
     * prepareSimulation zeroes them all.
     */
    double[] simValues;
    /**
     * Evaluation order for one step: each block in computed order, followed by the wires leaving
     * its outputs.
     */
    Vector simItems;
    /**
     * Copies of the file's wires taken in prepareSimulation; restoreWireIo pairs them with the
     * live wires by position.
     */
    private Vector simWires;

    /**
     * runSimulationStep casts each element to IO, so this holds ports rather than blocks.
     */
    public Vector selectedBlocks = new Vector();

    public ItemHolder selection;

    /**
     * Opened by buildBlockLists when at least one display list has entries.
     */
    public OrderTabDialog simulationWindow;

    /**
     * Rebuilt on every buildBlockLists call; each block of the current file lands in at most one
     * of them.
     */
    Vector inputDisplayBlocks;
    Vector outputDisplayBlocks;
    Vector stateDisplayBlocks;
    Vector commandDisplayBlocks;
    Vector paramDisplayBlocks;

    /**
     * Gap in drawing units added per page when pages are laid side by side in pageOffset and
     * adjustBlockX.
     */
    public int pageWidthUnit = 70;

    public Integer selectedIndex;

    Point lastPoint = null;
    
    /**
     * generateConfigXml encodes its description and comment into the read and edit password
     * chunks; readDocument replaces it with a fresh PageOptions whose title and path hold those
     * chunks from the file.
     */
    public PageOptions passwordInfo;

    /**
     * Set by initPhysicalIOs from the type of board 0.
     */
    public boolean ioFlagA;
    public boolean ioFlagB;
    public boolean ioFlagC;
    
    /**
     * Coe entries read from the gas table by loadGasTable.
     */
    public List coefficients;
    
    /**
     * Built on the first addUnit call and extended by later calls.
     */
    List unitList;
    
    /**
     * Written and read as the tempUnits element; addUnit copies its value at the moment the unit
     * list is first built.
     */
    public String tempUnits;
    /**
     * Seconds-like count defaulting to 180, written as refreshTimeout and parsed back as an int.
     */
    int refreshTimeout;
    int statusInputType;

    /**
     * Sets up empty collections and defaults, then board types, the controller settings dialog,
     * the saved flag, the loop label and the gas coefficients, in that order.
     */
    public PageModel()
    {
        undoManager = new UndoManager();
        blocks = new Vector();
        wires = new Vector();
        physicalIOs = new Vector();

        ioFlagA = true;
        ioFlagB = true;
        ioFlagC = false;

        coefficients = new ArrayList();
        unitList = null;

        tempUnits = "Deg. C";
        refreshTimeout = 180;
        statusInputType = 0;

        loopCountLabel = null;

        ioIndexMap = new Hashtable();

        passwordProtected = false;
        refreshCount = 0;
        // -1 keeps the program parameter out of upload URLs until a number is assigned.
        programNumber = -1;
        revisions = new Vector();

        // placeholder key
        cipherKey = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

        showNames = false;

        controller = null;

        shortcutReceivers = new Vector();

        inputScaling = new Hashtable();
        outputScaling = new Hashtable();
        analogScaling = new Hashtable();
        pwmScaling = new Hashtable();
        blockMap = new Hashtable();

        // Allocated once here; prepareSimulation clears it rather than replacing it.
        simValues = new double[32000];

        // Must run before anything calls getBoardType, since it creates the boardTypes array that
        // method indexes.
        initBoardTypes();
        controller = new ControllerSettingsDialog( RDMControlEditor.getParentFrame() );
        saved = new Boolean(false);
        loopCountLabel = Resources.getString( "RunSimulation.Loop_count" );
        lastPoint = new Point();
        selectedIndex = new Integer(0);

        // Runs last so that coefficients already exists when entries are added.
        loadGasTable();
    }

    /**
     * Fills coefficients from gas elements of an XML table; any failure to open or parse the whole
     * table is swallowed and leaves the list as it was, while a bad entry is skipped on its own by
     * the inner catch.
     */
    private void loadGasTable()
    {
        try
        {
            Document doc;
            Element root;
            Element c1;
            FileInputStream fis = null;

            // The file gascoe.xml in the working directory is opened only in standalone mode;
            // otherwise no stream is created before parsing.
            if ( RDMControlEditor.standaloneMode )
                fis = new FileInputStream("gascoe.xml");

            try
            {
                doc = Parser.parse( fis );
            }
            finally
            {
                // Closes the file whether or not parsing threw; the parse exception still reaches
                // the outer catch.
                if ( fis != null )
                    fis.close();
            }
            root = doc.getRoot();

            // Only direct gas children of the root are read.
            Enumeration e2 = root.elements("gas");

            while( e2.hasMoreElements() )
            {
                c1 = (Element) e2.nextElement();

                try
                {
                    String gasId = null;
                    String b0 = null;
                    String b1 = null;
                    String c0 = null;
                    String c1a = null;
                    String name = null;
                    String blend = null;
                    Attribute a1;

                    // Each of the seven attributes is optional here; a missing one leaves its
                    // local null so the entry fails the test below.
                    if ( c1.hasAttribute( "id" ) )
                    {
                        a1 = c1.getAttribute( "id" );
                        gasId = a1.getValue();
                    }

                    if ( c1.hasAttribute( "b0" ) )
                    {
                        a1 = c1.getAttribute( "b0" );
                        b0 = a1.getValue();
                    }

                    if ( c1.hasAttribute( "b1" ) )
                    {
                        a1 = c1.getAttribute( "b1" );
                        b1 = a1.getValue();
                    }

                    if ( c1.hasAttribute( "c0" ) )
                    {
                        a1 = c1.getAttribute( "c0" );
                        c0 = a1.getValue();
                    }

                    if ( c1.hasAttribute( "c1" ) )
                    {
                        a1 = c1.getAttribute( "c1" );
                        c1a = a1.getValue();
                    }

                    if ( c1.hasAttribute( "name" ) )
                    {
                        a1 = c1.getAttribute( "name" );
                        name = a1.getValue();
                    }

                    if ( c1.hasAttribute( "blend" ) )
                    {
                        a1 = c1.getAttribute( "blend" );
                        blend = a1.getValue();
                    }

                    // All seven attributes must be present, though blend is only required and not
                    // stored.
                    if ( gasId != null && name != null &&
                         blend != null && b0 != null &&
                         b1 != null && c0 != null &&
                         c1a != null )
                    {
                        Coe coe = new Coe();
                        // The id must parse as an integer even though the number is not kept; a
                        // non-numeric id throws and the inner catch drops just this entry.
                        Integer.parseInt( gasId );

                        // b0 and b1 become the start point and c0 and c1 the end point; a
                        // non-numeric value throws before add, so no partly filled Coe is stored.
                        coe.startPoint[0] = Double.parseDouble( b0 );
                        coe.startPoint[1] = Double.parseDouble( b1 );
                        coe.endPoint[0] = Double.parseDouble( c0 );
                        coe.endPoint[1] =  Double.parseDouble( c1a );
                        coe.label = name;

                        coefficients.add( coe );
                    }
                }
                catch( Exception e )
                {
                }
            }
        }
        catch( Exception e )
        {
        }
    }

    /**
     * Opens a modal-free PrintPreviewDialog on the editor frame and returns.
     */
    public static void showSettings()
    {
        PrintPreviewDialog dlg = new PrintPreviewDialog( RDMControlEditor.getParentFrame() );
        dlg.setVisible( true );
    }

    /**
     * Sorts the current file's blocks into input, output, state, command and parameter display
     * lists by their numeric blockType, then stores the lists and opens the ordering window when
     * any list is non-empty.
     */
    public final void buildBlockLists()
    {
        inputDisplayBlocks = new Vector();
        outputDisplayBlocks = new Vector();
        stateDisplayBlocks = new Vector();
        commandDisplayBlocks = new Vector();
        paramDisplayBlocks = new Vector();
        // Reads from the current document, not necessarily this one, filtered by its file path.
        Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( RDMControlEditor.getCurrentDocument().filePath );
        
        for ( int k = 0; k < blocks.size(); k++ )
        {
            Block blockItem = (Block) blocks.elementAt( k );

            // Each blockType value is tested once, so a block joins at most one list; types not
            // named below join none.
            if ( blockItem.blockType == 60 )
                paramDisplayBlocks.add( blockItem );
                
            // For the analog and digital I/O types, blocks marked internal are left out of every
            // list.
            if ( blockItem.blockType == 106 )
            {
                AInSensorBlock block = (AInSensorBlock) blockItem;
                if ( !block.internal )
                    inputDisplayBlocks.add( blockItem );
            }
            
            if ( blockItem.blockType == 5 )
            {
                AInBlock block = (AInBlock) blockItem;
                
                if ( !block.internal )
                    inputDisplayBlocks.add( blockItem );
            }
            
            if ( blockItem.blockType == 99 )
            {
                AInDeviceBlock block = (AInDeviceBlock) blockItem;
                if ( !block.internal )
                    inputDisplayBlocks.add( blockItem );
            }

            if ( blockItem.blockType == 7 )
            {
                DInBlock block = (DInBlock) blockItem;
                if ( !block.internal )
                    inputDisplayBlocks.add( blockItem );
            }
            
            // Types 49 and 103 are always inputs, with no internal test.
            if ( blockItem.blockType == 49 )
            {
                inputDisplayBlocks.add( blockItem );
            }
            
            if ( blockItem.blockType == 103 )
            {
                inputDisplayBlocks.add( blockItem );
            }

            if ( blockItem.blockType == 6 )
            {
                AOutBlock block = (AOutBlock) blockItem;
                if ( !block.internal )
                    outputDisplayBlocks.add( blockItem );
            }

            if ( blockItem.blockType == 90 )
            {
                NwParamBlock nwParamB = (NwParamBlock) blockItem;
                if ( !nwParamB.internal )
                    outputDisplayBlocks.add( blockItem );
            }
            
            // Display blocks go to inputs or outputs by their input flag; internal ones go
            // nowhere.
            if ( blockItem.blockType == 34 )
            {
                ADisplayBlock block = (ADisplayBlock) blockItem;
                if ( !block.internal )
                {
                    if ( block.input )
                        inputDisplayBlocks.add( blockItem );
                    else
                        outputDisplayBlocks.add( blockItem );
                }
            }

            if ( blockItem.blockType == 8 )
            {
                DOutBlock block = (DOutBlock) blockItem;
                if ( !block.internal )
                    outputDisplayBlocks.add( blockItem );
            }

            // Types 53, 54 and 104 are always outputs.
            if ( blockItem.blockType == 53 )
                outputDisplayBlocks.add( blockItem );

            if ( blockItem.blockType == 54 )
                outputDisplayBlocks.add( blockItem );
        
            if ( blockItem.blockType == 104 )
                outputDisplayBlocks.add( blockItem );
            
            if ( blockItem.blockType == 33 )
            {
                DDisplayBlock block = (DDisplayBlock) blockItem;
                if ( !block.internal )
                {
                    if ( block.input )
                        inputDisplayBlocks.add( blockItem );
                    else
                        outputDisplayBlocks.add( blockItem );
                }
            }

            // ioType 1 means input and 2 output; every other value, including 0, files the block
            // as a state.
            if ( blockItem.blockType == 66 )
            {
                StateBlock block = (StateBlock) blockItem;
                int ioType = block.ioType;

                if ( ioType == 1 )
                    inputDisplayBlocks.add( blockItem );
                else if ( ioType == 2 )
                    outputDisplayBlocks.add( blockItem );
                else
                    stateDisplayBlocks.add( blockItem );
            }
            
            // Alarm input blocks join the command list unless internal; types 61, 112, 101, 71 and
            // 113 always join it.
            if ( blockItem.blockType == 21 )
            {
                AlarmInputBlock2 alarmB = (AlarmInputBlock2) blockItem;
                if ( !alarmB.internal )
                    commandDisplayBlocks.add( blockItem );
            }

            if ( blockItem.blockType == 61 )
                commandDisplayBlocks.add( blockItem );

            if ( blockItem.blockType == 112 )
                commandDisplayBlocks.add( blockItem );

            if ( blockItem.blockType == 101 )
                commandDisplayBlocks.add( blockItem );
                        
            if ( blockItem.blockType == 71 )
                commandDisplayBlocks.add( blockItem );
                        
            if ( blockItem.blockType == 113 )
                commandDisplayBlocks.add( blockItem );            
        }

        // The fields keep these same Vector objects, so generateConfigXml writes whatever order
        // the ordering window leaves in them.
        this.inputBlocks = inputDisplayBlocks;
        this.outputBlocks = outputDisplayBlocks;
        this.parameterBlocks = commandDisplayBlocks;
        this.stateBlocks = stateDisplayBlocks;  
        this.commandBlocks = paramDisplayBlocks;

       // With an empty file no window opens and the fields still receive empty lists.
       if ( inputDisplayBlocks.size() > 0 ||
             outputDisplayBlocks.size() > 0 ||
             commandDisplayBlocks.size() > 0 ||
             stateDisplayBlocks.size() > 0 ||
             paramDisplayBlocks.size() > 0 )
        {
            simulationWindow = new OrderTabDialog( RDMControlEditor.getParentFrame() );
            simulationWindow.setVisible( true );
        }      
    }

    /**
     * Stores the selection and, when it is non-null, switches to the block's page and scrolls
     * towards its position; null only clears the field.
     */
    public final void setSelection( ItemHolder selection )
    {
        this.selection = selection;

        if ( this.selection != null )
        {
            // The page index drives both the file manager view and the selected tab.
            RDMControlEditor.showFileManager( this.selection.item.pageIndex );
            RDMControlEditor.getCurrentBlockTabs().setSelectedIndex( this.selection.item.pageIndex );

            // scroll so that the selected block lies near the top left of the view
            RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().setValue(
                RDMControlEditor.currentBlockTab.scrollPane.getHorizontalScrollBar().getMinimum() +
                (int) this.selection.item.position.xCoord - 400 );
            // Vertically the offset is 300 instead of 400: a block at y=500 gives min+200; values
            // below the minimum are clamped by Swing's scroll bar model.
            RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().setValue(
                RDMControlEditor.currentBlockTab.scrollPane.getVerticalScrollBar().getMinimum() +
                (int) this.selection.item.position.yCoord - 300 );

            // Repaint and title refresh follow the scroll so the view shows the new position.
            RDMControlEditor.currentBlockTab.repaint();
            RDMControlEditor.updateFrameTitle();
        }
    }

    /**
     * Tags the block with the panel's file path and page, sets its page title to this model's file
     * name and appends it; filePath must already be set.
     */
    public final void addBlock( Block block, DrawingPane panel )
    {
        block.pageName = panel.filePath;
        block.pageIndex = panel.pageIndex;
        
        // Keeps the text after the last backslash: "C:\proj\pump.tdb" gives "pump.tdb", and a path
        // with no backslash gives lastIndexOf -1 so the whole string is kept.
        int pos = filePath.lastIndexOf("\\");
        String name = filePath.substring( pos + 1 );

        block.imageObserver = panel;
        block.pageTitle = name;
        
        // Appended at the end, so block order follows insertion until an ordering pass sorts a
        // copy.
        blocks.addElement( block );
    }

    /**
     * Labels the wire with this model's bare file name, which findWiresByFile,
     * findWiresByPageAndFile and removeWire match on.
     */
    public final void addWire( Wire wire )
    {
        int pos = filePath.lastIndexOf("\\");
        String name = filePath.substring( pos + 1 );
        wire.label = name;
        
        wires.addElement( wire );
    }

    /**
     * Called by saveAs after a successful save; rewrites the path of each block's panel document
     * whose file name equals oldName as passed, and the page title of each block whose title
     * equals oldName's file name part.
     */
    private void renameBlockFiles( String oldName, String newName )
    {
        for ( int k = 0; k < blocks.size(); k++ )
        {
            Block block = (Block) blocks.get(k);

            // Every block's imageObserver must be a DrawingPane whose document is reachable,
            // otherwise the cast or the path read fails.
            DrawingPane panel = (DrawingPane) block.imageObserver;

            int pos = panel.document.dataModel.filePath.lastIndexOf("\\");
            String name = panel.document.dataModel.filePath.substring( pos + 1 );

            if ( name.equals(oldName) )
            {
                panel.document.dataModel.filePath = newName;
            }

            // oldName is stripped afresh for every block; the result is the same each time.
            pos = oldName.lastIndexOf("\\");
            name = oldName.substring( pos + 1 );
            
            if ( block.pageTitle.equals(name))
            {
                block.pageTitle = newName;
            }
        }
    }

    /**
     * Replaces the label of each wire whose file name part equals oldName's file name part, so
     * later file lookups match the new name.
     */
    private void renameWireFiles( String oldName, String newName )
    {
        for ( int k = 0; k < wires.size(); k++ )
        {
            Wire wireItem = (Wire) wires.get(k);
            Wire wire = wireItem;

            int pos = wireItem.label .lastIndexOf("\\");
            String name = wire.label.substring( pos + 1 );

            pos = oldName.lastIndexOf("\\");
            String name2 = oldName.substring( pos + 1 );

            if ( name.equals(name2))
            {
                wire.label = newName;
            }
        }
    }

    /**
     * Returns, in stored order, the blocks whose panel document path has the same file name as
     * fileName; folders are ignored, so "D:\a\pump.tdb" and "pump.tdb" match.
     */
    public final Vector findBlocksByFile( String fileName )
    {
        Block block;
        Vector filtered = new Vector();

        for ( int k = 0; k < blocks.size(); k++ )
        {
            block = (Block) blocks.get( k );

            // The match uses the panel's document path, not the block's own pageTitle.
            DrawingPane panel = (DrawingPane) block.imageObserver;
            
            int pos = panel.document.dataModel.filePath.lastIndexOf("\\");
            String name = panel.document.dataModel.filePath.substring( pos + 1 );

            // After the first pass fileName holds only the file name, so repeating the strip
            // leaves it unchanged.
            pos = fileName.lastIndexOf("\\");
            fileName = fileName.substring( pos + 1 );

            if ( fileName.equals(name) )
                filtered.addElement( block );
        }

        return filtered;
    }

    /**
     * Returns, in stored order, the wires whose label has the same file name as fileName; a wire
     * with a null label makes the lastIndexOf call throw.
     */
    public final Vector findWiresByFile( String fileName )
    {
        Vector filtered = new Vector();

        for ( int k = 0; k < wires.size(); k++ )
        {
            Wire wItem = (Wire) wires.get( k );

            int pos = wItem.label.lastIndexOf("\\");
            String name = wItem.label.substring( pos + 1 );

            pos = fileName.lastIndexOf("\\");
            fileName = fileName.substring( pos + 1 );

            if ( fileName.equals(name) )
                filtered.addElement( wItem );
        }

        return filtered;
    }

    /**
     * Like findBlocksByFile, with the block's pageIndex also required to equal pageIndex.
     */
    public final Vector findBlocksByPageAndFile( int pageIndex, String fileName )
    {
        Block block;
        Vector filtered = new Vector();
        
        for ( int k = 0; k < blocks.size(); k++ )
        {
            block = (Block) blocks.get( k );
            
            int pos = fileName.lastIndexOf("\\");
            fileName = fileName.substring( pos + 1 );

            DrawingPane panel = (DrawingPane) block.imageObserver;

            pos = panel.document.dataModel.filePath.lastIndexOf("\\");
            String name2 = panel.document.dataModel.filePath.substring( pos + 1 );

            if ( fileName.equals(name2 ))
                if ( pageIndex == block.pageIndex )
                    filtered.addElement( block );
        }
        
        return filtered;
    }

    /**
     * Like findWiresByFile, but the page is compared with each wire's order field.
     */
    public final Vector findWiresByPageAndFile( int pageIndex, String fileName )
    {
        Wire wire;
        Vector filtered = new Vector();
        
        for ( int k = 0; k < wires.size(); k++ )
        {
            wire = (Wire) wires.get( k );

            int pos = fileName.lastIndexOf("\\");
            fileName = fileName.substring( pos + 1 );
            
            String name2 = wire.label;
            
            // A null label is left null, and equals against null is false, so unlabelled wires
            // never match.
            if ( wire.label != null )
            {
                pos = name2.lastIndexOf("\\");
                name2 = name2.substring( pos + 1 );
            }

            if ( fileName.equals(name2) )
                if ( pageIndex == wire.order )
                    filtered.addElement( wire );
        }

        return filtered;
    }

    /**
     * The file and page test runs against each stored block's pageTitle, while clearPorts and
     * removal apply to the block argument, removed from the current document's list.
     */
    public final void removeBlock( int pageIndex, String fileName, Block block )
    {
        for ( int k = 0; k < blocks.size(); k++ )
        {
            Block bl = (Block) blocks.get( k );

            int pos = bl.pageTitle.lastIndexOf("\\");
            String name = bl.pageTitle.substring( pos + 1 );

            if ( fileName.equals(name) )
                if ( bl.pageIndex == pageIndex )
                {
                    block.clearPorts();
                    RDMControlEditor.getCurrentDocument().blocks.removeElement( block );
                }
        }
    }

    /**
     * Removes the given wire from the current document only when a stored wire is that very object
     * and its label and order match fileName and pageIndex.
     */
    public final void removeWire( int pageIndex, String fileName, Wire wire )
    {
        for ( int k = 0; k < wires.size(); k++ )
        {
            Wire wire2 = (Wire) wires.get( k );

            int pos = fileName.lastIndexOf("\\");
            String name = fileName.substring( pos + 1 );

            pos = wire2.label.lastIndexOf("\\");
            String name2 = wire2.label.substring( pos + 1 );

            if ( name.equals(name2) )
                if ( wire2.order == pageIndex )
                    if ( wire2 == wire )
                    {
                        RDMControlEditor.getCurrentDocument().wires.removeElement( wire );
                        RDMControlEditor.getCurrentDocument().wires.removeElement( wire2 );
                    }
        }
    }

    /**
     * Matches the exact runtime class name from getName, so a subclass does not count and the name
     * must be fully qualified, for example "Control.blocks.din.DInBlock".
     */
    public final Vector getBlocksByClass( String className )
    {
        Vector filtered = new Vector();
        Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( filePath );
        
        for ( int k = 0; k < blocks.size(); k++ )
        {
            Block block = (Block) blocks.elementAt(k);
        
            if ( block != null )
                if ( block.getClass().getName().equals( className ) )
                    filtered.addElement( block );
        }

        return filtered;
    }

    /**
     * Builds a print preview of the current document with a job named after its file, using the
     * default page's printable area and orientation.
     */
    public static void printDocument()
    {
        PrintLayoutPanel vlp = new PrintLayoutPanel();
        vlp.setName(Resources.getString( "drawingPane.printing" ));

        RDMControlEditor.getCurrentDocument();

        String docName;
        int pos = 0;

        // An unsaved document with no path prints under the untitled resource name.
        if ( RDMControlEditor.getCurrentDocument().filePath == null )
        {
            docName = Resources.getString( "drawingPane.file_Untitled" );
        }
        else
        {
            // The job name is the text between the last backslash and the last dot:
            // "C:\proj\pump.tdb" gives "pump"; the path is expected to contain a dot after any
            // backslash.
            if ( RDMControlEditor.getCurrentDocument().filePath.contains("\\"))
                pos = RDMControlEditor.getCurrentDocument().filePath.lastIndexOf("\\") + 1;
            
            int pos2 = RDMControlEditor.getCurrentDocument().filePath.lastIndexOf(".");

            docName = RDMControlEditor.getCurrentDocument().filePath.substring( pos, pos2 );
        }

        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat pf = new PageFormat();
        pj.setJobName( docName );
        
        // Only the printable area is copied from the default page; the Paper keeps its own default
        // size.
        Paper paper = new Paper();
        paper.setImageableArea( pj.defaultPage().getPaper().getImageableX(),
                                pj.defaultPage().getPaper().getImageableY(),
                                pj.defaultPage().getPaper().getImageableWidth(),
                                pj.defaultPage().getPaper().getImageableHeight() );
        
        pf.setPaper( paper );
        pf.setOrientation( pj.defaultPage().getOrientation() );
        ReportPrintable printable = new ReportPrintable(vlp, pf);

        // The preview receives the job and printable and takes over from here.
        new PrintPreview(pj, printable, RDMControlEditor.frame, Resources.getString( "drawingPane.print_Preview" ));  
    }

    /**
     * Counts blocks of the current file whose runtime class name equals className exactly; null
     * entries are skipped.
     */
    public final int countBlocksOfClass( String className )
    {
        int count = 0;
        Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( filePath );
        
        for ( int k = 0; k < blocks.size(); k++ )
        {
            Block block = (Block) blocks.elementAt(k);

            if ( block != null )
                if ( block.getClass().getName().equals( className ) )
                {
                    count++;
                }
        }

        return count;
    }

    /**
     * Returns name if no shortcut receiver of the receiver type in filePath already uses it,
     * otherwise the first free "name (k)": with "Tank" and "Tank (1)" taken the result is "Tank
     * (2)".
     */
    public static String uniqueShortcutName( String name, String filePath )
    {
        Vector names = new Vector();
        Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( filePath );

        for ( int k = 0; k < blocks.size(); k++ )
        {
            Block block = (Block) blocks.elementAt(k);

            if ( block instanceof ShortcutReceiverBlock )
            {
                String blockName = block.name;
                ShortcutReceiverBlock r = (ShortcutReceiverBlock) block;

                // Only names starting with name can clash with name or name plus a suffix, so
                // others are not collected.
                if ( blockName.startsWith(name) && r.getType().equals( Resources.getString( "S.IDS_SHORTCUT_RECEIVER" )))
                {
                    names.add( blockName );
                }
            }
        }

        int pos = -1;
        pos = names.indexOf( name );
        
        if ( pos == -1 )
            return name;

        // Gives up after 999999 tries and returns name unchanged.
        for( int k = 1; k < 1000000; k++ )
        {
            String newName = name + " (" + k + ")";
            pos = names.indexOf( newName );
            if ( pos == -1 )
            {
                return newName;
            }
        }

        return name;
    }

    /**
     * Returns name if no block in filePath other than shortcut receivers uses it, otherwise the
     * first free "name k": with "Pump" and "Pump 1" taken the result is "Pump 2"; comparison is
     * case sensitive.
     */
    public static String uniqueBlockName( String name, String filePath )
    {
        Vector names = new Vector();
        Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( filePath );

        for ( int k = 0; k < blocks.size(); k++ )
        {
            Block block = (Block) blocks.elementAt(k);

            // Shortcut receivers are kept out because uniqueShortcutName names them separately.
            if ( ! (block instanceof ShortcutReceiverBlock) )
            {
                String blockName = block.name;

                if ( blockName.startsWith( name ) )
                {
                    names.add( blockName );
                }
            }
        }

        int pos = -1;
        pos = names.indexOf( name );

        if ( pos == -1 )
            return name;

        for( int k = 1; k < 1000000; k++ )
        {
            String newName = name + " " + k;
            pos = names.indexOf( newName );
            if ( pos == -1 )
            {
                return newName;
            }
        }

        return name;
    }

    /**
     * Looks up the input label for an input on a board through the current document's board type;
     * a negative board or index returns an empty string without a lookup.
     */
    public static String getInputLabel( int boardId, int index )
    {
        String label = "";
        
        if ( index < 0 || boardId < 0 ) 
            return label;
        
        int type = RDMControlEditor.getCurrentDocument().getBoardType( boardId );
        BoardIoNames io = RDMControlEditor.getBoardTypeById( type );
        label = io.getInputLabel( index );
        
        return label;
    }

    /**
     * Same as getInputLabel for outputs, but reads this model's board type instead of the current
     * document's.
     */
    public final String getOutputLabel( int boardId, int index )
    {
        String label = "";
        
        if ( index < 0 || boardId < 0 ) 
            return label;
        
        int type = getBoardType( boardId );
        BoardIoNames io = RDMControlEditor.getBoardTypeById( type );
        label = io.getOutputLabel( index );
        
        return label;
    }

    /**
     * Returns the parameter label for a board's universal I/O, with the same negative-argument
     * rule as getInputLabel.
     */
    public static String getUniversalLabel( int boardId, int index )
    {
        String label = "";
        
        if ( index < 0 || boardId < 0 ) 
            return label;
        int type = RDMControlEditor.getCurrentDocument().getBoardType( boardId );
        BoardIoNames io = RDMControlEditor.getBoardTypeById( type );
        label = io.getParamLabel( index );
        
        return label;
    }

    /**
     * Returns the status label for a board's PWM channel, with the same negative-argument rule as
     * getInputLabel.
     */
    public static String getPwmLabel( int boardId, int index )
    {
        String label = "";
        
        if ( index < 0 || boardId < 0 ) 
            return label;
        
        int type = RDMControlEditor.getCurrentDocument().getBoardType( boardId );
        BoardIoNames io = RDMControlEditor.getBoardTypeById( type );
        label = io.getStatusLabel( index );
  
        return label;
    }

    /**
     * Returns the first current-document entry whose type equals mode, board equals boardId and
     * display name equals name, or null when there is none.
     */
    public static PhysicalIOInfo findPhysicalIO( int boardId, String name, String mode )
    {
        for ( int k = 0; k < RDMControlEditor.getCurrentDocument().physicalIOs.size(); k++ )
        {
            PhysicalIOInfo info =
                (PhysicalIOInfo) RDMControlEditor.getCurrentDocument().physicalIOs.elementAt(k);
            
            if ( info != null )
                if ( info.type.equals( mode ) )
                    if ( info.board == boardId )
                        if ( info.displayName.equals( name ) )
                           return info;
        }

        return null;
    }

    /**
     * Returns the first current-document entry matching mode, board and index, or null; earlier
     * entries win when duplicates exist.
     */
    public static PhysicalIOInfo findPhysicalIOByIndex( int boardId, int index, String mode )
    {
        for ( int k = 0; k < RDMControlEditor.getCurrentDocument().physicalIOs.size(); k++ )
        {
            PhysicalIOInfo info =
                (PhysicalIOInfo) RDMControlEditor.getCurrentDocument().physicalIOs.elementAt(k);
            
            if ( info != null )
                if ( info.type.equals( mode ) )
                    if ( info.board == boardId )
                        if ( info.index == index )
                           return info;
        }
        return null;
    }

    /**
     * True when any block other than ignoreBlock already maps an input to the same board and
     * index, which lets a block re-check its own choice without clashing with itself.
     */
    public static boolean hasInputMapping( Block ignoreBlock, int boardId, int index )
    {
        Enumeration e1 = RDMControlEditor.getCurrentDocument().inputScaling.keys();
        boolean found = false;

        while( e1.hasMoreElements() )
        {
            Block him = (Block) e1.nextElement();
            
            if ( him == ignoreBlock )
                continue;
            
            // A null mapping value is skipped rather than treated as a clash.
            IntStringPairA iMap = (IntStringPairA) RDMControlEditor.getCurrentDocument().inputScaling.get( him );
            
            if ( iMap == null )
                continue;
            
            if ( iMap.intValue == boardId ) 
            {
                if ( iMap.secondIntValue == index ) 
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Same test as hasInputMapping over the output scaling table.
     */
    public static boolean hasOutputMapping( Block ignoreBlock, int boardId, int index )
    {
        Enumeration e1 = RDMControlEditor.getCurrentDocument().outputScaling.keys();
        
        boolean found = false;
          
        while( e1.hasMoreElements() ) 
        {
            Block him = (Block) e1.nextElement();
            
            if ( him == ignoreBlock )
                continue;

            IntStringPairB oMap = (IntStringPairB) RDMControlEditor.getCurrentDocument().outputScaling.get( him );
            
            if ( oMap == null )
                continue;
            
            if ( oMap.intValue == boardId ) 
            {
                if ( oMap.secondIntValue == index ) 
                {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Same test as hasInputMapping over the analog scaling table.
     */
    public static boolean hasAnalogMapping( Block ignoreBlock, int boardId, int index )
    {
        Enumeration e1 = RDMControlEditor.getCurrentDocument().analogScaling.keys();

        boolean found = false;
        
        while( e1.hasMoreElements() ) 
        {
            Block him = (Block) e1.nextElement();

            if ( him == ignoreBlock )
                continue;

            IntPair aMap = (IntPair) RDMControlEditor.getCurrentDocument().analogScaling.get( him );
            
            if (aMap == null )
                continue;
            
            if ( aMap.intValue == boardId ) 
            {
                if (aMap.secondIntValue == index ) 
                {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Same test over the PWM table, with the board compared to each entry's channel and the index
     * to its period.
     */
    public static boolean hasPwmMapping( Block ignoreBlock, int boardId, int index )
    {
        Enumeration e1 = RDMControlEditor.getCurrentDocument().pwmScaling.keys();

        boolean found = false;
        
        while( e1.hasMoreElements() )
        {
            Block him = (Block) e1.nextElement();

            if ( him == ignoreBlock )
                continue;

            DMPwm pMap = (DMPwm) RDMControlEditor.getCurrentDocument().pwmScaling.get( him );
            
            if ( pMap == null )
                continue;
            
            if ( pMap.channel == boardId )
            {
                if ( pMap.period == index )
                {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Shows a warning for the first non-internal analog or digital input, analog or digital output
     * or network parameter in this file whose name matches block's name ignoring case; nothing is
     * returned or changed.
     */
    public final void checkDuplicateName( Block block )
    {
        Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( filePath );
        
        for ( int k = 0; k < blocks.size(); k++ )
        {
            Block currBlock = (Block) blocks.elementAt(k);
            
            // The block being checked is skipped so it does not clash with itself.
            if ( currBlock == block )
                continue;

            String blockName = null;

            if ( currBlock instanceof AInBlock ) 
            {
                AInBlock anin = (AInBlock) currBlock;
                
                if ( !anin.internal ) 
                {
                    blockName = anin.name;
                }
            }
            else if ( currBlock instanceof AInSensorBlock ) 
            {
                AInSensorBlock anin = (AInSensorBlock)currBlock;
                
                if ( !anin.internal ) 
                {
                    blockName = anin.name;
                }
            }
            else if ( currBlock instanceof DInBlock ) 
            {
                DInBlock dIn = (DInBlock) currBlock;
                 
                if ( !dIn.internal ) 
                {
                    blockName = dIn.name;
                }
            }
            else if ( currBlock instanceof AOutBlock ) 
            {
                AOutBlock aOut = (AOutBlock) currBlock;
                
                if ( !aOut.internal ) 
                {
                    blockName = aOut.name;
                }
            }
            else if ( currBlock instanceof NwParamBlock ) 
            {
                NwParamBlock nwParamB = (NwParamBlock) currBlock;
                
                if ( !nwParamB.internal ) 
                {
                    blockName = nwParamB.name;
                }
            }
            else if ( currBlock instanceof DOutBlock ) 
            {
                DOutBlock dOut = (DOutBlock) currBlock;
                
                if ( !dOut.internal ) 
                {
                    blockName = dOut.name;
                }
            }

            // Only the first clash is reported; the method returns after the dialog.
            if ( blockName != null && blockName.equalsIgnoreCase( block.name ) ) 
            {
                MessageDialog3 md = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.msgTitle" ), true );
                md.addMessage( Resources.getString( "drawingPane.msgText1" ) + "\"" + blockName + "\" " );
                md.addMessage( Resources.getString( "drawingPane.msgText2" ));
                md.addMessage( Resources.getString( "drawingPane.msgText3"));
                md.setVisible( true );
                return;
            }
        }
    }

    /**
     * Returns the current document's list, not this instance's.
     */
    public static Vector getShortcutReceivers()
    {
        return RDMControlEditor.getCurrentDocument().shortcutReceivers;
    }

    public static Hashtable getBlockMap()
    {
        return RDMControlEditor.getCurrentDocument().blockMap;
    }

    /**
     * Reads a stored file: a leading 0x01 byte marks the three-byte header that encodeBytes
     * writes, the rest is collected, decrypted with Resources.getKey() and returned as a stream;
     * any exception is printed and null returned.
     */
    private ByteArrayInputStream decodeStream( InputStream is, boolean openFile )
    {
        try
        {
            byte control[] = new byte[1];
            InputStream pis = is;

            int rcnt = is.read( control );

            // a leading 0x01 marks a three byte header
            if ( rcnt > 0 && control[0] == 0x01 )
            {
                // Skips the control byte and the trailing 0x01, so the next read starts at the
                // encrypted data.
                is.read( new byte[1] );
                is.read( new byte[1] );
            }

            // Collects up to 10,000,000 bytes in 512-byte chunks until read returns -1.
            byte[] sbuf = new byte[10000000];

            int p = 0;
            byte chunk[];
            int n = 0;
            int total = 0;
            
            while ( n >= 0 )
            {
                chunk = new byte[512];
                n = pis.read( chunk );
                
                if ( n >= 0 )
                {
                    for( int a = 0; a < n; a++ )
                        sbuf[p + a] = chunk[a];
                    
                    total += n;
                    p = p + n;
                }
            }
            
            byte[] reportBuf = new byte[ total ];
            
            for ( int i = 0; i < total; i++ )
                reportBuf[i] = sbuf[i];
            
            // The decrypted buffer has the same length as the encrypted data, including any
            // padding encodeBytes added.
            byte[] cipherBuf = new byte[ total ];
            
            Resources.decrypt( Resources.getKey(), reportBuf, cipherBuf );
            Resources.getString( "S.IDS_CANCEL" );
 
            String text = new String( cipherBuf, "UTF-8");
            text.getBytes( "ISO-8859-1" );
            ByteArrayInputStream bis = new ByteArrayInputStream( cipherBuf );
       
            return bis;
        }
        catch( Exception e )
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the Boolean rather than changing it in place.
     */
    private void setSaved( boolean b )
    {
        saved = new Boolean(b);
    }

    /**
     * Orders all blocks left to right, numbers their ports into ioIndexMap, records shortcut
     * receiver indexes and makes each receiver's ports share one slot, then prepares simulation
     * when in simulation mode.
     */
    public final void computeIoIndexes()
    {
        PageModel.receiverIndexes = new Hashtable();
        Vector set = new Vector();
        
        // Works on a copy of every block in this model, not only the current file, so removing
        // sorted items leaves blocks untouched.
        for ( int k = 0; k < blocks.size(); k++ )
            set.addElement( (Block) blocks.elementAt(k) );
        
        Vector xOrdered = new Vector();
        
        // Selection sort: each pass takes the block with the smallest x, and on equal x the one
        // with the smaller y; blocks at (10,50) and (10,20) come out as (10,20) first.
        while ( set.size() > 0 )
        {
            double leastX = 9999999;
            int pos = -1;
                
            for ( int a = 0; a < set.size(); a++ )
            {
                Block block = (Block) set.elementAt(a);
                
                if ( block.position.xCoord < leastX )
                {
                    leastX = block.position.xCoord;
                    pos = a;
                }
                else if ( block.position.xCoord == leastX )
                {
                    Block nextleastXBlock = (Block) set.elementAt( pos );
                    
                    if ( block.position.yCoord < nextleastXBlock.position.yCoord )
                    {
                        leastX = block.position.xCoord;
                        pos = a;
                    }
                }
            }
                
            if ( pos >= 0 )
            {
                xOrdered.addElement((Block)set.elementAt( pos ));
                set.removeElementAt( pos );
            }
        }

        // Ports are numbered in sorted order, inputs before outputs per block: a block with two
        // inputs and one output gets 0, 1 and 2, and the next block starts at 3.
        Vector receivers = new Vector();
        ioIndexMap = new Hashtable();
        int index = 0;
            
        for ( int a = 0; a < xOrdered.size(); a++ )
        {
            Block block = (Block) xOrdered.elementAt(a);
                            
            if ( block instanceof ShortcutReceiverBlock )
                receivers.addElement((ShortcutReceiverBlock)block);
                
            if ( block instanceof CustomBlock )
            {
                CustomBlock cBlock = (CustomBlock) block;
        
                // A custom block numbers its own contents and returns the next free index, so
                // numbering stays continuous after it.
                index = cBlock.mapIndices( ioIndexMap, index, true );
            }
            else
            {
                Vector inputs = block.inputs;
                Vector outputs = block.outputs;
                    
                for ( int k = 0; k < inputs.size(); k++ )
                {
                    IO in = (IO) inputs.elementAt(k);
                        
                    ioIndexMap.put( in, new Integer(index) );
                    index++;
                }
                    
                for ( int k = 0; k < outputs.size(); k++ )
                {
                    IO out = (IO) outputs.elementAt(k);

                    ioIndexMap.put( out, new Integer(index) );
                    index++;
                }
            }
        }
      
        for ( int k = 0; k < xOrdered.size(); k++ )
        {
            Block block = (Block) xOrdered.elementAt(k);
            // cachedIndex is the block's position in the sorted order.
            block.cachedIndex = k;

            if ( block instanceof ShortcutReceiverBlock )
            {
                ShortcutReceiverBlock b = (ShortcutReceiverBlock) block;
                String type = b.getType();

                // Only receivers of the receiver type record their first input's slot under their
                // name.
                if ( type.equals(Resources.getString( "S.IDS_SHORTCUT_RECEIVER" )))
                {
                    Vector inputs = block.inputs;

                    if ( inputs.size() > 0 )
                    {
                        OutputSymbol outBlock = (OutputSymbol) inputs.elementAt(0);
                        Integer ioIdx = (Integer) ioIndexMap.get( outBlock );
                        PageModel.receiverIndexes.put( block.name, ioIdx );
                    }
                }
            }
        }      
        
        // Each receiver's first input and first output are both pointed at the recorded slot, so a
        // value written into the receiver is read back from the same slot on its output side.
        for ( int k = 0; k < receivers.size(); k++ )
        {
            ShortcutReceiverBlock receiver =
                (ShortcutReceiverBlock) receivers.elementAt(k);
            ShortcutReceiverBlock slot = receiver;
            String name = receiver.name;

            OutputSymbol outB = null;
            InputSymbol inB = null;

            Vector inputs = slot.inputs;
            
            if ( inputs.size() > 0 )
                outB = (OutputSymbol) inputs.elementAt(0);
            
            Vector outputs = slot.outputs;
            
            if ( outputs.size() > 0 )
                inB = (InputSymbol) outputs.elementAt(0);
            
            // A receiver whose name has no recorded slot gets null from the table, and
            // Hashtable.put rejects null values; the empty catch leaves its ports at their
            // original numbers.
            try // fixup indexes for loop ...
            {
                if ( outB != null )
                    ioIndexMap.put( outB, receiverIndexes.get( name ));
                
                if ( inB != null )
                    ioIndexMap.put( inB, receiverIndexes.get( name ));
            }
            catch( Exception e ) {}
        }

        if ( runMode.equals( Resources.getString( "S.ID_SIM_MODE" )))
        {
            prepareSimulation( xOrdered );
        }
    }

    /**
     * Resets all simulation state for this file: values zeroed, each block's onCreate called, wire
     * ends saved and copies kept, counter reset, and the per-step evaluation list built from the
     * ordered blocks.
     */
    private void prepareSimulation( Vector simBlocks )
    {
        simItems = new Vector();

        for( int k = 0; k < simValues.length; k++ )
            simValues[k] = 0.0;

        Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( filePath );
        
        for ( int n = 0; n < blocks.size(); n++ )
        {
            Block block = (Block) blocks.elementAt(n);
            block.onCreate();
        }

        simWires = new Vector();
        blocks = RDMControlEditor.getCurrentDocument().findWiresByFile( filePath );
        
        for ( int n = 0; n < blocks.size(); n++ )
        {
            Wire wire = (Wire) blocks.elementAt(n);
            // saveEnds runs before copy so the copy carries the saved ends that restoreWireIo
            // later puts back.
            wire.saveEnds();
            Wire newWire = wire.copy();
            simWires.addElement( newWire );
        }

        refreshCount = 0;
        
        for( int k = 0; k < simBlocks.size(); k++ )
        {
            Block block = (Block) simBlocks.elementAt(k);
            // Each block is followed by the wires leaving its outputs, so a step evaluates a block
            // before passing its values on.
            simItems.addElement( block );

            Vector blockOutputs = block.outputs;

            for ( int i = 0; i < blockOutputs.size(); i++ )
            {
                // A block's outputs are held as InputSymbol objects, whose connections list the
                // wires starting there.
                InputSymbol out = (InputSymbol) blockOutputs.elementAt(i);
                Vector connections = out.connections;
                
                for ( int j = 0; j < connections.size(); j++ )
                {
                    Wire wire = (Wire) connections.elementAt(j);
                    simItems.addElement( wire );
                }
            }
        }
    }
    
    /**
     * Puts back each wire's source and target from the copies taken in prepareSimulation, pairing
     * by position; the file must still have the same wires in the same order.
     */
    public final void restoreWireIo()
    {
        Vector blocks = RDMControlEditor.getCurrentDocument().findWiresByFile( filePath );
        
        for ( int n = 0; n < blocks.size(); n++ )
        {
            Wire wire = (Wire) blocks.elementAt(n);
            Wire saved = (Wire) simWires.elementAt(n);
            wire.source = saved.source;
            wire.target = saved.target;
        }
    }

    /**
     * Runs one simulation pass: blocks read values and wires pass them on in simItems order, then
     * each watched port's block is told its current value, and the loop counter is shown.
     */
    public final void runSimulationStep()
    {
        for ( int k = 0; k < simItems.size(); k++ )
        {
            Object obj =  simItems.elementAt(k);
            
            if ( obj instanceof Block )
            {
                Block block = (Block) obj;
                // Blocks and wires share simValues through ioIndexMap, so a wire placed after its
                // source block sees that block's values from this same step.
                block.readValues( ioIndexMap, simValues );
            }
            else if ( obj instanceof Wire )
            {
                Wire wire = (Wire) obj;
                wire.restoreState( ioIndexMap, simValues );
            }
        }
  
        // Ports without a slot in ioIndexMap are skipped; an exception from one block is printed
        // and the rest still run.
        for ( int n = 0; n < selectedBlocks.size(); n++ )
        {
            IO b = (IO) selectedBlocks.elementAt(n);
            Block block = b.block;
            Integer index = (Integer) ioIndexMap.get( b );
            
            if ( index != null )
            {
                // The Integer unboxes to the slot number used to read simValues.
                int value = index;
         
                try
                {
                    block.onIOChanged( b, simValues[value] );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }
        
        refreshCount++;
        
        // The label is updated only when both the tab action and the simulation dialog exist.
        if ( RDMControlEditor.getCurrentDocument().unusedTabs != null )
        {
            RDMControlEditor.getCurrentDocument();
            
            if ( ToolAction.simDialog != null )
                ToolAction.simDialog.loopCountLabel.setText( loopCountLabel + refreshCount );
        }       
    }

    /**
     * Paused simulation still counts as simulating.
     */
    public final boolean isSimulating()
    {            
        if ( runMode.equals( Resources.getString( "S.ID_SIM_MODE" )))
            return true;
        
        if ( runMode.equals( Resources.getString( "S.ID_SIM_PAUSE_MODE" )) )
            return true;
        
        return false;
    }
  
    public final boolean isOnlineMode()
    {
        return runMode.equals(Resources.getString( "S.ID_ONLINE_MODE" ));
    }

    /**
     * Appends one PhysicalIOInfo per input, output, universal and PWM channel of each of the 14
     * boards, all marked unused; callers clear the list first, since nothing here removes entries.
     */
    private   static void initPhysicalIOs()
    {
        for ( int k = 0; k < 14; k++ )
        {
            int type = RDMControlEditor.getCurrentDocument().getBoardType( k );
            BoardIoNames io = RDMControlEditor.getBoardTypeById( type );
            
            // Board 0 alone sets the three I/O flags: a type C board clears flag A, and a type B
            // or C board clears flag B and sets flag C.
            if ( k == 0 )
            {
                boolean intuitivePlc = Resources.isTypeB( type ) || Resources.isTypeC( type );
                        
                if ( Resources.isTypeC( type ))
                {
                    RDMControlEditor.getCurrentDocument().ioFlagA = false;
                }
                else
                {
                    RDMControlEditor.getCurrentDocument().ioFlagA = true;
                }

                RDMControlEditor.getCurrentDocument().ioFlagB = ! intuitivePlc;
                RDMControlEditor.getCurrentDocument().ioFlagC = intuitivePlc;
            }
            
            // Example: a board with 8 inputs and 4 outputs and no universal or PWM channels adds
            // 12 entries, each carrying the board number k and its channel index a.
            for ( int a = 0; a < io.inputCount; a++ )
            {
                PhysicalIOInfo info = new PhysicalIOInfo( Resources.getString( "S.IDS_INPUT" ), a < io.inputCount ? io.inputNames[a] : Resources.getString( "S.IDS_NULL" ), io.getInputLabel( a ), k, a );
                info.mode = Resources.getString( "S.IDS_MODE_UNUSED" );
                RDMControlEditor.getCurrentDocument().physicalIOs.addElement( info );
            }
            
            for ( int a = 0; a < io.outputCount; a++ )
            {
                PhysicalIOInfo info = new PhysicalIOInfo( Resources.getString( "S.IDS_OUTPUT" ), a < io.outputCount ? io.outputNames[a] : Resources.getString( "S.IDS_NULL" ), io.getOutputLabel( a ), k, a );
                info.mode = Resources.getString( "S.IDS_MODE_UNUSED" );
                RDMControlEditor.getCurrentDocument().physicalIOs.addElement( info );
            }
            
            for ( int a = 0; a < io.paramCount; a++ )
            {
                PhysicalIOInfo info = new PhysicalIOInfo( Resources.getString( "S.IDS_UNIVERSAL" ), a < io.paramCount ? io.paramNames[a] : Resources.getString( "S.IDS_NULL" ), io.getParamLabel( a ), k, a );
                info.mode = Resources.getString( "S.IDS_MODE_UNUSED" );
                RDMControlEditor.getCurrentDocument().physicalIOs.addElement( info );
            }
            
            for ( int a = 0; a < io.statusCount; a++ )
            {
                PhysicalIOInfo info = new PhysicalIOInfo( Resources.getString( "S.IDS_PWM" ), a < io.statusCount ? io.statusNames[a] : Resources.getString( "S.IDS_NULL" ), io.getStatusLabel( a ), k, a );
                info.mode =  Resources.getString( "S.IDS_MODE_UNUSED" );
                RDMControlEditor.getCurrentDocument().physicalIOs.addElement( info );
            }
        }
    }

    /**
     * Returns the controller page used for board queries, uploads and reloads: a fixed page for a
     * type C board 0, otherwise the editor's CGI address.
     */
    private String getHelpPage()
    {
        int type = getBoardType( 0 );
        
        if ( Resources.isTypeC( type ) )
            return "/TDB.htm";

        return RDMControlEditor.getCgiUrl();
    }

    /**
     * Clears the physical I/O list and rebuilds it: from board defaults alone in standalone mode
     * or for the listed controller labels, from a fixed board 0 type in the mill mode, or
     * otherwise from the controller's reply to a PlcIO query.
     */
    public final void loadBoardConfig( String boardLabel )
    {
         try
         {
            // Clearing happens inside the try, so a failure later leaves the list as far as it was
            // filled.
            RDMControlEditor.getCurrentDocument().physicalIOs.removeAllElements();
            
            if ( RDMControlEditor.standaloneMode ||
                 boardLabel != null &&
                 ( boardLabel.equals(Resources.getString( "S.IDS_PLANTCONTROLLER" )) ||
                   boardLabel.equals(Resources.getString( "S.IDS_INTUITIVECONTROLLER" ))||
                   boardLabel.equals(Resources.getString( "S.IDS_INTUITIVEV2CONTROLLER" )) ||
                   boardLabel.equals(Resources.getString( "S.IDS_XLTOUCH" )) ||
                   boardLabel.equals(Resources.getString( "S.IDS_INTUITIVESTEPPER" )) ||
                   boardLabel.equals(Resources.getString( "S.IDS_INTUITIVESTEPPERV2" ))) )
            {
                initPhysicalIOs();
                return;
            }

            // Sets board 0 to type 24 before building defaults; the other board slots keep their
            // values.
            if ( RDMControlEditor.dataMillMode )
            {
                boardTypes[0] = 24;
                initPhysicalIOs();
                return;
            }   
            
            // Board 0 is set to type 2 before getHelpPage reads it, so the query goes to the CGI
            // address.
            boardTypes[0] = 2;
       
            URL codeBase = RDMControlEditor.instance.getCodeBase();
            String helpPage = getHelpPage();

            URL url = new URL( codeBase, helpPage + "?PlcIO" );
            URLConnection connection = url.openConnection();
            
            InputStream in = connection.getInputStream();
            Document doc;
            try
            {
                doc = Parser.parse( in );
            }
            finally
            {
                in.close();
            }
            Element root = doc.getRoot();

            Enumeration boardEl = root.elements( "BOARD" );
            
            // Each BOARD element with both a non-negative INDEX and TYPE sets that slot; an INDEX
            // of 14 or more throws and the outer catch abandons the rest of the load.
            while( boardEl.hasMoreElements() )
            {
                Element c = (Element)boardEl.nextElement();
                int index = -1;
                int type = -1;

                if ( c.hasAttribute( "INDEX" ) )
                {
                    Attribute a = c.getAttribute( "INDEX" );
                    index = Integer.parseInt( a.getValue() );
                }

                if ( c.hasAttribute( "TYPE" ) )
                {
                    Attribute a = c.getAttribute( "TYPE" );
                    type = Integer.parseInt( a.getValue() );
                }

                if ( index >= 0 && type >= 0 )
                    boardTypes[index] = type;
            }

            // Defaults are built after the board types are known and before the INPUT and OUTPUT
            // overrides are applied.
            initPhysicalIOs();

            Enumeration myEnum = root.elements( "INPUT" );
        
            while( myEnum.hasMoreElements() )
            {
                Element c = (Element)myEnum.nextElement();
                PhysicalIOInfo pio = new PhysicalIOInfo( c, Resources.getString( "S.IDS_INPUT" ) );
               
                boolean changed = false;
                
                // An INPUT for an existing input entry with the same board and index replaces only
                // its mode, display name and probe; the first match wins.
                for ( int i = 0; i < RDMControlEditor.getCurrentDocument().physicalIOs.size(); i++ )
                {
                    PhysicalIOInfo io2 = (PhysicalIOInfo)RDMControlEditor.getCurrentDocument().physicalIOs.elementAt( i );
                    
                    if ( io2.board == pio.board )
                    {
                        if ( io2.index == pio.index && io2.isInput() )
                        {
                            changed = true;
                            io2.mode  = pio.mode;
                            io2.displayName  = pio.displayName;
                            io2.probe = pio.probe;
                            break;
                        }
                    }
                }
                
                // An INPUT with no default entry is appended, with its label taken from the
                // board's names when the board type is known.
                if ( ! changed )
                {
                    BoardIoNames boardIoNames = RDMControlEditor.getBoardTypeById( getBoardType( pio.board ) );
                    
                    if ( boardIoNames != null )
                        pio.label = boardIoNames.getInputLabel( pio.index );

                    RDMControlEditor.getCurrentDocument().physicalIOs.addElement( pio );
                }
            }

            myEnum = root.elements( "OUTPUT" );
        
            // OUTPUT elements follow the same merge rule, matching only output entries.
            while( myEnum.hasMoreElements() )
            {
                Element c = (Element) myEnum.nextElement();
                PhysicalIOInfo pio = new PhysicalIOInfo( c, Resources.getString( "S.IDS_OUTPUT" ) );

                boolean changed = false;
                
                for ( int i = 0; i < RDMControlEditor.getCurrentDocument().physicalIOs.size(); i++ )
                {
                    PhysicalIOInfo io2 = (PhysicalIOInfo) RDMControlEditor.getCurrentDocument().physicalIOs.elementAt(i);
                
                    if ( io2.board == pio.board )
                    {
                        if ( io2.index == pio.index && io2.isOutput() )
                        {
                            changed = true;
                            io2.mode  = pio.mode;
                            io2.displayName = pio.displayName;
                            io2.probe = pio.probe;
                            break;
                        }
                    }     
                }

                if ( ! changed )
                {
                    BoardIoNames boardIoNames = RDMControlEditor.getBoardTypeById( getBoardType( pio.board ) );
                    
                    if ( boardIoNames != null )
                        pio.label = boardIoNames.getOutputLabel( pio.index );

                    RDMControlEditor.getCurrentDocument().physicalIOs.addElement( pio );
                }
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Board ids of 14 or more are ignored.
     */
    public final void setBoardType( final int boardId, final int boardType )
    {
        if ( boardId < boardTypes.length )
            boardTypes[boardId] = boardType;
    }

    /**
     * Returns 0 for -1 and for ids of 14 or more, so unknown boards read as type 0.
     */
    public final int getBoardType( final int boardId )
    {
        if ( boardId == -1 )
            return 0;

        if ( boardId < boardTypes.length )
            return boardTypes[boardId];

        return 0;
    }
    
    /**
     * Resets all 14 slots, board 0 to type 15 and the rest to 0, then in standalone mode replaces
     * each slot that has a saved board label property.
     */
    public final void initBoardTypes()
    {
        boardTypes = new int[14];
        boardTypes[0] = 15;
        boardTypes[1] = 0;
        boardTypes[2] = 0;
        boardTypes[3] = 0;
        boardTypes[4] = 0;
        boardTypes[5] = 0;
        boardTypes[6] = 0;
        boardTypes[7] = 0;
        boardTypes[8] = 0;
        boardTypes[9] = 0;
        boardTypes[10] = 0;      
        
        if ( RDMControlEditor.standaloneMode )
        {
            String boardLabel;
            BoardIoNames board;
            Properties p =  Resources.loadProperties();

            for ( int k = 0; k < 14; k++ )
            {
                // The property key is the board label resource followed by the slot number, for
                // example the label resource plus "3" for slot 3; the label is resolved to a board
                // by name and its index stored.
                boardLabel = (String) p.get( Resources.getString( "drawingPane.board_label" ) + k );

                if ( boardLabel != null )
                {
                    board = RDMControlEditor.getBoardTypeByName( boardLabel );
                    boardTypes[k] = board.index;
                }
            }
        }
    }

    public final String getFilePath()
    {
        return filePath;
    }

    /**
     * Adds the names of neutral-signal tag blocks across every block in the current document to
     * tags, each name once, and returns true if any neutral tag exists, even one already listed.
     */
    private static boolean collectNeutralNames( Vector tags )
    {
        boolean found = false;
        
        for ( int k = 0; k < RDMControlEditor.getCurrentDocument().blocks.size(); k++ )
        {
            Block block = (Block)RDMControlEditor.getCurrentDocument().blocks.elementAt(k);
            
            if ( block instanceof TagBlock )
            {
                TagBlock nT = (TagBlock) block;

                if ( nT.resolveSignalType().equals( Resources.getString( "S.IDS_NEUTRAL" )))
                {
                    String tag = nT.name;
                    int pos = tags.indexOf(tag);
                    
                    if ( pos < 0 )
                        tags.addElement( tag );

                    found = true;
                }
            }
        }

        return found;
    }

    /**
     * Returns true unless the current document has at least one output tag and one input tag; a
     * document without tag blocks returns true.
     */
    private static boolean missingIoBlocks()
    {
        boolean found = false;
        
        boolean hasInputs = false;
        boolean hasOutputs = false;
        
        for ( int k = 0; k < RDMControlEditor.getCurrentDocument().blocks.size(); k++ )
        {
            Block block = (Block) RDMControlEditor.getCurrentDocument().blocks.elementAt(k);
            
            if ( block instanceof TagBlock )
            {
                TagBlock nT = (TagBlock) block;
            
                if ( nT.resolveTagType().equals( Resources.getString( "S.IDS_OUTPUT" )))
                    hasOutputs = true;
            
                if ( nT.resolveTagType().equals( Resources.getString( "S.IDS_INPUT" )))
                    hasInputs = true;
            }
        }
        
        if ( !hasInputs || !hasOutputs )
            found = true;

        return found;
    }

    /**
     * Picks a new path, through a file chooser in standalone mode or the custom block dialog
     * otherwise, then saves there; on success the tab, file path, blocks and wires take the new
     * name, and on failure the old tab name is restored.
     */
    public final boolean saveAs()
    {
        String msg = null;
        String path = null;

        if ( RDMControlEditor.standaloneMode )
        {
            Resources.getString( "S.IDS_CANCEL" );

            // A custom block must pass the tag checks and get a name from the block dialog before
            // the file chooser opens; the tag failures return true and cancelling the name dialog
            // returns false.
            if ( RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString( "S.IDS_CUSTOM_BLOCK_MODE" )))
            {
                Vector nameList = new Vector();
                boolean neutralsExist = collectNeutralNames( nameList );

                if ( neutralsExist )
                {
                    MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.tagproblemTitle" ), true );
                    dlg.addMessage( Resources.getString( "drawingPane.tagproblemText1" ));
                    dlg.addMessage( "" );
                    dlg.addMessage( Resources.getString( "drawingPane.tagproblemText2" ));
                    dlg.addMessage( "" );
                    
                    for ( int a = 0; a < nameList.size(); a++ )
                    {
                        String tag = (String) nameList.elementAt(a);
                        dlg.addMessage( tag );
                    }
                    
                    dlg.setVisible( true );
                    return true;
                }

                boolean neutralIo = missingIoBlocks();

                if ( neutralIo )
                {
                    MessageDialog3 dlg2 = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.tagproblemTitle" ), true);
                    dlg2.addMessage( Resources.getString( "drawingPane.tagproblem_CONMSG" ));
                    dlg2.addMessage( "" );
                    dlg2.setVisible( true );
                    return true;
                }
                
                SaveAsBlockDialog dlg = new SaveAsBlockDialog( RDMControlEditor.getParentFrame() );
                
                if ( customBlockName != null )
                    dlg.setName( customBlockName );
                
                if ( customBlockDesc != null )
                    dlg.blockDescription = customBlockDesc;
                
                dlg.setVisible( true );
                
                if ( dlg.buttonResult.equals( Resources.getString( "S.IDS_CANCEL" )))
                    return false;
                
                // The name and description from the dialog are kept for the customBlockName and
                // customBlockDesc elements.
                customBlockName = dlg.getName();
                customBlockDesc = dlg.blockDescription;
            }
            
            String origName =
                RDMControlEditor.mainTabs.getTabComponentAt( RDMControlEditor.selectedTabIndex ).getName();

            // The starting folder is the tab name minus its trailing file path: tab
            // "C:\proj\pump.tdb" with filePath "pump.tdb" gives "C:\proj\"; an empty result
            // becomes ".".
            int pos = origName.lastIndexOf( filePath );
            String oPath =  origName.substring(0, pos );
            
            if ( oPath.trim().length() == 0 )
                oPath = ".";

            FileTypeChooser chooser = new FileTypeChooser( oPath );

            FileFilter[] filters = chooser.getChoosableFileFilters();
            
            for ( int q = 0; q < filters.length; q++ )
            {
                if ( filters[q] != null )
                {
                    if ( filters[q].getDescription().equals(Resources.getString( "drawingPane.BTDB_Files" )))
                    {
                        // The binary filter is removed whenever the document has more than one
                        // page tab.
                        if ( RDMControlEditor.getCurrentBlockTabs().getTabCount() > 1 )
                            chooser.removeChoosableFileFilter( filters[q] );
                    }
                }
            }

            chooser.setDialogType( JFileChooser.SAVE_DIALOG );
            JDialog dlg = chooser.createDialog( null );
            
            // The suggested file is the current path, or the untitled block or program name for
            // unsaved documents.
            if ( filePath != null )
                chooser.setSelectedFile( new File( filePath ) );
            else if ( mode.equals(Resources.getString( "S.IDS_CUSTOM_BLOCK_MODE" )))
                chooser.setSelectedFile( new File( Resources.getString( "drawingPane.untitledblk" )));
            else
                chooser.setSelectedFile( new File(Resources.getString( "drawingPane.untitledtdb" )));

            // The listeners share this holder so they can see the untitled name the dialog started
            // with.
            final UntitledName fho = new UntitledName();
            fho.untitledName = chooser.getSelectedFile().getName();

            try
            {
                chooser.addPropertyChangeListener( JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, new SelectedFileNameListener(this, fho));
                chooser.addPropertyChangeListener( JFileChooser.FILE_FILTER_CHANGED_PROPERTY, new FileChooserFilterListener(this, fho));
                chooser.addActionListener( new SaveFileActionListener(this, chooser, dlg, fho));
                dlg.addWindowListener( new SaveDialogWindowListener(this, dlg, chooser, fho) );
            
                boolean loaded = RDMControlEditor.instance.loaded;
                dlg.setTitle( Resources.getString( "drawingPane.saveas" ));
                dlg.setVisible(true);
            
                // The chosen path is read after the dialog closes; the listeners attached above
                // handle the chooser's events while it is open.
                String resultPath = chooser.getSelectedFile().getPath();
                path = resultPath;
                Resources.logMessage( Resources.getString( "drawingPane.filenameis" ) + resultPath);
                Resources.logMessage( Resources.getString( "drawingPane.pathis" ) + chooser.getSelectedFile().getPath());
            
                if ( mode.equals(Resources.getString( "S.IDS_CUSTOM_BLOCK_MODE")))
                {
                    resultPath.endsWith( Resources.getString( "drawingPane.file_blk" ) );
                }
                else
                {
                    if ( resultPath == null )
                        return false;

                    resultPath.endsWith( Resources.getString( "drawingPane.file_tdb" ) );
                }
            }
            catch ( Exception e )
            {
                return false;
            }
        }
        else
        {
            SaveAsCustomBlockDialog dlg = new SaveAsCustomBlockDialog( RDMControlEditor.getParentFrame() );
            dlg.setVisible( true );
            String result = dlg.result;

            // Anything other than OK from the dialog abandons the save.
            if ( !result.equals(Resources.getString( "S.IDS_OK" )))
                return false;
            
            path = dlg.fileName;
            msg = dlg.description;
        }

        if ( path != null )
        {
            // Setting the tab name before save matters: save builds its target path from the tab
            // name, so it writes to the new path instead of taking the untitled route back here.
            String oldName = RDMControlEditor.mainTabs.getTabComponentAt( RDMControlEditor.selectedTabIndex ).getName();
            RDMControlEditor.mainTabs.getTabComponentAt( RDMControlEditor.selectedTabIndex ).setName( path );
            boolean status = save();

            if ( !status )
            {
                // On failure filePath is set to the old tab name, which may be a full path rather
                // than the bare file name.
                RDMControlEditor.mainTabs.getTabComponentAt( RDMControlEditor.selectedTabIndex ).setName( oldName );
                RDMControlEditor.getCurrentDocument().filePath = oldName;
                return false;
            }

            RDMControlEditor.mainTabs.setTitleAt( RDMControlEditor.selectedTabIndex, path );
            RDMControlEditor.getCurrentDocument().filePath = path;

            if ( !RDMControlEditor.standaloneMode && msg != null )
                description = msg;

            RDMControlEditor.mainTabs.getTabComponentAt( RDMControlEditor.selectedTabIndex ).setName( path );

            // Blocks and wires are renamed with the bare file name, the same form addBlock and
            // addWire store.
            String fileName3 = path.substring( path.lastIndexOf("\\") + 1 );
            
            renameBlockFiles( oldName, fileName3 );
            renameWireFiles( oldName, fileName3 );
            RDMControlEditor.updateFrameTitle();
            fileName3 = path.substring( path.lastIndexOf("\\") + 1 );
            RDMControlEditor.mainTabs.setTitleAt( RDMControlEditor.selectedTabIndex, fileName3 );
            return true;
        }

        return false;
    }

    /**
     * Returns the lowercased text after the last dot, or null when there is no dot, the dot is
     * first or it is last: "a.TDB" gives "tdb", while ".tdb" and "a." give null.
     */
    public static String getFileExtension( String f )
    {
        String ext = null;
        String s = f;
        int i = s.lastIndexOf('.');

        if ( i > 0 &&  i < s.length() - 1 )
            ext = s.substring( i + 1 ).toLowerCase();

        return ext;
    }

    /**
     * Counts blocks and wires of the current file against the board's limits, shows a dialog for
     * each limit exceeded and returns true if any was; save and readDocument call it for its
     * dialogs only.
     */
    private static boolean checkLimits()
    {
        boolean limitsExceeded = false;
        int boardType = RDMControlEditor.getCurrentDocument().getBoardType( 0 );

        int paramCount = 0;
        int limitCount = 0;
        int alarmCount = 0;

        Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( RDMControlEditor.getCurrentDocument().filePath );
        Vector wires = RDMControlEditor.getCurrentDocument().findWiresByFile( RDMControlEditor.getCurrentDocument().filePath );

        // Each block and each wire counts one towards the total.
        int blockCount = blocks.size() + wires.size();
        
        for ( int k = 0; k < blocks.size(); k++ )
        {
            Block bb = (Block) blocks.elementAt(k);
            
            if ( bb == null )
                continue;

            // For a type C board, non-deletable blocks are counted as parameters or limited I/O by
            // class, with humidistats counting two, and every alarm block counts as an alarm.
            if ( Resources.isTypeC( boardType ) )
            {
                if ( ! bb.canDelete() )
                {
                    if ( bb instanceof AlarmInputBlock2 ||
                         bb instanceof OccupationBlock ||
                         bb instanceof Occupation2Block ||
                         bb instanceof PtoTBlock )
                        paramCount++;
                    else if ( bb instanceof AInBlock ||
                              bb instanceof AInSensorBlock ||
                              bb instanceof AInDeviceBlock ||
                              bb instanceof DInBlock ||
                              bb instanceof NwParamBlock ||
                              bb instanceof ADisplayBlock ||
                              bb instanceof DDisplayBlock ||
                              bb instanceof DOutBlock ||
                              bb instanceof AOutBlock ||
                              bb instanceof NetworkDInBlock ||
                              bb instanceof NetworkAInBlock ||
                              bb instanceof StringInputBlock ||
                              bb instanceof DfSignalBlock ||
                              bb instanceof StateBlock )
                        limitCount++;
                    else if ( bb instanceof HumidistatBlock)
                        limitCount += 2;
                    else if (bb instanceof Humidistat_2_Block) {
                        limitCount += 2;
                    }
                }

                if ( bb instanceof AlarmBlock )
                    alarmCount++;
            }
            
            if ( bb instanceof CustomBlock )
            {
                CustomBlock cb = (CustomBlock) bb;
                // A custom block stands for all its contents: one with 12 items turns its own
                // count of 1 into 12, so 30 blocks and 40 wires with such a block total 81.
                blockCount = blockCount + (cb.countAllItems() );
                blockCount--;
            }            
        }

        // Board types 1 and 2 share a limit of 4096; any other type that is neither B nor C has no
        // checks.
        if ( boardType != 1 && boardType != 2 )
        {
            if ( Resources.isTypeB( boardType ) )
            {
                if ( blockCount > 10000 )
                {
                    MessageDialog3 md =
                        new MessageDialog3( RDMControlEditor.getParentFrame(),
                                                      Resources.getString( "drawingPane.errorTitle" ), true );
                    md.addMessage(Resources.getString( "common.BlockCount" ) + 10000 + ")" );
                    md.setVisible( true );
                
                    limitsExceeded = true;
                }
            }
            else if ( Resources.isTypeC( boardType ) )
            {
                if ( paramCount > 64 )
                {
                    MessageDialog3 md =
                        new MessageDialog3( RDMControlEditor.getParentFrame(),
                                                      Resources.getString( "drawingPane.errorTitle" ), true );
                    md.addMessage( Resources.getString( "common.Parameter_count" ) +
                                                paramCount + Resources.getString( "common.cMax" ) +
                                                                      64 + ")" );
                    md.setVisible( true );
                
                    limitsExceeded = true;
                }

                if ( limitCount > 20 )
                {
                    MessageDialog3 md =
                         new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.errorTitle" ), true );
                    md.addMessage( Resources.getString( "common.limitCount" ) +
                                                limitCount + Resources.getString( "common.cMax" ) +
                                                                     20 + ")" );
                    md.setVisible( true );
 
                    limitsExceeded = true;
                }

                if ( alarmCount > 20 )
                {
                    MessageDialog3 md =
                         new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.errorTitle" ), true );
                    md.addMessage( Resources.getString( "common.AlarmCount" ) +
                                                alarmCount + ", Max=20" + ")" );
                    md.setVisible( true );
 
                    limitsExceeded = true;
                }

                if ( blockCount > 2048 )
                {
                    MessageDialog3 md =
                         new MessageDialog3( RDMControlEditor.getParentFrame(),
                                               Resources.getString( "drawingPane.errorTitle" ), true );
                    md.addMessage( Resources.getString( "common.BlockCount" ) + 2048 + ")" );
                    md.setVisible( true );
            
                    limitsExceeded = true;
                }         
            
                // The generated program image must also fit in 65536 bytes, measured by building
                // it into a 128 KiB buffer.
                ProgramImageBuilder fakeReader = new ProgramImageBuilder();
                byte[] compressBuf = new byte[131072];
                int nb = fakeReader.generateImage( compressBuf );

                if ( nb > 65536 )
                {
                    MessageDialog3 md =
                        new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.errorTitle" ), true );
                    md.addMessage(Resources.getString( "common.BlockCountexceeds" ) );
                    md.setVisible( true );
                    limitsExceeded = true;
                }
            }
        }
        else if ( blockCount > 4096 ) 
        {
            MessageDialog3 md = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.errorTitle" ), true );
            md.addMessage(Resources.getString( "common.BlockCount" ) + 4096 + ")" );
            md.setVisible( true );
            limitsExceeded = true;
        }

        return limitsExceeded;
    }

    /**
     * Collects into tags, once each, the names of non-internal blocks that share a name with
     * another block of the same group, ignoring case, and returns true if any clash exists.
     */
    private boolean findNamingConflicts( Vector tags )
    {
        boolean conflictExists = false;

        Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( filePath );
            
        for ( int k = 0; k < blocks.size(); k++ )
        {
            Block currBlock = (Block) blocks.elementAt(k);
            
            // Alarm inputs, both occupation blocks and drop lists are checked in the else branch;
            // the listed I/O classes are checked in this branch, and any other block is not
            // checked.
            if ( !( currBlock instanceof AlarmInputBlock2 ||
                    currBlock instanceof OccupationBlock ||
                    currBlock instanceof Occupation2Block ||
                    currBlock instanceof DropListBlock ) )
            {
                if ( currBlock instanceof AInBlock ||
                     currBlock instanceof AInDeviceBlock ||
                     currBlock instanceof AInSensorBlock || 
                     currBlock instanceof DInBlock ||
                     currBlock instanceof AOutBlock ||
                     currBlock instanceof NwParamBlock ||
                     currBlock instanceof DOutBlock)
                {
                    boolean internal = false;
                    
                    if ( currBlock instanceof AInBlock )
                    {
                        AInBlock blk = (AInBlock) currBlock;
                        internal = blk.internal;
                    }
                    else if ( currBlock instanceof AInSensorBlock )
                    {
                        AInSensorBlock blk = (AInSensorBlock) currBlock;
                        internal = blk.internal;
                    }
                    else if ( currBlock instanceof AInDeviceBlock )
                    {
                        AInDeviceBlock blk = (AInDeviceBlock) currBlock;
                        internal = blk.internal;
                    }
                    else if ( currBlock instanceof DInBlock )
                    {
                        DInBlock blk = (DInBlock) currBlock;
                        internal = blk.internal;
                    }
                    else if ( currBlock instanceof AOutBlock )
                    {
                        AOutBlock blk = (AOutBlock) currBlock;
                        internal = blk.internal;
                    }
                    else if ( currBlock instanceof NwParamBlock )
                    {
                        NwParamBlock blk = (NwParamBlock) currBlock;
                        internal = blk.internal;
                    }
                    else if ( currBlock instanceof DOutBlock )
                    {
                        DOutBlock blk = (DOutBlock) currBlock;
                        internal = blk.internal;
                    }
                           
                    if ( ! internal )
                    {
                        String blockName = currBlock.name;
                        
                        // The first clash for a block ends its inner scan, but both blocks of a
                        // pair are visited by the outer loop, so each side is found.
                        for ( int i = 0; i < blocks.size(); i++ )
                        {
                            Block comp = (Block) blocks.elementAt(i);
                            
                            if ( comp == currBlock )
                                continue;
                                
                            boolean internal2 = false;
                            boolean typeFlag = false;
                        
                            // Candidates in this branch are the non-internal analog and digital
                            // inputs and outputs, sensor inputs and network parameters.
                            if ( comp instanceof AInBlock )
                            {
                                AInBlock blk = (AInBlock) comp;
                                internal2 = blk.internal;
                                typeFlag = true;
                            }
                            else if ( comp instanceof AInSensorBlock )
                            {
                                AInSensorBlock blk = (AInSensorBlock) comp;
                                internal2 = blk.internal;
                                typeFlag = true;
                            }
                            else if ( comp instanceof DInBlock )
                            {
                                DInBlock blk = (DInBlock) comp;
                                internal2 = blk.internal;
                                typeFlag = true;
                            }
                            else if ( comp instanceof AOutBlock )
                            {
                                AOutBlock blk = (AOutBlock) comp;
                                internal2 = blk.internal;
                                typeFlag = true;
                            }
                            else if ( comp instanceof NwParamBlock )
                            {
                                NwParamBlock blk = (NwParamBlock) comp;
                                internal2 = blk.internal;
                                typeFlag = true;
                            }
                            else if ( comp instanceof DOutBlock )
                            {
                                DOutBlock blk = (DOutBlock) comp;
                                internal2 = blk.internal;
                                typeFlag = true;
                            }
                        
                            if ( !internal2 && typeFlag )
                            {
                                String blockName2 = comp.name;

                                if ( blockName.equalsIgnoreCase( blockName2 ) )
                                {
                                    int pos = tags.indexOf(blockName);
                                    if ( pos < 0 )
                                        tags.addElement( blockName );

                                    conflictExists = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // Only alarm inputs carry an internal flag here; occupation blocks and drop lists
                // are always compared.
                boolean internal = false;
                
                if ( currBlock instanceof AlarmInputBlock2 )
                {
                    AlarmInputBlock2 blk = (AlarmInputBlock2 ) currBlock;
                    internal = blk.internal;
                }
                
                if ( ! internal )
                {
                    String blockName = currBlock.name;
                    
                    for ( int i = 0; i < blocks.size(); i++ )
                    {
                        Block comp = (Block) blocks.elementAt(i);
                        
                        if ( comp == currBlock )
                            continue;
                            
                        boolean internal2 = false;
                        boolean typeFlag = false;
                    
                        // Candidates in this branch are non-internal alarm inputs and both
                        // occupation block kinds.
                        if ( comp instanceof AlarmInputBlock2 )
                        {
                            AlarmInputBlock2 blk = (AlarmInputBlock2) comp;
                            internal2 = blk.internal;
                            typeFlag = true;
                        }
                        else if ( comp instanceof OccupationBlock )
                        {
                            typeFlag = true;
                        }
                        else if ( comp instanceof Occupation2Block )
                        {
                            typeFlag = true;
                        }
                    
                        if ( !internal2 && typeFlag )
                        {
                            String blockName2 = comp.name;

                            if ( blockName.equalsIgnoreCase( blockName2 ) )
                            {
                                int pos = tags.indexOf( blockName );
                                if ( pos < 0 )
                                    tags.addElement( blockName );

                                conflictExists = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return conflictExists;
    }
    
    /**
     * In standalone mode writes the program image, encoded with the control header byte set to 3,
     * to fileName and returns true; it returns false outside standalone mode, for an empty image
     * or on any exception.
     */
    private boolean writeBinaryFile(String fileName)
    {
        if(RDMControlEditor.standaloneMode)
        {
            try {
                ProgramImageBuilder fakeReader = new ProgramImageBuilder();
                byte[] compressBuf = new byte[131072];
                int nb = fakeReader.generateImage(compressBuf);
                // Only the bytes the builder reported are kept from the 128 KiB buffer.
                byte[] reportStream = new byte[nb];
                System.arraycopy(compressBuf, 0, reportStream, 0, nb);
                int streamSize = reportStream.length;
                if (streamSize <= 0)
                    return false;

                // Encrypt binary file
                byte cipherStream[] = encodeBytes( reportStream, true );
                FileOutputStream os = new FileOutputStream(fileName);
                try
                {
                    os.write(cipherStream);
                    os.flush();
                }
                finally
                {
                    os.close();
                }
                return true;
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
                return false;
            }
        }
        return false;
    }
    
    /**
     * Encrypts the data padded up to a multiple of 16 bytes and prefixes a three-byte header of
     * 0x01, a control byte and 0x01; returns null after showing the error on an exception.
     */
    private byte[] encodeBytes( byte[] byArray, boolean addCtrl )
    {
        try
        {
            int sz = byArray.length;
            
            // 100 bytes gives 100 / 16 = 6, so the size becomes 7 << 4 = 112; sizes already a
            // multiple of 16 are kept.
            if ( byArray.length % 16 != 0 )
            {
                int rem = byArray.length / 16;
                sz = (rem + 1) << 4;
            }
            
            byte[] reportBuf = new byte[sz];
            byte[] cipherBuf = byArray;
            String custom = Resources.getString( "S.IDS_CUSTOM_BLOCK_MODE" );
               
            // Encryption runs only when the custom block mode resource string has characters; the
            // padded buffer otherwise stays as allocated.
            if ( custom.length() > 0 )
                Resources.encrypt( Resources.getKey(), cipherBuf, reportBuf );
            
            byte reportStream[] = null;

            // The control byte is 3 for the binary image and 1 for XML text; decodeStream checks
            // only the first byte before skipping the other two.
            int detachedControl = 1;
            
            if ( addCtrl )
                detachedControl = 3 ;
            
            // The result is the padded length plus three: 115 bytes for a 100-byte input.
            reportStream = new byte[reportBuf.length + 3];
            reportStream[0] = (byte) 0x01;
            reportStream[1] = (byte) detachedControl;
            reportStream[2] = (byte) 0x01;
            
            for ( int a = 0; a < reportBuf.length; a++ )
                reportStream[a + 3] = reportBuf[a];
        
            return reportStream;
        }
        catch( Exception e )
        {
            MessageDialog3 md2 = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.errorTitle" ), true );
            md2.addMessage( e.toString() );
            md2.setVisible( true );
        }

        return null;
    }

    /**
     * Converts a loaded block's x from the side-by-side layout back to its own page: for page p
     * above 0 it subtracts pageWidthUnit times p plus the scale of each earlier tab's inspector.
     */
    private Block adjustBlockX( Block block )
    {
        RDMControlEditor.getCurrentBlockTabs().getTabCount();

        Integer pIdx = new Integer( block.pageIndex );
        
        int pageIdx = pIdx.intValue();
      
        if ( pageIdx > 0 )
        {
            // Example: page 2 with unit 70 and earlier scales 800 and 600 subtracts 140 + 1400 =
            // 1540 from x.
            double offset = pageWidthUnit * pageIdx;
            
            double pageWidth = 0.0;
            
            for ( int i = pageIdx -1; i >= 0; i-- )
            {
                ScrollDemoPanel p = (ScrollDemoPanel) RDMControlEditor.getCurrentBlockTabs().getComponentAt( i );
                DrawingPane bi = p.table;
                pageWidth += bi.inspector.scale;
            }
            
            offset += pageWidth;
            
            block.position.xCoord -= offset;
        }
        
        return block;
    }

    /**
     * Returns the largest x among the current file's blocks on the page, or 0 if it has none or
     * all are at negative x.
     */
    private static double maxXOfPage( int pageIdx )
    {
        double maxPageX = 0;
        
        PageModel doc = RDMControlEditor.getCurrentDocument();
        RDMControlEditor.getCurrentBlockTabs().getTitleAt( pageIdx );
        
        Vector blocks = doc.findBlocksByPageAndFile( pageIdx, RDMControlEditor.getCurrentDocument().filePath );
        
        for ( int k = 0; k < blocks.size(); k++ )
        {
            Block block = (Block) blocks.elementAt(k);
            
            if ( maxPageX < block.position.xCoord )
                maxPageX = block.position.xCoord;
        }
        
        return maxPageX;
    }

    /**
     * Scans the current file's blocks and returns 0 when there are none.
     */
    public static double maxYOfBlocks()
    {
        double maxY = 0;
        
        Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( RDMControlEditor.getCurrentDocument().filePath );

        for ( int k = 0; k < blocks.size(); k++ )
        {
            Block block = (Block) blocks.elementAt(k);
            
            if ( maxY < block.position.yCoord )
                maxY = block.position.yCoord + block.getBounds().height;
        }

        return maxY;
    }

    /**
     * Adds the widest x of pages 0 to maxIndex and one pageWidthUnit per page: pages with 500 and
     * 300 and unit 70 give 800 + 140 = 940 for maxIndex 1.
     */
    public final double pageOffset( int maxIndex )
    {
        double x = 0;
        int p = 0;

        for ( int k = maxIndex; k >= 0; k-- )
        {
            RDMControlEditor.getCurrentDocument();
            x += maxXOfPage( k );
            p++;
        }
        
        return x + pageWidthUnit * p;
    }

    /**
     * Rounds each page's widest x up to whole printable widths and sums them: with a 468-wide
     * printable area, pages at 500 and 100 give 936 + 468 = 1404.
     */
    public static double pageWidth( int maxIndex )
    {
        double w = 0;
        
        PrinterJob pj = PrinterJob.getPrinterJob();
        double printWidth = pj.defaultPage().getPaper().getImageableWidth();
        
        for ( int k = maxIndex; k >= 0; k-- )
        {
            RDMControlEditor.getCurrentDocument();
            double x = maxXOfPage( k );
            double pages = x / printWidth;
            w += (Math.ceil( pages ) * ((int)printWidth) );
        }
        
        double pages = w / printWidth;
        
        w = (Math.ceil( pages ) * ((int)printWidth) );
        
        return w;
    }

    /**
     * Orders the current file's blocks across all pages as one strip, appends them to xinOrdered,
     * numbers their ports into map the same way computeIoIndexes does and rebuilds receiverIndexes
     * from that map.
     */
    public final void orderBlocks( Vector xinOrdered, Hashtable map )
    {
        Vector xOrdered = new Vector();
        Vector set = findBlocksByFile( filePath );
        
        int tabCount = RDMControlEditor.getCurrentBlockTabs().getTabCount();

        double[] zoffsets = new double[tabCount];
        
        // Each page's offset includes its own widest x as well as those of earlier pages, so page
        // 1's blocks are shifted by pageOffset(1).
        for ( int k = 0; k < RDMControlEditor.getCurrentBlockTabs().getTabCount(); k++ )
            zoffsets[k] = RDMControlEditor.getCurrentDocument().pageOffset( k );
      
        for ( int b = 0; b < set.size(); b++ )
            xOrdered.addElement( (Block) set.elementAt(b) );
            
        while ( xOrdered.size() > 0 )
        {
            double leastX = 9999999;
            int pos = -1;
                
            for ( int a = 0; a < xOrdered.size(); a++ )
            {
                Block block = (Block) xOrdered.elementAt(a);

                DPoint position = new DPoint( block.position.xCoord, block.position.yCoord );

                // Page 0 blocks keep their own x; other pages are shifted so later pages sort
                // after earlier ones.
                if ( block.pageIndex > 0 )
                    position.xCoord += zoffsets[block.pageIndex];

                if ( position.xCoord < leastX )
                {
                    leastX = position.xCoord;
                    pos = a;
                }
                else if ( position.xCoord == leastX )
                {
                    Block nextleastXBlock = (Block) xOrdered.elementAt( pos );
                    
                    // The tie test compares with the earlier candidate's raw y, which page shifts
                    // do not change.
                    if ( position.yCoord < nextleastXBlock.position.yCoord )
                    {
                        leastX = position.xCoord;
                        pos = a;
                    }
                }
            }
                
            if ( pos >= 0 )
            {
                xinOrdered.addElement((Block)xOrdered.elementAt( pos ));
                xOrdered.removeElementAt( pos );
            }
        }

        int index = 0;
            
        for ( int a = 0; a < xinOrdered.size(); a++ )
        {
            Block block = (Block) xinOrdered.elementAt(a);
                            
            if ( block instanceof CustomBlock )
            {
                CustomBlock cBlock = (CustomBlock) block;
                    
                // The false argument is passed where computeIoIndexes passes true; the returned
                // value is the next free index.
                index = cBlock.mapIndices( map, index, false );
            }
            else
            {
                Vector inputs = block.inputs;
                Vector outputs = block.outputs;
                    
                for ( int k = 0; k < inputs.size(); k++ )
                {
                    IO in = (IO) inputs.elementAt(k);
                        
                    map.put( in, new Integer(index) );
                    index++;
                }
                    
                for ( int k = 0; k < outputs.size(); k++ )
                {
                    IO out = (IO) outputs.elementAt(k);
                        
                    map.put( out, new Integer(index) );
                    index++;
                }
            }
        }

        // Rebuilt here so the receiver entries match the numbering just placed in map, which
        // generateConfigXml passes to receiver blocks.
        PageModel.receiverIndexes = new Hashtable();
        
        for ( int k = 0; k < xinOrdered.size(); k++ )
        {
            Block block = (Block) xinOrdered.elementAt(k);
            
            if ( block instanceof ShortcutReceiverBlock )
            {
                ShortcutReceiverBlock b = (ShortcutReceiverBlock) block;
                Block bb =  b;
                String type = b.getType();

                if ( type.equals( Resources.getString( "S.IDS_SHORTCUT_RECEIVER" )))
                {
                    Vector inputs = bb.inputs;

                    if ( inputs.size() > 0 )
                    {
                        OutputSymbol outBlock =
                            (OutputSymbol) inputs.elementAt(0);
                        PageModel.receiverIndexes.put( bb.name, map.get( outBlock ) );
                    }
                }
            }
        }
    }
    
    /**
     * Encrypts up to 16 characters with cipherKey and returns each of the 16 result bytes as "0x"
     * plus its hex form and a space.
     */
    public final String hexEncode( String astring )
    {
        byte[] plainBytes = new byte[16];
        byte[] cipherBuf;
        
        for( int a = 0; a < 16; a++)
            plainBytes[a] = (byte)0;
        
        try
        {
            // Each character keeps its low byte only; a string longer than 16 throws at the
            // seventeenth and the empty catch keeps the first 16, while shorter strings are padded
            // with zeros.
            for( int a = 0; a < astring.length(); a++)
                plainBytes[a] = (byte)astring.charAt( a );
        }
        catch( Exception e){}

        cipherBuf = new byte[16];
        Resources.encrypt( plainBytes, cipherKey, cipherBuf );
        String readEncString = "";
 
        for( int a = 0; a < 16; a++)
        {
            byte b = cipherBuf[a];
            String hx = Resources.toHex( b );
            readEncString += "0x" + hx + " ";
        }
        
        return readEncString;
    }

    /**
     * Builds the XML text for a save: header settings, password chunks, board types, pages,
     * display order, each block in sorted order and the revision history.
     */
    private String generateConfigXml()
    {
        Vector xinOrdered = new Vector();
        Hashtable map = new Hashtable();
        
        // orderBlocks must run first, because it fills map and receiverIndexes that the block XML
        // below uses; the later sort changes order only, not the numbers in map.
        orderBlocks( xinOrdered, map );
        Collections.sort( xinOrdered, new ItemOrderComparator(this) );

        String readHexString = "";
        String editHexString = "";

        // passwordInfo must be non-null here; empty descriptions and comments produce no chunk
        // element.
        if ( RDMControlEditor.getCurrentDocument().passwordInfo.description != null )
        {
            int count = RDMControlEditor.getCurrentDocument().passwordInfo.description.length();
            if ( count > 0 )
                readHexString = hexEncode( RDMControlEditor.getCurrentDocument().passwordInfo.description );
        }
        
        if ( RDMControlEditor.getCurrentDocument().passwordInfo.comment != null )
        {
            int count = RDMControlEditor.getCurrentDocument().passwordInfo.comment.length();
            if ( count > 0 )
                editHexString = hexEncode( RDMControlEditor.getCurrentDocument().passwordInfo.comment );
        }
        
        StringBuffer doc = new StringBuffer();

        doc.append( "<?xml version=\"1.0\" ?>\n" );
        doc.append( "<controllerConfig>\n" );
        doc.append( "<editorVersion>v2.02.00</editorVersion>\n" );
        doc.append( "<description>" + Resources.escapeXml( description ) + "</description>\n" );
        doc.append( "<LOCALE>" + RDMControlEditor.localeCode + "</LOCALE>\n" );
        doc.append( "<LANG>" + RDMControlEditor.language + "</LANG>\n" );
        doc.append( "<showNames>" + RDMControlEditor.getCurrentDocument().showNames + "</showNames>\n" );
        doc.append( "<tempUnits>" + RDMControlEditor.getCurrentDocument().tempUnits + "</tempUnits>\n" );
        doc.append( "<refreshTimeout>" + RDMControlEditor.getCurrentDocument().refreshTimeout + "</refreshTimeout>\n" );
        doc.append( "<statusInputType>" + RDMControlEditor.getCurrentDocument().statusInputType + "</statusInputType>\n" );
        
        if ( readHexString.length() > 0 )
            doc.append( "<readPassEncChunk>" + readHexString + "</readPassEncChunk>\n" );
       
        if ( editHexString.length() > 0 )
            doc.append( "<editPassEncChunk>" + editHexString + "</editPassEncChunk>\n" );

        if ( RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
        {
            doc.append( "<fileType>" + Resources.getString("S.IDS_CUSTOM_BLOCK_MODE") + "</fileType>\n" );
            doc.append( "<customBlockName>" + Resources.escapeXml( customBlockName ) + "</customBlockName>\n" );
            doc.append( "<customBlockDesc>" + Resources.escapeXml( customBlockDesc ) + "</customBlockDesc>\n" );
        }
        else if ( RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_PROGRAM_MODE")) )
        {
            doc.append( "<fileType>" + Resources.getString("S.IDS_PROGRAM_MODE") + "</fileType>\n" );
        }
        
        doc.append("<boardConfig>\n");
        
        // All 14 board slots are written as board0 to board13, which readDocument looks up by the
        // same names.
        for( int b = 0; b < 14; b++ )
        {
            String boardIndex = "board" + b;
            doc.append( "<" + boardIndex + ">" + boardTypes[b] + "</" + boardIndex + ">\n" );
        }
        
        doc.append( "</boardConfig>\n" );
        
        doc.append( "<pages>\n" );
        
        for ( int k = 0; k < RDMControlEditor.getCurrentBlockTabs().getTabCount(); k++ )
        {
            ScrollDemoPanel p = (ScrollDemoPanel) RDMControlEditor.getCurrentBlockTabs().getComponentAt( k );
            RDMControlEditor.getCurrentDocument();
            // maxX is saved per page so readDocument can give each tab's inspector its scale for
            // adjustBlockX.
            double maxX = maxXOfPage( k );
            doc.append( "<page index=\"" + k + "\"" + "  name=\"" +
                                Resources.escapeXml( RDMControlEditor.getCurrentBlockTabs().getTitleAt( k ) ) +
                                                                    "\"" + "  maxX=\"" + maxX + "\">" );
            
            BlockInfo bi = p.table.inspector;
            
            // Colours are written as red_green_blue: (255,128,0) gives "255_128_0", which
            // readDocument splits on "_".
            if ( bi.fillColor != null )
            {
                doc.append( "<tabcolor>" +
                            p.table.inspector.fillColor.getRed() + "_" +
                            p.table.inspector.fillColor.getGreen() + "_" +
                            p.table.inspector.fillColor.getBlue() +
                            "</tabcolor>\n");
            }
            
            if ( p.table.inspector.borderColor != null )
            {
                doc.append( "<titlecolor>" +
                            p.table.inspector.borderColor.getRed() + "_" +
                            p.table.inspector.borderColor.getGreen() + "_" +
                            p.table.inspector.borderColor.getBlue() +
                            "</titlecolor>\n");
            }

            doc.append( "</page>\n" );
        }
        
        doc.append( "</pages>\n" );

        doc.append( "<displayOrder>\n" );

        doc.append( "<inputs>\n" );
        
        // A list that buildBlockLists has not filled leaves its section empty.
        if ( inputBlocks != null )
        {
            for ( int k = 0; k < inputBlocks.size(); k++ )
            {
                Block item = (Block)inputBlocks.get( k );
                doc.append( "<item block=\"" + Resources.escapeXml( item.name ) + "\" />\n" );
            }
        }
          
        doc.append( "</inputs>\n" );

        doc.append( "<outputs>\n" );
        
        if ( outputBlocks != null )
        {
            for ( int k = 0; k < outputBlocks.size(); k++ )
            {
                Block item = (Block)outputBlocks.get( k );
                doc.append( "<item block=\"" + Resources.escapeXml( item.name ) + "\" />\n" );
            }
        }   

        doc.append( "</outputs>\n" );

        doc.append( "<parameters>\n" );
        
        if ( parameterBlocks != null )
        {
            for ( int k = 0; k < parameterBlocks.size(); k++ )
            {
                Block item = (Block)parameterBlocks.get( k );
                doc.append( "<item block=\"" + Resources.escapeXml( item.name ) + "\" />\n" );
            }    
        }   

        doc.append( "</parameters>\n" );

        doc.append( "<states>\n" );
        
        if ( stateBlocks != null )
        {
            for ( int k = 0; k < stateBlocks.size(); k++ )
            {
                Block item = (Block)stateBlocks.get( k );
                doc.append( "<item block=\"" + Resources.escapeXml( item.name ) + "\" />\n" );
            }
        }   

        doc.append( "</states>\n" );

        doc.append( "<command>\n" );
        
        if ( commandBlocks != null )
        {
            for ( int k = 0; k < commandBlocks.size(); k++ )
            {
                Block item = (Block)commandBlocks.get( k );
                doc.append( "<item block=\"" + Resources.escapeXml( item.name ) + "\" />\n" );
            }
        }   

        doc.append( "</command>\n" );
        doc.append( "</displayOrder>\n" );
        
        for ( int k = 0; k < xinOrdered.size(); k++ )
        {
            Block block = (Block) xinOrdered.elementAt(k);
            String s;
            
            // Shortcut receivers also receive the receiver table so they can write their shared
            // slot.
            if ( block instanceof ShortcutReceiverBlock )
            {
                ShortcutReceiverBlock sBlock = (ShortcutReceiverBlock) block;
                s = sBlock.toXml( map, PageModel.receiverIndexes );
            }
            else
                s = block.toXml( map );

            // A block returning null contributes nothing.
            if ( s != null )
                doc.append( s );
        }
        
        // The history dialog is made once and kept hidden; later saves reuse it.
        if ( previewPage == null )
        {
            previewPage = new RevisionHistoryDialog( RDMControlEditor.getParentFrame(), RDMControlEditor.getCurrentDocument().revisions);
            previewPage.setVisible(false);
        }
        
        doc.append(previewPage.toXml());

        doc.append( "</controllerConfig>\n" );
        return doc.toString();
    }

    /**
     * In standalone mode writes the encrypted XML to fileName and returns true; returns false
     * outside standalone mode or when writing throws.
     */
    private boolean writeConfigFile( String fileName )
    {
        if(RDMControlEditor.standaloneMode)
        {
            // stopped is raised while the XML is built and lowered once building returns.
            RDMControlEditor.stopped = true;
            String docText = generateConfigXml();
            RDMControlEditor.stopped = false;
            try
            {
                byte[] cipherStream =  encryptString( docText );
                FileOutputStream os = new FileOutputStream( fileName );
                try
                {
                    os.write( cipherStream );
                    os.flush();
                }
                finally
                {
                    os.close();
                }
                return true;
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * Posts the encrypted XML to the controller page and returns true only if the response status
     * line contains "200 OK".
     */
    private boolean uploadToController( URL codeBase, String fileName )
    {
        boolean success = false;
        String docText = generateConfigXml();
      
        try
        {
            // For example, a file pump.tdb as program 3 gives the query
            // "?PlcUpload=1&filename=pump.tdb&program=3".
            String helpPage = getHelpPage() + "?PlcUpload=1";

            // The filename parameter depends on filePath being set but is built from fileName,
            // URL-encoded after taking its last path part.
            if ( filePath != null )
            {
                File f = new File( fileName );
                helpPage = helpPage.concat("&filename=" + URLEncoder.encode(f.getName(), "UTF-8"));
            }

            if ( programNumber >= 0 )
                helpPage = helpPage.concat( "&program=" + programNumber);

            if ( fileName.indexOf("datamill/") >= 0 )
                helpPage = helpPage.concat( "&Datamill=1" );

            if ( RDMControlEditor.dialInMode )
                helpPage = Resources.toDialUrl(helpPage);

            // Only the protocol, host and port of codeBase are kept; the page and query form the
            // rest of the URL.
            URL url = new URL( codeBase.getProtocol(), codeBase.getHost(),
                                        codeBase.getPort(), helpPage );
            byte[] cipherStream = encryptString( docText );
      
            if ( cipherStream != null )
            {
                URLConnection svlt = url.openConnection();
                // setDoOutput makes the connection send the body as a POST.
                svlt.setDoOutput( true );
                OutputStream os = svlt.getOutputStream();
                os.write( cipherStream );
                os.flush();

                BufferedReader br = new BufferedReader(
                         new InputStreamReader( svlt.getInputStream() ));
          
                int count = 0;
          
                while ( true )
                {
                    // Header index 0 has a null key and holds the status line, which is where "200
                    // OK" is found.
                    String key = svlt.getHeaderFieldKey(count);
                    String val = svlt.getHeaderField(count);
                    
                    if ( key == null && val == null )
                        break;
                    
                    if ( key == null && val.indexOf("200 OK") >= 0 )
                    {
                        // A successful upload resets the current document's saved flag to false.
                        RDMControlEditor.getCurrentDocument().setSaved( false );
                        success = true;
                    }
                    
                    count++;
                }
            
                while ( br.readLine() != null );

                os.close();
                br.close();
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        
        return success;
    }

    /**
     * Encodes the text as UTF-8 and passes it to encodeBytes with control byte 1; returns null if
     * anything throws.
     */
    private byte[] encryptString( String docText )
    {
        byte[] cipherStream = null;
            
        try
        {
            byte[] reportBuf = docText.getBytes("UTF-8");
            cipherStream = encodeBytes( reportBuf, false );
            return cipherStream;
        }
        catch( Exception e )
        {
            return null;
        }
    }
    
    /**
     * Opens the file from disk.
     */
    public final void openFile( String f )
    {
        openFile( f, null );
    }

    /** Opens f, read from in where it is given (the applet's program from the controller). */
    public final void openFile( String f, InputStream in )
    {        
        ByteArrayInputStream strr;

        // Resets the shared scale bounds before anything is read.
        Resources.scaleBounds( 0, 0, 0, 0 );
        // Sets both this model's and the current document's path, which are the same object when
        // this is current.
        filePath = f;
        RDMControlEditor.getCurrentDocument().filePath = f;
        
        try
        {
            // A given stream is used instead of opening f; either way it is closed once decoding
            // ends.
            InputStream fis = in != null ? in : new FileInputStream( f );
            try
            {
                strr = decodeStream( fis, true );
            }
            finally
            {
                fis.close();
            }

            // A .btdb path is loaded by BlockFileReader from the raw decrypted bytes with fresh
            // password options; anything else is parsed as XML by readDocument.
            if ( RDMControlEditor.getCurrentDocument().filePath.endsWith( ".btdb" ) )
            {
                PageOptions pwi = new PageOptions();
                RDMControlEditor.getCurrentDocument().passwordInfo = pwi;
                BlockFileReader r = new BlockFileReader();
                byte[] buf = new byte[strr.available()];
                strr.read( buf );
                r.loadConfig( buf );
            }
            else
            {
                RDMControlEditor.updateCurrentDocument();
                readDocument( strr );
            }
        }
        catch( Exception e )
        {
            MessageDialog3 md2 = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.errorOpenFileTitle" ), true );
            md2.addMessage( Resources.getString( "drawingPane.errorOpenFileText" ) + f );
            md2.setVisible( true );
        }

        // The board 0 type from the file, or the default, chooses the board label passed to
        // loadBoardConfig.
        BoardIoNames boardIoNames = RDMControlEditor.getBoardTypeById( RDMControlEditor.getCurrentDocument().getBoardType( 0 ) );
         
        loadBoardConfig( boardIoNames.title );
        RDMControlEditor.updateFrameTitle();

        // Each page's canvas is sized to its furthest block plus 500 in both directions and
        // scrolled towards that corner: a page with blocks up to (900,400) gets a 1400 by 900
        // canvas.
        for ( int k = 0; k < RDMControlEditor.getCurrentBlockTabs().getTabCount(); k++ )
        {
            double maxX = 0;
            double maxY = 0;
            
            ScrollDemoPanel p = (ScrollDemoPanel) RDMControlEditor.getCurrentBlockTabs().getComponentAt(k);
            
            Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile( k, RDMControlEditor.getCurrentDocument().filePath );
            
            for ( int b = 0; b < blocks.size(); b++ )
            {
                Block block = (Block) blocks.elementAt(b);

                if ( maxX < block.position.xCoord )
                    maxX = block.position.xCoord;

                if ( maxY < block.position.yCoord )
                    maxY = block.position.yCoord;
            }

            p.table.canvasSize.height = (int) maxY + 500;
            p.table.canvasSize.width = (int) maxX + 500;

            p.scrollPane.getVerticalScrollBar().setValue((int)maxY + 500);
            p.scrollPane.getHorizontalScrollBar().setValue((int)maxX + 500);
            p.table.setPreferredSize( p.table.canvasSize );
            RDMControlEditor.updateFrameTitle();
        }
    }
  
    /**
     * Validates the document and writes it to a file in standalone mode or uploads it to the
     * controller otherwise, showing a dialog for each check that fails; untitled documents go
     * through saveAs.
     */
    public final boolean save()
    {
        // The return value is not used here; only the limit dialogs appear.
        checkLimits();
        
        // Saving is refused during simulation, paused simulation or online mode.
        if ( !runMode.equals(Resources.getString( "S.ID_NORMAL_MODE" )))
        {
            MessageDialog3 md2 = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.saveerrorTitle" ), true );
            md2.addMessage( Resources.getString( "drawingPane.saveerrorText" ));
            md2.setVisible( true );
            return false;
        }
        else if ( RDMControlEditor.standaloneMode &&
                RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")) )
        {
            Vector nameList = new Vector();
            boolean neutralsExist = collectNeutralNames( nameList );

            if ( neutralsExist )
            {
                MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.tagproblemTitle" ), true );
                dlg.addMessage( Resources.getString( "drawingPane.tagproblemText1" ));
                
                dlg.addMessage( "" );
                dlg.addMessage( Resources.getString( "drawingPane.tagproblemText2" ));
                
                dlg.addMessage( "" );
                
                for ( int a = 0; a < nameList.size(); a++ )
                {
                    String tag = (String) nameList.elementAt(a);
                    dlg.addMessage( tag );
                }
                
                dlg.setVisible( true );
                return false;
            }

            boolean neutralIo = missingIoBlocks();

            if ( neutralIo )
            {
                MessageDialog3 dlg2 = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.tagproblemTitle" ), true );
                dlg2.addMessage( Resources.getString( "drawingPane.tagproblem_CONMSG" ));
                dlg2.addMessage( "" );
                dlg2.setVisible( true );
                return false;
            }
        }

        // With the edit password enabled the user must confirm it; any answer but yes aborts, and
        // a yes switches the check off for later saves.
        if ( RDMControlEditor.getCurrentDocument().passwordInfo != null )
        {
            if ( RDMControlEditor.getCurrentDocument().passwordInfo.enabled )
            {
                PasswordInputDialog pd = new PasswordInputDialog( RDMControlEditor.getParentFrame() );
                pd.setVisible( true );
            
                if ( ! pd.result.equals(Resources.getString( "S.IDS_YES" )))
                {
                    MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.passwordLockTitle" ), true );
                    dlg.addMessage( Resources.getString( "drawingPane.passwordLockText" ));
                    dlg.setVisible( true );
                    return false;
                }

                RDMControlEditor.getCurrentDocument().passwordInfo.enabled = false;
            }
        }
   
        Vector conflictList = new Vector();
        boolean conflicts = false;

        // Naming conflicts stop the save before the password dialog opens.
        conflicts = findNamingConflicts( conflictList );

        if ( conflicts )
        {
            MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.namingConflictsTitle" ), true );
            dlg.addMessage( Resources.getString( "drawingPane.namingConflictsText1" ));
            dlg.addMessage( "" );
            dlg.addMessage( Resources.getString( "drawingPane.namingConflictsText2" ));
            dlg.addMessage( Resources.getString( "drawingPane.namingConflictsText3" ));
            dlg.addMessage( "" );
            
            for ( int a = 0; a < conflictList.size(); a++ )
            {
                String tag = (String) conflictList.elementAt(a);
                dlg.addMessage( tag );
            }
            
            dlg.setVisible( true );
            return false; 
        }
        
        // Closing the save password dialog without confirming abandons the save.
        SavePasswordDialog md3 = new SavePasswordDialog( RDMControlEditor.getParentFrame() );
        md3.setVisible( true );

        if ( !md3.confirmed )
            return false;
        
        conflictList = new Vector();
        // Conflicts are checked again after the password dialog; this time the list is shown and
        // true is returned without writing.
        conflicts = findNamingConflicts( conflictList );

        if ( conflicts )
        {
            MessageDialog3 dlg = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.namingConflictsTitle" ), true );
            dlg.addMessage( Resources.getString( "drawingPane.namingConflictsText1" ));
            dlg.addMessage( "" );
            dlg.addMessage( Resources.getString( "drawingPane.namingConflictsText2" ));
            dlg.addMessage( Resources.getString( "drawingPane.namingConflictsText3" ));
            dlg.addMessage( "" );
            
            for ( int a = 0; a < conflictList.size(); a++ )
            {
                String tag = (String) conflictList.elementAt(a);
                dlg.addMessage( tag );
            }
            
            dlg.setVisible( true );
            return true; 
        }
            
        // The target path is taken from the tab name; when it ends with filePath, base plus
        // filePath gives back the same name.
        String name2 = RDMControlEditor.mainTabs.getTabComponentAt( RDMControlEditor.selectedTabIndex ).getName();
        String path = null;
            
        if ( name2.endsWith(RDMControlEditor.getCurrentDocument().filePath) )
        {
            int index = name2.lastIndexOf( RDMControlEditor.getCurrentDocument().filePath );
            String base = name2.substring( 0, index );
            path = base + RDMControlEditor.getCurrentDocument().filePath;
        }
        else
            path = RDMControlEditor.mainTabs.getTabComponentAt( RDMControlEditor.selectedTabIndex ).getName();

        // Untitled names, including numbered ones such as "untitled3.tdb" when the count is 3, are
        // routed to saveAs.
        if ( path == null ||
                path.endsWith("untitled.tdb") ||
                path.endsWith("untitled.blk") ||
                path.endsWith("untitled" + NewFileDialog.untitledCount + ".tdb") ||
                path.endsWith("untitled" + NewFileDialog.untitledCount + ".blk") )
        {
            boolean saveOK = saveAs();
            if ( ! saveOK )
                return false;
            return true;
        }
        else
        {
            boolean status2 = false;
            
            if ( RDMControlEditor.standaloneMode )
            {
                if ( RDMControlEditor.mainTabs.getTabCount() > 0 )
                {
                    // The extension decides the format: .btdb writes the binary image and anything
                    // else the XML.
                    if ( path.endsWith( ".btdb" ) )
                        status2 = writeBinaryFile( path );
                    else
                        status2 = writeConfigFile( path );
                }
            }
            else
            {
                URL codeBase = RDMControlEditor.instance.getCodeBase();
                String docBase = codeBase.toString();
                if ( docBase.length() > 0 )
                {
                    int index = docBase.indexOf( "/", 7 );
                    if ( index >= 0 )
                        docBase = docBase.substring( 0, index );
                }

                try
                {
                    URL url = new URL( docBase );
                    status2 = uploadToController( url, filePath );
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            if ( status2 )
            {
                MessageDialog3 md2;
                md2 = new MessageDialog3( RDMControlEditor.getParentFrame(),
                                                   Resources.getString( "drawingPane.file_saveTitle" ), true );
                md2.addMessage(Resources.getString( "drawingPane.file_saveText" ));
                md2.setVisible( true );
                
                // After a successful write every page pane is set inactive.
                for ( int k = 0; k < RDMControlEditor.getCurrentBlockTabs().getTabCount(); k++ )
                {
                    ScrollDemoPanel p = (ScrollDemoPanel) RDMControlEditor.getCurrentBlockTabs().getComponentAt( k );
                    DrawingPane bp = p.table;
                    bp.active = false;
                }
        
                boolean loaded = RDMControlEditor.instance.loaded;
                
                try
                {
                    if ( ! RDMControlEditor.standaloneMode )
                    {
                        // Outside standalone mode the controller is asked to reload the program,
                        // and only the first response line is read; a failure is printed and the
                        // save still counts as successful.
                        String helpPage = getHelpPage() + "?PlcProgram=" +
                                                    programNumber + "&Control=Reload";
                        
                        if ( RDMControlEditor.dialInMode )
                            helpPage = Resources.toDialUrl(helpPage);

                        URL url = new URL( RDMControlEditor.instance.getCodeBase(), helpPage );

                        URLConnection connection = url.openConnection();
          
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader( connection.getInputStream() ));

                        br.readLine();
                        br.close();
                    }
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                } 

                RDMControlEditor.updateFrameTitle();
   
                return true;
            }
            else
            {    
                MessageDialog3 md2 = new MessageDialog3( RDMControlEditor.getParentFrame(),
                        Resources.getString( "drawingPane.unsuccessful_WarningTitle" ), true );
                md2.addMessage( Resources.getString( "drawingPane.unsuccessful_WarningText1" ));
                md2.addMessage( Resources.getString( "drawingPane.unsuccessful_WarningText2" ));
                md2.setVisible( true );
                return false;
            }
        } 
    }

    /**
     * Refreshes only the frame title.
     */
    public static void refreshView()
    {
        RDMControlEditor.updateFrameTitle();
    }

    /**
     * Records each input and output port of block in ioMap under its file index as a string, for
     * example relative="1" absolute="12" puts "12" for block.inputs[1]; readDocument later looks
     * these keys up to connect wires.
     */
    private static void readIoMappings( Element e, Block block, Hashtable ioMap, int type )
    {
        Enumeration inputListEn = e.elements("inputs");

        while( inputListEn.hasMoreElements() )
        {
            Element c = (Element)inputListEn.nextElement();
            Enumeration inputEn = c.elements("input");
            
            while( inputEn.hasMoreElements() )
            {
                Element c2 = (Element)inputEn.nextElement();
                int idx1 = -1;
                int idx2 = -1;
                Attribute a;
                
                if ( c2.hasAttribute("relative") )
                {
                    a = c2.getAttribute("relative");
                    idx1 = Integer.parseInt( a.getValue() );
                }
                
                // shortcut receivers prefer the ioIndex attribute
                if ( type == 19 )
                {
                    if ( c2.hasAttribute("ioIndex") )
                    {
                        a = c2.getAttribute("ioIndex");
                        idx2 = Integer.parseInt( a.getValue() );
                    }
                    else
                    {
                        a = c2.getAttribute("absolute");
                        idx2 = Integer.parseInt( a.getValue() );
                    }
                }
                else
                {
                    if ( c2.hasAttribute("absolute"))
                    {
                        a = c2.getAttribute("absolute");
                        idx2 = Integer.parseInt( a.getValue() );
                    }
                }

                // An entry missing either index is ignored, and so are all entries of a block with
                // no ports.
                if ( idx1 >= 0 && idx2 >= 0 )
                {
                    Vector inputs = block.inputs;
                    
                    if ( inputs.size() > 0 )
                    {
                        OutputSymbol inputB = (OutputSymbol) inputs.elementAt( idx1 );
                        ioMap.put( idx2 + "", inputB );
                    }
                }
            }
        }

        inputListEn = e.elements("outputs");
        
        while( inputListEn.hasMoreElements() )
        {
            Element c = (Element)inputListEn.nextElement();
            Enumeration inputEn = c.elements("output");
            
            while( inputEn.hasMoreElements() )
            {
                Element c2 = (Element)inputEn.nextElement();
                int idx1 = -1;
                int idx2 = -1;
                Attribute a;
                
                if ( c2.hasAttribute("relative") )
                {
                    a = c2.getAttribute("relative");
                    idx1 = Integer.parseInt( a.getValue() );
                }
                
                if ( type == 19 )
                {
                    if ( c2.hasAttribute("ioIndex") )
                    {
                        a = c2.getAttribute("ioIndex");
                        idx2 = Integer.parseInt( a.getValue() );
                    }
                    else
                    {
                        a = c2.getAttribute("absolute");
                        idx2 = Integer.parseInt( a.getValue() );
                    }
                }
                else
                {
                    if ( c2.hasAttribute("absolute"))
                    {
                        a = c2.getAttribute("absolute");
                        idx2 = Integer.parseInt( a.getValue() );
                    }
                }

                if ( idx1 >= 0 && idx2 >= 0 )
                {
                    Vector outputs = block.outputs;
                    
                    if ( outputs.size() > 0 )
                    {
                        // Output entries map to the block's outputs, which are InputSymbol
                        // objects; wire rebuilding relies on that type.
                        InputSymbol outputB = (InputSymbol) outputs.elementAt( idx1 );
                        ioMap.put( idx2 + "", outputB );
                    }
                }
            }        
        }
    }

    /**
     * Replaces the revision list with one Vector per revision element, holding the contents of its
     * no, date, version, revisionNo, addedby and comments children grouped in that order.
     */
    private void readRevisions( Element root )
    {
        Vector content = null;
        
        revisions = new Vector();

        Enumeration revisionsEn = root.elements( "revisions" );

        while ( revisionsEn.hasMoreElements() )
        {
            Element bChild = (Element) revisionsEn.nextElement();
            Enumeration revisionsEn2 = bChild.elements("revision");

            while( revisionsEn2.hasMoreElements() )
            {
                content = new Vector();
                Element revisionB = null;

                if ( revisionsEn2.hasMoreElements() )
                {
                    revisionB  = (Element) revisionsEn2.nextElement();
                
                    Enumeration revisionsEn4 = revisionB.elements("no");

                    while( revisionsEn4.hasMoreElements() )
                    {
                        Element c1 = (Element)revisionsEn4.nextElement();
                        content.add( c1.getContents() );
                    }

                    Enumeration revisionsEn5 = revisionB.elements("date");

                    while( revisionsEn5.hasMoreElements() )
                    {
                        Element c1B = (Element)revisionsEn5.nextElement();
                        content.add( c1B.getContents() );
                    }

                    Enumeration revisionsEn6 = revisionB.elements("version");
                
                    while( revisionsEn6.hasMoreElements() )
                    {
                        Element c2B = (Element) revisionsEn6.nextElement();
                        content.add( c2B.getContents() );
                    }
                
                    Enumeration revisionsEn7 = revisionB.elements("revisionNo");
                
                    while( revisionsEn7.hasMoreElements() )
                    {
                        Element c3 = (Element)revisionsEn7.nextElement();
                        content.add( c3.getContents() );
                    }
                
                    Enumeration revisionsEn8 = revisionB.elements("addedby");
                
                    while( revisionsEn8.hasMoreElements() )
                    {
                        Element c4 = (Element)revisionsEn8.nextElement();
                        content.add( c4.getContents() );
                    }
                
                    Enumeration revisionsEn9 = revisionB.elements("comments");
                
                    while( revisionsEn9.hasMoreElements() )
                    {
                        Element c5 = (Element) revisionsEn9.nextElement();
                        content.add( c5.getContents() );
                    }
                }

                // Entries go to the current document's list, which is this instance's fresh list
                // when this is current.
                RDMControlEditor.getCurrentDocument().revisions.add( content );     
            }
        }
    }

    /**
     * Parses a decrypted XML document into settings, page tabs, blocks and wires, then reports
     * unknown or uninitialised blocks, restores revisions and password state and rechecks limits.
     */
    private void readDocument( InputStream is )
    {
        boolean unrecognisedPresent = false;
        boolean uninitialisedPresent = false;

        Document doc = Parser.parse( is );
        Element root = doc.getRoot();

        Hashtable map = new Hashtable();
        PageOptions info = new PageOptions();
            
        // fileType is read first because the password chunks below test the mode it sets; if
        // several exist the last one wins.
        Enumeration tableEn = root.elements( "fileType" );
        
        while( tableEn.hasMoreElements() )
        {
            Element b = (Element)tableEn.nextElement();
            String tString = b.getContents();
            RDMControlEditor.getCurrentDocument().mode = tString;
        }

        Enumeration langEnum = root.elements( "LANG" );
        
        while( langEnum.hasMoreElements() )
        {
            Element langC = (Element)langEnum.nextElement();
            langC.getContents();
        }

        Enumeration versionEnum = root.elements( "editorVersion" );
        
        while( versionEnum.hasMoreElements() )
        {
            Element versionC = (Element)versionEnum.nextElement();
            String version = versionC.getContents();
            RDMControlEditor.lastPath = version;
        }

        // The read chunk marks a program as protected and is kept in info.title for the read
        // password dialog at the end.
        Enumeration passwordEnum = root.elements( "readPassEncChunk" );
        
        while( passwordEnum.hasMoreElements() )
        {
            Element readC = (Element)passwordEnum.nextElement();
            
            String encHex = readC.getContents();
            info.title = encHex;
            
            if ( RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_PROGRAM_MODE"))) 
            {
                passwordProtected = true;
                RDMControlEditor.getCurrentDocument().passwordProtected = passwordProtected;
            }
        }

        // An edit chunk enables the edit password check used by save and is kept in info.path; it
        // marks only custom blocks as protected.
        Enumeration passwordEnum2 = root.elements( "editPassEncChunk" );
        
        while( passwordEnum2.hasMoreElements() )
        {
            Element editC = (Element)passwordEnum2.nextElement();
            String encHex = editC.getContents();
            info.enabled = true;
            info.path = encHex;
            
            if ( RDMControlEditor.getCurrentDocument().mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
            {
                passwordProtected = true;
                RDMControlEditor.getCurrentDocument().passwordProtected = passwordProtected;
            }
        }

        Enumeration nameEnum = root.elements( "showNames" );
        
        while( nameEnum.hasMoreElements() )
        {
            Element nameC = (Element)nameEnum.nextElement();
            String namesFlag = nameC.getContents();

            // Any value other than "true" in any case turns names off.
            if ( namesFlag.equalsIgnoreCase( "true" ))
                RDMControlEditor.getCurrentDocument().showNames = true;
            else
                RDMControlEditor.getCurrentDocument().showNames = false;             
        }

        Enumeration descEnum = root.elements( "description" );
        
        while( descEnum.hasMoreElements() )
        {
            Element descC = (Element)descEnum.nextElement();
            String desc = descC.getContents();
            RDMControlEditor.getCurrentDocument().description = desc;
        }

        Enumeration unitsEnum = root.elements( "tempUnits" );
        
        while( unitsEnum.hasMoreElements() )
        {
            Element unitsC = (Element) unitsEnum.nextElement();
            String units = unitsC.getContents();
            RDMControlEditor.getCurrentDocument().tempUnits = units;
        }

        Enumeration timeoutEnum = root.elements( "refreshTimeout" );
        
        while( timeoutEnum.hasMoreElements() )
        {
            Element timeoutB = (Element) timeoutEnum.nextElement();
            String s = timeoutB.getContents();
            // A non-numeric value throws out of readDocument and ends the load.
            RDMControlEditor.getCurrentDocument().refreshTimeout = Integer.parseInt( s );
        }

        Enumeration statusInputEnum = root.elements( "statusInputType" );
        
        while( statusInputEnum.hasMoreElements() )
        {
            Element statusEl = (Element) statusInputEnum.nextElement();
            String s = statusEl.getContents();
            RDMControlEditor.getCurrentDocument().statusInputType = Integer.parseInt( s );
        }

        Enumeration typeEnum = root.elements( "customBlockName" );
        
        while( typeEnum.hasMoreElements() )
        {
            Element typeC = (Element)typeEnum.nextElement();
            String type = typeC.getContents();
            RDMControlEditor.getCurrentDocument().customBlockName = type;
        }

        Enumeration typeEnum1 = root.elements( "customBlockDesc" );
        
        while( typeEnum1.hasMoreElements() )
        {
            Element typeB = (Element)typeEnum1.nextElement();
            String type = typeB.getContents();
            RDMControlEditor.getCurrentDocument().customBlockDesc = type;
        }

        // Board types come from the file only in standalone mode or when board 0 is currently type
        // 11, 15, 28 or 1.
        if ( RDMControlEditor.standaloneMode ||
             boardTypes[0] == 11 ||
             boardTypes[0] == 15 ||
             boardTypes[0] == 28 ||
             boardTypes[0] == 1 )
        {
            Enumeration bcEnum = root.elements( "boardConfig" );

            while( bcEnum.hasMoreElements() )
            {
                Element c = (Element)bcEnum.nextElement();

                for( int b = 0; b < 14; b++ )
                {
                    // the first four boards are only taken from the file in these cases
                    if ( RDMControlEditor.standaloneMode || Resources.isTypeB( boardTypes[0]) || b >= 4 )
                    {
                        String boardIndex = "board" + b;
                        Enumeration bEnum = c.elements( boardIndex );

                        while( bEnum.hasMoreElements() )
                        {
                            Element c2 = (Element)bEnum.nextElement();
                            String type = c2.getContents();
                            RDMControlEditor.getCurrentDocument().boardTypes[b] = Integer.parseInt( type );
                        }
                    }
                }
            }
        }
        
        // Tabs are created before any block is read, because each block takes its page name from
        // the tab at its page index.
        Enumeration bEnum = root.elements( "pages" );

        while( bEnum.hasMoreElements() )
        {
            Element c = (Element)bEnum.nextElement();
            Enumeration pageEn = c.elements( "page" );
            // The linked set keeps the pages in file order when they are handed over together.
            Set data = new LinkedHashSet();
            
            while( pageEn.hasMoreElements() )
            {
                String tabColor = null;
                String titleColor = null;

                Element c2 = (Element)pageEn.nextElement();

                String name = Resources.getString( "newtab.pagename" );
                String index = "0";
                double maxX = 0;
                Attribute a;
                 
                if ( c2.hasAttribute("name") )
                {
                    a = c2.getAttribute( "name" );
                    name = a.getValue();
                }
                
                if ( c2.hasAttribute("index") )
                {
                    a = c2.getAttribute( "index" );
                    index = a.getValue();
                }

                if ( c2.hasAttribute("maxX") )
                {
                    a = c2.getAttribute( "maxX" );
                    maxX = Double.parseDouble( a.getValue() );
                }
            
                Enumeration colorEnum = c2.elements( "tabcolor" );
              
                if ( colorEnum.hasMoreElements() )
                {
                    Element tabColorC = (Element)colorEnum.nextElement();
                    tabColor = tabColorC.getContents();
                }
             
                Enumeration tcEnum = c2.elements( "titlecolor" );
            
                if ( tcEnum.hasMoreElements() )
                {
                    Element tcC = (Element)tcEnum.nextElement();
                    titleColor = tcC.getContents();
                }

                BlockInfo inspector = new BlockInfo();
                inspector.size = new Integer(index);
                inspector.label = name;
                inspector.scale = maxX;

                // "10_20_30" gives the colour with red 10, green 20 and blue 30.
                if ( tabColor != null )
                    inspector.fillColor =
                        new Color( new Integer(tabColor.split("_")[0]).intValue(),
                                   new Integer(tabColor.split("_")[1]).intValue(),
                                   new Integer(tabColor.split("_")[2]).intValue() );

                if ( titleColor != null )
                    inspector.borderColor =
                        new Color( new Integer(titleColor.split("_")[0]).intValue(),
                                   new Integer(titleColor.split("_")[1]).intValue(),
                                   new Integer(titleColor.split("_")[2]).intValue() );

                data.add( inspector );
            }

            RDMControlEditor.addBlockTabs( data );
        }

        // First pass over block elements: type 0 entries are wires left for the second pass, and a
        // missing type counts as uninitialised.
        bEnum = root.elements( "block" );

        while( bEnum.hasMoreElements() )
        {
            int type = -1;
            String typeStr = null;
            Attribute a;
            
            String pageName = Resources.getString( "newtab.pagename" );
            String pageIndex = "0";

            Element c = (Element)bEnum.nextElement();
                
            if ( c.hasAttribute("type") )
            {
                a = c.getAttribute("type");
                type = Integer.parseInt( a.getValue() );
            }

            if ( c.hasAttribute("pageName") )
            {
                a = c.getAttribute("pageName");
                pageName = a.getValue();
            }

            if ( c.hasAttribute("pageIndex") )
            {
                a = c.getAttribute("pageIndex");
                pageIndex = a.getValue();
            }

            Enumeration typeEnum2 = c.elements("typeString");
            if ( typeEnum2.hasMoreElements() )
            {
                Element c3 = (Element)typeEnum2.nextElement();
                typeStr = c3.getContents();
            }

            // The tab at pageIndex must already exist, or the title lookup fails.
            String titleStr =
                RDMControlEditor.getCurrentBlockTabs().getTitleAt( new Integer(pageIndex));

            int idx = new Integer(pageIndex);
                
            int pos = RDMControlEditor.getCurrentDocument().filePath.lastIndexOf("\\");
            String fileName = RDMControlEditor.getCurrentDocument().filePath.substring( pos + 1 );
   
            if ( type < 0 )
            {
                uninitialisedPresent = true;
            }
            else if ( type != 0 )
            {
                Block block = null;

                if ( type == 19 )
                {
                    // Receivers are also listed in shortcutReceivers.
                    ShortcutReceiverBlock srBlock = new ShortcutReceiverBlock( c );
                    RDMControlEditor.getCurrentDocument();
                    RDMControlEditor.getCurrentDocument().shortcutReceivers.addElement( srBlock );
                    block = srBlock;
                }
                else if ( type == 20 )
                {
                    TextBlock ssBlock = new TextBlock( c );
                    block = ssBlock;
                }
                else if ( type == 21 )
                {
                    AlarmInputBlock2 alarmB = new AlarmInputBlock2( c );
                    int anIndex = -1;
        
                    if ( c.hasAttribute("index") )
                        anIndex = Integer.valueOf( c.getAttribute("index").getValue() );
       
                    alarmB.index = anIndex;
                    block = alarmB;
                }
                else if ( type == 47 )
                {
                    TagBlock nB = new TagBlock( c );
                    block = nB;
                }
                else
                {
                    // Other types are found by their typeString first and by the numeric type when
                    // the name is unknown; a null from the factory marks the file as holding
                    // unrecognised blocks.
                    String className = (String)RDMControlEditor.blockClassByName.get( typeStr );
                    
                    if ( className == null )
                        className = (String)RDMControlEditor.blockClassById.get(new Integer(type));
                    
                    block = BlockFactory.createFromXml( className, c );
                }

                if ( block != null )
                {
                    block.pageName = titleStr;
                    block.pageIndex = idx;
                    block.pageTitle = fileName;
                    block.imageObserver = RDMControlEditor.drawingPane;

                    int anIndex = -1;
                    
                    if ( c.hasAttribute("index") )
                        anIndex = Integer.valueOf( c.getAttribute("index").getValue() );
                
                    block.index = anIndex;
                    // The stored x is converted to page-relative before the block joins the list,
                    // and its ports are then recorded for wiring.
                    block = RDMControlEditor.getCurrentDocument().adjustBlockX( block );
                    RDMControlEditor.getCurrentDocument().blocks.addElement( block );
                    readIoMappings( c, block, map, type );
                }
                else
                    unrecognisedPresent = true;
            }
        }

        // Custom blocks are read from their own elements with the same page handling, after all
        // plain blocks.
        Enumeration bEnum2 = root.elements( "customBlock" );

        while( bEnum2.hasMoreElements() )
        {
            Element c = (Element)bEnum2.nextElement();
            Block block = new CustomBlock( c );

            String pageName = Resources.getString( "newtab.pagename" );
            String pageIndex = "0";
                
            if ( c.hasAttribute("pageName") )
            {
                Attribute a = c.getAttribute("pageName");
                pageName = a.getValue();
            }
            
            if ( c.hasAttribute("pageIndex") )
            {
                Attribute a = c.getAttribute("pageIndex");
                pageIndex = a.getValue();
            }

            block.imageObserver = RDMControlEditor.drawingPane;

            String titleStr =
                RDMControlEditor.getCurrentBlockTabs().getTitleAt( new Integer(pageIndex));
            ((CustomBlock)block).pageName = titleStr;
            ((CustomBlock)block).pageIndex = new Integer(pageIndex).intValue();

            int pos = RDMControlEditor.getCurrentDocument().filePath.lastIndexOf("\\");
            String fileName = RDMControlEditor.getCurrentDocument().filePath.substring( pos + 1 );
            ((CustomBlock)block).pageTitle = fileName;
            block = RDMControlEditor.getCurrentDocument().adjustBlockX( block );
            RDMControlEditor.getCurrentDocument().blocks.addElement( block );
            readIoMappings( c, block, map, 9999 );
        }
             
        // Second pass: each type 0 entry's input and output indexes name ports recorded by
        // readIoMappings, and a wire is made only when both are found.
        bEnum = root.elements( "block" );
        
        while( bEnum.hasMoreElements() )
        {
            Element c = (Element)bEnum.nextElement();
            int type = 0;
                
            if ( c.hasAttribute("type") )
            {
                Attribute a = c.getAttribute("type");
                type = Integer.parseInt( a.getValue() );
            }

            // type 0 entries describe the wires
            if ( type == 0 )
            {
                int inputIx = -1;
                int outputIx = -1;

                Enumeration inputs = c.elements( "input" );

                Element inputB = (Element)inputs.nextElement();
                Attribute a = null;
                
                // ioIndex is preferred to absolute; an element with neither leaves the index at -1
                // and no wire is made.
                if ( inputB.hasAttribute("ioIndex") )
                {
                    a = inputB.getAttribute("ioIndex");
                    inputIx = Integer.parseInt( a.getValue() );
                }
                else if ( inputB.hasAttribute("absolute") )
                {
                    a = inputB.getAttribute("absolute");
                    inputIx = Integer.parseInt( a.getValue() );
                }

                Enumeration outputs = c.elements( "output" );

                Element outB = (Element)outputs.nextElement();
                a = null;
                
                if ( outB.hasAttribute("ioIndex") )
                {
                    a = outB.getAttribute("ioIndex");
                    outputIx = Integer.parseInt( a.getValue() );
                }
                else if ( outB.hasAttribute("absolute") )
                {
                    a = outB.getAttribute("absolute");
                    outputIx = Integer.parseInt( a.getValue() );
                }

                if ( inputIx >= 0 && outputIx >= 0 )
                {
                    IO in, out;
                    
                    in = (IO) map.get( inputIx + "" );
                    out = (IO) map.get( outputIx + "" );
            
                    if ( in != null && out != null )
                    {
                        Wire wire = new Wire();
                        wire.source = in;
                        wire.target = out;

                        Block sb = null;
                        Block tb = null;
                        
                        if ( in != null )
                            sb = in.block;
                        
                        if ( out != null )
                            tb = out.block;
                        
                        // The source block is attached as the wire's port, the wire is labelled
                        // with this file through addWire, and both ends record the connection, the
                        // source in its list and the target as its single connection.
                        wire.attachPort( sb );
                        wire.targetPort = tb;
                        RDMControlEditor.getCurrentDocument().addWire( wire );
                        InputSymbol sBlock = (InputSymbol) in;
                        sBlock.addConnection(wire);
                        OutputSymbol tBlock = (OutputSymbol) out;
                        tBlock.connection = wire;
                    }
                }
            }
        }

        // Both warnings are shown only after every block and wire has been read.
        if ( uninitialisedPresent )
        {
            String msg = Resources.getString( "drawingPane.UninitialisedstrMsg" );
            MessageDialog3 md2 = new MessageDialog3( RDMControlEditor.getParentFrame(), Resources.getString( "drawingPane.generatemsg" ), true );
            md2.addMessage( msg );
            md2.setVisible( true );
        }

        if ( unrecognisedPresent )
        {
            MessageDialog3 md3 =
                new MessageDialog3( RDMControlEditor.getParentFrame(),
                        Resources.getString( "drawingPane.Unrecognisedmsg" ), true );
            md3.addMessage( Resources.getString( "drawingPane.UnrecognisedstrMsg"));
            md3.addMessage(Resources.getString( "drawingPane.producedstrMsg" ));
        
            md3.setVisible( true );     
        }

        RDMControlEditor.getCurrentDocument().readRevisions( root );
        RDMControlEditor.getCurrentDocument().setSaved( false );
        // The password options read above replace any previous ones.
        RDMControlEditor.getCurrentDocument().passwordInfo = info;
            
        // When a read password chunk exists the user is asked for it; a yes clears the protection,
        // and anything else leaves it set.
        if ( RDMControlEditor.getCurrentDocument().passwordInfo.title != null &&
             RDMControlEditor.getCurrentDocument().passwordInfo.title.length() > 0 )
        {
            ReadPasswordDialog dlg = new ReadPasswordDialog( RDMControlEditor.getParentFrame() );
            dlg.setVisible( true );
            
            if ( dlg.resultText.equals(Resources.getString( "S.IDS_YES" )))
            {
                passwordProtected = false;
                RDMControlEditor.getCurrentDocument().passwordProtected = passwordProtected;
            }
            else
                RDMControlEditor.updateFrameTitle();
        }

        // Limit dialogs appear after loading; the result is not used.
        checkLimits();
    }

    /**
     * On first use fills the unit list with the built-in units, including tempUnits at that
     * moment, then adds unit unless it is null, already present or exactly "None".
     */
    public final void addUnit( String unit )
    {
        if ( unitList == null )
        {
            unitList = new ArrayList();
            unitList.add( Resources.getString( "S.IDS_None" ));
            unitList.add(RDMControlEditor.getCurrentDocument().tempUnits);
            unitList.add(Resources.getString( "S.IDS_BAR" ));
            unitList.add(Resources.getString( "S.IDS_PSI" ));
            unitList.add(Resources.getString( "S.IDS_PERCENT" ));
            unitList.add(Resources.getString( "S.IDS_PERCENTRH" ));
            unitList.add(Resources.getString( "S.IDS_MILLIAMPS" ));
            unitList.add(Resources.getString( "S.IDS_VOLTS" ));
            unitList.add(Resources.getString( "S.IDS_MINSEC" ));
            unitList.add(Resources.getString( "S.IDS_HRSMIN" ));
            unitList.add(Resources.getString( "S.IDS_CUFT" ));
            unitList.add(Resources.getString( "S.IDS_CUM" ));
            unitList.add(Resources.getString( "S.IDS_PA" ));
            unitList.add(Resources.getString( "S.IDS_KWHR" ));
            unitList.add(Resources.getString( "S.IDS_KW" ));
            unitList.add(Resources.getString( "S.IDS_MW" ));
            unitList.add(Resources.getString( "S.IDS_SECS" ));
            unitList.add(Resources.getString( "S.IDS_LITRES" ));
            unitList.add(Resources.getString( "S.IDS_LSEC" ));
            unitList.add(Resources.getString( "S.IDS_LMIN" ));
            unitList.add(Resources.getString( "S.IDS_LHR" ));
            unitList.add(Resources.getString( "S.IDS_LUX" ));
            unitList.add(Resources.getString( "S.IDS_AMPS" ));
            unitList.add(Resources.getString( "S.IDS_HZ" ));
            unitList.add(Resources.getString( "S.IDS_KHZ" ));
            unitList.add(Resources.getString( "S.IDS_PPM" ));
            unitList.add(Resources.getString( "S.IDS_HRS" ));
            unitList.add(Resources.getString( "S.IDS_CUMSEC" ));
            unitList.add(Resources.getString( "S.IDS_CUMMIN" ));
            unitList.add(Resources.getString( "S.IDS_CUMHR" ));
            unitList.add(Resources.getString( "S.IDS_KGCUM" ));
        }
        
        // A null unit still triggers the first fill, so passing null initialises the list.
        if ( unit == null || unitList == null )
            return;

        String[] current = new String[unitList.size()];
        current = (String[]) unitList.toArray( current );
        boolean exists = false;

        for ( int k = 0; k < current.length; k++ )
        {
            if ( unit.equals( current[k] ) )
            {
                exists = true;
                break;
            }
        }

        if ( !exists )
        {
            // "None" is compared literally, so "none" in another case would be added.
            if ( !unit.equals("None") )
                unitList.add( unit );
        }
    }
}
