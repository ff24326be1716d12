/*
 * Holds the fields of one receipt and lays them out on a printer in one fixed pass. Values arrive
 * through setters, which OrderListModelGenerator calls after reading a JSON payload. print then
 * builds a PrintManager from the given RNPrintHelper and issues format and text calls section by
 * section. The sections run in this order: member banners, an image from sellerId and the welcome
 * title, the order header, delivery time, print count, receipt lines, products, payment and total,
 * invoice QR, barcode with pick-up number, tips, tail and advertisement, then cut and print.
 * Several string fields act as switches, compared with fixed values such as "Order", "14", "1" and
 * "kDeliveryTypeOfScan".
 */
package com.norletor.flutter_bluetooth.printer.template;

import com.norletor.flutter_bluetooth.printer.RNPrintHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/*以下是打印小票的信息内容*/

public class OrderListModel {
    //会员Logo
        private String memberType;
    //新会员Logo
        private String newMember;
        private String logoName;
        private String welcomeTitle;
        private String sellerId;
        private String ordersequencenoInfo;
        private String deliveryInfo;
        private String deliverareamark;
        private String printcountInfo;
        private String partnerName;
    //收/提信息
        private ArrayList<String> recvinfoArray=new ArrayList<String>();;

        /**
         * Starts as an empty list, so when no setter runs the product loop in print runs zero
         * times.
         */
        private ArrayList<ProductModel> productsInfoArray=new ArrayList<ProductModel>();
    //支付信息
        private ArrayList<String> payInfoArray=new ArrayList<String>();;

        private String productcount;
        private String totalpayment;
        private String qrUrlString;
        private String barCodeString;
        private String pickUpGoodsNumInfo;
        private String tailInfo;
        private String warmprompt;
        private String commoditysingleline;
        private String advertisementmessage;
        private String singleline;
        private String doubleline;
    //订单头放大
        private Boolean orderheaderbig;
    //联系电话字体加大
        private int boldcustomerphone;
    //收货地址字体加大
        private int boldcustomeraddress;
    //备注字体加大
        private Boolean remarkbig;
    //收货人姓名加粗
        private Boolean boldreceiver;
    //详细地址加粗
        private Boolean bolddetailaddress;
        /**
         * Must be set before print runs. It is compared with "48" to decide the invoice QR and
         * passed to Integer.parseInt for the tip header, so null or non-numeric text makes print
         * throw.
         */
        private String printerWidth;
        /**
         * Only the value "Order" adds the payment lines and the total. print calls equals on this
         * field, so it must not be null.
         */
        private String receiptType;
        /**
         * When it equals "kDeliveryTypeOfScan", print leaves out both the partner-name block near
         * the top and the whole barcode and pick-up block.
         */
        private String deliveryString;
        private String obtaininvoiceUrl;
        private String dronedelivery;
        private String deliveryTime;
        /**
         * The value "14" switches print to a compact layout. Each product shows firstRow instead
         * of title and count, and has no barcode. The product count is not set large, some
         * separators and line breaks are dropped, and the tip header is printed with different
         * style calls.
         */
        private String commercialid;
        private String outerOrderType;
        private String qcCodeWidth;
        private String qcCodeHeight;

        public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

        public void setNewMember(String newMember) {
        this.newMember = newMember;
    }
        public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

        public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

        public void setWelcomeTitle(String welcomeTitle) {
        this.welcomeTitle = welcomeTitle;
    }

        public void setOrdersequencenoInfo(String ordersequencenoInfo) {
        this.ordersequencenoInfo = ordersequencenoInfo;
    }

        public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

        public void setDeliverareamark(String deliverareamark) {
        this.deliverareamark = deliverareamark;
    }

        public void setPrintcountInfo(String printcountInfo) {
        this.printcountInfo = printcountInfo;
    }

        public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

        public void setRecvinfoArray(ArrayList<String> recvinfoArray) {
        this.recvinfoArray = recvinfoArray;
    }
        public void setBoldcustomerphone(int boldcustomerphone) {
        this.boldcustomerphone = boldcustomerphone;
    }

        public void setRemarkBig(Boolean remarkbig) {
        this.remarkbig = remarkbig;
    }

        public void setBoldReceiver(Boolean boldreceiver) {
        this.boldreceiver = boldreceiver;
    }
        public void setBoldDetailAddress(Boolean bolddetailaddress) {
        this.bolddetailaddress = bolddetailaddress;
    }

