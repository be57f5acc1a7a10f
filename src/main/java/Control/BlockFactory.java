/*
 * Looks up a creator object by class name in the shared static creators table and asks it for a
 * new block, either blank, from two images, from an XML element or from bytes at an offset. All
 * four entry points repeat the same lookup, so a change to how creators are found must be made in
 * each.
 */
package Control;

import java.awt.Image;
import java.util.Hashtable;

import sjg.xml.Element;

// creates blocks through the creators registered under their class name;
// loading a class that is not registered yet lets it register its creator

public abstract class BlockFactory {

	/**
	 * Keys are the class names passed as type; a value that is not a BlockFactory2 fails the cast
	 * and makes that create call return null.
	 */
	public static Hashtable creators = new Hashtable();

	public static Block create(String type) {
		BlockFactory2 bf = null;
		try {
			bf = (BlockFactory2)creators.get(type);
			if (bf == null) {
				Class clazz = Class.forName(type);
				// The new instance is discarded; only its effect on creators counts, which is why
				// the table is checked again.
				clazz.newInstance();
				bf = (BlockFactory2)creators.get(type);
				if (bf == null)
					return null;
			}
		} catch (Exception ex) {
			// An unknown class name, a failed instantiation or a wrong entry type all end here as
			// null, so callers must check for null.
			return null;
		}
		return bf.createBlock();
	}

	public static Block createWithImages(String type, Image img, Image pressed) {
		BlockFactory2 bf = null;
		try {
			bf = (BlockFactory2)creators.get(type);
			if (bf == null) {
				Class clazz = Class.forName(type);
				clazz.newInstance();
				bf = (BlockFactory2)creators.get(type);
				if (bf == null)
					return null;
			}
		} catch (Exception ex) {
			return null;
		}
		return bf.fromImages(img, pressed);
	}

	public static Block createFromXml(String type, Element el) {
		BlockFactory2 bf = null;
		try {
			bf = (BlockFactory2)creators.get(type);
			if (bf == null) {
				Class clazz = Class.forName(type);
				clazz.newInstance();
				bf = (BlockFactory2)creators.get(type);
				if (bf == null)
					return null;
			}
		} catch (Exception ex) {
			return null;
		}
		return bf.fromXml(el);
	}

	public static Block createFromBytes(String type, byte[] data, int offset) {
		BlockFactory2 bf = null;
		try {
			bf = (BlockFactory2)creators.get(type);
			if (bf == null) {
				Class clazz = Class.forName(type);
				clazz.newInstance();
				bf = (BlockFactory2)creators.get(type);
				if (bf == null)
					return null;
			}
		} catch (Exception ex) {
			return null;
		}
		return bf.fromBytes(data, offset);
	}
}
