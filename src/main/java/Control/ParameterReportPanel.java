/*
 * Draws a parameter report onto a Swing panel, using the block lists held by a PrintPreviewDialog.
 * The paint method walks six lists in a fixed order: occupation, occupation2, drop list, PtoT,
 * digital settings and analog settings. For each list that has items it draws a section header, a
 * column-header row and one striped row per item. Every vertical position comes from one shared
 * row counter idx as y = 75 + idx * 15, so each row is 15 pixels tall. Pages are laid out on one
 * tall canvas: when idx reaches the dialog's pageCount, the title band is redrawn and the limit
 * moves forward. Finally the method writes the total height back to the dialog.
 */
package Control;

import Control.blocks.droplist.DropListBlock;
import Control.blocks.occupation.OccupationBlock;
import Control.blocks.occupation2.Occupation2Block;
import Control.blocks.ptot.PtoTBlock;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

final class ParameterReportPanel extends JPanel
{
	/**
	 * Dialog that supplies both the data and the layout state. paint reads its item lists, paper
	 * and itemCount, and overwrites its pageCount and pageHeight fields on every call.
	 */
	private PrintPreviewDialog reportData = null;

	/**
	 * Keeps a reference to the dialog, not a copy of its lists, so each repaint shows whatever the
	 * lists hold at that moment.
	 */
	ParameterReportPanel(PrintPreviewDialog data)
	{
		super();
		this.reportData = data;
	}

