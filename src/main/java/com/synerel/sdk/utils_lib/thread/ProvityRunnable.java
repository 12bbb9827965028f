/*
 * Named, prioritised work for ThreadPoolUtil: run() gives the thread the task's name, calls job(),
 * then restores the old name and calls afterJob() even if job() throws.
 */
package com.synerel.sdk.utils_lib.thread;

/**
 * 带优先级与名字的任务：ThreadPoolUtil 先执行优先级高的。子类在 job() 里写任务本身。
 */
public abstract class ProvityRunnable implements Runnable, Comparable<ProvityRunnable> {

    public static final int DEFAULT_PROVITY = 5;

    /**
     * Defaults to 5; a larger number runs earlier.
     */
    private int mProvity = DEFAULT_PROVITY;
    private String mName;

    public ProvityRunnable() {
    }

    public ProvityRunnable(String name) {
        mName = name;
    }

    public ProvityRunnable buildProvity(int provity) {
        mProvity = provity;
        return this;
    }

    public ProvityRunnable buildName(String name) {
        mName = name;
        return this;
    }

    public String getName() {
        return mName;
    }

    public abstract void job();

    /** Runs once job() has ended, however it ended; a subclass hands on to what waits for it. */
    public void afterJob() {
    }

    @Override
    public void run() {
        String oldName = null;
        // Without a name the thread keeps its own, and oldName stays null, so nothing is restored.
        if (mName != null) {
            oldName = Thread.currentThread().getName();
            Thread.currentThread().setName(mName);
        }
        try {
            job();
        } finally {
            if (oldName != null) {
                Thread.currentThread().setName(oldName);
            }
            afterJob();
        }
    }

    /**
     * Example: this task at 8 against another at 5 gives 5 - 8 = -3, so this task sorts ahead in
     * the pool's queue.
     */
    @Override
    public int compareTo(ProvityRunnable another) {
        // higher provity first
        return another.mProvity - mProvity;
    }
}
