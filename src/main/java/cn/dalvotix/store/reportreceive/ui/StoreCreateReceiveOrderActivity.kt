/*
 * Collects a department, an optional workshop, a receive type and, for non-leaf receive types, an
 * activity type, then asks the presenter to create a receive order and opens that order's detail
 * screen. The department comes back from a separate picker activity through onActivityResult.
 * Receive and activity types arrive through presenter callbacks, which fill the lists shown in
 * bottom-sheet check dialogs. Each selection change and each end of loading runs checkAllChoose,
 * which enables or greys out the next button. The activity list is requested only after a receive
 * type with isleaf 0 is picked, and picking a different receive type clears any earlier activity
 * choice.
 */
package cn.dalvotix.store.reportreceive.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.dalvotix.common.store.bean.ActivityTypeItem
import cn.dalvotix.common.store.bean.ReceiveTypeItem
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.store.R
import cn.dalvotix.store.reportreceive.bean.ReceiveOrderDetail
import cn.dalvotix.store.reportreceive.presenter.StoreCreateReceivePresenter
import cn.dalvotix.store.reportreceive.view.StoreCreateReceiveView
import kotlinx.android.synthetic.main.store_activity_receive_create_order.*

class StoreCreateReceiveOrderActivity<V : StoreCreateReceiveView> : BaseActivity<V, StoreCreateReceivePresenter<V>>(), StoreCreateReceiveView {


    // The request code starts the department picker, while onActivityResult looks only at the
    // result code and the two extra keys that carry the chosen code and name.
    companion object {
        const val REQUEST_CODE_CHOOSE_DEPARTMENT = 0x1111
        const val RESULT_CODE_CHOOSE_DEPARTMENT = 0x1112
        const val DEPARTMENT_CODE = "DEPARTMENT_CODE"
        const val DEPARTMENT_NAME = "DEPARTMENT_NAME"
    }

    // An empty value means no department has been chosen, so checkAllChoose keeps the next button
    // disabled; the presenter reads it through getDepartmentCode.
    private var mDepartmentCode = ""

    // This is required only when WmsPreference reports that warehouse work has started.
    private var mWorkShopCode = ""

    private var mReceiveTypeList = arrayListOf<ReceiveTypeItem>()

    // A value of -1 means no receive type has been chosen yet.
    private var mReceiveType = -1

    private var mReceiveName = ""

    // This is copied from the chosen receive type; 0 means an activity type must also be chosen.
    // It starts at 1, so no activity is demanded before any receive type is picked.
    private var isleaf = 1

    private var mActivityTypeList = arrayListOf<ActivityTypeItem>()

    // A value of -1 means unchosen, and checkAllChoose treats any value of 0 or below as missing.
    private var mActivityType = -1

    private var mActivityTypeName = ""

    override fun getMainContentResId(): Int {
        return R.layout.store_activity_receive_create_order
    }

    override fun getToolbarTitle(): Int {
        return R.string.store_new_receive_order
    }

    override fun createPresenter(): StoreCreateReceivePresenter<V> {
        return StoreCreateReceivePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        mChooseDepartment.setChooseListener { chooseDepartment() }
        mNewReceiveOrderNext.setOnClickListener {
            // When the button is disabled, only its clickability blocks this call. For a leaf
            // receive type, the activity type is sent as -1.
            mPresenter.createReceiveOrder(mWorkShopCode, mReceiveType, mActivityType)
        }
        mReceiveWorkShop.setChooseAllListener {
            // A missing "workshopcode" key becomes an empty string, which counts as not chosen.
            mWorkShopCode = mReceiveWorkShop.getChooseParam().get("workshopcode") ?: ""
            checkAllChoose()
        }
        mDialogChooseReceiveType?.setChooseListener { chooseReceiveType() }
        mDialogChooseActivityType?.setChooseListener { chooseActivityType() }

        // The button starts disabled because nothing has been chosen yet.
        setNextButtonClickable(false)
    }

    private fun initData() {
        // Until this list arrives through setReceiveTypeList, chooseReceiveType opens no dialog.
        mPresenter.getReceiveTypeList()
    }

    override fun getDepartmentCode(): String {
        return mDepartmentCode
    }

    private fun chooseDepartment() {
        val intent = Intent(this@StoreCreateReceiveOrderActivity, StoreReceiveCheckDepartmentActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_DEPARTMENT)
    }

