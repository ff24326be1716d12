/*
 * Loads the tasks of one task group and finishes one checking task, each by a POST through
 * HttpManager whose answer arrives on a Subscriber and is handed to the view. Both calls show
 * loading before posting and hide it in onComplete. Errors are only shown as a toast.
 */
package cn.dalvotix.qualitycontroller.presenter;

import androidx.annotation.Nullable;

import cn.dalvotix.libbase.base.BasePresenter;
import cn.dalvotix.libbase.network.BaseDataModel;
import cn.dalvotix.libbase.network.HttpManager;
import cn.dalvotix.libbase.network.Subscriber;
import cn.dalvotix.libbase.util.ToastUtil;
import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean;
import cn.dalvotix.qualitycontroller.constant.PathUtils;
import cn.dalvotix.qualitycontroller.data.QualityControllerData;
import cn.dalvotix.qualitycontroller.view.QualityControllerCheckDetailView;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for the check detail: the task list of one task group, and finishing a checking task.
 */
public class QualityControllerCheckDetailPresenter extends BasePresenter<QualityControllerCheckDetailView> {

    /**
     * With a taskgroupid, the list answers the group's tasks still to check in dealinglist.
     */
    public void getList(String taskgroupid) {
        getView().showLoading();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("qualitytype", 1);//1待质检	2质检处理中
        map.put("taskgroupid", taskgroupid);
        // The last argument tells the Subscriber to parse the answer as QualityControllerData.
        // finishCheckingTask passes no class and takes the answer as a String.
        HttpManager.post(PathUtils.QUALITY_TASK_list, map).subscribe(new Subscriber<QualityControllerData>() {
            @Override
            public void onComplete() {
                getView().hideLoading();
            }

            @Override
            public void onError(@Nullable Throwable t, @Nullable BaseDataModel errModel) {
                // Only the throwable's message is shown; errModel is not read, and a null
                // throwable toasts null.
                ToastUtil.showToast(t == null ? null : t.getMessage());
            }

            @Override
            public void onNext(@Nullable QualityControllerData data) {
                // A null answer reaches the view as a null list, so responseList must accept null.
                getView().responseList(data == null ? null : data.getDealinglist());
            }
        }, QualityControllerData.class);
    }

    /**
     * 完成检验任务
     */
    public void finishCheckingTask(String taskgroupid, QualityControllerProcessedBean bean, String qtydealing) {
        getView().showLoading();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("taskgroupid", taskgroupid);
        // The task is identified by the row's inventoryid, and qtydealing is sent as the caller's
        // string.
        map.put("inventoryid", bean.getInventoryid());
        map.put("qtydealing", qtydealing);
        HttpManager.post(PathUtils.QUALITY_TASK_finishcheckingtask, map).subscribe(new Subscriber<String>() {
            @Override
            public void onComplete() {
                getView().hideLoading();
            }

            @Override
            public void onError(@Nullable Throwable t, @Nullable BaseDataModel errModel) {
                ToastUtil.showToast(t == null ? null : t.getMessage());
            }

            @Override
            public void onNext(@Nullable String data) {
                // The answer body is not read. The view gets back the same bean the caller passed,
                // so it can update that row.
                getView().responseFinishCheckingTask(bean);
            }
        });
    }
}
