/*
 * Task priority levels ordered by ordinal, with later constants taken first from AsyncTaskMgr's
 * queue. isActive rejects only NONE.
 */
package com.pelneria.mobile.commons.taskengine;

public enum TaskPriority {

	NONE_TASK_PRIORITY,
	MIN_TASK_PRIORITY,
	FILE_TASK_PRIORITY,
	IAMGE_TASK_PRIORITY,
	NORMAL_TASK_PRIORITY,
	MAX_TASK_PRIORITY;
	
	public boolean isActive(final TaskPriority mPriority) {
		boolean ret = false;

		if (mPriority.ordinal() > NONE_TASK_PRIORITY.ordinal()
				&& mPriority.ordinal() <= MAX_TASK_PRIORITY.ordinal()) {
			ret = true;
		}
		return ret;
	}
}
