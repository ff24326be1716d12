/*
 * Holds one status step: resource ids for the icon and label, colours for the label and the
 * incoming line, plus the bitmap and string that StatusBarView.addStatus fills in from those ids.
 */
package cn.dalvotix.libbase.widget;

import android.graphics.Bitmap;

public class StatusSet {
    public int icon;
    public int txt;
    public Bitmap bmp;
    public String string;
    public int color;
    public int lineColor;

    public StatusSet() {
        super();
    }

    public StatusSet(int icon, int txt, int color, int lineColor) {
        super();
        this.icon = icon;
        this.txt = txt;
        this.color = color;
        this.lineColor = lineColor;
    }

}
