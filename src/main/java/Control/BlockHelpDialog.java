/*
 * Shows the help pages for one block type as images rendered from a PDF chosen by language and
 * locale code. The constructor first scans the PDF text for "<S>" and "<E>" followed by the
 * block's type string and records the pages where they appear in pageRange. It then memory-maps
 * the same file and renders that page span, in a vertical column inside a scroll pane. When no
 * usable range is found, a message dialog is shown instead and this dialog is disposed, and its
 * setVisible override keeps it hidden.
 */
package Control;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class BlockHelpDialog extends JDialog implements ActionListener {
	private JFrame owner;
	private GradientPanel contentPanel;
	private int height = 0;
	private int width = 0;
	private static String helpFilePath = null;
	/**
	 * Index 0 holds the page of the start marker and index 1 the page of the end marker, as
	 * 1-based page numbers; 0 means that marker was not found.
	 */
	private int[] pageRange = new int[2];
	private String startText = null;
	private String endText = null;
	
	public BlockHelpDialog(JFrame parent, Block block) {
		super(parent);
		// The dialog takes 70% of the parent's width and all of its height, for example a parent
		// 1000 px wide gives 1000 - 300 = 700.
		width = (parent.getSize().width) - (int)((parent.getSize().width)*(0.3));
		height = parent.getSize().height;
		RDMControlEditor.iconSize = width;
		RDMControlEditor.gridX = height;
		RDMControlEditor.menuIndex = new Integer(Resources.getString("AboutDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources.getString("AboutDialog.heightEng"));
	    Resources.setScaleFactors(RDMControlEditor.iconSize, RDMControlEditor.menuIndex, RDMControlEditor.gridX, RDMControlEditor.menuCount);
		owner = parent;
		contentPanel = new GradientPanel();
		setTitle(Resources.getString("BlockHelpDialog.helpTitle") + " - " + block.getTypeString());
		startText = "<S>" + block.getTypeString().trim();
		endText = "<E>" + block.getTypeString().trim();
		contentPanel.setLayout(null);
		setResizable(false);
		setBackground(Color.white);
		contentPanel.setBackgroundColor(Color.decode(Resources.getString("S.backgroundColor")));
		contentPanel.setBorderColor(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		contentPanel.removeAll();
		Resources.scaleBounds(2, 2, width-4, height-37);
		contentPanel.setBounds(2, 2, width, height);
		Resources.scaleSize(width+10, height);
		
		helpFilePath = "resources/Help_" + RDMControlEditor.language + "_" + RDMControlEditor.localeCode + ".pdf";
		PdfPageView pageView = new PdfPageView();
		JScrollPane pageScroller = null;
		int startPage = -1, endPage = -1;
		pageScroller = new JScrollPane();
		pageScroller.setPreferredSize(new Dimension(1400, 900));
		RandomAccessFile raf = null;
		try {
			// This must run before the page checks below, because it fills pageRange using the
			// marker strings set above.
			findPageRange(helpFilePath);
			File file = new File(helpFilePath);
			raf = new RandomAccessFile(file, "r");
			FileChannel channel = raf.getChannel();
			// The whole file is mapped read-only, and the mapping stays usable after raf is closed
			// in the finally block.
			MappedByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			PDFFile pdffile = new PDFFile(buf);

			ImageIcon pdfPageIcon;
			// If both markers are on the same page, only that page is shown; if the end marker
			// comes later, the whole span is shown, so markers on pages 4 and 6 give pages 4 to 6.
			// Any other case leaves startPage at -1, which selects the message branch below.
			if (pageRange[0] > 0 && pageRange[1]-pageRange[0] == 0) {			      
			     startPage = pageRange[0];
			     endPage = pageRange[0];
			}
			if (pageRange[0] > 0 && pageRange[1]-pageRange[0] > 0) {
			     startPage = pageRange[0];
			     endPage = pageRange[1];
			}
	        JPanel combinedPages = new JPanel();
	        combinedPages.setLayout(new BorderLayout(0, 0));
	        JPanel buttons = new JPanel();
	        combinedPages.add(buttons, BorderLayout.NORTH);
	        // This gives one column with a 1 px gap, so the gray background shows as a line
	        // between stacked pages; the NORTH slot keeps the pages at their own height.
	        buttons.setLayout(new GridLayout(0, 1, 0, 1));
	        buttons.setBackground(Color.gray);
		    	for (int c = startPage; c <= endPage; c++) {
		    		JPanel img = new JPanel();
		    		PDFPage page1 = pdffile.getPage(c);
				    pageView.setPage(page1);
				    // Each page is drawn at 1.5 times its size, so a 600 x 800 page becomes a 900
				    // x 1200 image, taken from a clip rectangle that starts 30 units down.
				    pdfPageIcon = new ImageIcon(page1.getImage((int) (page1.getWidth() * 1.5), (int) (page1.getHeight() * 1.5), new Rectangle2D.Double(0, 30, page1.getWidth(), page1.getHeight()), pageScroller));	
				    JLabel pageImage = new JLabel(pdfPageIcon);
				    img.add(pageImage);
				    buttons.add(img);
			   }
			   pageScroller.setViewportView(combinedPages);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		JLabel helpLabel = new JLabel(Resources.getString("BlockHelpDialog.helpText"));
		helpLabel.setBounds(70, 5, 200, 20);
		helpLabel.setFont(Resources.getFont(Resources.getString("S.b12Font")));
		helpLabel.setForeground(Resources.getColor(Resources.getString("S.Colorred")));
		pageScroller.setBounds(10, 10, width-21, height-81);
		// The dialog is filled only when a range was found for both ends; otherwise the message
		// dialog is shown and this dialog is disposed without ever becoming visible.
		if (startPage > 0 && endPage > 0) {
			  setSize(width,  height);
			  contentPanel.add(pageScroller);
			  add(contentPanel);
		} else {
			  contentPanel.setVisible(false);
			  setVisible(false);
			  MessageDialog3 dialog = new MessageDialog3(RDMControlEditor.getParentFrame(), Resources.getString("BlockHelpDialog.helpTtitle"), true);
		      dialog.addMessage(Resources.getString("BlockHelpDialog.helpText"));
		      dialog.setVisible(true);
		      contentPanel.setVisible(false);
		      setVisible(false);
		      super.dispose();
		}
		addWindowListener(new HelpDialogWindowCloser(this));
    }

	/**
	 * Moving right by 15% of the owner's width centres the 70%-wide dialog, since 15 + 70 + 15 =
	 * 100.
	 */
	public final void setVisible(boolean b) {
	    if (b) {
	    	setLocation((owner.getLocationOnScreen().x) + ((int)((owner.getSize().width)*(0.15))), (owner.getLocationOnScreen().y));
	    }
	    // Without pages the constructor showed the message and disposed the dialog: it stays hidden.
	    super.setVisible(b && contentPanel.isVisible());
	}
	
	public final void actionPerformed(ActionEvent e) {      		
    	setVisible(false);
	}
	
	/**
	 * Every page is scanned and a later match overwrites an earlier one, so each index ends at the
	 * last page that contains its marker; on a read error the range keeps whatever it held.
	 */
	private void findPageRange(String filePath) {
		try {
			PdfReader reader = new PdfReader(filePath);
			PdfTextExtractor parser = new PdfTextExtractor(reader);
			int n = reader.getNumberOfPages();
			for (int i = 1; i <= n; i++) {
				String pageText = parser.getTextFromPage(i);
				if (pageText.contains(startText.trim())) {
					pageRange[0] = i;
				}
				if (pageText.contains(endText.trim())) {
					pageRange[1] = i;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
}
