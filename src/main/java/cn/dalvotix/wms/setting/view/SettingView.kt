/*
 * Callbacks the settings presenter invokes for logout and for the two update-check outcomes.
 */
package cn.dalvotix.wms.setting.view

import android.app.Activity
import cn.dalvotix.libbase.update.UpdateMsgBean

/**
 * 设置界面View 接口
 */
interface SettingView {
        val Context : Activity?

    fun logOutCallBack()

    fun showUpdate(data: UpdateMsgBean)

    fun shownNoUpdate()
}
