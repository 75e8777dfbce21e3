/*
 * Drives the Swing window from the test thread by running each UI step on the event dispatch
 * thread through edt. setUp writes three duplicate sets and opens a fresh window for each test,
 * and tearDown disposes it. Buttons are found by their caption through a depth-first walk of the
 * content pane. search adds the temporary folder, attaches a listener to the window's checker,
 * starts the run and blocks until completion or abort, then returns the result tree's root.
 */
package renmevex.ui.window;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renmevex.impl.CheckerListener;
import renmevex.impl.DuplicatedFileGroup;
import renmevex.resources.Settings;
import renmevex.ui.console.ConsoleTest;

public class MainWindowTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	MainWindow w;
	File a, b, c, d, e, x, y;

	/**
	 * Like Runnable, but allowed to throw checked exceptions, so steps that do file IO can be
	 * written as lambdas.
	 */
	interface Step {
		void run() throws Exception;
	}

	/**
	 * invokeAndWait blocks until the step has run. A checked exception is wrapped in
	 * RuntimeException there and reaches the caller inside an InvocationTargetException.
	 */
	static void edt(final Step step) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					step.run();
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}
		});
	}

	File write(String name, String content) throws IOException {
		return ConsoleTest.write(new File(tmp.getRoot(), name), content);
	}

	@Before
	public void setUp() throws Exception {
		// Creates groups of 3, 2 and 2 files of 4, 13 and 14 bytes. c lies in a subfolder, so only
		// a recursive search finds it.
		a = write("a.txt", "same");
		b = write("b.txt", "same");
		c = write("sub/c.txt", "same");
		d = write("d.txt", "other content");
		e = write("e.txt", "other content");
		x = write("x.txt", "third content!");
		y = write("y.txt", "third content!");
		edt(() -> {
			w = new MainWindow();
			w.setVisible(true);
		});
	}

	@After
	public void tearDown() throws Exception {
		edt(() -> w.dispose());
	}

	/**
	 * Returns the first button, depth first, whose text equals the given one, or null. click fails
	 * if nothing matches.
	 */
	AbstractButton button(Container parent, String text) {
		for (Component k : parent.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
				return (AbstractButton) k;
			}
			// Recurses into every container, including buttons whose text did not match.
			AbstractButton found = k instanceof Container ? button((Container) k, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	void click(String text) throws Exception {
		edt(() -> button(w.getContentPane(), text).doClick());
	}

	/**
	 * Adds the temporary folder as target, presses start search, runs step at the given caption
	 * of this search and waits until the checker has finished.
	 */
	TreeNode search(final String caption, final Runnable step) throws Exception {
		edt(() -> w.folder_name.setText(tmp.getRoot().getPath()));
		click(Settings.CAPTION_ADD);
		final CountDownLatch done = new CountDownLatch(1);
		CheckerListener l = new CheckerListener() {
			public void setProgressCaption(String s) {
				// A null caption never matches, so search(null, null) runs no step. Listeners from
				// earlier searches in the same test stay attached, and their latch is already
				// zero, so this check stops their steps from firing again.
				if (s.equals(caption) && done.getCount() > 0) {
					step.run();
				}
			}
			public void setProgressValue(int value) {}
			public void setProgressMax(int max) {}
			public void onErrorFile(String s) {}
			public void onComplete(List<DuplicatedFileGroup> groups) {
				done.countDown();
			}
			public void onAbort(boolean is_aborted_by_md5) {
				done.countDown();
			}
		};
		w.checker.addCheckerListener(l);
		click(Settings.CAPTION_CHECK_START);
		// Waits up to 30 seconds for either completion or abort.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// An empty step lets event-thread updates queued before it run first. The caption, panel
		// and tree are then read after the finished run has updated them.
		edt(() -> {});
		assertEquals(Settings.CAPTION_CHECK_START, w.start_btn.getText());
		assertFalse(w.progress_panel.isVisible());
		return (TreeNode) w.result_tree.getModel().getRoot();
	}

	@Test
	public void opensAndManagesTargets() throws Exception {
		assertEquals(Settings.APPLICATION_TITLE, w.getTitle());
		assertEquals(System.getProperty("user.home"), w.folder_name.getText());
		assertEquals(0, w.folder_model.getSize());
		assertEquals(Settings.RESULT_TREE_ROOT, w.result_tree.getModel().getRoot().toString());

		// "p;q" is split into two entries. Adding q again through Enter creates no duplicate,
		// which leaves p, q, r. Selecting index 0 copies p back into the field.
		edt(() -> w.folder_name.setText("p;q"));
		click(Settings.CAPTION_ADD);
		edt(() -> {
			w.folder_name.setText("q");
			w.folder_name.postActionEvent();
			w.folder_name.setText("r");
			w.folder_name.postActionEvent();
			w.folder_list.setSelectedIndex(0);
		});
		assertEquals(Arrays.asList("p", "q", "r"), w.folder_model.getFolderNameList());
		assertEquals("p", w.folder_name.getText());
		// Removes the selected entry p.
		click(Settings.CAPTION_REMOVE);
		assertEquals(Arrays.asList("q", "r"), w.folder_model.getFolderNameList());
	}

	@Test
	public void searchShowsGroupsAndUnreadableFiles() throws Exception {
		// y is deleted once comparing begins. x is then left alone, so only two groups remain, and
		// y's path is logged with a colon.
		TreeNode root = search(Settings.PROGRESS_COMPARING, () -> y.delete());
		assertEquals(2, root.getChildCount());
		assertTrue(root.getChildAt(0).toString().startsWith("3 files. each file size = 4 bytes."));
		assertEquals(3, root.getChildAt(0).getChildCount());
		// Leaf nodes carry File objects as their user objects.
		assertTrue(((DefaultMutableTreeNode) root.getChildAt(0).getChildAt(0)).getUserObject() instanceof File);
		assertEquals(2, root.getChildAt(1).getChildCount());
		assertTrue(w.error_log_area.getText().contains(y.getPath() + ":"));
	}

	@Test
	public void clearedRecursiveBoxSearchesTheTargetOwnFilesOnly() throws Exception {
		// This click clears the recursive box. Without sub/c.txt the 4-byte group has two files,
		// and all three groups still show.
		click(Settings.CAPTION_RECURSIVE);
		TreeNode root = search(null, null);
		assertTrue(root.getChildAt(0).toString().startsWith("2 files. each file size = 4 bytes."));
		assertEquals(3, root.getChildCount());
	}

	@Test
	public void cancelWhileListingPutsTheWindowBack() throws Exception {
		// Aborting while listing leaves the aborted caption as root. A second search then runs
		// normally and finds all three groups.
		TreeNode root = search(Settings.PROGRESS_LISTING, () -> w.checker.abort());
		assertEquals(Settings.ABORTED_TREE_ROOT, root.toString());
		assertEquals(3, search(null, null).getChildCount());
	}

	@Test
	public void deletingFilesUpdatesTheTree() throws Exception {
		search(null, null);
		// Deletes a and d from disk. The 4-byte group shrinks to b and c, and the 13-byte group,
		// left with e alone, disappears, which leaves two groups.
		edt(() -> w.duplication_tree.removeFiles(Arrays.asList(a, d)));
		assertFalse(a.exists() || d.exists());
		TreeNode root = (TreeNode) w.result_tree.getModel().getRoot();
		assertEquals(2, root.getChildCount());
		assertTrue(root.getChildAt(0).toString().startsWith("2 files. each file size = 4 bytes."));
		assertEquals(2, root.getChildAt(0).getChildCount());
	}
}
