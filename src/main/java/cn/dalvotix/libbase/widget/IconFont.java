package cn.dalvotix.libbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 字体图标: a TextView whose text is an icon glyph from the icon string resources.
 */
public class IconFont extends AppCompatTextView {

    public IconFont(Context context) {
        super(context);
    }

    public IconFont(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFont(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
