/*
 * Implements a tag block for the control editor: a labelled box with exactly one terminal after
 * the first paint, either a wire source (an input tag) or a wire receiver (an output tag), whose
 * symbol subclass follows the signal type. The tag type and signal type are held as localized
 * strings. resolveTagType and resolveSignalType remember their resource keys while
 * RDMControlEditor.stopped is false, and re-localize them through those keys once it is true.
 * Terminal placement depends on the name's pixel width, so the replaceWith helpers need
 * fontMetrics, which paint refreshes on every call. Simulation, XML and binary export read the
 * single terminal from whichever list matches the tag type.
 */
package Control;

import Control.blocks.AnalogInputSymbol;
import Control.blocks.AnalogOutputSymbol;
import Control.blocks.DigitalInputSymbol;
import Control.blocks.DigitalOutputSymbol;
import Control.blocks.IO;
import Control.blocks.InputSymbol;
import Control.blocks.NeutralInputSymbol;
import Control.blocks.NeutralOutputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sjg.xml.Element;

/*
 The Tag Block reports 10x10 bounds at its position.
 */
public final class TagBlock extends Block {

    /**
     * Metrics of the font last set by paint, or of the 11-point font the byte constructor
     * measures. It stays null until one of them runs, and while null, intersects and containsPoint
     * return false.
     */
    private FontMetrics fontMetrics;
    /**
     * Makes the first paint rebuild the terminal from the tag and signal types, because only then
     * are font metrics sure to exist for placing it.
     */
    private boolean firstDraw = true;
    /**
     * Localized display text of the signal kind (digital, analog or neutral). Every branch
     * compares it against the current Resources strings, so an unmatched value behaves as neutral
     * in most places.
     */
    public String signalType = Resources.getString("S.IDS_NEUTRAL");
    /**
     * Resource key matching signalType, recorded by resolveSignalType while the editor is not
     * stopped.
     */
    private String signalTypeKey = null;
    private String tagType = Resources.getString("S.IDS_INPUT");
    private String tagTypeKey = null;
    /**
     * Set by any setName call, including the one duplicate makes. Once true, setTagType no longer
     * replaces the name with the default label.
     */
    private boolean nameEdited = false;
    /**
     * Value readValues writes into the data frame for an input tag. It is saved to and loaded from
     * XML.
     */
    double simValue = 0;

    public TagBlock() {
        blockType = 47;
        typeName = Resources.getString("S.IDS_TAG");
        name = Resources.getString("S.IDS_INPUT");
        // A new block gets one neutral terminal in each list. The first paint trims this to the
        // single terminal the tag type calls for.
        if (inputs.size() == 0) {
            NeutralOutputSymbol tempInput = new NeutralOutputSymbol(new DPoint(0, 0), Resources.getString("TagBlockDialog.Input"), this);
            inputs.addElement(tempInput);
        }
        if (outputs.size() == 0) {
            NeutralInputSymbol tempOutput = new NeutralInputSymbol(new DPoint(0, 0), Resources.getString("TagBlockDialog.Output"), this);
            outputs.addElement(tempOutput);
        }
        // The size checks inside initDefaults see the lists already filled, so no second pair of
        // terminals is added.
        initDefaults();
    }

