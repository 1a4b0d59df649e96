/*
 * Checks the status bar through its components by index: 0 is the user label, 1 the error label
 * and 2 the progress bar. The first test logs a user in and sets and clears an error while
 * recording observer notifications. The second runs a SwingWorker that holds the bar on the
 * ThreadPool and keeps it blocked. This shows the bar active and indeterminate during the work and
 * stopped after it ends.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import static org.junit.Assert.*;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.ThreadPool;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class StatusBarTest {

	/**
	 * The icon's description carries the image location, so tests match on its file-name suffix.
	 */
	private static String icon(StatusBar bar) {
		return ((ImageIcon) ((JLabel) bar.getComponent(0)).getIcon()).getDescription();
	}

	/** The bar shows who is logged in, also after rePaint, and the error message. */
	@Test
	public void loggedInUserAndErrorMessage() {
		StatusBar bar = new StatusBar(null);
		assertEquals("Not Logged In", ((JLabel) bar.getComponent(0)).getText());
		assertTrue(icon(bar).endsWith("statusbar-user-off.png"));
		UserTO user = new UserTO();
		user.setUserName("bob");
		bar.updateStatusBar(user);
		bar.rePaint();
		// The count stays at four after rePaint.
		assertEquals(4, bar.getComponentCount());
		assertTrue(((JLabel) bar.getComponent(0)).getText().startsWith("bob has logged in at "));
		assertTrue(icon(bar).endsWith("statusbar-user-on.png"));

		List<Observable> notified = new ArrayList<Observable>();
		// Records each Observable that notifies, to count updates and check that the source is the
		// bar.
		bar.attach(o -> notified.add(o));
		JLabel error = (JLabel) bar.getComponent(1);
		bar.updateErrorMsg("Server down");
		assertEquals("Server down", error.getText());
		assertTrue(bar.isAnyError());
		bar.updateErrorMsg("");
		assertFalse(bar.isAnyError());
		// One notification per updateErrorMsg call; empty text clears the error state.
		assertEquals(2, notified.size());
		assertSame(bar, notified.get(0));
	}

	/** The progress bar runs while a task holding the status bar works. */
	@Test
	public void progressWhileATaskRuns() throws Exception {
		StatusBar bar = new StatusBar(null);
		JProgressBar progress = (JProgressBar) bar.getComponent(2);
		// working signals that work has started, and release keeps it blocked so the running state
		// can be checked.
		CountDownLatch working = new CountDownLatch(1), release = new CountDownLatch(1);
		ThreadPool.getInstance().assign(new SwingWorker(Collections.singletonList(bar)) {
			public void work() throws Exception {
				working.countDown();
				release.await();
			}
		});
		assertTrue(working.await(20, TimeUnit.SECONDS));
		assertTrue(bar.isActive());
		assertTrue(progress.isIndeterminate());
		release.countDown();
		boolean[] stopped = { false };
		// Polls for up to 400 × 50 ms, reading isActive on the EDT; the one-element array lets the
		// lambda hand the result back.
		for (int i = 0; i < 400 && !stopped[0]; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> stopped[0] = !bar.isActive());
		}
		assertTrue(stopped[0]);
		assertFalse(progress.isIndeterminate());
	}
}
