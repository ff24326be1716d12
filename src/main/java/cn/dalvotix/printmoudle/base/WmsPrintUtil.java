/*
 * Formats warehouse labels and sends them to a Bluetooth receipt printer. A lazily created
 * singleton holds the app-wide BluetoothLeManager, plus a PrintHelper built on the manager's
 * output stream the first time a connection is seen. Each print method checks the model's concrete
 * type and, in most, that its list has entries. It then calls hasConnectedPrinter, which opens
 * PrinterSettingActivity with the model when no printer is connected. Only after that does it emit
 * a sequence of initPrinter, alignment, font, text, barcode and line-feed calls ended by cut. An
 * exception while printing only shows a failure toast.
 */
package cn.dalvotix.printmoudle.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.dalvotix.libbase.YHWMSApplication;
import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.printmoudle.R;
import cn.dalvotix.printmoudle.model.CashOnDeliveryTagModel;
import cn.dalvotix.printmoudle.model.ContainerReceiptPrintModel;
import cn.dalvotix.printmoudle.model.ContainerReceiptTagModel;
import cn.dalvotix.printmoudle.model.ContainerTagModel;
import cn.dalvotix.printmoudle.model.LpnDetailModel;
import cn.dalvotix.printmoudle.model.LpnSkuInfo;
import cn.dalvotix.printmoudle.model.PrinterBaseModel;
import cn.dalvotix.printmoudle.model.VesselBatchListModel;
import cn.dalvotix.printmoudle.printSetting.PrinterSettingActivity;

import com.norletor.flutter_bluetooth.printer.BluetoothLeManager;
import com.norletor.flutter_bluetooth.printer.PrintHelper;

import java.util.List;

public class WmsPrintUtil {

