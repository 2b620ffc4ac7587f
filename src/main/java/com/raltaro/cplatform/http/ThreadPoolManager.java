/*
 * Lazily created singleton wrapping a fixed pool of five daemon threads; addTask hands work to it,
 * and tasks wait in the pool's queue while all five threads are busy.
 */
package com.raltaro.cplatform.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one pool of background threads for network work.
 */
public class ThreadPoolManager {
	private static ThreadPoolManager instance;
	/**
	 * Daemon threads do not keep the JVM alive, so queued or running work can be cut off at exit.
	 */
	private ExecutorService pool = Executors.newFixedThreadPool(5, r -> {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	});

	/**
	 * synchronized so two first callers cannot both create an instance and a pool.
	 */
	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) instance = new ThreadPoolManager();
		return instance;
	}

	public void addTask(Runnable task) {
		pool.execute(task);
	}
}
