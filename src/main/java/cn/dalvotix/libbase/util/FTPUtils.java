/*
 * Uploads a log file by FTP, starting one background thread per call. uploadFile checks the local
 * file and host on the caller's thread before starting that thread. upload then connects, logs in,
 * switches to passive binary mode, enters or creates each folder and stores the file. Its finally
 * block logs out and disconnects whenever a connection is open. Results reach the user as toasts
 * posted to the main looper and are also logged.
 */
package cn.dalvotix.libbase.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 日志上传FTP. The server is the host of the WMS API host setting (API_HOST, without scheme,
 * port or path) on the port of the FTP_PORT setting (the standard FTP port when unset), logged in
 * anonymously.
 */
public class FTPUtils {

    /**
     * Used when the FTP_PORT setting is 0 or negative.
     */
    private static final int FTP_PORT = 21;
    /**
     * 15 000 ms, applied to both the connect timeout and the default socket timeout.
     */
    private static final int TIMEOUT_MILLIS = 15 * 1000;
    private static final String FTP_USER = "anonymous";
    private static final String FTP_PASSWORD = "";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FTPUtils sInstance;

    private FTPUtils() {
    }

    public static FTPUtils getInstance() {
        if (sInstance == null) {
            synchronized (FTPUtils.class) {
                if (sInstance == null) {
                    sInstance = new FTPUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Uploads a local file on a background thread to /dateDir/userDir/remoteFileName, making the
     * folders when missing. The outcome is logged and shown as a toast.
     *
     * @param dateDir        日期目录
     * @param userDir        用户目录
     * @param localFilePath  本地文件
     * @param remoteFileName 服务器上的文件名
     */
    public void uploadFile(Context context, final String dateDir, final String userDir,
                           final String localFilePath, final String remoteFileName) {
        // The application context is captured so the worker thread and the later toast do not hold
        // the caller's activity.
        final Context appContext = context.getApplicationContext();
        final File localFile = new File(localFilePath);
        if (!localFile.exists()) {
            YHLog.e("FTP upload: no file " + localFilePath);
            showToast(appContext, "日志文件不存在");
            return;
        }
        final String host = getFtpHost();
        if (TextUtils.isEmpty(host)) {
            YHLog.e("FTP upload: no API host");
            showToast(appContext, "日志上传失败");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // Only IOException is caught here. A refusal, a failed login or a failed
                    // folder step returns false and also ends in the failure toast.
                    success = upload(host, localFile, new String[]{dateDir, userDir}, remoteFileName);
                } catch (IOException e) {
                    YHLog.e("FTP upload failed", e);
                }
                YHLog.i("FTP upload " + remoteFileName + (success ? " done" : " failed"));
                showToast(appContext, success ? "日志上传成功" : "日志上传失败");
            }
        }, "ftp-upload").start();
    }

    private boolean upload(String host, File localFile, String[] remoteDirs, String remoteFileName) throws IOException {
        FTPClient ftpClient = new FTPClient();
        // Set before connect so folder and file names are sent as UTF-8 on the control connection.
        ftpClient.setControlEncoding("UTF-8");
        ftpClient.setConnectTimeout(TIMEOUT_MILLIS);
        ftpClient.setDefaultTimeout(TIMEOUT_MILLIS);
        try {
            int port = WmsPreference.instance().getInt("FTP_PORT");
            ftpClient.connect(host, port > 0 ? port : FTP_PORT);
            // A negative reply right after connect means the server refused the session.
            if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                YHLog.e("FTP refused: " + ftpClient.getReplyString());
                return false;
            }
            if (!ftpClient.login(FTP_USER, FTP_PASSWORD)) {
                YHLog.e("FTP login failed: " + ftpClient.getReplyString());
                return false;
            }
            // In passive mode the client opens the data connections. Binary type sends the file
            // bytes unchanged.
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            // Each non-empty name is entered relative to the current folder, so the folders nest.
            // For example, dateDir "d" and userDir "u" end in d/u, and an empty userDir stores the
            // file directly in d.
            for (String dir : remoteDirs) {
                if (TextUtils.isEmpty(dir)) {
                    continue;
                }
                if (!ftpClient.changeWorkingDirectory(dir)) {
                    // The result of makeDirectory is not checked; the second
                    // changeWorkingDirectory decides, so a folder that already exists by then
                    // still works.
                    ftpClient.makeDirectory(dir);
                    if (!ftpClient.changeWorkingDirectory(dir)) {
                        YHLog.e("FTP cannot enter " + dir + ": " + ftpClient.getReplyString());
                        return false;
                    }
                }
            }
            InputStream inputStream = new FileInputStream(localFile);
            try {
                // The boolean from storeFile becomes the upload result. The stream is closed
                // before the connection is torn down.
                return ftpClient.storeFile(remoteFileName, inputStream);
            } finally {
                inputStream.close();
            }
        } finally {
            if (ftpClient.isConnected()) {
                try {
                    // Logout errors are ignored so that disconnect still runs.
                    ftpClient.logout();
                } catch (IOException ignored) {
                }
                ftpClient.disconnect();
            }
        }
    }

    /**
     * API_HOST without scheme, path and port, e.g. "http://a.b.c:8080/x" gives "a.b.c".
     */
    private String getFtpHost() {
        // Scheme, then path, then port are removed in that order. For example, "a.b.c:21" gives
        // "a.b.c". An empty result stops uploadFile before any thread starts.
        String host = WmsPreference.instance().getString("API_HOST").trim();
        int schemeEnd = host.indexOf("://");
        if (schemeEnd >= 0) {
            host = host.substring(schemeEnd + 3);
        }
        int pathStart = host.indexOf('/');
        if (pathStart >= 0) {
            host = host.substring(0, pathStart);
        }
        int portStart = host.indexOf(':');
        if (portStart >= 0) {
            host = host.substring(0, portStart);
        }
        return host;
    }

    private void showToast(final Context context, final String message) {
        // Posting to the main looper lets the upload thread show toasts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