        public void setOrderheaderbig(Boolean orderheaderbig) {
        this.orderheaderbig = orderheaderbig;
    }
        public void setBoldcustomeraddress(int boldcustomeraddress) {
        this.boldcustomeraddress = boldcustomeraddress;
    }
        public void setProductsInfoArray(ArrayList<ProductModel> productsInfoArray) {
        this.productsInfoArray = productsInfoArray;
    }
        public void setPayInfoArray(ArrayList<String> payInfoArray) {
        this.payInfoArray = payInfoArray;
    }

        public void setProductcount(String productcount) {
        this.productcount = productcount;
    }

        public void setTotalpayment(String totalpayment) {
        this.totalpayment = totalpayment;
    }

        public void setQrUrlString(String qrUrlString) {
        this.qrUrlString = qrUrlString;
    }

        public void setBarCodeString(String barCodeString) {
        this.barCodeString = barCodeString;
    }
        public void setPickUpGoodsNumInfo(String pickUpGoodsNumInfo) {
        this.pickUpGoodsNumInfo = pickUpGoodsNumInfo;
    }

        public void setTailInfo(String tailInfo) {
        this.tailInfo = tailInfo;
    }

        public void setCommoditysingleline(String commoditysingleline) {
        this.commoditysingleline = commoditysingleline;
    }

        public void setSingleline(String singleline) {
        this.singleline = singleline;
    }
        public void setDoubleline(String doubleline) {
        this.doubleline = doubleline;
    }
        public void setPrinterWidth(String printerWidth) {
        this.printerWidth = printerWidth;
    }
        public String getReceiptType() {
        return receiptType;
    }

        public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

        public String getDeliveryString() {
        return deliveryString;
    }

        public void setDeliveryString(String deliveryString) {
        this.deliveryString = deliveryString;
    }

        public String getObtaininvoiceUrl() {
        return obtaininvoiceUrl;
    }

        public void setObtaininvoiceUrl(String obtaininvoiceUrl) {
        this.obtaininvoiceUrl = obtaininvoiceUrl;
    }

        public String getDronedelivery() {
        return dronedelivery;
    }

        public void setDronedelivery(String dronedelivery) {
        this.dronedelivery = dronedelivery;
    }

        public String getAdvertisementmessage() {
        return advertisementmessage;
    }

        public void setAdvertisementmessage(String advertisementmessage) {
        this.advertisementmessage = advertisementmessage;
    }

        public void setWarmprompt(String warmprompt) {
        this.warmprompt = warmprompt;
    }

        public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

        public void setCommercialid(String commercialid) {
        this.commercialid = commercialid;
    }

        public void setOuterOrderType(String outerOrderType) {
        this.outerOrderType = outerOrderType;
    }

        public void setQcCodeWidth(String qcCodeWidth) {
        this.qcCodeWidth = qcCodeWidth;
    }
        public void setQcCodeHeight(String qcCodeHeight) {
        this.qcCodeHeight = qcCodeHeight;
    }

        /**
         * Replaced by a new PrintManager on every print call, so each receipt drives a fresh
         * instance built from the helper passed in.
         */
        private PrintManager mPrintManager;

