/*
 * Builds and paints a physical view of the I/O hardware used by the current document. loadIoBlocks
 * walks the document's function blocks and turns fixed analog and digital I/O into OrderedName
 * entries in channelEntries through addPhysicalItem, while pulse inputs go to connections and
 * counter monitors go to entries. drawTopSection and drawBoardDetails each center one board image
 * inside the view column picked by viewId. They then overlay relay and probe wiring, terminal
 * labels and module connectors taken from OrderedName vectors passed in by the caller. Both
 * painters share bufferedImage, topRow and limitX, and each reassigns topRow before use;
 * bufferedImage carries over only when a painter's own image has no known width yet.
 */
package Control.physicalview;

import Control.Block;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.OrderedName;
import Control.Resources;
import Control.blocks.ain.AInBlock;
import Control.blocks.aout.AOutBlock;
import Control.blocks.ctmonitor.CtMonitorBlock;
import Control.blocks.din.DInBlock;
import Control.blocks.dout.DOutBlock;
import Control.blocks.pulseinput.PulseInputBlock;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Swing panel whose drawing helpers paint onto the Graphics they are given, at positions computed
 * from canvasSize and the size of the board images.
 */
public class PhysicalViewCanvas extends JPanel {

    /**
     * Last board image produced by toBufferedImage; drawTopSection and drawBoardDetails both
     * replace it, and a painter keeps the previous image when its own source image reports no
     * positive width.
     */
    private BufferedImage bufferedImage;

    private Image iconImage;
    private Image intuitiveStepperV2Image;
    private Image sensorImage;
    private Image backgroundImage;
    /**
     * Source for the upper board picture; drawTopSection converts it only once getWidth reports a
     * positive width.
     */
    private Image backgroundImage2;
    private Image contactImage;
    /**
     * Source for the lower board picture used by drawBoardDetails, under the same positive-width
     * check.
     */
    private Image extraImage;

    private Image fixedImage;
    private Image alarmImage;

    /**
     * Fixed physical I/O channels filled by addPhysicalItem; it starts null and must be set to a
     * Vector before loadIoBlocks adds to it.
     */
    private Vector channelEntries = null;
    /**
     * Pulse-input entries from loadIoBlocks, ranked by the block's inputIndex; it must be non-null
     * before loading.
     */
    private Vector connections = null;
    /**
     * Counter-monitor entries from loadIoBlocks, ranked by monitorNumber; it must be non-null
     * before loading.
     */
    private Vector entries = null;

    /**
     * Running anchor reused by the painters: the board's right edge in drawTopSection, then left +
     * 145, then + 60, then the fixed 282 and slot offsets in drawBoardDetails.
     */
    private int topRow;
    /**
     * Set to the board image's top in drawBoardDetails and used there as the x base of the relay
     * wiring.
     */
    private int limitX;

    /**
     * Size of one view column; viewId times its width gives the column's left edge, and a quarter
     * of its height gives the board image's top.
     */
    private Dimension canvasSize;

    ///////////////////////////////////////////////////////
    // Get all the program objects that relate to I/O

    private void loadIoBlocks()
    {
        // Collects the current document's blocks for its own filePath and sorts them into the
        // entry vectors. Nothing here clears the vectors, so a second call appends duplicate
        // entries.
        Vector functionBlocks;
        functionBlocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);

        // Each block is tested against every type code in turn; a block has a single blockType, so
        // at most one branch adds it, and blocks with other codes are ignored.
        for (int i = 0; i < functionBlocks.size(); i++) {
            Block baseBlock = (Block)functionBlocks.elementAt(i);
            AInBlock aInBlock;
            PhysicalIOInfo physicalInfo;
            DInBlock dInBlock;
            AOutBlock aOutBlock;
            DOutBlock dOutBlock;
            PulseInputBlock pulseInputBlock;
            CtMonitorBlock ctMonitorBlock;

            // Extract a list of all active analog inputs
            if (baseBlock.blockType == 5) {
                // Type code 5 is read as an AInBlock, so the cast relies on that code being used
                // only for AInBlock instances.
                aInBlock = (AInBlock)baseBlock;
                // Only inputs whose type equals the S.IDS_FIXED resource string, ignoring case,
                // are looked up; any other input type is skipped.
                if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(aInBlock.getInputType())) {
                    // The lookup kind is the universal resource string for universal inputs and
                    // the plain input string otherwise, so the same board and input number can
                    // resolve to different physical I/O.
                    physicalInfo = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(aInBlock.boardNum,
                                                                                               aInBlock.inputNum,
                                                                                               (aInBlock.universal ?
                                                                                                Resources.getString("S.IDS_UNIVERSAL") :
                                                                                                Resources.getString("S.IDS_INPUT")));
                    // A block whose board and input number have no matching physical I/O is
                    // dropped without an entry.
                    if (physicalInfo != null) {
                        addPhysicalItem(physicalInfo.board, aInBlock.name, physicalInfo.label, physicalInfo.type,
                                        aInBlock.getBoardName(), aInBlock.getTypeString());
                    } // of if found the Physical Info
                } // of if input is fixed
            } // of if AIN Block

