/*
 * Process-wide singleton that runs AbstractAsyncWorker jobs on a fixed pool of five threads fed by
 * a priority queue. addTask wraps each worker in a Task, binds it back to the worker and submits
 * it. remove and interrupt reach that Task through the worker, to drop it from the queue or
 * interrupt its thread. Tasks wait in the queue only while all five threads are busy.
 */
package com.pelneria.mobile.commons.taskengine;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class AsyncTaskMgr {
	
	private static AsyncTaskMgr instance;

	private final int CORE_POOL_SIZE = 5;
	private final int MAXIMUM_POOL_SIZE = 5;
	private final int KEEP_ALIVE = 1;

	private final PriorityBlockingQueue<Runnable> mWorkTaskQueue;
	private final ThreadPoolExecutor mThreadpool;
	/**
	 * Static, so ids keep rising across the process, and the first Task gets 1.
	 */
	private static final AtomicLong taskIdProducer = new AtomicLong(0);
	
	private AsyncTaskMgr() {
		mWorkTaskQueue = new PriorityBlockingQueue<Runnable>();
		mThreadpool = new ThreadPoolExecutor(
				CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
				TimeUnit.SECONDS, mWorkTaskQueue);
	}
	
	public long addTask(AbstractAsyncWorker task){
		
		Task bindtask = new Task(task);
		task.setBindTask(bindtask);
		
		// 队列拥挤时降低新任务的优先级
		if (task.getEnabledQueueCrowdStrategy() && 
				mWorkTaskQueue.size() >= 10) {
			// When 10 or more Runnables are waiting, a task that allows it drops to MIN. Passing
			// false skips the READY check, which would otherwise throw.
			task.setPriority(TaskPriority.MIN_TASK_PRIORITY, false);
		}
		
		mThreadpool.execute(bindtask);
		
		return bindtask.getTaskId();
	}
	
	void remove(AbstractAsyncWorker worker) {
		mWorkTaskQueue.remove(worker.getBindTask());
	}
	
	void interrupt(AbstractAsyncWorker worker) {
		Task task = (Task)worker.getBindTask();
		
		task.interrupt();
	}

	private class Task implements Runnable, Comparable<Task> {

		private AbstractAsyncWorker mWorker;
		private long taskId;
		private volatile Thread runner;
		
	   	public Task(AbstractAsyncWorker worker) {
	   		mWorker = worker;
	   		taskId = taskIdProducer.incrementAndGet();
		}
	   	
	   	public void interrupt() {
	   		if (runner != null) {
	   			runner.interrupt();
	   		}
	   	}
	   	
		@Override
		public void run() {
			// Recorded so interrupt can reach this thread. If the interrupt lands before the check
			// below, start is skipped but finish still runs.
			runner = Thread.currentThread();
			
			if (!runner.isInterrupted()) {
				mWorker.start();
			}
			mWorker.finish();
		}
		
		long getTaskId() {
			return taskId;
		}
		
		TaskPriority getPriority() {
			return mWorker.getPriority();
		}

		// 优先级高的任务排在队列前面
		@Override
		public int compareTo(Task another) {
			// A higher ordinal sorts first. For this MAX (5) against NORMAL (4), 4 - 5 = -1, so
			// MAX leaves the queue first.
			return another.getPriority().ordinal() - getPriority().ordinal();
		}
		
		@Override
		public boolean equals(Object o) {
			boolean res = true;
			if (this == o)
				return res;
			if (o instanceof Task) {
				res = taskId == ((Task)o).taskId;
			} else {
				res = false;
			}
			return res;
		}
	}
	
	public static synchronized AsyncTaskMgr getInstance() {
		if (instance == null) {
			instance = new AsyncTaskMgr();
		}
		
		return instance;
	}
}
