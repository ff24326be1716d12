/*
 * A Fresco SimpleDraweeView whose hierarchy is built from ImageLoaderView XML attributes by
 * ImageDraweeHierarchy, and which loads images from URLs, files or drawable resources. Loads that
 * attach controllerListener keep mIsComplete in step with the controller: it is cleared on submit,
 * on an intermediate image or on failure, and set when the final image arrives. Those loads also
 * forward success or failure to the stored ImageLoaderListener. Only the file-with-listener
 * overload stores a listener, and it stays until it is replaced.
 */
package cn.dalvotix.libbase.widget.imageloader;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.libbase.util.YHLog;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.reactivex.annotations.Nullable;

import java.io.File;

public class ImageLoaderView extends SimpleDraweeView {
    /**
     * This is true only after a listened load sets its final image. Loads without
     * controllerListener leave it at its previous value.
     */
    private boolean mIsComplete;
    /**
     * This is set only by setImageByFile(path, listener). Later loads that attach
     * controllerListener still notify whichever listener is stored at callback time.
     */
    private ImageLoaderListener mImageloderListner;


    public ImageLoaderView(Context context) {
        super(context);
    }

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig();
    }

    void initConfig() {
    }

    //可以在XML中使用Fresco提供的丰富属性
    @Override
    protected void inflateHierarchy(Context context, AttributeSet attrs) {

        // The desired aspect ratio read from XML is applied to the view itself before the built
        // hierarchy is installed.
        GenericDraweeHierarchyBuilder builder = ImageDraweeHierarchy.inflateBuilder(context, attrs);
        setAspectRatio(builder.getDesiredAspectRatio());
        setHierarchy(builder.build());
    }


    public ImageLoaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isLoadComplete() {
        return mIsComplete;
    }

    public void setPlaceHolderImage(@DrawableRes int resId) {
        // This only takes effect when no placeholder exists yet, so an XML img_placeholderImage or
        // an earlier call wins.
        if (!getHierarchy().hasPlaceholderImage()) {
            getHierarchy().setPlaceholderImage(resId);
        }
    }

    public void setPlaceHolderImage(@DrawableRes int resId, ScalingUtils.ScaleType scaleType) {
        if (!getHierarchy().hasPlaceholderImage()) {
            getHierarchy().setPlaceholderImage(resId, scaleType);
        }
    }

    @Deprecated
    @Override
    public void setImageURI(String uriString) {
        // Delegates unchanged, so unlike setImageByUrl it applies no empty check, no resize and no
        // controllerListener.
        super.setImageURI(uriString);
    }

    public void setImageByUrl(@NonNull String url) {
        // A null or empty url returns early and keeps the current controller and image.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Decoding is bounded to 144 dp on each side, converted to pixels by UiUtil.dip2px,
        // whatever the view's own size.
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(UiUtil.dip2px(getContext(), 144), UiUtil.dip2px(getContext(), 144)))
                        .build();

        // The old controller is passed so Fresco can reuse it, and controllerListener is attached
        // so completion is tracked.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(this.getController())
                .setControllerListener(controllerListener);

        DraweeController draweeController = builder.build();

        setController(draweeController);
    }

    public void setImageByFile(@NonNull String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // This uses the base view's Uri overload, so controllerListener is not attached and
        // mIsComplete is not updated.
        setImageURI(Uri.parse("file://" + path));
    }

    /**
     * One listener object serves every load that attaches it, so callbacks reach whichever
     * ImageLoaderListener is stored when they fire.
     */
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onSubmit(String id, Object callerContext) {
            // Submitting a new request marks the view incomplete until a final image arrives.
            mIsComplete = false;
        }
        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable anim) {
            mIsComplete = true;
            if (mImageloderListner != null) {
                mImageloderListner.onSuccess();
            }

        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            YHLog.d("Intermediate image received");
            mIsComplete = false;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            YHLog.e("Error loading " + id + ": " + throwable);
            mIsComplete = false;
            if (mImageloderListner != null) {
                mImageloderListner.onFailure(id, throwable);
            }
        }
    };

    public void setImageByFile(@NonNull String path, ImageLoaderListener imageLoaderListener) {
        // The listener is stored before the empty check, so even an empty path replaces the
        // previous listener.
        this.mImageloderListner = imageLoaderListener;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The Uri is built from a File rather than by string concatenation. No old controller is
        // passed, so a new controller is built each time.
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(new File(path)))
                .setControllerListener(controllerListener)
                .build());
    }

    public void setImageByResourse(@DrawableRes int resid) {
        // The res URI uses the fixed package cn.dalvotix.wms, so resid has to resolve there.
        setImageURI(Uri.parse("res://" + "cn.dalvotix.wms" + "/" + resid));
    }


    /**
     * Width and height go straight into ResizeOptions. There is no empty-path check, and no
     * controllerListener is attached, so mIsComplete and the stored listener are not updated.
     */
    public void setImageByFile(@NonNull String path, int width, int height) {

        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path))
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();

        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setOldController(this
                .getController())
                .setImageRequest(imageRequest)
                .build();

        setController(draweeController);

    }

    /**
     * Like the file variant, this passes width and height directly, skips the empty check present
     * in the one-argument overload, and attaches no controllerListener.
     */
    public void setImageByUrl(@NonNull String url, int width, int height) {
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();

        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setOldController(this
                .getController())
                .setImageRequest(imageRequest)
                .build();

        setController(draweeController);
    }

}
