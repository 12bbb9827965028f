/*
 * Holds one static executor with exactly 10 threads and an unbounded queue, whose idle threads
 * exit after 2 seconds; createService must run before submit, shutdown or isShutDown, which
 * otherwise hit a null service.
 */
package com.synerel.csc.websocket.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WSThreadPoolExecutor {

	private static ExecutorService service;

	public static void createService() {

		ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 10, 2, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(true);
		service = executor;
	}

	public static Future<?> submit(Runnable runner) {
		return service.submit(runner);
	}

	public static void shutdown() {
		// shutdown stops new tasks from being accepted, then shutdownNow interrupts running tasks
		// and drops queued ones.
		service.shutdown();
		service.shutdownNow();
	}

	public static boolean isShutDown() {
		return service.isShutdown() || service.isTerminated();
	}
}
