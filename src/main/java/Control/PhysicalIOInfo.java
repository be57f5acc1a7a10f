/*
 * Describes one physical I/O point: board and index numbers, optional mode and probe, a display
 * name, label, category and a type string. It is built either from explicit values or from the
 * attributes of an XML element. The is* checks compare type with resource strings.
 */
package Control;

import sjg.xml.Element;

public class PhysicalIOInfo
{
	/**
	 * A value of -1 means unset and stays when an element lacks the attribute.
	 */
	public int board = -1;
	public int index = -1;
	
	public String mode = null;
	public String probe = null;
	
	public String displayName = null;
	public String type = null;
	public String category = null;
	public String label = null;
	
	/**
	 * type must not be null, or these checks throw NullPointerException.
	 */
	public final boolean isInput()
	{
		return type.equals(Resources.getString("S.IDS_INPUT"));
	}

	public final boolean isOutput()
	{
		return type.equals(Resources.getString("S.IDS_OUTPUT"));
	}

	public final boolean isUniversal()
	{
		return type.equals(Resources.getString("S.IDS_UNIVERSAL"));
	}

	public final boolean isPwm()
	{
		return type.equals(Resources.getString("S.IDS_PWM"));
	}	

	public PhysicalIOInfo(String type, String label, String category, int board, int index)
	{
		this.type = type;
		this.label = label;
		// The display name starts out as the label.
		this.displayName = label;
		this.category = category;
		this.board = board;
		this.index = index;
	}
	
	/**
	 * Missing attributes keep their defaults, and label and category stay null. A non-numeric
	 * board or index throws NumberFormatException.
	 */
	public PhysicalIOInfo(Element element, String type)
	{
		if(element.hasAttribute(Resources.getString("PhysicalIOInfo.BOARD")))
		{
			board = Integer.parseInt(element.getAttribute(Resources.getString("PhysicalIOInfo.BOARD")).getValue());
		}
		if(element.hasAttribute(Resources.getString("PhysicalIOInfo.INDEX")))
		{
			index = Integer.parseInt(element.getAttribute(Resources.getString("PhysicalIOInfo.INDEX")).getValue());
		}
		if(element.hasAttribute(Resources.getString("PhysicalIOInfo.MODE")))
		{
			mode = element.getAttribute(Resources.getString("PhysicalIOInfo.MODE")).getValue();
		}
		if(element.hasAttribute(Resources.getString("PhysicalIOInfo.PROBE")))
		{
			probe = element.getAttribute(Resources.getString("PhysicalIOInfo.PROBE")).getValue();
		}
		if(element.hasAttribute(Resources.getString("PhysicalIOInfo.NAME")))
		{
			displayName = element.getAttribute(Resources.getString("PhysicalIOInfo.NAME")).getValue();
		}
		this.type = type;
	}
}
