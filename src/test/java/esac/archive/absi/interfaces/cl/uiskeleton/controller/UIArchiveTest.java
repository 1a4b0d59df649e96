/*
 * Checks the archive's main frame, how its toolbar reacts while a docking view is maximized, the
 * reuse of floating windows and the detach action. Every step runs on the Swing event thread
 * through onEdt. Each test gets a fresh anonymous archive from create, and dispose closes every
 * window afterwards, so no frame, floating window or dialog carries over into the next test.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller;

import static org.junit.Assert.*;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AbstractToolBar;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.ToolBarTest;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.DetachPanelAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.infonode.docking.FloatingWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UIArchiveTest {

	private AbstractUIArchive archive;

	/**
	 * The body of one event-thread step; unlike Runnable it may throw checked exceptions, which
	 * onEdt hands back to the test.
	 */
	interface Code {
		void run() throws Exception;
	}

	/**
	 * Runs the code on the event thread and waits for it, rethrowing what it threw; an
	 * AssertionError is not caught by the inner block and arrives as the cause itself.
	 */
	static void onEdt(Code code) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					code.run();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			// A checked exception is wrapped twice, first in a RuntimeException to leave the
			// lambda and then by invokeAndWait; for example an IOException thrown by the code
			// comes out here as that IOException again.
			throw t instanceof RuntimeException && t.getCause() != null ? t.getCause() : t;
		}
	}

	/**
	 * The label carries the title, so views made this way can be told apart.
	 */
	static View view(String title) {
		return new View(title, null, new JLabel(title));
	}

	/**
	 * Relies on the content pane using a BorderLayout; with any other layout the cast fails.
	 */
	private Component at(String place) {
		Container pane = archive.getAssociatedFrame().getContentPane();
		return ((BorderLayout) pane.getLayout()).getLayoutComponent(place);
	}

	@Before
	public void create() throws Throwable {
		// The empty update only makes the abstract class instantiable; the archive is built on the
		// event thread, as Swing components need.
		onEdt(() -> archive = new AbstractUIArchive() {
			public void update(Observable o) {
			}
		});
	}

	@After
	public void dispose() throws Throwable {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** The frame holds the root window and the status bar, where nobody is logged in. */
	@Test
	public void mainWindow() throws Throwable {
		onEdt(() -> {
			assertEquals("Archive", archive.getAssociatedFrame().getTitle());
			assertEquals(UIConfig.INSTANCE.getScreenSize(), archive.getAssociatedFrame().getSize());
			assertSame(archive.getRootWindow(), at(BorderLayout.CENTER));
			assertSame(archive.getStatusBar(), at(BorderLayout.SOUTH));
			assertEquals("Not Logged In", ((JLabel) archive.getStatusBar().getComponent(0)).getText());
			assertEquals(Arrays.asList(archive.getStatusBar()), archive.getGlobalComponents());
		});
	}

	/** The toolbar's buttons are disabled while a view is maximized and enabled on restore; a replaced toolbar is left alone. */
	@Test
	public void toolbarWhileViewMaximized() throws Throwable {
		// Kept outside the steps because later event-thread calls maximize and restore this same
		// view.
		View one = view("one");
		AbstractToolBar[] bars = new AbstractToolBar[2];
		onEdt(() -> {
			archive.getRootWindow().setWindow(new SplitWindow(true, one, view("two")));
			// The second toolbar replaces the first, so only it sits at the top of the frame and
			// the first is left without a parent.
			for (int i = 0; i < 2; i++)
				archive.setToolBar(bars[i] = new ToolBarTest().new ToolBar(archive));
			assertSame(bars[1], at(BorderLayout.NORTH));
			assertNull(bars[0].getParent());
			one.maximize();
		});
		// A separate event-thread call, so that the checks run after any events posted while
		// maximizing have been handled.
		onEdt(() -> {
			assertFalse(bars[1].getButton("open").isEnabled());
			// A component of the toolbar other than the open button must follow the same rule.
			assertFalse(bars[1].getComponent(6).isEnabled());
			// The replaced toolbar is no longer managed, so it stays enabled.
			assertTrue(bars[0].getButton("open").isEnabled());
			one.restore();
		});
		onEdt(() -> {
			assertTrue(bars[1].getButton("open").isEnabled());
			assertTrue(bars[1].getComponent(6).isEnabled());
		});
	}

	/** A floating window is shown at the details panel size, reused while open and made anew, at the size given, once closed. */
	@Test
	public void floatingWindow() throws Throwable {
		onEdt(() -> {
			View one = view("one"), two = view("two");
			// With no window given, a new floating window is made and shown at the details panel
			// size.
			FloatingWindow w = archive.createArchiveFloatingWindow(null, one, null, null);
			assertTrue(w.getTopLevelAncestor().isVisible());
			assertEquals(UIConfig.INSTANCE.getResultsDetailsPanelDimension(), w.getTopLevelAncestor().getSize());
			assertTrue(DockingUtil.isAncestor(w, one));
			// Passing the open window returns it, with the new view replacing the one it held.
			assertSame(w, archive.createArchiveFloatingWindow(w, two, null, null));
			assertTrue(DockingUtil.isAncestor(w, two));
			assertFalse(DockingUtil.isAncestor(w, one));
			w.close();
			// Once the window is closed, passing it again yields a new window at the given
			// location and size.
			FloatingWindow w2 = archive.createArchiveFloatingWindow(w, one, new Point(10, 20), new Dimension(300, 200));
			assertNotSame(w, w2);
			assertTrue(DockingUtil.isAncestor(w2, one));
			assertTrue(w2.getTopLevelAncestor().isVisible());
			assertEquals(new Dimension(300, 200), w2.getTopLevelAncestor().getSize());
		});
	}

	/** Detaching floats the view's clone and runs postAction; a failing clone is reported instead. */
	@Test
	public void detachView() throws Throwable {
		View clone = view("clone");
		int[] posts = { 0 };
		boolean[] reported = { false };
		// A failing clone is reported in a modal dialog that would block perform; this Swing timer
		// fires on the event thread while the dialog runs its own event loop, every 200 ms, and
		// disposes any modal dialog, noting that one was shown.
		Timer closer = new Timer(200, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
					reported[0] = true;
					w.dispose();
				}
		});
		closer.start();
		try {
			onEdt(() -> new DetachPanelAction(archive) {
				public View getViewClone() throws ActionException {
					throw new ActionException("no.clone");
				}

				public void postAction() {
					posts[0]++;
				}
			}.perform(null));
			// The error was reported and postAction did not run.
			assertTrue(reported[0]);
			assertEquals(0, posts[0]);
		} finally {
			closer.stop();
		}
		onEdt(() -> new DetachPanelAction(archive) {
			public View getViewClone() {
				return clone;
			}

			public void postAction() {
				posts[0]++;
			}
		}.perform(null));
		onEdt(() -> {
			assertEquals(1, posts[0]);
			// The clone still belongs to the archive's root window but is shown in a top-level
			// window of its own, not in the main frame.
			assertSame(archive.getRootWindow(), clone.getRootWindow());
			assertTrue(clone.getTopLevelAncestor() instanceof Window);
			assertNotSame(archive.getAssociatedFrame(), clone.getTopLevelAncestor());
			assertTrue(clone.getTopLevelAncestor().isVisible());
		});
	}
}
