/*
 * Loads the companies for the current warehouse and lets the user pick one in a bottom-sheet check
 * dialog. getCompanyList posts the stored warehouse id and hands any returned list to the view.
 * showOwnerChooseDialog does not use the request result directly; it reads the list back through
 * the view's getCompanyList, so the two are linked only through the view.
 */
package cn.dalvotix.inwarehouse.move.fast.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.fast.view.FastMoveChooseView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.resource.constant.BaseDataRestfulMap
import cn.dalvotix.wms_native.basebean.CompanyListModel

class FastMoveChoosePresenter<V : FastMoveChooseView> : BasePresenter<V>() {

    fun getCompanyList() {
        view?.loading()
        val params = ArrayMap<String, Any>()
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(params)
        HttpManager.post(BaseDataRestfulMap.API_BASE_DATA_PDA_COMPANY, body)
            .subscribe(object : Subscriber<CompanyListModel>() {
                override fun onNext(model: CompanyListModel?) {
                    // When the model or its companys list is null, the view's list is not updated
                    // and only loading is hidden.
                    if (model?.companys != null) {
                        view?.setCompanyList(model.companys)
                    } else {
                        view?.hideLoading()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.hideLoading()
                }

                override fun onComplete() {
                    view?.hideLoading()
                }
            }, CompanyListModel::class.java)
    }

    fun showOwnerChooseDialog() {
        // Uses !! on view throughout, so it must be called while the view is attached; otherwise
        // it throws NullPointerException.
        val singleDialog = BaseCheckDialog(view!!.getContext(), view!!.getBaseBottomSheetView(), view!!.getCompanyList())
        singleDialog.notifyDataSetChanged(view!!.getCompanyList())
        singleDialog.setTitle(view!!.getContext().getString(R.string.fast_move_choose_company))
        singleDialog.show()
    }
}
