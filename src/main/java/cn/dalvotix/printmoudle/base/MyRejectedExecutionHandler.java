/*
 * Runs each task a thread pool rejects on a newly started thread outside the pool, so a rejected
 * task is not dropped.
 */
package cn.dalvotix.printmoudle.base;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class MyRejectedExecutionHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        new Thread(runnable, "新线程中执行被拒绝的任务").start();
    }
}