    /**
     * Builds a block from saved XML: defaults first, then parameters and layout. The name is
     * assigned directly rather than through setName, so nameEdited stays false.
     */
    public TagBlock(Element e) {
        initDefaults();
        //read parameters
        Enumeration nodes = e.elements("parameters");
        while (nodes.hasMoreElements()) {
            Element node = (Element) nodes.nextElement();
            Enumeration children = node.elements("name");
            while (children.hasMoreElements()) {
                name = ((Element) children.nextElement()).getContents();
            }
            children = node.elements("simValue");
            while (children.hasMoreElements()) {
                Element child = (Element) children.nextElement();
                // A simValue that fails to parse is skipped, leaving the previous value (0 by
                // default) in place.
                double temp = 0.0;
                try {
                    temp = (new Double(child.getContents())).doubleValue();
                    simValue = temp;
                } catch (Exception ex) {
                }
            }
            children = node.elements("signalType");
            while (children.hasMoreElements()) {
                signalType = ((Element) children.nextElement()).getContents();
                // Saved files hold default-language text. Matching values are mapped to the
                // current language, and any other text is kept exactly as read.
                if (signalType.equals(Resources.getDefaultString("S.IDS_DIGITAL")) == true) {
                    signalType = Resources.getString("S.IDS_DIGITAL");
                }
                if (signalType.equals(Resources.getDefaultString("S.IDS_ANALOG")) == true) {
                    signalType = Resources.getString("S.IDS_ANALOG");
                }
                if (signalType.equals(Resources.getDefaultString("S.IDS_NEUTRAL")) == true) {
                    signalType = Resources.getString("S.IDS_NEUTRAL");
                }
            }
            children = node.elements("tagType");
            while (children.hasMoreElements()) {
                tagType = ((Element) children.nextElement()).getContents();
                if (tagType.equals(Resources.getDefaultString("S.IDS_OUTPUT")) == true) {
                    tagType = Resources.getString("S.IDS_OUTPUT");
                }
                if (tagType.equals(Resources.getDefaultString("S.IDS_INPUT")) == true) {
                    tagType = Resources.getString("S.IDS_INPUT");
                }
            }
        }
        // Layout attributes that are absent leave that coordinate at 0. Present ones must parse as
        // integers.
        DPoint point = new DPoint(0, 0);
        nodes = e.elements("layout");
        while (nodes.hasMoreElements()) {
            Element node = (Element) nodes.nextElement();
            if (node.hasAttribute("x") == true) {
                point.xCoord = Integer.parseInt(node.getAttribute("x").getValue());
            }
            if (node.hasAttribute("y") == true) {
                point.yCoord = Integer.parseInt(node.getAttribute("y").getValue());
            }
        }
        setPosition(point);
    }

    /**
     * Sets up a block with fixed English terminal labels. It measures an 11-point SansSerif font
     * on a 2x2 offscreen image, so hit testing and terminal placement work before the first paint.
     */
    public TagBlock(byte BlockType) {
        blockType = 47;
        typeName = Resources.getString("S.IDS_TAG");
        name = Resources.getString("S.IDS_INPUT");
        if (inputs.size() == 0) {
            NeutralOutputSymbol tempInput = new NeutralOutputSymbol(new DPoint(0, 0), "Input", this);
            inputs.addElement(tempInput);
        }
        if (outputs.size() == 0) {
            NeutralInputSymbol tempOutput = new NeutralInputSymbol(new DPoint(0, 0), "Output", this);
            outputs.addElement(tempOutput);
        }
        if (fontMetrics == null) {
            BufferedImage bimage = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = bimage.createGraphics();
            g2d.setFont(new Font("SansSerif", Font.PLAIN, 11));
            fontMetrics = g2d.getFontMetrics();
        }
        imageObserver = RDMControlEditor.drawingPane;
    }

    @Override
    public final String getDisplayName() {
        // Returns the input label whatever the tag type.
        return Resources.getString("S.IDS_INPUT");
    }

    /**
     * Shared setup. Terminals are added only to empty lists, so calling it after the lists are
     * filled adds nothing.
     */
    private void initDefaults() {
        blockType = 47;
        typeName = Resources.getString("S.IDS_TAG");
        name = Resources.getString("S.IDS_INPUT");
        if (inputs.size() == 0) {
            NeutralOutputSymbol tempInput = new NeutralOutputSymbol(new DPoint(0, 0), Resources.getString("TagBlockDialog.Input"), this);
            inputs.addElement(tempInput);
        }
        if (outputs.size() == 0) {
            NeutralInputSymbol tempOutput = new NeutralInputSymbol(new DPoint(0, 0), Resources.getString("TagBlockDialog.Output"), this);
            outputs.addElement(tempOutput);
        }
        imageObserver = RDMControlEditor.drawingPane;
    }

    @Override
    public final Block duplicate() {
        TagBlock tagBlock = new TagBlock();
        tagBlock.setPosition(position);
        tagBlock.imageObserver = imageObserver;
        tagBlock.setName(name);
        tagBlock.simValue = simValue;
        tagBlock.signalType = resolveSignalType();
        tagBlock.setTagType(resolveTagType());
        return tagBlock;
    }

