/*
 * Lets the user search the current document's blocks by name, step through the matches and rename
 * one or all of them, with a drop-down of known names that can be narrowed to blocks no wire
 * touches. Names are gathered into case-insensitive sorted sets that feed the suggestion list.
 * actionPerformed tells the Find next, Replace and Replace all buttons apart by their label text.
 * findMatch and replaceMatches share lastQuery, pendingMatches and currentMatch, so Replace
 * renames the block that the last Find next selected, and the next Find next continues from the
 * rebuilt queue.
 */
package Control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicArrowButton;

public class FindReplaceDefaultPanel extends JPanel implements ActionListener,
        ItemListener, MouseListener {

	/**
	 * Names of the blocks in the current file, and of the blocks isOrphan accepts; collectAllTexts
	 * and collectOrphanTexts replace both sets wholesale rather than editing them.
	 */
	TreeSet allTexts = null;
	TreeSet orphanTexts = null;
	JCheckBox orphansBox = null;
	
	JTextField replaceField = null, findField;
	JButton findNextButton = null;
	JButton replaceButton = null;
	JButton replaceAllButton = null;
	
	/**
	 * Drop-down under the find field; setSuggestions refills its model, and hideSuggestions
	 * toggles suggestionScroll, not the list itself.
	 */
	SearchResultList suggestionList;
	private DefaultListModel suggestionModel;
	private SearchResultList hiddenList;	
	private DefaultListModel hiddenModel;
	private BasicArrowButton arrowButton;
	
	private JLabel statusLabel = new JLabel();
	private MessageDialog4 confirmDialog;
	JScrollPane suggestionScroll;
	
	/**
	 * When type equals the Find label, ignoring case, only the search controls are added; any
	 * other value also adds the replace field, its label and both replace buttons. Names are
	 * collected before the widgets are built because the suggestion list is filled from allTexts
	 * further down.
	 */
	FindReplaceDefaultPanel(String type) 
	{
		orphansBox = new JCheckBox(Resources.getString("FindAndReplaceDialog.Orphans_Only"));
		orphansBox.setFont(Resources.getFont(Resources
                .getString("S.labelMediumFont")));
        orphansBox.setBackground(Color.decode(Resources
                .getString("S.backgroundColor")));
        orphansBox.setForeground(Color.decode(Resources
                .getString("S.labelColorBlue")));
		orphansBox.setSelected(false);
		orphansBox.addItemListener(this);
		collectAllTexts();
		collectOrphanTexts();
		orphansBox.addItemListener(this);
		
		JLabel findLabel = new JLabel(Resources.getString("FindAndReplaceDialog.findLabel"));
		findLabel.setFont(Resources.getFont(Resources
                .getString("S.labelMediumFont")));
		findLabel.setBackground(Color.decode(Resources
                .getString("S.backgroundColor")));
        findLabel.setForeground(Color.decode(Resources
                .getString("S.labelColorBlue")));
		
		JLabel replaceLabel = new JLabel(Resources.getString("FindAndReplaceDialog.replaceLabel"));
		replaceLabel.setFont(Resources.getFont(Resources
                .getString("S.labelMediumFont")));
		replaceLabel.setBackground(Color.decode(Resources
                .getString("S.backgroundColor")));
		replaceLabel.setForeground(Color.decode(Resources
                .getString("S.labelColorBlue")));
		
		Label spaceLabel = new Label(" ");

		replaceField = new JTextField();

		replaceButton = new JButton(Resources.getString("FindAndReplaceDialog.Replace_label"));
		replaceAllButton = new JButton(
			 	Resources.getString("FindAndReplaceDialog.replaceall"));
		findNextButton = new JButton(Resources.getString("FindAndReplaceDialog.findNext"));

		findNextButton.addActionListener(this);
		replaceButton.addActionListener(this);
		replaceButton.setName(Resources.getString("FindAndReplaceDialog.replace_setName"));
		replaceAllButton.addActionListener(this);


		
		findField = new JTextField();
		
		replaceField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.decode(Resources.getString("S.TextBoxBorderColor"))));
		findField.setBorder(BorderFactory.createMatteBorder(1, 1, 1,0,Color.decode(Resources.getString("S.TextBoxBorderColor"))) );
		findField.addKeyListener(new SearchKeyListener(this));
		String iconPath = Resources.getString("FindAndReplaceDialog.printPath");
		ImageIcon printImage = new ImageIcon(iconPath);
		arrowButton = new BasicArrowButton(BasicArrowButton.SOUTH);
		arrowButton.setBackground(Color.decode(Resources.getString("S.TextBoxBorderColor")));
		arrowButton.addActionListener(new ComboArrowListener(this));
		arrowButton.setPreferredSize(new Dimension(18, 16));
		arrowButton.setName("combodown");
		arrowButton.addActionListener(this);

		suggestionModel = new DefaultListModel();
		suggestionList = new SearchResultList(this);
		

		suggestionList.setModel(suggestionModel);
		
		suggestionScroll = new JScrollPane(suggestionList);
		
		suggestionScroll.setVisible(false);
		
		// A new field is empty, so this branch runs on every construction: the list gets every
		// name, and the first one in case-insensitive order goes into the find field; with no
		// named blocks nothing is selected.
		if (findField.getText().trim().length() == 0)
		{
			setSuggestions(allTexts);
			suggestionList.setSelectedIndex(0);
			findField.setText((String)suggestionList.getSelectedValue());
		}
		
		hiddenModel = new DefaultListModel();
		hiddenList = new SearchResultList(this);
		hiddenList.setModel(hiddenModel);
		hiddenList.setVisible(false);

		findNextButton.setFont(Resources.getFont(Resources
                .getString("S.mediumFont")));
		replaceAllButton.setFont(Resources.getFont(Resources
            	.getString("S.mediumFont")));
		replaceButton.setFont(Resources.getFont(Resources.getString("S.mediumFont")));
		
		// Each Resources.scaleBounds call is paired with the setBounds that follows it, which
		// reads the bounds from the RDMControlEditor fields, so a new component needs its own
		// scaleBounds call directly before its setBounds.
		Resources.scaleBounds(106,10,200,20);
		orphansBox.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		Resources.scaleBounds(20,35,100,20);
		findLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		Resources.scaleBounds(110,35,390,20);
		findField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		

		Resources.scaleBounds(498,35,20,20);
		arrowButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		
		Resources.scaleBounds(110,57,409,70);
		suggestionScroll.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		

		
		Resources.scaleBounds(20,65,80,20);
		replaceLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		Resources.scaleBounds(110,65,409,20);
		replaceField.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		Resources.scaleBounds(160,95,100,20);
		replaceAllButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		Resources.scaleBounds(290,95,100,20);
		replaceButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		Resources.scaleBounds(419,95,100,20);
		findNextButton.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		Resources.scaleBounds(350,10,400,20);
		statusLabel.setBounds(RDMControlEditor.tabWidth,RDMControlEditor.tabHeight,RDMControlEditor.iconSize,RDMControlEditor.gridX);
		if (type.equalsIgnoreCase(Resources.getString("FindAndReplaceDialog.Find_label"))) 
		{
			add(findNextButton,0);
			add(orphansBox,0);
			add(findLabel,0);
			add(findField,0);
			// Swing paints lower-indexed children on top, so the scroll inserted at index 1 covers
			// the components added before it but stays under statusLabel and arrowButton, which
			// are inserted at 0 afterwards.
			add(suggestionScroll,1);
			add(statusLabel,0);
			add(arrowButton,0);
		}
		else {
			add(replaceField,0);
			add(replaceButton,0);
			add(replaceAllButton,0);
			add(findNextButton,0);
			add(orphansBox,0);
			add(findLabel,0);
			add(findField,0);
			add(replaceLabel,0);
			add(suggestionScroll,1);
			add(statusLabel,0);

			add(arrowButton,0);
		}

		arrowButton.setVisible(true);
		// A press on the panel, or on a label in it, closes the suggestion list (mousePressed),
		// so the Find next button the list covers can be clicked.
		addMouseListener(this);
		setVisible(true);
		this.setBackground(Color.decode(Resources.getString("S.backgroundColor")));
	}

	/**
	 * The query the queue was built for, the matching blocks not yet visited in position order,
	 * and the block selected last.
	 */
	private String lastQuery = null;
	private Queue pendingMatches;
	private Block currentMatch;

	/**
	 * The arrow button is handled first and returns early; the other buttons are told apart by
	 * comparing their text with the same resource keys that labelled them.
	 */
	public void actionPerformed(ActionEvent e) {
		statusLabel.setVisible(false);
		JButton clickedButton = (JButton) e.getSource();
		if (e.getSource() instanceof BasicArrowButton)
		{
			collectAllTexts();
			collectOrphanTexts();
			if (!orphansBox.isSelected())
				setSuggestions(allTexts);
			else 
				setSuggestions(orphanTexts);
			return;
		}
		
		
		String query = findField.getText().trim();
		hideSuggestions();

		if ((clickedButton.getText().toString()).equals(Resources.getString("FindAndReplaceDialog.findNext"))) {

			if (query.trim().length() > 0) {
				
				statusLabel.setVisible(false);
				findMatch(query);
			} else {

				statusLabel.setForeground(Resources.getColor(Resources.getString("S.Colorred")));
				statusLabel.setText(Resources.getString("FindAndReplaceDialog.NoSuchtextfound"));
				statusLabel.setVisible(true);
			}
		}
		if ((clickedButton.getText().toString()).equals(Resources.getString("FindAndReplaceDialog.Replace_label"))) {
			String replacement = replaceField.getText().trim();
			if (replacement.trim().length() > 0) {
				statusLabel.setVisible(false);
				replaceMatches(query, replacement, false);
				findMatch(query); // find the next occurrence after replacing the
				// first one
			} else {
				statusLabel.setForeground(Resources.getColor(Resources.getString("S.Colorred")));
				statusLabel.setText(Resources.getString("FindAndReplaceDialog.canntReplace"));
				statusLabel.setVisible(true);

			}

		}
		if ((clickedButton.getText().toString()).equals(Resources.getString("FindAndReplaceDialog.replaceall"))) 
		{

			// Only the empty check trims, so any spaces around the replacement text go into the
			// block names.
			String replacement = replaceField.getText();
			if (replacement.trim().length() > 0) {
				statusLabel.setVisible(false);
				// The count decides the flow: 0 shows the not-found status, 1 renames at once, and
				// more than 1 asks for confirmation, with the count placed between repmsg1 and
				// repmsg2 (for 4 matches the message reads repmsg1 + "4" + repmsg2).
				pendingMatches = collectMatches(query);
				if (pendingMatches.size() == 0) {
					statusLabel.setForeground(Resources.getColor(Resources
                            .getString("S.Colorred")));
					statusLabel.setText(Resources.getString("FindAndReplaceDialog.NoSuchtextfound"));
					statusLabel.setVisible(true);
				} else {
					int matches = pendingMatches.size();

					confirmDialog = new MessageDialog4(
                            RDMControlEditor.getParentFrame(), Resources
                                    .getString("FindAndReplaceDialog.Msg_title"), false, true);
					if (matches == 1) {
						replaceMatches(query, replacement, true);

					}
					if (matches > 1) {

						String message = Resources.getString("FindAndReplaceDialog.repmsg1")
								+ matches + Resources.getString("FindAndReplaceDialog.repmsg2");
						confirmDialog.addMessage(message);
						confirmDialog.setVisible(true);
					}
					// This check also runs when there was 1 match, where the dialog was created
					// but never shown.
					if (confirmDialog.result.equals(Resources.getString("S.IDS_YES"))) {
						replaceMatches(query, replacement, true);

						DrawingPane.noop();
						return;
					}
				}
			} else {
				statusLabel.setForeground(Resources.getColor(Resources.getString("S.Colorred")));
				statusLabel.setText(Resources.getString("FindAndReplaceDialog.canntReplace"));
				statusLabel.setVisible(true);
			}
		}

		DrawingPane.noop();

	}

	/**
	 * Returns one match per call. A new query (compared ignoring case; a null lastQuery never
	 * equals it) rebuilds the queue, and each call polls the next block. With three blocks named
	 * PUMP, the calls select the first, second and third, and the fourth call finds the queue
	 * empty, rebuilds it and selects the first again. With no matches, poll returns null, so
	 * currentMatch becomes null and nothing is selected.
	 */
	private void findMatch(String query) {
		if (!query.equalsIgnoreCase(lastQuery)) { // new query,
			// "pendingMatches"
			// needs to be
			// refreshed
			lastQuery = query;
			pendingMatches = collectMatches(query);
			if (pendingMatches.size() == 0) {
				statusLabel.setForeground(Resources.getColor(Resources
                        .getString("S.Colorred")));
				statusLabel.setText(Resources
						.getString("FindAndReplaceDialog.NoSuchtextfound"));
				statusLabel.setVisible(true);
			} else {
				statusLabel.setVisible(false);
				statusLabel.setText("");
			}
		} else
			statusLabel.setVisible(true);
		if (pendingMatches.size() > 0)
			currentMatch = (Block) pendingMatches.poll();

		else {
			// all matches visited: start again from the first one
			pendingMatches = collectMatches(query);
			currentMatch = (Block) pendingMatches.poll();

		}
		if (currentMatch != null) {
			ItemHolder item = new ItemHolder(this, currentMatch);
			RDMControlEditor.getCurrentDocument().setSelection(item);
			statusLabel.setVisible(false);
			
		}
	}

	/**
	 * With all=true every block whose trimmed name equals the query, ignoring case, is renamed in
	 * position order. With all=false only currentMatch is renamed, at the first matching block; when
	 * currentMatch has another name, that first matching block is renamed instead.
	 */
	private void replaceMatches(String query, String replacement, boolean all) 
	{
		Vector blocks = 
				RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);
        Collections.sort(blocks, new PositionComparator(this));
		for (int i = 0; i < blocks.size(); i++) 
		{
			Block b = (Block) blocks.elementAt(i);

			
			// Rebuilt on every pass, so at the end it holds the blocks still named as the query;
			// the findMatch call after a single Replace then polls the first of those.
			pendingMatches = collectMatches(query);

			if (b.name.trim().equalsIgnoreCase(query)) 
			{
				if (all) 
				{
					b.setName(replacement);
					pendingMatches = collectMatches(query);
				} else {
					// With no earlier Find next, currentMatch is null, this branch renames
					// nothing, and the loop runs on to the end.
					if (currentMatch != null) 
					{
						if (!currentMatch.name.trim().equalsIgnoreCase(query))
							currentMatch = b;
						currentMatch.setName(replacement);
						pendingMatches = collectMatches(query);
						statusLabel.setVisible(false);
						break;
					}
				}

			} 
			else 
			{

				if (!all && pendingMatches.size() == 0) 
				{
					statusLabel.setForeground(Resources.getColor(Resources.getString("S.Colorred")));
					statusLabel.setText(Resources.getString("FindAndReplaceDialog.NoSuchtextfound"));
					statusLabel.setVisible(true);
				}
			}
		}
		
		// Names have changed, so both name sets and the visible suggestions are rebuilt, following
		// the orphans box.
		collectAllTexts();
		collectOrphanTexts();
		if (!orphansBox.isSelected())
			setSuggestions(allTexts);
		else
			setSuggestions(orphanTexts);
		repaint();
	}

	@SuppressWarnings("unchecked")
	private Queue collectMatches(String query) 
	{
		// Every search also sets the drawing pane's zoom factor to 1.
		RDMControlEditor.drawingPane.zoomFactor = 1;
		Queue q = new LinkedList();


		Vector blocks = RDMControlEditor.getCurrentDocument() 
				.findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);
		Collections.sort(blocks, new PositionComparator(this));
		for (int i = 0; i < blocks.size(); i++) 
		{
			Block block = (Block) blocks.elementAt(i);
			if (block.name.trim().equalsIgnoreCase(query)) 
			{
				q.add(block);
				
			}
		}

		return q;
	}

	@SuppressWarnings("unchecked")
	public final void setSuggestions(Set<String> suggestions) {
		setFont(Resources.getFont(Resources.getString("S.HelveticaFontPLAIN11")));
		
		if (suggestionModel.getSize() > 0)
			suggestionModel.clear();

		if (suggestionModel.getSize() == 0) 
		{
			for (String suggestion : suggestions) {
				if (suggestion.trim().length() > 0)
					suggestionModel.addElement(suggestion);
				
			}
		}
		suggestionScroll.repaint();
		repaint();
	}

	/**
	 * Switches the suggestion source and puts its first entry in the find field. The name sets are
	 * not recollected here, so they match the last collect call; when the chosen set has no
	 * non-blank names, nothing is selected.
	 */
	public void itemStateChanged(ItemEvent e) {
		statusLabel.setVisible(false);
		hideSuggestions();
		if (!orphansBox.isSelected()) 
		{
			setSuggestions(allTexts);
			suggestionList.setSelectedIndex(0);
		} 
		else {
			setSuggestions(orphanTexts);
			suggestionList.setSelectedIndex(0);
		}

		findField.setText((String) suggestionList.getSelectedValue());
		statusLabel.setVisible(false);
		repaint();
	}

	private void collectAllTexts() 
	{
		// CASE_INSENSITIVE_ORDER both sorts and deduplicates: blocks named "Valve" and then
		// "VALVE" give one entry, "Valve", because TreeSet.add keeps the element already present.
		allTexts = new TreeSet(String.CASE_INSENSITIVE_ORDER);
		Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(RDMControlEditor.getCurrentDocument().filePath);
		for (int i = 0; i < blocks.size(); i++) 
		{
			Block b = (Block) blocks.elementAt(i);

			if (b.name != null)
				allTexts.add(b.name);
		}
	}

	private void collectOrphanTexts()
	{
		orphanTexts = new TreeSet(String.CASE_INSENSITIVE_ORDER);
		Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile( RDMControlEditor.getCurrentDocument().filePath);

		for (int i = 0; i < blocks.size(); i++) 
		{
			Block b = (Block) blocks.elementAt(i);
			
			if (b.name != null && isOrphan(b)) 
				orphanTexts.add(b.name);
		}
	}

	/**
	 * A block is an orphan when no wire in the file has a source or target block with exactly its
	 * name, case included. Two blocks named "Tank" are both treated as wired if either one is. The
	 * wire list is fetched again for each block checked.
	 */
	private static boolean isOrphan(Block block) 
	{
		Vector wires = 
				RDMControlEditor.getCurrentDocument().findWiresByFile(RDMControlEditor.getCurrentDocument().filePath);
	
		for (int i = 0; i < wires.size(); i++) 
		{

			Wire w = (Wire) wires.elementAt(i);

			if (block.name.equals(w.source.block.name))
				return false;

			if (block.name.equals(w.target.block.name))
				return false;
		}

		return true;
	}

	public void mouseClicked(MouseEvent e) {

	}

	/**
	 * Hides the suggestion list; the replace field and buttons can take focus again.
	 */
	void hideSuggestions() {
		suggestionScroll.setVisible(false);
		replaceField.setFocusable(true);
		replaceAllButton.setFocusable(true);
		replaceButton.setFocusable(true);
		findNextButton.setFocusable(true);
	}

	public void mousePressed(MouseEvent e) {
		hideSuggestions();
		
	}

	public void mouseReleased(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {

	}


}
