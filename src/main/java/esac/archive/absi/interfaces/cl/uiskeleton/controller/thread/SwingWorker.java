/*
 * A task run by ThreadPool. init runs on the event thread, work on a pool thread, then, back on
 * the event thread, update and finish when work returned or showError when it threw. The task is
 * registered with SwingWorkerHandler for its whole run, which starts its global components (for
 * example the status bar's progress) before init and stops those that no other task uses after.
 * interrupt interrupts the thread running work; a failure that follows is then only logged.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller.thread;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public abstract class SwingWorker {

	private static final Logger logger = Utils.getLogger(SwingWorker.class);

	/** The GlobalComponents started while the task runs, or null */
	private final List globalComponents;

	/** The thread running work, null outside work */
	private Thread thread;

	/** Whether interrupt was called */
	private volatile boolean interrupted;

	/**
	 * Creates a task without global components.
	 */
	public SwingWorker() {
		this(null);
	}

	/**
	 * @param globalComponents the GlobalComponents to start while the task runs
	 */
	public SwingWorker(List globalComponents) {
		this.globalComponents = globalComponents;
	}

	/**
	 * The job, run on a pool thread.
	 */
	public abstract void work() throws Exception;

	/**
	 * Called on the event thread before work.
	 */
	public void init() {
	}

	/**
	 * Called on the event thread when work returned, before finish.
	 */
	public void update() {
	}

	/**
	 * Called on the event thread when work returned, after update.
	 */
	public void finish() {
	}

	/**
	 * Called on the event thread when work threw; logs the error by default.
	 */
	public void showError(Exception e) {
		logger.error("Error running a task", e);
	}

	/**
	 * Interrupts the thread running work; a task not started yet will not run work.
	 */
	public synchronized void interrupt() {
		interrupted = true;
		if (thread != null) {
			thread.interrupt();
		}
	}

	/**
	 * @return whether interrupt was called
	 */
	public boolean workInterrupted() {
		return interrupted;
	}

	/**
	 * @return the GlobalComponents of the task, or null
	 */
	public List getGlobalComponents() {
		return globalComponents;
	}

	/**
	 * Runs the whole life cycle on the calling (pool) thread.
	 */
	void run() {
		final SwingWorkerHandler handler = SwingWorkerHandler.getInstance();
		Exception error = null;
		boolean ran = false;
		try {
			onEventThread(() -> {
				handler.addTask(this);
				handler.doInitTasks(this);
				init();
			});
			synchronized (this) {
				thread = Thread.currentThread();
			}
			if (!interrupted) {
				work();
				ran = true;
			}
		} catch (Exception e) {
			error = e;
		} finally {
			synchronized (this) {
				thread = null;
				// clears an interruption so that it does not reach the pool's next task
				Thread.interrupted();
			}
			final Exception failure = error;
			final boolean done = ran;
			SwingUtilities.invokeLater(() -> {
				try {
					if (done) {
						update();
						finish();
					} else if (failure != null && interrupted) {
						logger.info("Interrupted task stopped: " + failure);
					} else if (failure != null) {
						showError(failure);
					}
				} finally {
					handler.doFinishTasks(this);
					handler.removeTask(this);
				}
			});
		}
	}

	/**
	 * Runs the code on the event thread and waits for it; its exception is rethrown.
	 */
	private static void onEventThread(Runnable code) throws Exception {
		try {
			SwingUtilities.invokeAndWait(code);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}
}
