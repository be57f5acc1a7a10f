/*
 * Swing file chooser filter built from a pipe-separated pattern list; it accepts directories and
 * any path ending in a listed extension, ignoring case.
 */
package Control;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A file extension filter.
 */
public final class FileExtensionFilter extends FileFilter
{
	private String description;
	private List extensions;
	private boolean acceptDirectories = true;

  /**
   *
   * @param description The filter description
   * @param extString Pipe-separated list of patterns, each of the form *.ext
   */
    public FileExtensionFilter(String description, String extString)
    {
    	extensions = new ArrayList();
    	String[] extStrings = extString.split("\\|");
    	for (String s: extStrings)
		{
			if (!s.startsWith("*."))
			{
				throw new IllegalArgumentException(Resources.getString("NewFileFilter.expected_list"));
			}
			// Drops the asterisk but keeps the dot, so "*.XML|*.txt" stores ".xml" and ".txt"; a
			// pattern without "*." throws.
			s = s.substring(1);
			extensions.add(s.toLowerCase());
		}
		this.description = description + " (" + extString + ")";
    }

	public final boolean accept(File f)
	{
		// acceptDirectories is never changed from true, so folders always pass.
		if (acceptDirectories && f.isDirectory()) return true;
		String path = f.toString().toLowerCase();
		for (String s: (List<String>)extensions)
		{
			if (path.endsWith(s)) return true;
		}
		return false;
	}

	public final String getDescription()
	{
		return description;
	}

	public final String getFirstExtension()
	{
		// Returns the first pattern as stored, with its leading dot.
		String s = (String)extensions.get(0);
		return (s);
	}

}
