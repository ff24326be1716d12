/*
 * Builds a confirm dialog entirely in code: a white panel with rounded corners holding a centred
 * message, a one-pixel rule, and a row of two equal-width buttons split by a one-pixel divider.
 * The constructor creates the views and keeps the message and both buttons in fields, so the
 * setters only change their text or click listeners afterwards. A width stored by setWidth is not
 * applied until show(), which runs the normal show and then resizes the window.
 */
package cn.dalvotix.libbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dalvotix.libbase.R;
import cn.dalvotix.libbase.util.UiUtil;

/**
 * 提示对话框: a message over a cancel button and a confirm button. The buttons only call their
 * listeners; closing the dialog is up to the listener.
 */
public class YHDialog extends Dialog {

    private final TextView mMessage;
    private final TextView mCancel;
    private final TextView mConfirm;
    /**
     * Dialog width in dp; 0 keeps the default width.
     */
    private float mWidthDp = 0f;

    public YHDialog(Context context) {
        super(context);
        // Must run before setContentView below, because the platform rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = UiUtil.dip2px(context, 16f);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(UiUtil.dip2px(context, 4f));
        root.setBackground(background);

        mMessage = new TextView(context);
        // The message gets the plain padding on the sides and one and a half times it above and
        // below. The maths is integer, so a padding of 45 px gives 67 px top and bottom.
        mMessage.setPadding(padding, padding * 3 / 2, padding, padding * 3 / 2);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mMessage.setTextColor(ContextCompat.getColor(context, R.color.black));
        root.addView(mMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(ContextCompat.getColor(context, R.color.black_a26));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // These are the default button texts; setCancel and setConfirm replace them.
        mCancel = buildButton(context, android.R.string.cancel, R.color.assist_app_color);
        mConfirm = buildButton(context, R.string.confirm, R.color.primary);
        int buttonHeight = UiUtil.dip2px(context, 48f);
        // Width 0 with weight 1 on both buttons splits the space left after the 1 px divider
        // equally between them.
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, buttonHeight, 1f));
        View divider = new View(context);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.black_a26));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, buttonHeight, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A fully transparent window background means only the root's rounded white drawable
            // is visible, not the window's default frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private TextView buildButton(Context context, int textRes, int colorRes) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setText(textRes);
        button.setTextColor(ContextCompat.getColor(context, colorRes));
        return button;
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setConfirm(String text) {
        mConfirm.setText(text);
    }

    public void setCancel(String text) {
        mCancel.setText(text);
    }

    public void setOnComfirmClick(View.OnClickListener listener) {
        mConfirm.setOnClickListener(listener);
    }

    public void setOnCancelClick(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
    }

    /**
     * Wraps the Dialog setting: when true, a touch outside the panel cancels the dialog.
     */
    public void setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * @param widthDp dialog width in dp, applied when the dialog shows
     */
    public void setWidth(float widthDp) {
        // Only stored here. A dialog that is already showing keeps its width until show() is
        // called again.
        mWidthDp = widthDp;
    }

    @Override
    public void show() {
        // The attributes are changed after the window is shown, so each show() reapplies the
        // stored width. A value of 0 or less leaves the window width as it is.
        super.show();
        Window window = getWindow();
        if (window != null && mWidthDp > 0) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = UiUtil.dip2px(getContext(), mWidthDp);
            window.setAttributes(lp);
        }
    }
}
