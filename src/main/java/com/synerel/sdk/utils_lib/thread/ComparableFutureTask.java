/*
 * A FutureTask that orders itself by when it was made, so a priority queue hands out the earlier
 * task first.
 */
package com.synerel.sdk.utils_lib.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 可排序的 FutureTask：按创建先后比较，先建的先执行。
 */
public abstract class ComparableFutureTask<V> extends FutureTask<V> implements Comparable<ComparableFutureTask<V>> {

    private static long sSequence;
    private final long mSequence;

    public ComparableFutureTask(Callable<V> callable) {
        super(callable);
        // Locking on the class keeps two threads from taking the same number; the first task gets
        // 0, the next gets 1.
        synchronized (ComparableFutureTask.class) {
            mSequence = sSequence++;
        }
    }

    @Override
    public int compareTo(ComparableFutureTask<V> another) {
        return mSequence < another.mSequence ? -1 : (mSequence == another.mSequence ? 0 : 1);
    }
}
