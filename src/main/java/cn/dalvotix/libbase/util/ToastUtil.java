/*
 * Shows short text messages in a centred toast built from a custom layout, reusing one Toast and
 * its text view across calls instead of making a new toast each time. showingToast and tvToastText
 * are created together on first use and then shared, so later calls only swap the text and
 * duration before showing again. Empty text cancels whatever toast is current and shows nothing.
 */
package cn.dalvotix.libbase.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvotix.libbase.R;
import cn.dalvotix.libbase.YHWMSApplication;

/**
 * 提示工具类
 */
public class ToastUtil {

    /**
     * Once set it is never cleared, and it is only set together with tvToastText, so a non-null
     * toast means the text view is also set.
     */
    private static Toast showingToast = null;
    private static TextView tvToastText;

    public static void showToast(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            if (showingToast != null) {
                showingToast.cancel();
            }
            return;
        }
        // Texts longer than 15 characters stay up longer: a 16-character message gets LENGTH_LONG
        // and a 15-character one gets LENGTH_SHORT.
        final int duration = (text.length() > 15 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (showingToast != null) {
            tvToastText.setText(text);
            showingToast.setDuration(duration);
        } else {
            // First call only: inflate the layout with the application context and keep its text
            // view for later calls.
            LayoutInflater inflate = (LayoutInflater) YHWMSApplication.getInstance()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.wms_view_custom_toast_layout, null);
            tvToastText = v.findViewById(R.id.toast_text);
            tvToastText.setText(text);
            showingToast = new Toast(YHWMSApplication.getInstance());
            showingToast.setView(v);
            showingToast.setDuration(duration);
        }
        // When UiUtil reports a window width of 720 or more, the text is set once more before
        // showing.
        if (null != showingToast && UiUtil.getWindowWidth(YHWMSApplication.getInstance()) >= 720) {
            tvToastText.setText(text);
        }
        showingToast.setGravity(Gravity.CENTER, 0, 0);
        showingToast.show();
    }

    public static void showLongToast(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            if (showingToast != null) {
                showingToast.cancel();
            }
            return;
        }
        // Same flow as showToast, except that the duration is always LENGTH_LONG whatever the text
        // length.
        final int duration = Toast.LENGTH_LONG;
        if (showingToast != null) {
            tvToastText.setText(text);
            showingToast.setDuration(duration);
        } else {
            LayoutInflater inflate = (LayoutInflater) YHWMSApplication.getInstance()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.wms_view_custom_toast_layout, null);
            tvToastText = v.findViewById(R.id.toast_text);
            tvToastText.setText(text);
            showingToast = new Toast(YHWMSApplication.getInstance());
            showingToast.setView(v);
            showingToast.setDuration(duration);
        }
        if (null != showingToast && UiUtil.getWindowWidth(YHWMSApplication.getInstance()) >= 720) {
            tvToastText.setText(text);
        }
        showingToast.setGravity(Gravity.CENTER, 0, 0);
        showingToast.show();
    }

    public static void showToast(int textId) {
        // An id of 0 is treated as no text and goes down the cancel path.
        if (textId == 0) {
            showToast(null);
        } else {
            showToast(YHWMSApplication.getInstance().getText(textId));
        }
    }
}
