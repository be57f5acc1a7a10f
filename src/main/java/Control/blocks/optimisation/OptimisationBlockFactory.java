/*
 * Builds OptimisationBlock instances for the block registry, either fresh, from XML or from a
 * binary record. fromImages stores the two images in static fields that createBlock, fromXml and
 * fromBytes then pass on. Until fromImages has been called, those blocks receive null images.
 */
package Control.blocks.optimisation;

import Control.Block;
import Control.BlockFactory2;
import Control.DPoint;
import Control.Resources;

import java.awt.Image;
import java.util.Enumeration;

import sjg.xml.Element;

final class OptimisationBlockFactory extends BlockFactory2 {
    
    private static Image image;
    private static Image altImage;
    
    public final Block createBlock() {
        return (Block) new OptimisationBlock(image,altImage);
    }
    
    public final Block fromImages(Image image, Image altImage) {
        // These assignments set the static fields, so the images are shared by every instance of
        // this factory.
        this.image = image;
        this.altImage = altImage;
        return (Block) new OptimisationBlock (image,altImage);
    }
    
    public final Block fromXml(Element xml){
        DPoint pos = new DPoint(0,0);
        String name = "";
        // Defaults are position 0,0 and an empty name; if several layout elements carry x or y,
        // the last one read wins.
        Enumeration e = xml.elements("layout");
        while (e.hasMoreElements()) {
            Element layout = (Element) e.nextElement();
            if (layout.hasAttribute("x")) {
                pos.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
            }
            if (layout.hasAttribute("y")) {
                pos.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
            }
        }
        //GUI label is in parameters/name
        Enumeration parms = xml.elements("parameters");
        while (parms.hasMoreElements()) {
            Element parm = (Element) parms.nextElement();
            Enumeration parmNames = parm.elements("name");
            while (parmNames.hasMoreElements()) {
                Element eName = (Element) parmNames.nextElement();
                // The last name element across all parameters elements becomes the block's name.
                name = eName.getContents();
            }
        }
        OptimisationBlock block = new OptimisationBlock(image,altImage);
        block.setName(name);
        block.setPosition (pos);
        return (Block) block;
    }
    
    public final Block fromBytes(byte[] data, int offset) {
        Resources.readInt(data,offset+4);
        
        int len1=Resources.readShort(data, offset+10);
        int len2=Resources.readShort(data, offset+12);
        
        // skip the header and the two variable-length strings
        offset=14+offset+2*len1+2*len2;
        
        // Each string takes 2 bytes per character. For example, with offset 100, len1 3 and len2
        // 5, x is read at 100+14+6+10 = 130 and y at 132.
        int xPos=Resources.readShort(data, offset);
        int yPos=Resources.readShort(data,  offset+2);
        
        DPoint pos = new DPoint (xPos,yPos);
        
        // The record's strings are skipped, so the block keeps the name its constructor assigned.
        OptimisationBlock block = new OptimisationBlock(image, altImage);
        block.setPosition(pos);
        
        return (Block) block;
    }
    
    public final int getKind() {
        // Matches the blockType 96 set in OptimisationBlock's constructors.
        return 96;
    }
    
    public final String getName2() {
        return Resources.getString("S.IDS_OPTIMISATION");
    }
} // OptimisationBlockFactory
