/*
 * Base screen for an order list. Subclasses supply the hint resource and the navigation for the
 * create header, and the presenter reloads orders on every resume. The header and list are found
 * in activity_base_orders, so mContentList can be used only after onCreate has run here.
 */
package cn.dalvotix.libbase.base.baseorder

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.widget.createHeader.CreateHeaderView

abstract class BaseOrderActivity<V : BaseOrderView, T : BaseOrderPresenter<V>> : BaseActivity<V, T>() {
    lateinit var mContentList: RecyclerView
    abstract fun getCreateHintId(): Int
    abstract fun goToCreatePage()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CreateHeaderView>(R.id.mBaseOrderCreate).setHint(getCreateHint())
        findViewById<CreateHeaderView>(R.id.mBaseOrderCreate).setCreateListener { goToCreatePage() }
        mContentList = findViewById(R.id.mBaseOrderList)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so coming back from the create page reloads the list.
        mPresenter.getOrders()
    }

    private fun getCreateHint(): String {
        return getString(getCreateHintId())
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_base_orders
    }

    /**
     * A null or empty notice hides the banner. The ?. calls do nothing if tvHeadNotice is absent.
     */
    fun showHeadNotice(notice: String?) {
        if (TextUtils.isEmpty(notice)) {
            findViewById<TextView>(R.id.tvHeadNotice)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvHeadNotice)?.apply {
                visibility = View.VISIBLE
                text = notice
            }
        }
    }
}
