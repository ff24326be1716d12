/*
 * Translates ImageLoaderView XML attributes into a Fresco GenericDraweeHierarchyBuilder.
 * inflateBuilder creates a fresh builder from the context's resources and passes it to
 * updateBuilder. updateBuilder walks the attributes present in the TypedArray and applies most of
 * them to the builder at once. It holds the progress-bar rotation interval and the per-corner
 * rounding values in locals and applies them after the loop. Private helpers resolve drawable
 * references, decode scale-type integers, and create the builder's RoundingParams on first use so
 * that every rounding attribute edits the same instance.
 */
package cn.dalvotix.libbase.widget.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.dalvotix.libbase.R;

import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.generic.RoundingParams;

import io.reactivex.annotations.Nullable;

public class ImageDraweeHierarchy extends GenericDraweeHierarchyInflater {


    /**
     * With null attrs nothing is read, and the builder comes back unchanged, because both
     * post-processing steps need values that only XML supplies.
     */
    public static GenericDraweeHierarchyBuilder inflateBuilder(
            Context context,
            @Nullable AttributeSet attrs) {
        Resources resources = context.getResources();
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(resources);
        return updateBuilder(builder, context, attrs);
    }


    @Nullable
    private static Drawable getDrawable(
            Context context,
            TypedArray gdhAttrs,
            int attrId) {
        // A value that is not a resource reference yields id 0, so the layer is set to null
        // instead of raising an error.
        int drawableId = gdhAttrs.getResourceId(attrId, /* defValue */ 0);
        return (drawableId == 0) ? null : context.getResources().getDrawable(drawableId);
    }


    public static GenericDraweeHierarchyBuilder updateBuilder(
            GenericDraweeHierarchyBuilder builder,
            Context context,
            @Nullable AttributeSet attrs) {
        // These are applied only after the loop, because they combine with other attributes (the
        // progress image and the four corner flags) that may come in any order.
        int progressBarAutoRotateInterval = 0;
        int roundedCornerRadius = 0;
        // Every corner is rounded by default, and these flags only matter when a positive radius
        // is also given.
        boolean roundTopLeft = true;
        boolean roundTopRight = true;
        boolean roundBottomLeft = true;
        boolean roundBottomRight = true;

        // Read the XML attributes
        if (attrs != null) {
            TypedArray gdhAttrs = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ImageLoaderView);
            try {
                // Read xml order so that later tags may override previous ones, resulting in a
                // simple default -> style (by ref or inline) -> view specific override order.
                final int indexCount = gdhAttrs.getIndexCount();
                // Only attributes actually present in the XML or its style are visited, so any
                // attribute left out keeps the builder's existing value.
                for (int i = 0; i < indexCount; i++) {
                    int attr = gdhAttrs.getIndex(i);

                    if (attr == R.styleable.ImageLoaderView_img_actualImageScaleType) {

                        // The enum integer is decoded by getScaleTypeFromXml, which throws on
                        // values it does not map.
                        builder.setActualImageScaleType(getScaleTypeFromXml(gdhAttrs, attr));
                    } else if (attr == R.styleable.ImageLoaderView_img_placeholderImage) {

                        builder.setPlaceholderImage(getDrawable(context, gdhAttrs, attr));
                    } else if (attr == R.styleable.ImageLoaderView_img_pressedStateOverlayImage) {

                        builder.setPressedStateOverlay(getDrawable(context, gdhAttrs, attr));
                    } else if (attr == R.styleable.ImageLoaderView_img_progressBarImage) {

                        builder.setProgressBarImage(getDrawable(context, gdhAttrs, attr));
                    } else if (attr == R.styleable.ImageLoaderView_img_fadeDuration) {

                        builder.setFadeDuration(gdhAttrs.getInt(attr, 0));
                    } else if (attr == R.styleable.ImageLoaderView_img_viewAspectRatio) {

                        // The ratio is stored on the builder only, and ImageLoaderView reads it
                        // back to size the view.
                        builder.setDesiredAspectRatio(gdhAttrs.getFloat(attr, 0));
                    } else if (attr == R.styleable.ImageLoaderView_img_placeholderImageScaleType) {

                        builder.setPlaceholderImageScaleType(getScaleTypeFromXml(gdhAttrs, attr));
                    } else if (attr == R.styleable.ImageLoaderView_img_retryImage) {

                        builder.setRetryImage(getDrawable(context, gdhAttrs, attr));
                    } else if (attr == R.styleable.ImageLoaderView_img_retryImageScaleType) {

                        builder.setRetryImageScaleType(getScaleTypeFromXml(gdhAttrs, attr));
                    } else if (attr == R.styleable.ImageLoaderView_img_failureImage) {

                        builder.setFailureImage(getDrawable(context, gdhAttrs, attr));
                    } else if (attr == R.styleable.ImageLoaderView_img_failureImageScaleType) {

                        builder.setFailureImageScaleType(getScaleTypeFromXml(gdhAttrs, attr));
                    } else if (attr == R.styleable.ImageLoaderView_img_progressBarImageScaleType) {

                        builder.setProgressBarImageScaleType(getScaleTypeFromXml(gdhAttrs, attr));
                    } else if (attr == R.styleable.ImageLoaderView_img_progressBarAutoRotateInterval) {

                        // This is kept in a local until the progress image is known, because that
                        // image may be declared after this attribute.
                        progressBarAutoRotateInterval =
                                gdhAttrs.getInteger(attr, progressBarAutoRotateInterval);
                    } else if (attr == R.styleable.ImageLoaderView_img_backgroundImage) {

                        builder.setBackground(getDrawable(context, gdhAttrs, attr));
                    } else if (attr == R.styleable.ImageLoaderView_img_overlayImage) {

                        builder.setOverlay(getDrawable(context, gdhAttrs, attr));
                    } else if (attr == R.styleable.ImageLoaderView_img_roundAsCircle) {

                        // Circle rounding, overlay colour, and the border width, colour and
                        // padding all change the one lazily created RoundingParams, so they add up
                        // rather than replace each other.
                        getRoundingParams(builder).setRoundAsCircle(
                                gdhAttrs.getBoolean(attr, false));
                    } else if (attr == R.styleable.ImageLoaderView_img_roundedCornerRadius) {

                        // This is read as a dimension converted to whole pixels, and it stays 0
                        // (no rounding) unless the XML sets it.
                        roundedCornerRadius = gdhAttrs.getDimensionPixelSize(attr, roundedCornerRadius);
                    } else if (attr == R.styleable.ImageLoaderView_img_roundTopLeft) {
                        roundTopLeft = gdhAttrs.getBoolean(attr, roundTopLeft);
                    } else if (attr == R.styleable.ImageLoaderView_img_roundTopRight) {
                        roundTopRight = gdhAttrs.getBoolean(attr, roundTopRight);
                    } else if (attr == R.styleable.ImageLoaderView_img_roundBottomLeft) {
                        roundBottomLeft = gdhAttrs.getBoolean(attr, roundBottomLeft);
                    } else if (attr == R.styleable.ImageLoaderView_img_roundBottomRight) {
                        roundBottomRight = gdhAttrs.getBoolean(attr, roundBottomRight);
                    } else if (attr == R.styleable.ImageLoaderView_img_roundWithOverlayColor) {
                        getRoundingParams(builder).setOverlayColor(
                                gdhAttrs.getColor(attr, /* defValue */ 0));
                    } else if (attr == R.styleable.ImageLoaderView_img_roundingBorderWidth) {
                        getRoundingParams(builder).setBorderWidth(
                                gdhAttrs.getDimensionPixelSize(attr, /* defValue */ 0));
                    } else if (attr == R.styleable.ImageLoaderView_img_roundingBorderColor) {
                        getRoundingParams(builder).setBorderColor(
                                gdhAttrs.getColor(attr, /* defValue */ 0));
                    } else if (attr == R.styleable.ImageLoaderView_img_roundingBorderPadding) {
                        getRoundingParams(builder).setPadding(
                                gdhAttrs.getDimensionPixelSize(attr, /* defValue */ 0));
                    }
                }
            } finally {
                // Recycling in finally returns the TypedArray even when getScaleTypeFromXml throws
                // partway through the loop.
                gdhAttrs.recycle();
            }
        }

