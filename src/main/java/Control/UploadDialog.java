/*
 * Asks for a device address, checks the current page's blocks against the limits of the board
 * type, builds a program image and sends it to the device. The constructor follows the same
 * scaled-layout pattern as DownloadDialog, with the same RDMControlEditor static fields holding
 * the scaled bounds. startUpload first counts blocks, and on small board types also parameter,
 * limit and alarm blocks, showing one error per exceeded limit and then a summary. Only when every
 * check passes does it order the blocks, build the tables and image, and run the device steps in
 * sequence. OK and Enter hide the dialog only when startUpload returns true.
 */
package Control;

import Control.blocks.CustomBlock;
import Control.blocks.adisplay.ADisplayBlock;
import Control.blocks.ain.AInBlock;
import Control.blocks.ain_device.AInDeviceBlock;
import Control.blocks.alarm.AlarmBlock;
import Control.blocks.aout.AOutBlock;
import Control.blocks.ddisplay.DDisplayBlock;
import Control.blocks.dfsignal.DfSignalBlock;
import Control.blocks.din.DInBlock;
import Control.blocks.dout.DOutBlock;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.networkain.NetworkAInBlock;
import Control.blocks.networkdin.NetworkDInBlock;
import Control.blocks.nwparam.NwParamBlock;
import Control.blocks.occupation.OccupationBlock;
import Control.blocks.ptot.PtoTBlock;
import Control.blocks.state.StateBlock;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class UploadDialog extends JDialog implements ActionListener,
		KeyListener {
	private JButton okButton;
	private JButton cancelButton;
	private JTextField targetField;
	private GradientPanel panel;

	/**
	 * Unscaled design height, 10 less than the download dialog's; it is copied into
	 * RDMControlEditor.gridX and also drives the panel height and the scaleSize call.
	 */
	private int height = 120;
	private int width = 220;

	public UploadDialog(JFrame parent) {
		super(parent);
		RDMControlEditor.iconSize = width;
		RDMControlEditor.gridX = height;
		RDMControlEditor.menuIndex = new Integer(Resources
				.getString("MercuryUploadDialog.widthEng"));
		RDMControlEditor.menuCount = new Integer(Resources
				.getString("MercuryUploadDialog.heightEng"));
		Resources.setScaleFactors(RDMControlEditor.iconSize,
				RDMControlEditor.menuIndex, RDMControlEditor.gridX,
				RDMControlEditor.menuCount);
		panel = new GradientPanel();
		setLayout(null);
		// This runs before targetField exists, which is why the setVisible override checks for
		// null.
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
		// As in DownloadDialog, bounds are read from the statics filled by the preceding scale
		// call; here the panel and dialog add 70 to the scaled width.
		panel.setBounds(RDMControlEditor.tabWidth, RDMControlEditor.tabHeight,
				RDMControlEditor.iconSize + 70, RDMControlEditor.gridX);
		this.add(panel);
		setTitle(Resources.getString("UploadDialog.Upload_Program"));
		Resources.scaleSize(310, height);
		this.setSize(RDMControlEditor.iconSize + 70, RDMControlEditor.gridX);
		this.setLocation(
				parent.getLocationOnScreen().x
						+ (parent.getSize().width / 3),
				parent.getLocationOnScreen().y
						+ (parent.getSize().height / 3));
		okButton = new JButton(Resources.getString("S.IDS_OK"));
		Resources.scaleBounds(100, 35, 70, 20);
		okButton.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		okButton.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		okButton.addActionListener(this);
		cancelButton = new JButton(Resources.getString("S.IDS_CANCEL"));
		Resources.scaleBounds(175, 35, 70, 20);
		cancelButton.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		cancelButton.setFont(Resources.getFont(Resources
				.getString("S.mediumFont")));
		cancelButton.addActionListener(this);
		panel.add(okButton);
		panel.add(cancelButton);
		targetField = new JTextField();
		targetField.addKeyListener(this);
		targetField.setText(RDMControlEditor.getIpAddress());
		panel.add(targetField);
		
		JLabel uploadToLabel = new JLabel(Resources
				.getString("UploadDialog.Upload_to"));
		uploadToLabel.setFont(Resources.getFont(Resources
				.getString("S.labelMediumFont")));
		uploadToLabel.setForeground(Color.decode(Resources
				.getString("S.labelColorBlue")));
		Resources.scaleBounds(10, 10, 70, 20);
		uploadToLabel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		Resources.scaleBounds(70, 10, 215, 20);
		targetField.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		targetField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color
				.decode(Resources.getString("S.TextBoxBorderColor"))));
		panel.add(targetField);
		panel.add(uploadToLabel);
		
		JLabel pageLostLabel = new JLabel(
				Resources.getString("mercurydownload.pageinfolost2"));
		pageLostLabel.setFont(new Font("TimesNewRoman", Font.PLAIN, 9));
		pageLostLabel.setForeground(Color.decode("#15428B"));
		Resources.scaleBounds(10, 60, 400, 20);
		pageLostLabel.setBounds(RDMControlEditor.tabWidth,
				RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
				RDMControlEditor.gridX);
		panel.add(pageLostLabel);

		addWindowListener(new UploadDialogWindowListener(this));
	}

	/**
	 * Refreshes the address from RDMControlEditor on each show or hide, so the last address used
	 * by either dialog is offered.
	 */
	@Override
	public final void setVisible(boolean b) {
		if (targetField != null) {
			targetField.setText(RDMControlEditor.getIpAddress());
		}
		super.setVisible(b);
	}

	/**
	 * Returns false when a limit check fails or the upload does not succeed, which keeps the
	 * dialog open. An exception is printed, reported as a failure, and false is returned.
	 */
	private boolean startUpload() {
		boolean result = true;
		boolean success = false;

		// 체크 (디바이스에 따라서 다르게 체크할것.)
		boolean errorOccured = false;

		// This local panel shadows the GradientPanel field within this method and refers to the
		// shared drawing pane.
		DrawingPane panel = RDMControlEditor.drawingPane;
		int _device = RDMControlEditor.getCurrentDocument().getBoardType(0); 

		int totalParameterCount = 0;
		int totalLimitsCount = 0;
		int totalIoAlarmCount = 0;
		// The total starts as the page's blocks plus the drawing pane's own block list; custom
		// blocks are expanded in the loop below.
		int nbBlocks = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(panel.pageIndex, panel.document.
				dataModel.filePath).size() 
				+ RDMControlEditor.drawingPane.blocks.size();
		
		Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByPageAndFile(panel.pageIndex, panel.document.dataModel.filePath);
		
		for (int i = 0; i < blocks.size(); i++) {
			Block block = (Block) blocks.elementAt(i);
			// Parameter, limit and alarm tallies are kept only on small board types. Parameter and
			// limit counts skip blocks whose canDelete returns true, while alarm blocks are
			// counted either way, and a HumidistatBlock counts as two limits.
			if (block != null && Resources.isSmallBoardType(_device)) {
				if (!block.canDelete()) {
					if (block instanceof AlarmInputBlock2
							|| block instanceof OccupationBlock
							|| block instanceof PtoTBlock) { // IDS_PARAMETER_BLOCK
						totalParameterCount++;
					} else if (block instanceof AInBlock
							|| block instanceof AInDeviceBlock
							|| block instanceof DInBlock
							|| block instanceof NwParamBlock
							|| block instanceof ADisplayBlock
							|| block instanceof DDisplayBlock
							|| block instanceof DOutBlock
							|| block instanceof AOutBlock
							|| block instanceof NetworkDInBlock
							|| block instanceof NetworkAInBlock
							|| block instanceof DfSignalBlock
							|| block instanceof StateBlock) { // IDS_LIMITS_BLOCK
						totalLimitsCount++;
					} else if (block instanceof HumidistatBlock) { // IDS_LIMITS_BLOCK
						totalLimitsCount += 2;
					}
				}

				if (block instanceof AlarmBlock) { 
					totalIoAlarmCount++;
				}
			}

			// This runs for every board type; a custom block reporting 5 items raises the total by
			// 4, since the block was already counted once.
			if (block instanceof CustomBlock) { // 커스텀 블럭일경우, 부속블럭을 더 카운트해야 한다.
				nbBlocks += ((CustomBlock) block).countAllItems();
				nbBlocks--; // 자신을 한번 더 카운트했으니 빼준다.
			}
		}

		// Board types 1 and 2 are tested first, so their limit is 4096 regardless of the large and
		// small tests; a type matching none of the three branches goes on without any limit check.
		if (_device == 1 || _device == 2) {
			if (nbBlocks > 4096) {
				MessageDialog3 dlg = new MessageDialog3(RDMControlEditor
						.getParentFrame(), Resources
						.getString("drawingPane.errorTitle"), true);
				dlg.addMessage(Resources.getString("common.BlockCount") + 4096
						+ ")");
				dlg.setVisible(true);
				errorOccured = true;
			}
		} else if (Resources.isLargeBoardType(_device)) {
			if (nbBlocks > 10000) {
				MessageDialog3 dlg = new MessageDialog3(RDMControlEditor
						.getParentFrame(), Resources
						.getString("drawingPane.errorTitle"), true);
				dlg.addMessage(Resources.getString("common.BlockCount") + 10000
						+ ")");
				dlg.setVisible(true);
				errorOccured = true;
			}
		} else if (Resources.isSmallBoardType(_device)) {

			// Each exceeded limit shows its own modal message and every check still runs, so
			// several messages can appear before the summary.
			if (totalParameterCount > 64) {
				MessageDialog3 dlg = new MessageDialog3(RDMControlEditor
						.getParentFrame(), Resources
						.getString("drawingPane.errorTitle"), true);
				dlg.addMessage(Resources.getString("common.Parameter_count")
						+ totalParameterCount
						+ Resources.getString("common.cMax") + 64 + ")");
				dlg.setVisible(true);
				errorOccured = true;
			}
			if (totalLimitsCount > 20) {
				MessageDialog3 dlg = new MessageDialog3(RDMControlEditor
						.getParentFrame(), Resources
						.getString("drawingPane.errorTitle"), true);
				dlg.addMessage(Resources.getString("common.limitCount")
						+ totalLimitsCount
						+ Resources.getString("common.cMax") + 20 + ")");
				dlg.setVisible(true);
				errorOccured = true;
			}
			if (totalIoAlarmCount > 20) {
				MessageDialog3 dlg = new MessageDialog3(RDMControlEditor
						.getParentFrame(), Resources
						.getString("drawingPane.errorTitle"), true);
				dlg.addMessage(Resources.getString("common.AlarmCount")
						+ totalIoAlarmCount + ", Max=20" + ")");
				dlg.setVisible(true);
				errorOccured = true;
			}
			if (nbBlocks > 2048) {
				MessageDialog3 dlg = new MessageDialog3(RDMControlEditor
						.getParentFrame(), Resources
						.getString("drawingPane.errorTitle"), true);
				dlg.addMessage(Resources.getString("common.BlockCount") + 2048
						+ ")");
				dlg.setVisible(true);
				errorOccured = true;
			}
			// A trial image is generated into a 128 KB scratch buffer only to measure its size
			// against 65536 bytes; a separate builder below produces the image that is sent.
			byte[] rawData = new byte[128 * 1024]; // 임시버퍼.
			int programSize = 0;
			ProgramImageBuilder builder = new ProgramImageBuilder();
			programSize = builder.generateImage(rawData);
			if (programSize > 65536) {
				MessageDialog3 dlg = new MessageDialog3(RDMControlEditor
						.getParentFrame(), Resources
						.getString("drawingPane.errorTitle"), true);
				dlg.addMessage(Resources.getString("common.BlockCountexceeds"));
				dlg.setVisible(true);
				errorOccured = true;
			}
		}

		// The summary returns false before the address is read, so nothing is sent and the dialog
		// stays open.
		if (errorOccured) {
			MessageDialog3 dlg = new MessageDialog3(RDMControlEditor
					.getParentFrame(), Resources
					.getString("LevelsBlock.Error"), true);
			dlg.addMessage(Resources.getString("MercuryUploadDialog.Blocks_error"));
			dlg.setVisible(true);
			return false;
		}

		String url = targetField.getText();
		if (url != null) {
			// The address is saved before sending, so it is kept even if the upload fails.
			RDMControlEditor.setIpAddress(url);
			try {
				ProgramImageBuilder builder = new ProgramImageBuilder();
				int imageSize = 0;
				// orderBlocks fills these fresh collections, then assignIoIndices, buildTables and
				// fillImage are called in this fixed order; fillImage returns the image length
				// passed to uploadProgram.
				builder.blocks = new Vector();
				builder.ioIndices = new Hashtable();
				RDMControlEditor.getCurrentDocument().orderBlocks(builder.blocks, builder.ioIndices); // 깊이에따라서 블럭들을 소팅한다.
				builder.assignIoIndices(); // 연산 블럭과의 연결순서를 기반으로
				// 인덱스를 부여한다.
				builder.buildTables(); // 테이블을 구성한다.
				imageSize = builder.fillImage(); // 테이블 순서대로 이미지를 채운다.
				success = false;

	            // A board type mismatch ends in the failure message without touching the device;
	            // otherwise the device is erased first, and success is set only when uploadProgram
	            // returns true, after the CRC and reset calls.
	            if (!ProgramImageBuilder.checkBoardType(url)) {
	                success = false;
	            } else {
	                ProgramImageBuilder.eraseDevice(url);
	                if (ProgramImageBuilder.uploadProgram(url, builder.image, imageSize)) {
	                    ProgramImageBuilder.verifyCrc(url);
	                    ProgramImageBuilder.resetDevice(url);
	                    success = true;
	                }
	            }

				if (success) {
					MessageDialog3 dlg = new MessageDialog3(RDMControlEditor
							.getParentFrame(), Resources
							.getString("UploadDialog.Upload_Success"), true);
					dlg
							.addMessage(Resources
									.getString("UploadDialog.successfully_uploaded")
									+ " " + url);
					dlg.setVisible(true);
				} else {
					result = false;
					MessageDialog3 dlg = new MessageDialog3(RDMControlEditor
							.getParentFrame(), Resources
							.getString("UploadDialog.Upload_Failure"),
							true);
					dlg.addMessage(Resources
							.getString("UploadDialog.error_upload")
							+ " " + url);
					dlg.setVisible(true);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result = false;
				MessageDialog3 dlg = new MessageDialog3(RDMControlEditor
						.getParentFrame(), Resources
						.getString("UploadDialog.Upload_Failure"), true);
				dlg.addMessage(Resources.getString("UploadDialog.error_upload")
						+ " " + url);
				dlg.setVisible(true);
			}
		}

		return result;
	}

	/**
	 * Cancel leaves bRet true and just hides the dialog; OK hides it only when startUpload returns
	 * true, so a failed check or upload keeps it open for another try.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		boolean bRet = true;
		if (cmd.equals(Resources.getString("S.IDS_OK"))) { 
			bRet = startUpload();
		}
		if (bRet) {
			setVisible(false);
		}
	}

	@Override
	public final void keyTyped(KeyEvent e) {
	}

	/**
	 * Enter in the address field behaves like OK, hiding the dialog only on success.
	 */
	@Override
	public final void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		if (key == KeyEvent.VK_ENTER) {
			boolean bRet = startUpload();
			if (bRet) {
				setVisible(false);
			}
		}
	}

	@Override
	public final void keyReleased(KeyEvent e) {
	}

}
