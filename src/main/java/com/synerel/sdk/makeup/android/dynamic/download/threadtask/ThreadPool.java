/*
 * Lazily created process-wide singleton around a fixed pool of seven worker threads. getInstance
 * uses double-checked locking on lockObj with a volatile instance, so concurrent first calls
 * create only one object. execute() queues tasks, and they wait while all seven threads are busy.
 */
package com.synerel.sdk.makeup.android.dynamic.download.threadtask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @ClassName: ThreadPool
 * @Description: 管理多个线程的容器
 */
public class ThreadPool {
    public static final String TAG = ThreadPool.class.getSimpleName();
    //单例模式
    public static volatile ThreadPool instance;

    //安全性：线程池对象，线程池使用该锁
    public static Object lockObj = new Object();


    // 固定大小的线程池，线程都在忙时，提交的任务会被放进任务队列
    ExecutorService mThreadPoolExecutor = Executors.newFixedThreadPool(7);

    /**
     * 安全性：多线程调用
     */
    public static ThreadPool getInstance() {
        if (instance == null) {
            //使用线程池的时候，加锁，避免多线程调用
            synchronized (lockObj) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化线程参数，不对外开放
     */
    private ThreadPool() {
    }

    /**
     * 提供给外界使用的方法
     */
    public void execute(Runnable r) {
        mThreadPoolExecutor.execute(r);// 把r放进队列里面
    }

}
