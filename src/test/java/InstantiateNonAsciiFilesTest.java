/*
 * Exercises InstantiateNonAsciiFiles through installAction by writing ISO-8859-1 bytes into
 * temporary files and comparing the bytes afterwards. Each case feeds FileLoc, OldString and
 * NewString input elements. The checks expect every occurrence replaced with non-ASCII bytes kept
 * in the declared charset, inserted text not searched again, and the last charset tag deciding.
 * They also expect failures to throw OiilActionException and leave the file unchanged.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstantiateNonAsciiFilesTest {

	/**
	 * Text is encoded with this charset both when written and when expected, so characters such as
	 * à and é stay single bytes.
	 */
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(byte[] bytes) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), bytes);
		return file;
	}

	/**
	 * A null file leaves out FileLoc so the missing-location case can be tested; the output vector
	 * is always empty.
	 */
	private static void install(File file, String oldString, String newString)
			throws OiilActionException {
		Vector vInpElem = new Vector();
		if (file != null) {
			vInpElem.add(new OiilActionInputElement("FileLoc", file.getPath()));
		}
		vInpElem.add(new OiilActionInputElement("OldString", oldString));
		vInpElem.add(new OiilActionInputElement("NewString", newString));
		new InstantiateNonAsciiFiles().installAction(vInpElem, new Vector());
	}

	@Test
	public void replacesEveryOccurrenceKeepingTheFileCharset() throws Exception {
		// the charset name double-quoted, quoted right after the equals sign, unquoted, single-quoted
		for (String tag : new String[] {
				"<meta content=\"text/html; charset=ISO-8859-1\">",
				"<meta charset=\"ISO-8859-1\">", "<meta charset=ISO-8859-1>",
				"<meta content='text/html; charset=ISO-8859-1'>" }) {
			File file = write((tag + "\nBienvenue \u00e0 %HOST%, caf\u00e9 %HOST%\n")
					.getBytes(LATIN1));
			install(file, "%HOST%", "db1");
			assertArrayEquals((tag + "\nBienvenue \u00e0 db1, caf\u00e9 db1\n")
					.getBytes(LATIN1), Files.readAllBytes(file.toPath()));
		}
	}

	/**
	 * The timeout stops a replacement that rescans its own output, since X to XX would otherwise
	 * never end.
	 */
	@Test(timeout = 10000)
	public void replacementIsNotSearchedAgainAndTheLastCharsetWins()
			throws Exception {
		// an ISO-8859-1 byte that is not valid UTF-8: only the last tag decodes it
		String text = "<meta content=\"text/html; charset=UTF-8\">\n"
				+ "<meta content=\"text/html; charset=ISO-8859-1\">\n"
				+ "\u00e9 aXbX\n";
		File file = write(text.getBytes(LATIN1));
		// aXbX with X replaced by XX must give aXXbXX, exactly two insertions.
		install(file, "X", "XX");
		assertArrayEquals(text.replace("aXbX", "aXXbXX").getBytes(LATIN1),
				Files.readAllBytes(file.toPath()));
		// an empty OldString replaces nothing
		install(file, "", "");
		assertArrayEquals(text.replace("aXbX", "aXXbXX").getBytes(LATIN1),
				Files.readAllBytes(file.toPath()));
	}

	@Test
	public void failuresThrowAndLeaveTheFileAsItWas() throws Exception {
		// No charset tag at all, so the action is expected to refuse.
		byte[] noCharset = "<p>%HOST%</p>\n".getBytes(LATIN1);
		// The lone 0xFF byte is not valid UTF-8, so decoding under the declared UTF-8 must fail.
		byte[] invalid = "<meta content=\"text/html; charset=UTF-8\">\n\u00ff %HOST%\n"
				.getBytes(LATIN1);
		for (byte[] bytes : new byte[][] { noCharset, invalid }) {
			File file = write(bytes);
			try {
				install(file, "%HOST%", "db1");
				fail("expected OiilActionException");
			} catch (OiilActionException expected) {
			}
			assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
		}
		try {
			install(null, "%HOST%", "db1");
			fail("expected OiilActionException without FileLoc");
		} catch (OiilActionException expected) {
		}
	}
}
