/*
 * Runs SwingWorkers on a fixed number of daemon threads. A worker is never queued: when every
 * thread is busy, assign refuses it with an UnavailableThreadsException.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller.thread;

import esac.archive.absi.interfaces.common.model.exceptions.UnavailableThreadsException;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

	/** Number of threads */
	private static final int SIZE = 5;

	private static final ThreadPool INSTANCE = new ThreadPool();

	private final ThreadPoolExecutor executor;

	private ThreadPool() {
		final AtomicInteger count = new AtomicInteger();
		executor = new ThreadPoolExecutor(SIZE, SIZE, 0L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(), r -> {
			Thread t = new Thread(r, "SwingWorker-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		});
	}

	/**
	 * @return the single pool
	 */
	public static ThreadPool getInstance() {
		return INSTANCE;
	}

	/**
	 * Runs the worker on a free thread.
	 * @throws UnavailableThreadsException when all the threads are busy
	 */
	public void assign(final SwingWorker worker) throws UnavailableThreadsException {
		try {
			executor.execute(worker::run);
		} catch (RejectedExecutionException e) {
			throw new UnavailableThreadsException("All the " + SIZE + " threads are busy");
		}
	}
}