    private fun chooseReceiveType() {
        if (mReceiveTypeList?.size == 0) {
            return
        }
        val dialog = BaseCheckDialog(this, object : BaseBottomSheetView {
            override fun setCheckData(data: String) {
                mDialogChooseReceiveType?.setContent(data)
                checkAllChoose()
            }

            override fun getCheckPosition(): Int {
                return -1
            }

            override fun setCheckPosition(position: Int) {
                // Picking the same type again returns early, so the current activity choice and
                // list are kept.
                if (mReceiveType == mReceiveTypeList[position].receivetype) {
                    return
                }
                mReceiveType = mReceiveTypeList[position].receivetype
                mReceiveName = mReceiveTypeList[position].receivetypename
                isleaf = mReceiveTypeList[position].isleaf
                // A new receive type clears the activity choice and list, since they belonged to
                // the previous type.
                mActivityType = -1
                mActivityTypeName = ""
                mActivityTypeList.clear()
                // For example, a type with isleaf 0 shows the activity row with blank content and
                // fetches its list, while isleaf 1 hides the row.
                if (isleaf == 0) {
                    tvActivityTitle?.visibility = View.VISIBLE
                    mDialogChooseActivityType?.visibility = View.VISIBLE
                    mDialogChooseActivityType?.setContent("")
                    // The activity types are fetched by this type's id and arrive later through
                    // setActivityTypeList.
                    mPresenter.getActivityTypeList(mReceiveTypeList[position].id)
                } else {
                    tvActivityTitle?.visibility = View.GONE
                    mDialogChooseActivityType?.visibility = View.GONE
                }

            }
        }, mReceiveTypeList)
        dialog.notifyDataSetChanged(mReceiveTypeList)
        val title = getString(cn.dalvotix.common.store.R.string.store_receive_type)
        dialog.setTitle(title)
        dialog.show()

    }

    private fun chooseActivityType() {
        // No dialog opens while the list is empty, for example before getActivityTypeList has
        // returned or after a leaf type was chosen.
        if (mActivityTypeList?.size == 0) {
            return
        }
        val dialog = BaseCheckDialog(this, object : BaseBottomSheetView {
            override fun setCheckData(data: String) {
                mDialogChooseActivityType?.setContent(data)
                checkAllChoose()
            }

            override fun getCheckPosition(): Int {
                return -1
            }

            override fun setCheckPosition(position: Int) {
                mActivityType = mActivityTypeList[position].activitytype
                mActivityTypeName = mActivityTypeList[position].activitytypename
            }
        }, mActivityTypeList)
        dialog.notifyDataSetChanged(mActivityTypeList)
        val title = getString(cn.dalvotix.common.store.R.string.store_activity_type)
        dialog.setTitle(title)
        dialog.show()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            // Loading only blocks clicks and leaves the background as it is; when loading ends,
            // checkAllChoose recomputes both clickability and background.
            mNewReceiveOrderNext.isClickable = false
            showLoadingDialog()
        } else {
            checkAllChoose()
            closeLoadingDialog()
        }

    }

    // The checks run in order and stop at the first one that is missing. For example, department
    // "D1", warehouse work off, receive type 3 and isleaf 1 enables the button even though the
    // activity type is -1.
    private fun checkAllChoose() {
        if (TextUtils.isEmpty(mDepartmentCode)) {
            setNextButtonClickable(false)
            return
        }
        if (WmsPreference.instance().getWareHouseStartWork() && TextUtils.isEmpty(mWorkShopCode)) {
            setNextButtonClickable(false)
            return
        }
        if (mReceiveType == -1) {
            setNextButtonClickable(false)
            return
        }
        if (isleaf == 0 && mActivityType <= 0) {
            setNextButtonClickable(false)
            return
        }
        setNextButtonClickable(true)
        return
    }

    override fun loadToReceiveOrderDetail(data: ReceiveOrderDetail) {
        val intent = Intent(this@StoreCreateReceiveOrderActivity, StoreReceiveDetailActivity::class.java)
        // The chosen type values and names go to the detail screen, and finish removes this screen
        // from the back stack.
        intent.putExtra("id", data.id)
        intent.putExtra("receivetype", mReceiveType)
        intent.putExtra("receivetypename", mReceiveName)
        intent.putExtra("activitytype", mActivityType)
        intent.putExtra("activitytypename", mActivityTypeName)
        startActivity(intent)
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent leaves the department code empty, which disables the next button.
        if (resultCode == RESULT_CODE_CHOOSE_DEPARTMENT) {
            mDepartmentCode = data?.getStringExtra(DEPARTMENT_CODE) ?: ""
            mChooseDepartment.setContent(data?.getStringExtra(DEPARTMENT_NAME) ?: "")
            checkAllChoose()
        }
    }

    override fun setReceiveTypeList(list: ArrayList<ReceiveTypeItem>?) {
        // A null or empty result keeps the previous entries instead of clearing them.
        if (null != list && list.isNotEmpty()) {
            mReceiveTypeList.clear()
            mReceiveTypeList.addAll(list)
        }
    }

    override fun setActivityTypeList(list: ArrayList<ActivityTypeItem>?) {
        // A null or empty result keeps the list as it is; a new receive type has already cleared
        // it in setCheckPosition.
        if (null != list && list.isNotEmpty()) {
            mActivityTypeList.clear()
            mActivityTypeList.addAll(list)

        }
    }

    // Both clickability and background change here, so the button's look matches whether it can be
    // pressed.
    private fun setNextButtonClickable(able: Boolean) {
        if (able) {
            mNewReceiveOrderNext.isClickable = true
            mNewReceiveOrderNext.setBackgroundResource(R.drawable.store_bg_button_blue)
        } else {
            mNewReceiveOrderNext.isClickable = false
            mNewReceiveOrderNext.setBackgroundResource(R.drawable.store_bg_button_gray)
        }
    }
}