    @Override
    public final boolean setName(String newName) {
        nameEdited = true;
        return super.setName(newName);
    }

    @Override
    public final Rectangle getBounds() {
        // Reports a fixed 10x10 box at the unscaled position, independent of the drawn label
        // width.
        return new Rectangle((int) position.xCoord, (int) position.yCoord, 10, 10);
    }

    @Override
    public final void readValues(Hashtable symbolRef, double[] dataFrame) {
        // Only an input tag has exactly one element in outputs after the first paint. Its symbol
        // must have an index in symbolRef, and simValue is written there; output tags write
        // nothing.
        if (outputs.size() == 1) {
            dataFrame[((Integer) symbolRef.get((InputSymbol) outputs.elementAt(0))).intValue()] = simValue;
        }
    }

    @Override
    public final String getTypeString() {
        return Resources.getString("S.IDS_TAG");
    }//end getTypeString

    public final String resolveSignalType() {
        //remember the resource key of the current value, or look it up again once stopped
        if (!RDMControlEditor.stopped) {
            if (signalType.equals(Resources.getString("S.IDS_DIGITAL")) == true) {
                signalTypeKey = "S.IDS_DIGITAL";
            }
            if (signalType.equals(Resources.getString("S.IDS_ANALOG")) == true) {
                signalTypeKey = "S.IDS_ANALOG";
            }
            if (signalType.equals(Resources.getString("S.IDS_NEUTRAL")) == true) {
                signalTypeKey = "S.IDS_NEUTRAL";
            }
        }
        if (RDMControlEditor.stopped) {
            return Resources.getString(signalTypeKey);
        } else {
            return signalType;
        }
    }

    /**
     * Changes the tag type and rebuilds the terminal if the type differs. It returns false without
     * changing anything when the current terminal is wired: the receiver's single connection is
     * set, or the source has any connections.
     */
    public final boolean setTagType(String newType) {
        if (inputs.size() == 1) {
            OutputSymbol output = (OutputSymbol) inputs.elementAt(0);
            if (output.connection != null) {
                return false;
            }
        } else if (outputs.size() == 1) {
            InputSymbol input = (InputSymbol) outputs.elementAt(0);
            if (input.connections.size() > 0) {
                return false;
            }
        }
        //do assignment
        String tagTypeOld = resolveTagType();
        tagType = newType;
        if (tagTypeOld.equals(tagType) == false) {
            // Any type other than the input label is treated as output here, and any signal type
            // other than analog or digital gets a neutral terminal.
            if (tagType.equals(Resources.getString("S.IDS_INPUT")) == true) {
                if (signalType.equals(Resources.getString("S.IDS_ANALOG")) == true) {
                    replaceWithAnalogInput(Resources.getString("TagBlockDialog.Output"));
                } else if (signalType.equals(Resources.getString("S.IDS_DIGITAL")) == true) {
                    replaceWithDigitalInput(Resources.getString("TagBlockDialog.Output"));
                } else {
                    replaceWithNeutralInput(Resources.getString("TagBlockDialog.Output"));
                }
            } else {
                if (signalType.equals(Resources.getString("S.IDS_ANALOG")) == true) {
                    replaceWithAnalogOutput(Resources.getString("TagBlockDialog.Input"));
                } else if (signalType.equals(Resources.getString("S.IDS_DIGITAL")) == true) {
                    replaceWithDigitalOutput(Resources.getString("TagBlockDialog.Input"));
                } else {
                    replaceWithNeutralOutput(Resources.getString("TagBlockDialog.Input"));
                }
            }
        }
        // An unedited name follows the type: output tags take the output dialog label and input
        // tags the input label.
        if (tagType.equals(Resources.getString("S.IDS_OUTPUT")) == true && nameEdited == false) {
            name = Resources.getString("TagBlockDialog.Output");
        } else if (tagType.equals(Resources.getString("S.IDS_INPUT")) == true && nameEdited == false) {
            name = Resources.getString("TagBlockDialog.Input");
        }
        return true;
    }

