/*
 * Bridges a Flutter method channel to a label printer driven through ZPLPrinterHelper: a call
 * supplies a printer IP plus either a ready command string or a map of label fields, and the
 * plugin opens the printer, sends ZPL data and replies with a boolean. onMethodCall checks the
 * arguments and stores them in fields. connectWifi snapshots those fields and runs the port open
 * and print on a new thread, and answer delivers the reply on the main looper. The activity
 * lifecycle callbacks keep mActivity current because its application context is needed to obtain
 * the helper.
 */
package com.dalvotix.yh_id4s_tag_printer;

import ZPL.ZPLPrinterHelper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Serves two channel methods that each open a WiFi connection to port 9100 on a background thread
 * and answer true or false on the main thread. Each connection keeps the print inputs and the
 * reply target of the call that started it, so a new call does not change one still running.
 */
public class YhId4sTagPrinterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private String printIp; //打印机ip
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;
    /**
     * Overwritten by each accepted printKillFishTag or sendPrintCommand call and read by
     * connectWifi when it starts a connection.
     */
    private MethodChannel.Result result;

    /**
     * Label fields for the kill-fish layout; killFishZplStr writes truncated values back into this
     * same map.
     */
    private Map<String, String> mapContent;
    private ZPLPrinterHelper zplPrinterHelper;

    /**
     * String form of the whole argument object, used only to test that some arguments were sent.
     */
    private String params;
    /**
     * Raw command text; when non-empty, connectWifi sends it as it is instead of building a
     * kill-fish label.
     */
    private String commondContent;
    /**
     * Set and cleared by the activity lifecycle callbacks; when it is null, the
     * getApplicationContext call in onMethodCall throws and the surrounding catch replies false.
     */
    private Activity mActivity;


    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The channel name must equal the one the Dart side uses, or calls never reach this
        // handler.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "yh_id4s_tag_printer");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Both branches reply false at once for missing arguments or an empty printIp; otherwise
        // the reply comes later from the worker thread.
        if (call.method.equals("printKillFishTag")) {
            this.result = result;
            // 清除上次通用打印的指令，避免误走通用打印
            commondContent = null;
            if (call.arguments != null) {
                this.params = call.arguments.toString();
            }
            if (!TextUtils.isEmpty(this.params)) {
                try {
                    // call.argument returns null for a missing key, which TextUtils.isEmpty treats
                    // as empty, so a missing printIp also gives false.
                    printIp = call.argument("printIp");
                    mapContent = call.argument("tagContent");
                    if (!TextUtils.isEmpty(printIp)) {
                        // 建立通信链接
                        zplPrinterHelper = ZPLPrinterHelper.getZPL(mActivity.getApplicationContext());
                        connectWifi();
                    } else {
                        result.success(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.success(false);
                }
            } else {
                result.success(false);
            }

        } else if (call.method.equals("sendPrintCommand")) {
             this.result = result;
            if (call.arguments != null) {
                this.params = call.arguments.toString();
            }
            if (!TextUtils.isEmpty(this.params)) {
                try {
                    printIp = call.argument("printIp");
                    commondContent = call.argument("commandStr");
                    if (!TextUtils.isEmpty(printIp)) {
                        // 建立通信链接
                        zplPrinterHelper = ZPLPrinterHelper.getZPL(mActivity.getApplicationContext());
                        connectWifi();
                    } else {
                        result.success(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.success(false);
                }
            } else {
                result.success(false);
            }
        } else {
            // Any other method name is reported back to Dart as not implemented.
            result.notImplemented();
        }
    }

    /**
     * 建立wifi链接
     */
    private void connectWifi() {
        // Copying the fields into finals fixes this call's inputs for the thread; the helper
        // itself is still read from the field when the thread runs.
        final MethodChannel.Result reply = result;
        final String ip = printIp;
        final String command = commondContent;
        final Map<String, String> content = mapContent;
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // PortOpen counts as successful only when it returns 0; any other value
                    // replies false without printing.
                    int ret = zplPrinterHelper.PortOpen("WiFi," + ip + ",9100");//打印机ip及打印机打开端口号 port
                    if (ret != 0) {
                        answer(reply, false);
                    } else {
                        if (!TextUtils.isEmpty(command)) {
                            // 如果是通用接口
                            printCommonTag(reply, command);
                        } else {
                            // 如果是杀鱼码相关的打印接口 对应的打印内容都是一致的
                            printKillFishTag(reply, content);
                        }
                    }

                } catch (Exception e) {
                    // An exception from opening or printing becomes a false reply instead of
                    // leaving the Dart call unanswered.
                    answer(reply, false);
                }
            }
        }.start();
    }

    /**
     * Flutter requires Result methods to be called on the platform (main) thread, so the reply is
     * posted to the main looper from the worker thread.
     */
    private void answer(final MethodChannel.Result reply, final boolean ok) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reply.success(ok);
            }
        });
    }

    /**
     * 打印通用的标签
     */
    private void printCommonTag(MethodChannel.Result reply, String commondContent) {
        if (commondContent != null) {
            try {
                int ret = zplPrinterHelper.printData(commondContent);
                // A printData result of 0 or above counts as success; a negative value counts as
                // failure.
                if (ret >= 0) {
                    // 打印成功
                    answer(reply, true);
                } else {
                    answer(reply, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                answer(reply, false);
            }
        } else {
            answer(reply, false);
        }
    }

    /**
     * 打印条码
     */
    private void printKillFishTag(MethodChannel.Result reply, Map<String, String> mapContent) {
        if (mapContent != null) {
            try {
                // The label text is rebuilt from the map on every call, and the same non-negative
                // rule decides the reply.
                int ret = zplPrinterHelper.printData(killFishZplStr(mapContent));
                if (ret >= 0) {
                    // 打印成功
                    answer(reply, true);
                } else {
                    answer(reply, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                answer(reply, false);
            }
        } else {
            answer(reply, false);
        }
    }

    /**
     * 杀鱼码标签
     */
    private String killFishZplStr(Map<String, String> mapContent) {
        /** goodsCode： 物料编号 6位以内
         * goodsDesc： 商品描述 18位以内
         * goodsCount： 物料件数 33位以内
         * goodsSpecCount： 每件多少或者 重量
         * goodsRemark： 商品的备注
         * goodsBarcode： 条形码
         * tagCount： 生成标签的数量
         * */
        if (!TextUtils.isEmpty(mapContent.get("goodsCode")) && mapContent.get("goodsCode").length() > 6) {
            // Fields are cut to fixed lengths (code 6, description 18, count 33, remark 27) and
            // written back into the caller's map; for example, a 10-character code keeps its first
            // 6 characters.
            mapContent.put("goodsCode", mapContent.get("goodsCode").substring(0, 6));
        }
        if (!TextUtils.isEmpty(mapContent.get("goodsDesc")) && mapContent.get("goodsDesc").length() > 18) {
            mapContent.put("goodsDesc", mapContent.get("goodsDesc").substring(0, 18));
        }
        if (!TextUtils.isEmpty(mapContent.get("goodsCount")) && mapContent.get("goodsCount").length() > 33) {
            mapContent.put("goodsCount", mapContent.get("goodsCount").substring(0, 33));
        }
        if (!TextUtils.isEmpty(mapContent.get("goodsRemark")) && mapContent.get("goodsRemark").length() > 27) {
            mapContent.put("goodsRemark", mapContent.get("goodsRemark").substring(0, 27));
        }
        StringBuilder sp = new StringBuilder();
        // ^XA opens the label and ^LH0,0 puts the origin at the top left; each field is ^FO x,y, a
        // font, ^FD data and ^FS. The code and the description are each drawn twice, the second
        // copy one dot to the right, which thickens the strokes. ^FB310,2 wraps the description
        // into a block 310 dots wide with up to two lines.
        sp.append("^XA^CI26^LH0,0\n" +
                "^FO100,5^A@N,40,40,E:SIMSUN.TTF^FD" + mapContent.get("goodsCode") + "^FS\n" +
                "^FO101,5^A@N,40,40,E:SIMSUN.TTF^FD" + mapContent.get("goodsCode") + "^FS\n" +
                "^FB310,2,0,L,0^FO0,52^A@N,30,30,E:SIMSUN.TTF^FD" + mapContent.get("goodsDesc") + "^FS\n" +
                "^FB310,2,0,L,0^FO1,52^A@N,30,30,E:SIMSUN.TTF^FD" + mapContent.get("goodsDesc") + "^FS\n");

        // A count of at most 16 characters gets a two-line block in 26-dot type at y 125; a longer
        // or empty count gets a three-line block in 21-dot type at y 120, as a 20-character count
        // would.
        if (!TextUtils.isEmpty(mapContent.get("goodsCount")) && mapContent.get("goodsCount").length() <= 16) {
            sp.append("^FB240,2,0,L,0^FO0,125^A@N,26,26,E:SIMSUN.TTF^FD" + mapContent.get("goodsCount") + "^FS\n");
        } else {
            sp.append("^FB240,3,0,L,0^FO0,120^A@N,21,21,E:SIMSUN.TTF^FD" + mapContent.get("goodsCount") + "^FS\n");
        }

        // The multiplier prints as "*n" at x 250 and is capped at *99, so "150" prints "*99"; a
        // value that is not an integer, such as "2.5", throws NumberFormatException and the field
        // is left off.
        if (!TextUtils.isEmpty(mapContent.get("goodsSpecCount")) && mapContent.get("goodsSpecCount").length() > 0) {
            String goodsSpecCount = mapContent.get("goodsSpecCount");
            try {
                if (Integer.parseInt(goodsSpecCount) > 99) {
                    sp.append("^FO250,125^A@N,33,33,E:SIMSUN.TTF^FD*99^FS\n");
                } else {
                    sp.append("^FO250,125^A@N,33,33,E:SIMSUN.TTF^FD*" + mapContent.get("goodsSpecCount") + "^FS\n");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // When the count is over 15 characters the remark starts lower, at y 195, in 28-dot type.
        // A 16-character count therefore uses the two-line count block together with this lower
        // remark.
        if (!TextUtils.isEmpty(mapContent.get("goodsCount")) && mapContent.get("goodsCount").length() > 15) {
            sp.append("^FB310,3,0,L,0^FO0,195^A@N,28,28,E:SIMSUN.TTF^FD" + mapContent.get("goodsRemark") + "^FS\n");
        } else {
            sp.append("^FB310,3,0,L,0^FO0,190^A@N,30,30,E:SIMSUN.TTF^FD" + mapContent.get("goodsRemark") + "^FS\n");
        }

        if (!TextUtils.isEmpty(mapContent.get("goodsCount")) && mapContent.get("goodsCount").length() > 15) {
            // Second copy of the remark, one dot to the right, placed by the same count-length
            // rule.
            sp.append("^FB310,3,0,L,0^FO1,195^A@N,28,28,E:SIMSUN.TTF^FD" + mapContent.get("goodsRemark") + "^FS\n");
        } else {
            sp.append("^FB310,3,0,L,0^FO1,190^A@N,30,30,E:SIMSUN.TTF^FD" + mapContent.get("goodsRemark") + "^FS\n");
        }
        // Barcodes longer than 13 characters use Code 128 (^BC) with 1-dot bars starting at y 30;
        // shorter ones use EAN-13 (^BE) with 2-dot bars at y 65. ^FWB rotates the field, 70 is the
        // bar height and Y prints the readable text line.
        if (!TextUtils.isEmpty(mapContent.get("goodsBarcode")) && mapContent.get("goodsBarcode").length() > 13) {
            sp.append("^FWB\n^FO321,30\n^BY1,3.0,150\n^BC,70,Y\n^FD" + mapContent.get("goodsBarcode") + "^FS\n");
        } else {
            sp.append("^FWB\n^FO321,65\n^BY2,3.0,150\n^BE,70,Y\n^FD" + mapContent.get("goodsBarcode") + "^FS\n");
        }
        // ^PQ sets how many copies of the label print, taken from tagCount; ^XZ then closes the
        // label.
        sp.append("^PQ" + mapContent.get("tagCount") + "\n");
        sp.append("^XZ\n");
        return sp.toString();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Removing the handler stops the engine from routing further channel calls to this
        // instance.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // The activity is needed only for its application context when a print call arrives.
        mActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Cleared during a configuration change and set again by
        // onReattachedToActivityForConfigChanges.
        mActivity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        mActivity = null;
    }
}
