/*
 * A full-width popup with a bar of cancel and confirm buttons above a DatePicker. Cancel only
 * dismisses. Confirm dismisses and then passes the picker's year, month and day to the listener
 * given to the constructor, which may be null. The popup is focusable and accepts outside touches,
 * so it takes input while shown.
 */
package cn.dalvotix.libbase.widget.birthdate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dalvotix.libbase.R;
import cn.dalvotix.libbase.util.UiUtil;

/**
 * 日期选择弹窗: a date picker with cancel and confirm. Confirm reports the picked date, with a
 * 1-based month, and closes the window.
 */
public class BirthdatePopupWindow extends PopupWindow {

    public BirthdatePopupWindow(Context context, final IBirthdateListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = buildButton(context, android.R.string.cancel, R.color.assist_app_color);
        TextView confirm = buildButton(context, R.string.confirm, R.color.primary);
        int barHeight = UiUtil.dip2px(context, 48f);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        // An empty view with weight 1 takes the remaining width, pushing cancel to the left edge
        // and confirm to the right.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, barHeight, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Final so the confirm listener can read the date that is picked at tap time, not at build
        // time.
        final DatePicker datePicker = new DatePicker(context);
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reporting, so the window is already closing when the listener
                // runs. With March picked, getMonth() is 2 and the listener receives 3.
                dismiss();
                if (listener != null) {
                    // DatePicker months are 0-based.
                    listener.select(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the picker get input while shown. With outside touches allowed and a
        // background drawable set, a touch outside closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent, so the root's own white background is what shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private TextView buildButton(Context context, int textRes, int colorRes) {
        TextView button = new TextView(context);
        // Only horizontal padding is set; the bar's fixed height gives the vertical size and the
        // gravity centres the text.
        int padding = UiUtil.dip2px(context, 16f);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setText(textRes);
        button.setTextColor(ContextCompat.getColor(context, colorRes));
        return button;
    }
}
