/*
 * Takes a source location from the user, has the presenter check it and, on success, opens the
 * product list for that location. The company id arrives as the "companyid" extra. Each completed
 * input calls checkFromLocation with the by-location move type. The presenter answers through the
 * three checkFromLocation callbacks, which set the input's search state. On success the input is
 * reset, and the location code, name and type go to ActivityMoveByLocationList together with the
 * company id.
 */
package cn.dalvotix.inwarehouse.move.fast.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.fast.data.FastMoveConstant
import cn.dalvotix.inwarehouse.move.fast.data.LocationBean
import cn.dalvotix.inwarehouse.move.fast.presenter.FromLocationPresenter
import cn.dalvotix.inwarehouse.move.fast.view.FromLocationView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.widget.WmsInputView

class ActivityFastMoveFromLocation<V : FromLocationView> : BaseActivity<V, FromLocationPresenter<V>>(), FromLocationView {
    private var mCompanyId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // The !! throws if the activity is started without a "companyid" extra at all.
        mCompanyId = intent.getStringExtra("companyid")!!

        if (TextUtils.isEmpty(mCompanyId)) {
            finish()
        }
        // The listener reads the input text when entry completes, so each completion checks
        // whatever is typed at that moment.
        findViewById<WmsInputView>(R.id.mFastMoveFormLocation).setOnCompleteListener(WmsInputView.OnCompleteListener { mPresenter.checkFromLocation(findViewById<WmsInputView>(R.id.mFastMoveFormLocation).getInputText(), FastMoveConstant.MOVE_TYPE_LOCATION) })
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_location_from
    }

    override fun getToolbarTitle(): Int {
        return R.string.fast_move_by_location_execute
    }

    override fun createPresenter(): FromLocationPresenter<V> {
        return FromLocationPresenter()
    }


    override fun checkFromLocationSuccess(location: LocationBean) {
        findViewById<WmsInputView>(R.id.mFastMoveFormLocation).setInputState(WmsInputView.State_search_success)
        // A location with a null name is forwarded with an empty name.
        loadToProductsList(location.code, location.locationtype, location.name ?: "")
    }

    override fun checkFromLocationError() {
        findViewById<WmsInputView>(R.id.mFastMoveFormLocation).setInputState(WmsInputView.State_search_fail)
    }

    override fun checkFromLocationLoading() {
        findViewById<WmsInputView>(R.id.mFastMoveFormLocation).setInputState(WmsInputView.State_search)
    }

    private fun loadToProductsList(location: String, locationType: Int, locationName: String) {
        // Resetting state and text before leaving means that returning to this screen shows an
        // idle, empty input ready for the next location.
        findViewById<WmsInputView>(R.id.mFastMoveFormLocation).setInputState(WmsInputView.State_INIT)
        findViewById<WmsInputView>(R.id.mFastMoveFormLocation).setText("")
        val nextIntent = Intent(this, ActivityMoveByLocationList::class.java)
        nextIntent.putExtra("locationcode", location)
        nextIntent.putExtra("locationname", locationName)
        nextIntent.putExtra("companyid", mCompanyId)
        // Unlike the lower-case keys above, this key is upper case, so the receiving screen must
        // read exactly "LOCATION_TYPE".
        nextIntent.putExtra("LOCATION_TYPE", locationType)
        startActivity(nextIntent)
    }
}