	/**
	 * Rebuilds the whole report from scratch on each call, starting again from the first row. The
	 * pageCount and pageHeight left on the dialog therefore describe the latest paint.
	 */
	@Override
	public final void paint(Graphics g)
	{

		// Row limit for the first page, taken from the paper width minus 110 pixels and divided by
		// the 15-pixel row height. For a width of 612 that is (612 - 110) / 15 = 33, so the first
		// break happens when idx reaches 33. It must be reset here because each page break adds to
		// it.
		reportData.pageCount = ((int) reportData.paper.getWidth() - 110) / 15;
		// Pages started so far, counting the first one. It is only used to pick out every fourth
		// page for the one-row step back in the break blocks.
		int pageCnt = 1;

		// Start of the bare file name, just after the last backslash. If the path has no
		// backslash, lastIndexOf gives -1 and the index becomes 0, so the full path is printed.
		int nameStartIdx = RDMControlEditor.getCurrentDocument().getFilePath().lastIndexOf("\\") + 1;
		// One timestamp is taken per paint, so the first header and every repeated page header
		// show the same time.
		Date date = new Date();
		Font labelFont = Resources.getFont(Resources.getString("S.labelReport"));
		Font p9Font = Resources.getFont(Resources.getString("S.p9Font"));
		Font b9Font = Resources.getFont(Resources.getString("S.b9Font"));
		Font b10Font = Resources.getFont(Resources.getString("S.b10Font"));
		// Header timestamp pattern: 24-hour hours and minutes, then day, month and a two-digit
		// year separated by slashes.
		DateFormat shortDf = new SimpleDateFormat("HH:mm dd/MM/yy");
		// Colour of the title band and of the section-header bars. It is kept in c so the
		// page-break blocks can refill the band with it.
		Color c = Color.decode(Resources.getString("S.buttonPanelBackground"));
		// Stripe colour for items at even list positions; items at odd positions are painted
		// white.
		String BackgroundColor = Resources.getString("S.backgroundColor");

		// First title band: a 740x30 strip at the top with the report title inside it. The file
		// name and date follow on the line at y=55, with a rule at y=65. Each page break redraws
		// these same items relative to posLine.
		g.setColor(c);
		g.fillRect(8, 2, 740, 30);
		g.setFont(Resources.getFont(Resources.getString("S.b15Font")));
		g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
		g.drawString(Resources.getString("Parameterlist.ParameterReport"), 330, 20);
		g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
		g.setFont(labelFont);
		g.drawString(Resources.getString("FileMenu.file_label") + " : ", 10, 55);
		g.drawString(RDMControlEditor.getCurrentDocument().getFilePath().substring(nameStartIdx), 40, 55);
		g.drawString(Resources.getString("PrintWireDialog.Date") + " : ", 380, 55);
		g.drawString(shortDf.format(date).toString(), 415, 55);

		g.drawLine(10, 65, 748, 65);

		g.setFont(Resources.getFont(Resources.getString("S.p10Font")));
		// All right-aligned columns are measured with the metrics of p9Font, for headers and
		// values alike. A text drawn at 560 - width therefore ends at x=560.
		FontMetrics fm = g.getFontMetrics(p9Font);

		// Row counter for the whole canvas, shared by all sections, so each section starts where
		// the previous one stopped. It only grows, apart from the one-row step back on every
		// fourth page.
		int idx = 1;
		// A section is skipped entirely, header included, when its list is empty.
		if (reportData.counterItems.size() > 0)
		{
			g.setFont(b10Font);
			g.setColor(Color.decode(Resources.getString("S.buttonPanelBackground")));
			// These fixed coordinates equal what the row formula gives for idx = 1: 75 + 15 - 10 =
			// 80 for the bar top, and 75 + 15 + 2 = 92 for the label baseline.
			g.fillRect(10, 80, 738, 15);
			g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
			g.drawString(Resources.getString("S.IDS_OCCUPATION"), 12, 92);
			idx++;
			g.setFont(b9Font);
			// Numbered boards get an index column at x=12, which moves the Name column to x=50;
			// otherwise names start at x=12. Only board type 0 of the current document decides
			// this, and the check is repeated for every header and row.
			if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
			{
				g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",50, 75 + (15 * idx));
			}
			else
			{
				g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",12, 75 + (15 * idx));
			}
			g.drawString(Resources.getString("Parameterlist.Mode") + "\t", 420, 75 + (15 * idx));
			// Right-aligned column headers: each text's width is subtracted from its column's
			// right edge (560, 640, 720), so the headers line up with the right-aligned numbers
			// below them.
			int pos = fm.stringWidth(Resources.getString("common.Default_Rate"));
			g.drawString(Resources.getString("common.Default_Rate"), 560 - pos, 75 + (15 * idx));
			pos = fm.stringWidth(Resources.getString("common.MinRate"));
			g.drawString(Resources.getString("common.MinRate"), 640 - pos, 75 + (15 * idx));
			pos = fm.stringWidth(String.valueOf(Resources.getString("common.MaxRate")));
			g.drawString(Resources.getString("common.MaxRate"), 720 - pos, 75 + (15 * idx));
			idx++;

			for (int i = 0; i < reportData.counterItems.size(); i++)
			{

				IndexedItem ii = reportData.counterItems.get(i);
				// The cast requires every counterItems entry to wrap an OccupationBlock; any other
				// value type throws ClassCastException here.
				OccupationBlock occ = (OccupationBlock)ii.getValue();
				
				// Stripes follow the list position i. Each 15-pixel rectangle starts 10 pixels
				// above the text baseline, so the text sits inside it.
				if (i % 2 == 0)
				{
					g.setColor(Color.decode(BackgroundColor));
					g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
				}
				else
				{
					g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
					g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
				}
				g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
				g.setFont(p9Font);
				if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
				{
					// Index label: "P-" plus the item's index, zero-padded to one more digit than
					// itemCount has. With itemCount 150 the format is "%04d", so index 7 prints as
					// "P-0007".
					g.drawString("P-" + String.format("%0" + (Integer.toString(reportData.itemCount).length() + 1) + "d", Integer.valueOf(ii.getIndex())), 12, 75 + (idx * 15));
					g.drawString(occ.getName(), 50, 75 + (idx * 15));
				}
				else
				{
					g.drawString(occ.getName(), 12, 75 + (idx * 15));
				}
				// The Mode column shows the Cool text when isOccupiedMode() is true and the Heat
				// text otherwise.
				g.drawString(occ.isOccupiedMode() ? Resources.getString("common.Cool") : Resources.getString("common.Heat"), 420, 75 + (idx * 15));
				pos = fm.stringWidth(String.valueOf(occ.getOccRate()));
				g.drawString(String.valueOf(occ.getOccRate()), 560 - pos, 75 + (idx * 15));
				pos = fm.stringWidth(String.valueOf(occ.getMinRate()));
				g.drawString(String.valueOf(occ.getMinRate()), 640 - pos, 75 + (idx * 15));
				pos = fm.stringWidth(String.valueOf(occ.getMaxRate()));
				g.drawString(String.valueOf(occ.getMaxRate()), 720 - pos, 75 + (idx * 15));
				// idx is advanced before the page check, so the check compares the row the next
				// item would use against the limit.
				idx++;

				// page full: repeat the report title and the section header
				if (idx >= reportData.pageCount)
				{
					// posLine is the y of the next free row. The title band, file name, date and
					// rule are redrawn relative to it, and then idx skips 6 rows (90 pixels). That
					// skip covers the band starting at posLine + 2 and the rule at posLine + 65.
					int posLine = 75 + idx * 15;
					g.setColor(c);
					g.fillRect(8, posLine + 2, 740, 30);
					g.setFont(Resources.getFont(Resources.getString("S.b15Font")));
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.drawString(Resources.getString("Parameterlist.ParameterReport"), 330, posLine + 20);
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.setFont(labelFont);
					g.drawString(Resources.getString("FileMenu.file_label") + " : ", 10, posLine + 55);
					g.drawString(RDMControlEditor.getCurrentDocument().getFilePath().substring(nameStartIdx), 40, posLine + 55);
					g.drawString(Resources.getString("PrintWireDialog.Date") + " : ", 380, posLine + 55);
					g.drawString(shortDf.format(date).toString(), 415, posLine + 55);
					g.drawLine(10, posLine + 65, 748, posLine + 65);
					idx += 6;
					// The next break comes 38 rows later. Tracing from a first limit of 33: the
					// break fires at idx 33, idx becomes 39 and the limit 71. The section bar
					// takes row 39, the column headers row 40, and items fill rows 41 to 70.
					reportData.pageCount += 38;
					pageCnt++;
					// On every fourth page, idx and the limit both drop by one. This moves that
					// page and all later ones up one row without changing how many rows the page
					// holds. Continuing the trace, the third break at idx 109 gives idx 115 and
					// limit 147, which become 114 and 146 because pageCnt is then 4.
					if (pageCnt % 4 == 0)
					{
						reportData.pageCount = reportData.pageCount - 1;
						idx--;
					}
					// The section bar and column headers are repeated after each break, so a
					// section that continues onto the new page is still labelled.
					g.setFont(b10Font);
					g.setColor(Color.decode(Resources.getString("S.buttonPanelBackground")));
					g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.drawString(Resources.getString("S.IDS_OCCUPATION"), 12, 75 + (idx * 15) + 2);
					idx++;
					g.setFont(b9Font);
					if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
					{
						g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",50, 75 + (15 * idx));
					}
					else
					{
						g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",12, 75 + (15 * idx));
					}
					g.drawString(Resources.getString("Parameterlist.Mode") + "\t", 420, 75 + (15 * idx));
					pos = fm.stringWidth(Resources.getString("common.Default_Rate"));
					g.drawString(Resources.getString("common.Default_Rate"), 560 - pos, 75 + (15 * idx));
					pos = fm.stringWidth(Resources.getString("common.MinRate"));
					g.drawString(Resources.getString("common.MinRate"), 640 - pos, 75 + (15 * idx));
					pos = fm.stringWidth(String.valueOf(Resources.getString("common.MaxRate")));
					g.drawString(Resources.getString("common.MaxRate"), 720 - pos, 75 + (15 * idx));
					idx++;
				}
			}
			// Leaves one blank row between this section and the next.
			idx++;
		}
		// Occupation2 items take two lines each. Start rates go on the first line at the usual
		// 560/640/720 right edges, and end rates on the second line at 800/880/960, past the
		// 738-pixel width the other sections use.
		if (reportData.textItems.size() > 0)
		{
			g.setFont(b10Font);
			g.setColor(Color.decode(Resources.getString("S.buttonPanelBackground")));
			g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
			g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
			g.drawString(Resources.getString("S.IDS_OCCUPATION2"), 12, 75 + (idx * 15) + 2);
			idx++;
			g.setFont(b9Font);
			if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
			{
				g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",50, 75 + (15 * idx));
			}
			else
			{
				g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",12, 75 + (15 * idx));
			}
			g.drawString(Resources.getString("Parameterlist.Mode") + "\t", 420, 75 + (15 * idx));
			// pos is declared again because the first section's pos is scoped to that section's if
			// block.
			int pos = fm.stringWidth(Resources.getString("common.DefaultStartRate"));
			g.drawString(Resources.getString("common.DefaultStartRate"), 560 - pos, 75 + (15 * idx));
			pos = fm.stringWidth(Resources.getString("common.MinStartRate"));
			g.drawString(Resources.getString("common.MinStartRate"), 640 - pos, 75 + (15 * idx));
			pos = fm.stringWidth(String.valueOf(Resources.getString("common.MaxStartRate")));
			g.drawString(Resources.getString("common.MaxStartRate"), 720 - pos, 75 + (15 * idx));
			// The column headers also take two rows, matching the two-line item layout below them.
			idx++;
			pos = fm.stringWidth(Resources.getString("common.DefaultEndRate"));
			g.drawString(Resources.getString("common.DefaultEndRate"), 800 - pos, 75 + (15 * idx));
			pos = fm.stringWidth(Resources.getString("common.MinEndRate"));
			g.drawString(Resources.getString("common.MinEndRate"), 880 - pos, 75 + (15 * idx));
			pos = fm.stringWidth(String.valueOf(Resources.getString("common.MaxEndRate")));
			g.drawString(Resources.getString("common.MaxEndRate"), 960 - pos, 75 + (15 * idx));
			idx++;
			for (int i = 0; i < reportData.textItems.size(); i++)
			{
				IndexedItem ii = reportData.textItems.get(i);
				// The cast requires every textItems entry to wrap an Occupation2Block.
				Occupation2Block text = (Occupation2Block)ii.getValue();

				if (i % 2 == 0)
				{
					g.setColor(Color.decode(BackgroundColor));
					// The stripe is 978 pixels wide to reach the end-rate columns. It is only 15
					// pixels high, so it covers the first of the item's two lines.
					g.fillRect(10, 75 + (idx * 15) - 10, 978, 15);
				}
				else
				{
					g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
					g.fillRect(10, 75 + (idx * 15) - 10, 978, 15);
				}
				g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
				g.setFont(p9Font);
				if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
				{
					g.drawString("P-" + String.format("%0" + (Integer.toString(reportData.itemCount).length() + 1) + "d", Integer.valueOf(ii.getIndex())), 12, 75 + (idx * 15));
					g.drawString(text.getName(), 50, 75 + (idx * 15));
				}
				else
				{
					g.drawString(text.getName(), 12, 75 + (idx * 15));
				}
				g.drawString(text.isOccupiedMode() ? Resources.getString("common.Cool") : Resources.getString("common.Heat"), 420, 75 + (idx * 15));
				pos = fm.stringWidth(String.valueOf(text.getOccRate()));
				g.drawString(String.valueOf(text.getOccRate()), 560 - pos, 75 + (idx * 15));
				pos = fm.stringWidth(String.valueOf(text.getMinRate()));
				g.drawString(String.valueOf(text.getMinRate()), 640 - pos, 75 + (idx * 15));
				pos = fm.stringWidth(String.valueOf(text.getMaxRate()));
				g.drawString(String.valueOf(text.getMaxRate()), 720 - pos, 75 + (idx * 15));
				// idx steps between the start line and the end line, and the page check runs only
				// after both lines are drawn. An item whose first line lands one row before the
				// limit therefore draws its second line on the limit row itself.
				idx++;
				pos = fm.stringWidth(String.valueOf(text.getOccEndRate()));
				g.drawString(String.valueOf(text.getOccEndRate()), 800 - pos, 75 + (idx * 15));
				pos = fm.stringWidth(String.valueOf(text.getMinEndRate()));
				g.drawString(String.valueOf(text.getMinEndRate()), 880 - pos, 75 + (idx * 15));
				pos = fm.stringWidth(String.valueOf(text.getMaxEndRate()));
				g.drawString(String.valueOf(text.getMaxEndRate()), 960 - pos, 75 + (idx * 15));
				idx++;

				if (idx >= reportData.pageCount)
				{
					// Same page break as in the occupation section, except that the repeated
					// column headers take two rows here, matching the items.
					int posLine = 75 + idx * 15;
					g.setColor(c);
					g.fillRect(8, posLine + 2, 740, 30);
					g.setFont(Resources.getFont(Resources.getString("S.b15Font")));
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.drawString(Resources.getString("Parameterlist.ParameterReport"), 330, posLine + 20);
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.setFont(labelFont);
					g.drawString(Resources.getString("FileMenu.file_label") + " : ", 10, posLine + 55);
					g.drawString(RDMControlEditor.getCurrentDocument().getFilePath().substring(nameStartIdx), 40, posLine + 55);
					g.drawString(Resources.getString("PrintWireDialog.Date") + " : ", 380, posLine + 55);
					g.drawString(shortDf.format(date).toString(), 415, posLine + 55);
					g.drawLine(10, posLine + 65, 748, posLine + 65);
					idx += 6;
					reportData.pageCount += 38;
					pageCnt++;
					if (pageCnt % 4 == 0)
					{
						reportData.pageCount = reportData.pageCount - 1;
						idx--;
					}
					g.setFont(b10Font);
					g.setColor(Color.decode(Resources.getString("S.buttonPanelBackground")));
					g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.drawString(Resources.getString("S.IDS_OCCUPATION2"), 12, 75 + (idx * 15) + 2);
					idx++;
					g.setFont(b9Font);
					if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
					{
						g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",50, 75 + (15 * idx));
					}
					else
					{
						g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",12, 75 + (15 * idx));
					}
					g.drawString(Resources.getString("Parameterlist.Mode") + "\t", 420, 75 + (15 * idx));
					pos = fm.stringWidth(Resources.getString("common.DefaultStartRate"));
					g.drawString(Resources.getString("common.DefaultStartRate"), 560 - pos, 75 + (15 * idx));
					pos = fm.stringWidth(Resources.getString("common.MinStartRate"));
					g.drawString(Resources.getString("common.MinStartRate"), 640 - pos, 75 + (15 * idx));
					pos = fm.stringWidth(String.valueOf(Resources.getString("common.MaxStartRate")));
					g.drawString(Resources.getString("common.MaxStartRate"), 720 - pos, 75 + (15 * idx));
					idx++;
					pos = fm.stringWidth(Resources.getString("common.DefaultEndRate"));
					g.drawString(Resources.getString("common.DefaultEndRate"), 800 - pos, 75 + (15 * idx));
					pos = fm.stringWidth(Resources.getString("common.MinEndRate"));
					g.drawString(Resources.getString("common.MinEndRate"), 880 - pos, 75 + (15 * idx));
					pos = fm.stringWidth(String.valueOf(Resources.getString("common.MaxEndRate")));
					g.drawString(Resources.getString("common.MaxEndRate"), 960 - pos, 75 + (15 * idx));
					idx++;
				}
			}
			idx++;
		}
		// Drop-list section: one row per item, showing only the name and its integer value at
		// x=420.
		if (reportData.ioItems.size() > 0)
		{
			g.setFont(b10Font);
			g.setColor(Color.decode(Resources.getString("S.buttonPanelBackground")));
			g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
			g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
			g.drawString(Resources.getString("S.IDS_DROPLIST"), 12, 75 + (idx * 15) + 2);
			idx++;
			g.setFont(b9Font);
			if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
			{
				g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",50, 75 + (15 * idx));
			}
			else
			{
				g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",12, 75 + (15 * idx));
			}
			g.drawString(Resources.getString("common.Value") + "\t", 420, 75 + (15 * idx));
			idx++;

			for (int i = 0; i < reportData.ioItems.size(); i++)
			{
				IndexedItem ii = reportData.ioItems.get(i);
				// The cast requires every ioItems entry to wrap a DropListBlock; its value is
				// printed with Integer.toString.
				DropListBlock text = (DropListBlock)ii.getValue();

				if (i % 2 == 0)
				{
					g.setColor(Color.decode(BackgroundColor));
					g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
				}
				else
				{
					g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
					g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
				}

				g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
				g.setFont(p9Font);
				if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
				{
					g.drawString("P-" + String.format("%0" + (Integer.toString(reportData.itemCount).length() + 1) + "d", Integer.valueOf(ii.getIndex())), 12, 75 + (idx * 15));
					g.drawString(text.getName(), 50, 75 + (idx * 15));
				}
				else
				{
					g.drawString(text.getName(), 12, 75 + (idx * 15));
				}
				g.drawString(Integer.toString(text.getValue()), 420, 75 + (idx * 15));
				idx++;

				if (idx >= reportData.pageCount)
				{
					// Same page-break sequence as the earlier sections, followed by the drop-list
					// bar and its two column headers.
					int posLine = 75 + idx * 15;
					g.setColor(c);
					g.fillRect(8, posLine + 2, 740, 30);
					g.setFont(Resources.getFont(Resources.getString("S.b15Font")));
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.drawString(Resources.getString("Parameterlist.ParameterReport"), 330, posLine + 20);
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.setFont(labelFont);
					g.drawString(Resources.getString("FileMenu.file_label") + " : ", 10, posLine + 55);
					g.drawString(RDMControlEditor.getCurrentDocument().getFilePath().substring(nameStartIdx), 40, posLine + 55);
					g.drawString(Resources.getString("PrintWireDialog.Date") + " : ", 380, posLine + 55);
					g.drawString(shortDf.format(date).toString(), 415, posLine + 55);
					g.drawLine(10, posLine + 65, 748, posLine + 65);
					idx += 6;
					reportData.pageCount += 38;
					pageCnt++;
					if (pageCnt % 4 == 0)
					{
						reportData.pageCount = reportData.pageCount - 1;
						idx--;
					}
					g.setFont(b10Font);
					g.setColor(Color.decode(Resources.getString("S.buttonPanelBackground")));
					g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.drawString(Resources.getString("S.IDS_DROPLIST"), 12, 75 + (idx * 15) + 2);
					idx++;
					g.setFont(b9Font);
					if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
					{
						g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",50, 75 + (15 * idx));
					}
					else
					{
						g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",12, 75 + (15 * idx));
					}
					g.drawString(Resources.getString("common.Value") + "\t", 420, 75 + (15 * idx));
					idx++;
				}
			}
			idx++;
		}
		// PtoT section: name and refrigerant, then three On/Off flag columns at x=500, 595 and
		// 670.
		if (reportData.gaugeItems.size() > 0)
		{
			g.setFont(b10Font);
			g.setColor(Color.decode(Resources.getString("S.buttonPanelBackground")));
			g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
			g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
			g.drawString(Resources.getString("S.IDS_PTOT"), 12, 75 + (idx * 15) + 2);

			idx++;
			g.setFont(b9Font);
			if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
			{
				g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",50, 75 + (15 * idx));
			}
			else
			{
				g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",12, 75 + (15 * idx));
			}
			
			g.drawString(Resources.getString("common.Refrigerant") + "\t", 420, 75 + (15 * idx));
			g.drawString(Resources.getString("S.IDS_ABS"), 500, 75 + (15 * idx));
			g.drawString(Resources.getString("common.UsePsi"), 595, 75 + (15 * idx));
			g.drawString(Resources.getString("common.Internal"), 670, 75 + (15 * idx));
			idx++;
			for (int i = 0; i < reportData.gaugeItems.size(); i++)
			{
				IndexedItem ii = reportData.gaugeItems.get(i);
				PtoTBlock text = (PtoTBlock)ii.getValue();
				// Refrigerant code to label: each code from 0 to 29 selects one resource string
				// through separate if checks. Any other code leaves refr at null.
				String refr = null;
				if (text.getRefrigerant() == 0)
				{
					refr = Resources.getString("S.IDS_GAS_NONE");
				}
				if (text.getRefrigerant() == 1)
				{
					refr = Resources.getString("S.IDS_GAS_R12");
				}
				if (text.getRefrigerant() == 2)
				{
					refr = Resources.getString("S.IDS_GAS_R13");
				}
				if (text.getRefrigerant() == 3)
				{
					refr = Resources.getString("S.IDS_GAS_R13B1");
				}
				if (text.getRefrigerant() == 4)
				{
					refr = Resources.getString("S.IDS_GAS_R22");
				}
				if (text.getRefrigerant() == 5)
				{
					refr = Resources.getString("S.IDS_GAS_R23");
				}
				if (text.getRefrigerant() == 6)
				{
					refr = Resources.getString("S.IDS_GAS_R32");
				}
				if (text.getRefrigerant() == 7)
				{
					refr = Resources.getString("S.IDS_GAS_R114");
				}
				if (text.getRefrigerant() == 8)
				{
					refr = Resources.getString("S.IDS_GAS_R134A");
				}
				if (text.getRefrigerant() == 9)
				{
					refr = Resources.getString("S.IDS_GAS_R142B");
				}
				if (text.getRefrigerant() == 10)
				{
					refr = Resources.getString("S.IDS_GAS_R227");
				}
				if (text.getRefrigerant() == 11)
				{
					refr = Resources.getString("S.IDS_GAS_R401");
				}
				if (text.getRefrigerant() == 12)
				{
					refr = Resources.getString("S.IDS_GAS_R401A");
				}
				if (text.getRefrigerant() == 13)
				{
					refr = Resources.getString("S.IDS_GAS_R401B");
				}
				if (text.getRefrigerant() == 14)
				{
					refr = Resources.getString("S.IDS_GAS_R402");
				}
				if (text.getRefrigerant() == 15)
				{
					refr = Resources.getString("S.IDS_GAS_R402A");
				}
				if (text.getRefrigerant() == 16)
				{
					refr = Resources.getString("S.IDS_GAS_R402B");
				}
				if (text.getRefrigerant() == 17)
				{
					refr = Resources.getString("S.IDS_GAS_R404A");
				}
				if (text.getRefrigerant() == 18)
				{
					refr = Resources.getString("S.IDS_GAS_R407A");
				}
				if (text.getRefrigerant() == 19)
				{
					refr = Resources.getString("S.IDS_GAS_R407B");
				}
				if (text.getRefrigerant() == 20)
				{
					refr = Resources.getString("S.IDS_GAS_R407C");
				}
				if (text.getRefrigerant() == 21)
				{
					refr = Resources.getString("S.IDS_GAS_R500");
				}
				if (text.getRefrigerant() == 22)
				{
					refr = Resources.getString("S.IDS_GAS_R502");
				}
				if (text.getRefrigerant() == 23)
				{
					refr = Resources.getString("S.IDS_GAS_R503");
				}
				if (text.getRefrigerant() == 24)
				{
					refr = Resources.getString("S.IDS_GAS_R507");
				}
				if (text.getRefrigerant() == 25)
				{
					refr = Resources.getString("S.IDS_GAS_R717");
				}
				if (text.getRefrigerant() == 26)
				{
					refr = Resources.getString("S.IDS_GAS_R290");
				}
				if (text.getRefrigerant() == 27)
				{
					refr = Resources.getString("S.IDS_GAS_R744");
				}
				if (text.getRefrigerant() == 28)
				{
					refr = Resources.getString("S.IDS_GAS_R407F");
				}
				if (text.getRefrigerant() == 29)
				{
					refr = Resources.getString("S.IDS_GAS_R410A");
				}

				// Rows in this section sit lower than in the other sections. Here the stripe runs
				// from y-6 to y+9 and the baseline is y+5; elsewhere they are y-10 to y+5 and y.
				if (i % 2 == 0)
				{
					g.setColor(Color.decode(BackgroundColor));
					g.fillRect(10, 75 + (idx * 15) - 6, 738, 15);

				}
				else
				{
					g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
					g.fillRect(10, 75 + (idx * 15) - 6, 738, 15);
				}
				g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
				g.setFont(p9Font);
				if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
				{
					g.drawString("P-" + String.format("%0" + (Integer.toString(reportData.itemCount).length() + 1) + "d", Integer.valueOf(ii.getIndex())), 12, 75 + (idx * 15) + 5);
					g.drawString(text.getName(), 50, 75 + (idx * 15) + 5);
				}
				else
				{
					g.drawString(text.getName(), 12, 75 + (idx * 15) + 5);
				}
				g.drawString(refr, 420, 75 + (idx * 15) + 5);
				// isUseAbsolute, isPressurePsi and hasInternalFlag each print the On or Off text
				// under the three flag headers.
				g.drawString(text.isUseAbsolute() ? Resources.getString("SettingBlockDialog.On") : Resources.getString("SettingBlockDialog.Off"), 500, 75 + (idx * 15) + 5);
				g.drawString(text.isPressurePsi() ? Resources.getString("SettingBlockDialog.On") : Resources.getString("SettingBlockDialog.Off"), 595, 75 + (idx * 15) + 5);
				g.drawString(text.hasInternalFlag() ? Resources.getString("SettingBlockDialog.On") : Resources.getString("SettingBlockDialog.Off"), 670, 75 + (idx * 15) + 5);
				idx++;

				if (idx >= reportData.pageCount)
				{
					// Same page-break sequence, after which the PtoT bar and the column-header row
					// are repeated.
					int posLine = 75 + idx * 15;
					g.setColor(c);
					g.fillRect(8, posLine + 2, 740, 30);
					g.setFont(Resources.getFont(Resources.getString("S.b15Font")));
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.drawString(Resources.getString("Parameterlist.ParameterReport"), 330, posLine + 20);
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.setFont(labelFont);
					g.drawString(Resources.getString("FileMenu.file_label") + " : ", 10, posLine + 55);
					g.drawString(RDMControlEditor.getCurrentDocument().getFilePath().substring(nameStartIdx), 40, posLine + 55);
					g.drawString(Resources.getString("PrintWireDialog.Date") + " : ", 380, posLine + 55);
					g.drawString(shortDf.format(date).toString(), 415, posLine + 55);
					g.drawLine(10, posLine + 65, 748, posLine + 65);
					idx += 6;
					reportData.pageCount += 38;
					pageCnt++;
					if (pageCnt % 4 == 0)
					{
						reportData.pageCount = reportData.pageCount - 1;
						idx--;
					}
					g.setFont(b10Font);
					g.setColor(Color.decode(Resources.getString("S.buttonPanelBackground")));
					g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.drawString(Resources.getString("S.IDS_PTOT"), 12, 75 + (idx * 15) + 2);

					idx++;
					g.setFont(b9Font);
					if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
					{
						g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",50, 75 + (15 * idx));
					}
					else
					{
						g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",12, 75 + (15 * idx));
					}
					g.drawString(Resources.getString("common.Refrigerant") + "   ", 420, 75 + (15 * idx));
					g.drawString(Resources.getString("S.IDS_ABS"), 500, 75 + (15 * idx));
					g.drawString(Resources.getString("common.UsePsi"), 595, 75 + (15 * idx));
					g.drawString(Resources.getString("SettingBlockDialog.Internal"), 670, 75 + (15 * idx));
					idx++;
				}

			}
			idx++;
		}
		// Digital settings section: name, then Broadcast and Settings as On/Off values at x=595
		// and x=670.
		if (reportData.signalItems.size() > 0)
		{
			g.setFont(b10Font);
			g.setColor(Color.decode(Resources.getString("S.buttonPanelBackground")));
			g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
			g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
			g.drawString(Resources.getString("S.IDS_SETTING") + "-" + Resources.getString("S.IDS_DIGITAL"), 12, 75 + (idx * 15) + 2);
			idx++;
			g.setFont(b9Font);
			if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
			{
				g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",50, 75 + (15 * idx));
			}
			else
			{
				g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",12, 75 + (15 * idx));
			}
			g.drawString(Resources.getString("SettingBlockDialog.Broadcast"), 595, 75 + (15 * idx));
			g.drawString(Resources.getString("SettingBlockDialog.Settings"), 670, 75 + (15 * idx));
			idx++;
			
			for (int i = 0; i < reportData.signalItems.size(); i++)
			{
				IndexedItem ii = reportData.signalItems.get(i);
				// The cast requires every signalItems entry to wrap an AlarmInputBlock2.
				AlarmInputBlock2 text = (AlarmInputBlock2)ii.getValue();

				// Only items whose signal type equals the digital label, ignoring case, get a row;
				// the rest draw nothing and leave idx unchanged. Stripes still use the list
				// position i, so two drawn rows can share a colour when a skipped item lies
				// between them.
				if (text.getSignalType().equalsIgnoreCase(Resources.getString("S.IDS_DIGITAL")))
				{
					if (i % 2 == 0)
					{
						g.setColor(Color.decode(BackgroundColor));
						g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
					}
					else
					{
						g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
						g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
					}
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.setFont(p9Font);
					if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
					{
						g.drawString("P-" + String.format("%0" + (Integer.toString(reportData.itemCount).length() + 1) + "d", Integer.valueOf(ii.getIndex())), 12, 75 + (idx * 15));
						g.drawString(text.getName(), 50, 75 + (idx * 15));
					}
					else
					{
						g.drawString(text.getName(), 12, 75 + (idx * 15));
					}
					g.drawString(text.isBroadcast() ? Resources.getString("SettingBlockDialog.On") : Resources.getString("SettingBlockDialog.Off"), 595, 75 + (idx * 15));
					// The Settings column reads the digitalState field directly and shows On when
					// it is true.
					g.drawString(text.digitalState ? Resources.getString("SettingBlockDialog.On") : Resources.getString("SettingBlockDialog.Off"), 670, 75 + (idx * 15));
					idx++;
				}
				if (idx >= reportData.pageCount)
				{
					// This page check runs for skipped items too. A skipped item never moves idx,
					// so the check cannot newly trigger because of it.
					int posLine = 75 + idx * 15;
					g.setColor(c);
					g.fillRect(8, posLine + 2, 740, 30);
					g.setFont(Resources.getFont(Resources.getString("S.b15Font")));
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.drawString(Resources.getString("Parameterlist.ParameterReport"), 330, posLine + 20);
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.setFont(labelFont);
					g.drawString(Resources.getString("FileMenu.file_label") + " : ", 10, posLine + 55);
					g.drawString(RDMControlEditor.getCurrentDocument().getFilePath().substring(nameStartIdx), 40, posLine + 55);
					g.drawString(Resources.getString("PrintWireDialog.Date") + " : ", 380, posLine + 55);
					g.drawString(shortDf.format(date).toString(), 415, posLine + 55);
					g.drawLine(10, posLine + 65, 748, posLine + 65);
					idx += 6;
					reportData.pageCount += 38;
					pageCnt++;
					if (pageCnt % 4 == 0)
					{
						reportData.pageCount = reportData.pageCount - 1;
						idx--;
					}
					g.setFont(b10Font);
					g.setColor(Color.decode(Resources.getString("S.buttonPanelBackground")));
					g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.drawString(Resources.getString("S.IDS_SETTING") + "-" + Resources.getString("S.IDS_DIGITAL"), 12, 75 + (idx * 15) + 2);

					idx++;
					g.setFont(b9Font);
					if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
					{
						g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",50, 75 + (15 * idx));
					}
					else
					{
						g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",12, 75 + (15 * idx));
					}
					g.drawString(Resources.getString("SettingBlockDialog.Broadcast"), 595, 75 + (15 * idx));
					g.drawString(Resources.getString("SettingBlockDialog.Settings"), 670, 75 + (15 * idx));
					idx++;
				}
			}
		}
		// No blank row follows the digital section, so this header lands directly after the last
		// digital row. Columns: Broadcast at 360, then value, minimum, maximum and scale
		// right-aligned at 480, 560, 640 and 690, and units left-aligned from 700.
		if (reportData.analogItems.size() > 0)
		{
			g.setFont(b10Font);
			g.setColor(Color.decode(Resources.getString("S.buttonPanelBackground")));
			g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
			g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
			g.drawString(Resources.getString("S.IDS_SETTING") + "-" + Resources.getString("S.IDS_ANALOG"), 12, 75 + (idx * 15) + 2);
			idx++;
			g.setFont(b9Font);
			if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
			{
				g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",50, 75 + (15 * idx));
			}
			else
			{
				g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",12, 75 + (15 * idx));
			}
			g.drawString(Resources.getString("SettingBlockDialog.Broadcast"), 360, 75 + (15 * idx));
			int pos = fm.stringWidth(Resources.getString("TagBlockDialog.Value"));
			g.drawString(Resources.getString("TagBlockDialog.Value"), 480 - pos, 75 + (15 * idx));
			pos = fm.stringWidth(Resources.getString("Parameterlist.Minimum"));
			g.drawString(Resources.getString("Parameterlist.Minimum"), 560 - pos, 75 + (15 * idx));
			pos = fm.stringWidth(Resources.getString("Parameterlist.Maximum"));
			g.drawString(Resources.getString("Parameterlist.Maximum"), 640 - pos, 75 + (15 * idx));
			pos = fm.stringWidth(Resources.getString("SettingBlockDialog.Scale"));
			g.drawString(Resources.getString("SettingBlockDialog.Scale"), 690 - pos, 75 + (15 * idx));
			g.drawString(Resources.getString("SettingBlockDialog.Units"), 700, 75 + (15 * idx));
			idx++;
			for (int i = 0; i < reportData.analogItems.size(); i++)
			{
				IndexedItem ii = reportData.analogItems.get(i);
				// analogItems entries are also AlarmInputBlock2 objects. They are filtered by the
				// analog label in the same way the digital section filters by the digital label.
				AlarmInputBlock2 text = (AlarmInputBlock2)ii.getValue();

				if (text.getSignalType().equalsIgnoreCase(Resources.getString("S.IDS_ANALOG")))
				{
					if (i % 2 == 0)
					{
						g.setColor(Color.decode(BackgroundColor));
						g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
					}
					else
					{
						g.setColor(Resources.getColor(Resources.getString("S.Colorwhite")));
						g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
					}
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.setFont(p9Font);
					if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
					{
						g.drawString("P-" + String.format("%0" + (Integer.toString(reportData.itemCount).length() + 1) + "d", Integer.valueOf(ii.getIndex())), 12, 75 + (idx * 15));
						g.drawString(text.getName(), 50, 75 + (idx * 15));
					}
					else
					{
						g.drawString(text.getName(), 12, 75 + (idx * 15));
					}
					g.drawString(text.isBroadcast() ? Resources.getString("SettingBlockDialog.On") : Resources.getString("SettingBlockDialog.Off"), 360, 75 + (idx * 15));
					// Value, minimum, maximum and step are drawn as strings and right-aligned by
					// their measured width. The step ends at 690, leaving 10 pixels before the
					// unit text at 700.
					pos = fm.stringWidth(text.getValue2());
					g.drawString(text.getValue2(), 480 - pos, 75 + (idx * 15));
					pos = fm.stringWidth(text.getMinValue());
					g.drawString(text.getMinValue(), 560 - pos, 75 + (idx * 15));
					pos = fm.stringWidth(text.getMaxValue());
					g.drawString(text.getMaxValue(), 640 - pos, 75 + (idx * 15));
					pos = fm.stringWidth(text.getStepValue());

					g.drawString(text.getStepValue(), 690 - pos, 75 + (idx * 15));
					g.drawString(text.getUnit(), 700, 75 + (idx * 15));
					idx++;
				}
				if (idx >= reportData.pageCount)
				{
					// Same page-break sequence, after which the analog bar and its column headers
					// are repeated.
					int posLine = 75 + idx * 15;
					g.setColor(c);
					g.fillRect(8, posLine + 2, 740, 30);
					g.setFont(Resources.getFont(Resources.getString("S.b15Font")));
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.drawString(Resources.getString("Parameterlist.ParameterReport"), 330, posLine + 20);
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.setFont(labelFont);
					g.drawString(Resources.getString("FileMenu.file_label") + " : ", 10, posLine + 55);
					g.drawString(RDMControlEditor.getCurrentDocument().getFilePath().substring(nameStartIdx), 40, posLine + 55);
					g.drawString(Resources.getString("PrintWireDialog.Date") + " : ", 380, posLine + 55);
					g.drawString(shortDf.format(date).toString(), 415, posLine + 55);
					g.drawLine(10, posLine + 65, 748, posLine + 65);
					idx += 6;
					reportData.pageCount += 38;
					pageCnt++;
					if (pageCnt % 4 == 0)
					{
						reportData.pageCount = reportData.pageCount - 1;
						idx--;
					}
					g.setFont(b10Font);
					g.setColor(Color.decode(Resources.getString("S.buttonPanelBackground")));
					g.fillRect(10, 75 + (idx * 15) - 10, 738, 15);
					g.setColor(Color.decode(Resources.getString("S.labelColorBlue")));
					g.drawString(Resources.getString("S.IDS_SETTING") + "-" + Resources.getString("S.IDS_ANALOG"), 12, 75 + (idx * 15) + 2);
					idx++;
					g.setFont(b9Font);
					if(Resources.isNumbered(RDMControlEditor.getCurrentDocument().getBoardType(0)))
					{
						g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",50, 75 + (15 * idx));
					}
					else
					{
						g.drawString(Resources.getString("PrintWireDialog.Name") + "\t",12, 75 + (15 * idx));
					}
					g.drawString(Resources.getString("SettingBlockDialog.Broadcast"), 360, 75 + (15 * idx));
					g.drawString("Value", 480 - fm.stringWidth("Value"), 75 + (15 * idx));
					pos = fm.stringWidth(Resources.getString("Parameterlist.Minimum"));
					g.drawString(Resources.getString("Parameterlist.Minimum"), 560 - pos, 75 + (15 * idx));
					pos = fm.stringWidth(Resources.getString("Parameterlist.Maximum"));
					g.drawString(Resources.getString("Parameterlist.Maximum"), 640 - pos, 75 + (15 * idx));
					pos = fm.stringWidth(Resources.getString("SettingBlockDialog.Scale"));
					g.drawString(Resources.getString("SettingBlockDialog.Scale"), 690 - pos, 75 + (15 * idx));
					g.drawString(Resources.getString("SettingBlockDialog.Units"), 700, 75 + (15 * idx));
					idx++;
				}
			}
		}
		// Total drawn height in pixels, taken as the y of the row after the last one used. If idx
		// ends at 40, this is 75 + 40 * 15 = 675.
		reportData.pageHeight = 75 + (idx * 15);
	}
}
