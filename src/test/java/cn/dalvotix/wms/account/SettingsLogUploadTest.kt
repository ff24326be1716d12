/*
 * Starts an Apache FtpServer on loopback at a free port, with an anonymous user that may write
 * into a temporary directory, and stores its port under FTP_PORT. After picker logs in at W002,
 * the test writes today's xlog into the cache log folder, opens settings and checks the version
 * text. It presses the upload-today row and waits for the success toast, then checks the name and
 * content of the single uploaded file. Pressing the yesterday row, with no file for that day, ends
 * in the not-found toast.
 */
package cn.dalvotix.wms.account

import android.Manifest
import android.os.Environment
import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.wms.R
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** N09: the settings screen shows the version and uploads the day's xlog to the FTP server of the API host. */
@RunWith(RobolectricTestRunner::class)
class SettingsLogUploadTest {

    @Test
    fun uploadsTodaysLogOverFtp() {
        val server = startServer()
        val ftpRoot = Files.createTempDirectory("ftp").toFile()
        // Port 0 lets the system choose a free port; listener.port is read after ftp.start, when
        // it holds the port that was actually bound.
        val listener = ListenerFactory().apply { serverAddress = "127.0.0.1"; port = 0 }.createListener()
        val ftp = FtpServerFactory().apply {
            addListener("default", listener)
            // WritePermission lets the anonymous user create the day folder and the file in it.
            userManager.save(BaseUser().apply { name = "anonymous"; homeDirectory = ftpRoot.path; authorities = listOf(WritePermission()) })
        }.createServer()
        try {
            ftp.start()
            WmsPreference.instance().setInt("FTP_PORT", listener.port)
            val app = RuntimeEnvironment.getApplication()
            // The write permission and the mounted state are set so the upload's storage checks
            // pass under Robolectric.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            loginAndChooseWarehouse(user = "picker", password = "picker123", warehouseCode = "W002")
            // Locale.US keeps the digits ASCII, so the day matches the file name written below and
            // the one on the server.
            val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            // today's xlog as the xlog appender (LogProxy) names it: <cache>/wms/log/<name>_<id>_<day>.xlog
            File(app.cacheDir, "wms/log/picker_10002_$day.xlog").apply { parentFile!!.mkdirs() }.writeText("[I] 拣货完成\n")

            val settings = openSettings(openHome().get())
            assertEquals(settings.getString(R.string.current_version, "2.2.7.50.0"),
                    settings.findViewById<TextView>(R.id.mSettingVersion).text.toString())
            settings.findViewById<View>(R.id.mUploadTodayLog).performClick()
            waitUntil { latestToast() == "日志上传成功" }
            // Files land under <day>/picker10002 on the FTP server; single fails the test unless
            // exactly one was uploaded.
            val uploaded = File(ftpRoot, "$day/picker10002").listFiles()!!.single()
            // The uploaded name is the local one with six more digits after the day.
            assertEquals(true, uploaded.name.matches(Regex("picker_10002_$day\\d{6}\\.xlog")))
            assertEquals("[I] 拣货完成\n", uploaded.readText())

            settings.findViewById<View>(R.id.mUploadYesterDay).performClick() // no log of yesterday
            waitUntil { latestToast() == "日志文件不存在" }
        } finally {
            // Both servers are stopped in finally, the FTP server first, whether or not the test
            // passed.
            ftp.stop()
            server.stop()
        }
    }
}
