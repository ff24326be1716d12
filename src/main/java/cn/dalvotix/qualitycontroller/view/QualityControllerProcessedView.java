package cn.dalvotix.qualitycontroller.view;

import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean;

import java.util.List;

/**
 * Screen callbacks for the processed list; a finished task group is reported by its list position,
 * not by id.
 */
public interface QualityControllerProcessedView {
    void responseList(List<QualityControllerProcessedBean> list);

    void updateListByShopName(String shopName);

    void updateList();

    void updateTabNumber(int type, int number);

    void responseFinishTaskGroup(int position);

    void emptyLayout();

    void networkLayout();

    void showLoading();

    void hideLoading();
}
