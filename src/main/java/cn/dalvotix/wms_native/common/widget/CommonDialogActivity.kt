/*
 * Shows a message dialog in its own activity. The activity copies the YHDialogBean from its launch
 * intent into a YhDialogFragment, which fills a title, a message and two buttons from it. A button
 * click runs the bean's listener, then closes the dialog and the host activity if dismissing by
 * click is allowed. Empty button texts hide their buttons, and warning mode removes the cancel
 * button and the confirm listener.
 */
package cn.dalvotix.wms_native.common.widget

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import cn.dalvotix.common.store.R
import cn.dalvotix.hyd.common.dialog.YHDialogBean
import cn.dalvotix.hyd.common.extra.CommonConstants

/**
 * 通用Dialog控件
 */
class CommonDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setTheme(android.R.style.Theme_Dialog)
        //接收参数
        val messageFragment = YhDialogFragment()
        val mBundle = Bundle().apply {
            this.putSerializable(CommonConstants.EXTRA_DIALOG, intent.getSerializableExtra(CommonConstants.EXTRA_DIALOG))
        }
        messageFragment.arguments = mBundle
        // On recreation the fragment manager restores the shown fragment itself, so showing it
        // again here would stack a second dialog.
        if (savedInstanceState == null)
            messageFragment.show(supportFragmentManager, YhDialogFragment::class.toString())
    }

    class YhDialogFragment : AppCompatDialogFragment() {
        protected lateinit var mRootView: View
        lateinit var mTitle: TextView
        lateinit var mMsg: TextView
        lateinit var mConfirm: TextView
        lateinit var mCancel: TextView
        /**
         * Read on every click rather than when listeners are set, so dismissByClick takes effect
         * whenever it is called.
         */
        var mCanDismissByClick: Boolean = true;
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = super.onCreateDialog(savedInstanceState)
            mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_materialdialog, null)
            dialog.setContentView(mRootView)
            mTitle = mRootView.findViewById<View>(R.id.md_title) as TextView
            mMsg = mRootView.findViewById<View>(R.id.md_message) as TextView
            mConfirm = mRootView.findViewById<View>(R.id.md_confirm) as TextView
            mCancel = mRootView.findViewById<View>(R.id.md_cancel) as TextView

            // The cast throws if the arguments or the bean extra are missing, because the bean
            // type is not nullable.
            var mDialogBean = arguments?.getSerializable(CommonConstants.EXTRA_DIALOG) as YHDialogBean
            mTitle.text = mDialogBean.mTitle
            mMsg.text = mDialogBean.msg
            mConfirm.text = mDialogBean.confirm
            mCancel.text = mDialogBean.cancel
            // Empty texts are handled before warning mode, so warning mode still hides cancel.
            applyButtonTexts()

            // Warning mode below replaces this listener with null, so in warning mode the bean's
            // confirm listener never runs.
            setOnComfirmClick(mDialogBean.confirmClickListener)
            setOnCancelClick(mDialogBean.cancelClickListener)
            if (mDialogBean.warnningMode)
                setWarningMode()
            dismissByClick(mDialogBean.dismissByClick)
            return dialog
        }

        fun setOnComfirmClick(listener: View.OnClickListener?) {
            mConfirm.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onClick(v)
                    // When false, the listener still runs but the dialog and the activity stay
                    // open.
                    if(mCanDismissByClick) {
                        dismiss()
                        (activity as? CommonDialogActivity)?.finish()
                    }
                }
            })
        }

        fun setOnCancelClick(listener: View.OnClickListener?) {
            mCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onClick(v)
                    if(mCanDismissByClick) {
                        dismiss()
                        (activity as? CommonDialogActivity)?.finish()
                    }
                }
            })
        }

        override fun show(manager: FragmentManager, tag: String?) {
            // the buttons only exist once the dialog has been created
            if (::mCancel.isInitialized && ::mConfirm.isInitialized) {
                // Runs again in case the texts changed after the dialog was created.
                applyButtonTexts()
            }

            super.show(manager, tag)
        }

        /**
         * INVISIBLE keeps the button's space in the layout. For example, cancel "" and confirm
         * "OK" hides only cancel. If both texts are empty, both buttons stay visible with the
         * default cancel and confirm strings.
         */
        private fun applyButtonTexts() {
            if (TextUtils.isEmpty(mCancel.text.toString()))
                mCancel.visibility = View.INVISIBLE
            if (TextUtils.isEmpty(mConfirm.text.toString()))
                mConfirm.visibility = View.INVISIBLE
            // Only INVISIBLE counts here. A cancel button already GONE from warning mode does not
            // trigger the restore.
            if (mCancel.visibility == View.INVISIBLE && mConfirm.visibility == View.INVISIBLE) {
                mCancel.visibility = View.VISIBLE
                mConfirm.visibility = View.VISIBLE
                mCancel.setText(R.string.cancel)
                mConfirm.setText(R.string.confirm)
            }
        }


        fun setWarningMode() {
            // GONE, unlike INVISIBLE, also frees the button's space in the layout.
            mCancel.visibility = View.GONE
            // Confirm then only dismisses, and only if dismissing by click is allowed.
            setOnComfirmClick(null)
        }

        fun dismissByClick(mCanDismiss: Boolean) {
            mCanDismissByClick = mCanDismiss;
        }
    }
}
