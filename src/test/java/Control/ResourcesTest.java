/*
 * Unit tests for Resources, checking little-endian byte reading and writing, the block cipher on a
 * buffer padded to whole blocks, font and colour parsing from resource strings, scaling of the
 * four layout fields, and that every literal key passed to getString or getDefaultString in the
 * main sources has a text. The password test drives both password dialogs through their own OK
 * handling on the event thread. It swaps in its own PageOptions and restores the document and the
 * shared static layout fields afterwards, since the editor is started only once per test run.
 */
package Control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.JDialog;
import javax.swing.Timer;
import org.junit.Test;

public class ResourcesTest {

    @Test
    public void bytesRoundTripLittleEndianWithSign() {
        byte[] b = new byte[8];
        // -1 as a short fills bytes 1 and 2 with 0xFF, so it reads back as -1 signed, 65535
        // unsigned, and byte 1 alone as -1.
        Resources.writeShort(b, 1, -1);
        assertEquals(-1, Resources.readShort(b, 1));
        assertEquals(65535, Resources.readUnsignedShort(b, 1));
        assertEquals(-1, Resources.readByte(b, 1));

        // This overwrites bytes 2 to 5 with 0xFF, so the unsigned read gives 2^32 - 1.
        Resources.writeInt(b, 2, -1);
        assertEquals(-1, Resources.readInt(b, 2));
        assertEquals(4294967295L, Resources.readUnsignedInt(b, 2));

        Resources.writeInt(b, 0, 0x01020304);
        // Lowest byte first: 0x01020304 is stored as 4, 3, 2, 1.
        assertArrayEquals(new byte[] {4, 3, 2, 1}, Arrays.copyOf(b, 4));
        Resources.writeFloat(b, 4, -2.5f);
        assertEquals(-2.5f, Resources.readFloat(b, 4), 0f);
    }