            // The second analog input block type is handled the same way
            if (baseBlock.blockType == 106) {
                // Code 106 is also cast to AInBlock and goes through the same fixed check, lookup
                // and entry as code 5.
                aInBlock = (AInBlock)baseBlock;
                if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(aInBlock.getInputType())) {
                    physicalInfo = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(aInBlock.boardNum,
                                                                                               aInBlock.inputNum,
                                                                                               (aInBlock.universal ?
                                                                                                Resources.getString("S.IDS_UNIVERSAL") :
                                                                                                Resources.getString("S.IDS_INPUT")));
                    if (physicalInfo != null) {
                        addPhysicalItem(physicalInfo.board, aInBlock.name, physicalInfo.label, physicalInfo.type,
                                        aInBlock.getBoardName(), aInBlock.getTypeString());
                    } // of if found the Physical Info
                } // of if input is fixed
            } // of if second analog input Block

            // Extract list of all active digital inputs
            if (baseBlock.blockType == 7) {
                dInBlock = (DInBlock)baseBlock;
                // Digital inputs are always looked up with the input kind, since this branch has
                // no universal case.
                if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(dInBlock.getInputType())) {
                    physicalInfo = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(dInBlock.boardNum,
                                                                                               dInBlock.inputNum,
                                                                                               Resources.getString("S.IDS_INPUT"));
                    if (physicalInfo != null) {
                        // Unlike the other branches, a digital input passes its data name as the
                        // page name; drawBoardDetails compares that label with module board names,
                        // so it matches a module only if the data name equals one of those
                        // strings.
                        addPhysicalItem(physicalInfo.board, dInBlock.name, physicalInfo.label, physicalInfo.type,
                                        dInBlock.getDataName(),
                                        Resources.getString("S.IDS_DIN"));
                    } // of if found the Physical Info
                } // of if input is fixed
            } // of if DIN Block

            // Extract a list of all active analog outputs
            if (baseBlock.blockType == 6) {
                aOutBlock = (AOutBlock)baseBlock;
                if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(aOutBlock.getOutputType())) {
                    // Analog outputs choose universal or output as the lookup kind, mirroring the
                    // analog input branch, and pass the output number instead of an input number.
                    physicalInfo = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(aOutBlock.boardNum,
                                                                                               aOutBlock.outputNum,
                                                                                               (aOutBlock.universal ?
                                                                                                Resources.getString("S.IDS_UNIVERSAL") :
                                                                                                Resources.getString("S.IDS_OUTPUT")));
                    if (physicalInfo != null) {
                        addPhysicalItem(physicalInfo.board, aOutBlock.name, physicalInfo.label, physicalInfo.type,
                                        aOutBlock.getBoardName(),
                                        Resources.getString("S.IDS_AOUT"));
                    } // of if found the Physical Info
                } // of if input is fixed
            } // of if AOUT Block

            // Extract a list of all active digital outputs
            if (baseBlock.blockType == 8) {
                dOutBlock = (DOutBlock)baseBlock;
                // Digital outputs are filtered on getOutputMode rather than an output type, and
                // always use the output lookup kind.
                if (Resources.getString("S.IDS_FIXED").equalsIgnoreCase(dOutBlock.getOutputMode())) {
                    physicalInfo = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(dOutBlock.boardNum,
                                                                                               dOutBlock.outputNum,
                                                                                               Resources.getString("S.IDS_OUTPUT"));
                    if (physicalInfo != null) {
                        addPhysicalItem(physicalInfo.board, dOutBlock.name, physicalInfo.label, physicalInfo.type,
                                        dOutBlock.getBoardName(), Resources.getString("S.IDS_DOUT"));
                    } // of if found the Physical Info
                } // of if input is fixed
            } // of if DOUT Block

            // Collect pulse inputs
            if (baseBlock.blockType == 59) {
                pulseInputBlock = (PulseInputBlock)baseBlock;
                // Pulse inputs skip the physical lookup: rank is the block's inputIndex, group and
                // sortName are both the block name, and label and extra are not assigned here.
                int rankFromSource = pulseInputBlock.inputIndex;
                OrderedName name = new OrderedName();
                name.rank = rankFromSource;
                name.group = pulseInputBlock.name;
                name.type = "Input";
                name.sortName = pulseInputBlock.name;
                connections.add(name);
            }

            // Collect counter monitors
            if (baseBlock.blockType == 100) {
                ctMonitorBlock = (CtMonitorBlock)baseBlock;
                // Counter monitors build the same kind of entry, ranked by monitorNumber, but it
                // is stored in entries instead of connections.
                int rankFromSource = ctMonitorBlock.monitorNumber;
                OrderedName name = new OrderedName();
                name.rank = rankFromSource;
                name.group = ctMonitorBlock.name;
                name.type = "Input";
                name.sortName = ctMonitorBlock.name;

                entries.add(name);

            }

        } // of for each function block


    } // of function loadIoBlocks

    //////////////////////////////////////////////////////////////
    // Add a single item to the collection of physical I/O items

    private void addPhysicalItem(int board, String name, String label, String type, String pageName, String boardType)
    {
                // Field mapping: board number becomes rank, block name becomes group, physical
                // label becomes sortName, page or board name becomes label, and board type string
                // becomes extra. The painters rely on this, matching sortName prefixes for relays
                // and probes and comparing label with module board names.
                OrderedName ordered = new OrderedName();
                ordered.rank = board;
                ordered.group = name;
                ordered.type = type;
                ordered.sortName = label;
                ordered.label = pageName;
                ordered.extra = boardType;
                // Appended without a duplicate check, so two blocks bound to the same terminal
                // produce two entries.
                channelEntries.add(ordered);
            }

    //////////////////////////////////////////
    // Convert an image to a buffered image

    private BufferedImage toBufferedImage(Image image)
    {
        BufferedImage bufferedImage;
        // An image that is already a BufferedImage is returned as the same object, not a copy.
        if (image instanceof BufferedImage) {
            bufferedImage = (BufferedImage)image;
        }
        else {
            // Otherwise a new TYPE_INT_RGB image of the source's size is filled by drawing the
            // source at 0,0 with this panel as the image observer; that image type has no alpha
            // channel, so transparent areas of the source do not stay transparent.
            GraphicsEnvironment.getLocalGraphicsEnvironment();

            // Create an RGB buffered image of the same size
            bufferedImage = new BufferedImage(image.getWidth(this), image.getHeight(this), BufferedImage.TYPE_INT_RGB);

            // Copy image to buffered image
            Graphics2D g = bufferedImage.createGraphics();

            // Paint the image onto the buffered image
            g.drawImage(image, 0, 0, this);
            // Releases the graphics context made for the copy; the returned image keeps the drawn
            // pixels.
            g.dispose();
        }

        return bufferedImage;
    }

    /////////////////////////////////////////////////////////////////
    // Draw the upper board image and the relay labels

    private void drawTopSection(Graphics g, int viewId, Vector boardNames)
    {
        // Draws the upper board picture in the column for viewId and writes rotated names for
        // relay entries below it. Collections.sort reorders the caller's boardNames vector in
        // place.
        if (backgroundImage2.getWidth(this) > 0) bufferedImage = toBufferedImage(backgroundImage2);

        // Nothing is drawn while bufferedImage is still null, which happens only before any board
        // image has been converted.
        if (bufferedImage != null) {
            Graphics2D g1;
            // Sizes come from the converted image, which is the previous one if backgroundImage2
            // had no width yet.
            int backgroundImageWidth = bufferedImage.getWidth(this);
            int backgroundImageHeight = bufferedImage.getHeight(this);

            //Center each image horizontally in its view
            int backgroundImageLeft = (canvasSize.width * viewId) + ((canvasSize.width - backgroundImageWidth) / 2);
            // Example: canvas width 800, viewId 1 and image width 400 give a left of 800 + (800 -
            // 400) / 2 = 1000; a canvas height of 600 gives a top of 150.
            int backgroundImageTop = canvasSize.height / 4;

            //Draw background image for this board
            g.drawImage(bufferedImage, backgroundImageLeft, backgroundImageTop, this);

            //Set drawing parameters for text
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1 = (Graphics2D)g;
            g1.setFont(Resources.getFont(Resources.getString("S.p10Font")));
            AffineTransform orgAtf = g1.getTransform();

            //Sort the entries
            Collections.sort(boardNames);

            //Find right side of the board image
            topRow = backgroundImageLeft + backgroundImageWidth;
            // Metrics are taken after the font is set, so the measured name widths match the
            // S.p10Font font used to draw them.
            FontMetrics metrics = g.getFontMetrics();

            //This loop determines what else to draw within board
            for (int count = 0; count < boardNames.size(); count++) {
                OrderedName thisEntry = (OrderedName)boardNames.elementAt(count);
                // Relay entries are recognised by their sortName, the physical label set in
                // addPhysicalItem, starting with the PhysicalViewCanvas.Relay resource string.
                String spaceBetween = thisEntry.sortName;
                //****************************************************************************************************
                // This loop is used to draw the relay board
                //
                if (spaceBetween.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
                    // topRow is the image's right edge here, so the marker sits one third of the
                    // width in from it: width 300 at left 1000 gives x = 1200, and the text starts
                    // 5 px further right at 1205.
                    int left = topRow - (backgroundImageWidth / 3) + 5;
                    AffineTransform transform;
                    transform = g1.getTransform();

                    g.setColor(Color.blue);

                    //Create rotated transform to draw board name
                    String boardName = thisEntry.group;
                    AffineTransform origXform = g1.getTransform();
                    // Short tick running from 10 px inside the board's bottom edge to 7 px below
                    // it.
                    g1.drawLine(topRow - (backgroundImageWidth / 3), backgroundImageTop + backgroundImageHeight - 10, topRow - (backgroundImageWidth / 3), backgroundImageTop+backgroundImageHeight+7);

                    // Rotating by -90 degrees about the text anchor makes the name run upwards;
                    // anchored stringWidth + 10 below the board, it always ends 10 px under the
                    // bottom edge whatever its length. The position depends on the board image and
                    // name width, not on the relay number.
                    g1.rotate(-Math.PI / 2, left,backgroundImageTop+backgroundImageHeight + metrics.stringWidth(boardName) + 10);
                    g1.drawString(boardName,left,backgroundImageTop+backgroundImageHeight + metrics.stringWidth(boardName) + 10);
                    // Restores the unrotated transform so later strings and lines are not drawn
                    // rotated.
                    g1.setTransform(origXform);
                }
            }


            /*****************************************************************/
        }
    }

    /////////////////////////////////////////////////////////////////
    // Draw the lower board image, probe and relay wiring, terminal labels and module boards

    private void drawBoardDetails(Graphics g, int viewId, Vector vector,Vector vector1)
    {
        // Draws the lower board picture for viewId, then probe wiring, relay terminal captions,
        // relay wiring and module connectors. vector supplies probe and relay entries by sortName
        // and is sorted in place; vector1 supplies module boards by label.
        if (extraImage.getWidth(this) > 0) bufferedImage=toBufferedImage(extraImage);

        if (bufferedImage!=null) {
            Graphics2D g1;
            int backgroundImageWidth = bufferedImage.getWidth(this);
            int backgroundImageHeight = bufferedImage.getHeight(this);

            //Center each image horizontally in its view
            int backgroundImageLeft = (canvasSize.width * viewId) + ((canvasSize.width - backgroundImageWidth) / 2);
            // Same centering as drawTopSection, using extraImage or the image left over from the
            // previous conversion.
            int backgroundImageTop = canvasSize.height / 4;

            //Draw background image for this board
            g.drawImage(bufferedImage, backgroundImageLeft, backgroundImageTop, this);

            //Set drawing parameters for text
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1 = (Graphics2D)g;
            g1.setFont(Resources.getFont(Resources.getString("S.p10Font")));
            AffineTransform orgAtf = g1.getTransform();

            //Sort the entries
            Collections.sort(vector);

            // From here backgroundImageTop supplies the x coordinates and topRow, derived from the
            // image's left edge, supplies the y coordinates. Example: left 1000 gives topRow 1145.
            topRow = backgroundImageLeft + 145;
            FontMetrics metrics = g.getFontMetrics();

            //This loop determines what else to draw within board
            for (int count = 0; count < vector.size(); count++) {
                // Only probe entries are drawn in this pass; relay entries are drawn by the later
                // loop.
                OrderedName thisEntry = (OrderedName)vector.elementAt(count);
                String spaceBetween = thisEntry.sortName;
                //****************************************************************************************************
                // This loop is used to draw the Probe board
                //

                if (spaceBetween.startsWith(Resources.getString("common.Probe"))) {
                    String probeName = thisEntry.sortName;

                    //Get probe number
                    int initialIndex = thisEntry.sortName.lastIndexOf(" ") + 1;
                    // The probe number is the text after the last space in sortName; a label
                    // without a trailing integer makes new Integer throw NumberFormatException and
                    // ends the paint.
                    int probeNumber = new Integer(probeName.substring(initialIndex, thisEntry.sortName.length()));

                    // Example: probe 2 with topRow 1145 and top 150 gives probeDigit 1155; the
                    // wire starts at x 14, y 1264, runs right to x 65, up to y 1135 and right to x
                    // 40, and the name is drawn at x 43, y 1136.
                    int probeDigit = topRow + (5 * probeNumber);

                    AffineTransform transform;
                    transform = g1.getTransform();
                    // Each higher probe number moves the vertical run 3 px left and the bottom
                    // stub 5 px down, while the label row, topRow - 12n + 14, moves 12 px up, so
                    // probe wires nest inside one another.
                    g.drawLine(backgroundImageTop-130-3*probeNumber, probeDigit+109, backgroundImageTop-85, probeDigit+109);
                    g.drawLine(backgroundImageTop-130-3*probeNumber, probeDigit+109, backgroundImageTop-130-3*probeNumber, probeDigit-17*(probeNumber-1)-3);
                    g.drawLine(backgroundImageTop-130-3*probeNumber, probeDigit-17*(probeNumber-1)-3, backgroundImageTop-130+20, probeDigit-17*(probeNumber-1)-3);

                    // Draw the probe name

                    String BoardName=thisEntry.group;
                    g1.drawString(BoardName,backgroundImageTop-107,probeDigit-17*(probeNumber-1)-2);

                    g1.setTransform(transform);


            }
                /******************************************************************/
            }
            //*******************************************************************************************************
            // Draw the relay terminal labels

            topRow=topRow+60;
            // topRow moves 60 px down from the probe base for the terminal block; limitX keeps the
            // board top as the x base for the relay wiring below.
            limitX=backgroundImageTop;
            /***************************************************************/
            //Set drawing parameters for text
            g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
            g1 = (Graphics2D)g;

            orgAtf = g1.getTransform();

            // Terminal captions are read from PhysicalIOInfo resource strings.
            String NO=Resources.getString("PhysicalIOInfo.no");
            String Common=Resources.getString("PhysicalIOInfo.com");
            String NC=Resources.getString("PhysicalIOInfo.nc");
            String Live=Resources.getString("PhysicalIOInfo.Live");
            String Neutral=Resources.getString("PhysicalIOInfo.Neutral");
            String NCC=Resources.getString("PhysicalIOInfo.ncc");
            String Earth=Resources.getString("PhysicalIOInfo.Earth");

            //                             draw for column- no,com and nc                   draw column 1
            g1.drawString(NO, backgroundImageTop - 76, topRow + 132);
            // In each group NO and NC are drawn in S.Colorwhite, with COM and its leader line in
            // S.Color12 between them; the colour is switched back and forth so that only COM and
            // its line use S.Color12.
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1.drawLine(backgroundImageTop-83,topRow+135,backgroundImageTop-68+24,topRow+135);
            g1.drawString(Common, backgroundImageTop - 68 + 24, topRow + 137);
            g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
            g1.drawString(NC, backgroundImageTop - 76, topRow + 132 + 13);

            //                             draw for column- no,com and nc                   draw column 2
            g1.drawString(NO, backgroundImageTop - 76, topRow + 132 + 28);
            // The second group repeats the first 28 px lower; the third group sits 56 px lower.
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1.drawLine(backgroundImageTop-83,topRow+132+31,backgroundImageTop-68+24,topRow+132+31);
            g1.drawString(Common, backgroundImageTop - 68 + 24, topRow + 132 + 33);
            g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
            g1.drawString(NC, backgroundImageTop - 76, topRow + 132 + 13 + 28);

            //                             draw for column- no,com and nc                  draw colum 3
            g1.drawString(NO, backgroundImageTop - 76, topRow + 132 + 56);
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1.drawLine(backgroundImageTop-83,topRow+132+59,backgroundImageTop-68+24,topRow+132+59);
            g1.drawString(Common, backgroundImageTop - 68 + 24, topRow + 132 + 61);
            g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
            g1.drawString(NC, backgroundImageTop - 76, topRow + 132 + 13 + 55);

            //                                 draw for column- no,com and nc             draw live,neutral,ncc and earth
            g1.drawString(NO, backgroundImageTop - 76, topRow + 132 + 56+25);
            // The fourth group sits about 81 px below the first and is followed by the supply
            // captions Live, Neutral, NCC and Earth, all in S.Color12.
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1.drawLine(backgroundImageTop-83,topRow+132+56+28,backgroundImageTop-68+24,topRow+132+56+28);
            g1.drawString(Common, backgroundImageTop - 68 + 24, topRow + 132 + 56+30);
            g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
            g1.drawString(NC, backgroundImageTop - 76, topRow + 132 + 56+13 +26);
            g.setColor(Resources.getColor(Resources.getString("S.Color12")));
            g1.drawString(Live, backgroundImageTop - 76, topRow + 132 + 56+48);
            g1.drawString(Neutral,backgroundImageTop-126, topRow+132+13+55+42);
            g1.drawString(NCC, backgroundImageTop - 76, topRow + 158 + 56+38);
            g1.drawString(Earth, backgroundImageTop -118, topRow + 171+56+30);

            // Restores the transform saved at the start of the terminal captions.
            g1.setTransform(orgAtf);
            //*****************************************************************************************************************
            // This loop is used to draw the relay wiring

            for (int count = 0; count < vector.size(); count++) {
                // Second pass over the same sorted vector, now drawing a wire and a name for every
                // relay entry.
                OrderedName thisEntry = (OrderedName)vector.elementAt(count);
                String spaceBetween = thisEntry.sortName;
                if (spaceBetween.startsWith(Resources.getString("PhysicalViewCanvas.Relay"))) {
                    FontMetrics metrics1 = g.getFontMetrics();
                    String BoardName=thisEntry.group;
                    String relayName = thisEntry.sortName;
                    //Get relay number

                    int initialIndex = thisEntry.sortName.lastIndexOf(" ") + 1;
                    // The relay number is parsed like the probe number, from the text after the
                    // last space, and fails the same way on a non-numeric tail.
                    int relayNumber = new Integer(relayName.substring(initialIndex, thisEntry.sortName.length()));

                    // Relays are spaced 26 px apart in y, measured from the terminal-block topRow.
                    int relayDigit = topRow + (26 * relayNumber);

                    AffineTransform transform;
                    transform = g1.getTransform();
                    // The wiring colour is set to blue and stays set after the loop until the
                    // module section resets it.
                    g.setColor(Color.blue);




                    // Example: relay 1 with topRow 1205 and limitX 150 gives a stub at y 1340 from
                    // x 52 to 65, a vertical run at x 52 up to y 1175, a top line to x 147 and the
                    // name at x 150, y 1177; relay 2 starts 26 px lower and 3 px further left and
                    // ends 8 px higher.
                    g.drawLine(limitX-95-(3*relayNumber), relayDigit+109, limitX-85, relayDigit+109);

                    g.drawLine(limitX-95-(3*relayNumber), relayDigit+109, limitX-95-(3*relayNumber), (topRow-4*((2*relayNumber))-22));

                    g.drawLine(limitX-95-(3*relayNumber), topRow-4*((2*relayNumber))-22, limitX-3, topRow-4*((2*relayNumber))-22);
                    g1.drawString(BoardName, limitX,topRow-3*((3*relayNumber))-19);

                    g1.setTransform(transform);

                }

            }






            /******************************************************************/
            topRow=282;
            // The module section uses absolute coordinates: topRow restarts at 282 and nothing
            // below adds the view column offset.
            limitX=backgroundImageTop;
            //*******************************************************************************************************
            // This loop is used to draw the module board

            //Set drawing parameters for text

            g.setColor(Resources.getColor(Resources.getString("S.Color12")));

            orgAtf = g1.getTransform();

            // vector1 is not sorted here, so entries are drawn in the caller's order; that order
            // matters because slot 1 reads topRow as left by any earlier slot 2 or 3 entry.
            for (int count1 = 0; count1 < vector1.size(); count1++) {
                OrderedName thisEntry1 = (OrderedName)vector1.get(count1);

                // Only entries whose label equals, ignoring case, one of eight module board
                // resource strings are drawn; any other label is skipped.
                if(!thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_4AO_BOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_4AI_BOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_4VO_BOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_4VI_BOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_2IN_2OUT_VBOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_12PROBE_BOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_3RELAY_BOARD"))
                    && !thisEntry1.label.equalsIgnoreCase(Resources.getString("S.IDS_PLANTINPUT_BOARD")))
                    continue;

                    // Draw the connector and label for the module in slot 1, 2 or 3
                    int step=30;
                    // The loop matches only rank 1, 2 or 3, so a module with any other board
                    // number draws nothing.
                    for (int i=1;i<4;i++)
                    {

                        if(thisEntry1.rank==i) {
                            if (i==1){
                                // Slot 1 at topRow 282: a line at y 280 from x 373 to 429, up to y
                                // 112, back left to x 390, with the label right-aligned to end at
                                // x 388 on baseline 115.
                                g1.drawLine(373, (topRow-2), (410+(i*9)+10), (topRow-2));
                                g1.drawLine( (410+(i*9)+10), (topRow-2), (410+(i*9)+10), (topRow-(i*20)-80-(i*70)));
                                g1.drawLine( (410+(i*9)+10), (topRow-(i*20)-80-(i*70)), (390), (topRow-(i*20)-80-(i*70)));
                            g1.drawString(thisEntry1.label, 388-metrics.stringWidth(thisEntry1.label), (topRow-(i*20)-77-(i*70)));
                            }
                            if (i==2){
                                // Slot 2 sets topRow to 342: a line at y 340 to x 438, up to y 82,
                                // label baseline 83; this value stays in topRow for later entries.
                                topRow=282+(i*step);
                            g1.drawLine(373, (topRow-2), (410+(i*9)+10), (topRow-2));
                            g1.drawLine( (410+(i*9)+10), (topRow-2), (410+(i*9)+10), (topRow-(i*30*i)-(i*70)));
                            g1.drawLine( (410+(i*9)+10), (topRow-(i*30*i)-(i*70)), (390), (topRow-(i*30*i)-(i*70)));
                            g1.drawString(thisEntry1.label, 388-metrics.stringWidth(thisEntry1.label), (topRow-(i*30*i)+1-(i*70)));
                            }
                            if (i==3){
                                step=40;
                                // Slot 3 sets topRow to 402: a line at y 400 to x 447, up to y 48,
                                // label baseline 49; this value also stays in topRow.
                                topRow=282+(i*40);
                                g1.drawLine(373, (topRow-2), (410+(i*9)+10), (topRow-2));
                                g1.drawLine( (410+(i*9)+10), (topRow-2), (410+(i*9)+10), (topRow-(16*i*i)-(i*70)));
                                g1.drawLine( (410+(i*9)+10), (topRow-(16*i*i)-(i*70)), (390), (topRow-(16*i*i)-(i*70)));
                                g1.drawString(thisEntry1.label, 388-metrics.stringWidth(thisEntry1.label), (topRow-(16*i*i)+1-(i*70)));
                            }
                        }
                    }



                }
            // Restores the transform saved before the module section.
            g1.setTransform(orgAtf);
        }
    }
}
