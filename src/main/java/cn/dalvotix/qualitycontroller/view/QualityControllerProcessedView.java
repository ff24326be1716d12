package cn.dalvotix.qualitycontroller.view;

import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean;

import java.util.List;

/**
 * Screen callbacks for the processed list; a finished task group is reported by the server's
 * result code (1 = finished), not by id.
 */
public interface QualityControllerProcessedView {
    void responseList(List<QualityControllerProcessedBean> list);

    void updateListByShopName(String shopName);

    void updateList();

    void updateTabNumber(int checkingcount, int dealingcount);

    void responseFinishTaskGroup(int result);

    void emptyLayout();

    void networkLayout();

    void showLoading();

    void hideLoading();
}
