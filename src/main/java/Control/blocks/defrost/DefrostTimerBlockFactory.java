/*
 * Builds DefrostTimerBlock instances for the BlockFactory registry, either fresh, from a saved XML
 * element or from a binary record. fromImages stores the block graphic in static fields that every
 * later creation reuses, so it has to run before the other creators if blocks are to get an image.
 * The XML path restores the name, position, channel and simulation state, while the binary path
 * restores only the position.
 */
package Control.blocks.defrost;

import Control.DPoint;
import Control.Resources;
import Control.Block;
import Control.BlockFactory2;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

/**
 * Factory for creating defrost timer blocks.
 */
final class DefrostTimerBlockFactory extends BlockFactory2 {

    /** Saved copies of needed shared objects. */
    private static Image sharedImage, sharedAltImage;


    /** Create the Block. */
    @Override
    public final Block createBlock() {
        // Uses the images last stored by fromImages; before that call both are null.
        return new DefrostTimerBlock(sharedImage, sharedAltImage);
    }


    /** Create the Block. */
    @Override
    public final Block fromImages(Image image, Image altImage) {

        // Store the images as a default for when a Block
        // of this type is read for the file system.

        sharedImage = image;
        sharedAltImage = altImage;
        return new DefrostTimerBlock(sharedImage, sharedAltImage);
    }


    /**
     * Create this Block from XML data.
     */
    @Override
    public final Block fromXml(Element blockElement) {

        // Defaults used when an element is missing: position (0,0), empty name, channel 0 and
        // simulation off.
        DPoint layoutPosition = new DPoint(0.0, 0.0);
        String newName = "";
        int channel=0;

        double simValue=0; 
        // If there are several layout elements, later ones overwrite earlier coordinates; a
        // non-integer x or y makes Integer.parseInt throw out of this method.
        for (Enumeration e = blockElement.elements("layout"); e.hasMoreElements(); ) {
            Element layoutElement = (Element)e.nextElement();

            if (layoutElement.hasAttribute("x")) {
               layoutPosition.xCoord = Integer.parseInt(layoutElement.getAttribute("x").getValue());
            }
            if (layoutElement.hasAttribute("y")) {
                layoutPosition.yCoord = Integer.parseInt(layoutElement.getAttribute("y").getValue());
            }
        }

        for (Enumeration e=blockElement.elements("parameters"); e.hasMoreElements(); ) {
            Element parameterElement = (Element)e.nextElement();

            for (Enumeration e2 = parameterElement.elements("name"); e2.hasMoreElements(); ) {
                Element nameElement = (Element) e2.nextElement();

                newName = nameElement.getContents();
            }

            // toXml writes 1.0 for on and 0.0 for off; an unparsable value is ignored without a
            // message and keeps the previous value.
            for(Enumeration e3 = parameterElement.elements("simValue"); e3.hasMoreElements(); ) {
                Element simValueElement = (Element) e3.nextElement();
                try {
                    simValue = new Double(simValueElement.getContents());
                } catch (Exception ex) {}
            }

            for(Enumeration e3 = parameterElement.elements("channel"); e3.hasMoreElements(); ) {
                Element channelElement = (Element) e3.nextElement();
                try {
                    channel = Integer.parseInt(channelElement.getContents());
                } catch (Exception ex) { ex.printStackTrace(); }
            }
        } // for all parameterElements
 
        Block newBlock = new DefrostTimerBlock(sharedImage, sharedAltImage);
        newBlock.setName(newName);
        newBlock.setPosition(layoutPosition);
        ((DefrostTimerBlock)newBlock).channel = channel;
        
        // Any positive value means on: "1.0" gives 1.0 > 0, so simOn is true, while "0.0", a
        // negative number or a missing element leaves it off.
        if (simValue > 0){((DefrostTimerBlock)newBlock).simOn = true;}
        else {((DefrostTimerBlock)newBlock).simOn = false;}      

        return newBlock;
    }  // fromXml


    /**
     * Create the Block from binary data.
     */
    @Override
    public final Block fromBytes(byte[] nbBuffer, int nbIndex) {

        Resources.readInt(nbBuffer, nbIndex + 4);
        // Skips 14 bytes plus two runs of 2-byte entries whose counts are the shorts at offsets 10
        // and 12; for nbIndex 0 with counts 1 and 2, x is read at 0+14+2+4 = 20 and y at 22.
        int locationOffset = nbIndex + 14 + 2 * Resources.readShort(nbBuffer, nbIndex + 10)
                + 2 * Resources.readShort(nbBuffer, nbIndex + 12);
        int layoutX = Resources.readShort(nbBuffer, locationOffset);
        locationOffset += 2;
        int layoutY = Resources.readShort(nbBuffer, locationOffset);
        DPoint layoutPosition = new DPoint(layoutX, layoutY);
        // Name, channel and simulation state are not read from the buffer, so the block keeps its
        // constructor defaults: channel 1 and simulation off.
        Block newBlock = new DefrostTimerBlock(sharedImage, sharedAltImage);

        newBlock.setPosition(layoutPosition);
        return newBlock;
    }


    /**
     * Return the constant associated with this Block.
     */
    @Override
    public final int getKind() {
        // Matches the blockType 40 set in DefrostTimerBlock.initDefaults.
        return 40;
    }


    /**
     * Window title for object sheet.
     */
    @Override
    public final String getName2() {
        return Resources.getString("S.IDS_DFTIMER");
    }
} // DefrostTimerBlockFactory
