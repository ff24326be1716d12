/*
 * Supplies an action-bar view whose single click handler toggles between a normal state and an
 * editing state. onCreateActionView inflates the bar and keeps its label. On each click the
 * handler reads mState, swaps the label text, calls onEdit or onComplete on the registered
 * listener, then flips mState. Until setOnEditClickListener is called, clicks still change the
 * label and state but notify nobody.
 */
package cn.dalvotix.store.fastmove.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.view.ActionProvider

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.store.R

class StoreFastMoveEditActionProvider(private var mContext: Context?) : ActionProvider(mContext), KeepAttr {
    private var mOnEditClickListener: OnEditClickListener? = null
    /**
     * 0 (STATE_NORMAL) means not editing; 1 is the only other value ever assigned and means
     * editing.
     */
    private var mState = STATE_NORMAL
    private var mTvEdit: TextView? = null

    @SuppressLint("InflateParams")
    override fun onCreateActionView(): View {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.store_fastmove_edit_bar, null)
        mTvEdit = view.findViewById(R.id.mBtnEdit)
        // The whole inflated bar takes the click, not only the mBtnEdit label.
        view.setOnClickListener {
            when (mState) {
                STATE_NORMAL -> {
                    mTvEdit?.text = mContext?.getString(R.string.store_complete)
                    mOnEditClickListener?.onEdit()
                }
                else -> {
                    mTvEdit?.text = mContext?.getString(R.string.store_edit)
                    mOnEditClickListener?.onComplete()
                }
            }
            // The flip comes after the callback, so the listener runs while mState still holds the
            // state being left.
            mState = if (mState == STATE_NORMAL) 1 else STATE_NORMAL
        }
        return view
    }

    fun setOnEditClickListener(listener: OnEditClickListener) {
        mOnEditClickListener = listener
    }

    interface OnEditClickListener {
        fun onEdit()

        fun onComplete()
    }

    companion object {
        const val STATE_NORMAL : Int = 0
    }
}
