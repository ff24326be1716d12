/*
 * Wraps one process-wide ThreadPoolExecutor, created eagerly with the class, behind execute,
 * submit, remove, shutdown and isTerminated calls. Each call ignores a null task, and submit then
 * returns null.
 */
package cn.dalvotix.printmoudle.base;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static ThreadPoolManager mInstance = new ThreadPoolManager();

    private ThreadPoolExecutor executor;
    /**
     * 线程池的线程存活的时间
     */
    private long keepAliveTime = 0;

    private TimeUnit unit = TimeUnit.MILLISECONDS;
    /**
     * 线程池所创建的线程数
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    /**
     * 线程池最大线程数
     */
    private int maximumPoolSize = 100;
    public static ThreadPoolManager getInstance() {
        return mInstance;
    }

    private ThreadPoolManager() {
        // With 4 processors, 9 core threads start first. The queue holds only 1 waiting task, so
        // further work adds threads up to 100, and these end as soon as they are idle because the
        // keep-alive is zero. Work beyond that runs on a fresh thread from
        // MyRejectedExecutionHandler.
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, new LinkedBlockingQueue<Runnable>(1),
                Executors.defaultThreadFactory(), new MyRejectedExecutionHandler());
    }

    public void execute(Runnable runnable) {
        if (runnable == null || null == executor) {
            return;
        }
        executor.execute(runnable);
    }

    public Future submit(Callable task) {
        if (task == null || null == executor) {
            return null;
        }
        return executor.submit(task);
    }

    public void remove(Runnable runnable) {
        if (runnable == null || null == executor) {
            return;
        }
        executor.remove(runnable);
    }

    /**
     * After shutdown, new tasks are rejected and so still run on threads started by the rejection
     * handler.
     */
    public void shutdown() {
        if (null == executor) {
            return;
        }
        executor.shutdown();
    }

    public boolean isTerminated(){
        if (null == executor) {
            return false;
        }
        return executor.isTerminated();
    }


}
