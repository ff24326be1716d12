package cn.dalvotix.wms.account

import android.graphics.Color
import android.widget.TextView
import cn.dalvotix.libbase.update.UpdateBottomDialog
import cn.dalvotix.wms.R
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.updateNow
import cn.dalvotix.wms.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * N08: the settings screen asks the server of the host setting for the app's latest version; 立即更新
 * downloads its package from there and hands it to the installer.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateCheckTest {

    @Test
    fun aNewerVersionIsOfferedAndTheSameIsNot() {
        val server = startServer()
        try {
            loginAndChooseWarehouse()
            val home = openHome().get()
            val newer = openSettings(home) // the server has 2.2.7.51.0, the app is 2.2.7.50.0
            val newerDesc = newer.findViewById<TextView>(R.id.mSettingVersionDesc)
            waitUntil { newerDesc.text.toString() == newer.getString(R.string.app_need_update) }
            assertEquals(Color.RED, newerDesc.currentTextColor)
            assertTrue(newer.findViewById<android.view.View>(R.id.mSettingCheckVersion).isClickable)
            newer.findViewById<android.view.View>(R.id.mSettingCheckVersion).performClick()
            assertTrue(ShadowDialog.getLatestDialog() is UpdateBottomDialog) // the row offers the update
            val installer = updateNow(ShadowDialog.getLatestDialog()) // 立即更新: the package from the server
            assertEquals("application/vnd.android.package-archive", installer.type)
            assertTrue(newer.contentResolver.openInputStream(installer.data!!)!!.readBytes().isNotEmpty())
            // the package waits in the app's own files, where no other app can replace it
            assertTrue(File(newer.filesDir, "yh_wms/update/New_Version_Application.apk").exists())

            server.state().appVersions["cn.dalvotix.wms"]!!.version = "2.2.7.50.0"
            val same = openSettings(home)
            val sameDesc = same.findViewById<TextView>(R.id.mSettingVersionDesc)
            waitUntil { sameDesc.text.toString() == same.getString(R.string.app_version_latest) }
            assertFalse(same.findViewById<android.view.View>(R.id.mSettingCheckVersion).isClickable)
        } finally {
            server.stop()
        }
    }
}
