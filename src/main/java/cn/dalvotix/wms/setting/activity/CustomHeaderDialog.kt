/*
 * Shows a dialog where the user enters one custom HTTP header key and value. onCreateDialog
 * inflates the layout into mRootView, and initView wires the accept button and pre-fills the
 * fields from stored preferences. onCreateView only sizes the dialog window. show() adds the
 * fragment only when no fragment with that tag is already added.
 */
package cn.dalvotix.wms.setting.activity

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.coreconfig.CustomHttpHeader
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.zenviro.android.sutils.extensions.click

class CustomHeaderDialog:DialogFragment(){
    /**
     * Set in onCreateDialog before initView reads it; any access before that throws.
     */
    private lateinit var mRootView:View
    private fun dialogResourceId():Int
            = R.layout.wms_customer_header

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var dm = DisplayMetrics() //屏幕宽高信息，比如获得屏幕尺寸用到
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        // Sets the window width to 85% of the screen width, so on a 1080px-wide display it is
        // 918px. The height wraps the content.
        dialog?.window?.setLayout((dm.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // The content comes from onCreateDialog, not from a view returned here.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    /**
     * 於 導向Fragment 之前，先行初始化相對應 View
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The layout is inflated with no parent and set directly as the dialog content.
        mRootView = LayoutInflater.from(context).inflate(dialogResourceId(), null)
        initView()
        dialog.setContentView(mRootView);
        return dialog
    }

    private fun initView(){
        mRootView.findViewById<TextView>(R.id.accept).click {
            val key=mRootView.findViewById<EditText>(R.id.md_key).text.toString()
            val value= mRootView.findViewById<EditText>(R.id.md_value).text.toString()
            // The header is saved and the dialog closed only when both fields are filled;
            // otherwise a toast asks for both.
            if(!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(value)) {
                // Stored warehouse info is cleared before the new header is set.
                WmsPreference.instance().removeWarehouseInfo()
                CustomHttpHeader.setCustomerHeader(key,value)
                this.dismiss()
            }else{
                UiUtil.showToast("key 跟 value 不能为空，请确认")
            }
        }
        // Both fields are pre-filled only when a stored key exists; the stored value is not
        // checked.
        if(WmsPreference.instance().getString("CustomerHeaderK").isNotEmpty()){
            mRootView.findViewById<EditText>(R.id.md_value).setText( WmsPreference.instance().getString("CustomerHeaderV"))
            mRootView.findViewById<EditText>(R.id.md_key).setText( WmsPreference.instance().getString("CustomerHeaderK"))
        }
    }

    /**
     * 显示Fragment，同时避免IllegalStateException,需使用Fragment专用的事务提交
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fragment = manager.findFragmentByTag(tag)
            // Adds the dialog only when no fragment with this tag is added yet, so repeated calls
            // do not stack copies.
            if (fragment == null || !fragment.isAdded) {
                // Any earlier entry of this instance is removed first. Both commits allow state
                // loss, so showing after the state is saved does not throw IllegalStateException.
                manager.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                val trans: FragmentTransaction = manager.beginTransaction()
                trans?.add(this, tag)
                trans?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

}
