/*
 * Loads the list for the to-be-checked stage and sends two task requests, reporting each result to
 * the attached QualityControllerCheckView. Each call posts a parameter map through HttpManager and
 * shows the loading dialog first, except getList(false). The loading dialog is hidden in
 * onComplete.
 */
package cn.dalvotix.qualitycontroller.presenter;

import androidx.annotation.Nullable;

import cn.dalvotix.libbase.base.BasePresenter;
import cn.dalvotix.libbase.network.BaseDataModel;
import cn.dalvotix.libbase.network.HttpManager;
import cn.dalvotix.libbase.network.Subscriber;
import cn.dalvotix.qualitycontroller.data.QualityControllerData;
import cn.dalvotix.qualitycontroller.data.QualityControllerScanLocationData;
import cn.dalvotix.qualitycontroller.view.QualityControllerCheckView;

import java.util.HashMap;
import java.util.Map;

public class QualityControllerCheckPresenter extends BasePresenter<QualityControllerCheckView> {

    public void getList(boolean isShow) {
        if (isShow) {
            getView().showLoading();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // The response's chekinglist is passed on; the processing presenter sends type 2 and reads
        // dealinglist instead.
        map.put("qualitytype", 1);//1待质检	2质检处理中
        HttpManager.post("/api/wms-inv-center/w/qualitytask/list", map).subscribe(new Subscriber<QualityControllerData>() {
            @Override
            public void onComplete() {
                getView().hideLoading();
            }

            @Override
            public void onError(@Nullable Throwable t, @Nullable BaseDataModel errModel) {

            }

            @Override
            public void onNext(@Nullable QualityControllerData data) {
                // A null body reports both counts as 0 and passes null as the list.
                getView().updateTabNumber(data == null ? 0 : data.getCheckingcount(), data == null ? 0 : data.getDealingcount());
                getView().responseList(data == null ? null : data.getChekinglist());
            }
        }, QualityControllerData.class);
    }

    /**
     * 1、通过货位编码获取补货任务接口(查找货位)
     */
    public void getScanLocation(String locationcode) {
        getView().showLoading();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("reptype", 1);//1质检货位查询
        map.put("locationcode", locationcode);//货位编码
        HttpManager.post("/api/wms-inv-hub/idlereplenishment/scanlocation", map).subscribe(new Subscriber<QualityControllerScanLocationData>() {
            @Override
            public void onComplete() {
                getView().hideLoading();
            }

            @Override
            public void onError(@Nullable Throwable t, @Nullable BaseDataModel errModel) {

            }

            @Override
            public void onNext(@Nullable QualityControllerScanLocationData data) {
                // A null body reaches the view as an empty shelf code.
                getView().updateListByShelfCode(data == null ? "" : data.getShelfcode());
            }
        }, QualityControllerScanLocationData.class);
    }

    /**
     * 2、领取任务
     */
    public void receivetask(String taskgroupid) {
        getView().showLoading();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("taskgroupid", taskgroupid);
        // No result class is passed here, unlike the other requests, and the body is not used. The
        // view is told about the taskgroupid that was sent.
        HttpManager.post("/api/wms-inv-center/w/qualitytask/receivetask", map).subscribe(new Subscriber<String>() {
            @Override
            public void onComplete() {
                getView().hideLoading();
            }

            @Override
            public void onError(@Nullable Throwable t, @Nullable BaseDataModel errModel) {

            }

            @Override
            public void onNext(@Nullable String data) {
                getView().responseReceiveTask(taskgroupid);
            }
        });
    }
}
