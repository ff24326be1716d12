/*
 * Lets the user choose a source and a target storage location, and optionally a workshop, before
 * moving on to the scan page through the presenter. Each side is a ChangeChooseView in one of two
 * modes: type 1 stores an index into mLocationList picked in a bottom-sheet dialog, and type 2
 * takes typed or scanned text that is matched by code against mLocationList. Codes not found in
 * the list go to presenter.checkStoreIsExist with a type tag from 1 to 4, and checkLocationSuccess
 * handles each tag differently. The selection fields are shared by every listener, and
 * updateNextStepBtnStateNew or updateNextStepBtnState recomputes whether the next-step button is
 * enabled after each change.
 */
package cn.dalvotix.store.fastmove.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.ToastUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.choose.ChangeChooseView
import cn.dalvotix.store.R
import cn.dalvotix.store.fastmove.model.StoreFastMoveLocation
import cn.dalvotix.store.fastmove.model.StoreFastMoveLocationList
import cn.dalvotix.store.fastmove.presenter.StoreFastMoveSelectPresenter
import cn.zenviro.android.sutils.extensions.click

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.store_activity_fast_move_select.*

@Route(path = "/store/cn.dalvotix.store.STORE_MOVE")
class StoreFastMoveSelectActivity<V : StoreFastMoveSelectView> : BaseActivity<V, StoreFastMoveSelectPresenter<V>>(), StoreFastMoveSelectView {
    // Title shown in the toolbar supplied by BaseActivity.
    override fun getToolbarTitle(): Int {
        return R.string.store_fast_move_title
    }

