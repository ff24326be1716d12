/*
 * Renders a TemplateModel as a receipt and streams it to the printer through the Bluetooth LE
 * manager's output stream. print(int) initialises the printer once, then for each copy picks the
 * order-detail or picking-list layout by printType, cuts and flushes. Both layouts drive one
 * PrintHelper whose alignment, font size, bold flag and line gap stay in effect until changed, so
 * the order of setter calls decides how each later line looks. Amounts arrive in cents and are
 * printed as yuan, while product and order counts are divided by 100 before printing.
 */
package com.norletor.flutter_bluetooth.printer.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.zxing.WriterException;
import com.norletor.flutter_bluetooth.R;
import com.norletor.flutter_bluetooth.printer.BluetoothLeManager;
import com.norletor.flutter_bluetooth.printer.PrintHelper;
import com.norletor.flutter_bluetooth.printer.QRCodeUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplatePrinter {

    /**
     * Source of the Bluetooth manager, the logo drawables and the time-format string resource.
     */
    private Context mContext;
    /**
     * When null, print(int) returns before touching Bluetooth.
     */
    private TemplateModel mTemplateModel;


    public TemplatePrinter(Context context, TemplateModel templateModel) {
        mContext = context;
        mTemplateModel = templateModel;
    }

    /**
     * Prints a single copy.
     */
    public void print() {
        print(1);
    }

    /**
     * With printCount 0 or less the loop never runs, so only the initialisation command is
     * written. The catch lies outside the loop, so a logged I/O failure also ends any remaining
     * copies.
     */
    public void print(int printCount) {
        if (mTemplateModel == null) {
            return;
        }

        BluetoothLeManager bleManager = BluetoothLeManager.getDefault(mContext);
        OutputStream os = bleManager.getOutputStream();

        try {
            PrintHelper printHelper = new PrintHelper(os);
            // Sent once before all copies, not once per copy.
            printHelper.initPrinter();

            //打印份数
            for (int i = 0; i < printCount; i++) {
                //打印模板
                if (mTemplateModel.printType == TemplateModel.ORDER_DETAIL) { //订单详情
                    printOrderDetailTemplate(printHelper);

                } else if (mTemplateModel.printType == TemplateModel.PICKING_LIST) { //拣货单
                    printPickingListTemplate(printHelper);

                } else {
                    // An unknown printType leaves the loop before any cut or flush.
                    break;
                }

                //打印次数大于1，只有最后一次切page，否则切part
                if (i >= printCount - 1) {
                    printHelper.cut();
                } else {
                    printHelper.cutPart();
                }

                // Flushing inside the loop sends each finished copy before the next one is built.
                os.flush();

            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // The layout helpers wrap IOException in RuntimeException. Only those wrapped I/O
            // failures are logged here, and any other RuntimeException propagates.
            if (!(e.getCause() instanceof IOException)) {
                throw e;
            }
            e.printStackTrace();
        }

    }

    /**
     * Lays out the full receipt from top to bottom: logo, greeting, sequence number, print count,
     * order and customer data, product list, price breakdown, totals, pickup QR code and store
     * footer. An IOException aborts the copy partway through and is handled in print().
     */
    private void printOrderDetailTemplate(PrintHelper printHelper) throws IOException {

        //logo图片,居中
        printHelper.setAlignPosition(1);
        // The logo is looked up by the field name "seller_" plus sellerid. getResId falls back to
        // seller_3 when no such field exists, so an unknown seller id still prints a logo.
        int resouceId = getResId("seller_" + mTemplateModel.sellerid, R.drawable.class);
        Bitmap logoBitmap = drawableToBitmap(mContext.getResources().getDrawable(resouceId));
        // The logo is scaled to 270×78 dots.
        printHelper.printBitmap(logoBitmap, 270, 78);
        printHelper.setLineGap(30);
        printHelper.nextLine();

        //欢迎语,居中显示
        printHelper.setAlignPosition(1);
        printHelper.setFontSize(0);
        // With a shop, the greeting names the shop and then the seller in brackets. Without one,
        // it names only the seller.
        if (mTemplateModel.shop != null) {
            printHelper.printSingleLineText("欢迎光临"
                    + mTemplateModel.shop.shopname + "（"
                    + mTemplateModel.sellername + ")");
        } else {
            printHelper.printSingleLineText("欢迎光临" + mTemplateModel.sellername);
        }

        printHelper.setFontSize(0);
        printHelper.setAlignPosition(1);
        printHelper.printerDashLine();
        printHelper.nextLine();

        // The large bold sequence line is skipped entirely when there is no sequence number.
        if (!TextUtils.isEmpty(mTemplateModel.ordersequenceno)) { //订单流水号

            //显示订单号和配送信息，默认左对齐
            printHelper.setFontIsBold(1);
            printHelper.setFontSize(17);
            printHelper.setAlignPosition(0);
            // Without an area mark, the sequence and delivery label print alone. Otherwise
            // printTwoData sets the mark against them across a big-font line width.
            if (TextUtils.isEmpty(mTemplateModel.deliverareamark)) {
                printHelper.printText(mTemplateModel.ordersequenceno + "-" + getDeliveryFlag(mTemplateModel.delivery));
            } else {
                String printStr = PrintHelper.printTwoData(mTemplateModel.ordersequenceno + "-" + getDeliveryFlag(mTemplateModel.delivery), mTemplateModel.deliverareamark, PrintHelper.LINE_BIG_BYTE_SIZE);
                printHelper.printText(printStr);
            }

            printHelper.nextLine();
        }


        //打印次数
        printHelper.setLineGap(20);
        printHelper.nextLine();
        printHelper.setFontIsBold(0);
        printHelper.setFontSize(0);
        printHelper.setAlignPosition(0);
        // Prints the model's own printcount field, not the copy index from print().
        printHelper.printText("第" + mTemplateModel.printcount + "次打印");
        printHelper.nextLine();
        printHelper.printerDashLine();
        printHelper.setAlignPosition(0);

        //线行距
        printHelper.setLineGap();
        if (mTemplateModel.timeinfo != null) {
            printHelper.printSingleLineText("成交时间: " + msecToFormatTime(
                    mContext, mTemplateModel.timeinfo.generate));
        }

        printHelper.printSingleLineText("订 单 号: " + mTemplateModel.id);

        //拣货完成时间
        if (mTemplateModel.outerordertype == 2) {
            // Only the first time slot is printed. The guard needs a non-null, non-empty list
            // whose first entry is non-null.
            if (mTemplateModel.expecttime != null && mTemplateModel.expecttime.timeslots != null && !mTemplateModel.expecttime.timeslots.isEmpty() && mTemplateModel.expecttime.timeslots.get(0) != null) {
                printHelper.printSingleLineText("拣货完成时间："
                        + msecToFormatTime(
                        mContext, mTemplateModel.expecttime.date) + "("
                        + mTemplateModel.expecttime.timeslots.get(0).from + "至"
                        + mTemplateModel.expecttime.timeslots.get(0).to + "）");
            }

            //收货人信息
            if (mTemplateModel.recvinfo != null) {
                printHelper.printSingleLineText("收 货 人: " + mTemplateModel.recvinfo.name);
                printHelper.printSingleLineText("联系电话: " + mTemplateModel.recvinfo.phone);
            }


        } else {

            //送达时间
            if (mTemplateModel.expecttime != null && mTemplateModel.expecttime.timeslots != null && !mTemplateModel.expecttime.timeslots.isEmpty() && mTemplateModel.expecttime.timeslots.get(0) != null) {
                printHelper.printSingleLineText("极 速 达：(" + mTemplateModel.expecttime.timeslots.get(0).to + "前送达）");
            }
            //客户信息
            if (mTemplateModel.recvinfo != null) {
                // Delivery values 1 and 2 label the person as receiver. Any other value, which
                // getDeliveryFlag treats as self-pickup, labels them as picker.
                if (mTemplateModel.delivery == 1 || mTemplateModel.delivery == 2) {
                    printHelper.printSingleLineText("收 货 人: " + mTemplateModel.recvinfo.name);
                } else {
                    printHelper.printSingleLineText("提 货 人: " + mTemplateModel.recvinfo.name);
                }
                printHelper.printSingleLineText("联系电话: " + mTemplateModel.recvinfo.phone);
            }

            if (mTemplateModel.shop != null) {
                printHelper.printSingleLineText("门    店:" + mTemplateModel.shop.shopname + "（" + mTemplateModel.sellername + ")");
            } else {
                printHelper.printSingleLineText("门    店:" + mTemplateModel.sellername);
            }

        }

        // Printed for both order types whenever an address object exists. A null city, area or
        // detail appears as the text "null" through string concatenation.
        if (mTemplateModel.recvinfo != null && mTemplateModel.recvinfo.address != null) {
            //收货地址：城市,区域,详细地址
            printHelper.printSingleLineText("收货地址："
                    + mTemplateModel.recvinfo.address.city + ","
                    + mTemplateModel.recvinfo.address.area + ","
                    + mTemplateModel.recvinfo.address.detail);
        }

        //备注
        if (!TextUtils.isEmpty(mTemplateModel.comment)) {
            printHelper.printSingleLineText("备    注: " + mTemplateModel.comment);
        }

        printHelper.setAlignPosition(1);
        printHelper.printerDashLine();
        printHelper.setAlignPosition(0);

        printHelper.printSingleLineText("购买商品");
        printHelper.setLineGap(40);
        printHelper.nextLine();

        //商品信息
        List<ProductModel> productModels = new ArrayList<>();
        // Products come from the order itself. Only when that list is null or empty are the
        // products of every non-null pick order merged, in pick-order sequence.
        if (mTemplateModel.products == null || mTemplateModel.products.size() == 0) {
            if (mTemplateModel.pickorders != null && mTemplateModel.pickorders.size() != 0) {
                for (PickOrder pickOrder : mTemplateModel.pickorders) {
                    if (pickOrder != null && pickOrder.products.size() != 0)
                        productModels.addAll(pickOrder.products);
                }
            }
        } else {
            productModels.addAll(mTemplateModel.products);
        }

        for (ProductModel product : productModels) {

            // index is 1-based. isEnd is true for the last entry, so that item prints no separator
            // and the dash line after the loop closes the list instead.
            int index = productModels.indexOf(product) + 1;

            printerProductInfo(
                    product,
                    productModels.indexOf(product) + 1,
                    printHelper, index == productModels.size());
        }

        printHelper.printerDashLine();
        printHelper.setFontSize(0);
        printHelper.setAlignPosition(0);

        //商品金额
        //运费金额
        //优惠
        printerPriceInfo(mTemplateModel, printHelper);

        printHelper.printerDashLine();


        //订单件数
        //应收金额
        printHelper.setFontIsBold(1);
        printHelper.setFontSize(0);
        // convertCount divides by 100, so a productcount of 250 prints as "2".
        String str = PrintHelper.printTwoData("订单件数:", convertCount(mTemplateModel.productcount), PrintHelper.LINE_NORMAL_BYTE_SIZE);
        printHelper.printSingleLineText(str);

        printHelper.setLineGap(10);
        printHelper.nextLine();

        printHelper.setFontIsBold(1);
        printHelper.setFontSize(0);
        str = PrintHelper.printTwoData("应收金额:", centToYuanString(mTemplateModel.totalpayment), PrintHelper.LINE_NORMAL_BYTE_SIZE);
        printHelper.printSingleLineText(str);

        printHelper.setFontSize(0);
        printHelper.setAlignPosition(1);
        printHelper.printerDoubleDashLine();
        printHelper.setLineGap();
        printHelper.nextLine();

        //提货码
        printHelper.setFontSize(0);
        printHelper.setFontIsBold(1);

        // The pickup block appears for any delivery value other than 0, and also for
        // outerordertype 2 even when delivery is 0.
        if (mTemplateModel.delivery != 0 || mTemplateModel.outerordertype == 2) {
            printHelper.printSingleLineText("提货码");
            printHelper.setFontIsBold(0);
            printHelper.setFontSize(0);
            try {
                Bitmap bitmap = null;

                //创建二维码
                if (mTemplateModel.outerordertype == 2) {
                    if (!TextUtils.isEmpty(mTemplateModel.outerorderid)) {
                        bitmap = QRCodeUtil.Create2DCode(String.valueOf(mTemplateModel.outerorderid), 200, 200);
                    }
                } else {
                    if (!TextUtils.isEmpty(mTemplateModel.autopickactionurl)) {
                        bitmap = QRCodeUtil.Create2DCode(mTemplateModel.autopickactionurl, 200, 200);
                    }
                }

                // The 200×200 code is printed scaled up to 280×280.
                if (bitmap != null)
                    printHelper.printBitmap(bitmap, 280, 280);

                if (!TextUtils.isEmpty(mTemplateModel.outerorderid)) {
                    printHelper.printSingleLineText(String.valueOf(mTemplateModel.outerorderid));
                    printHelper.nextLine();
                }

            } catch (WriterException e) {
                e.printStackTrace();
            }

        }

        printHelper.setAlignPosition(1);
        printHelper.setLineGap();

        printHelper.printSingleLineText("谢谢惠顾，欢迎再次光临");
        if (mTemplateModel.shop != null) {
            printHelper.printSingleLineText(mTemplateModel.sellername + " — " + mTemplateModel.shop.shopname);
        } else {
            printHelper.printSingleLineText(mTemplateModel.sellername);
        }
        if (mTemplateModel.shop != null) {
            printHelper.printSingleLineText(mTemplateModel.shop.address);
        }

        // The wide 80 gap follows only when the business-hours line was printed.
        if (mTemplateModel.shop != null) {
            printHelper.printSingleLineText("营业时间: " + mTemplateModel.shop.availabletime);
            printHelper.setLineGap(80);
            printHelper.nextLine();
        }

        // The five line feeds after the signature line advance the paper before print() cuts.
        printHelper.printSingleLineText("签名栏：________________");
        printHelper.nextLine();
        printHelper.nextLine();
        printHelper.nextLine();
        printHelper.nextLine();
        printHelper.nextLine();

    }

    /**
     * Prints nothing when ordersequenceno is empty, though print() still cuts after it. An
     * IOException is passed up to print(), which logs it and ends the remaining copies.
     */
    private void printPickingListTemplate(PrintHelper printHelper) {
        if (TextUtils.isEmpty(mTemplateModel.ordersequenceno))
            return;

        try {
            //显示订单号和配送信息，默认左对齐
            printHelper.setFontIsBold(1);
            printHelper.setFontSize(17);
            printHelper.setAlignPosition(0);
            String printStr = PrintHelper.printTwoData(mTemplateModel.ordersequenceno + "-" + getDeliveryFlag(mTemplateModel.delivery), "拣货单", PrintHelper.LINE_BIG_BYTE_SIZE);
            // The picking-list title is set against the sequence and delivery label on one bold
            // big-font line.
            printHelper.printSingleLineText(printStr);

            printHelper.setFontIsBold(0);
            printHelper.setFontSize(0);
            printHelper.nextLine();

            //下单时间
            if (mTemplateModel.timeinfo != null) {
                printHelper.printSingleLineText("下单时间："
                        + msecToFormatTime(mContext, mTemplateModel.timeinfo.generate));
            }

            //备注
            if (!TextUtils.isEmpty(mTemplateModel.comment)) {
                printHelper.printSingleLineText("备注: " + mTemplateModel.comment);
            }

            printHelper.setAlignPosition(1);
            printHelper.printerDashLine();
            printHelper.setFontSize(0);
            printHelper.setFontIsBold(0);
            printHelper.setAlignPosition(0);

            //购买商品
            printHelper.printSingleLineText("购买商品");
            printHelper.setLineGap(20);
            printHelper.nextLine();

            if (mTemplateModel.pickorders != null && mTemplateModel.pickorders.size() > 0) {
                // Only the first pick order's products are listed. Products of any later pick
                // order are not printed here.
                List<ProductModel> products = mTemplateModel.pickorders.get(0).products;
                for (ProductModel product : products) {

                    // Uses the same 1-based index and last-item rule as the order-detail product
                    // list.
                    int index = products.indexOf(product) + 1;
                    printerProductInfo(
                            product,
                            products.indexOf(product) + 1,
                            printHelper, index == products.size());
                }
            }


            //走纸
            printHelper.nextLine();
            printHelper.nextLine();
            printHelper.nextLine();
            printHelper.nextLine();
            printHelper.nextLine();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Renders the drawable at its intrinsic size. An opaque drawable uses RGB_565, and one with
     * any transparency uses ARGB_8888 to keep alpha. setBounds must come before draw so the
     * drawable fills the new bitmap. A drawable without an intrinsic size reports -1, which
     * Bitmap.createBitmap rejects with IllegalArgumentException.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;

    }

    /**
     * Divides as a float and formats to two decimals, so 1234 becomes "￥12.34" and 5 becomes
     * "￥0.05". String.format uses the default locale, which decides the decimal separator.
     */
    private static String centToYuanString(long cent) {
        return "￥" + String.format("%.2f", cent / 100f);
    }

    /**
     * Integer division truncates toward zero, so 250 gives "2", 99 gives "0" and -150 gives "-1".
     */
    private static String convertCount(long cent) {
        return String.valueOf(cent / 100);
    }

    private static String printerProductInfo(ProductModel product) {
        if (product == null)
            return "";

        StringBuilder sb = new StringBuilder();

        //商品编码
        sb.append(product.id);

        //数量
        String count = String.valueOf(product.num);
        for (int i = product.id.length(); i < 23 - count.length(); i++) {
            sb.append(" ");
        }
        sb.append(count);

        //单价
        String price = centToYuanString(product.price.value);
        for (int i = 0; i < 9 - price.length(); i++) {
            sb.append(" ");
        }
        sb.append(price);

        //商品名称
        sb.append("\n" + product.title + "\n");

        return sb.toString();
    }

    /**
     * Prints one product block: a numbered title, the barcode indented under the title text, a
     * bold quantity, then the unit price and line total. Bold is turned off and the font reset
     * afterwards, so the next item starts from normal text.
     */
    private static void printerProductInfo(ProductModel product, int index, PrintHelper printHelper, boolean isEnd) throws IOException {
        if (product == null)
            return;

        String titleStr = index + ".";
        printHelper.setFontSize(0);
        printHelper.printSingleLineText(titleStr + " " + product.title);

        //条码与标题文字对齐
        StringBuilder sb = new StringBuilder();
        String num = String.valueOf(index);
        // The indent is the index's digit count plus two, matching "N. ". Index 12 gives four
        // spaces under "12. ", and index 7 gives three.
        for (int i = 0; i < num.length() + 2; i++) {
            sb.append(" ");
        }
        sb.append(product.barcode);
        printHelper.printSingleLineText(sb.toString());

        printHelper.nextLine();
        // num is also divided by 100, so 300 prints as quantity 3.
        String countStr = "数量 " + convertCount(product.num);
        printHelper.setFontIsBold(1);
        printHelper.printText("" + countStr);

        printHelper.setFontSize(0);
        printHelper.setFontIsBold(0);
        printHelper.setLineGap();

        String priceStr = "  单价 " + centToYuanString(product.price.value) + "  金额 " + centToYuanString(product.price.total);
        printHelper.printSingleLineText(priceStr);

        // The last item skips its separator so it does not double the caller's closing dash line.
        if (isEnd) {
            return;
        }

        printHelper.setAlignPosition(1);
        printHelper.printerDashLine();
        printHelper.setAlignPosition(0);
    }

    private static String formatTotalPrice(int payAmount) {

        StringBuilder sb = new StringBuilder();
        sb.append("总计");

        //金额
        String price = centToYuanString(payAmount);
        for (int i = 0; i < 24 - price.length(); i++) {
            sb.append(" ");
        }
        sb.append("RMB ");
        sb.append(price);

        return sb.toString();
    }

    /**
     * Prints five label and value rows at normal line width: goods amount, freight, combined
     * promotion and coupon discount, freight discount, and points deduction. An IOException is
     * rethrown wrapped in RuntimeException, which print() logs.
     */
    private static void printerPriceInfo(TemplateModel templateModel, PrintHelper printHelper) {
        try {
            //商品金额
            String str = PrintHelper.printTwoData("商品金额:", centToYuanString(templateModel.totalamount), PrintHelper.LINE_NORMAL_BYTE_SIZE);
            printHelper.printSingleLineText(str);

            //运费金额
            str = PrintHelper.printTwoData("订单运费:", centToYuanString(templateModel.freightamount), PrintHelper.LINE_NORMAL_BYTE_SIZE);
            printHelper.printSingleLineText(str);

            //商品优惠
            str = PrintHelper.printTwoData("商品优惠:", centToYuanString(templateModel.promodiscount + templateModel.coupondiscount), PrintHelper.LINE_NORMAL_BYTE_SIZE);
            printHelper.printSingleLineText(str);

            //运费优惠
            str = PrintHelper.printTwoData("运费优惠:", centToYuanString(templateModel.freightpromo), PrintHelper.LINE_NORMAL_BYTE_SIZE);
            printHelper.printSingleLineText(str);

            //积分抵扣
            str = PrintHelper.printTwoData("积分优惠:", centToYuanString(templateModel.pointpayment), PrintHelper.LINE_NORMAL_BYTE_SIZE);
            if (str != null) {
                printHelper.printSingleLineText(str);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String formatSecurityPhoneNum(String phoneNum) {
        if (phoneNum == null)
            return "";

        if (validatePhoneNumber(phoneNum))
            return phoneNum.substring(0, 3) + "****" + phoneNum.substring(phoneNum.length() - 4);

        return phoneNum;

    }

    private static boolean validatePhoneNumber(String phoneNumber) {
        String regEx = "^[1][0-9]{10}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public static String msecToFromatDate(Context context, String msec) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(msec));
    }

    /**
     * Formats epoch milliseconds with the pattern from the format_time string resource, using the
     * device's default time zone and locale.
     */
    public static String msecToFormatTime(Context context, long generate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(generate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(context.getString(R.string.format_time));
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Returns 配送 for 1, 外卖 for 2, and 自提 for any other value, including 0.
     */
    private String getDeliveryFlag(int delivery) {
        return delivery == 1 ? "配送" : delivery == 2 ? "外卖" : "自提";
    }

    /**
     * 根据变量名在对应的资源文件类中中获取对应的id值
     *
     * @param variableName 变量名
     * @param c            资源文件类 比如: R.drawable.class,R.layout.class
     */
    public static int getResId(String variableName, Class<?> c) {
        // Reads the static int field of that name from the given R class, and getInt ignores its
        // argument for a static field. Any lookup failure, such as a missing field, is logged and
        // the seller_3 drawable id is returned, so a missing name still yields a usable drawable
        // id.
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return R.drawable.seller_3;
    }

}
