package cn.dalvotix.logger;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.dalvotix.logger.config.YHLogConfig;
import cn.dalvotix.logger.core.adapter.DiskLogAdapter;
import cn.dalvotix.logger.core.adapter.LogcatLogAdapter;
import cn.dalvotix.logger.core.printer.LoggerPrinter;
import cn.dalvotix.logger.core.printer.Printer;
import cn.dalvotix.logger.core.strategy.DiskLogStrategy;
import cn.dalvotix.logger.entity.BaseLogInfo;
import cn.dalvotix.logger.entity.BehaviorInfo;
import cn.dalvotix.logger.entity.NetworkInfo;
import cn.dalvotix.logger.entity.ViewTimeInfo;
import cn.dalvotix.logger.internal.BasicDataCenter;
import cn.dalvotix.logger.internal.LogFileManager;
import cn.dalvotix.logger.internal.LogType;
import cn.dalvotix.logger.internal.LogWriteCenter;
import cn.dalvotix.logger.internal.SyncTimeHelper;
import cn.dalvotix.logger.util.GsonUtils;

import java.io.File;

/**
 * 日志入口. init stores the config, then collected infos (network, behavior, page time, device) are
 * written as JSON lines to files in the config folder and uploaded in batches; text logs go to
 * logcat, and to the files too when given a stored type. Until init, collecting does nothing.
 */
public class YLog {

    /**
     * A log file is closed for appending once it reaches this size, in bytes.
     */
    private static final long MAX_FILE_SIZE = 500 * 1024;

    public static YHLogConfig sLogConfig;
    public static Application sApplication;

    private static final LoggerPrinter printer = new LoggerPrinter();
    private static boolean started;

    /**
     * May run again (a new Application in the same process): the new application and config
     * replace the old, while the writer thread and the upload timer are started only once.
     */
    public static synchronized void init(Application application, YHLogConfig config, boolean debug) {
        sApplication = application;
        config.debug(debug);
        if (TextUtils.isEmpty(config.getFolder())) {
            config.folder(new File(application.getFilesDir(), "ylog").getAbsolutePath());
        }
        sLogConfig = config;
        BasicDataCenter.getInstance().init(application);
        if (!started) {
            started = true;
            HandlerThread thread = new HandlerThread("YLogWriter");
            thread.start();
            Handler handler = new LogWriteCenter.WriteHandler(thread.getLooper(), config.getFolder(), MAX_FILE_SIZE);
            printer.addAdapter(new LogcatLogAdapter());
            printer.addAdapter(new DiskLogAdapter(new DiskLogStrategy(handler)));
            SyncTimeHelper.getInstance().syncTime();
            LogFileManager.getInstance().tryCleanLog();
            LogFileManager.getInstance().startUploadService();
        }
        collectDeviceInfo();
    }

    public static Printer type(LogType type) {
        return printer.type(type);
    }

    public static void d(String message, Object... args) {
        printer.d(message, args);
    }

    public static void collectNetwork(NetworkInfo info) {
        collect(info, LogType.NETWORK);
    }

    public static void collectBehavior(BehaviorInfo info) {
        collect(info, LogType.BEHAVIOR);
    }

    public static void collectViewTimeInfo(ViewTimeInfo info) {
        collect(info, LogType.VIEW_TIME_INFO);
    }

    public static void collectDeviceInfo() {
        if (sLogConfig == null) {
            return;
        }
        collect(BasicDataCenter.getInstance().getDeviceInfo(), LogType.APP_INFO);
    }

    /**
     * The new user id goes into the records collected from now on; "" after logout.
     */
    public static void onUserChanged(String userId) {
        if (sLogConfig == null) {
            return;
        }
        sLogConfig.userId(userId);
        BasicDataCenter.getInstance().setUser(userId);
    }

    /**
     * Uploads what is stored now, however few lines there are.
     */
    public static void upload() {
        if (sLogConfig == null) {
            return;
        }
        LogFileManager.getInstance().tryUploadLog(true);
    }

    private static void collect(BaseLogInfo info, LogType type) {
        if (sLogConfig == null || info == null) {
            return;
        }
        info.log_type = type.getTypeValue();
        BasicDataCenter.getInstance().setBaseInfo(info);
        printer.type(type).i(GsonUtils.toJson(info));
    }
}
