/*
 * Builds plant display blocks for the editor in three ways: fresh from the palette, from an XML
 * element, and from a byte record. fromImages stores the two images in static fields, and every
 * later construction path passes those fields to the block, so it has to run before the others or
 * the blocks get null images. createBlock picks a board number by scanning boards 0 to 13 against
 * the current document's physical I/O list and its other display blocks. The XML path restores
 * name, position, board and up to eight texts, while the byte path restores only the position.
 */
package Control.blocks.plantdisplay;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.PageModel;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercurydisplay.MercuryBlock;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import sjg.xml.Element;

final class PlantDisplayBlockFactory extends BlockFactory2 {

    /**
     * Shared by every instance of this factory; set only by fromImages and null until it runs.
     */
    private static Image image;
    private static Image altImage;

    @Override
    public final int getKind() {
        return 48;
    }

    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_PLANTDISPLAY");
    }

    @Override
    public final Block createBlock() {
        PlantDisplayBlock plantBlock = new PlantDisplayBlock(image, altImage);
        // A negative boardNum means the new block has no board yet; any other value is kept
        // exactly as the constructor set it.
        if (plantBlock.boardNum < 0) {
            // picks the first board that no other display block already occupies
            for (int board = 0; board < 14; board++) {
                // free starts true for each board, so a board with no matching physical I/O entry
                // is taken at once, without looking at any blocks.
                boolean free = true;
                PageModel document = RDMControlEditor.getCurrentDocument();
                Vector physicalIOs = document.physicalIOs;
                boolean hasIO = false;
                // Stops at the first physical I/O entry wired to this board; null entries are
                // skipped.
                for (int n = 0; n < physicalIOs.size() && !hasIO; n++) {
                    PhysicalIOInfo info = (PhysicalIOInfo) physicalIOs.elementAt(n);
                    if (info != null) {
                        if (info.board == board) {
                            hasIO = true;
                        }
                    }
                }

                if (hasIO) {
                    String plantClass = "Control.blocks.plantdisplay.PlantDisplayBlock";
                    String humidistatClass = "Control.blocks.humidistat.HumidistatBlock";
                    String humidistat2Class = "Control.blocks.humidistat_2.Humidistat_2_Block";
                    String coldroomClass = "Control.blocks.coldroom.ColdroomBlock";
                    String mercuryClass = "Control.blocks.mercurydisplay.MercuryBlock";
                    String mercury2Class = "Control.blocks.mercury2display.Mercury2Block";
                    String intuitiveClass = "Control.blocks.intuitive.IntuitiveBlock";
                    PageModel searchDocument = RDMControlEditor.getCurrentDocument();
                    PageModel fileDocument = RDMControlEditor.getCurrentDocument();
                    // Blocks are matched by their exact class name, so a subclass of any of these
                    // types never marks a board as busy.
                    Vector blocks = searchDocument.findBlocksByFile(fileDocument.filePath);
                    // The scan ends as soon as one block claims the board.
                    for (int n = 0; n < blocks.size() && free; n++) {
                        Block other = (Block) blocks.elementAt(n);
                        if (other != null) {
                            // Intuitive blocks are checked only while testing board 0; on any
                            // other board they never stop the choice.
                            if (board == 0 && other.getClass().getName().equals(intuitiveClass)) {
                                IntuitiveBlock intuitiveBlock = (IntuitiveBlock) other;
                                if (intuitiveBlock.boardNumber == board) {
                                    free = false;
                                }
                            } else if (other.getClass().getName().equals(plantClass)) {
                                PlantDisplayBlock otherPlantBlock = (PlantDisplayBlock) other;
                                if (otherPlantBlock.boardNum == board) {
                                    free = false;
                                }
                            } else if (other.getClass().getName().equals(humidistatClass)) {
                                HumidistatBlock humidistatBlock = (HumidistatBlock) other;
                                if (humidistatBlock.boardNum == board) {
                                    free = false;
                                }
                            } else if (other.getClass().getName().equals(humidistat2Class)) {
                                Humidistat_2_Block humidistat2Block = (Humidistat_2_Block) other;
                                if (humidistat2Block.boardNum == board) {
                                    free = false;
                                }
                            } else if (other.getClass().getName().equals(coldroomClass)) {
                                ColdroomBlock coldroomBlock = (ColdroomBlock) other;
                                if (coldroomBlock.boardNum == board) {
                                    free = false;
                                }
                            } else if (other.getClass().getName().equals(mercuryClass)) {
                                MercuryBlock mercuryBlock = (MercuryBlock) other;
                                if (mercuryBlock.boardNum == board) {
                                    free = false;
                                }
                            } else if (other.getClass().getName().equals(mercury2Class)) {
                                Mercury2Block mercury2Block = (Mercury2Block) other;
                                if (mercury2Block.boardNum == board) {
                                    free = false;
                                }
                            }
                        }
                    }

                }
                // Example: boards 0 and 1 both have I/O and hold a humidistat and a plant display,
                // and board 2 has I/O but no display block, so the new block gets board 2.
                if (free) {
                    plantBlock.boardNum = board;
                    return plantBlock;
                }
            }

            // When all 14 boards are busy, the block keeps its negative board number.
            return plantBlock;
        } else {
            return plantBlock;
        }
    }

    @Override
    public final Block fromImages(Image image1, Image image2) {
        // Cached so that createBlock, fromXml and fromBytes build their blocks with the same two
        // images.
        image = image1;
        altImage = image2;
        return new PlantDisplayBlock(image1, image2);
    }

    @Override
    public final Block fromXml(Element element) {
        // Defaults used when the element lacks a value: position (0,0), an empty name, board 0 and
        // eight empty texts.
        DPoint point = new DPoint(0.0, 0.0);
        String name = "";
        String[] texts = new String[8];
        int boardNum = 0;
        for (int i = 0; i < 8; i++) {
            texts[i] = "";
        }

        // Repeated layout or parameters elements are all read in order, so the last value of each
        // attribute or child wins; x and y must be integer text or parseInt throws
        // NumberFormatException.
        Enumeration layouts = element.elements("layout");
        while (layouts.hasMoreElements()) {
            Element layout = (Element) layouts.nextElement();
            if (layout.hasAttribute("x")) {
                point.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
            }
            if (layout.hasAttribute("y")) {
                point.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
            }
        }

        Enumeration parametersList = element.elements("parameters");
        while (parametersList.hasMoreElements()) {
            Element parameters = (Element) parametersList.nextElement();
            Enumeration names = parameters.elements("name");
            while (names.hasMoreElements()) {
                Element nameElement = (Element) names.nextElement();
                name = nameElement.getContents();
            }
            Enumeration boards = parameters.elements("boardNum");
            while (boards.hasMoreElements()) {
                Element boardElement = (Element) boards.nextElement();
                boardNum = Integer.parseInt(boardElement.getContents());
            }
            // Each txt child carries its slot in attribute n and its text in s. Without n the text
            // is dropped, and n has to lie within 0..7 to fit the array. Example: a txt with n="2"
            // and s="Fan" puts Fan in slot 2.
            Enumeration textElements = parameters.elements("txt");
            while (textElements.hasMoreElements()) {
                int index = -1;
                String text = "";
                Element textElement = (Element) textElements.nextElement();
                if (textElement.hasAttribute("n")) {
                    index = Integer.parseInt(textElement.getAttribute("n").getValue());
                }
                if (textElement.hasAttribute("s")) {
                    text = textElement.getAttribute("s").getValue();
                }
                if (index >= 0) {
                    texts[index] = text;
                }
            }
        }
        PlantDisplayBlock plantBlock = new PlantDisplayBlock(image, altImage);
        plantBlock.setName(name);
        plantBlock.setPosition(point);
        plantBlock.boardNum = boardNum;
        // Only non-empty texts overwrite the block's slots, so a missing or empty txt leaves that
        // slot as the constructor filled it.
        for (int i = 0; i < 8; i++) {
            if (texts[i].length() != 0) {
                plantBlock.texts[i] = texts[i];
            }
        }

        return plantBlock;
    }

    @Override
    public final Block fromBytes(byte[] data, int offset) {
        Resources.readInt(data, offset + 4);
        // The record has a 14-byte header. The shorts at offset+10 and offset+12 count two-byte
        // entries stored after it, and those entries are skipped to reach the x and y shorts.
        // Example: counts 3 and 1 give offset+14+6+2 = offset+22, so x is read there and y at
        // offset+24.
        int position = offset + 14;
        int firstCount = Resources.readShort(data, offset + 10);
        position = position + firstCount * 2;
        int secondCount = Resources.readShort(data, offset + 12);
        position = position + secondCount * 2;
        int x = Resources.readShort(data, position);
        position += 2;
        int y = Resources.readShort(data, position);
        DPoint point = new DPoint(x, y);
        // Only the position comes from the bytes; name, board number and texts stay as the
        // constructor sets them.
        PlantDisplayBlock plantBlock = new PlantDisplayBlock(image, altImage);
        plantBlock.setPosition(point);
        return plantBlock;
    }
}
