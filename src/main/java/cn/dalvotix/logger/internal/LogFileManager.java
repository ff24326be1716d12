/*
 * Singleton that drives uploading of stored log lines and trims the log folder. A Timer calls
 * tryUploadLog(false) periodically; the static uploading flag lets at most one UploadTask be
 * queued or running at a time. Each task repeatedly reads a batch, sends it and records how far it
 * got, stopping at the first batch not sent, then clears the flag.
 */
package cn.dalvotix.logger.internal;

import android.util.Log;

import cn.dalvotix.logger.YLog;
import cn.dalvotix.logger.util.FileSizeUtils;
import cn.dalvotix.logger.util.LogUtils;
import cn.dalvotix.logger.util.Utils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogFileManager {
    /**
     * Set by compareAndSet in tryUploadLog and cleared only in UploadTask.run's finally block.
     */
    private static AtomicBoolean uploading = new AtomicBoolean(false);
    private static Object lock = new byte[0];
    private Timer timer = new Timer();

    //单例
    private static class Singleton {
        private static LogFileManager instance = new LogFileManager();
    }

    private LogFileManager() {

    }

    public static LogFileManager getInstance() {
        return Singleton.instance;
    }

    public Object getLock() {
        return lock;
    }

    /**
     * First run after 10 000 ms, then every 60 000 ms; a second call throws IllegalStateException
     * because the same TimerTask cannot be scheduled twice.
     */
    public void startUploadService() {
        timer.scheduleAtFixedRate(timerTask, 10 * 1000, 60 * 1000);
    }

    /**
     * Deletes at most one file per call: with the folder at 12 MB and files logs_3 to logs_7, only
     * logs_3.txt goes, and later calls continue while the total exceeds 10 MB. Failures are
     * printed and swallowed.
     */
    public void tryCleanLog() {
        //日志清理策略
        try {
            String folder = YLog.sLogConfig.getFolder();
            //文件总大小
            double fileSize = FileSizeUtils.getFileOrFilesSize(folder, FileSizeUtils.SIZETYPE_MB);
            //超过10M，删除文件名编号最小的文件。
            if (fileSize > 10) {
                long minLogFileNum = LogUtils.getMinLogFileNum(new File(folder));
                File file = new File(folder, String.format("%s_%s.txt", "logs", minLogFileNum));
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If an upload is already in progress the call returns without queuing anything; ignoreOnLeast
     * becomes the task's force flag.
     */
    public void tryUploadLog(boolean ignoreOnLeast) {
        if (uploading.compareAndSet(false, true)) {
            UploadService.getInstance().execute(new UploadTask(ignoreOnLeast));
        }
    }

    public static class UploadTask implements Runnable {
        private LogReadCenter logReadCenter = new LogReadCenter(LogReadCenter.PURPOSE_UPLOAD);
        private LogSendCenter logSendCenter = new LogSendCenter();
        private boolean force;

        //是否忽略上报条数了类限制
        public UploadTask(boolean force) {
            this.force = force;
        }

        /**
         * Sends only when at least one line was read and either the minimum batch size is met or
         * ignoreOnLeast is set; with a minimum of 50 and 30 lines read, an unforced call sends
         * nothing. The upload index advances only after a successful send, so failed lines are
         * read again next time.
         */
        private boolean upload(boolean ignoreOnLeast) {
            //读取的上报文本集合
            List<String> list = logReadCenter.readForUpload(YLog.sLogConfig.getUploadLinesMaxOnce());
            if (list != null && list.size() >= 1 && (list.size() >= YLog.sLogConfig.getUploadLinesMinOnce() || ignoreOnLeast)) {
                try {
                    //合并后的上报文本
                    String logsCollection = Utils.listToString(list);
                    //上报文本给远程服务器
                    if (logSendCenter.upload((logsCollection))) {
                        logReadCenter.recordCurrentUploadIndex();
                        YLog.d("upload success!");
                        return true;
                    } else {
                        YLog.d("upload failed!");
                    }
                } catch (Exception e) {
                    YLog.type(LogType.COMMON).e("upload failed: " + Log.getStackTraceString(e));
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        public void run() {
            try {
                // Keeps sending batches until one is not sent, draining a large backlog in one
                // run.
                while (upload(force)) {
                }
            } finally {
                uploading.set(false);
            }
        }
    }

    /**
     * Timer calls are never forced, so a backlog smaller than the minimum batch waits for more
     * lines.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            tryUploadLog(false);
        }
    };
}
