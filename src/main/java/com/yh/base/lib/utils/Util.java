/*
 * Static helpers for unit conversion, package metadata, the soft keyboard, APK install, the
 * clipboard and view visibility. The conversion and package-info helpers read the Application held
 * by UtilsConfig, so UtilsConfig.setContext, or the deprecated init, must run first. The other
 * helpers work only on the Context, View or Activity passed in.
 */
package com.yh.base.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.yh.base.lib.UtilsConfig;

import java.io.File;

public class Util {

    /**
     * 失效
     */
    @Deprecated
    public static void init(Application application) {
        // Only forwards to UtilsConfig.setContext; the Application is stored there.
        UtilsConfig.setContext(application);
    }

    /**
     * 失效
     */
    @Deprecated
    public static Application getApplication() {
        return UtilsConfig.getContext();
    }

    /**
     * dp转px
     *
     * @param dipValue dp
     * @return px
     */
    public static float dp2pxf(float dipValue) {
        // density is pixels per dp, and the added 0.5 makes the later int cast round to nearest:
        // 10.5dp at density 1.5 gives 15.75 + 0.5 = 16.25, so dp2px returns 16. The float result
        // keeps the 0.5 offset.
        final float scale = UtilsConfig.getContext().getResources().getDisplayMetrics().density;
        return (dipValue * scale + 0.5f);
    }

    /**
     * px转 dp
     *
     * @param pxValue px
     * @return dp
     */
    public static float px2dpf(float pxValue) {
        final float scale = UtilsConfig.getContext().getResources().getDisplayMetrics().density;
        // Divides by density with the same 0.5 offset: 25px at density 2 gives 12.5 + 0.5 = 13.0,
        // so px2dp returns 13.
        return (pxValue / scale + 0.5f);
    }

    /**
     * dp转px
     *
     * @param dipValue dp
     * @return px
     */
    public static int dp2px(float dipValue) {
        // The cast truncates toward zero, which together with the 0.5 from dp2pxf rounds
        // non-negative values to nearest.
        return (int) dp2pxf(dipValue);
    }

    /**
     * px转 dp
     *
     * @param pxValue px
     * @return dp
     */
    public static int px2dp(float pxValue) {
        return (int) px2dpf(pxValue);
    }


    /**
     * 获取版本名称
     *
     * @return 版本名称
     */
    public static String getVersionName() {
        // Any failure, including UtilsConfig having no context, returns an empty string.
        try {
            return UtilsConfig.getContext().getPackageManager()
                    .getPackageInfo(UtilsConfig.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取应用名字
     */
    public static String getAppName() {
        // Only NameNotFoundException is caught, and then null is returned; the
        // IllegalArgumentException from UtilsConfig without a context propagates to the caller.
        try {
            PackageManager packageManager = UtilsConfig.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(UtilsConfig.getContext().getPackageName(), 0);
            return String.valueOf(packageManager.getApplicationLabel(packageInfo.applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public static int getVersionCode() {
        // Returns 0 on any failure, including a missing context.
        try {
            return UtilsConfig.getContext().getPackageManager()
                    .getPackageInfo(UtilsConfig.getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 打开软键盘！
     *
     * @param mContext 上下文
     */
    public static void openKeyboard(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * 关闭软键盘！
     *
     * @param mContext 上下文
     */
    public static void closeKeyboard(View mEditText, Context mContext) {
        // A null view or context makes this a no-op.
        if (mEditText == null || mContext == null) {
            return;
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘
     */
    public static boolean closeKeyboard(Activity activity) {
        // Returns true only if the input method reports that the keyboard was hidden; a null
        // activity, an inactive input method, no focused view or an exception each give false.
        if (null != activity) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                if (activity.getCurrentFocus() == null) {
                    return false;
                } else {
                    try {
                        return imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * 安装apk
     *
     * @param context  上下文
     * @param fileName 文件路径
     */
    public static void installApk(Context context, String fileName) {
        // Uses the authority package name + ".fileProvider", which must match a FileProvider
        // declared in the manifest, or getUriForFile throws.
        installApk(context, fileName, context.getPackageName() + ".fileProvider");
    }

    /**
     * 安装apk
     *
     * @param context     上下文
     * @param fileName    文件路径
     * @param packageName FileProvider 的 authority
     */
    public static void installApk(Context context, String fileName, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(fileName);
        // NEW_TASK lets a context that is not an Activity start the installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(context, packageName, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 复制文本
     *
     * @param context  上下文
     * @param copyText 文本
     */
    public static void copy(Context context, String copyText) {
        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is stored under the fixed label "Label", and setPrimaryClip replaces whatever
        // the clipboard held.
        ClipData mClipData = ClipData.newPlainText("Label", copyText);
        //将ClipData内容放到系统剪贴板里。
        mClipboardManager.setPrimaryClip(mClipData);
    }

    /**
     * 粘贴文本
     *
     * @param context 上下文
     */
    public static ClipData paste(Context context) {
        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when the clipboard holds no clip; the text is read from the returned clip's
        // items.
        return mClipboardManager.getPrimaryClip();
    }


    /**
     * 显示隐藏view
     *
     * @param itemView   view
     * @param isVisible  是否显示
     * @param paramsBean 默认属性
     */
    public static void setVisibility(final View itemView, boolean isVisible, ViewGroup.LayoutParams paramsBean) {
        // Given params are applied unchanged, and only the visibility follows isVisible.
        if (paramsBean != null) {
            itemView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            itemView.setLayoutParams(paramsBean);
            return;
        }
        // Without paramsBean the view's own params are changed in place, or new MATCH_PARENT by
        // WRAP_CONTENT params are made if it has none.
        ViewGroup.LayoutParams param = itemView.getLayoutParams();
        if (param == null) {
            param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Showing resets the size to MATCH_PARENT width and WRAP_CONTENT height, so any fixed size
        // set earlier is lost; hiding sets both to 0 as well as GONE.
        if (isVisible) {
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            param.width = 0;
            param.height = 0;
            itemView.setVisibility(View.GONE);
        }
        itemView.setLayoutParams(param);
    }


}
