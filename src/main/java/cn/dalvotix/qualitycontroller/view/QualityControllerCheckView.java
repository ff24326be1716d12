/*
 * Callbacks a quality-check list screen implements so its caller can push list data, tab counts, a
 * received task group id, empty or network-error layouts and loading state into it.
 */
package cn.dalvotix.qualitycontroller.view;

import cn.dalvotix.qualitycontroller.bean.QualityControllerCheckBean;

import java.util.List;

public interface QualityControllerCheckView {
    void updateListByShelfCode(String data);

    void updateListByShopName(String shopName);

    void updateList();

    void updateTabNumber(int checkingcount, int dealingcount);

    void responseList(List<QualityControllerCheckBean> list);

    void responseReceiveTask(String qc_task_group_id);

    void emptyLayout();

    void networkLayout();

    void showLoading();

    void hideLoading();
}
