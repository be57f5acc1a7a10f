/*
 * Defines a block with one trigger input and two outputs that carries five text labels: three
 * display lines and two button captions. When the class is loaded it registers a
 * DispCascadeBlockFactory in BlockFactory.creators under the class name, and duplicate uses that
 * entry to make copies. During simulation the sim dialog latches an output flag through
 * setOutputState. readValues then writes 1.0 or 0.0 for each output into the shared values array
 * and clears both flags. The edit dialog and the factory read and write outputLabels directly, and
 * toXml writes them out under the tags the factory parses.
 */
package Control.blocks.dispcascade;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;

import java.awt.Image;
import java.util.Hashtable;

// This is a dispcascade block.
public class DispCascadeBlock extends Block
{
    /**
     * Key under which the factory is registered; duplicate passes it to BlockFactory.create to get
     * a new instance.
     */
    static private String className;

    // stuff for the block factory
    static
    {
	Resources.getString("common.category");
        className="Control.blocks.dispcascade.DispCascadeBlock";
	BlockFactory.creators.put
	    (className, new DispCascadeBlockFactory());
    }

    // Three display lines, then the OK and cancel button labels.  If we
    // change these, we have to change the dialog box to match.
    String[] outputLabels=new String[5];

    /**
     * Latched states of the yes and no outputs: setOutputState sets them, readValues reports them
     * once and then resets them to false.
     */
    private boolean output1State=false;
    private boolean output2State=false;

    public DispCascadeBlock()
    {
	super();
	blockType = 74;
	typeName = Resources.getString("S.IDS_DISPCASCADE");
	name = Resources.getString("DispCascadeBlock.name");
        initFields();
    }

    /**
     * Output order matters, because readValues treats element 0 of outputs as the yes output and
     * element 1 as the no output.
     */
    public DispCascadeBlock(Image bg, Image ag)
    {
	initFields();

	image = bg;

	addInput(new DPoint( 0,24), Resources.getString("DispCascadeBlock.Trigger"));
        addOutput(new DPoint(40,15), Resources.getString("DispCascadeBlock.Yes_Button"));
        addOutput(new DPoint(40,33), Resources.getString("DispCascadeBlock.No_Button"));
    }

    @Override
    public final String getDisplayName()
    {
	return Resources.getString("DispCascadeBlock.name");
    }

    private void initFields()
    {
	blockType = 74;
	typeName = Resources.getString("S.IDS_DISPCASCADE");
	name = Resources.getString("DispCascadeBlock.name");

        for (int i=0; i<3; i++)
            outputLabels[i]="";

        outputLabels[3]=Resources.getString("S.IDS_OK");
        outputLabels[4]=Resources.getString("S.IDS_CANCEL");
    }

    /**
     * Each output symbol must map to an Integer slot in signalIndices, or unboxing the null lookup
     * throws NullPointerException. Example: output1State is true, yes maps to 3 and no maps to 4,
     * so values[3] becomes 1.0 and values[4] becomes 0.0; the next call writes 0.0 to both. A
     * block without exactly two outputs leaves values and the flags untouched.
     */
    @Override
    public final void readValues
        (Hashtable signalIndices, double values[])
    {  
        if (outputs.size()== 2)
        {
            InputSymbol yes, no;

            yes=(InputSymbol)outputs.elementAt(0);
            no =(InputSymbol)outputs.elementAt(1);

            int yesIndex=((Integer) signalIndices.get(yes)).intValue();
            int noIndex =((Integer) signalIndices.get(no )).intValue();

            if (output1State)
                values[yesIndex]=1.0;
            else
                values[yesIndex]=0.0;

            if (output2State)
                values[noIndex]=1.0;
            else
                values[noIndex]=0.0;

            output1State=false;
            output2State=false;
        }
    }

    @Override
    public final String getTypeString()
    {
        return Resources.getString("S.IDS_DISPCASCADE");
    }

    /**
     * Index 0 is the yes output and 1 is the no output; any other number is ignored.
     */
    public final void setOutputState(int outputNum, boolean state)
    {
        if (outputNum==0)
            output1State=state;
        else if (outputNum==1)
            output2State=state;
    }

    @Override
    public final String toXml(Hashtable si)
    {
	String xml="";

        xml+=toBlockXml();
        xml+=inputsToXml(si);
        xml+=outputsToXml(si);

	xml += "<parameters>\n";
        xml += "<name>"+Resources.escapeXml(name)+"</name>\n";

        for (int i=0; i<3; i++)
        {
            xml += "<dispcascade n=\"" + i + "\">";
            xml += Resources.escapeXml(outputLabels[i]);
            xml += "</dispcascade>\n";
        }

        xml += "<okbutton>";
        xml += Resources.escapeXml(outputLabels[3]);
        xml += "</okbutton>\n";

        xml += "<cancelbutton>";
        xml += Resources.escapeXml(outputLabels[4]);
        xml += "</cancelbutton>\n";

	xml += "</parameters>\n";
        xml += toLayoutXml();
        xml += connectionsToXml(si);

	return xml;
    }

    /**
     * The copy gets the position, image observer, page title, name and all five labels, but not
     * the output flags.
     */
    @Override
    public final Block duplicate()
    {
        DispCascadeBlock b=(DispCascadeBlock)  BlockFactory.create(className);
        b.setPosition(position);
	b.imageObserver = imageObserver;
	b.pageTitle = pageTitle;
        b.setName(name);

        b.outputLabels[0]=outputLabels[0];
        b.outputLabels[1]=outputLabels[1];
        b.outputLabels[2]=outputLabels[2];
        b.outputLabels[3]=outputLabels[3];
        b.outputLabels[4]=outputLabels[4];

        return b;
    }

    public final void setDialogs(DispCascadeBlockDialog dialog,
                                 DispCascadeBlockSimDialog propertyDialog)
    {
	this.dialog = dialog;
	this.propertyDialog = propertyDialog;
    }
}
