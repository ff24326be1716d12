/*
 * Bottom-sheet dialog base that sizes its window to the screen height minus the status bar, paints
 * the sheet white and sets a peek height. onCreateDialog fixes the window size, then onStart finds
 * the sheet view and installs a callback that pulls settled states back to expanded. Subclasses
 * may override getPeekHeight, and updatePeekHeight replaces that callback with one that dismisses
 * the dialog once the sheet is hidden.
 */
package cn.dalvotix.hyd.lib.style.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity

import cn.dalvotix.libbase.util.UiUtil

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    protected fun getDialogBackground(): Int {
        return Color.WHITE
    }

    @SuppressLint("ResourceType")
    private fun setBehaviorCallback() {
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheetBehavior: BottomSheetBehavior<View>
        val view: View? = bottomSheetDialog.delegate.findViewById(R.id.design_bottom_sheet)
        // The non-null assertion throws if the dialog has no bottom-sheet container, so this must
        // run after the dialog's views exist.
        view!!.setBackgroundColor(getDialogBackground())
        bottomSheetBehavior = BottomSheetBehavior.from(view)
        bottomSheetBehavior.peekHeight = getPeekHeight()
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Since settling, expanded, collapsed, hidden and half-expanded all rank above
                // dragging in the library's constants, any release re-expands the sheet. For
                // example, a drag that settles collapsed is snapped back to expanded. The post
                // defers the change until this callback returns.
                if (newState > BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheet.post { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
    }

    //默认折叠高度为窗口高度的三分之一
    protected open fun getPeekHeight(): Int {
        // Integer division drops the remainder: for example, a 1920-pixel window gives a 640-pixel
        // peek.
        return (UiUtil.getWindowHeight(context) / 3)
    }

    @SuppressLint("ResourceType")
    protected fun updatePeekHeight(height: Int) {
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheetBehavior: BottomSheetBehavior<View>
        val view: View? = bottomSheetDialog.delegate.findViewById(R.id.design_bottom_sheet)
        view!!.setBackgroundColor(getDialogBackground())
        bottomSheetBehavior = BottomSheetBehavior.from(view)
        bottomSheetBehavior.peekHeight = height
        bottomSheetBehavior.isHideable = true
        // This replaces the callback set in onStart, so the sheet is no longer forced back to
        // expanded.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding the sheet closes the fragment, and the behaviour is then left collapsed
                // rather than hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AppCompatDialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setCancelable(false)

        // 窗口高度设为屏幕高度减去状态栏高度
        val screenHeight = getScreenHeight(activity)
        val statusBarHeight: Int = getStatusBarHeight(context)
        // Example: a 2340-pixel display with a 63-pixel status bar gives 2277. If both read 0, as
        // happens with no activity and no status bar resource, the window falls back to
        // MATCH_PARENT.
        var dialogHeight = screenHeight - statusBarHeight
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                if (dialogHeight == 0) ViewGroup.LayoutParams.MATCH_PARENT else dialogHeight)

        return dialog
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart, so the dialog's bottom-sheet view is in place before
        // setBehaviorCallback looks it up.
        setBehaviorCallback()
    }

    private fun getScreenHeight(activity: FragmentActivity?): Int {
        val displaymetrics = DisplayMetrics()
        // With no activity the metrics keep their default, so the result is 0.
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        return displaymetrics.heightPixels
    }

    private fun getStatusBarHeight(context: Context?): Int {
        var statusBarHeight = 0
        // The status_bar_height dimension is looked up by name. The height stays 0 when the
        // context is null or the id is 0 (not found).
        val resourceId = context?.resources?.getIdentifier("status_bar_height", "dimen", "android")
        if (null != resourceId && resourceId > 0) {
            statusBarHeight = context?.resources?.getDimensionPixelSize(resourceId)!!
        }
        return statusBarHeight
    }

}
