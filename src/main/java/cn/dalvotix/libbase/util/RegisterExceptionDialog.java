/*
 * Builds a rounded white dialog entirely in code: a title, one numeric field and two half-width
 * buttons, with no layout resource. The constructor creates every view and wires the buttons.
 * setIsStandard narrows the field to whole numbers, and setDateBackListener installs the receiver;
 * both can be called after construction. Confirm hides the keyboard, dismisses the dialog, then
 * passes the trimmed text to the listener, while cancel only dismisses. The text is not checked,
 * so an empty string or a lone dot can reach the listener.
 */
package cn.dalvotix.libbase.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.dalvotix.libbase.R;

/**
 * 异常登记: asks for a quantity and hands the typed text to the listener on confirm. Standard
 * goods take whole numbers only, other goods decimals too.
 */
public class RegisterExceptionDialog extends Dialog {

    /**
     * Kept as a field because confirm reads its text and setIsStandard changes its input type
     * after construction.
     */
    private final EditText mInput;
    /**
     * May stay null, in which case confirm just closes the dialog.
     */
    private DateBackListener mListener;

    public RegisterExceptionDialog(@NonNull Context context) {
        super(context);
        // Must run before setContentView, which happens at the end of the constructor, or the
        // feature request is refused.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One 16dp value in pixels is reused for title padding and input margins, for example 32
        // px at density 2.
        int padding = UiUtil.dip2px(context, 16f);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(UiUtil.dip2px(context, 4f));
        root.setBackground(background);

        TextView title = new TextView(context);
        title.setText("异常登记");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(ContextCompat.getColor(context, R.color.black));
        title.setPadding(padding, padding, padding, 0);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mInput = new EditText(context);
        mInput.setHint("请输入异常数量");
        mInput.setSingleLine(true);
        // Decimals are allowed by default, as for non-standard goods, until setIsStandard(true) is
        // called.
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(padding, padding, padding, padding);
        root.addView(mInput, inputParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = UiUtil.dip2px(context, 48f);
        TextView cancel = buildButton(context, android.R.string.cancel, R.color.assist_app_color);
        TextView confirm = buildButton(context, R.string.confirm, R.color.primary);
        // Zero width with weight 1 each splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, buttonHeight, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, buttonHeight, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismiss, while the field is still attached and has
                // a window token.
                UiUtil.closeKeyBroad(mInput);
                dismiss();
                if (mListener != null) {
                    // Trimmed, so surrounding spaces never reach the listener, but the text may
                    // still be empty.
                    mListener.onConfirmClick(mInput.getText().toString().trim());
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves the rounded white drawable on root as the
            // only visible frame.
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

    /**
     * @param isStandard 标品: only whole numbers can be typed
     */
    public void setIsStandard(boolean isStandard) {
        // Replaces the input type wholesale, so false restores the constructor's decimal type.
        mInput.setInputType(isStandard ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public RegisterExceptionDialog setDateBackListener(DateBackListener listener) {
        mListener = listener;
        return this;
    }

    public interface DateBackListener {
        void onConfirmClick(String inputText);
    }
}
