/*
 * Turns a JSON order string into an OrderListModel by reading each known key and passing it to the
 * matching setter. Every read sits in its own try, so a missing or mistyped key leaves just that
 * field at its default, and the rest still load. An unparseable string gives a model with every
 * field at its default. Three helpers turn the JSON arrays into lists. Each stops at its first bad
 * element and keeps the elements read before it.
 */
package com.norletor.flutter_bluetooth.printer.template;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据传递过来的json字符串，生成OrderListModel 类对象，操作其setter方法即可
 */
public class OrderListModelGenerator {

    /**
     * Never throws for bad input and never returns null. The worst case is a model where only the
     * three lists are non-null, all of them empty.
     */
    public static OrderListModel getOrderListMode(String orderInfoMode){
        OrderListModel model=new OrderListModel();
        JSONObject orderInfoJO;
        try {
            //把一个字符串转化成json对象
            orderInfoJO = new JSONObject(orderInfoMode);
        } catch (Exception e) {
            // The error goes to standard error, and the empty model is returned instead of an
            // exception.
            System.err.println(e);
            return model;
        }
        //jsonObject访问对应key: value

        try{model.setLogoName(orderInfoJO.getString("logoName"));}catch(Exception e){}
        // Each key has its own empty catch. For example, a payload without "sellerId" still fills
        // welcomeTitle and everything after it.
        try{model.setSellerId(orderInfoJO.getString("sellerId"));}catch(Exception e){}
        try{model.setWelcomeTitle(orderInfoJO.getString("welcomeTitle"));}catch(Exception e){}
        try{model.setOrdersequencenoInfo(orderInfoJO.getString("ordersequencenoInfo"));}catch(Exception e){}
        // A missing boolean key leaves the field null. print then treats it as false.
        try{model.setRemarkBig(orderInfoJO.getBoolean("remarkbig"));}catch(Exception e){}
        try{model.setBoldReceiver(orderInfoJO.getBoolean("boldreceiver"));}catch(Exception e){}
        try{model.setBoldDetailAddress(orderInfoJO.getBoolean("bolddetailaddress"));}catch(Exception e){}
        try{model.setOrderheaderbig(orderInfoJO.getBoolean("orderheaderbig"));}catch(Exception e){}
        try{model.setDeliveryInfo(orderInfoJO.getString("deliveryInfo"));}catch(Exception e){}
        try{model.setDeliverareamark(orderInfoJO.getString("deliverareamark"));}catch(Exception e){}
        try{model.setPrintcountInfo(orderInfoJO.getString("printcountInfo"));}catch(Exception e){}
        try{model.setPartnerName(orderInfoJO.getString("partnerName"));}catch(Exception e){}
        // A missing int key leaves 0, which print treats as off, since it tests for values above
        // 0.
        try{model.setBoldcustomerphone(orderInfoJO.getInt("boldcustomerphone"));}catch(Exception e){}
        try{model.setBoldcustomeraddress(orderInfoJO.getInt("boldcustomeraddress"));}catch(Exception e){}
        // If the array key is missing, the setter is never called and the model keeps its initial
        // empty list.
        try{model.setRecvinfoArray(getRecinfoArray(orderInfoJO.getJSONArray("recvinfoArray")));}catch(Exception e){}
        try{model.setProductsInfoArray(getProductInfoArray(orderInfoJO.getJSONArray("productsInfoArray")));}catch(Exception e){}
        try{model.setPayInfoArray(getPayInfoArray(orderInfoJO.getJSONArray("payInfoArray")));}catch(Exception e){}
        try{model.setProductcount(orderInfoJO.getString("productcount"));}catch(Exception e){}
        try{model.setTotalpayment(orderInfoJO.getString("totalpayment"));}catch(Exception e){}
        try{model.setQrUrlString(orderInfoJO.getString("qrUrlString"));}catch(Exception e){}
        try{model.setBarCodeString(orderInfoJO.getString("barCodeString"));}catch(Exception e){}
        try{model.setPickUpGoodsNumInfo(orderInfoJO.getString("pickUpGoodsNumInfo"));}catch(Exception e){}
        try{model.setTailInfo(orderInfoJO.getString("tailInfo"));}catch(Exception e){}
        try{model.setCommoditysingleline(orderInfoJO.getString("commoditysingleline"));}catch(Exception e){}
        try{model.setSingleline(orderInfoJO.getString("singleline"));}catch(Exception e){}
        try{model.setDoubleline(orderInfoJO.getString("doubleline"));}catch(Exception e){}
        try{model.setPrinterWidth(orderInfoJO.getString("printerWidth"));}catch(Exception e){}
        try{model.setReceiptType(orderInfoJO.getString("receiptType"));}catch(Exception e){}
        try{model.setDeliveryString(orderInfoJO.getString("deliveryString"));}catch(Exception e){}
        try{model.setObtaininvoiceUrl(orderInfoJO.getString("obtaininvoiceUrl"));}catch(Exception e){}
        try{model.setDronedelivery(orderInfoJO.getString("dronedelivery"));}catch(Exception e){}
        // The JSON key "reminderContent" fills the warmprompt field, so the key and field names
        // differ.
        try{model.setWarmprompt(orderInfoJO.getString("reminderContent"));}catch(Exception e){}
        try{model.setAdvertisementmessage(orderInfoJO.getString("advertisementmessage"));}catch(Exception e){}
        try{model.setDeliveryTime(orderInfoJO.getString("deliveryTime"));}catch(Exception e){}
        try{model.setCommercialid(orderInfoJO.getString("commercialid"));}catch(Exception e){}
        try{model.setMemberType(orderInfoJO.getString("memberType"));}catch(Exception e){}
        try{model.setNewMember (orderInfoJO.getString("newMember"));}catch(Exception e){}
        try{model.setOuterOrderType(orderInfoJO.getString("outerOrderType"));}catch(Exception e){}
        try{model.setQcCodeWidth(orderInfoJO.getString("qcCodeWidth"));}catch(Exception e){}
        try{model.setQcCodeHeight(orderInfoJO.getString("qcCodeHeight"));}catch(Exception e){}

        return model;

    }