    @Test
    public void fileCipherRoundTripsABufferThatIsNotAMultipleOf16() {
        byte[] plain = new byte[37];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (i * 13 + 1);
        }
        // PageModel.encodeBytes pads the output to whole blocks; decodeStream decrypts all of it.
        byte[] cipher = new byte[48];
        Resources.encrypt(Resources.getKey(), plain, cipher);
        // The first 37 output bytes must differ from the input, so encrypt did not just copy it.
        assertFalse(Arrays.equals(plain, Arrays.copyOf(cipher, 37)));
        byte[] back = new byte[48];
        Resources.decrypt(Resources.getKey(), cipher, back);
        assertArrayEquals(plain, Arrays.copyOf(back, 37));
        // The 48 - 37 = 11 bytes after the plain text must come back as zeros.
        assertArrayEquals(new byte[11], Arrays.copyOfRange(back, 37, 48));
    }

    /**
     * The dialogs' own OK handling against the chunk hexEncode stores; a wrong password's error
     * box is modal, so a timer closes it and reports that it was shown.
     */
    @Test
    public void passwordDialogsAcceptTheStoredPasswordOnly() throws Exception {
        TestApp.start();
        PageModel doc = RDMControlEditor.getCurrentDocument();
        PageOptions saved = doc.passwordInfo;
        // Saved so the finally block can put these shared fields back for the tests that run after
        // this one.
        int[] statics = {RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
                RDMControlEditor.gridX, RDMControlEditor.menuIndex, RDMControlEditor.menuCount};
        String yes = Resources.getString("S.IDS_YES");
        String no = Resources.getString("S.IDS_NO");
        try {
            // title holds the hex-encoded read password and path holds the edit password that the
            // dialogs check against.
            doc.passwordInfo = new PageOptions();
            doc.passwordInfo.title = doc.hexEncode("secret1");
            doc.passwordInfo.path = doc.hexEncode("edit2");

            ReadPasswordDialog[] read = new ReadPasswordDialog[1];
            TestApp.onEdt(() -> read[0] = new ReadPasswordDialog(RDMControlEditor.frame));
            // A wrong password brings up the error box and leaves the IDS_NO text as the result.
            assertTrue(submit(read[0], "secret2"));
            assertEquals(no, read[0].resultText);
            assertFalse(submit(read[0], "secret1"));
            assertEquals(yes, read[0].resultText);
            // On success the read dialog stores the typed password in plain text in description.
            assertEquals("secret1", doc.passwordInfo.description);

            PasswordInputDialog[] edit = new PasswordInputDialog[1];
            TestApp.onEdt(() -> edit[0] = new PasswordInputDialog(RDMControlEditor.frame));
            assertTrue(submit(edit[0], "secret1"));
            assertEquals(no, edit[0].result);
            assertFalse(submit(edit[0], "edit2"));
            assertEquals(yes, edit[0].result);
            // The edit dialog stores the accepted edit password in comment.
            assertEquals("edit2", doc.passwordInfo.comment);
            TestApp.onEdt(() -> { read[0].dispose(); edit[0].dispose(); });

            // Save keeps the first 16 characters of a longer read password; typing it all again opens the file.
            doc.passwordInfo.title = doc.hexEncode("a-read-password-of-21");
            TestApp.onEdt(() -> read[0] = new ReadPasswordDialog(RDMControlEditor.frame));
            assertFalse(submit(read[0], "a-read-password-of-21"));
            assertEquals(yes, read[0].resultText);
            TestApp.onEdt(read[0]::dispose);
        } finally {
            doc.passwordInfo = saved;
            RDMControlEditor.tabWidth = statics[0];
            RDMControlEditor.tabHeight = statics[1];
            RDMControlEditor.iconSize = statics[2];
            RDMControlEditor.gridX = statics[3];
            RDMControlEditor.menuIndex = statics[4];
            RDMControlEditor.menuCount = statics[5];
            // Puts all four scale factors back to 1.
            Resources.setScaleFactors(1, 1, 1, 1);
        }
    }

    /** Types password into the dialog and presses OK; true if the error box came up. */
    private static boolean submit(JDialog dialog, String password) throws Exception {
        // getDeclaredField looks only in the dialog's own class, so passwordField must be declared
        // there and not in a superclass.
        Field field = dialog.getClass().getDeclaredField("passwordField");
        field.setAccessible(true);
        // An array, because the timer lambda cannot assign a local variable.
        boolean[] errorShown = new boolean[1];
        TestApp.onEdt(() -> {
            ((MaskedPasswordField) getQuietly(field, dialog)).setText(password);
            // Started before actionPerformed, which does not return while the modal error box is
            // up. The timer still fires during that wait and closes the box, so the call can
            // return.
            Timer closer = new Timer(100, null);
            closer.addActionListener(e -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof MessageDialog3 && w.isShowing()) {
                        errorShown[0] = true;
                        w.dispose();
                        closer.stop();
                    }
                }
            });
            closer.start();
            ((ActionListener) dialog).actionPerformed(new ActionEvent(dialog, 0, Resources.getString("S.IDS_OK")));
            // Stops the timer when no error box appeared and the loop never stopped it.
            closer.stop();
        });
        return errorShown[0];
    }

    private static Object getQuietly(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            // A checked exception cannot leave the Runnable passed to onEdt, so it is rethrown as
            // a test failure.
            throw new AssertionError(e);
        }
    }

    @Test
    public void fontAndColourComeFromTheStaticFileThroughGetString() {
        // The font description is read from the resource text, so this also checks the key
        // resolves.
        Font font = Resources.getFont(Resources.getString("S.mediumFont"));
        assertEquals("SansSerif", font.getName());
        assertEquals(Font.PLAIN, font.getStyle());
        assertEquals(11, font.getSize());
        assertEquals(new Color(0xEE, 0xF5, 0xFD), Resources.getColor(Resources.getString("S.backgroundColor")));
    }

    @Test
    public void scaleBoundsWritesTheFourLayoutFieldsScaled() {
        int[] statics = {RDMControlEditor.tabWidth, RDMControlEditor.tabHeight, RDMControlEditor.iconSize,
                RDMControlEditor.gridX};
        try {
            Resources.setScaleFactors(250, 300, 140, 210);
            // Expected results: tabWidth 10 becomes 12 and iconSize 100 becomes 120 (both times
            // 1.2), while tabHeight 20 becomes 30 and gridX 40 becomes 60 (both times 1.5).
            Resources.scaleBounds(10, 20, 100, 40);
            assertArrayEquals(new int[] {12, 30, 120, 60}, new int[] {RDMControlEditor.tabWidth,
                    RDMControlEditor.tabHeight, RDMControlEditor.iconSize, RDMControlEditor.gridX});
        } finally {
            Resources.setScaleFactors(1, 1, 1, 1);
            RDMControlEditor.tabWidth = statics[0];
            RDMControlEditor.tabHeight = statics[1];
            RDMControlEditor.iconSize = statics[2];
            RDMControlEditor.gridX = statics[3];
        }
    }

    @Test
    public void everyLiteralKeyTheCodeReadsHasAText() throws Exception {
        // Matches getString or getDefaultString called with a single string literal, allowing
        // spaces inside the brackets. Group 1 is the key. Keys built at run time are not matched.
        Pattern call = Pattern.compile("Resources\\.get(?:Default)?String\\(\\s*\"([^\"]+)\"\\s*\\)");
        List<Path> sources;
        // The path is relative, so the tests must run from the project root. try-with-resources
        // closes the directory walk.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            sources = files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path source : sources) {
            Matcher m = call.matcher(new String(Files.readAllBytes(source), "UTF-8"));
            while (m.find()) {
                // Keys from getDefaultString calls are also checked through getString. The failure
                // message names the source file and the key.
                assertNotNull(source + ": " + m.group(1), Resources.getString(m.group(1)));
            }
        }
    }
}
