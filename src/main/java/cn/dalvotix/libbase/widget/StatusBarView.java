/*
 * Draws a horizontal row of status steps, each an icon with a label below, joined by lines between
 * neighbours. addStatus decodes the icon and resolves the label string when a step is added,
 * appending in order. onDraw spaces the icon centres so the first label starts at the left edge
 * and the last label ends at the right edge. It draws every line and label first and every icon
 * second, so icons cover line ends. removeAll and addStatus do not call invalidate, so the caller
 * must request a redraw.
 */
package cn.dalvotix.libbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.dalvotix.libbase.util.UiUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class StatusBarView extends View {
    private Context mContext;

    private Paint mBmpPaint;
    private Paint mTxtPaint;
    private Paint mLinePaint;
    private ArrayList<StatusSet> mStatusList = new ArrayList<StatusSet>();

    /**
     * Static, so each instance's init overwrites them for all instances.
     */
    private static int ICON_SIZE_PX;
    private static int FONT_SIZE_PX;
    private static int FONT_PADDING_TOP;
    private static int LINE_WEIGHT_PX;
    private static int LINE_PADDING_PX;

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mContext = context;

        // Icon row height and slot width, label size, gap below the icon row, inset of each line
        // from the icons, and line stroke width.
        ICON_SIZE_PX = UiUtil.dip2px(context, 40.0f);
        FONT_SIZE_PX = UiUtil.sp2px(context, 16.0f);
        FONT_PADDING_TOP = UiUtil.dip2px(context, 17.0f);
        LINE_PADDING_PX = UiUtil.dip2px(context, 10.0f);
        LINE_WEIGHT_PX = UiUtil.dip2px(context, 2.0f);

        mBmpPaint = new Paint();
        mBmpPaint.setAntiAlias(true);

        mLinePaint = new Paint();

        mTxtPaint = new Paint();
        mTxtPaint.setTextSize(FONT_SIZE_PX);
        mTxtPaint.setAntiAlias(true);

        invalidate();
    }

    public void removeAll() {
        mStatusList.clear();
    }

    /**
     * Uses one colour for both the label and the line leading into this step.
     */
    public StatusBarView addStatus(int icon, int txt, int color) {
        StatusSet set = new StatusSet(icon, txt, color, color);
        return addStatus(set);
    }

    public StatusBarView addStatus(int icon, int txt, int color, int lineColor) {
        StatusSet set = new StatusSet(icon, txt, color, lineColor);
        return addStatus(set);
    }

    /**
     * Icon and text are resource ids turned into a bitmap and string here; returns this for
     * chaining.
     */
    public StatusBarView addStatus(StatusSet set) {
        set.bmp = BitmapFactory.decodeResource(mContext.getResources(), set.icon);
        set.string = mContext.getString(set.txt);
        mStatusList.add(set);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mStatusList.size();
        if (count <= 0) {
            return;
        }

        int w = getWidth();
        canvas.drawColor(Color.TRANSPARENT);

        // l is half the first label's width minus half an icon, so the first centre is at l +
        // ICON/2 = label/2 and the label's left edge lands at x = 0; r does the same for the last
        // label at the right edge.
        int l = (int) (mTxtPaint.measureText(mStatusList.get(0).string) + 0.5f);
        l >>= 1;
        l -= ICON_SIZE_PX >> 1;

        int r = (int) (mTxtPaint.measureText(mStatusList.get(count - 1).string) + 0.5f);
        r >>= 1;
        r -= ICON_SIZE_PX >> 1;

        // Example: w=1000, ICON=100, first label 200 wide (l=50), last 160 wide (r=30), 3 steps:
        // padding = (1000-50-30-300)/2 = 310, centres 100, 510 and 920, and the last label ends at
        // 1000.
        int padding = (count <= 1) ? (0) : ((w - l - r - ICON_SIZE_PX * count) / (count - 1));

        int i = 0;
        Iterator<StatusSet> statusIterator = mStatusList.iterator();
        while (statusIterator.hasNext()) {
            // Icon i is centred at l plus i slots of icon width plus padding, plus half an icon.
            int cx = l + (ICON_SIZE_PX + padding) * i + (ICON_SIZE_PX >> 1);
            StatusSet status = statusIterator.next();

            // draw left line
            if (i > 0) {
                // The line runs from the previous icon's right edge to this icon's left edge,
                // inset by LINE_PADDING_PX at both ends, at mid-icon height. A gradient of two
                // equal colours draws it in solid lineColor.
                int lFrom = cx - (ICON_SIZE_PX >> 1) - padding + LINE_PADDING_PX;
                int lTo = cx - (ICON_SIZE_PX >> 1) - LINE_PADDING_PX;
                Shader shader = new LinearGradient(lFrom, 0, lTo, 0, new int[]{status.lineColor, status.lineColor}, null, Shader.TileMode.CLAMP);
                mLinePaint.setShader(shader);
                mLinePaint.setStrokeWidth(LINE_WEIGHT_PX);
                canvas.drawLine(lFrom, ICON_SIZE_PX >> 1, lTo, ICON_SIZE_PX >> 1, mLinePaint);
            }

            // draw string
            mTxtPaint.setColor(status.color);
            int textWidth = (int) (mTxtPaint.measureText(status.string) + 0.5f);
            // Centres the label under its icon, with the baseline at icon height plus the gap plus
            // half the font size.
            canvas.drawText(status.string, cx - (textWidth >> 1), ICON_SIZE_PX + FONT_PADDING_TOP + (FONT_SIZE_PX >> 1), mTxtPaint);

            // for next icon
            i++;
        }

        // 为防止线遮住图标，先画完所有的线后，再绘制所有的图标
        i = 0;
        Iterator<StatusSet> iconIterator = mStatusList.iterator();
        while (iconIterator.hasNext()) {
            // Same centre formula as in the first pass; the two must stay equal or icons and
            // labels drift apart.
            int cx = l + (ICON_SIZE_PX + padding) * i + (ICON_SIZE_PX >> 1);
            StatusSet status = iconIterator.next();

            // draw bmp
            canvas.drawBitmap(status.bmp, getBitmapRect(status.bmp), getBitmapTargetRect(status.bmp, cx), mBmpPaint);

            // for next icon
            i++;
        }
    }

    private Rect getBitmapRect(Bitmap bmp) {
        Rect r = new Rect();
        r.left = 0;
        r.top = 0;
        r.right = bmp.getWidth();
        r.bottom = bmp.getHeight();
        return r;
    }

    /**
     * Centres the bitmap on cx and vertically inside the icon row, at its own pixel size; the
     * source and target rects are equally sized, so there is no scaling.
     */
    private Rect getBitmapTargetRect(Bitmap bmp, int cx) {
        Rect r = new Rect();
        r.left = cx - (bmp.getWidth() >> 1);
        r.top = (ICON_SIZE_PX - bmp.getHeight()) >> 1;
        r.right = r.left + bmp.getWidth();
        r.bottom = r.top + bmp.getHeight();
        return r;
    }

}
