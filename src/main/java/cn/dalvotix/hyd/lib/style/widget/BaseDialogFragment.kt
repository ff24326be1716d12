/*
 * Dialog-fragment base that inflates a subclass-supplied layout into the dialog and passes its
 * root view to initView before returning the dialog. It shows itself only when no added fragment
 * already has the same tag.
 */
package cn.dalvotix.hyd.lib.style.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

abstract class BaseDialogFragment: AppCompatDialogFragment() {

    /**
     * Assigned in onCreateDialog; reading it earlier throws because it is lateinit.
     */
    protected lateinit var mRootView: View

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        mRootView = LayoutInflater.from(context).inflate(getDialogResourceId(), null)
        dialog.setContentView(mRootView)
        initView(mRootView)
        return dialog
    }

    @LayoutRes
    abstract fun getDialogResourceId(): Int

    abstract fun initView(rootView: View)

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // It first removes this fragment, then adds it in a separate transaction, allowing
            // commits after state is saved. Any exception is printed, not rethrown.
            if (manager.findFragmentByTag(tag)?.isAdded != true) {
                manager.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                val ft: FragmentTransaction? = manager.beginTransaction()
                ft?.add(this, tag)
                ft?.commitAllowingStateLoss()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
