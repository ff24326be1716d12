/*
 * Response payload for the quality control lists: the checking and processed counts plus the two
 * lists themselves. Its fields line up with the fragment's updateTabNumber arguments and with the
 * rows passed to responseList.
 */
package cn.dalvotix.qualitycontroller.data;

import cn.dalvotix.qualitycontroller.bean.QualityControllerCheckBean;
import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean;

import java.util.List;

public class QualityControllerData {
    /**
     * The counts are stored apart from the lists, so nothing here keeps them equal to the list
     * sizes.
     */
    private int checkingcount;
    private int dealingcount;
    //    ”当前正在检验缓存架”
    private List<QualityControllerCheckBean> chekinglist;
    //    ”已处理的商品“
    private List<QualityControllerProcessedBean> dealinglist;

    public int getCheckingcount() {
        return checkingcount;
    }

    public void setCheckingcount(int checkingcount) {
        this.checkingcount = checkingcount;
    }

    public int getDealingcount() {
        return dealingcount;
    }

    public void setDealingcount(int dealingcount) {
        this.dealingcount = dealingcount;
    }

    /**
     * Returns the stored reference, which is null if it was never set, so callers should
     * null-check as responseList does.
     */
    public List<QualityControllerCheckBean> getChekinglist() {
        return chekinglist;
    }

    public void setChekinglist(List<QualityControllerCheckBean> chekinglist) {
        this.chekinglist = chekinglist;
    }

    public List<QualityControllerProcessedBean> getDealinglist() {
        return dealinglist;
    }

    public void setDealinglist(List<QualityControllerProcessedBean> dealinglist) {
        this.dealinglist = dealinglist;
    }
}
