/*
 * Holds a product's market price, selling price and quantity as int fields that are 0 until set.
 */
package com.norletor.flutter_bluetooth.printer.template;

import com.norletor.flutter_bluetooth.printer.KeepMembers;

public class ProductPriceModel implements KeepMembers {
    /**
     * 市场价
     */
    public int market;
    /**
     * 销售价
     */
    public int value;
    /**
     * 数量
     */
    public int total;
}