    /**
     * The try wraps the whole loop, so one element that getString rejects ends the loop. For
     * example, if the third of five fails, only the first two are kept.
     */
    private static ArrayList<String> getRecinfoArray(JSONArray recinfoJA){
        ArrayList<String> recinfoAL=new ArrayList<String>();
        try {
            for(int i=0;i<recinfoJA.length();i++){
                recinfoAL.add(recinfoJA.getString(i));
            }
        }catch (Exception e){}
        return recinfoAL;
    }

    /**
     * Every product element must carry all seven keys. The first element missing one ends the
     * loop, and only the products before it are kept.
     */
    private static ArrayList<ProductModel> getProductInfoArray(JSONArray productInfoJA ){

        ArrayList<ProductModel> modelAL=new ArrayList<ProductModel>();
        try {
            for(int i=0;i<productInfoJA.length();i++){
                // Each element is read as a string and then parsed again as its own JSON object.
                JSONObject jsonObject=new JSONObject(productInfoJA.getString(i));
                ProductModel model=new ProductModel();
                model.setTitle(jsonObject.getString("title"));
                model.setCount(jsonObject.getString("count"));
                model.setRemark(jsonObject.getString("remark"));
                model.setSpecDesc(jsonObject.getString("specDesc"));
                model.setBarcode(jsonObject.getString("barcode"));
                model.setDetail(jsonObject.getString("detail"));
                model.setFirstRow(jsonObject.getString("firstRow"));
                // The add comes after all seven setters, so a product that fails partway is never
                // added half filled.
                modelAL.add(model);
            }
        }catch (Exception e){}
        return modelAL;
    }

    /**
     * Works like getRecinfoArray: a failure at one element keeps only the payment lines before it.
     */
    private static ArrayList<String> getPayInfoArray(JSONArray payInfoJA){
        ArrayList<String> payInfo=new ArrayList<String>();
        try {
            for(int i=0;i<payInfoJA.length();i++){
                payInfo.add(payInfoJA.getString(i));
            }
        }catch (Exception e){}
        return payInfo;
    }
}
