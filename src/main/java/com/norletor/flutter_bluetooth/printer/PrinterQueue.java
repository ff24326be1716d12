package com.norletor.flutter_bluetooth.printer;

import android.content.Context;

import com.norletor.flutter_bluetooth.printer.template.OrderListModel;

import java.util.concurrent.ArrayBlockingQueue;

public class PrinterQueue implements Runnable {

    /**
     * Capacity is 300: put() blocks the caller once 300 orders are waiting.
     */
    private ArrayBlockingQueue<OrderListModel> printingQueue; // 打印队列（最多同时存在300单）
    private Context mContext;
    private RNPrintHelper rnPrintHelper;

    public PrinterQueue(Context context) {
        printingQueue = new ArrayBlockingQueue<>(300);
        mContext = context;
        rnPrintHelper = new RNPrintHelper(context);
        // One worker thread per instance prints orders in arrival order. take() blocks while the
        // queue is empty and never returns null; an order that fails is logged and the worker goes
        // on with the next.
        new Thread(this).start();
    }

    public void addToPrintingQueue(OrderListModel model) {
        try {
            printingQueue.put(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            OrderListModel order;
            while ((order = printingQueue.take()) != null) {
                try {
                    order.print(rnPrintHelper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
