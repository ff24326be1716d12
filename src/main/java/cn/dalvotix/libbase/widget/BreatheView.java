/*
 * Draws a solid circle with a translucent ring behind it whose radius and fade follow mFraction.
 * onStart runs a repeating 0-to-1 animator that updates mFraction and redraws. onStop, which is
 * also called on detach, cancels the animator and leaves the plain circle.
 */
package cn.dalvotix.libbase.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.dalvotix.libbase.R;

/**
 * 呼吸按钮: a filled circle with a ring that keeps growing out of it and fading, between onStart
 * and onStop.
 */
public class BreatheView extends View {

    /**
     * One grow-and-fade cycle in milliseconds; the animator repeats it without end.
     */
    private static final long BREATHE_DURATION = 1500L;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBreathePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * 0 to 1: how far the ring has grown out of the inner circle.
     */
    private float mFraction = 0f;

    public BreatheView(Context context) {
        this(context, null);
    }

    public BreatheView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreatheView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paints share the primary color; the ring differs only in the alpha set on each
        // draw.
        int color = ContextCompat.getColor(context, R.color.primary);
        mCirclePaint.setColor(color);
        mBreathePaint.setColor(color);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so the fully grown ring still fits the view.
        float maxRadius = Math.min(cx, cy);
        // The inner circle takes 2/3 of the radius; the ring grows over the outer third.
        float innerRadius = maxRadius * 2 / 3;
        // Alpha is 0x80 at fraction 0, 0x40 at 0.5 and clear at 1. In a 90 px square, maxRadius is
        // 45 and innerRadius is 30, so at 0.5 the ring's radius is 37.5.
        mBreathePaint.setAlpha((int) (0x80 * (1 - mFraction)));
        canvas.drawCircle(cx, cy, innerRadius + (maxRadius - innerRadius) * mFraction, mBreathePaint);
        // Drawn after the ring so the solid circle covers the ring's middle.
        canvas.drawCircle(cx, cy, innerRadius, mCirclePaint);
    }

    /**
     * 开始呼吸动画
     */
    public void onStart() {
        // A running animator is kept, so repeated onStart calls do not stack animators.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(BREATHE_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * 停止呼吸动画
     */
    public void onStop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // At fraction 0 the ring's radius equals innerRadius, so the inner circle hides it.
        mFraction = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animator when the view leaves its window.
        onStop();
        super.onDetachedFromWindow();
    }
}
