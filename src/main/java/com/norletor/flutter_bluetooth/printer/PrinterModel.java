/*
 * Holds a shop name, which toString returns, plus a protected printer line width.
 */
package com.norletor.flutter_bluetooth.printer;

public class PrinterModel {
    private String shopname;
    protected int printerLineWidth;

    public PrinterModel(String shopname) {
        this.shopname = shopname;
    }

    @Override
    public String toString() {
        return shopname;
    }

}