    public final String resolveTagType() {
        //remember the resource key of the current value, or look it up again once stopped
        if (!RDMControlEditor.stopped) {
            if (tagType.equals(Resources.getString("S.IDS_OUTPUT")) == true) {
                tagTypeKey = "S.IDS_OUTPUT";
            }
            if (tagType.equals(Resources.getString("S.IDS_INPUT")) == true) {
                tagTypeKey = "S.IDS_INPUT";
            }
        }
        if (RDMControlEditor.stopped) {
            return Resources.getString(tagTypeKey);
        } else {
            return tagType;
        }
    }

    /**
     * Rebuilds or repositions the terminal for the current types. When the name width changes, an
     * existing matching input-side terminal is moved to width + 9. Unknown tag or signal strings
     * leave the terminal untouched.
     */
    public final void updateLayout() {
        if (resolveTagType().equals(Resources.getString("S.IDS_INPUT")) == true) {
            if (signalType.equals(Resources.getString("S.IDS_ANALOG")) == true) {
                replaceWithAnalogInput(Resources.getString("TagBlockDialog.Output"));
            } else if (signalType.equals(Resources.getString("S.IDS_DIGITAL")) == true) {
                replaceWithDigitalInput(Resources.getString("TagBlockDialog.Output"));
            } else if (signalType.equals(Resources.getString("S.IDS_NEUTRAL")) == true) {
                replaceWithNeutralInput(Resources.getString("TagBlockDialog.Output"));
            }
        } else if (resolveTagType().equals(Resources.getString("S.IDS_OUTPUT")) == true) {
            if (signalType.equals(Resources.getString("S.IDS_ANALOG")) == true) {
                replaceWithAnalogOutput(Resources.getString("TagBlockDialog.Input"));
            } else if (signalType.equals(Resources.getString("S.IDS_DIGITAL")) == true) {
                replaceWithDigitalOutput(Resources.getString("TagBlockDialog.Input"));
            } else if (signalType.equals(Resources.getString("S.IDS_NEUTRAL")) == true) {
                replaceWithNeutralOutput(Resources.getString("TagBlockDialog.Input"));
            }
        }
    }

