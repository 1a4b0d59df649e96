/*
 * Runs SwingWorker tasks through ThreadPool and SwingWorkerHandler, recording on which thread each
 * hook ran. Each Task blocks in work on a latch, so a test can look at it while it runs and later
 * release it with end, which waits until the handler has dropped it. The assertions also follow
 * the active state of the global components the tasks start and stop.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller.thread;

import static org.junit.Assert.*;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.GlobalComponent;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.StatusBar;
import esac.archive.absi.interfaces.common.model.exceptions.UnavailableThreadsException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class SwingWorkerTest {

	private final SwingWorkerHandler handler = SwingWorkerHandler.getInstance();
	/**
	 * Every task made, so that endTasks releases them all and the pool threads are free for the
	 * next test.
	 */
	private final List<Task> tasks = new ArrayList<Task>();

	class Task extends SwingWorker {
		/**
		 * working opens once work has begun; work returns only after release is opened.
		 */
		final CountDownLatch working = new CountDownLatch(1), release = new CountDownLatch(1);
		/**
		 * A Vector, since hooks on the pool thread and on the event thread both append to it.
		 */
		final List<String> steps = new Vector<String>();
		Exception failure;

		Task(GlobalComponent... components) {
			// No components given becomes null, a task with no global components.
			super(components.length == 0 ? null : Arrays.asList(components));
			tasks.add(this);
		}

		String where() {
			return SwingUtilities.isEventDispatchThread() ? "@edt" : "@pool";
		}

		public void init() {
			steps.add("init" + where());
		}

		public void work() throws Exception {
			steps.add("work" + where());
			working.countDown();
			release.await();
			if (failure != null)
				throw failure;
		}

		public void update() {
			steps.add("update" + where());
		}

		public void finish() {
			steps.add("finish" + where());
		}

		public void showError(Exception e) {
			steps.add("error " + e.getMessage() + where());
		}

		/**
		 * Waits up to 20 seconds for work to begin, so the task is surely running when this
		 * returns.
		 */
		void start() throws Exception {
			ThreadPool.getInstance().assign(this);
			assertTrue(working.await(20, TimeUnit.SECONDS));
		}

		void end() throws Exception {
			release.countDown();
			boolean[] gone = { false };
			// Polls every 50 ms, up to 400 times (20 seconds), reading the handler's task list on
			// the event thread; calling end twice is harmless, as counting down an open latch does
			// nothing.
			for (int i = 0; i < 400 && !gone[0]; i++) {
				Thread.sleep(50);
				SwingUtilities.invokeAndWait(() -> gone[0] = !handler.getAllTasks().contains(this));
			}
			assertTrue(gone[0]);
		}
	}

	@After
	public void endTasks() throws Exception {
		for (Task t : tasks)
			t.end();
	}

	/** init, work and finish run on their threads with the global components started; a failure goes to showError. */
	@Test
	public void taskThroughThePool() throws Exception {
		StatusBar bar = new StatusBar(null);
		Task ok = new Task(bar);
		ok.start();
		assertTrue(bar.isActive());
		assertTrue(handler.getAllTasks().contains(ok));
		ok.end();
		// init, update and finish on the event thread, work on a pool thread, in that order.
		assertEquals("[init@edt, work@pool, update@edt, finish@edt]", ok.steps.toString());
		assertFalse(bar.isActive());

		Task failing = new Task(bar);
		failing.failure = new IOException("lost");
		// Released before start, so work throws as soon as it runs.
		failing.release.countDown();
		failing.start();
		failing.end();
		// The failure reaches showError on the event thread, and neither update nor finish runs.
		assertEquals("[init@edt, work@pool, error lost@edt]", failing.steps.toString());
		assertFalse(bar.isActive());
	}

	/** A global component shared by tasks stops with the last of them, whatever other tasks run. */
	@Test
	public void sharedGlobalComponentStopsWithItsLastTask() throws Exception {
		StatusBar bar = new StatusBar(null);
		Task plain = new Task(), a = new Task(bar), b = new Task(bar);
		plain.start();
		a.start();
		b.start();
		// After b ends, a still holds the shared bar, so it stays active.
		b.end();
		assertTrue(bar.isActive());
		a.end();
		assertFalse(bar.isActive());
	}

	/** With every thread busy, the pool refuses a task. */
	@Test(expected = UnavailableThreadsException.class)
	public void poolFull() throws Exception {
		// After five tasks are working, assigning one more throws.
		for (int i = 0; i < 5; i++)
			new Task().start();
		ThreadPool.getInstance().assign(new Task());
	}

	/** Tasks are stopped per container; an interrupted task neither finishes nor reports an error. */
	@Test
	public void tasksStoppedPerContainer() throws Exception {
		Task running = new Task(), other = new Task();
		running.start();
		// Registered under the container "view" without being run.
		handler.addTask(other, "view");
		try {
			// Only the tasks of "view" are stopped; other stays registered, so the container still
			// counts as active.
			handler.stopCurrentTasks("view");
			assertTrue(other.workInterrupted());
			assertFalse(running.workInterrupted());
			assertTrue(handler.isAnyActiveTask("view"));
		} finally {
			handler.removeTask(other, "view");
		}
		// With null the running task is stopped too, so after release it records neither finish
		// nor an error, and "view" has no active task left.
		handler.stopCurrentTasks(null);
		running.end();
		assertEquals("[init@edt, work@pool]", running.steps.toString());
		assertFalse(handler.isAnyActiveTask("view"));
	}
}
