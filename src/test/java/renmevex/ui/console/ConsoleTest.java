/*
 * Runs the console mode end to end through Main.main on a temporary tree that holds two duplicate
 * sets and one unmatched file. Standard output and standard error are captured in byte buffers.
 * setUp writes the files and redirects both streams before each test, and tearDown restores the
 * saved streams. Group reports are checked on standard output, and progress, error and completion
 * messages on standard error.
 */
package renmevex.ui.console;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.Provider;
import java.security.Security;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renmevex.Main;
import renmevex.impl.Checker;
import renmevex.impl.CheckerListener;
import renmevex.impl.DuplicatedFileGroup;
import renmevex.resources.Settings;

public class ConsoleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * These are saved before setUp replaces the streams, because field initialisers run when JUnit
	 * creates the test instance.
	 */
	PrintStream old_out = System.out, old_err = System.err;
	ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
	File a, b, c, d, e, unique;

	/**
	 * Creates any missing parent folders first, so nested paths such as sub/c.txt can be written.
	 * The ASCII texts give a byte count equal to their length, which the size assertions rely on.
	 */
	public static File write(File f, String content) throws IOException {
		f.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(f);
		os.write(content.getBytes("UTF-8"));
		os.close();
		return f;
	}

	@Before
	public void setUp() throws IOException {
		File root = tmp.getRoot();
		// Creates three 4-byte files (one of them in a subfolder), two 13-byte files and one
		// 14-byte file with no match.
		a = write(new File(root, "a.txt"), "same");
		b = write(new File(root, "b.txt"), "same");
		c = write(new File(root, "sub/c.txt"), "same");
		d = write(new File(root, "d.txt"), "other content");
		e = write(new File(root, "e.txt"), "other content");
		unique = write(new File(root, "u.txt"), "unique content");
		// Autoflush keeps the buffers current when the assertions read them.
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
	}

	@After
	public void tearDown() {
		System.setOut(old_out);
		System.setErr(old_err);
	}

	@Test
	public void recursiveSearchPrintsEachGroupOnStdout() {
		// A recursive search lets c in sub join a and b, so there are two groups and all six files
		// are counted in the task size.
		Main.main(new String[] { Settings.OPT_CONSOLE, "-R", tmp.getRoot().getPath() });
		String s = out.toString();
		assertTrue(s.contains("3 files. each file size = 4 bytes. MD5 = "));
		assertTrue(s.contains("2 files. each file size = 13 bytes. MD5 = "));
		for (File f : new File[] { a, b, c, d, e }) {
			assertTrue(s.contains(f.getAbsolutePath()));
		}
		assertFalse(s.contains(unique.getPath()));
		// Counts lines holding only "<". A limit of -1 keeps trailing empty parts, so two such
		// lines give three parts and length minus one is 2.
		assertEquals(2, s.split("\n<\n", -1).length - 1);
		assertTrue(err.toString().contains("total task size: 6"));
		assertTrue(err.toString().contains("Completed."));
	}

	@Test
	public void withoutRecursionOnlyTheFolderOwnFilesAndNamedFilesAreCompared() {
		Main.main(new String[] { Settings.OPT_CONSOLE, tmp.getRoot().getPath() });
		String s = out.toString();
		assertTrue(s.contains("2 files. each file size = 4 bytes."));
		assertFalse(s.contains(c.getPath()));

		out.reset();
		Main.main(new String[] { Settings.OPT_CONSOLE, a.getPath(), c.getPath(), new File(tmp.getRoot(), "missing").getPath() });
		assertTrue(out.toString().contains("2 files. each file size = 4 bytes."));
		assertTrue(out.toString().contains(c.getAbsolutePath()));
	}

	@Test
	public void unreadableFileIsReportedAndLeftOut() {
		// Deletes b just as the comparing caption is printed, which is after listing has counted
		// it. The console must then log b's path followed by a colon and group only a and c.
		System.setErr(new PrintStream(err, true) {
			@Override
			public void println(String s) {
				if (s.equals(Settings.PROGRESS_COMPARING)) {
					b.delete();
				}
				super.println(s);
			}
		});
		Main.main(new String[] { Settings.OPT_CONSOLE, "-r", tmp.getRoot().getPath() });
		assertTrue(out.toString().contains("2 files. each file size = 4 bytes."));
		assertFalse(out.toString().contains(b.getPath()));
		assertTrue(err.toString().contains(b.getAbsolutePath() + ":"));
	}

	@Test
	public void missingMD5AbortsConsoleAndChecker() {
		// Removing the SUN provider makes MD5 unavailable. Its 1-based position is kept so that
		// finally can reinsert it at the same place.
		Provider sun = Security.getProvider("SUN");
		int position = java.util.Arrays.asList(Security.getProviders()).indexOf(sun) + 1;
		Security.removeProvider("SUN");
		// This one-element holder lets the anonymous listener record the flag. It stays null if
		// onAbort never fires, which fails the last assertion.
		final Boolean[] by_md5 = new Boolean[1];
		try {
			Main.main(new String[] { Settings.OPT_CONSOLE, "-r", tmp.getRoot().getPath() });

			// Running a Checker directly checks that the same abort reports an MD5 cause to
			// listeners.
			Checker checker = new Checker();
			checker.setFolderList(java.util.Collections.singletonList(tmp.getRoot().getPath()));
			checker.setRecursive(true);
			checker.addCheckerListener(new CheckerListener() {
				public void setProgressCaption(String s) {}
				public void setProgressValue(int value) {}
				public void setProgressMax(int max) {}
				public void onErrorFile(String s) {}
				public void onComplete(List<DuplicatedFileGroup> l) {}
				public void onAbort(boolean is_aborted_by_md5) {
					by_md5[0] = is_aborted_by_md5;
				}
			});
			checker.run();
		} finally {
			Security.insertProviderAt(sun, position);
		}
		assertTrue(err.toString().contains("Aborted."));
		// An aborted run must print nothing on standard output.
		assertEquals("", out.toString());
		assertEquals(Boolean.TRUE, by_md5[0]);
	}
}
