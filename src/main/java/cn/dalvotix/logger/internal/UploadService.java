/*
 * Process-wide singleton that runs submitted tasks one at a time, in submission order, on a single
 * background thread.
 */
package cn.dalvotix.logger.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadService {
    private static UploadService instance = new UploadService();

    public static UploadService getInstance(){
        return instance;
    }

    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public void execute(Runnable run) {
        mExecutor.execute(run);
    }
}