        /**
         * Reads only the fields and writes nothing back, except that null Boolean flags become
         * false. Calling it twice prints the same receipt twice, apart from those flags.
         */
        public void print(RNPrintHelper rnPrintHelper){
        mPrintManager=new PrintManager(rnPrintHelper);
        // initPrinter comes before any alignment, font or text call, so everything after it is
        // issued on an initialised printer.
        mPrintManager.initPrinter();
        //-----------------------------------------------------------------------------
            mPrintManager.alignCenter();
            // trim makes a whitespace-only value count as absent, so "  " prints no banner. After
            // the banner the font is set back to normal.
            if (memberType != null && !memberType.trim().isEmpty()) {
            mPrintManager.fontLarge ();
            mPrintManager.printSingleText (memberType);
            mPrintManager.gapStyleOne("10");
            mPrintManager.fontNormal ();
        }
        //-----------------------------------------------------------------------------
            if (newMember != null && !newMember.trim().isEmpty()) {
            mPrintManager.fontLarge ();
            mPrintManager.printSingleText (newMember);
            mPrintManager.gapStyleOne("10");
            mPrintManager.fontNormal ();
        }
        //-----------------------------------------------------------------------------
        //图片打印
            mPrintManager.printImage(sellerId);
            // Printed with no null or empty check, unlike the banners above.
            mPrintManager.printSingleText(welcomeTitle);
        //-----------------------------------------------------------------------------
            mPrintManager.printSingleLine(singleline);
        //-----------------------------------------------------------------------------
            if ("1".equals(dronedelivery)){
            mPrintManager.alignLeft();
            mPrintManager.fontLarge();
            mPrintManager.printSingleText("【无人机订单】");
            mPrintManager.gapStyleOne("15");
        }
        mPrintManager.alignLeft();
            mPrintManager.textBold();
        //-----------------------------------------------------------------------------
            if (orderheaderbig == null) {
            orderheaderbig = false;
        }
        // The large header prints ordersequencenoInfo at scale 3, then a run of spaces and
        // deliverareamark at scale 2 on the same line. It adds deliveryInfo only when that is
        // non-empty. The else path prints only ordersequencenoInfo at scale 2, so deliverareamark
        // and deliveryInfo never appear there.
        if (orderheaderbig) {
            mPrintManager.fontScale(3);
            mPrintManager.printText(ordersequencenoInfo);
            mPrintManager.fontScale(2);
            mPrintManager.printText("             ");
            mPrintManager.printText(deliverareamark);
            mPrintManager.nextLine();
            mPrintManager.gapStyleOne("20");
            if (deliveryInfo != null && !"".equals(deliveryInfo)) {
                mPrintManager.printSingleText(deliveryInfo);
            }
        } else {
            mPrintManager.fontScale(2);
            mPrintManager.printSingleText(ordersequencenoInfo);
        }
        //一行空格
        mPrintManager.gapStyleOne("25");
        //-----------------------------------------------------------------------------
        //预约时间
            if (deliveryTime != null && !"null".equals(deliveryTime) && !"".equals(deliveryTime)) {
            // Reached only when deliveryTime is not null, not empty and not the literal text
            // "null".
            mPrintManager.alignLeft();
            mPrintManager.fontLarge();
            mPrintManager.printSingleText(deliveryTime);
            mPrintManager.gapStyleOne("15");
        }
        //-----------------------------------------------------------------------------
            mPrintManager.fontNormal();
            mPrintManager.printSingleText(printcountInfo);
        //-----------------------------------------------------------------------------
            if (partnerName != null && !partnerName.trim().isEmpty()&&!"kDeliveryTypeOfScan".equals(deliveryString)){
                // The partner name appears here only if it is non-blank and deliveryString is not
                // "kDeliveryTypeOfScan". The same name can also appear again in the barcode block.
                mPrintManager.gapStyleOne("15");
                mPrintManager.fontLarge();
                mPrintManager.printSingleText(partnerName);
                mPrintManager.fontNormal();
            }
        //-----------------------------------------------------------------------------
            mPrintManager.printSingleLine(singleline);
        //自提、外卖、电子面单

        for(int i = 0; i < recvinfoArray.size(); i++){

            // These defaults run on every pass but only change anything on the first. They must
            // come before the conditions below, which unbox the flags. With an empty list they
            // never run, and the flags stay null.
            if (remarkbig == null) {
            remarkbig = false;
        }
        if (boldreceiver == null){
            boldreceiver = false;
        }
        if (bolddetailaddress == null){
            bolddetailaddress = false;
        }

            // Each entry is either plain text or a JSON object string. Whether the JSONObject
            // constructor succeeds decides which of the two paths it takes.
            String jsonString = recvinfoArray.get(i);
        JSONObject jsonObject;
        try {
            //把一个字符串转化成json对象
             jsonObject = new JSONObject(jsonString);
        } catch (Exception e) {
            // A plain line is printed large only when it contains a label whose flag is on. For
            // example, with remarkbig true, a line containing "备注" goes large. boldcustomerphone
            // is an int, so any value above 0 enables the phone label. All other lines use the
            // normal font.
            if (((recvinfoArray.get(i).indexOf("备注") >= 0) && remarkbig) ||
                    (((recvinfoArray.get(i).indexOf("联系电话") >= 0)) && boldcustomerphone>0) ||
                    (((recvinfoArray.get(i).indexOf("收 货 人") >= 0)) && boldreceiver)) {
                mPrintManager.fontLarge();
            } else {
                mPrintManager.fontNormal();
            }
                mPrintManager.printSingleText(recvinfoArray.get(i));
            mPrintManager.gapStyleOne("15");
            // Besides skipping the JSON handling, continue is what lets jsonObject count as
            // definitely assigned after the try.
            continue;
        }
        try {
            // Only JSON entries whose "text" is exactly "收货地址：" produce output. Any other JSON
            // entry prints nothing. A missing key throws into the empty catch below, so that entry
            // is skipped.
            if("收货地址：".equals(jsonObject.getString("text"))){
                // Prints the label large, addressOfSystem normal and addressOfDetail large, all on
                // one line, then ends it with nextLine. Both address keys are read before anything
                // prints, so a missing key prints nothing.
                if (bolddetailaddress){
                    String addressOfSystem = jsonObject.getString("addressOfSystem");
                    String addressOfDetail = jsonObject.getString("addressOfDetail");
                    mPrintManager.fontLarge();
                    mPrintManager.printText(jsonObject.getString("text"));
                    mPrintManager.fontNormal();
                    mPrintManager.printText(addressOfSystem);
                    mPrintManager.fontLarge();
                    mPrintManager.printText(addressOfDetail);
                    mPrintManager.nextLine();
                    mPrintManager.gapStyleOne("15");
                }else {
                    // Without bolddetailaddress, the label and both address parts are joined into
                    // one string. That string is printed in a single font, large when
                    // boldcustomeraddress is above 0.
                    if (boldcustomeraddress>0){
                        mPrintManager.fontLarge();
                    }else{
                        mPrintManager.fontNormal();
                    }
                    mPrintManager.printSingleText(jsonObject.getString("text")+jsonObject.getString("addressOfSystem")+jsonObject.getString("addressOfDetail"));
                    mPrintManager.gapStyleOne("15");
                }
            }
        }catch(Exception e){

        }
    }
        // Resets the font after the loop, because the last receipt line may have left it large.
        mPrintManager.fontNormal();
        //-----------------------------------------------------------------------------
            mPrintManager.printSingleLine(singleline);
        //-----------------------------------------------------------------------------
            if (!"14".equals(commercialid)) {
            // Sets the product count large unless commercialid is "14". textBold applies in both
            // cases.
            mPrintManager.fontLarge();
        }
        mPrintManager.textBold();
        //商品数量
            mPrintManager.printSingleText(productcount);
            mPrintManager.gapStyleOne("15");
        //商品信息

        for (int i = 0; i < productsInfoArray.size(); i++) {
            // The font is reset at the start of each product, because the previous one may have
            // ended large from its count line.
            mPrintManager.fontNormal();
            if (!"14".equals(commercialid)) {
                mPrintManager.textBold();
                mPrintManager.printSingleText(productsInfoArray.get(i).title);
            } else{
                mPrintManager.printSingleText(productsInfoArray.get(i).firstRow);
            }
                if (!"14".equals(commercialid)) {
                mPrintManager.textBold();
                mPrintManager.fontLarge();
                mPrintManager.alignRight();
                mPrintManager.printSingleText(productsInfoArray.get(i).count);
            }
            mPrintManager.alignLeft();
                    mPrintManager.fontNormal();
            // The remark is printed through printSingleLine, the same call used for separators,
            // and only when it is not empty.
            if((productsInfoArray.get(i).remark) !=""&&!"".equals(productsInfoArray.get(i).remark)){
                mPrintManager.printSingleLine(productsInfoArray.get(i).remark);
            }
            if (!"14".equals(commercialid)) {
               mPrintManager.textNormal();
                // Skipped when barcode is null or the literal text "null". For example, a barcode
                // value of "null" prints nothing.
                if (productsInfoArray.get(i).barcode!=null&&!"null".equals(productsInfoArray.get(i).barcode)) {
                    mPrintManager.printSingleText(productsInfoArray.get(i).barcode);
                }
            }
            // Printed for every product with no check, followed by a separator, so each product
            // ends with a separator line.
            mPrintManager.printSingleText(productsInfoArray.get(i).detail);
            mPrintManager.printSingleLine(singleline);
        }
        // Payment lines print only for receiptType "Order". The separator after them is dropped
        // when commercialid is "14".
        if (receiptType.equals("Order")){
            //支付信息

            for (int i = 0; i < payInfoArray.size(); i++) {
                mPrintManager.printSingleText(payInfoArray.get(i));
            }
            if (!"14".equals(commercialid)) {
                mPrintManager.printSingleLine(singleline);
            }
        }
    // The total is printed bold between a gap and a separator, then text returns to normal for the
    // sections after it.
    if (receiptType.equals("Order")){
            //总价
            mPrintManager.fontNormal();
            mPrintManager.gapStyleOne("15");
            mPrintManager.textBold();
            mPrintManager.printSingleText(totalpayment);
            //回复打印机正常字体
            mPrintManager.textNormal();
            mPrintManager.printSingleLine(singleline);
        }
        mPrintManager.alignCenter();
            // The QR with the "开票码" caption prints only when obtaininvoiceUrl is neither null nor
            // "null" and printerWidth is exactly "48". Any other width skips it.
            if (obtaininvoiceUrl != null && !"null".equals(obtaininvoiceUrl)&&printerWidth.equals("48")) {
            mPrintManager.printQR(obtaininvoiceUrl, "300", "300");

            mPrintManager.textBold();
            mPrintManager.gapStyleOne("15");
            mPrintManager.printSingleText("开票码");
            mPrintManager.gapStyleOne("40");
        }

        //条形码和提货码
            if (barCodeString != null && !barCodeString.trim().isEmpty()&&!"kDeliveryTypeOfScan".equals(deliveryString)) {
                // Needs a non-blank barCodeString and deliveryString other than
                // "kDeliveryTypeOfScan". The block then prints the 1-D code, pickUpGoodsNumInfo
                // bold and, if set, partnerName.
                mPrintManager.gapStyleOne("15");
                mPrintManager.printOneDCode(barCodeString);
                if (!"14".equals(commercialid)) {
                    mPrintManager.printSingleText("  ");
                }
                mPrintManager.textBold();
                mPrintManager.printSingleText(pickUpGoodsNumInfo);
                //-----------------------------------------------------------------------------
                if (partnerName != null && !partnerName.trim().isEmpty()){
                    mPrintManager.gapStyleOne("15");
                    mPrintManager.printSingleText(partnerName);
                }
                 mPrintManager.textNormal();
                mPrintManager.gapStyleOne("15");
                mPrintManager.gapStyleOne("40");
                mPrintManager.gapStyleOne("15");
            }
        if (!"14".equals(commercialid)) {
            // printerWidth is parsed here. The two branches differ in the boolean passed and in
            // the font and bold calls made before the "温馨提示" header.
            mPrintManager.printSingleLine("温馨提示",true,Integer.parseInt(printerWidth));
        }else {
            mPrintManager.fontNormal();
            mPrintManager.textBold();
            mPrintManager.printSingleLine("温馨提示",false,Integer.parseInt(printerWidth));
        }
        //一行空格
        mPrintManager.gapStyleOne("25");
        //-----------------------------------------------------------------------------
        mPrintManager.fontNormal();
        mPrintManager.alignLeft();
            // The tip text prints only when it is non-null and non-empty. The gap after it prints
            // either way.
            if (warmprompt != null && !"".equals(warmprompt)) {
            mPrintManager.printSingleText(warmprompt);
        }
            mPrintManager.gapStyleOne("10");
        //-----------------------------------------------------------------------------
            if (!"14".equals(commercialid)) {
                mPrintManager.printSingleLine(singleline);
            }
        //-----------------------------------------------------------------------------
            mPrintManager.alignCenter();
        //居中
        //尾部信息
            mPrintManager.printSingleText(tailInfo);
            // tailInfo is printed centred with no null check. The extra nextLine is left out for
            // commercialid "14".
            if (!"14".equals(commercialid)) {
                mPrintManager.nextLine();
            }
        //-----------------------------------------------------------------------------
            mPrintManager.printSingleLine(singleline);
        //一行空格
            mPrintManager.nextLine();
            mPrintManager.alignLeft();
            // The advertisement prints left-aligned, and only when it is non-null and non-empty.
            if (advertisementmessage != null && !"".equals(advertisementmessage)){
                mPrintManager.printSingleText(advertisementmessage);
        }
        //增加三行空格
            mPrintManager.nextLine();
            mPrintManager.nextLine();
            mPrintManager.nextLine();

            // cut and print close the job, so any new section has to be issued before these two
            // calls.
            mPrintManager.cut();
            mPrintManager.print();
    }

}
