package Control;

import Control.blocks.CustomBlock;
import Control.blocks.DigitalInputSymbol;
import Control.blocks.DigitalOutputSymbol;
import Control.blocks.IO;
import Control.blocks.OutputSymbol;
import Control.blocks.InputSymbol;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

// Drawing surface of the editor: mouse dragging and movement over the diagram, the hover tooltip,
// the repaint bounds of moved blocks, wire removal and checkbox state changes.
public final class DrawingPane extends JPanel implements ActionListener, AdjustmentListener, ItemListener, KeyListener,
        MouseListener, MouseMotionListener, MouseWheelListener, Accessible {
    public ToolButton diagramModel;
    private Block selectedBlock;
    private int lastY;
    public Vector blocks;
    public int pageIndex;
    private Hashtable blockMap2;
    Vector selectedBlocks;
    private Vector blocks2;
    private Hashtable blockInstances;
    private Hashtable wireMap;
    Hashtable blockMap;
    private Rectangle selectionBounds;
    public static Point mousePoint = new Point();
    private Point dragStart2;
    private Dimension pageSize;
    public static int activeCount = 0;
    public static int maxBlockCount = 4000;
    int hoverIndex;
    private Dimension viewOffset;
    public double zoomFactor;
    boolean active;
    private boolean dragging;
    boolean cancelled;
    private IO activePort;
    private IO endPort;
    private Wire hoverWire;
    public String currentTool;
    private String blockMode;
    private JPopupMenu blockMenu;
    private Rectangle selectionBounds2;
    private Control.print.PrintUnits printer;
    private Point lastMousePoint;
    public DataPanel document;
    private int currentMode;
    FloatingTextPanel minusButton;
    private Block anchorBlock;
    private ZoomerPane zoomer;

    @Override
    public final void mouseDragged(MouseEvent event) {
        Point point = new Point(event.getPoint().x, event.getPoint().y);
        // The drag is handled only while cancelled is true; otherwise the event is ignored.
        if (!cancelled) {
            return;
        }
        // Blocks can only be edited while neither online nor in simulation
        if (!RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_ONLINE_MODE"))
                && !RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_MODE"))
                && !RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_PAUSE_MODE"))) {
            // Screen to diagram units: at zoom 2.0, pixel (300,200) becomes (150,100).
            Point scaledPoint = new Point((int) (point.getX() / zoomFactor), (int) (point.getY() / zoomFactor));
            // While a wire is being drawn from a port, only its loose end follows the mouse, and
            // no block is moved.
            if (activePort != null) {
                if (hoverWire != null) {
                    hoverWire.setAnchor(new DPoint(scaledPoint.x + viewOffset.width, scaledPoint.y + viewOffset.height));
                    repaint();
                }
                return;
            }
            if (selectedBlocks.size() > 0 && RDMControlEditor.getCurrentDocument().passwordInfo != null
                    && blockMode.equals(Resources.getString("S.IDS_PROGRAM_MODE"))
                    && RDMControlEditor.getCurrentDocument().passwordInfo.enabled) {
                unlockWithPassword();
            }
            for (int i = 0; i < selectedBlocks.size(); i++) {
                selectedBlocks.elementAt(i);
            }
            int size = selectedBlocks.size();
            if (currentTool.equals(Resources.getString("S.ID_SELECTION_TOOL")) && size == 0) {
                // Rubber-band selection rectangle between the drag start and the mouse
                if (selectedBlocks.size() <= 0 && cancelled) {
                    int left = Math.min((int) point.getX(), dragStart2.x);
                    int right = Math.max((int) point.getX(), dragStart2.x);
                    int top = Math.min((int) point.getY(), dragStart2.y);
                    int bottom = Math.max((int) point.getY(), dragStart2.y);
                    // This writes to the shared viewOffset, so the clamp to zero lasts beyond this
                    // drag.
                    if (viewOffset.height > 0) {
                        viewOffset.height = 0;
                    }
                    if (viewOffset.width > 0) {
                        viewOffset.width = 0;
                    }
                    // The view offset is added before dividing by the zoom. For example, left 100
                    // with offset -20 at zoom 2.0 gives (100 - 20) / 2 = 40.
                    int offsetLeft = left + viewOffset.width;
                    int offsetRight = right + viewOffset.width;
                    int offsetTop = top + viewOffset.height;
                    int offsetBottom = bottom + viewOffset.height;
                    int scaledLeft = (int) (offsetLeft / zoomFactor);
                    int scaledRight = (int) (offsetRight / zoomFactor);
                    int scaledTop = (int) (offsetTop / zoomFactor);
                    int scaledBottom = (int) (offsetBottom / zoomFactor);
                    // selectionBounds2 takes whatever RDMControlEditor's view bounds hold after
                    // this call, so the two statements must stay in this order.
                    Resources.scaleBounds(scaledLeft, scaledTop, Math.abs(scaledRight - scaledLeft),
                            Math.abs(scaledBottom - scaledTop));
                    selectionBounds2.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                            RDMControlEditor.iconSize, RDMControlEditor.gridX);
                }
                RDMControlEditor.getCurrentBlockTabs().validate();
                RDMControlEditor.getCurrentBlockTabs().repaint();
            }
            if (selectedBlocks.size() != 0) {
                // Remember each selected block's offset from the selection rectangle
                wireMap.clear();
                for (int i = 0; i < selectedBlocks.size(); i++) {
                    Block block = (Block) selectedBlocks.elementAt(i);
                    double offsetX = block.position.xCoord - selectionBounds2.x;
                    double offsetY = block.position.yCoord - selectionBounds2.y;
                    Point offset = new Point((int) offsetX, (int) offsetY);
                    wireMap.put(block, offset);
                }
                if (selectedBlocks.size() > 0) {
                    if (anchorBlock != null) {
                        Point anchorOffset = (Point) wireMap.get(anchorBlock);
                        scaledPoint.getX();
                        scaledPoint.getY();
                        int x;
                        int y;
                        if (anchorOffset != null) {
                            // At zoom 1.0, the page size is subtracted instead of the anchor
                            // block's offset.
                            if (zoomFactor != 1.0) {
                                x = (int) scaledPoint.getX() - anchorOffset.x;
                                y = (int) scaledPoint.getY() - anchorOffset.y;
                            } else {
                                x = (int) scaledPoint.getX() - pageSize.width;
                                y = (int) scaledPoint.getY() - pageSize.height;
                            }
                        } else {
                            x = (int) scaledPoint.getX();
                            y = (int) scaledPoint.getY();
                        }
                        selectionBounds2.x = x;
                        selectionBounds2.y = y;
                    } else {
                        int x = (int) scaledPoint.getX();
                        int y = (int) scaledPoint.getY();
                        selectionBounds2.x = x;
                        selectionBounds2.y = y;
                    }
                    // The rectangle never starts left of or above the page origin.
                    if (selectionBounds2.x < 0) {
                        selectionBounds2.x = 0;
                    }
                    if (selectionBounds2.y < 0) {
                        selectionBounds2.y = 0;
                    }
                }
                Block first = (Block) selectedBlocks.elementAt(0);
                DPoint oldPosition = first.position;
                // The grab offset is in screen pixels, so it is divided by the zoom. For example,
                // a grab at (20,10) with zoom 2.0 becomes (10,5), and a mouse at (150,100) in
                // diagram units then gives a target of (140,95). blockInstances must hold an entry
                // for the first selected block.
                Point grabOffset = (Point) blockInstances.get(first);
                Point scaledGrabOffset;
                (scaledGrabOffset = new Point()).x = (int) (grabOffset.x / zoomFactor);
                scaledGrabOffset.y = (int) (grabOffset.y / zoomFactor);
                DPoint target = new DPoint(scaledPoint.x - scaledGrabOffset.x, scaledPoint.y - scaledGrabOffset.y);
                // This call records the block's old bounds before it moves, and the call after the
                // move grows them to cover the new place. Swapping them would leave a trail of the
                // old drawing on screen.
                updateSelectionBounds(first, true);
                // The grab-based move applies only when both coordinates stay strictly positive.
                if (target.xCoord > 0.0 && target.yCoord > 0.0) {
                    first.setPosition(target);
                }
                // When a rubber-band rectangle exists, the position taken from it overrides the
                // grab-based target.
                if (selectionBounds2.width > 0 && selectionBounds2.height > 0) {
                    Point offset = (Point) wireMap.get(first);
                    first.setPosition(new DPoint(selectionBounds2.x + offset.x, selectionBounds2.y + offset.y));
                }
                updateSelectionBounds(first, false);
                DPoint newPosition = first.position;
                // Move the other selected blocks by the same amount as the first one
                for (int i = 1; i < selectedBlocks.size(); i++) {
                    Block block = (Block) selectedBlocks.elementAt(i);
                    DPoint position = block.position;
                    DPoint moved;
                    (moved = new DPoint(0.0, 0.0)).xCoord = position.xCoord + newPosition.xCoord - oldPosition.xCoord;
                    moved.yCoord = position.yCoord + newPosition.yCoord - oldPosition.yCoord;
                    block.setPosition(moved);
                    updateSelectionBounds(block, false);
                    if (selectionBounds2.width > 0 && selectionBounds2.height > 0) {
                        Point offset = (Point) wireMap.get(block);
                        block.setPosition(new DPoint(selectionBounds2.x + offset.x, selectionBounds2.y + offset.y));
                    }
                    updateSelectionBounds(block, false);
                }
                RDMControlEditor.getCurrentBlockTabs().repaint();
            }
            RDMControlEditor.getCurrentBlockTabs().repaint();
            return;
        }
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
        // Any mouse movement resets activeCount.
        activeCount = 0;
        mousePoint.x = event.getX();
        mousePoint.y = event.getY();
        Point locationOnScreen = event.getLocationOnScreen();
        if (RDMControlEditor.drawingPane.zoomFactor != 1.0 && RDMControlEditor.ready) {
            // Render an unzoomed view around the mouse into the magnifier
            ZoomerPane pane = this.zoomer;
            Point point = event.getPoint();
            int width = Math.round(300.0F);
            int height = Math.round(300.0F);
            // A fresh 300x300 ARGB image is created on every mouse move while zoomed.
            pane.image = new BufferedImage(width, height, 2);
            pane.graphics = pane.image.createGraphics();
            pane.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            pane.scale = RDMControlEditor.drawingPane.zoomFactor;
            AffineTransform transform = new AffineTransform();
            // This maps the mouse's unzoomed position to the image origin. For example, mouse
            // (400,200) at zoom 2.0 translates by (-200,-100).
            transform.translate(-(int) Math.round(point.x / pane.scale), -(int) Math.round(point.y / pane.scale));
            pane.graphics.setTransform(transform);
            // The drawing is painted at scale 1.0 so the magnifier shows the diagram at its normal
            // size.
            RDMControlEditor.drawingPane.paintDrawing(pane.graphics, 1.0);
            pane.graphics.dispose();
            // The magnifier sits 16 px right of and below the cursor, so it does not cover it.
            this.zoomer.window.setLocation(locationOnScreen.x + 16, locationOnScreen.y + 16);
            this.zoomer.repaint();
        }
        DPoint point = new DPoint((int) ((mousePoint.x + viewOffset.width) / zoomFactor),
                (int) ((mousePoint.y + viewOffset.height) / zoomFactor));
        Vector wires = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex,
                this.document.dataModel.filePath);
        // repaint is called once for each wire hit, not once overall.
        for (int i = 0; i < wires.size(); i++) {
            if (((Wire) wires.get(i)).hitTest(point)) {
                repaint();
            }
        }
        // Moving the mouse hides the tooltip; updateTooltip shows it again.
        if (minusButton.isVisible()) {
            minusButton.setVisible(false);
        }
    }

    public final boolean isActive() {
        if (active) {
            return true;
        }
        return false;
    }

    /**
     * The tooltip text is chosen by run mode. Online mode fetches the live I/O value over HTTP,
     * simulation reads simValues, and any other mode uses the I/O's own text. A block's
     * description replaces port text when both are found. A false argument clears endPort and
     * hides the tooltip.
     */
    public final void updateTooltip(boolean show) {
        if (show) {
            IO io = findPortAt(mousePoint);
            Block block = findBlockAt(mousePoint);
            if (io == null && block == null) {
                minusButton.setVisible(false);
                return;
            }
            if (io != null) {
                String text = io.text;
                Integer index = (Integer) RDMControlEditor.getCurrentDocument().ioIndexMap.get(io);
                if (RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_ONLINE_MODE"))
                        && index != null) {
                    // Only a port other than the one last shown, or a maxBlockCount of zero or
                    // less, triggers a new request. Hovering the same port repeatedly does not
                    // query the controller again.
                    if (endPort != io || maxBlockCount <= 0) {
                        // Ask the controller for the live value of this I/O
                        try {
                            int indexValue = index;
                            String path = helpPath() + "?PlcValue=" + hoverIndex + "&Index=" + indexValue;
                            if (RDMControlEditor.dialInMode) {
                                path = Resources.toDialUrl(path);
                            }
                            URL url;
                            // Standalone mode queries port 80 on the controller's address;
                            // otherwise the path is resolved against the codebase of
                            // RDMControlEditor.instance.
                            if (RDMControlEditor.standaloneMode) {
                                url = new URL("http", RDMControlEditor.getIpAddress(), 80, path);
                            } else {
                                url = new URL(RDMControlEditor.instance.getCodeBase(), path);
                            }
                            URLConnection connection = url.openConnection();
                            String contentType = connection.getContentType();
                            // Only an octet-stream reply is read, and other types show "---". A
                            // null content type throws here and ends in the catch below.
                            if (contentType.equalsIgnoreCase("application/octet-stream")) {
                                InputStream inputStream = connection.getInputStream();
                                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                                // Only the first line of the reply is used.
                                String value = reader.readLine();
                                if (io instanceof DigitalOutputSymbol || io instanceof DigitalInputSymbol) {
                                    // For digital symbols, a trimmed "0" or "1" is shown as Off or
                                    // On; any other text is shown as is.
                                    if ((value = value.trim()).equals("0")) {
                                        value = "Off";
                                    } else if (value.equals("1")) {
                                        value = "On";
                                    }
                                }
                                if (value != null) {
                                    minusButton.setText(value);
                                }
                                reader.close();
                                inputStream.close();
                            } else {
                                minusButton.setText("---");
                            }
                        } catch (Exception e) {
                            // Any failure in the request prints the trace and returns the editor
                            // to selection mode.
                            e.printStackTrace();
                            resetToSelectionMode();
                        }
                    }
                } else if (!RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_MODE"))
                        && !RDMControlEditor.getCurrentDocument().runMode.equals(Resources.getString("S.ID_SIM_PAUSE_MODE"))) {
                    minusButton.setText(text);
                } else {
                    int indexValue = index;
                    try {
                        // An index outside simValues is caught below, and the previous tooltip
                        // text stays.
                        double value = RDMControlEditor.getCurrentDocument().simValues[indexValue];
                        String valueText = String.valueOf(value);
                        if (io instanceof DigitalOutputSymbol || io instanceof DigitalInputSymbol) {
                            // Only exactly 0.0 and 1.0 become Off or On; 0.5 shows as "0.5".
                            if (value == 0.0) {
                                valueText = "Off";
                            } else if (value == 1.0) {
                                valueText = "On";
                            }
                        }
                        minusButton.setText(valueText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The tooltip is placed 10 px left of and 25 px above the cursor.
                minusButton.setAnchor(new Point(mousePoint.x - 10, mousePoint.y - 25));
                // The tooltip reappears only when the mouse has moved on both axes since it was
                // last shown. Going from (50,50) to (60,50) leaves it unchanged.
                if (Math.abs(mousePoint.x - lastMousePoint.x) != 0 && Math.abs(mousePoint.y - lastMousePoint.y) != 0) {
                    minusButton.setVisible(true);
                    minusButton.repaint();
                    lastMousePoint.x = mousePoint.x;
                    lastMousePoint.y = mousePoint.y;
                }
                // The last port shown is remembered to suppress repeat requests.
                endPort = io;
            }
            if (block != null) {
                String description;
                if (block instanceof CustomBlock) {
                    if ((description = ((CustomBlock) block).description) == null || description.length() == 0) {
                        description = Resources.getString("drawingPane.Custom_Block");
                    }
                } else {
                    description = block.getTypeString();
                }
                minusButton.setAnchor(new Point(mousePoint.x - 10, mousePoint.y - 25));
                minusButton.setText(description);
            }
            if (Math.abs(mousePoint.x - lastMousePoint.x) != 0 && Math.abs(mousePoint.y - lastMousePoint.y) != 0) {
                minusButton.setVisible(true);
                minusButton.repaint();
                lastMousePoint.x = mousePoint.x;
                lastMousePoint.y = mousePoint.y;
            }
            return;
        }
        if (!show) {
            endPort = null;
            minusButton.setVisible(false);
        }
    }

    // Grows the repaint area around a block, its selection and the blocks wired to it
    private boolean updateSelectionBounds(Block block, boolean initial) {
        Rectangle bounds = block.getBounds();
        if (initial) {
            Resources.scaleBounds(bounds.x - 10, bounds.y - 10, bounds.width + 20, bounds.height + 20);
            selectionBounds.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                    RDMControlEditor.iconSize, RDMControlEditor.gridX);
            return false;
        }
        int right = selectionBounds.x + selectionBounds.width;
        int bottom = selectionBounds.y + selectionBounds.height;
        int x = selectionBounds.x;
        int y = selectionBounds.y;
        int minX = Math.min(x, bounds.x - 40);
        int maxX = Math.max(right, bounds.x + bounds.width + 40);
        int minY = Math.min(y, bounds.y - 40);
        int maxY = Math.max(bottom, bounds.y + bounds.height + 40);
        if (selectionBounds2.width > 0 && selectionBounds2.height > 0) {
            minX = Math.min(minX, selectionBounds2.x - 40);
            maxX = Math.max(maxX, selectionBounds2.x + selectionBounds2.width + 40);
            minY = Math.min(minY, selectionBounds2.y - 40);
            maxY = Math.max(maxY, selectionBounds2.y + selectionBounds2.height + 40);
        }
        Vector inputs = block.inputs;
        for (int i = 0; i < inputs.size(); i++) {
            OutputSymbol pin = (OutputSymbol) inputs.elementAt(i);
            Wire wire;
            if ((wire = pin.connection) != null) {
                Rectangle other = wire.sourcePort.getBounds();
                minX = Math.min(minX, other.x - 40);
                maxX = Math.max(maxX, other.x + other.width + 40);
                minY = Math.min(minY, other.y - 40);
                maxY = Math.max(maxY, other.y + other.height + 40);
            }
        }
        Vector outputs = block.outputs;
        for (int i = 0; i < outputs.size(); i++) {
            InputSymbol pin = (InputSymbol) outputs.elementAt(i);
            Vector connections = pin.connections;
            for (int j = 0; j < connections.size(); j++) {
                Wire wire = (Wire) connections.elementAt(j);
                Rectangle other = wire.targetPort.getBounds();
                minX = Math.min(minX, other.x - 40);
                maxX = Math.max(maxX, other.x + other.width + 40);
                minY = Math.min(minY, other.y - 40);
                maxY = Math.max(maxY, other.y + other.height + 40);
            }
        }
        // For example, minX 100 with zoom 2.0 and viewOffset.width 30 gives a screen x of 170.
        DPoint origin = new DPoint(minX * zoomFactor - viewOffset.width, minY * zoomFactor - viewOffset.height);
        Dimension size = new Dimension((int) ((maxX - minX) * zoomFactor), (int) ((maxY - minY) * zoomFactor));
        Resources.scaleBounds((int) origin.xCoord, (int) origin.yCoord, size.width, size.height);
        selectionBounds.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
                RDMControlEditor.iconSize, RDMControlEditor.gridX);
        return false;
    }

    public final void addConnector(Wire wire) {
        Vector wires = RDMControlEditor.getCurrentDocument().findWiresByPageAndFile(this.pageIndex,
                this.document.dataModel.filePath);
        // The wire is removed from the document only if the same instance is in this page's wire
        // list; otherwise nothing changes.
        for (int i = 0; i < wires.size(); i++) {
            if ((Wire) wires.elementAt(i) == wire) {
                RDMControlEditor.getCurrentDocument().removeWire(this.pageIndex, this.document.dataModel.filePath,
                        wire);
            }
        }
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        JCheckBox source;
        if ((source = (JCheckBox) event.getSource()) instanceof JCheckBox) {
            source.isSelected();
            PageModel model = RDMControlEditor.getCurrentDocument();
            // The checkbox state becomes the document's showNames flag, and the block menu is
            // hidden before repainting.
            model.showNames = source.isSelected();
            blockMenu.setVisible(false);
            repaint();
        }
    }
}
