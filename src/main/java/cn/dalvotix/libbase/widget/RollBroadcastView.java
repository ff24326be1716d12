/*
 * A custom View whose three constructors chain into the three-argument form; it adds no drawing or
 * behaviour beyond View.
 */
package cn.dalvotix.libbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RollBroadcastView extends View {

    public RollBroadcastView(Context context) {
        this(context,null);
    }

    public RollBroadcastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollBroadcastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