    // Listeners are attached in initView before the presenter is asked for the storage list, which
    // later arrives through setLocationData.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        mPresenter?.requestStorageData()
    }

    // Set by checkId, updateNextStepBtnStateNew and checkLocationSuccess. Reads elsewhere are
    // guarded with this::...isInitialized because a text-mode side may never have matched a code.
    private lateinit var mCurrentFromLocation: StoreFastMoveLocation
    private lateinit var mCurrentToLocation: StoreFastMoveLocation
    // Every code match in this class compares against the code field of these entries.
    // setLocationData replaces the whole list.
    private var mLocationList = ArrayList<StoreFastMoveLocation>()
    // Index into mLocationList for a type 1 side, with -1 meaning nothing is chosen. The
    // change-icon listeners reset these positions to -1.
    private var mCurrentFromPosition = -1
    private var mCurrentTargetPosition = -1
    private var mWorkShopCode=""//当前选择小店的code

    // Wires the next-step button, both storage choosers and the workshop chooser to the shared
    // selection state.
    private fun initView() {
        // Handles the four mode combinations separately. A side in text mode must pass checkId,
        // which also fills in its location field, before goScanPage is called.
        mFastMoveNextStep.click {
            if (mMoveOutStorage.getCurrentType() == 1
                    && mMoveInStorage.getCurrentType() == 1) {
                mPresenter.goScanPage(mLocationList[mCurrentFromPosition], mLocationList[mCurrentTargetPosition], mWorkShopCode)
            }

            // If checkId fails because the code is not in the list, it has already started a type
            // 2 lookup. On success, checkLocationSuccess calls goScanPage itself, so returning
            // here does not lose the move.
            if (mMoveOutStorage.getCurrentType() == 2
                    && mMoveInStorage.getCurrentType() == 1) {
                if (!checkId(mMoveOutStorage, true, true)) {
                    return@click
                }
                mPresenter.goScanPage(mCurrentFromLocation, mLocationList[mCurrentTargetPosition], mWorkShopCode)

            }

            if (mMoveOutStorage.getCurrentType() == 1
                    && mMoveInStorage.getCurrentType() == 2) {
                if (!checkId(mMoveInStorage, false, true)) {
                    return@click
                }
                mPresenter.goScanPage(mLocationList[mCurrentFromPosition], mCurrentToLocation, mWorkShopCode)

            }

            // The source is checked first. If it fails, the target is not checked during this
            // click.
            if (mMoveOutStorage.getCurrentType() == 2
                    && mMoveInStorage.getCurrentType() == 2) {
                if (!checkId(mMoveOutStorage, true, true)) {
                    return@click
                }
                if (!checkId(mMoveInStorage, false, true)) {
                    return@click
                }
                mPresenter.goScanPage(mCurrentFromLocation, mCurrentToLocation, mWorkShopCode)
            }
        }

        mMoveOutStorage.setChooseListener { chooseFromLocation() }
        // it holds the completed code. A code already in mLocationList does nothing here. Any
        // other non-null code triggers a type 1 lookup, whose success stores the location and
        // re-runs updateNextStepBtnStateNew(true).
        mMoveOutStorage.setOnCompleteListener {
            var isContain = false
            mLocationList.forEach { location ->
                if (location.code == it) {
                    isContain = true
                }
            }
            if (!isContain) {
                if (it != null) {
                    mPresenter.checkStoreIsExist(WmsPreference.instance().getWareHouseId(), it, 1, true);
                } else {
                    ToastUtil.showToast("\u50a8\u4f4d\u9519\u8bef,\u8bf7\u91cd\u65b0\u626b\u63cf")
                }
            }
        }
        mMoveInStorage.setOnCompleteListener {
            var isContain = false
            mLocationList.forEach { location ->
                if (location.code == it) {
                    isContain = true
                }
            }
            if (!isContain) {
                if (it != null) {
                    mPresenter.checkStoreIsExist(WmsPreference.instance().getWareHouseId(), it, 1, false);
                } else {
                    ToastUtil.showToast("\u50a8\u4f4d\u9519\u8bef,\u8bf7\u91cd\u65b0\u626b\u63cf")
                }
            }
        }

        // Clearing a side disables the button and forgets the list position. A location set
        // earlier in text mode stays set.
        mMoveOutStorage.setChangeIconClickListener {
            mFastMoveNextStep?.isEnabled = false
            mCurrentFromPosition = -1
        }

        mMoveInStorage.setChangeIconClickListener {
            mFastMoveNextStep?.isEnabled = false
            mCurrentTargetPosition = -1
        }

        mMoveInStorage.setChooseListener { chooseTargetLocation() }

        // Re-evaluates with isFromSearch false, so a switch into text mode with an unmatched code
        // starts a type 3 or type 4 lookup.
        mMoveOutStorage.setChangeTypeListener {
            updateNextStepBtnStateNew(false)
        }

        mMoveInStorage.setChangeTypeTwoListener {
            updateNextStepBtnStateNew(false)
        }
        // Takes the "workshopcode" parameter, or an empty string when it is missing. An empty code
        // keeps the button disabled in workshop mode.
        mMoveWorkShop.setChooseAllListener {

            mWorkShopCode=mMoveWorkShop.getChooseParam()["workshopcode"]?:""
            updateNextStepBtnStateNew(true)
        }
    }

    // Restores each chooser's mode from shared preferences keyed by the chooser title. Only the
    // stored string "2" selects type 2. A missing key yields the default "1", and missing
    // preferences yield null, so both give type 1.
    private fun checkChooseView() {
        val mSharedPreferences = WmsPreference.instance().getSharedPreferences();
        val outNum = mSharedPreferences?.getString(mMoveOutStorage.getTitle(), "1");
        val inNum = mSharedPreferences?.getString(mMoveInStorage.getTitle(), "1");

        if (inNum == "2") {
            mMoveInStorage.setType(2)
        } else {
            mMoveInStorage.setType(1)
        }

        if (outNum == "2") {
            mMoveOutStorage.setType(2)
        } else {
            mMoveOutStorage.setType(1)
        }
    }

    // Returns true at once for a type 1 view. For type 2, empty text returns false, with a toast
    // only when isCheck is set. A code in the list stores the matching location and returns true.
    // If several entries share the code, the last one wins because forEach does not stop early.
    private fun checkId(view: ChangeChooseView, isFrom: Boolean, isCheck: Boolean): Boolean {
        if (view.getCurrentType() == 2) {
            if (TextUtils.isEmpty(view.getContent())) {
                if (isCheck) {
                    ToastUtil.showToast(view.getTitle() + "\u4e0d\u5f97\u4e3a\u7a7a")
                }
                return false
            } else {
                var isContain = false;
                mLocationList.forEach {
                    if (it.code == view.getContent()) {
                        isContain = true
                        if (isFrom) {
                            mCurrentFromLocation = it;
                        } else {
                            mCurrentToLocation = it;
                        }
                    }
                }
                if (!isContain) {//校验仓位是否存在于所有仓位信息
                    if (isFrom) {
                        // The lookup reads the chooser content by side rather than from view, and
                        // is tagged type 2 so that its success continues straight to the scan
                        // page.
                        if (!TextUtils.isEmpty(mMoveOutStorage.getContent())) {
                            mPresenter.checkStoreIsExist(WmsPreference.instance().getWareHouseId(), mMoveOutStorage.getContent(), 2, isFrom)
                        }
                    } else {
                        if (!TextUtils.isEmpty(mMoveInStorage.getContent())) {
                            mPresenter.checkStoreIsExist(WmsPreference.instance().getWareHouseId(), mMoveInStorage.getContent(), 2, isFrom)
                        }
                    }
                }
                // false here means the answer is still pending from the presenter, not that the
                // code was rejected.
                return isContain
            }
        }
        return true
    }

    // The checks run in order, and each may overwrite isEnabled. A source and target with the same
    // code return early with the button disabled. isFromSearch is true after a lookup success or a
    // workshop choice, and it suppresses both setInputState(3) and new lookups, so a lookup result
    // does not start another lookup.
    private fun updateNextStepBtnStateNew(isFromSearch: Boolean) {

        // A text-mode target found in the list becomes mCurrentToLocation. If the source is also
        // in text mode and still unresolved, the source is set to input state 0.
        if (mMoveInStorage.getCurrentType() == 2) {//==手动
            var isContain = false;
            mLocationList.forEach {
                if (it.code == mMoveInStorage.getContent()) {//包含有
                    isContain = true
                    mCurrentToLocation = it

                    if (!isFromSearch) {
                        mMoveInStorage.setInputState(3)
                    }

                    if (mMoveOutStorage.getCurrentType() == 2
                            && !this::mCurrentFromLocation.isInitialized) {
                        mMoveOutStorage.setInputState(0)
                    }
                }
            }

            if (!isContain) {
                if (!TextUtils.isEmpty(mMoveInStorage.getContent())) {
                    if (!isFromSearch) {//不是来自搜索所得，以免重复提交请求
                        mPresenter.checkStoreIsExist(WmsPreference.instance().getWareHouseId(), mMoveInStorage.getContent(), 3, false)
                    }
                }
            }
        }

        // Compares the target location with the source picked from the list. For example, target
        // code "A1" against mLocationList[mCurrentFromPosition].code "A1" shows the
        // invalid-location toast and disables the button.
        if (this::mCurrentToLocation.isInitialized && mCurrentToLocation != null
                && mCurrentFromPosition >= 0) {
            if (mCurrentToLocation.code == mLocationList[mCurrentFromPosition].code) {
                showInvalidLocationToast()
                mFastMoveNextStep?.isEnabled = false
                return
            }
            mFastMoveNextStep?.isEnabled = true
            // In workshop mode a move needs a workshop code, so an empty one disables the button
            // even though the locations are valid.
            if (WmsPreference.instance().getWareHouseStartWork()) {//如果选择了车间模式
                if (TextUtils.isEmpty(mWorkShopCode)) {//当前车间code为空
                    mFastMoveNextStep?.isEnabled = false
                    ToastUtil.showToast("\u8bf7\u9009\u62e9\u5c0f\u5e97")
                }
            }


        }

        // Mirrors the target block for a text-mode source, using lookup type 4 with isFrom true.
        if (mMoveOutStorage.getCurrentType() == 2) {//=手动
            var isContain = false;
            mLocationList.forEach {
                if (it.code == mMoveOutStorage.getContent()) {
                    mCurrentFromLocation = it
                    isContain = true
                    if (!isFromSearch) {
                        mMoveOutStorage.setInputState(3)
                    }

                    if (mMoveInStorage.getCurrentType() == 2
                            && !this::mCurrentToLocation.isInitialized) {
                        mMoveInStorage.setInputState(0)
                    }
                }
            }

            if (!isContain) {
                if (!TextUtils.isEmpty(mMoveOutStorage.getContent())) {
                    if (!isFromSearch) {//不是来自搜索所得，以免重复提交请求
                        mPresenter.checkStoreIsExist(WmsPreference.instance().getWareHouseId(), mMoveOutStorage.getContent(), 4, true)
                    }
                }
            }

        }

        //检测当前选择仓位是不是同一个仓位id
        if (this::mCurrentFromLocation.isInitialized && mCurrentFromLocation != null
                && mCurrentTargetPosition >= 0) {
            if (mCurrentFromLocation.code == mLocationList[mCurrentTargetPosition].code) {
                showInvalidLocationToast()
                mFastMoveNextStep?.isEnabled = false
                return
            }
            mFastMoveNextStep?.isEnabled = true
            if (WmsPreference.instance().getWareHouseStartWork()) {//如果选择了车间模式
                if (TextUtils.isEmpty(mWorkShopCode)) {//当前车间code为空
                    mFastMoveNextStep?.isEnabled = false
                    ToastUtil.showToast("\u8bf7\u9009\u62e9\u5c0f\u5e97")
                }
            }
        }

        // In list mode on both sides this overrides the earlier checks: enabled only once both
        // positions are at least 0 and, in workshop mode, a workshop code is chosen.
        if (mMoveOutStorage.getCurrentType() == 1
                && mMoveInStorage.getCurrentType() == 1) {
            mFastMoveNextStep?.isEnabled = mCurrentFromPosition >= 0 && mCurrentTargetPosition >= 0
            if (WmsPreference.instance().getWareHouseStartWork() && TextUtils.isEmpty(mWorkShopCode)) {//如果选择了车间模式
                mFastMoveNextStep?.isEnabled = false
                ToastUtil.showToast("\u8bf7\u9009\u62e9\u5c0f\u5e97")
            }
        }

        // Both sides are in text mode, so neither position matters. Equal codes disable the
        // button. The toast appears only when both fields hold text, which avoids a warning while
        // one side is still empty.
        if (mMoveOutStorage.getCurrentType() == 2
                && mMoveInStorage.getCurrentType() == 2) {
            if (this::mCurrentFromLocation.isInitialized && this::mCurrentToLocation.isInitialized) {
                if (mCurrentFromLocation.code == mCurrentToLocation!!.code) {
                    if (!TextUtils.isEmpty(mMoveInStorage.getContent())
                            && !TextUtils.isEmpty(mMoveOutStorage.getContent())) {
                        showInvalidLocationToast()
                    }
                    mFastMoveNextStep?.isEnabled = false;
                    return
                }

                mFastMoveNextStep?.isEnabled = mCurrentFromLocation != null && mCurrentToLocation != null
                if (WmsPreference.instance().getWareHouseStartWork()) {//如果选择了车间模式
                    if (TextUtils.isEmpty(mWorkShopCode)) {//当前车间code为空
                        mFastMoveNextStep?.isEnabled = false
                        ToastUtil.showToast("\u8bf7\u9009\u62e9\u5c0f\u5e97")
                    }
                }
            }

        }

    }

    // Used after a selection in the dialog. It compares the list positions with any stored
    // text-mode locations, then applies the workshop rule to every mode combination. In
    // updateNextStepBtnStateNew, that rule applies only inside each branch.
    private fun updateNextStepBtnState() {
        if (mMoveInStorage.getCurrentType() == 2
                && mMoveOutStorage.getCurrentType() == 1
                && this::mCurrentToLocation.isInitialized) {
            if (mLocationList[mCurrentFromPosition].code == mCurrentToLocation!!.code) {
                showInvalidLocationToast()
                mFastMoveNextStep?.isEnabled = false
                return
            }
            mFastMoveNextStep?.isEnabled = mCurrentFromPosition >= 0 && mCurrentToLocation != null
        }

        if (mMoveOutStorage.getCurrentType() == 2
                && mMoveInStorage.getCurrentType() == 1
                && this::mCurrentFromLocation.isInitialized) {
            if (mLocationList[mCurrentTargetPosition].code == mCurrentFromLocation!!.code) {
                showInvalidLocationToast()
                mFastMoveNextStep?.isEnabled = false
                return
            }
            mFastMoveNextStep?.isEnabled = mCurrentFromLocation != null && mCurrentTargetPosition >= 0
        }

        if (mMoveOutStorage.getCurrentType() == 1
                && mMoveInStorage.getCurrentType() == 1) {
            mFastMoveNextStep?.isEnabled = mCurrentFromPosition >= 0 && mCurrentTargetPosition >= 0
        }

        // Runs even when no branch above matched, so in workshop mode an empty workshop code
        // always leaves the button disabled and shows a toast.
        if (WmsPreference.instance().getWareHouseStartWork()) {//如果选择了车间模式
            if (TextUtils.isEmpty(mWorkShopCode)) {//当前车间code为空
                mFastMoveNextStep?.isEnabled = false
                ToastUtil.showToast("\u8bf7\u9009\u62e9\u5c0f\u5e97")
            }
        }


    }

    // New presenter per activity instance, typed to the same view parameter V.
    override fun createPresenter(): StoreFastMoveSelectPresenter<V> {
        return StoreFastMoveSelectPresenter<V>()
    }


    override fun getMainContentResId(): Int = R.layout.store_activity_fast_move_select


    override fun loading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        closeLoadingDialog()
    }

    // The activity itself serves as the Context for the presenter and dialogs.
    override fun getContext(): Context {
        return this;
    }

    // Empty or null text is ignored, so the chooser keeps its earlier content.
    private fun setMoveOutStorageName(data: String?) {
        if (!TextUtils.isEmpty(data)) {
            mMoveOutStorage.setContent(data!!);
        }

    }

    private fun setMoveInStorageName(data: String?) {
        if (!TextUtils.isEmpty(data)) {
            mMoveInStorage.setContent(data!!);
        }
    }

    override fun showNetWorkError() {
        setErrorContainerVisible()
    }

    // Chooser modes are restored every time content is shown, not only on creation.
    override fun showContent() {
        setContentContainerVisible();
        checkChooseView()
    }

    // Only the list reference changes. Stored positions and locations are left as they are and
    // still refer to the earlier selection.
    override fun setLocationData(data: StoreFastMoveLocationList) {
        mLocationList = data.toobjectlocationlist
    }

    private fun chooseFromLocation() {
        showLocationDialog(TYPE_FROM)
    }

    private fun chooseTargetLocation() {
        showLocationDialog(TYPE_TARGET)
    }

    // TYPE_FROM opens the source chooser and TYPE_TARGET the target chooser. An empty list shows
    // no dialog.
    private fun showLocationDialog(type: Int) {
        if (mLocationList.isEmpty()) {
            return
        }

        // An unknown type gives an empty title.
        val title = if (type == TYPE_FROM) {
            getString(R.string.fast_move_choose_from_location)
        } else if (type == TYPE_TARGET) {
            getString(R.string.fast_move_choose_target_location)
        } else {
            ""
        }

        // Bridges the bottom-sheet dialog to this activity. The captured type decides which side
        // each callback reads or writes.
        val view: BaseBottomSheetView = object : BaseBottomSheetView {

            // Refuses a code equal to the other side's current text, so the same code is not
            // written into both fields.
            override fun setCheckData(data: String) {
                if (type == TYPE_FROM) {
                    if (mMoveInStorage.getContent() == data) {
                        return
                    }
                    setMoveOutStorageName(data)
                } else if (type == TYPE_TARGET) {
                    if (mMoveOutStorage.getContent() == data) {
                        return
                    }
                    setMoveInStorageName(data)
                }
            }

            // Gives the dialog the side's current index, -1 when nothing is chosen.
            override fun getCheckPosition(): Int {
                return if (type == TYPE_FROM) mCurrentFromPosition else mCurrentTargetPosition
            }

            // When both sides are in list mode, a position equal to the other side's is rejected
            // without being stored. For example, with target position 3, choosing source 3
            // disables the button, and mCurrentFromPosition keeps its old value.
            override fun setCheckPosition(position: Int) {
                if (mMoveOutStorage.getCurrentType() == 1
                        && mMoveInStorage.getCurrentType() == 1) {

                    if (type == TYPE_FROM) {
                        if (mCurrentTargetPosition == position) {
                            if (!TextUtils.isEmpty(mMoveOutStorage.getContent())
                                    && !TextUtils.isEmpty(mMoveInStorage.getContent())) {
                                showInvalidLocationToast()
                            }

                            mFastMoveNextStep?.isEnabled = false
                            return
                        } else {
                            mCurrentFromPosition = position
                        }
                    } else {
                        if (mCurrentFromPosition == position) {
                            if (!TextUtils.isEmpty(mMoveOutStorage.getContent())
                                    && !TextUtils.isEmpty(mMoveInStorage.getContent())) {
                                showInvalidLocationToast()
                            }

                            mFastMoveNextStep?.isEnabled = false
                            return
                        } else {
                            mCurrentTargetPosition = position
                        }
                    }

                } else {
                    // With at least one side in text mode, positions are stored without
                    // comparison, and updateNextStepBtnState checks codes instead.
                    if (type == TYPE_FROM) {
                        mCurrentFromPosition = position
                    } else {
                        mCurrentTargetPosition = position
                    }
                }

                updateNextStepBtnState()
            }
        }

        // The dialog gets the current list at construction and again through notifyDataSetChanged
        // before it is shown.
        val dialog = BaseCheckDialog(getContext(), view, mLocationList)
        dialog.notifyDataSetChanged(mLocationList)
        dialog.setTitle(title)
        dialog.show()
    }

    private fun showInvalidLocationToast() {
        ToastUtil.showToast(getString(R.string.store_fast_move_invalid_location))
    }

    // type is ignored, and every failed lookup shows the same toast.
    override fun checkLocationError(type: Int) {
        ToastUtil.showToast("\u50a8\u4f4d\u9519\u8bef,\u8bf7\u91cd\u65b0\u626b\u63cf")
    }

    // type matches the tag passed to checkStoreIsExist. Tag 1 stores and re-evaluates without new
    // lookups. Tag 2 stores and goes straight to the scan page for any combination with a text
    // side. Tags 3 and 4 store, mark that side with input state 3, and set an unresolved text-mode
    // other side to input state 0, without re-evaluating the button.
    override fun checkLocationSuccess(data: StoreFastMoveLocation, type: Int, isFrom: Boolean) {
        if (type == 1) {
            if (isFrom) {
                mCurrentFromLocation = data
            } else {
                mCurrentToLocation = data
            }
            updateNextStepBtnStateNew(true)
        } else if (type == 2) {
            if (isFrom) {
                mCurrentFromLocation = data;
            } else {
                mCurrentToLocation = data;
            }

            // The other side's value comes from its list position, which the next-step click has
            // already used for this combination.
            if (mMoveOutStorage.getCurrentType() == 2
                    && mMoveInStorage.getCurrentType() == 1) {
                if (mCurrentFromLocation != null) {
                    mPresenter.goScanPage(mCurrentFromLocation, mLocationList[mCurrentTargetPosition], mWorkShopCode)
                }
            }

            if (mMoveOutStorage.getCurrentType() == 1
                    && mMoveInStorage.getCurrentType() == 2) {
                if (mCurrentToLocation != null) {
                    mPresenter.goScanPage(mLocationList[mCurrentFromPosition], mCurrentToLocation, mWorkShopCode)
                }

            }

            if (mMoveOutStorage.getCurrentType() == 2
                    && mMoveInStorage.getCurrentType() == 2) {
                if (mCurrentFromLocation != null) {
                    if (mCurrentToLocation != null) {
                        mPresenter.goScanPage(mCurrentFromLocation, mCurrentToLocation, mWorkShopCode)
                    }
                }
            }

        } else if (type == 3) {  //入库
            mCurrentToLocation = data;

            mMoveInStorage.setInputState(3);

            if (mMoveOutStorage.getCurrentType() == 2 && !this::mCurrentFromLocation.isInitialized) {
                mMoveOutStorage.setInputState(0);
            }
        } else if (type == 4) {  //出库
            mCurrentFromLocation = data;
            mMoveOutStorage.setInputState(3);

            if (mMoveInStorage.getCurrentType() == 2 && !this::mCurrentToLocation.isInitialized) {
                mMoveInStorage.setInputState(0);
            }

        }


    }

    // A RESULT_OK for REQUEST_CODE_MOVE_PAGE closes this screen. Other results leave it open with
    // the current selection.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_MOVE_PAGE) {
            finish()
        }

    }

    companion object {
        /**
         * Types passed to showLocationDialog.
         */
        const val TYPE_FROM = 1
        const val TYPE_TARGET = 2
        /**
         * Request code checked in onActivityResult. It shares the value 1 with TYPE_FROM, but the
         * two constants are used in unrelated places.
         */
        const val REQUEST_CODE_MOVE_PAGE = 1;
    }

}
