/*
 * Runs doInBackground on a ThreadPoolUtil worker and reports progress and the outcome on the UI
 * thread. execute calls onPreExecute on the caller's thread, then runs mFuture, which wraps
 * mWorker. finish picks onCancelled or onPostExecute from the cancel flag.
 */
package com.synerel.sdk.utils_lib.thread;

import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 类似AsyncTask的后台任务，通过ThreadPoolUtil执行，结果回调在UI线程
 */
public abstract class WorkTask<Params, Progress, Result> {

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    /**
     * Applied to the worker thread at the start of each call, so doInBackground runs at background
     * priority.
     */
    private int mPriority = Process.THREAD_PRIORITY_BACKGROUND;

    /**
     * 执行任务之前的回调
     */
    protected abstract void onPreExecute();

    /**
     * Returns result unchanged so call can hand it to the future, while finish runs later on the
     * UI thread.
     */
    private Result postResult(Result result) {
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            public void run() {
                finish(result);
            }
        });
        return result;
    }

    /**
     * 进度更新时的回调，在UI线程中执行
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * 得到计算的结果的回调
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * 被取消时的回调
     */
    protected void onCancelled() {
    }

    /**
     * 在后台线程中被调用
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * 在后台线程中调用，未取消时把进度投递到UI线程的 {@link #onProgressUpdate}
     *
     * @param values The values indicating progress.
     */
    protected final void publishProgress(final Progress... values) {
        if (!isCancelled()) {
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    public void execute(Params... params) {
        mWorker.mParams = params;
        onPreExecute();
        ThreadPoolUtil.execute(new ProvityRunnable() {
            @Override
            public void job() {
                super.run();
                mFuture.run();
            }
        });
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
    }

    /**
     * mWorker must be declared before mFuture: field initializers run in text order, and mFuture's
     * initializer passes mWorker on, which would otherwise be null.
     */
    private WorkerRunnable<Params, Result> mWorker = new WorkerRunnable<Params, Result>() {
        public Result call() throws Exception {
            mTaskInvoked.set(true);

            Process.setThreadPriority(mPriority);
            //noinspection unchecked
            Result result = doInBackground(mParams);

            return postResult(result);
        }
    };

    private ComparableFutureTask<Result> mFuture = new ComparableFutureTask<Result>(mWorker) {
        @Override
        protected void done() {
            try {
                // After a normal run, get() returns what call produced, and postResultIfNotInvoked
                // does nothing because call already posted it.
                postResultIfNotInvoked(get());
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
                throw new RuntimeException("An error occured while executing doInBackground()",
                        e.getCause());
            } catch (CancellationException e) {
                // Cancelled before call ever started: mTaskInvoked is still false, so a null
                // result is posted and finish reaches onCancelled.
                postResultIfNotInvoked(null);
            }
        }
    };

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before cancelling the future so finish sees it even if doInBackground is
        // already running; e.g. cancelling mid-run still posts the result, but finish calls
        // onCancelled instead of onPostExecute.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = mTaskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;
    }
}