    @Override
    public final boolean intersects(Rectangle r, double scaleFactor) {
        if (fontMetrics != null) {
            int startX = 0;
            int startY = 0;
            int extentX = (int) (fontMetrics.stringWidth(name) / scaleFactor);
            int extentY = (int) (fontMetrics.getHeight() / scaleFactor);

            Point p1 = new Point();
            p1.x = (int) position.xCoord;
            p1.y = (int) position.yCoord;

            Point p = new Point(p1.x + startX, p1.y + startY);
            if (r.contains(p)) {
                return true;
            }
            p = new Point(p1.x + startX + extentX, p1.y + startY);
            if (r.contains(p)) {
                return true;
            }
            p = new Point(p1.x + startX, p1.y + startY + extentY);
            if (r.contains(p)) {
                return true;
            }
            p = new Point(p1.x + startX + extentX, p1.y + startY + extentY);
            if (r.contains(p)) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public final boolean containsPoint(DPoint dp, double scaleFactor) {
        // Tests a point in scaled coordinates. Metrics come from the last paint at the scaled
        // font, so the width is not scaled again. Example: position (100,50), scale 2, name width
        // 60, height 15 gives origin (200,100); x must lie strictly between 200 and 270 (width +
        // 10 for the terminal) and y strictly between 100 and 115.
        if (fontMetrics != null) {
            int extentX = fontMetrics.stringWidth(name);
            int extentY = fontMetrics.getHeight();
            DPoint origin = new DPoint(position.xCoord * scaleFactor, position.yCoord * scaleFactor);
            if (dp.xCoord > origin.xCoord && dp.xCoord < origin.xCoord + extentX + 10) {
                if (dp.yCoord > origin.yCoord && dp.yCoord < origin.yCoord + extentY) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Makes the single terminal an analog source at (name width + 9, 7), relative to the block. A
     * terminal already of that class is only repositioned. Otherwise both lists are cleared and
     * every wire of the old source is re-hooked to the new symbol, with the block attached as
     * port.
     */
    private void replaceWithAnalogInput(String name) {
        Vector wires = new Vector();
        if (outputs.size() == 1) {
            InputSymbol symb = (InputSymbol) outputs.elementAt(0);
            // The old connections vector is kept before the lists are cleared, so the wires
            // survive the swap.
            wires = symb.connections;
            if (symb instanceof AnalogInputSymbol) {
                int width = fontMetrics.stringWidth(this.name);
                int terminalHeight = fontMetrics.getHeight();
                symb.setPosition(new DPoint(width + 9, 7));
                return;
            }
        }
        int width = fontMetrics.stringWidth(this.name);
        AnalogInputSymbol analog = new AnalogInputSymbol(new DPoint(width + 9, 7), name, this);
        outputs.removeAllElements();
        inputs.removeAllElements();
        outputs.addElement(analog);
        for (int i = 0; i < wires.size(); i++) {
            Wire temp = (Wire) wires.elementAt(i);
            analog.addConnection(temp);
            temp.source = analog;
            temp.attachPort(this);
        }
    }

    /**
     * Digital counterpart of replaceWithAnalogInput. A new terminal is built only when fontMetrics
     * is set; otherwise the old one stays.
     */
    private void replaceWithDigitalInput(String name) {
        Vector wires = new Vector();
        if (outputs.size() == 1) {
            InputSymbol symb = (InputSymbol) outputs.elementAt(0);
            wires = symb.connections;
            if (symb instanceof DigitalInputSymbol) {
                int width = fontMetrics.stringWidth(this.name);
                int terminalHeight = fontMetrics.getHeight();
                symb.setPosition(new DPoint(width + 9, 7));
                return;
            }
        }
        if (fontMetrics != null) {
            int width = fontMetrics.stringWidth(this.name);
            int terminalHeight = fontMetrics.getHeight();
            DigitalInputSymbol digital = new DigitalInputSymbol(new DPoint(width + 9, 7), name, this);
            outputs.removeAllElements();
            inputs.removeAllElements();
            outputs.addElement(digital);
            if (wires != null) {
                for (int i = 0; i < wires.size(); i++) {
                    Wire temp = (Wire) wires.elementAt(i);
                    digital.addConnection(temp);
                    temp.source = digital;
                    temp.attachPort(this);
                }
            }
        }
    }

    /**
     * Makes the single terminal an analog receiver at (-7, 7), to the left of the box. Its one
     * incoming wire, if any, is moved over by setting the wire's target and targetPort.
     */
    private void replaceWithAnalogOutput(String name) {
        Wire wire = null;
        if (inputs.size() == 1) {
            OutputSymbol symb = (OutputSymbol) inputs.elementAt(0);
            wire = symb.connection;
            if (symb instanceof AnalogOutputSymbol) {
                symb.setPosition(new DPoint(-7, 7));
                return;
            }
        }
        if (fontMetrics != null) {
            int width = fontMetrics.stringWidth(this.name);
            OutputSymbol analog = new AnalogOutputSymbol(new DPoint(-7, 7), name, this);
            inputs.removeAllElements();
            outputs.removeAllElements();
            inputs.addElement(analog);
            if (wire != null) {
                ((AnalogOutputSymbol) analog).connection = wire;
                wire.targetPort = this;
                wire.target = ((AnalogOutputSymbol) analog);
            }
        }
    }

    /**
     * Digital counterpart of replaceWithAnalogOutput. It does not depend on font metrics, since
     * the position is fixed.
     */
    private void replaceWithDigitalOutput(String name) {
        Wire wire = null;
        if (inputs.size() == 1) {
            OutputSymbol symb = (OutputSymbol) inputs.elementAt(0);
            wire = symb.connection;
            if (symb instanceof DigitalOutputSymbol) {
                symb.setPosition(new DPoint(-7, 7));
                return;
            }
        }
        OutputSymbol analog = new DigitalOutputSymbol(new DPoint(-7, 7), name, this);
        inputs.removeAllElements();
        outputs.removeAllElements();
        inputs.addElement(analog);
        if (wire != null) {
            ((DigitalOutputSymbol) analog).connection = wire;
            wire.targetPort = this;
            wire.target = ((DigitalOutputSymbol) analog);
        }
    }

    /**
     * Neutral counterpart of replaceWithAnalogOutput, keeping the single incoming wire.
     */
    private void replaceWithNeutralOutput(String name) {
        Wire wire = null;
        if (inputs.size() == 1) {
            OutputSymbol symb = (OutputSymbol) inputs.elementAt(0);
            wire = symb.connection;
            if (symb instanceof NeutralOutputSymbol) {
                symb.setPosition(new DPoint(-7, 7));
                return;
            }
        }
        OutputSymbol neutral = new NeutralOutputSymbol(new DPoint(-7, 7), name, this);
        inputs.removeAllElements();
        outputs.removeAllElements();
        inputs.addElement(neutral);
        if (wire != null) {
            ((NeutralOutputSymbol) neutral).connection = wire;
            wire.targetPort = this;
            wire.target = ((NeutralOutputSymbol) neutral);
        }
    }

    /**
     * Neutral input rebuild. Nothing happens at all while fontMetrics is null, not even a
     * reposition.
     */
    private void replaceWithNeutralInput(String name) {
        if (fontMetrics != null) {
            int width = 0;
            if (outputs.size() == 1) {
                InputSymbol symb = (InputSymbol) outputs.elementAt(0);
                if (symb instanceof NeutralInputSymbol) {
                    width = fontMetrics.stringWidth(this.name);
                    int terminalHeight = fontMetrics.getHeight();
                    symb.setPosition(new DPoint(width + 9, 7));
                    return;
                }
            }
            width = fontMetrics.stringWidth(this.name);
            int terminalHeight = fontMetrics.getHeight();
            DPoint position = new DPoint(width + 9, 7);
            NeutralInputSymbol neutralInputSymbol = new NeutralInputSymbol(position, name, this);
            Vector wires = new Vector();
            if (outputs.size() == 1) {
                InputSymbol symb = (InputSymbol) outputs.elementAt(0);
                wires = symb.connections;
            }
            outputs.removeAllElements();
            inputs.removeAllElements();
            outputs.addElement(neutralInputSymbol);
            if (wires.size() > 0) {
                for (int i = 0; i < wires.size(); i++) {
                    Wire temp = (Wire) wires.elementAt(i);
                    neutralInputSymbol.addConnection(temp);
                    temp.attachPort(this);
                    temp.source = neutralInputSymbol;
                }
            }
        }
    }

    @Override
    public final void paint(Graphics g, double scaleFactor) {
        int fontsize = (int) (11 * scaleFactor);
        g.setFont(new Font("SansSerif", Font.PLAIN, fontsize));
        fontMetrics = g.getFontMetrics();
        int terminalHeight;
        if (firstDraw == true) {
            int width = fontMetrics.stringWidth(name);
            terminalHeight = fontMetrics.getHeight();
            firstDraw = false;
            if (resolveTagType().equals(Resources.getString("S.IDS_INPUT")) == true) {
                // The opposite list is emptied first because the replace helpers return early when
                // the terminal already has the right class. Without this, the default block would
                // keep both terminals.
                inputs.removeAllElements();
                if (signalType.equals(Resources.getString("S.IDS_DIGITAL")) == true) {
                    replaceWithDigitalInput(Resources.getString("TagBlockDialog.Output"));
                } else if (signalType.equals(Resources.getString("S.IDS_ANALOG")) == true) {
                    replaceWithAnalogInput(Resources.getString("TagBlockDialog.Output"));
                } else {
                    replaceWithNeutralInput(Resources.getString("TagBlockDialog.Output"));
                }
            } else if (resolveTagType().equals(Resources.getString("S.IDS_OUTPUT")) == true) {
                outputs.removeAllElements();
                if (signalType.equals(Resources.getString("S.IDS_DIGITAL")) == true) {
                    replaceWithDigitalOutput(Resources.getString("TagBlockDialog.Input"));
                } else if (signalType.equals(Resources.getString("S.IDS_ANALOG")) == true) {
                    replaceWithAnalogOutput(Resources.getString("TagBlockDialog.Input"));
                } else {
                    replaceWithNeutralOutput(Resources.getString("TagBlockDialog.Input"));
                }
            }
        }
        int width = fontMetrics.stringWidth(name);
        terminalHeight = fontMetrics.getHeight();
        // Half the text height sets the end cap. Example: height 15 gives radius 7 and a 14-pixel
        // circle.
        int radius = (int) (terminalHeight / 2);
        DPoint origin = new DPoint(position.xCoord * scaleFactor, position.yCoord * scaleFactor);
        if (resolveTagType().equals(Resources.getString("S.IDS_INPUT")) == true) {
            g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
            g.drawRect((int) origin.xCoord, (int) origin.yCoord, width + 4, terminalHeight);
            g.setColor(Resources.fillColor);
            // Input tags get the round cap at the right end of the box. The fill rectangle that
            // follows paints over the cap's inner half and the box interior, leaving a box with a
            // rounded end.
            g.fillOval((int) origin.xCoord - radius + width + 2, (int) origin.yCoord, radius * 2, radius * 2);
            g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
            g.drawOval((int) origin.xCoord - radius + width + 1, (int) origin.yCoord, radius * 2, radius * 2);
            g.setColor(Resources.fillColor);
            g.fillRect((int) origin.xCoord + 1, (int) origin.yCoord + 1, width + 3, terminalHeight - 1);
        } else if (resolveTagType().equals(Resources.getString("S.IDS_OUTPUT")) == true) {
            g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
            g.drawRect((int) origin.xCoord, (int) origin.yCoord, width + 4, terminalHeight);
            g.setColor(Resources.fillColor);
            // Output tags get the round cap at the left edge instead.
            g.fillOval((int) origin.xCoord - radius, (int) origin.yCoord, radius * 2, radius * 2);
            g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
            g.drawOval((int) origin.xCoord - radius, (int) origin.yCoord, radius * 2, radius * 2);
            g.setColor(Resources.fillColor);
            g.fillRect((int) origin.xCoord, (int) origin.yCoord + 1, width + 4, terminalHeight - 1);
        }
        g.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        // Text starts 2 pixels in, with its baseline 2 pixels above the box bottom.
        g.drawString(name, (int) (origin.xCoord) + 2, (int) (origin.yCoord) + terminalHeight - 2);

        if (outputs.size() == 1) {
            // Terminal positions are block-relative, so the origin is shifted for the symbol and
            // shifted back afterward so later drawing is not offset.
            g.translate((int) origin.xCoord, (int) origin.yCoord);
            InputSymbol s = (InputSymbol) outputs.elementAt(0);
            s.draw(g, scaleFactor);
            g.translate(-(int) origin.xCoord, -(int) origin.yCoord);
        } else if (inputs.size() == 1) {
            g.translate((int) origin.xCoord, (int) origin.yCoord);
            OutputSymbol s = (OutputSymbol) inputs.elementAt(0);
            s.draw(g, scaleFactor);
            g.translate(-(int) origin.xCoord, -(int) origin.yCoord);
        }
    }

    @Override
    public final String toXml(Hashtable symbolRef) {
        StringBuffer buffer = new StringBuffer();
        // Only the connection list of the side the tag type uses is written. signalType is written
        // as the stored string, while tagType goes through resolveTagType.
        buffer.append(toBlockXml());
        //connections written depend on the tag type
        if (resolveTagType().equals(Resources.getString("S.IDS_OUTPUT")) == true) {
            buffer.append(inputsToXml(symbolRef));
        }
        if (resolveTagType().equals(Resources.getString("S.IDS_INPUT")) == true) {
            buffer.append(outputsToXml(symbolRef));
        }
        buffer.append("<parameters>\n");
        buffer.append("<name>" + Resources.escapeXml(name) + "</name>\n");
        buffer.append("<simValue>" + simValue + "</simValue>\n");
        buffer.append("<signalType>" + signalType + "</signalType>\n");
        buffer.append("<tagType>" + resolveTagType() + "</tagType>\n");
        buffer.append("</parameters>\n");
        buffer.append(toLayoutXml());
        buffer.append(connectionsToXml(symbolRef));
        return buffer.toString();
    }

    @Override
    public final int writeBinary(byte[] arr, int start, Hashtable symbolRef) {
        int mark = 0;
        int index = start;

        //write length of block binary data
        index = index + 2;
        mark = mark + 2;
        //write block type integer
        Resources.writeShort(arr, index, 47);
        index = index + 2;
        mark = mark + 2;
        //write block id integer
        Resources.writeInt(arr, index, 1073741824);
        index = index + 4;
        mark = mark + 4;
        //write sub type integer
        Resources.writeShort(arr, index, subType);
        index = index + 2;
        mark = mark + 2;
        //write number of input connections
        if (resolveTagType().equals(Resources.getString("S.IDS_OUTPUT")) == true) {
            Resources.writeShort(arr, index, inputs.size());
        } else {
            Resources.writeShort(arr, index, 0);
        }
        index = index + 2;
        mark = mark + 2;
        //write number of output connections
        if (resolveTagType().equals(Resources.getString("S.IDS_INPUT")) == true) {
            Resources.writeShort(arr, index, outputs.size());
        } else {
            Resources.writeShort(arr, index, 0);
        }
        index = index + 2;
        mark = mark + 2;
        //write link IDs
        //inputs
        if (resolveTagType().equals(Resources.getString("S.IDS_OUTPUT")) == true) {
            for (int i = 0; i < inputs.size(); i++) {
                // Each terminal must have an id in symbolRef, written as a 2-byte link id.
                int id = ((Integer) symbolRef.get((IO) inputs.elementAt(i))).intValue();
                Resources.writeShort(arr, index, id);
                index = index + 2;
                mark = mark + 2;
            }
        }
        //outputs
        if (resolveTagType().equals(Resources.getString("S.IDS_INPUT")) == true) {
            for (int i = 0; i < outputs.size(); i++) {
                int id = ((Integer) symbolRef.get((IO) outputs.elementAt(i))).intValue();
                Resources.writeShort(arr, index, id);
                index = index + 2;
                mark = mark + 2;
            }
        }
        //block specific data begins here
        //write size of block specific data
        Resources.writeShort(arr, index, 4 + name.length());
        index = index + 2;
        mark = mark + 2;
        //write size of name
        Resources.writeShort(arr, index, name.length());
        index = index + 2;
        mark = mark + 2;
        //write name string
        for (int i = 0; i < name.length(); i++) {
            // One byte per char, keeping only the low 8 bits of each character.
            arr[index + i] = (byte) name.charAt(i);
        }
        index = index + name.length();
        mark = mark + name.length();
        //write int flags
        int flags = 0;
        // Bit 1 marks an input tag, bit 2 analog and bit 4 digital; neutral sets neither signal
        // bit.
        if (resolveTagType().equals(Resources.getString("S.IDS_INPUT")) == true) {
            flags = flags | 1;
        }
        if (signalType.equals(Resources.getString("S.IDS_ANALOG")) == true) {
            flags = flags | 2;
        } else if (signalType.equals(Resources.getString("S.IDS_DIGITAL")) == true) {
            flags = flags | 4;
        }
        Resources.writeShort(arr, index, flags);
        index = index + 2;
        mark = mark + 2;
        //write layout info
        double x = 0;
        // On pages after the first, x is shifted by the offset the current document reports for
        // the previous page index.
        if (pageIndex > 0) {
            x = position.xCoord + RDMControlEditor.getCurrentDocument().pageOffset(pageIndex - 1);
        } else {
            x = position.xCoord;
        }
        //xcoord
        Resources.writeShort(arr, index, (int) x);
        index = index + 2;
        mark = mark + 2;
        //ycoord
        Resources.writeShort(arr, index, (int) position.yCoord);
        mark = mark + 2;
        //write block size
        Resources.writeShort(arr, start, mark);
        return mark;
    }

    @Override
    public final IO getIOAt(DPoint p) {
        for (int i = 0; i < inputs.size(); i++) {
            OutputSymbol temp = (OutputSymbol) inputs.elementAt(i);
            DPoint dp = new DPoint(p.xCoord - position.xCoord, p.yCoord - position.yCoord);
            if (temp.isHit(dp)) {
                return temp;
            }
        }
        for (int i = 0; i < outputs.size(); i++) {
            InputSymbol temp = (InputSymbol) outputs.elementAt(i);
            DPoint dp = new DPoint(p.xCoord - position.xCoord, p.yCoord - position.yCoord);
            if (temp.isHit(dp)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Stores the editing and simulation dialogs in the inherited dialog fields.
     */
    public final void setDialogs(TagBlockDialog dial, TagBlockSimDialog propDial) {
        dialog = dial;
        propertyDialog = propDial;
    }
}//end TagBlock
