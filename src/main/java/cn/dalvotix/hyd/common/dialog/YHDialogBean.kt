/*
 * Holds the title, message, button labels, click listeners and dismissal flags for one dialog as a
 * Serializable value; mCanDismissByClick alone can be reassigned.
 */
package cn.dalvotix.hyd.common.dialog

import android.view.View

import java.io.Serializable

data class YHDialogBean(
        val mTitle: String? = null,
        val msg: String,
        val cancel: String?,
        val confirm: String?,
        var mCanDismissByClick: Boolean = true,
        val confirmClickListener: View.OnClickListener? = null,
        val cancelClickListener: View.OnClickListener? = null,
        val warnningMode: Boolean = false,
        val dismissByClick: Boolean = true
) : Serializable {
}
