package com.norletor.flutter_bluetooth.printer.template;

import com.norletor.flutter_bluetooth.printer.KeepMembers;

/**
 * One product line. TemplateModel reads id, title, barcode, num and price from its JSON; the
 * receipt queue fills the text fields through the setters.
 */
public class ProductModel implements KeepMembers {
    public String id;
    public String title;
    public String barcode;
    /**
     * 数量（乘以100）
     */
    public int num;
    public ProductPriceModel price;

    public String count;
    public String remark;
    public String specDesc;
    public String detail;
    public String firstRow;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpecDesc(String specDesc) {
        this.specDesc = specDesc;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFirstRow(String firstRow) {
        this.firstRow = firstRow;
    }
}
