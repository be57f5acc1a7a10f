/*
 * Dialog for picking the interface language, both at startup and while the editor is running. The
 * constructor reads the stored TDB_LANG and TDB_LOCALE codes and scans the resources folder for
 * localized properties files. It fills a sorted combo box with their language names and preselects
 * the stored language when a file matches it. showOrApply either shows the dialog or starts the
 * application with the stored codes. The OK handler either saves the choice to the properties
 * file, if the main frame already exists, or starts the application with it.
 */
package Control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class LanguageDialog extends JDialog implements ActionListener {

    /**
     * Holds the display name last confirmed with OK.
     */
    private String selectedLanguage = null;
    /**
     * Stays null until the stored locale matches a resources file or OK is pressed;
     * LanguageCloseListener exits the program while it is null.
     */
    String language = null;
    /**
     * Maps a language display name to its "lang_COUNTRY" code. Because the key is the language
     * name, two files sharing a language, such as fr_FR and fr_CA, keep only the code listed
     * later.
     */
    private HashMap localeNames = new HashMap();
    private RoundedPanel panel;
    private int width = 360;
    private int height = 127;
    private JComboBox languageBox;
    public String localeCode;
    // A file for startApplication to open in the first tab instead of an untitled document.
    public String pendingFile;

    public LanguageDialog() {
        // The properties file is read afresh here and in each other method, so every read sees
        // what actionPerformed last wrote.
        Properties configurations_generals = Resources.loadProperties("resources/RDMGuiControlEditorProperties.properties");
        panel = new RoundedPanel();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((screenSize.width - width) / 2, (screenSize.height - height) / 2);
        this.setSize(width, height);
        this.setVisible(false);
        this.setLayout(null);
        JDesktopPane desktopPane = new JDesktopPane();
        this.setContentPane(desktopPane);
        this.panel.setLayout(null);
        this.panel.setBackgroundColor(Color.decode("#EEF5FD"));
        this.setTitle("TDB-Language Setting");
        panel.setBounds(2, 2, width - 14, height - 37);
        panel.setBackground(Color.decode("#EEF5FD"));
        panel.setBorderColor(Color.decode("#BFDBFF"));
        configurations_generals.get("Title");
//        language setting file     
        String languageCode = (String) configurations_generals.get("TDB_LANG");
        String localeCode = (String) configurations_generals.get("TDB_LOCALE");
        // Joins the two stored codes into the same "lang_COUNTRY" form that is built from the file
        // names below, so the two can be compared ignoring case.
        localeCode = languageCode + "_" + localeCode;
        File currentFolder = new File("resources");
        if (currentFolder.exists()) {
            String files[] = currentFolder.list();
            for (int i = 0; i < files.length; i++) {
                // A name such as "x_fr_FR.properties" gives "x_fr_FR" here; splitting that on "_"
                // yields language "fr" in part 1 and country "FR" in part 2.
                String[] propertyPath = files[i].split(".properties");
                if (files[i].endsWith(".properties") && propertyPath[0].contains("_")) {
                    String[] localCodeGroup = propertyPath[0].split("_");
                    Locale contributed = new Locale(localCodeGroup[1], localCodeGroup[2]);
                    String extractedLocaleCode = localCodeGroup[1] + "_" + localCodeGroup[2];
                    if (localeCode.equalsIgnoreCase(extractedLocaleCode)) {
                        language = contributed.getDisplayLanguage();
                    }
                    // Every localized file adds an entry, whether or not it matches the stored
                    // locale.
                    localeNames.put(contributed.getDisplayLanguage(), extractedLocaleCode);
                }
            }
        }
        String thisLanguage = language;
        //Language
        JLabel titleLanguage = new JLabel("TDB-Language Setting");
        titleLanguage.setFont(new Font("TimesNewRoman", Font.PLAIN, 11));
        titleLanguage.setForeground(Color.decode("#15428B"));
        // The TreeSet puts the language names in alphabetical order before they fill the box.
        languageBox = new JComboBox(new TreeSet(localeNames.keySet()).toArray());
        languageBox.setFont(new Font("TimesNewRoman", Font.PLAIN, 12));
        // With no stored match, the first name in alphabetical order is preselected.
        if (language == null) {
            languageBox.setSelectedIndex(0);
        } else {
            languageBox.setSelectedItem(thisLanguage);
        }
        // OK button 
        JButton ok = new JButton("OK");
        ok.setFont(new Font("TimesNewRoman", Font.PLAIN, 11));
        ok.setForeground(Color.decode("#15428B"));
        titleLanguage.setBounds(20, 10, 140, 20);
        languageBox.setBounds(160, 10, 120, 20);
        ok.setBounds(100, 40, 120, 20);
        ok.addActionListener(this);
        String alert = "Please save all your files, close and reload the TDB after changing the language.";
        JLabel alertLabel = new JLabel(alert);
        panel.add(titleLanguage);
        panel.add(languageBox);
        panel.add(ok);
        alertLabel.setBounds(2, 70, 420, 20);
        alertLabel.setFont(new Font("TimesNewRoman", Font.PLAIN, 9));
        alertLabel.setForeground(Color.decode("#15428B"));
        // The reload warning is shown only when a language was already in effect, which means the
        // application is already running.
        if (language != null) {
            panel.add(alertLabel);
        }
        this.add(panel);
        // The listener reads the language field, so it must be this instance that the listener is
        // given.
        this.addWindowListener(new LanguageCloseListener(this));
    }

    /**
     * Passing false skips the dialog and starts the application with the stored language and
     * country codes; passing true only makes the dialog visible.
     */
    public final void showOrApply(boolean show) {
        if (!show) {
            Properties configurations = Resources.loadProperties("resources/RDMGuiControlEditorProperties.properties");
//        language setting file     
            String languageCode = (String) configurations.get("TDB_LANG");
            String localeCode = (String) configurations.get("TDB_LOCALE");
            localeCode = languageCode + "_" + localeCode;
            String split[] = localeCode.split("_");
            // startApplication is given this dialog along with the split codes, e.g. {"fr", "FR"}.
            RDMControlEditor.startApplication(split, this);
            RDMControlEditor.frame.validate();
        } else {
            this.setVisible(true);
        }
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String actionLabel = e.getActionCommand();
        // Any other action command skips the update and goes straight to dispose.
        if (actionLabel.equals("OK")) {
            this.selectedLanguage = (String) languageBox.getSelectedItem();
            // Turns the chosen display name back into its code, e.g. "fr_FR", which is then split
            // into language and country.
            String languageCode = localeNames.get(selectedLanguage).toString();
            String split[] = languageCode.split("_");
            // Setting language before dispose means a later window close no longer exits the
            // program.
            language = languageBox.getSelectedItem().toString();
            // A live frame means the application is already running, so the choice is only saved
            // and takes effect on the next start.
            if (RDMControlEditor.frame != null) {
                try {
                    Properties configurations = Resources.loadProperties("resources/RDMGuiControlEditorProperties.properties");
                    configurations.setProperty("TDB_LANG", split[0]);
                    configurations.setProperty("TDB_LOCALE", split[1]);
                    // Rewrites the whole properties file with every loaded key plus the two
                    // changed ones.
                    FileOutputStream propFileOut = new FileOutputStream("resources/RDMGuiControlEditorProperties.properties");
                    try {
                        configurations.store(propFileOut, "TDB Language keys");
                    } finally {
                        propFileOut.close();
                    }
                } catch (Exception exception) {
                    JOptionPane.showMessageDialog(this, "The language setting could not be saved: " + exception.getMessage(),
                            "TDB-Language Setting", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // At startup there is no frame yet, so the application starts directly with the
                // chosen codes and nothing is written to the file.
                RDMControlEditor.startApplication(split, this);
            }
        }
        // Reached for every action, so the dialog closes after OK whether saving succeeded or
        // failed.
        dispose();
    }
}
