/*
 * Holds one setting value on a diagram, either an analog number with min, max, step and unit or a
 * digital on/off state, and exposes it through a single output pin. A block is built fresh, from
 * an XML element or from a binary record, and toXml and writeBinary write the same fields back in
 * matching layouts. paint draws the value box and, on its first call, builds or places the pin
 * through the two pin helpers that setSignalType also uses. In simulation modes the block shows
 * and supplies analogValue and simulatedDigitalState, which onCreate derives from value and
 * digitalState, and readValues copies them into the simulation array.
 */
package Control;

import Control.blocks.IO;
import Control.blocks.AnalogInputSymbol;
import Control.blocks.DigitalInputSymbol;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sjg.xml.Element;

public final class AlarmInputBlock2 extends Block
{
    /**
     * Measures text for the box width and pin placement. It stays null until paint or a pin helper
     * creates it, and getBounds, intersects and containsPoint fall back to a placeholder or return
     * false while it is null.
     */
    private FontMetrics fontMetrics;
    /**
     * Analog setting text as edited, shown and saved; for the HRSMIN and MINSEC units it is held
     * as "mm:ss" text, e.g. "01:30".
     */
    public String value;
    /**
     * Localized label of the signal type, compared everywhere against Resources.getString values
     * rather than against a key.
     */
    private String signalType = "";
    /**
     * Edited on/off state of a digital setting, saved as "1"/"0" in XML and as 1.0f/0.0f in
     * binary.
     */
    boolean digitalState;
    /**
     * When set, the binary record carries extended data (the name, plus min, max and unit for
     * analog); canDelete also returns it.
     */
    boolean internal;
    /**
     * Stored as bit 0x8 of the binary flags and as the "broadcast" XML attribute.
     */
    boolean broadcast;
    /**
     * Numeric value used while simulating; onCreate parses it from value, and readValues and paint
     * read it.
     */
    double analogValue;
    /**
     * Digital state used while simulating; onCreate copies it from digitalState.
     */
    boolean simulatedDigitalState;
    /**
     * Makes paint build or reposition the output pin only on its first call.
     */
    private boolean firstDraw = true;
    /**
     * Resource key matching signalType, kept so getSignalType can return a freshly localized label
     * while RDMControlEditor.stopped is set.
     */
    private String signalTypeKey = null;
    
    public AlarmInputBlock2() 
    {
        this.value = "0";
        this.internal = false;
        this.broadcast = false;
        this.analogValue = 0.0;
        this.simulatedDigitalState = false;
        this.signalType = Resources.getString("S.IDS_ANALOG");
        this.signalTypeKey = "S.IDS_ANALOG";
        this.digitalState = false;
        this.name = Resources.getString("S.SetBlock");
        this.minValue = "-3200";
        this.maxValue = "3200";
        this.unit = Resources.getString("common.None");
        // init runs last, so its name (the setting type name, made unique in the open document
        // when a drawing pane exists) replaces the name set above, and its default analog pin is
        // the one this block starts with.
        init();
    }

    /**
     * Rebuilds a block from a saved XML element. The range of ±1999999999 and the step "32769" are
     * only defaults for when the element has no min, max or muldiv tags; for each tag read below,
     * the last occurrence wins.
     */
    @SuppressWarnings("unchecked")
	public AlarmInputBlock2(Element elt) 
    {
        this.value = "0";
        this.internal = false;
        this.broadcast = false;
        this.analogValue = 0.0;
        this.simulatedDigitalState = false;
        init();
        // Overwrites any internal flag init set from the custom block mode; only the exact text
        // "1" turns it on.
        this.internal = elt.hasAttribute("internal") && elt.getAttribute("internal").getValue().equals("1");
        PageModel doc = RDMControlEditor.getCurrentDocument();
        // The broadcast attribute is read only when the current document supports it; otherwise
        // broadcast stays false.
        if (Resources.supportsBroadcast(doc))
			this.broadcast = elt.hasAttribute("broadcast") && elt.getAttribute("broadcast").getValue().equals("1");
        this.minValue = "-1999999999";
        this.maxValue = "1999999999";
        this.stepValue = "32769";
        this.unit = Resources.getString("common.None");
        boolean new_setting_found = false;
        for (Enumeration params = elt.elements("parameters"); params.hasMoreElements();)
        {
            Element param = (Element) params.nextElement();
            for (Enumeration signal_types = param.elements("signalType"); signal_types.hasMoreElements();)
            {
                Element signal_type = (Element) signal_types.nextElement();
                this.signalType = signal_type.getContents();
                // The saved label is compared with the default-resource strings and swapped for
                // the current resource string, so the branch tests below, which use
                // Resources.getString, still match.
                if (signalType.equals(Resources.getDefaultString("S.IDS_DIGITAL")))
					this.signalType = Resources.getString("S.IDS_DIGITAL");
                if (signalType.equals(Resources.getDefaultString("S.IDS_ANALOG")))
					this.signalType = Resources.getString("S.IDS_ANALOG");
                if (signalType.equals(Resources.getDefaultString("S.IDS_NEUTRAL")))
					this.signalType = Resources.getString("S.IDS_NEUTRAL");
                // setSignalType also builds the output pin that matches the type, unless wires
                // already hold the pin to another type.
                setSignalType(this.signalType);
            }
            for (Enumeration names = param.elements("name"); names.hasMoreElements();)
            {
                Element name = (Element) names.nextElement();
                this.name = name.getContents();
            }
            // Analog branch: value, muldiv, min, max and units are read, then the step code and
            // the range text are settled from the unit.
            if (signalType.equals(Resources.getString("S.IDS_ANALOG")))
            {
                for (Enumeration values = param.elements("value"); values.hasMoreElements();)
                {
                    Element value = (Element) values.nextElement();
                    this.value = value.getContents();
                }
                for (Enumeration muldivs = param.elements("muldiv"); muldivs.hasMoreElements();)
                {
                    Element muldiv = (Element) muldivs.nextElement();
                    // A muldiv tag marks the setting as carrying its own step code, so the
                    // unit-based derivation below is skipped and the stored code is applied
                    // instead.
                    this.stepValue = muldiv.getContents();
                    new_setting_found = true;
                }
                for (Enumeration mins = param.elements("min"); mins.hasMoreElements();)
                {
                    Element min = (Element) mins.nextElement();
                    this.minValue = min.getContents();
                }
                for (Enumeration maxs = param.elements("max"); maxs.hasMoreElements();)
                {
                    Element max = (Element) maxs.nextElement();
                    this.maxValue = max.getContents();
                }
                for (Enumeration units = param.elements("units"); units.hasMoreElements();)
                {
                    Element unit = (Element) units.nextElement();
                    this.unit = unit.getContents();
                }
                setUnit(this.unit);
                // With no muldiv tag the step comes from the unit: HRSMIN gives "60", MINSEC gives
                // "1", and any other unit asks Resources.getStepCodeForUnit. toXml omits muldiv
                // exactly for the two time units, so they always come back through this path.
                if (!new_setting_found)
                {
                    if (this.unit.equals(Resources.getString("S.IDS_HRSMIN")))
                        this.stepValue = "60";
                    else if (this.unit.equals(Resources.getString("S.IDS_MINSEC")))
                        this.stepValue = "1";
                    else
                        this.stepValue = Resources.getStepCodeForUnit(this.unit);
                } else
					setStepCode(this.stepValue);
                // When lastPath is empty or equals one of the two literal strings, min and max are
                // reformatted for every unit with stepValue held at "1" during the formatValue
                // calls and restored after. Otherwise only the time units get their min and max
                // reformatted.
                if (RDMControlEditor.lastPath.length() == 0 || RDMControlEditor.lastPath.equals("v1.3.0") || RDMControlEditor.lastPath.equals("v1.3.1"))
                {
                    String s = this.stepValue;
                    this.stepValue = "1";
                    this.minValue = formatValue(this.minValue, this.unit);
                    this.maxValue = formatValue(this.maxValue, this.unit);
                    this.stepValue = s;
                } else if (this.unit.equals(Resources.getString("S.IDS_MINSEC")) || this.unit.equals(Resources.getString("S.IDS_HRSMIN")))
                {
                    this.minValue = formatValue(this.minValue, this.unit);
                    this.maxValue = formatValue(this.maxValue, this.unit);
                }
                // The value itself is reformatted only for the two time units.
                if (this.unit.equals(Resources.getString("S.IDS_MINSEC")) || this.unit.equals(Resources.getString("S.IDS_HRSMIN")))
					this.value = formatValue(this.value, this.unit);
                // Whatever pins exist are dropped and a single analog special output is added at
                // the block origin.
                clearPorts();
                super.addSpecialOutput(new DPoint(0.0, 0.0), "Output");
            } else if (signalType.equals(Resources.getString("S.IDS_DIGITAL")))
            {
                // Digital branch: the pin is rebuilt as a plain output, and only a value text of
                // exactly "1" turns the state on; the last value tag decides.
                setSignalType(Resources.getString("S.IDS_DIGITAL"));
                clearPorts();
                super.addOutput(new DPoint(0.0, 0.0), Resources.getString("common.Output"));
                for (Enumeration values = param.elements("value"); values.hasMoreElements();)
                {
                    Element value = (Element) values.nextElement();
                    String value_string = value.getContents();
                    if (value_string.equals("1"))
						this.digitalState = true;
                    else
						this.digitalState = false;
                }
            }
        }
        // The position comes from the x and y attributes of the layout tags; a missing attribute
        // leaves that coordinate at 0, and non-integer text makes Integer.parseInt throw
        // NumberFormatException.
        DPoint savPos = new DPoint(0.0, 0.0);
        for (Enumeration layouts = elt.elements("layout"); layouts.hasMoreElements();)
        {
            Element layout = (Element) layouts.nextElement();
            if (layout.hasAttribute("x"))
				savPos.xCoord = Integer.parseInt(layout.getAttribute("x").getValue());
            if (layout.hasAttribute("y"))
				savPos.yCoord = Integer.parseInt(layout.getAttribute("y").getValue());
        }
        setPosition(savPos);
    }

