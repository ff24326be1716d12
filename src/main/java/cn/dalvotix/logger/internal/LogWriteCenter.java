/*
 * Buffers log records and appends them to rolling files named logs_<number>.txt in the configured
 * folder. log() packs each record into a Message for the WriteHandler, which collects records in a
 * list. The list is written out when a flush message arrives or when it reaches the configured
 * cache count. A Timer sends flush messages at a fixed rate, so buffered records reach disk even
 * when few arrive. Writes hold the LogFileManager lock that LogReadCenter also takes, and a flush
 * caused by an EXCEPTION record starts an upload.
 */
package cn.dalvotix.logger.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dalvotix.logger.YLog;
import cn.dalvotix.logger.util.FileIOUtils;
import cn.dalvotix.logger.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LogWriteCenter {
    private static final int WHAT_RECEIVE_LOG = 0;
    private static final int WHAT_WRITE_FILE = 1;
    @NonNull
    private final Handler handler;

    public LogWriteCenter(@NonNull Handler handler) {
        this.handler = LogUtils.checkNotNull(handler);
        // The first flush comes one second after construction, then every getWriteFileInternal
        // milliseconds; these messages carry no record and only drain the cache.
        new Timer().scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = WHAT_WRITE_FILE;
                handler.sendMessage(message);
            }
        },1000,YLog.sLogConfig.getWriteFileInternal());
    }

    public void log(int priority, @Nullable String tag, @NonNull String msg, boolean immediateFlush,LogType type) {
        LogUtils.checkNotNull(msg);
        // The record travels as the message obj, with its LogType in the data bundle under
        // "log_type".
        Message message = handler.obtainMessage(priority, msg);
        message.what = WHAT_RECEIVE_LOG;
        Bundle bundle = new Bundle();
        bundle.putSerializable("log_type",type);
        message.setData(bundle);
        // With immediateFlush the message is handled on the caller's thread instead of being
        // queued, so the file write finishes before log returns.
        if (immediateFlush) {
            message.what = WHAT_WRITE_FILE;
        }
        if (immediateFlush) {
            handler.handleMessage(message);
        } else {
            handler.sendMessage(message);
        }
    }

    public static class WriteHandler extends Handler {
        @NonNull
        private final String folder;
        private final long maxFileSize;
        /**
         * Synchronized because handleMessage can run both on the looper thread and on threads that
         * call log with immediateFlush.
         */
        private List<String> logCacheList = Collections.synchronizedList(new ArrayList<String>());

        public WriteHandler(@NonNull Looper looper, @NonNull String folder, long maxFileSize) {
            super(LogUtils.checkNotNull(looper));
            this.folder = LogUtils.checkNotNull(folder);
            this.maxFileSize = maxFileSize;
        }

        /**
         * Appends to the file with the largest number while it is under maxFileSize; otherwise it
         * names a new file after the current time in milliseconds. With no files yet (number 0),
         * the current time is used directly. Example: with maxFileSize 1000 and logs_500.txt at
         * 1200 bytes, a new logs_<now>.txt is returned.
         */
        private File getLogFile(@NonNull String folderName, @NonNull String fileName) {
            LogUtils.checkNotNull(folderName);
            LogUtils.checkNotNull(fileName);
            File folder = new File(folderName);
            if (!folder.exists()) {
                //TODO What happens if this works and the next one doesn't?
                folder.mkdirs();
            }

            long num = LogUtils.getMaxLogFileNum(folder);

            if(num == 0){
                //从来没有文件
                num = System.currentTimeMillis();
            }
            File mostRecentFile = new File(folder, String.format("%s_%s.txt", fileName, num));
            File waitFile = null;
            if(mostRecentFile.exists()){
                waitFile = mostRecentFile;
                mostRecentFile = new File(folder, String.format("%s_%s.txt", fileName, System.currentTimeMillis()));
            }


            if (waitFile != null) {
                if (waitFile.length() >= maxFileSize) {
                    return mostRecentFile;
                }
                return waitFile;
            }
            return mostRecentFile;
        }

        private void write2File(String... logs) {
            // The lock keeps LogReadCenter from reading a file in the middle of an append.
            synchronized (LogFileManager.getInstance().getLock()){
                File logFile = getLogFile(folder, "logs");
                FileWriter fileWriter = null;
                try {
                    fileWriter = new FileWriter(logFile, true);
                    for (String log : logs) {
                        writeLog(fileWriter, log);
                    }
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                } finally {
                    try {
                        if (fileWriter != null) {
                            fileWriter.flush();
                            fileWriter.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }

        }

        private void writeLog(@NonNull FileWriter fileWriter, @NonNull String log) throws IOException {
            LogUtils.checkNotNull(fileWriter);
            LogUtils.checkNotNull(log);
            String trimmed = log.trim();
            // Only records that look like a JSON object are written. No line break is added, so
            // each record keeps whatever terminator it already carries. In debug mode, rejected
            // records go to invalid_write_logs.txt.
            if(trimmed.startsWith("{") && trimmed.endsWith("}")) fileWriter.append(log);
            else if(YLog.sLogConfig.isDebug()) FileIOUtils.writeFileFromString(YLog.sLogConfig.getFolder() + "/invalid_write_logs.txt" , log + "\n" , true);
        }

        /**
         * Copies and clears under the list's own lock, so a record added from another thread
         * between the two steps is not lost.
         */
        private String[] drainCache() {
            synchronized (logCacheList) {
                String[] logs = logCacheList.toArray(new String[0]);
                logCacheList.clear();
                return logs;
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            String logData = (String) msg.obj;
            Bundle bundle = msg.getData();
            LogType logType = null;
            if(bundle != null){
                logType = (LogType) bundle.get("log_type");
            }
            final boolean immediate;
            // Timer and immediate messages both use WHAT_WRITE_FILE; the timer's messages have no
            // obj and no log type.
            immediate = msg.what == WHAT_WRITE_FILE;
            if (!TextUtils.isEmpty(logData)) {
                logCacheList.add(logData);
            }
            if (immediate && logCacheList.size() > 0) {
                write2File(drainCache());
                // Only the type of the message that triggered this flush is checked.
                if(logType == LogType.EXCEPTION){
                    //崩溃，需要上传日志
                    YLog.upload();
                }
            } else if (logCacheList.size() >= YLog.sLogConfig.getCacheCount()) {
                write2File(drainCache());
            }
        }
    }
}
