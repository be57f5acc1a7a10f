/*
 * Builds MercuryBlock instances for the editor in four ways: as a fresh palette block, from
 * images, from saved XML and from a binary record. fromImages stores its two images in static
 * fields, and the other creation paths pass those shared images to the MercuryBlock constructor,
 * so fromImages has to run first for those blocks to get non-null images. A fresh block whose
 * constructor leaves boardNum negative is given a board by checking the current document's
 * physical IO list and its display blocks.
 */
package Control.blocks.mercurydisplay;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.plantdisplay.PlantDisplayBlock;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import sjg.xml.Element;

final class MercuryBlockFactory extends BlockFactory2
{
    /**
     * Shared by every block the factory builds, together with secondaryImage; both stay null until
     * fromImages sets them.
     */
    private static Image image;
    private static Image secondaryImage;

    @Override
    public final Block createBlock() {
        final MercuryBlock mercuryBlock = new MercuryBlock(MercuryBlockFactory.image, MercuryBlockFactory.secondaryImage);
        // A non-negative boardNum from the constructor is kept as it is; otherwise boards 0 to 13
        // are tried in order, and if none is free, boardNum stays negative.
        if (mercuryBlock.boardNum < 0) {
            // take the first board that no other display block on a board with physical IO already uses
            for (int board = 0; board < 14; ++board) {
                boolean free = true;
                final Vector physicalIOs = RDMControlEditor.getCurrentDocument().physicalIOs;
                boolean hasIO = false;
                for (int i = 0; i < physicalIOs.size() && !hasIO; ++i) {
                    final PhysicalIOInfo physicalIOInfo;
                    if ((physicalIOInfo = (PhysicalIOInfo)physicalIOs.elementAt(i)) != null && physicalIOInfo.board == board) {
                        hasIO = true;
                    }
                }
                // A board with no physical IO counts as free at once, without looking at any
                // block; only boards that have IO are checked against existing display blocks.
                if (hasIO) {
                    final String intuitiveClass = "Control.blocks.intuitive.IntuitiveBlock";
                    final String plantDisplayClass = "Control.blocks.plantdisplay.PlantDisplayBlock";
                    final String humidistatClass = "Control.blocks.humidistat.HumidistatBlock";
                    final String humidistat2Class = "Control.blocks.humidistat_2.Humidistat_2_Block";
                    final String coldroomClass = "Control.blocks.coldroom.ColdroomBlock";
                    final String mercuryClass = "Control.blocks.mercurydisplay.MercuryBlock";
                    final String mercury2Class = "Control.blocks.mercury2display.Mercury2Block";
                    // Only blocks of the current document's file are checked, and classes are
                    // matched by exact name, so a subclass of one of these block types is not
                    // counted.
                    final Vector blocksByFile = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);
                    for (int i = 0; i < blocksByFile.size() && free; ++i) {
                        Block block;
                        if ((block = (Block)blocksByFile.elementAt(i)) != null) {
                            final String className = block.getClass().getName();
                            // An IntuitiveBlock is only tested when board is 0; on any other board
                            // it falls through the remaining name checks, none of which match it.
                            if (board == 0 && className.equals(intuitiveClass)) {
                                if (((IntuitiveBlock)block).boardNumber == board) {
                                    free = false;
                                }
                            }
                            else if (className.equals(plantDisplayClass)) {
                                if (((PlantDisplayBlock)block).boardNum == board) {
                                    free = false;
                                }
                            }
                            else if (className.equals(humidistatClass)) {
                                if (((HumidistatBlock)block).boardNum == board) {
                                    free = false;
                                }
                            }
                            else if (className.equals(humidistat2Class)) {
                                if (((Humidistat_2_Block)block).boardNum == board) {
                                    free = false;
                                }
                            }
                            else if (className.equals(coldroomClass)) {
                                if (((ColdroomBlock)block).boardNum == board) {
                                    free = false;
                                }
                            }
                            else if (className.equals(mercuryClass)) {
                                if (((MercuryBlock)block).boardNum == board) {
                                    free = false;
                                }
                            }
                            else if (className.equals(mercury2Class)) {
                                if (((Mercury2Block)block).boardNum == board) {
                                    free = false;
                                }
                            }
                        }
                    }
                }
                // For example, if boards 0 and 1 both have IO and a PlantDisplayBlock uses board
                // 0, board 0 is rejected and board 1 is taken; a board with no IO is taken even if
                // a display block already uses it.
                if (free) {
                    mercuryBlock.boardNum = board;
                    break;
                }
            }
        }
        return mercuryBlock;
    }

    @Override
    public final Block fromImages(final Image image, final Image image2) {
        // Cached for later createBlock, fromXml and fromBytes calls, which take no image
        // arguments.
        MercuryBlockFactory.image = image;
        MercuryBlockFactory.secondaryImage = image2;
        return new MercuryBlock(image, image2);
    }

    @Override
    public final Block fromXml(final Element element) {
        // Defaults when an element is absent: position (0,0), empty name, board 0 and no text
        // overrides.
        final DPoint point = new DPoint(0.0, 0.0);
        String contents = "";
        final String[] array;
        (array = new String[8])[0] = (array[0] = (array[1] = (array[2] = (array[3] = (array[4] = (array[5] = (array[6] = (array[7] = ""))))))));
        int numVal = 0;
        // With several layout elements, later x or y values overwrite earlier ones; a non-integer
        // value throws NumberFormatException.
        for (Enumeration layouts = element.elements("layout"); layouts.hasMoreElements(); ) {
            final Element layout = (Element)layouts.nextElement();
            if (layout.hasAttribute("x")) {
                point.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
            }
            if (layout.hasAttribute("y")) {
                point.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
            }
        }
        for (Enumeration parametersList = element.elements("parameters"); parametersList.hasMoreElements(); ) {
            final Element parameters = (Element)parametersList.nextElement();
            // Across all parameters elements, the last name and the last boardNum seen win.
            for (Enumeration names = parameters.elements("name"); names.hasMoreElements(); ) {
                contents = ((Element)names.nextElement()).getContents();
            }
            for (Enumeration boardNums = parameters.elements("boardNum"); boardNums.hasMoreElements(); ) {
                numVal = Integer.parseInt(((Element)boardNums.nextElement()).getContents());
            }
            // Each txt element puts its s attribute into slot n, so a txt with n=2 and s=Hi sets
            // slot 2 to Hi; a txt without n is skipped, and n has to be 0 to 7 to fit the array.
            for (Enumeration txts = parameters.elements("txt"); txts.hasMoreElements(); ) {
                int index = -1;
                String value = "";
                final Element txt;
                if ((txt = (Element)txts.nextElement()).hasAttribute("n")) {
                    index = Integer.parseInt(txt.getAttribute("n").getValue());
                }
                if (txt.hasAttribute("s")) {
                    value = txt.getAttribute("s").getValue();
                }
                if (index >= 0) {
                    array[index] = value;
                }
            }
        }
        final MercuryBlock mercuryBlock = new MercuryBlock(MercuryBlockFactory.image, MercuryBlockFactory.secondaryImage);
        mercuryBlock.setName(contents);
        mercuryBlock.setPosition(point);
        mercuryBlock.boardNum = numVal;
        // Only non-empty slots replace the block's texts, so a txt with an empty or missing s
        // keeps the text the constructor set.
        for (int i = 0; i < 8; ++i) {
            if (array[i].length() != 0) {
                mercuryBlock.texts[i] = array[i];
            }
        }
        return mercuryBlock;
    }

    @Override
    public final Block fromBytes(final byte[] array, final int offset) {
        Resources.readInt(array, offset + 4);
        // skip the two variable-length 16-bit sections to reach the position
        int pos = offset + 14 + 2 * Resources.readShort(array, offset + 10) + 2 * Resources.readShort(array, offset + 12);
        // Example: with offset 0 and the shorts 3 and 5 at offset+10 and offset+12, pos is 14 + 6
        // + 10 = 30, so x is read at 30 and y at 32.
        final int x = Resources.readShort(array, pos);
        pos += 2;
        final int y = Resources.readShort(array, pos);
        final DPoint position = new DPoint(x, y);
        final MercuryBlock mercuryBlock;
        (mercuryBlock = new MercuryBlock(MercuryBlockFactory.image, MercuryBlockFactory.secondaryImage)).setPosition(position);
        return mercuryBlock;
    }

    @Override
    public final int getKind() {
        return 58;
    }

    @Override
    public final String getName2() {
        // The display name is looked up in the resources under the S.IDS_MERCURYDISPLAY key.
        return Resources.getString("S.IDS_MERCURYDISPLAY");
    }
}