    /**
     * Reads a record in the layout writeBinary produces: short length at offset, short block type
     * at +2, int flags at +4, short subtype at +8, input and output counts at +10 and +12, two
     * bytes per pin index from +14, a short data length, a float value, optional extended data,
     * then x, y and index shorts.
     */
    public AlarmInputBlock2(byte[] buf, int offset) 
    {
        this.value = "0";
        this.internal = false;
        this.broadcast = false;
        this.analogValue = 0.0;
        this.simulatedDigitalState = false;
        init();
        Vector<Block> outputs = new Vector<Block>();
        Vector<Block> inputs = new Vector<Block>();
        this.internal = false;
        this.broadcast = false;
        long t;
        // Flag bits: 0x1 marks internal (extended data follows), 0x8 broadcast, and 0x80000000 a
        // digital setting; any other bits are ignored here.
        if (((long) ((t = Resources.readUnsignedInt(buf, offset + 4)) & 0x1)) != 0L)
			this.internal = true;
        if (((long) (t & 0x8)) != 0L)
			this.broadcast = true;
        if (((long) (t & 0x80000000)) != 0L) 
        {
			this.signalType = Resources.getString("S.IDS_DIGITAL");
			setSignalType(Resources.getString("S.IDS_DIGITAL"));
			clearPorts();
			super.addOutput(new DPoint(0.0, 0.0), "Output");
		} 
        else 
        {
			this.signalType = Resources.getString("S.IDS_ANALOG");
			setSignalType(Resources.getString("S.IDS_ANALOG"));
			clearPorts();
			super.addSpecialOutput(new DPoint(0.0, 0.0), "Output");
		}
        // ptr skips the 14-byte header and both pin index lists; with 0 inputs and 1 output it
        // reaches offset + 16, and skipping the data length below puts the value float at offset +
        // 18.
        int ptr = offset + 14;
        int noi;
        int noo;
        noi = Resources.readShort(buf, offset + 10);
        ptr += 2 * noi;
        noo = Resources.readShort(buf, offset + 12);
        ptr += 2 * noo;
        // Skips the data-length short, since the fields that follow are read by type and flags
        // instead.
        ptr += 2;
        float value = Resources.readFloat(buf, ptr);
        ptr += 4;
        if (this.signalType.equals(Resources.getString("S.IDS_DIGITAL"))) 
        {
			// Only an exact 1.0f counts as on; any other float is off.
			if (value == 1.0f)
				this.digitalState = true;
			else
				this.digitalState = false;
			// The extended digital data is only the length-prefixed name.
			if (this.internal) 
			{
				// The name has a one-byte length prefix followed by its bytes in the platform
				// default charset.
				int len = buf[ptr++] & 0xFF;
				int i;
				String val = "";
				for (i = 0; i < len;i++) 
				{
					val += (char)buf[ptr++];
				}
				this.name = new String(buf, ptr - len, len);
			}
		} 
        else 
        {
			// When Resources.floatToString gives exponent notation, the value is written as a
			// whole number through BigDecimal.longValue, dropping any fraction; with an E in its
			// text, a float of 1.0E7 becomes "10000000".
			BigDecimal bd = new BigDecimal(value);
			if (Resources.floatToString(value).indexOf("E") != -1) 
			{
                this.value = String.valueOf((new BigDecimal(bd.toString()).longValue()));
            } 
			else 
			{
				this.value = Resources.floatToString(value);
			}
			// Extended analog data follows writeBinary's order: min float, max float,
			// one-byte-length name, one-byte-length unit; min and max get the same exponent
			// handling as the value.
			if (this.internal) 
			{
				bd = new BigDecimal(Resources.readFloat(buf, ptr));
                if (Resources.floatToString(Resources.readFloat(buf, ptr)).indexOf("E")!=-1)
                    this.minValue = String.valueOf((new BigDecimal(bd.toString()).longValue()));
                else
                    this.minValue = Resources.floatToString(Resources.readFloat(buf, ptr));
                ptr+=4;
                bd = new BigDecimal(Resources.readFloat(buf, ptr));
                if (Resources.floatToString(Resources.readFloat(buf, ptr)).indexOf("E")!=-1)
                    this.maxValue = String.valueOf((new BigDecimal(bd.toString()).longValue()));
                else
                    this.maxValue = Resources.floatToString(Resources.readFloat(buf, ptr));
                ptr+=4;
                int len = buf[ptr++] & 0xFF;
                int i;
                String val = "";
                for(i=0; i<len; i++)
                    val += (char)buf[ptr++];
                this.name = new String(buf, ptr - len, len);
                len = buf[ptr++] & 0xFF;
                val = "";
                for(i=0; i<len; i++)
                    val += (char)buf[ptr++];
                this.unit = new String(buf, ptr - len, len);
                // For the time units the rounded floats become "mm:ss" text. HRSMIN divides by 60
                // first, so 5400 gives 90 and then "01:30"; MINSEC turns 90 straight into "01:30".
                // This undoes onCreate's conversion from text to a count.
                if (getUnit().equals(Resources.getString("S.IDS_MINSEC"))|| getUnit().equals(Resources.getString("S.IDS_HRSMIN"))) 
                {
                    float fValue = Float.parseFloat(this.value);
                    float fMinValue = Float.parseFloat(this.minValue);
                    float fMaxValue = Float.parseFloat(this.maxValue);
                    int ivalue = Math.round(fValue);
                    int iminValue = Math.round(fMinValue);
                    int imaxValue = Math.round(fMaxValue);
                    String strMinutes, strSeconds;
                    int minutes, seconds;
                    String sMinutes;
                    if (getUnit().equals(Resources.getString("S.IDS_HRSMIN"))) 
                    {
                        ivalue = ivalue / 60;
                        iminValue = iminValue / 60;
                        imaxValue = imaxValue / 60;
                    }
                    minutes = ivalue / 60;
                    seconds = ivalue - (minutes * 60);
                    strMinutes = "";
                    strSeconds = "";
                    // A leading zero is added only below 10, so 6000 minutes of MINSEC, i.e.
                    // 360000, prints as "6000:00" with no padding.
                    if (minutes < 10) 
                    {
                        strMinutes = "0";
                    }
                    if (seconds < 10) strSeconds = "0";
                    sMinutes = strMinutes + minutes + ":";
                    strSeconds += seconds;
                    this.value = sMinutes + strSeconds;
                    minutes = iminValue / 60;
                    seconds = iminValue - (minutes * 60);
                    strMinutes = "";
                    strSeconds = "";
                    if (minutes < 10) 
					  strMinutes = "0";
                    if (seconds < 10) 
					  strSeconds = "0";
                    sMinutes = strMinutes + minutes + ":";
                    strSeconds += seconds;
                    this.minValue = sMinutes + strSeconds;
                    minutes = imaxValue / 60;
                    seconds = imaxValue - (minutes * 60);
                    strMinutes = ""; 
                    strSeconds = "";
                    if (minutes < 10) 
					  strMinutes = "0";
                    if (seconds < 10) 
					  strSeconds = "0";
                    sMinutes = strMinutes + minutes + ":";
                    strSeconds += seconds;
                    this.maxValue = sMinutes + strSeconds;
                }
            }
        }
        // Trailer: t and value are reused to hold the x and y shorts that build the position.
        t = Resources.readShort(buf, ptr);
        ptr += 2;
        value = Resources.readShort(buf, ptr);
        ptr += 2;
        DPoint savPos = new DPoint(t, value);
        // The index is the final short, so ptr is not advanced past it.
        this.index = Resources.readShort(buf, ptr);
        setPosition(savPos);
    }
    
