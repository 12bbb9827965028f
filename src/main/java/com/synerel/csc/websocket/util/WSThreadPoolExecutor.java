package com.synerel.csc.websocket.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WSThreadPoolExecutor {

	private static ExecutorService service;

	public static void createService() {

		service = new ThreadPoolExecutor(3, 10, 2, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
	}

	public static Future<?> submit(Runnable runner) {
		return service.submit(runner);
	}

	public static void shutdown() {
		service.shutdown();
		service.shutdownNow();
	}

	public static boolean isShutDown() {
		return service.isShutdown() || service.isTerminated();
	}
}