        // Post-process for some attributes
        if (builder.getProgressBarImage() != null && progressBarAutoRotateInterval > 0) {
            // The image is wrapped only when both a progress image and a positive interval exist.
            // For example, interval 1000 wraps the image in an AutoRotateDrawable, while interval
            // 0 leaves it static.
            builder.setProgressBarImage(new AutoRotateDrawable(
                    builder.getProgressBarImage(),
                    progressBarAutoRotateInterval));
        }

        // A radius of 0 skips corner rounding entirely, so RoundingParams is created here only
        // when a radius was actually given.
        if (roundedCornerRadius > 0) {
            // The radii run clockwise from top-left. For example, radius 8 with roundBottomLeft
            // false gives 8, 8, 8, 0.
            getRoundingParams(builder).setCornersRadii(
                    roundTopLeft ? roundedCornerRadius : 0,
                    roundTopRight ? roundedCornerRadius : 0,
                    roundBottomRight ? roundedCornerRadius : 0,
                    roundBottomLeft ? roundedCornerRadius : 0);
        }

        return builder;
    }

    @Nullable
    private static ScalingUtils.ScaleType getScaleTypeFromXml(TypedArray gdhAttrs, int attrId) {
        // A missing value reads as -2, which no case matches, so it reaches the default and
        // throws. An explicit -1 returns null, meaning no scale type for that layer.
        switch (gdhAttrs.getInt(attrId, -2)) {
            case -1:

                return null;
            case 0:

                return ScalingUtils.ScaleType.FIT_XY;
            case 1:

                return ScalingUtils.ScaleType.FIT_START;
            case 2:

                return ScalingUtils.ScaleType.FIT_CENTER;
            case 3:

                return ScalingUtils.ScaleType.FIT_END;
            case 4:

                return ScalingUtils.ScaleType.CENTER;
            case 5:

                return ScalingUtils.ScaleType.CENTER_INSIDE;
            case 6:

                return ScalingUtils.ScaleType.CENTER_CROP;
            case 7:

                return ScalingUtils.ScaleType.FOCUS_CROP;
            // Any integer outside -1 to 7 also lands here, and the exception propagates out of
            // updateBuilder after the TypedArray is recycled.
            default:
                throw new RuntimeException("XML attribute not specified!");
        }
    }

    /**
     * Creating the params lazily means every rounding attribute edits one shared instance, and
     * earlier settings are never overwritten by a fresh object.
     */
    private static RoundingParams getRoundingParams(GenericDraweeHierarchyBuilder builder) {
        if (builder.getRoundingParams() == null) {
            builder.setRoundingParams(new RoundingParams());
        }
        return builder.getRoundingParams();
    }
}
