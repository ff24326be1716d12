package cn.dalvotix.qualitycontroller.view;

import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean;

import java.util.List;

/**
 * Screen callbacks for the check detail: the tasks of one task group, and each task once checked.
 */
public interface QualityControllerCheckDetailView {
    void responseList(List<QualityControllerProcessedBean> list);

    void responseFinishCheckingTask(QualityControllerProcessedBean bean);

    void showLoading();

    void hideLoading();
}
