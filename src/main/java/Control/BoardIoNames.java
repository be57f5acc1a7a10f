/*
 * Holds the localized title plus fixed-size name and label arrays for a board block's inputs,
 * outputs, parameters and status values. The constructor sizes every array from the given counts
 * and registers the title key under the block code in RDMControlEditor. The setters silently
 * ignore indices at or beyond the count. The label getters return the resource string "S.IDS_NULL"
 * for such indices.
 */
package Control;

/**
 * Stores the names and labels used to describe inputs, outputs, parameters and
 * status values on the different board blocks. The arrays are sized as needed for each board.
 */
public final class BoardIoNames
{
	public int index=0;
	int group=0;
	public String title;
	int inputCount;
	String[] inputNames;
	private String[] inputLabels;
	int outputCount;
	String[] outputNames;
	private String[] outputLabels;
	int paramCount;
	String[] paramNames;
	private String[] paramLabels;
	int statusCount;
	String[] statusNames;
	private String[] statusLabels;
	
	/**
	 * The title argument is a resource key: it is resolved for display and also registered raw
	 * against idx. A negative count makes the array allocation throw NegativeArraySizeException.
	 */
	public BoardIoNames(int idx, int grp,String tle,int inputs,int outputs,int params,int status) {
		String name = tle;
		index=idx;
		group=grp;
		title = Resources.getString(name);
		RDMControlEditor.putNameForCode(idx,name);
		inputCount=inputs;
		inputNames=new String[inputCount];
		inputLabels=new String[inputCount];
		outputCount=outputs;
		outputNames=new String[outputCount];
		outputLabels=new String[outputCount];
		paramCount=params;
		paramNames=new String[paramCount];
		paramLabels=new String[paramCount];
		statusCount=status;
		statusNames=new String[statusCount];
		statusLabels=new String[statusCount];
	}
	
	public final void setInputLabel(int number,String value) {
		// Only the upper bound is checked; a negative number still throws
		// ArrayIndexOutOfBoundsException. The same holds for every accessor below.
		if (number<inputCount) {
			inputLabels[number]=value;
		}
	}
	
	public final String getInputLabel(int number) {
		// An index within range whose label was never set returns null, not the "S.IDS_NULL"
		// string.
		if (number<inputCount)
			return inputLabels[number];
		else
			return Resources.getString("S.IDS_NULL");
	}
	public final void setOutputLabel(int number,String value) {
		if (number<outputCount) {
			outputLabels[number]=value;
		}
	}
	
	public final String getOutputLabel(int number) {
		if (number<outputCount)
			return outputLabels[number];
		else
			return Resources.getString("S.IDS_NULL");
	}
	public final void setParamLabel(int number,String value) {
		if (number<paramCount) {
			paramLabels[number]=value;
		}
	}
	
	public final String getParamLabel(int number) {
		if (number<paramCount)
			return paramLabels[number];
		else
			return Resources.getString("S.IDS_NULL");
	}
	public final void setStatusLabel(int number,String value) {
		if (number<statusCount) {
			statusLabels[number]=value;
		}
	}
	
	public final String getStatusLabel(int number) {
		if (number<statusCount)
			return statusLabels[number];
		else
			return Resources.getString("S.IDS_NULL");
	}
	public final void setInputName(int number,String value) {
		if (number<inputCount) {
			inputNames[number]=value;
		}
	}
	
	public final void setOutputName(int number,String value) {
		if (number<outputCount) {
			outputNames[number]=value;
		}
	}
	public final void setParamName(int number,String value) {
		if (number<paramCount) {
			paramNames[number]=value;
		}
	}
	public final void setStatusName(int number,String value) {
		if (number<statusCount) {
			statusNames[number]=value;
		}
	}
}
