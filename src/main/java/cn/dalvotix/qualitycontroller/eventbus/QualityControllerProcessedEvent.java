package cn.dalvotix.qualitycontroller.eventbus;

import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean;

/**
 * Posted when a processed row is sent on to 报损 ("Damaged") or 出清 ("Clearance"); method names
 * the Flutter router method and bean is the row.
 */
public class QualityControllerProcessedEvent {
    private String method;
    private QualityControllerProcessedBean bean;

    public QualityControllerProcessedEvent(String method, QualityControllerProcessedBean bean) {
        this.method = method;
        this.bean = bean;
    }

    public String getMethod() {
        return method;
    }

    public QualityControllerProcessedBean getBean() {
        return bean;
    }
}
