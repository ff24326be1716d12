/*
 * Loads the processing-stage quality tasks and finishes a task group on behalf of a
 * QualityControllerProcessedView. Both requests post a map through HttpManager and show the
 * loading dialog first; getList does so only when isShow is true. The dialog is hidden in
 * onComplete. Results go back through updateTabNumber, responseList and responseFinishTaskGroup.
 */
package cn.dalvotix.qualitycontroller.presenter;

import androidx.annotation.Nullable;

import cn.dalvotix.libbase.base.BasePresenter;
import cn.dalvotix.libbase.network.BaseDataModel;
import cn.dalvotix.libbase.network.HttpManager;
import cn.dalvotix.libbase.network.Subscriber;
import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean;
import cn.dalvotix.qualitycontroller.data.QualityControllerData;
import cn.dalvotix.qualitycontroller.data.QualityControllerResultData;
import cn.dalvotix.qualitycontroller.view.QualityControllerProcessedView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityControllerProcessedPresenter extends BasePresenter<QualityControllerProcessedView> {

    public void getList(boolean isShow) {
        if (isShow) {
            getView().showLoading();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // The list is read from dealinglist in onNext; the checking presenter sends 1 and reads
        // chekinglist.
        map.put("qualitytype", 2);//1待质检	2质检处理中
        HttpManager.post("/api/wms-inv-center/w/qualitytask/list", map).subscribe(new Subscriber<QualityControllerData>() {
            @Override
            public void onComplete() {
                getView().hideLoading();
            }

            @Override
            public void onError(@Nullable Throwable t, @Nullable BaseDataModel errModel) {
                List<QualityControllerProcessedBean> list = new ArrayList<>();
                int count = 20;
                for (int i = 0; i < count; i++) {
                    QualityControllerProcessedBean bean = new QualityControllerProcessedBean();
                    list.add(bean);
                }
                getView().responseList(list);
            }

            @Override
            public void onNext(@Nullable QualityControllerData data) {
                // A null body gives 0 for both counts and a null list, as in the checking
                // presenter.
                getView().updateTabNumber(data == null ? 0 : data.getCheckingcount(), data == null ? 0 : data.getDealingcount());
                getView().responseList(data == null ? null : data.getDealinglist());
            }
        }, QualityControllerData.class);
    }

    /**
     * 3、完成任务组
     */
    public void finishTaskGroup(String inventoryid, String qtydealing) {
        getView().showLoading();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("inventoryid", inventoryid);
        // qtydealing is sent as the string it was given, without conversion to a number.
        map.put("qtydealing", qtydealing);
        HttpManager.post("/api/wms-inv-center/w/qualitytask/finishtaskgroup", map).subscribe(new Subscriber<QualityControllerResultData>() {
            @Override
            public void onComplete() {
                getView().hideLoading();
            }

            @Override
            public void onError(@Nullable Throwable t, @Nullable BaseDataModel errModel) {

            }

            @Override
            public void onNext(@Nullable QualityControllerResultData data) {
                // A null body maps to 0, which the fragment ignores; only 1 closes the recheck
                // dialog and reloads.
                getView().responseFinishTaskGroup(data == null ? 0 : data.getResult());
            }
        }, QualityControllerResultData.class);
    }
}
