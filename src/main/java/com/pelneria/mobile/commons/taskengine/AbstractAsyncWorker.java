/*
 * Base for background jobs run on the shared AsyncTaskMgr pool: a subclass implements
 * doInBackground and calls execute, and the manager's bound Runnable later calls start and then
 * finish on a pool thread. A synchronized status moves PENDING to READY in execute, READY to
 * RUNNING in start, and RUNNING to FINISHED in finish, while cancel can move any of the first
 * three to CANCELLED. setPriority refuses NONE and refuses any change while READY or RUNNING, but
 * the manager may lower a crowded task to MIN.
 */
package com.pelneria.mobile.commons.taskengine;

import com.pelneria.mobile.commons.log.LFLog;

public abstract class AbstractAsyncWorker {

	private AsyncTaskMgr taskmgr = AsyncTaskMgr.getInstance();
	private Runnable mBindTask;
	/**
	 * Read without a lock by execute, finish and isCancelled, so volatile keeps writes from other
	 * threads visible.
	 */
	private volatile Status mStatus = Status.PENDING;
	private long mBindTaskId;
	private TaskPriority priority = TaskPriority.NORMAL_TASK_PRIORITY;
	private boolean enabledQueueCrowdStrategy = true;

	private enum Status {
		PENDING, READY, RUNNING, CANCELLED, FINISHED
	}

	/**
	 * Runs on the calling thread before the task is queued
	 */
	protected void onPreExecute() {
	}

	/**
	 * Invoked on the worker thread after doInBackground has completed
	 * and the task is in Status.FINISHED state
	 */
	protected void doneInBackground() {
		LFLog.log("AbstractAsyncWorker doneInBackground");
	}
	
	/**
	 * Invoked when a queued or running task has been cancelled
	 */
	protected void cancelInBackground() {
		LFLog.log("AbstractAsyncWorker cancelInBackground");
	}

	/**
	 * Runs inside worker thread
	 */
	protected abstract void doInBackground();

	public final AbstractAsyncWorker execute() {

		if (mStatus == Status.RUNNING) {
			throw new IllegalStateException(
					"Cannot execute task: "
							+ "the task is already running.");
		}

		if (mStatus == Status.READY) {
			throw new IllegalStateException(
					"Cannot execute task: "
							+ "the task is already ready.");
		}

		// A cancelled worker is never queued. A FINISHED one passes all three checks and is queued
		// again.
		if (mStatus == Status.CANCELLED) {
			return this;
		}

		setStatus(Status.READY);

		onPreExecute();

		mBindTaskId = taskmgr.addTask(this);

		return this;
	}
	
	/**
	 * cancelStatus swaps the status under the lock, so only one caller sees each prior state.
	 * PENDING means nothing is queued, and it returns false. READY pulls the Runnable from the
	 * queue and runs cancelInBackground here. RUNNING interrupts the thread, and finish later runs
	 * cancelInBackground. FINISHED or CANCELLED returns false.
	 */
	public boolean cancel() {
		boolean res = false;
		
		switch (cancelStatus()) {
		case PENDING:
			setStatus(Status.CANCELLED);
			break;
		case READY:
			setStatus(Status.CANCELLED);
			taskmgr.remove(this);
			cancelInBackground();
			
			res = true;
			break;
		case RUNNING:
			setStatus(Status.CANCELLED);
			taskmgr.interrupt(this);
			res = true;
			break;
		default:
			break;
		}
		
		return res; 
	}
	
	public final TaskPriority getPriority() {
		return priority;
	}
	
	public final boolean getEnabledQueueCrowdStrategy() {
		return enabledQueueCrowdStrategy;
	}
	
	public final void setEnabledQueueCrowdStrategy(boolean isEnabled) {
		enabledQueueCrowdStrategy = isEnabled;
	}
	public final AbstractAsyncWorker setPriority(final TaskPriority priority) {
		setPriority(priority, true);
		return AbstractAsyncWorker.this;
	}
	
	private synchronized final void setStatus(Status status) {
		mStatus = status;
	}

	private synchronized Status cancelStatus() {
		Status prev = mStatus;
		if (prev == Status.PENDING || prev == Status.READY || prev == Status.RUNNING) {
			mStatus = Status.CANCELLED;
		}
		return prev;
	}

	/**
	 * Only READY becomes RUNNING, so a worker cancelled while queued never reaches doInBackground.
	 */
	private synchronized boolean beginRunning() {
		if (mStatus == Status.READY) {
			mStatus = Status.RUNNING;
			return true;
		}
		return false;
	}

	public final boolean isCancelled(){
		return mStatus == Status.CANCELLED;
	}

	protected final long getBindTaskID() {
		return mBindTaskId;
	}

	final Runnable getBindTask() {
		return mBindTask;
	}

	final void setBindTask(Runnable runnable) {
		this.mBindTask = runnable;
	}

	final void start() {
		if (beginRunning()) {
			doInBackground();
		}
	}
	
	/**
	 * Runs after start even when start did nothing. RUNNING leads to doneInBackground, CANCELLED
	 * to cancelInBackground, and any other state to nothing.
	 */
	final void finish() {
		if (mStatus == Status.RUNNING) {
			setStatus(Status.FINISHED);
			doneInBackground();
		} else if (mStatus == Status.CANCELLED) {
			cancelInBackground();
		}
	}

	final void setPriority(final TaskPriority priority, boolean isCheck) {

		if (!priority.isActive(priority)) {

			throw new IllegalStateException(
					"Cannot set task Priority:"
							+ "Priority is invalid,It must be in the MIN_TASK_PRIORITY and between MAX_TASK_PRIORITY");
		}

		// addTask passes false here so it can demote a task that execute has already marked READY.
		if ((mStatus == Status.READY || mStatus == Status.RUNNING) 
				&& isCheck) {
			throw new IllegalStateException(
					"Cannot set task Priority:"
							+ "Task is the task is already ready.");
		}

		this.priority = priority;
	}

}