    /**
     * Returns the type name init set, not the user-given block name.
     */
    @Override
    public final String getDisplayName() 
    { 
      return typeName;
    }
    
    /**
     * Setup shared by all three constructors. It sets the type, a unique default name, the default
     * analog range and unit, and one analog special output that callers may replace.
     */
    private void init() 
    { 
        PageModel active_doc;
        if (RDMControlEditor.drawingPane != null)
        {
            active_doc = RDMControlEditor.getCurrentDocument();
            // In custom block mode every new setting starts internal, and setInternal then refuses
            // to change it.
            if (active_doc.mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
   		   {
                this.internal = true; 
	  		  }
        }
        // Type code 21 is written by both toXml and writeBinary.
        this.blockType = 21; 
        this.typeName = Resources.getString("S.IDS_SETTING");
        this.name = this.typeName;
        if (RDMControlEditor.drawingPane != null)
        {
		      active_doc = RDMControlEditor.getCurrentDocument();
		      // Without a drawing pane the name stays the plain type name, since uniqueness is
		      // checked only against the current document's file.
		      this.name = PageModel.uniqueBlockName(this.name , active_doc.filePath );
        }
        this.minValue = "-3200";
        this.maxValue = "3200";
        this.unit = Resources.getString("common.None");
        super.addSpecialOutput(new DPoint(0.0, 0.0), "Output");
        // The drawing pane doubles as the image observer; toXml later casts it to DrawingPane to
        // read its file path and document.
        this.imageObserver = RDMControlEditor.drawingPane;
    }
    
    /**
     * The copy starts from the default constructor, so it gets its own fresh name and pin before
     * setName gives it this block's name. The new block has no wires yet, so its setSignalType is
     * never refused.
     */
    @Override
    public final Block duplicate( ) 
    {
      AlarmInputBlock2 result = new AlarmInputBlock2();
      result.setPosition(this.position);
      result.imageObserver = this.imageObserver;
      result.pageTitle = this.pageTitle;
      result.setName(this.name);
      result.setSignalType(this.getSignalType());
      result.setInternal(this.internal);
      result.broadcast = this.broadcast;
      result.digitalState = this.digitalState;
      result.value = this.value;
      // Both dialog fields are cast to the setting dialog types, and the copy shares the same
      // dialog objects as this block.
      result.setListeners((SettingBlockDialog)dialog, (SettingBlockSimDialog)this.propertyDialog);
      result.minValue = this.minValue;
      result.maxValue = this.maxValue;
      result.stepValue = this.stepValue;
      result.setUnit(this.getUnit());
      return result;
    }
    
    /**
     * Writes the simulated output into values at the slot the hash table maps to this block's pin:
     * 1.0 or 0.0 for digital, analogValue for analog. Nothing is written unless there is exactly
     * one output.
     */
    @Override
    public final void readValues (Hashtable hashTable, double values[])
    {
        int	index;
        if (this.outputs.size() != 1)
            return;
        index = ((Integer)hashTable.get((InputSymbol) this.outputs.elementAt(0))).intValue();
        // Exceptions from the write, such as an index beyond the array, are printed and swallowed,
        // so the slot keeps its old value.
        try {
        if (this.getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
        {
            if (this.simulatedDigitalState) 
            {
                values[index] = 1.0;
            } 
            else 
            {
                values[index] = 0.0;
            }
        } 
        else 
        {
            values[index] = (new Double(this.analogValue)).doubleValue();
        }
        } catch (Exception e)
        {e.printStackTrace();}
    }
    
    /**
     * Width is the shown text's width ("On"/"Off" for digital, else value) at the current font,
     * and height is the font height; before the first paint it returns a 10 by 10 box at the
     * position. The pin bulge is not included.
     */
    @Override
    public final Rectangle getBounds() 
    {
        int w, h;
        if (this.fontMetrics != null)
	  	   {
 	          w = this.fontMetrics.stringWidth(this.value);
           if(getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
	  		    {
 	              if(this.digitalState) 
	  			         w = this.fontMetrics.stringWidth("On");
 	              else 
	  			         w = this.fontMetrics.stringWidth("Off");
           } 
	  	      else 
   		        w = this.fontMetrics.stringWidth(this.value);
 	          h = this.fontMetrics.getHeight();
    		     return new Rectangle((int) this.position.xCoord, (int) this.position.yCoord,
        	           w, h);
        }
        else 
           return new Rectangle((int) this.position.xCoord, (int) this.position.yCoord, 
        	           10, 10);
    }

    /**
     * While RDMControlEditor.stopped is false the key is refreshed from the label and the label is
     * returned; while it is true the label is re-read from the stored key.
     */
    public final String getSignalType() 
    {
        if (!RDMControlEditor.stopped)
        {
            if (this.signalType.equals(Resources.getString("S.IDS_DIGITAL"))) signalTypeKey="S.IDS_DIGITAL";
            if (this.signalType.equals(Resources.getString("S.IDS_ANALOG"))) signalTypeKey="S.IDS_ANALOG";
            if (this.signalType.equals(Resources.getString("S.IDS_NEUTRAL"))) signalTypeKey="S.IDS_NEUTRAL";
        }
        if (RDMControlEditor.stopped)
            return (Resources.getString(signalTypeKey));
        else return (signalType);
    }

    /**
     * A pin that already has wires keeps its type: a request for a different type is silently
     * ignored. Otherwise the label and key are stored and the pin is rebuilt or repositioned for
     * analog or digital; NEUTRAL adds no pin.
     */
    public final void setSignalType(String sT) 
    {
        InputSymbol one;
        Vector<Wire> data;
        if (this.outputs.size() > 0)
        {
            one = (InputSymbol)this.outputs.elementAt(0);
            data = one.connections;
            if (data.size() > 0)
            {
                if (!sT.equals(this.signalType))
                {
                    return;
                }
            }
        }
        this.signalType = sT;
        if (sT.equals(Resources.getString("S.IDS_DIGITAL"))) signalTypeKey="S.IDS_DIGITAL";
        if (sT.equals(Resources.getString("S.IDS_ANALOG"))) signalTypeKey="S.IDS_ANALOG";
        if (sT.equals(Resources.getString("S.IDS_NEUTRAL"))) signalTypeKey="S.IDS_NEUTRAL";
        if (this.getSignalType().equals(Resources.getString("S.IDS_ANALOG")))
        {
            this.addAnalogOutputPin(Resources.getString("common.Output"));
        } 
        else if (this.getSignalType().equals(Resources.getString("S.IDS_DIGITAL")))
        {
            this.addDigitalOutputPin(Resources.getString("common.Output"));
        }
        if (!RDMControlEditor.stopped)
        {
            if (this.signalType.equals(Resources.getString("S.IDS_DIGITAL"))) signalTypeKey="S.IDS_DIGITAL";
            if (this.signalType.equals(Resources.getString("S.IDS_ANALOG"))) signalTypeKey="S.IDS_ANALOG";
            if (this.signalType.equals(Resources.getString("S.IDS_NEUTRAL"))) signalTypeKey="S.IDS_NEUTRAL";
        }
    }

    /**
     * Turns value into analogValue for simulation and copies digitalState into
     * simulatedDigitalState. For time units "m:s" becomes minutes*60+seconds, times 60 again for
     * HRSMIN: "01:30" gives 90 for MINSEC and 5400 for HRSMIN.
     */
    @Override
    public final void onCreate() 
    {
        double numeric = 0.0;
        if (getUnit().equals(Resources.getString("S.IDS_HRSMIN")) || getUnit().equals(Resources.getString("S.IDS_MINSEC")))
        {
            int index;
            String strMinutes;
            String strSeconds;
            // A colon at position 0 is not treated as a separator, so ":30" goes to the no-colon
            // branch and its parse fails.
            if ((index = this.value.indexOf(":")) > 0)
            {
                strMinutes = this.value.substring(0, index);
                strSeconds = this.value.substring(index + 1);
            } 
            else 
            {
                strMinutes = "0";
                strSeconds = this.value;
            }
            try
            {
                // A parse failure is printed and numeric stays 0.0.
                int iMinutes = Integer.parseInt(strMinutes);
                int iSeconds = Integer.parseInt(strSeconds);
                int result = iMinutes * 60 + iSeconds;
                if (getUnit().equals(Resources.getString("S.IDS_HRSMIN")))
                {
                    result = result * 60;
                }
                numeric = (double) result;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            // Non-time values parse as a double; bad text leaves 0.0 with nothing reported.
            try
            {
                numeric = new Double(this.value).doubleValue();
            }
            catch(Exception e2)
            {}
        }
        this.analogValue = numeric;
        this.simulatedDigitalState = this.digitalState;
    }

    @Override
    public final String getTypeString( ) 
    {
      return Resources.getString("S.IDS_SETTING"); 
    }

    public final double getAnalogValue() {
        return this.analogValue;
    }
    
    public final String getValue2() {
        return this.value;
    }    
    
    /**
     * Only internal settings may be deleted.
     */
    @Override
    public final boolean canDelete() {
      return this.internal;
    }    
    
    /**
     * In custom block mode the call is ignored and internal keeps the value init set.
     */
    public final void setInternal(boolean b) 
    {
        if (RDMControlEditor.drawingPane != null)
        {
  		  PageModel active_doc = RDMControlEditor.getCurrentDocument();
  		  if ( active_doc.mode.equals(Resources.getString("S.IDS_CUSTOM_BLOCK_MODE")))
			  return;
        }
        this.internal = b;
    }    
    
    public final boolean isBroadcast() 
    {
        return this.broadcast;
    }    
    
    /**
     * True when any of the four corners of the block's text box lies inside rect; a rect lying
     * wholly inside the box, touching no corner, gives false. It also gives false before the first
     * paint, when fontMetrics is still null.
     */
    @Override
    public final boolean intersects(Rectangle rect, double zoom) 
    {
    	  
        if(this.fontMetrics == null) 
		      return false;
        int w, h;
        try 
        {
           w = (int)(this.fontMetrics.stringWidth(this.value) * zoom);
           h = (int)(this.fontMetrics.getHeight() * zoom);
           // For digital settings the width comes from "On" or "Off" for the current state.
           if(this.getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
           {
              if(this.digitalState) 
  		  	        w = this.fontMetrics.stringWidth("On");
              else 
  		  	        w = this.fontMetrics.stringWidth("Off");
           }
           Point position = new Point();
           position.x = (int) this.position.xCoord;
           position.y = (int) this.position.yCoord;
   
           // The corners come from the unscaled position.
           Point leftTop = new Point(position.x, 
            	                    position.y);    
       
           Point RightTop = new Point(position.x + w, 
            	                     position.y);    
       
           Point leftBottom = new Point(position.x, 
       		                            position.y + h);    
       
           Point bottomRight = new Point(position.x + w, 
       		                             position.y + h);    

           if(rect.contains(leftTop) ||
   		       rect.contains(RightTop) ||
               rect.contains(leftBottom) || 
   		       rect.contains(bottomRight)) 
           {
               return true;
           }
           else 
		        return false; 
        } 
        catch(Exception e) 
        {
           e.printStackTrace();
           return false;
        } 
      
    }    
    
    /**
     * Hit test using the position scaled by zoom and the unscaled text size. The width is extended
     * by half the font height to cover the pin oval, and edges are excluded by the strict
     * comparisons. With height 14 and text width 20 the hit range is x in (px, px + 27).
     */
    @Override
    public final boolean containsPoint(DPoint pt, double zoom)
    {
    	  
        int w, h;    
        double corrector = 0;
        if(this.fontMetrics == null) return false;
           w = (int)(this.fontMetrics.stringWidth(this.value + ""));
           h = (int)(this.fontMetrics.getHeight());
           corrector = h/2;
           if(this.getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) {
              if(this.digitalState) 
  		  	        w = this.fontMetrics.stringWidth("On");
              else 
  		  	        w = this.fontMetrics.stringWidth("Off");
           }
        w = (int) (w + corrector);
        DPoint position = new DPoint(this.position.xCoord * zoom, 
        	                        this.position.yCoord * zoom);
        if ( pt.xCoord > position.xCoord && 
            pt.xCoord < (position.xCoord + w) &&
            pt.yCoord > position.yCoord && 
            pt.yCoord < (position.yCoord + h)) 
		     return true;
        else  
		     return false;
    }

    /**
     * Gives the block an analog output pin. If paint has not yet supplied font metrics they are
     * taken from a 2 by 2 offscreen image, so the pin can be placed before the first draw.
     */
    private void addAnalogOutputPin(String name) 
    {
    	  
        if(this.fontMetrics == null) 
		  {
	  		    Font font;
               font = Resources.getFont(Resources.getString("S.SansSerifFontPLAIN11"));
               Graphics graphics;
               graphics = new BufferedImage(2, 2, 
                                           BufferedImage.TYPE_INT_RGB).getGraphics();
               graphics.setFont(font);
               this.fontMetrics = graphics.getFontMetrics();
        }
        if(this.fontMetrics != null) 
        {
    		     InputSymbol one;
            int length;
            int height;
            // An existing analog pin is only moved to x = text width + half height + 2, y = 7;
            // e.g. width 20 and height 14 give x = 29.
            if(this.outputs.size() > 0 && 
                   ((one = (InputSymbol)this.outputs.elementAt(0)) instanceof AnalogInputSymbol))
           {
                length = this.fontMetrics.stringWidth(this.value);
                if(getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
  		  				{
  		  			   		  
                    if(this.digitalState) 
  		  		  				length = this.fontMetrics.stringWidth("On");
	  		  		 else 
  		  		  				length = this.fontMetrics.stringWidth("Off");
                }
                height = this.fontMetrics.getHeight();
                one.setPosition(new DPoint(length + (height / 2) + 2, 7));
                return;
            }    
            // Otherwise the old pin's wire list is kept, the pin is dropped, and a new analog
            // symbol is placed at (width + height/2 + 2, height/2).
            Vector<Wire> data;    
            data = null;  
            if(this.outputs.size() > 0) 
  		    {
               one = (InputSymbol) this.outputs.elementAt(0);
               data = one.connections;
            }
            this.outputs.removeAllElements();
            length = this.fontMetrics.stringWidth(this.value);
              
            if(getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
	  		   {
               if(this.digitalState) 
	  				    length = this.fontMetrics.stringWidth("On");
               else 
	  				    length = this.fontMetrics.stringWidth("Off");
            }
            height = this.fontMetrics.getHeight();
            DPoint position = new DPoint(length + (height / 2) + 2, height / 2);
            AnalogInputSymbol aos = new AnalogInputSymbol(position, name, this);
            this.outputs.addElement(aos);
            
            // Each saved wire is added to the new pin, re-attached to this block and sourced from
            // the new pin, so type changes keep existing connections.
            if (data!=null&&data.size()>0)
            {
                for (int i=0; i<data.size(); i++)
                {
                    Wire csw = (Wire) data.elementAt(i);
                    aos.addConnection(csw);
                    csw.attachPort(this);
                    csw.source = aos;
                }
            }
        }    
    }
    
    
    /**
     * Digital counterpart of addAnalogOutputPin, with the same metrics fallback, reposition-only
     * path and wire transfer, building a DigitalInputSymbol instead.
     */
    private void addDigitalOutputPin(String name) 
    {
    	  
        if(this.fontMetrics == null) 
		  {
            Font font = null;
            font = Resources.getFont(Resources.getString("S.SansSerifFontPLAIN11"));
            Graphics graphics = new BufferedImage(2, 2, 
                                  BufferedImage.TYPE_INT_RGB).getGraphics();
            graphics.setFont(font);
            this.fontMetrics = graphics.getFontMetrics();
        }
        if(this.fontMetrics != null) 
        {
    		    InputSymbol one;
            int length;
            int height;
            if(this.outputs.size() > 0 && 
                           ((one = (InputSymbol)this.outputs.elementAt(0)) 
                           instanceof DigitalInputSymbol)) 
            {
                length = this.fontMetrics.stringWidth(this.value);
                height = this.fontMetrics.getHeight();
                if(getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
  		  				{
  		  			   		  
                    if(this.digitalState) 
  		  		  				length = this.fontMetrics.stringWidth("On");
	  		  		 else 
  		  		  				length = this.fontMetrics.stringWidth("Off");
                }
                one.setPosition(new DPoint(length + (height / 2) + 2, 7));
                return;
            }    
            Vector<Wire> data;    
            // An empty list stands in when there is no old pin, so the transfer loop below simply
            // does nothing.
            data = new Vector<Wire>();  
            if(this.outputs.size() > 0) 
  		    {
               one = (InputSymbol) this.outputs.elementAt(0);
               data = one.connections;
            }
            this.outputs.removeAllElements();
            length = this.fontMetrics.stringWidth(this.value);
            height = this.fontMetrics.getHeight();
            if(getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
	  		    {
               if(this.digitalState) 
  			           length = this.fontMetrics.stringWidth("On");
               else 
  			           length = this.fontMetrics.stringWidth("Off");
            }
            DPoint position = new DPoint(length + (height / 2) + 2, height / 2);
            DigitalInputSymbol dos = new DigitalInputSymbol(position, 
                                                     name, this);
            this.outputs.addElement(dos);
            if (data!=null&&data.size()>0)
            {
                for (int i=0; i<data.size(); i++)
                {
                    Wire csw = (Wire) data.elementAt(i);
                    dos.addConnection(csw);
                    csw.source = dos;
                    csw.attachPort(this);
                }
            }
        }    
    }

    /**
     * Draws the value box, its pin bulge, the text, the pin and optionally the name. Each call
     * sets an 11-point SansSerif font scaled by zoom and refreshes fontMetrics; the first call
     * also builds or places the pin for the current type.
     */
    @Override
    public final void paint(Graphics graphics, double zoom) 
    {    
    	  
        Font font = new Font("SansSerif", Font.PLAIN, (int)(zoom * 11));  
        graphics.setFont(font);    
        this.fontMetrics = graphics.getFontMetrics();

        if(this.firstDraw) 
        { 
            this.firstDraw = false;    
            if(this.getSignalType().equals(Resources.getString("S.IDS_ANALOG"))) 
            {
                this.addAnalogOutputPin(Resources.getString("common.Output"));    
            } 
            else if(this.getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
            {
                this.addDigitalOutputPin(Resources.getString("common.Output"));    
            } 
        }
 
 
        DPoint position = new DPoint(this.position.xCoord * zoom, 
        	                           this.position.yCoord * zoom);           
        // Box width follows the text shown: value when editing, analogValue during simulation or
        // pause.
        String field = this.value + "";    
        int fieldLength = this.fontMetrics.stringWidth(field);    
        PageModel doc;
	 if((doc = RDMControlEditor.getCurrentDocument()).runMode.equals(Resources.getString("S.ID_SIM_MODE")) || 
		    (doc = RDMControlEditor.getCurrentDocument()).runMode.equals(Resources.getString("S.ID_SIM_PAUSE_MODE"))) 
	 {
		    fieldLength = this.fontMetrics.stringWidth(this.analogValue + "");  
	 }
        int height = this.fontMetrics.getHeight();    

        int corrector = (int) (height / 2); 
        // Digital blocks size the box from "On" or "Off", using digitalState when editing and
        // simulatedDigitalState during simulation or pause.
        if(this.getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
	  	  	{
		  		 if (!(doc = RDMControlEditor.getCurrentDocument()).runMode.equals(Resources.getString("S.ID_SIM_MODE")) &&
			  		 !(doc = RDMControlEditor.getCurrentDocument()).runMode.equals(Resources.getString("S.ID_SIM_PAUSE_MODE")))
		  		 {
	  			    if(this.digitalState) 
	  				     fieldLength = this.fontMetrics.stringWidth("On");
	  			    else 
 				        fieldLength = this.fontMetrics.stringWidth("Off");
			  		 }
			    	 else 
			   	      if(this.simulatedDigitalState) 
			  		      fieldLength = this.fontMetrics.stringWidth("On");
			        else 
				        fieldLength = this.fontMetrics.stringWidth("Off");
  	  	  }
  	  	  this.fontMetrics = graphics.getFontMetrics ();
  	  	  // Analog boxes fill orange and digital boxes use Resources.digitalColor.
  	  	  Color cePropLab = Resources.getColor(Resources.getString("S.Colororange"));
  	  	  if(this.getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
        {
  		     cePropLab = Resources.digitalColor;
        }
        graphics.setColor(Resources.getColor(Resources.getString("S.Colorblack")));

  	  	  // The outline is fieldLength + 4 wide; the oval, one font height across, sits on the
  	  	  // right edge as the pin bulge, and the inner fill then repaints over the left half of
  	  	  // the oval.
  	  	  graphics.drawRect((int) position.xCoord, (int) position.yCoord,
                         fieldLength + 4, height);    
  	  	  
  	  	  graphics.setColor(cePropLab);    
        graphics.fillOval((int) position.xCoord + (fieldLength - corrector  + 2), 
     		     			      (int) position.yCoord,
  							          corrector << 1, 
  							          corrector << 1);    
        graphics.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        graphics.drawOval((int) position.xCoord + (fieldLength - corrector  + 1), 
     			                (int) position.yCoord,
  							            corrector << 1, 
  							            corrector << 1);   
  				 
  							 
        graphics.setColor(cePropLab);    
        graphics.fillRect((int) position.xCoord + 1, 
  						          (int) position.yCoord + 1,
                          fieldLength + 3, height - 1);    
  	  	  
        if(this.outputs.size() > 0) 
        {
            InputSymbol one = (InputSymbol)this.outputs.elementAt(0);
            // The stored pin is moved to (fieldLength + 8, 7) on every paint, so it follows the
            // box as the text width changes.
            one.setPosition(new DPoint(fieldLength + 8, 7));
        }     
        graphics.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
        // Text and pins are drawn relative to the block origin; the matching translate at the end
        // must stay, or later drawing on this Graphics would be shifted.
        graphics.translate((int) position.xCoord,(int) position.yCoord);
        
        
	 if((doc = RDMControlEditor.getCurrentDocument()).runMode.equals(Resources.getString("S.ID_SIM_MODE")) || 
   		   (doc = RDMControlEditor.getCurrentDocument()).runMode.equals(Resources.getString("S.ID_SIM_PAUSE_MODE"))) 
	 {
           if (this.getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
		  		{
			      	if(this.simulatedDigitalState) 
	 		  		   	graphics.drawString("On", (int) (zoom * 4), 
                        height - (int) (zoom * 3));  
		  	 		else 
		   	 		   	graphics.drawString("Off", (int) (zoom * 4),
                           height - (int) (zoom * 3));	    		
			   }
			   else 
  		         graphics.drawString(this.analogValue + "", (int) (zoom * 4), 
                               height - (int) (zoom * 3));
  	  }
  	  else 
  	  {
	  		    if(this.getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
  		       	{
			      	 if(this.digitalState) 
  	  		  	  	graphics.drawString("On", (int) (zoom * 4), 
                      height - (int) (zoom * 3));
  		  	    else 
	  		  	  	graphics.drawString("Off", (int) (zoom * 4),
                      height - (int) (zoom * 3));	    		
  			    } 
  			    else 
  				    graphics.drawString (this.value + "", (int) (zoom * 4), 
                                 height - (int) (zoom * 3));
        }
        
    	  // During simulation or pause a temporary pin symbol is built on each paint at the
    	  // simulated text width and drawn. The stored pin's wires are added to it and their
    	  // source is pointed at it, while the stored pin stays in outputs.
    	  if ((doc = RDMControlEditor.getCurrentDocument()).runMode.equals(Resources.getString("S.ID_SIM_MODE")) || 
   		      (doc = RDMControlEditor.getCurrentDocument()).runMode.equals(Resources.getString("S.ID_SIM_PAUSE_MODE")))
    	  {
	  		    Vector<Wire> data;
	  		    data = new Vector<Wire>();
	  		    AnalogInputSymbol aos = null;
	  		    DigitalInputSymbol dos = null;
    	  		    if(this.outputs.size() > 0) 
	  		   {
	               InputSymbol one = null;
               one = (InputSymbol)this.outputs.elementAt(0);
               data = one.connections;
	  		    }
    	  		    if(this.getSignalType().equals(Resources.getString("S.IDS_DIGITAL"))) 
  		      	{
	          		   if(this.fontMetrics != null) 
	  		      	{
	          	             int dosHeight = this.fontMetrics.getHeight();
                          int dosLength = this.fontMetrics.stringWidth("Off");
                          if(this.simulatedDigitalState) 
  		                     dosLength = this.fontMetrics.stringWidth("On");
                          DPoint posi = new DPoint(dosLength + (dosHeight / 2
                                                       )+2, dosHeight / 2);
                          dos = new DigitalInputSymbol(posi, 
                        		                        this.name, this);
        	  
                          dos.draw(graphics, zoom);
  				    }
            } 
            else 
		       	{
	  				     if(this.fontMetrics != null) 
	  		       	{
                    int aosHeight = this.fontMetrics.getHeight();
                    int aosLength = this.fontMetrics.stringWidth(this.analogValue + "");
                    DPoint posi = new DPoint(aosLength +(aosHeight / 2)+2, (aosHeight / 2));
                    aos = new AnalogInputSymbol(posi, 
                                                        this.name, this);
                    aos.draw(graphics, zoom);
  	  	  }						        	  
  			    }
            if (data!=null&&((aos!=null||dos!=null)&&data.size()>0)) 	
            {
                for (int index = 0; index < data.size(); index++) 
                {
                    Wire csw = (Wire) data.elementAt(index);
                    if (dos!=null)
                    {
                        dos.addConnection(csw);
                        csw.source = dos;
                    }
                    else if (aos!=null)
                    {
				            aos.addConnection(csw);
 					         csw.source = aos;
                    }
                    csw.attachPort(this);
                }
            }
        }
        else if (this.outputs.size() > 0)
        {
            InputSymbol one = (InputSymbol)this.outputs.elementAt(0);
            one.draw(graphics, zoom);
        }
	  
        // Name label drawn up and left of the box. zoom of exactly 1 uses the medium font; the
        // bands overlap at their ends, so the first match wins, e.g. 0.9 picks p10Font. Above 1
        // the zoom-scaled font set at the start stays.
        if ((doc = RDMControlEditor.getCurrentDocument()).showNames) 
        {
            graphics.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
            if (zoom == 1)
            {
                graphics.setFont(Resources.getFont(Resources.getString("S.mediumFont")));    
            }
            else if (zoom>=0.9 && zoom<=1)
                graphics.setFont(Resources.getFont(Resources.getString("S.p10Font")));
            else if (zoom>=0.8 && zoom<=0.9)
                graphics.setFont(Resources.getFont(Resources.getString("S.p9Font")));
            else if (zoom>=0.7 && zoom<=0.8)
                graphics.setFont(Resources.getFont(Resources.getString("S.p8Font")));
            else if (zoom>=0.6 && zoom<=0.7)
                graphics.setFont(Resources.getFont(Resources.getString("S.p7Font")));
            else if (zoom>=0.5 && zoom<=0.6)
                graphics.setFont(Resources.getFont(Resources.getString("S.p6Font")));
            else if (zoom>=0.4 && zoom<=0.5)
                graphics.setFont(Resources.getFont(Resources.getString("S.p5Font")));
            else if (zoom>=0.3 && zoom<=0.4)
                graphics.setFont(Resources.getFont(Resources.getString("S.p4Font")));
            else if (zoom>=0.2 && zoom<=0.3)
                graphics.setFont(Resources.getFont(Resources.getString("S.p3Font")));
            else if (zoom>=0.15 && zoom<=0.2)
                graphics.setFont(Resources.getFont(Resources.getString("S.p2Font")));
            else if (zoom>=0.1 && zoom<=0.15)
                graphics.setFont(Resources.getFont(Resources.getString("S.p1Font")));
            else if (zoom>=0.0 && zoom<=0.1)
                graphics.setFont(Resources.getFont(Resources.getString("S.p0Font")));
            FontMetrics fontMetrics = graphics.getFontMetrics ();
            corrector = fontMetrics.stringWidth(this.name);
            graphics.drawString(this.name, (int)-(5*zoom), 
                    (int)-(10*zoom));    
        }
        graphics.translate(-(int) position.xCoord,-(int) position.yCoord);
    }

    /**
     * Writes the block as XML: a block element with type, flags, page and an optional index, then
     * the type string, pins, parameters, layout and connections. The parameters mirror what the
     * XML constructor reads back.
     */
    @Override
    public final String toXml(Hashtable hashTable)
    {
        int i;
        Vector<Block> data;
        int indexVal = -1;
        data = new Vector<Block>();
        DrawingPane dp;
        dp = (DrawingPane) this.imageObserver;
        PageModel rdmf = RDMControlEditor.getCurrentDocument();
        DataPanel dataPan;
        dataPan = dp.document;
        PageModel dataMod;
        Vector<Block>blocks = rdmf.findBlocksByFile((dataMod = dataPan.dataModel).filePath);
        // The saved index is taken from a setting block in the same file whose name equals this
        // block's name. The last such match with an index other than -1 wins.
        for (i=0; i<blocks.size(); i++)
        {
            Block b = (Block) blocks.elementAt(i);
            if (b.getTypeString().equals(Resources.getString("S.IDS_SETTING")))
            {
                data.add(b);
            }
        }
        for (i=0; i<data.size(); i++)
        {
            Block b = (Block) data.get(i);
            if (b.name.equals(this.name))
            {
                if (b.index != -1)
                {
                    indexVal = b.index;
                }
            }
        }
        StringBuffer buf = new StringBuffer();
        DrawingPane dpOut;
        // The page name is the drawing pane's file path, escaped for XML.
        buf.append("<block type=\"" + this.blockType + "\" internal=\"" + 
              (this.internal ? 1 : 0) + "\" " + "broadcast=\"" + 
               (this.broadcast ? 1 : 0) + "\"" + " pageName=\"" + Resources.escapeXml((dpOut = (DrawingPane) this.imageObserver).filePath) + "\"" + " pageIndex=\"" + this.pageIndex + "\"");
        // The index attribute appears only when a matching named setting in the file has one.
        if (indexVal!=-1)
        {
            buf.append(" index=\"" + indexVal + "\"");
        }
        buf.append(">\n");
        buf.append("<typeString>" + Resources.getString("S.IDS_SETTING") + "</typeString>\n");
        buf.append(this.inputsToXml(hashTable));
        buf.append(this.outputsToXml(hashTable));
        buf.append( "<parameters>\n" );
        buf.append( "<name>" + Resources.escapeXml(this.name) + "</name>\n");
        // The current localized label is written; the XML constructor maps default-resource labels
        // back on load.
        buf.append( "<signalType>" + this.getSignalType() + "</signalType>\n");
        if (this.getSignalType().equals(Resources.getString("S.IDS_ANALOG")))
        {
            buf.append( "<value>" + Resources.valueToXml(this.value, this.getUnit()) + "</value>\n" );
            // For the time units min and max go through parseValue; other units write their text
            // as is.
            if (this.getUnit().equals(Resources.getString("S.IDS_HRSMIN")) || this.getUnit().equals(Resources.getString("S.IDS_MINSEC")))
            {
                buf.append( "<min>" + this.parseValue( this.minValue , this.getUnit()) + "</min>\n" );
                buf.append( "<max>" + this.parseValue( this.maxValue , this.getUnit()) + "</max>\n" );
            } 
            else 
            {
                buf.append( "<min>" + this.minValue + "</min>\n" );
                buf.append( "<max>" + this.maxValue + "</max>\n" );
            }
            // muldiv is left out for the time units, so on reload the constructor derives the
            // step, "60" or "1", from the unit.
            if (!this.getUnit().equals(Resources.getString("S.IDS_HRSMIN")) && !this.getUnit().equals(Resources.getString("S.IDS_MINSEC")))
            {
                buf.append( "<muldiv>" + this.getStepCode() + "</muldiv>\n");
            }
            buf.append( "<units>" + Resources.escapeXml(this.getUnit()) + "</units>\n" );
        } 
        else 
        {
            String digVal;
            digVal = "0";
            // Digital settings save only their state as "1" or "0".
            if (this.digitalState)
                digVal = "1";
            buf.append( "<value>" + digVal + "</value>\n" );
        }
        buf.append("</parameters>\n");
        buf.append(this.toLayoutXml());
        buf.append(this.connectionsToXml(hashTable));
        return buf.toString();
    }

    /**
     * Writes the record the binary constructor reads and returns its size. The first two bytes are
     * skipped and later back-filled with the total length, since the size is known only at the
     * end.
     */
    @Override
    public final int writeBinary(byte[] buf, int offset, Hashtable indexMap) {

        int ptr = offset, bytesWritten = 0;
        float aValue;
        byte[] minByte, maxByte, szByte;
        int onDiskIdx, j;
        double xpos;
        int i;
        int ltemp;

        // 0x60000000 is always set; internal adds 0x1, broadcast 0x8 and digital 0x80000000.
        ltemp = 0x60000000;
        if (this.internal)
            ltemp |= 0x00000001; //extended data
        if (this.broadcast)
            ltemp |= 0x00000008;
        if (this.signalType.equals(Resources.getString("S.IDS_DIGITAL")))
            ltemp |= 0x80000000; //digital setting
        ptr += 2;
        bytesWritten += 2;
        Resources.writeShort(buf, ptr, this.blockType);
        ptr += 2;
        bytesWritten += 2;
        Resources.writeInt(buf, ptr, ltemp);
        ptr += 4;
        bytesWritten += 4;
        Resources.writeShort(buf, ptr, this.subType);
        ptr += 2;
        bytesWritten += 2;
        Resources.writeShort(buf, ptr, this.inputs.size());
        ptr += 2;
        bytesWritten += 2;
        Resources.writeShort(buf, ptr, this.outputs.size());
        ptr += 2;
        bytesWritten += 2;
        for (i = 0; i < this.inputs.size(); i++) 
        {
            IO curPort = (IO)this.inputs.elementAt(i);
            Integer integIdx = (Integer)indexMap.get(curPort);
            onDiskIdx = integIdx.intValue(); // find a pin number here
            Resources.writeShort(buf, ptr, onDiskIdx);
            ptr += 2;
            bytesWritten += 2;
        }
        for (i = 0; i < this.outputs.size(); i++) {
            IO curPort = (IO)this.outputs.elementAt(i);
            Integer integIdx = (Integer)indexMap.get(curPort);
            onDiskIdx = integIdx.intValue(); // find a pin number here
            Resources.writeShort(buf, ptr, onDiskIdx);
            ptr += 2;
            bytesWritten += 2;
        }
        // Analog data length counts three floats (12) and two length bytes (2), i.e. 6 + 8, plus
        // the name and unit bytes; a 4-byte name and a 3-byte unit give 21. Without extended data
        // it is just the 4-byte value.
        if (this.signalType.equals(Resources.getString("S.IDS_ANALOG"))) 
        {
            aValue = Resources.valueToFloat(this.value , this.getUnit());
            if(this.internal)
            {
                // Name and unit are encoded with the platform default charset, and each length is
                // stored in a single byte that the reader masks into 0..255.
                minByte = this.name.getBytes();
                maxByte = getUnit().getBytes();
                Resources.writeShort(buf, ptr, 6 + 8 + minByte.length + maxByte.length);
                ptr+=2;
                bytesWritten+=2;
                Resources.writeFloat(buf, ptr, aValue);
                ptr+=4;
                bytesWritten+=4;
                Resources.writeFloat(buf, ptr, Resources.valueToFloat(this.minValue , this.getUnit()));
                ptr+=4;
                bytesWritten+=4;
                Resources.writeFloat(buf, ptr, Resources.valueToFloat(this.maxValue , this.getUnit()));
                ptr+=4;
                bytesWritten+=4;
                buf[ptr] = (byte) minByte.length;
                ptr+=1;
                bytesWritten+=1;
                for ( i=0; i<minByte.length; i++)
                {
                    buf[ptr++] = minByte[i];
                    bytesWritten++;
                }
                buf[ptr] = (byte) maxByte.length;
                ptr+=1;
                bytesWritten+=1;
                for ( i=0; i<maxByte.length; i++)
                {
                    buf[ptr++] = maxByte[i];
                    bytesWritten++;
                }
            } else
            {
                Resources.writeShort(buf, ptr, 4);
                ptr+=2;
                bytesWritten+=2;
                Resources.writeFloat(buf, ptr, aValue);
                ptr+=4;
                bytesWritten+=4;
            }
        } 
        else
        {
            // Digital data is a 4-byte float of 1 or 0, plus a one-byte length and the name bytes
            // when the internal bit is set, giving 5 + name length.
            aValue = this.digitalState ? 1 : 0;
            if ((ltemp&0x00000001) != 0)
            {
                szByte = this.name.getBytes();
                Resources.writeShort( buf, ptr, 5 + szByte.length );
                ptr += 2;
                bytesWritten += 2;
                Resources.writeFloat( buf, ptr, aValue );
                ptr += 4;
                bytesWritten += 4;
                buf[ptr] = (byte)szByte.length;
                ptr++;
                bytesWritten++;
                for (j=0; j<szByte.length; j++)
                {
                    buf[ptr++] = szByte[j];
                    bytesWritten++;
                }
            } 
            else 
            {
                Resources.writeShort( buf, ptr, 4 );
                ptr += 2;
                bytesWritten += 2;
                Resources.writeFloat(buf, ptr, aValue);
                ptr += 4;
                bytesWritten += 4;
            }
        }
        // For pages after the first, x is shifted by the document's pageOffset for the previous
        // page index; page 0 keeps its x.
        if (this.pageIndex > 0)
        {
            xpos = this.position.xCoord + 
                  ((RDMControlEditor.getCurrentDocument()). pageOffset( 
                            this.pageIndex - 1 ));
        } else 
		  	   xpos = this.position.xCoord;
        Resources.writeShort( buf, ptr, (int) xpos );
        ptr += 2;
        bytesWritten += 2;
        Resources.writeShort( buf, ptr, (int) this.position.yCoord );
        ptr += 2;
        bytesWritten += 2;
        // The index is counted in bytesWritten without advancing ptr. A non-internal analog block
        // with 0 inputs and 1 output totals 14 + 2 + 2 + 4 + 6 = 28 bytes.
        Resources.writeShort( buf, ptr, this.index );
        bytesWritten += 2;
        Resources.writeShort( buf, offset, bytesWritten );
        return (bytesWritten); 
    }
    
    /**
     * Converts the point into block-local coordinates and returns the first input, then the first
     * output, whose symbol reports a hit, or null when none does. The point is compared without
     * zoom.
     */
    @Override
    public final IO getIOAt(DPoint point) 
    {
        InputSymbol is;
        OutputSymbol os;
        for (int i=0; i<this.inputs.size(); i++)
        {
            os = (OutputSymbol) this.inputs.elementAt(i);
            if (os.isHit(new DPoint(point.xCoord - this.position.xCoord,
                            point.yCoord - this.position.yCoord) ))
                return (OutputSymbol) os;
        }
        for (int i=0; i<this.outputs.size(); i++)
        {
            is = (InputSymbol) this.outputs.elementAt(i);
            if (is.isHit(new DPoint(point.xCoord - this.position.xCoord,
                            point.yCoord - this.position.yCoord) ))
                return (InputSymbol) is;    
        }
        return null;
    }        

    /**
     * Stores the edit dialog and the simulation dialog for this block; duplicate passes the source
     * block's pair to the copy.
     */
    public final void setListeners(SettingBlockDialog settingBlockDialog, SettingBlockSimDialog settingBlockSimDialog) 
    {
		  this.dialog = settingBlockDialog;
		  this.propertyDialog = settingBlockSimDialog;
    }    

}//EOC
