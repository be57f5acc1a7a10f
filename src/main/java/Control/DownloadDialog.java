/*
 * Asks for a device address, fetches a stored diagram from it chunk by chunk, and opens the
 * diagram in a new document tab. The constructor lays out the panel, buttons, field and notice
 * labels by passing design coordinates through Resources scaling and reading the results back from
 * RDMControlEditor static fields. OK or Enter calls startDownload, which saves the address as the
 * shared IP address and sets up the tab. It then assembles the full byte image, hands it to
 * BlockFileReader, and sizes each page canvas to its blocks. Outcomes are reported in
 * MessageDialog3 windows.
 */
package Control;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class DownloadDialog extends JDialog implements ActionListener, KeyListener {
	private JButton okButton;
	private JButton cancelButton;
	private JTextField urlField;
	private GradientPanel panel;

	/**
	 * Unscaled design size; both values are copied into RDMControlEditor.gridX and iconSize before
	 * the scale factors are set, and height also drives the panel and dialog heights below.
	 */
	private int height = 130;
	private int width = 220;

	public DownloadDialog(JFrame parent) {
		super(parent);
		// These statics are also written by UploadDialog's constructor, so each dialog resets them
		// before its own scale calls; new Integer throws NumberFormatException if a size resource
		// is not numeric.
		RDMControlEditor.iconSize = width;
		RDMControlEditor.gridX = height;
		RDMControlEditor.menuIndex = new Integer(Resources
				.getString("MercuryDownloadDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources
				.getString("MercuryDownloadDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize,
				RDMControlEditor.menuIndex, RDMControlEditor.gridX,
				RDMControlEditor.menuCount);
		panel = new GradientPanel();
		setResizable(false);
		setLayout(null);
		// This runs before urlField exists, which is why the setVisible override checks for null.
		setVisible(false);
		setContentPane(new JDesktopPane());
		panel.setLayout(null);
		panel.setBackgroundColor(Color.decode(Resources
				.getString("S.backgroundColor")));
		panel.setBorderColor(Color.decode(Resources
				.getString("S.TextBoxBorderColor")));
		panel.removeAll();

		// 유연레이아웃에 맞춰서 패널의 위치를 변경한다.
		Resources.scaleBounds(2, 2, 296, height - 37);
		// Each setBounds here reads tabWidth, tabHeight, iconSize and gridX right after a
		// Resources scale call, so no other scale call may be placed between the two; the panel
		// and dialog add 100 to the scaled width.
		panel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize + 100, RDMControlEditor.gridX);
		this.add(panel);
		setTitle(Resources.getString("downloadDialog.Title"));
		Resources.scaleSize(310, height);
		this.setSize(RDMControlEditor.iconSize + 100, RDMControlEditor.gridX);
		// Places the dialog a third of the parent's width and height from the parent's on-screen
		// corner: a parent at 100,50 sized 900 by 600 puts it at 400,250. getLocationOnScreen
		// requires the parent to be showing.
		this.setLocation(
				parent.getLocationOnScreen().x
						+ (parent.getSize().width / 3),
				parent.getLocationOnScreen().y
						+ (parent.getSize().height / 3));
		okButton = new JButton(Resources.getString("S.IDS_OK"));
		Resources.scaleBounds(125, 35, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		okButton.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		okButton.addActionListener(this);
		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		Resources.scaleBounds(200, 35, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		cancelButton.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		panel.add(okButton);
		panel.add(cancelButton);
		urlField = new JTextField();
		urlField.addKeyListener(this);
		urlField.setText(RDMControlEditor.getIpAddress());
		panel.add(urlField);	
		
		JLabel urlLabel = new JLabel(Resources
				.getString("downloadDialog.urlLabel"));
		urlLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		urlLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 10, 100, 20);
		urlLabel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		Resources.scaleBounds(105, 10, 185, 20);
		urlField.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		urlField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color
				.decode(Resources.getString("S.TextBoxBorderColor"))));
		
		
		JLabel label = new JLabel(Resources
				.getString("mercurydownload.pageinfolost1"));
		label.setFont(new Font("TimesNewRoman", Font.PLAIN, 9));
		label.setForeground(Color.decode("#15428B"));
		Resources.scaleBounds(10, 65, 400, 20);
		label.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		panel.add(label);
		
		JLabel label2 = new JLabel(Resources
				.getString("mercurydownload.pageinfolost2"));
		label2.setFont(new Font("TimesNewRoman", Font.PLAIN, 9));
		label2.setForeground(Color.decode("#15428B"));
		Resources.scaleBounds(10, 75, 400, 20);
		label2.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		panel.add(label2);
		
		panel.add(urlField);
		panel.add(urlLabel);

		addWindowListener(new DownloadDialogWindowListener(this));
	}

	/**
	 * Reloads the address from RDMControlEditor on every show or hide, so an address saved by
	 * either dialog appears here.
	 */
	@Override
	public final void setVisible(boolean b) {
		if (urlField != null) {
			urlField.setText(RDMControlEditor.getIpAddress());
		}
		super.setVisible(b);
	}

	/**
	 * Returns false when the first fetch yields nothing, the size header is over 65536, or an
	 * exception is thrown; the exception is printed and a failure message is shown.
	 */
	private boolean startDownload() {
		boolean result = true;
		String url = urlField.getText();
		if (url != null) {
			// The address is stored before anything is fetched, so it is kept even when the
			// download fails.
			RDMControlEditor.setIpAddress(url);
			try {
				BlockFileReader diagram = new BlockFileReader();
				boolean success = false;
				// 빈 탭 생성 후 다운로드받은 다이어그램 파일 열기
				Random random = new Random(); 
				// nextInt(500) yields 0 to 499, so the untitled name gets a number from 100 to
				// 599; two downloads can draw the same number.
				int randomNum = random.nextInt(500) + 100;
				// The tab is created and configured before any data arrives, so on failure it
				// stays open and empty.
				RDMControlEditor.addDocumentTab(Resources.getString("drawingPane.file_Untitled") + randomNum + Resources.getString("drawingPane.tdb"));
				RDMControlEditor.getCurrentDocument().mode = Resources.getString("S.IDS_PROGRAM_MODE");
				RDMControlEditor.getCurrentDocument().setBoardType(0, 16);
				RDMControlEditor.getCurrentDocument().loadBoardConfig(Resources.getString("S.IDS_MERCURY2"));
				PageOptions passwordInfo = new PageOptions(); // 다운로드 시 현 설정을 덮어씌우고 생성된 패스워드 정보를 초기화한다.
				RDMControlEditor.getCurrentDocument().passwordInfo = passwordInfo;
				byte[] data;
				data = BlockFileReader.fetchData(url, 0);
				if (data == null) {
					success = false;
				} else {
					Resources.readUnsignedInt(data, 0); // 0번 위치의 값은 사용하지 않는다.
					// The unsigned 32-bit size at byte 4 is accepted up to and including 65536.
					long diagramSize = Resources.readUnsignedInt(data, 4);
					if (diagramSize > 65536) { 
						// 다이어그램 파일 크기가 큰것으로 보아, 읽어들이는 것이 잘못된
						success = false;
					} else {
						// Later chunks are fetched from the end of what is held until the buffer
						// holds the image, diagramSize plus the 8 bytes of CRC and size ahead of
						// it, so each fetch must return at least one byte. With
						// 1024-byte chunks and a size of 3000, fetches start at 1024 and 2048 and
						// the buffer ends at 3072 bytes.
						int offset = data.length;
						byte[] config = new byte[data.length];
						System.arraycopy(data, 0, config, 0, data.length);
						while (config.length < diagramSize + 8) { // 다이어그램 크기에
							// 맞춰서 읽어들인다.
							byte[] newData = BlockFileReader.fetchData(url,
									offset);
							if (newData == null) {
								// A missing chunk becomes an IOException, caught below and
								// reported like any other failure.
								throw new IOException("No data at offset " + offset);
							}
							config = Resources.resizeArray(config, offset
									+ newData.length);
							System.arraycopy(newData, 0, config, offset,newData.length);
							offset += newData.length;
						}
						diagram.loadConfig(config); // 다이어그램 배열을 통해 다이어그램 불러오기.

						// The tab index is used as the page index. Each page canvas is set to its
						// largest block x and y plus 500 and scrolled there: blocks at x 120 and
						// 900 with y 300 give 1400 by 800. With no blocks, or only negative
						// coordinates, it stays at 500 by 500.
						for(int idx = 0; idx < RDMControlEditor.getCurrentBlockTabs().getTabCount(); idx++) {
							double w = 0.0;
							double h = 0.0;
							ScrollDemoPanel tab = (ScrollDemoPanel) RDMControlEditor.getCurrentBlockTabs().getComponentAt(idx);
							PageModel document = RDMControlEditor.getCurrentDocument();
							// 특정 페이지의 파일을 가져오는 방식
							Vector findBlocks = document.findBlocksByPageAndFile(idx, RDMControlEditor.getCurrentDocument().filePath);
							for(int i = 0; i < findBlocks.size(); i++) {
								Block block = (Block) findBlocks.elementAt(i);
								if (w < block.position.xCoord) {
									w = block.position.xCoord;
								}
								if (h < block.position.yCoord) {
									h = block.position.yCoord;
								}
							}
							tab.table.canvasSize.height = (int) h + 500;
							tab.table.canvasSize.width = (int) w + 500;
							// 읽은 블록들 중에서 제일 끝에 대입해서 스크롤업.
							tab.scrollPane.getVerticalScrollBar().setValue((int) h + 500); 
							tab.scrollPane.getHorizontalScrollBar().setValue((int) w + 500); 
							tab.table.setPreferredSize(tab.table.canvasSize);
						}
						success = true;
					}
				}
				if (success) {
					MessageDialog3 diag = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("MercuryDownloadDialog.Success"), true);
					diag
							.addMessage(Resources
									.getString("MercuryDownloadDialog.Success_msg")
									+ " " + url);
					diag.setVisible(true);
				} else {
					result = false;
					showFailure(url);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result = false;
				showFailure(url);
			}
		}
		return result;
	}

	private void showFailure(String url) {
		MessageDialog3 diag = new MessageDialog3(RDMControlEditor.getParentFrame(),Resources.getString("MercuryDownloadDialog.Failure"), true);
		diag
				.addMessage(Resources
						.getString("MercuryDownloadDialog.Failure_msg")
						+ " " + url);
		diag.setVisible(true);
	}

	/**
	 * A JButton's action command defaults to its label, so matching the OK text picks out OK, and
	 * Cancel skips the download; after OK the dialog hides even when the download fails.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals(Resources.getString("S.IDS_OK"))) { // 확인버튼
			startDownload();
		}
		setVisible(false);
	}

	@Override
	public final void keyTyped(KeyEvent e) {
	}

	/**
	 * Enter in the address field hides the dialog only when the download succeeds, leaving it open
	 * to correct the address.
	 */
	@Override
	public final void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		if (key == KeyEvent.VK_ENTER) {
			boolean bRet = startDownload();
			if (bRet) { 
				setVisible(false);
			}
		}
	}

	@Override
	public final void keyReleased(KeyEvent e) {
	}

}
