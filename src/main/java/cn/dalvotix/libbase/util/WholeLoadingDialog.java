/*
 * Shows a bare progress spinner over a transparent window. Back presses and outside touches cannot
 * close it, so only a dismiss call from code does.
 */
package cn.dalvotix.libbase.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * 全屏加载框.
 */
public class WholeLoadingDialog extends Dialog {

    public WholeLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