    /**
     * Created by the first getInstance call and kept for the life of the process, so the first
     * Context passed is the one kept.
     */
    private static WmsPrintUtil sInstance;
    /**
     * Built only once, in hasConnectedPrinter, from the output stream current at that moment. No
     * shown code replaces it after a reconnection.
     */
    private PrintHelper  printer;
    private Context mContext;
    private BluetoothLeManager mBluetoothLeManager;

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static WmsPrintUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WmsPrintUtil(context);
        }
        return sInstance;
    }

    private WmsPrintUtil(Context context) {
        mContext = context;
        // The manager is looked up with the application object, not with the passed context.
        mBluetoothLeManager = BluetoothLeManager.getDefault(YHWMSApplication.getInstance());
    }

    /**
     * 判断设备是否可连接，不可连接带参数model去小票设置页面
     */
    public boolean hasConnectedPrinter(PrinterBaseModel model) {
        // Returns true only when BLE is supported, Bluetooth is enabled and the manager reports a
        // connection. Every other path returns false, and a device without BLE support gets false
        // with no toast and no activity.
        if (mBluetoothLeManager.isSupportBLE()) {
            if (mBluetoothLeManager.isEnabled()) {
                if (mBluetoothLeManager.isConnected()) {
                    // The PrintHelper is created here on the first connected check, which is why
                    // every print method must pass this check before touching printer.
                    if (printer == null) {
                        printer = new PrintHelper(mBluetoothLeManager.getOutputStream());
                    }
                    return true;
                } else {
                    Intent intent = new Intent(mContext, PrinterSettingActivity.class);
                    // The flag is needed because mContext may not be an Activity, and starting an
                    // activity from such a context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if(model != null) {
                        // The model travels to the settings page under the key
                        // EXTRA_PRINTER_MODEL. With a null model the extra is simply left off.
                        intent.putExtra("EXTRA_PRINTER_MODEL", model);
                    }
                    mContext.startActivity(intent);
                    return false;
                }
            } else {
                UiUtil.showToast(mContext.getResources().getString(R.string.device_ble_no_enable));
                // enable() only starts turning the adapter on and returns at once, so this path
                // still falls through to return false even though the settings page is opened.
                mBluetoothLeManager.getBluetoothAdapter().enable();
                Intent intent = new Intent(mContext, PrinterSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(model != null) {
                    intent.putExtra("EXTRA_PRINTER_MODEL", model);
                }
                mContext.startActivity(intent);
            }
        }
        return false;
    }

    // 检查打印机是否连接，未连接时不跳转到小票设置页
    public boolean hasConnectedPrinterNoSkip() {
        // Performs the same three checks as hasConnectedPrinter, but starts no activity, shows no
        // toast and does not create the PrintHelper.
        if (mBluetoothLeManager.isSupportBLE()) {
            if (mBluetoothLeManager.isEnabled()) {
                if (mBluetoothLeManager.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 打印容器条码集合打印
     */
    public void printVesselList(PrinterBaseModel model) {
        if(model != null && model instanceof VesselBatchListModel) {
            // Unlike the other list printers, this one checks the connection before the list, so
            // an empty list can still open the settings page.
            if (!hasConnectedPrinter(model)) return;
            try {
                List<VesselBatchListModel.VesselBatchModel> pdalpnvolist = ((VesselBatchListModel) model).pdalpnvolist;
                if (pdalpnvolist == null || pdalpnvolist.size() <= 0) return;
                for (VesselBatchListModel.VesselBatchModel vesselBatchModel : pdalpnvolist) {
                    // Null entries in the list are skipped without printing anything.
                    if (vesselBatchModel == null) continue;
                    printer.initPrinter();
                    printer.setAlignPosition(0);
                    // The warehouse code is printed bold with a trailing dash, then the name in
                    // normal weight on the same line. Either one may be missing.
                    if (!TextUtils.isEmpty(vesselBatchModel.towarehousecode)) {
                        printer.setFontIsBold(1);
                        printer.printText(vesselBatchModel.towarehousecode + "-");//收货仓库
                        printer.setFontIsBold(0);
                    }
                    if (!TextUtils.isEmpty(vesselBatchModel.towarehousename)) {
                        printer.setFontIsBold(0);
                        printer.printText(vesselBatchModel.towarehousename);
                    }
                    printer.nextLine();
                    printer.initPrinter();
                    // Without a code the barcode is skipped, and the combined code and type line
                    // below is skipped as well.
                    if (!TextUtils.isEmpty(vesselBatchModel.code)) {
                        printer.setAlignPosition(1);
                        printer.printOneDCode(vesselBatchModel.code, 590, 102);//条形码
                        printer.nextLine();
                    }
                    //容器条码 和 容器类型名称
                    if (!TextUtils.isEmpty(vesselBatchModel.code) && !TextUtils.isEmpty(vesselBatchModel.lpntypename)) {
                        printer.initPrinter();
                        // printTwoData returns one string combining code and type name for a line
                        // width of LINE_NORMAL_BYTE_SIZE. An empty result prints nothing.
                        String twoDataStr = printer.printTwoData(vesselBatchModel.code,vesselBatchModel.lpntypename,printer.LINE_NORMAL_BYTE_SIZE);
                        if(!TextUtils.isEmpty(twoDataStr)) {
                            printer.printSingleLineText(twoDataStr);
                        }
                    }
                    printer.initPrinter();
                    printer.nextLine();
                    // The cut comes inside the loop, so each vessel entry becomes its own label.
                    printer.cut();
                }
            }catch (Exception e) {
                UiUtil.showToast("打印失败");
            }
        }
    }
    /**
     * 打印容器条码
     */
    public void printContainerTag(PrinterBaseModel model) {
        if(model != null && model instanceof ContainerTagModel) {
            if (!hasConnectedPrinter(model)) {
                return;
            }
            try {
                ContainerTagModel containerTagModel = (ContainerTagModel) model;
                printer.initPrinter();
                printer.setAlignPosition(0);
                printer.setFontIsBold(1);
                printer.setFontSize(17);
                printer.printSingleLineText(containerTagModel.deliveryHubnNo + "-" + containerTagModel.deliveryHubName);//收货仓库
                printer.nextLine();
                // The two line feeds leave a blank line between the warehouse header and the
                // container type.
                printer.nextLine();
                printer.initPrinter();
                printer.setAlignPosition(2);
                printer.printSingleLineText(containerTagModel.containerType);//容器类型
                // Without an lpnNo the label carries only the header and container type, followed
                // by a line feed and the cut.
                if (!TextUtils.isEmpty(containerTagModel.lpnNo)) {
                    printer.initPrinter();
                    printer.setAlignPosition(1);
                    printer.printOneDCode(containerTagModel.lpnNo, 400, 102);//条形码
                    printer.nextLine();
                    printer.nextLine();
                    printer.initPrinter();
                    printer.setAlignPosition(1);
                    printer.setFontSize(1);
                    // The lpnNo is printed again as text under its barcode.
                    printer.printSingleLineText(containerTagModel.lpnNo);//标题
                    printer.cut();
                } else {
                    printer.initPrinter();
                    printer.nextLine();
                    printer.cut();
                }
            }catch (Exception e) {
                UiUtil.showToast("打印失败");
            }
        }

    }

    /**
     * 打印容器收货标签
     */
    public void printContainerReceiptTag(PrinterBaseModel model) {
        if(model != null && model instanceof ContainerReceiptPrintModel) {
            // A null or empty list returns before the connection check, so no settings page is
            // opened.
            if(((ContainerReceiptPrintModel)model).printcontainerreceiptbodylist == null || ((ContainerReceiptPrintModel)model).printcontainerreceiptbodylist.isEmpty()) {
                return;
            }
            if (!hasConnectedPrinter(model)) {
                return;
            }
            try {
                List<ContainerReceiptTagModel> containerReceiptTagModels = ((ContainerReceiptPrintModel)model).printcontainerreceiptbodylist;
                for (ContainerReceiptTagModel receiptTagModel : containerReceiptTagModels) {
                    printer.initPrinter();
                    printer.setAlignPosition(0);
                    printer.printText("收货日期：" + receiptTagModel.receiptdate);
                    // The cursor jump places the receiver on the same printed line as the date,
                    // starting at position 360.
                    printer.setCusorPosition(360);
                    printer.printText("收货人：" + receiptTagModel.receiptby);
                    printer.nextLine();
                    printer.nextLine();
                    printer.initPrinter();
                    printer.printSingleLineText("品    名：" + receiptTagModel.printname);//品名
                    printer.nextLine();
                    printer.initPrinter();
                    printer.printText("数    量：");
                    // Only the quantity value uses font size 17. The size is set back to 0 before
                    // the next caption so that caption prints at the base size.
                    printer.setFontSize(17);
                    printer.printText(receiptTagModel.num);
                    printer.setFontSize(0);
                    printer.setCusorPosition(360);
                    printer.printText("件  数：");
                    printer.setFontSize(17);
                    printer.printText(receiptTagModel.piecenum);
                    printer.nextLine();
                    printer.nextLine();
                    printer.initPrinter();
                    printer.setAlignPosition(1);
                    printer.printOneDCode(receiptTagModel.code, 400, 102);//条形码
                    printer.nextLine();
                    printer.initPrinter();
                    printer.setAlignPosition(1);
                    printer.printSingleLineText(receiptTagModel.code);//标题
                    printer.nextLine();
                    // One cut per entry gives one label per receipt line.
                    printer.cut();
                }
            }catch (Exception e) {
                UiUtil.showToast("打印失败");
            }
        }

    }

    /**
     * 打印货到付款标签
     */
    public void printCashOnDeliverTag(PrinterBaseModel model) {
        if(model != null && model instanceof ContainerReceiptPrintModel) {
            // This method reads the cash-on-delivery list of the same model type, so a model
            // holding only receipt entries returns here without printing.
            if(((ContainerReceiptPrintModel)model).printcashondeliverybodylist == null || ((ContainerReceiptPrintModel)model).printcashondeliverybodylist.isEmpty()) {
                return;
            }
            if (!hasConnectedPrinter(model)) {
                return;
            }
            try {
                List<CashOnDeliveryTagModel> cashOnDeliveryTagModels = ((ContainerReceiptPrintModel) model).printcashondeliverybodylist;
                for (CashOnDeliveryTagModel deliveryTagModel : cashOnDeliveryTagModels) {
                    printer.initPrinter();
                    printer.setAlignPosition(0);
                    printer.printText("分货日期：" + deliveryTagModel.sortdate);//分货日期
                    printer.setCusorPosition(360);
                    printer.printText("门店号：" + deliveryTagModel.shopcode);//门店号
                    printer.nextLine();
                    printer.nextLine();
                    printer.initPrinter();
                    printer.printText("店    名：");
                    printer.setFontSize(17);
                    printer.printText(deliveryTagModel.shopname);
                    printer.setFontSize(0);
                    printer.setCusorPosition(360);
                    printer.printText("数  量：");
                    printer.setFontSize(17);
                    printer.printText(deliveryTagModel.num);
                    printer.nextLine();
                    printer.nextLine();
                    printer.initPrinter();
                    // The placeholder 无 is written into the model field itself, so the caller's
                    // object is changed too.
                    if (TextUtils.isEmpty(deliveryTagModel.purchasegroup)) deliveryTagModel.purchasegroup = "无";
                    printer.printText("课    组：" + deliveryTagModel.purchasegroup);//课组
                    printer.setCusorPosition(360);
                    printer.printText("整件数：" + deliveryTagModel.wholenum);//整件数
                    printer.nextLine();
                    printer.nextLine();
                    printer.initPrinter();
                    printer.printText("散 件 数：");
                    printer.setFontSize(1);
                    printer.printText(deliveryTagModel.scatterednum);
                    printer.setFontSize(0);
                    printer.setCusorPosition(360);
                    printer.printText("件装数：");//件装数
                    printer.setFontSize(1);
                    printer.printText(deliveryTagModel.packagenum);
                    printer.nextLine();
                    printer.nextLine();
                    printer.initPrinter();
                    printer.printSingleLineText("品    名：" + deliveryTagModel.printname);//品名
                    printer.nextLine();
                    // A null or empty barcode prints as an empty value after its caption rather
                    // than being skipped.
                    String barcode = TextUtils.isEmpty(deliveryTagModel.barcode) ? "" : deliveryTagModel.barcode;
                    printer.printSingleLineText("条    码：" + barcode);//条码
                    printer.nextLine();
                    // The barcode and its text need a code, but the cut below runs either way so
                    // each entry still ends as a separate label.
                    if (!TextUtils.isEmpty(deliveryTagModel.code)) {
                        printer.initPrinter();
                        printer.setAlignPosition(1);
                        printer.printOneDCode(deliveryTagModel.code, 400, 102);//条形码
                        printer.nextLine();
                        printer.initPrinter();
                        printer.setAlignPosition(1);
                        printer.printSingleLineText(deliveryTagModel.code);//标题
                        printer.nextLine();
                    }
                    printer.cut();
                }
            }catch (Exception e) {
                UiUtil.showToast("打印失败");
            }
        }

    }

    /**
     * 打印容器明细
     */
    public void printLpnDetail(PrinterBaseModel model) {
        if(model != null && model instanceof LpnDetailModel) {
            LpnDetailModel lpnDetailModel = (LpnDetailModel) model;
            // A null or empty item list returns before the connection check, so no settings page
            // opens.
            if (lpnDetailModel.getPrintcartondetailbodylist() == null || lpnDetailModel.getPrintcartondetailbodylist().isEmpty())
                return;
            if (!hasConnectedPrinter(lpnDetailModel)) {
                return;
            }
            try {
                //表头
                printer.initPrinter();
                printer.printText("创建时间: " + lpnDetailModel.getCreatedate());
                printer.setCusorPosition(360);
                printer.printText("门店号: ");
                printer.setFontSize(1);
                printer.printText(lpnDetailModel.getShopcode());
                printer.nextLine();
                printer.setFontSize(0);
                printer.printText("店名: ");
                printer.setFontSize(1);
                printer.printText(lpnDetailModel.getShopname());
                printer.nextLine();
                printer.nextLine();
                //容器条码
                printer.setAlignPosition(1);
                printer.printOneDCode(lpnDetailModel.getCode(), 495, 110);
                printer.initPrinter();
                printer.setAlignPosition(1);
                printer.printText(lpnDetailModel.getCode());
                printer.nextLine();
                printer.nextLine();
                //商品明细
                List<LpnSkuInfo> lpnSkuInfoList = lpnDetailModel.getPrintcartondetailbodylist();
                for (int i = 0; i < lpnSkuInfoList.size(); i++) {
                    LpnSkuInfo lpnSkuInfo = lpnSkuInfoList.get(i);
                    printer.initPrinter();
                    printer.setAlignPosition(0);
                    // Items are numbered from 1, so index 0 prints as 1、品名.
                    printer.printText((i + 1) + "、品名： ");
                    printer.setFontSize(1);
                    printer.printText(lpnSkuInfo.getPrintname());
                    printer.nextLine();
                    printer.initPrinter();
                    // Cursor position 24 indents the counts row under the item name.
                    printer.setCusorPosition(24);

                    printer.printText("整件数： ");
                    printer.setFontSize(1);
                    printer.printText(UiUtil.centToYuanDeleteZeroString(lpnSkuInfo.getWholenum()));//整件数
                    // Position 264 puts the pack count on the same row as the whole-case count.
                    printer.setCusorPosition(264);
                    printer.setFontSize(0);
                    printer.printText("件装数：");
                    printer.setFontSize(1);
                    printer.printText(UiUtil.centToYuanDeleteZeroString(lpnSkuInfo.getPackagenum()));//件装数
                    printer.nextLine();
                    printer.nextLine();
                }
                // Only a single cut follows all items, so the whole list prints as one label,
                // unlike the per-entry cuts in the other methods.
                printer.initPrinter();
                printer.nextLine();
                printer.cut();
            }catch (Exception e) {
                UiUtil.showToast("打印失败");
            }
        }

    }
}
