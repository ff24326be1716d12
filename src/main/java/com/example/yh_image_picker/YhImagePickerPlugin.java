/*
 * Opens the device camera through PictureSelector when Flutter calls "image_picker" and returns
 * the compressed photo path, optionally after drawing a watermark onto the file. A call stores its
 * reply and watermark settings in the fields result and bean. It then checks or requests camera
 * and storage permissions and launches the camera with request code PictureConfig.CHOOSE_REQUEST.
 * onActivityResult reads those fields: type 0 replies the path at once, while types 1 and 2 copy
 * the fields, clear them, and draw the watermark on a background thread that replies through
 * postReply on the main looper. An activity binding must be attached before a call arrives, since
 * getActivity dereferences it.
 */
package com.example.yh_image_picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yh.base.lib.utils.DateUtil;
import com.yh.base.lib.utils.DisplayUtil;
import com.yh.base.lib.utils.GsonUtil;
import com.yh.base.lib.utils.PermissionUtil;
import com.yh.base.lib.utils.WaterImageUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * YhImagePickerPlugin
 */
public class YhImagePickerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {
    /**
     * Created in onAttachedToEngine; its handler is removed in onDetachedFromEngine so no calls
     * reach this instance afterwards.
     */
    private MethodChannel channel;
    /**
     * Reply of the latest image_picker call, held until onActivityResult or a permission callback
     * answers it; clear() sets it to null, after which onActivityResult returns early.
     */
    private MethodChannel.Result result;
    /**
     * Non-null only while attached to an activity; getActivity throws NullPointerException while
     * it is null.
     */
    private ActivityPluginBinding activityPluginBinding;
    /**
     * Watermark settings for the pending call, reused and overwritten by the next call. Type 0
     * means no watermark, 1 a full-width banner with title and time, and 2 a rounded box with
     * title, time, shop and user lines.
     */
    private WaterPrintBean bean;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the one used on the Dart side, or calls never arrive here.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter.yhwms/image_picker");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activityPluginBinding = binding;
        // Removing before adding keeps this listener registered once even if the same binding is
        // delivered again.
        activityPluginBinding.removeActivityResultListener(this);
        activityPluginBinding.addActivityResultListener(this);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // A configuration change delivers a new binding, so the listener is moved onto it the same
        // way.
        activityPluginBinding = binding;
        activityPluginBinding.removeActivityResultListener(this);
        activityPluginBinding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivity() {
        // Unregistering stops activity results from reaching this instance once the activity is
        // gone.
        activityPluginBinding.removeActivityResultListener(this);
        activityPluginBinding = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activityPluginBinding.removeActivityResultListener(this);
        activityPluginBinding = null;
    }

    public Activity getActivity() {
        return activityPluginBinding.getActivity();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("image_picker")) {
            // The argument is unboxed into an int, so a missing or null "type" throws
            // NullPointerException here.
            int type = call.argument("type");
            String title = call.argument("title");
            String userInfo = call.argument("userInfo");
            if (bean == null) {
                bean = new WaterPrintBean();
            }
            bean.setType(type);
            bean.setTitle(title);
            // userInfo arrives as a JSON string and is parsed into MarkInfo; only type 2 reads its
            // shop and user fields.
            bean.setUserInfo(GsonUtil.fromJson(userInfo, WaterPrintBean.MarkInfo.class));
            // flutter端返回参数
            this.result = result;
            // All three permissions must be held before the camera opens; otherwise they are
            // requested first.
            String[] listPermission = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            if (PermissionUtil.checkPermission(getActivity(), listPermission)) {
                // A size of 1 limits the capture to a single photo.
                openCamera(getActivity(), 1);
            } else {
                PermissionUtil.getPermission(getActivity(), listPermission, new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The camera opens only when at least as many permissions were granted as
                        // were requested. A partial grant ends the request; onDenied, which is also
                        // called for the denied ones, sends the one error reply.
                        if (permissions.size() >= listPermission.length) {
                            openCamera(getActivity(), 1);
                        } else {
                            clear();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The error answers the pending call, and clear() makes onActivityResult
                        // ignore any later result; the user is then sent to the app's permission
                        // settings.
                        result.error("PERMISSION_DENIED", "Permissions not granted", null);
                        clear();
                        PermissionUtil.openPermissionSetting(getActivity(), "权限设置");
                    }
                });
            }
        } else {
            result.notImplemented();
        }
    }

    /**
     * Returns true for every result, including request codes this plugin did not start.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (result == null || bean == null) {
            return true;
        }
        // Only request code 188 with RESULT_OK and non-null data is processed. Any other result
        // for request code 188 replies null and clears the pending state.
        if (data != null && requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            final List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            if (localMedia != null && localMedia.size() > 0) {
                // Type 0 needs no drawing, so the first item's compressed path is returned
                // unchanged on the main thread.
                if (bean.getType() == 0) {
                    result.success(localMedia.get(0).getCompressPath());
                    clear();
                } else {
                    // Local copies keep the settings and reply for the worker thread, because
                    // clear() nulls the fields right after.
                    final WaterPrintBean bean = this.bean;
                    final MethodChannel.Result result = this.result;
                    clear();
                    // Decoding, drawing and saving run off the main thread; replies go back
                    // through postReply because a Flutter Result must be answered on the main
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The reply and settings captured for this call are checked here.
                                if (bean == null || result == null) {
                                    clear();
                                    return;
                                }
                                bean.getType();
                                // The watermark drawables are loaded from the activity's
                                // resources, so without a live activity an error is posted
                                // instead.
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    postReply(result, null, "Activity is not available");
                                    return;
                                }
                                // Each item with a non-empty compressed path is watermarked in
                                // place, and that same path is posted back.
                                Iterator<LocalMedia> it = localMedia.iterator();
                                while (it.hasNext()) {
                                    LocalMedia lm = it.next();
                                    if (!TextUtils.isEmpty(lm.getCompressPath())) {
                                        if (bean.getType() == 1) {
                                            /**水印*/
                                            int waterMaskHeight = DisplayUtil.dpToPx(67);
                                            Bitmap photoBimap = null;
                                            photoBimap = WaterImageUtils.getImage(lm.getCompressPath(), 2048);
                                            // The banner background is stretched to the photo's
                                            // full width and 67dp high, then placed at the photo's
                                            // bottom-left corner.
                                            Bitmap bgBitmap = WaterImageUtils.drawableToBitmap(getActivity().getResources().getDrawable(R.drawable.water_mark_text_bg), photoBimap.getWidth(), waterMaskHeight);
                                            bgBitmap = WaterImageUtils.createWaterMaskLeftBottom(getActivity(), photoBimap, bgBitmap, 0, 0);
                                            // The title and the capture-time line differ only in
                                            // the vertical argument, 65 versus 15, so the two
                                            // lines are stacked with the title above.
                                            bgBitmap = WaterImageUtils.drawTextToLeftBottom(getActivity(), bgBitmap, null == bean ? "" : bean.getTitle(), 20, Color.WHITE, 40, 65);
                                            bgBitmap = WaterImageUtils.drawTextToLeftBottom(getActivity(), bgBitmap, "拍摄于 " + DateUtil.formatCurDate(), 20, Color.WHITE, 40, 15);
                                            // A 23dp square location icon is overlaid on the
                                            // banner at offsets 15 and 30.
                                            bgBitmap = WaterImageUtils.createWaterMaskLeftBottom(getActivity(), bgBitmap, WaterImageUtils.drawableToBitmap(getActivity().getResources().getDrawable(R.drawable.icon_location), DisplayUtil.dpToPx(23), DisplayUtil.dpToPx(23)), 15, 30);
                                            // The compressed file is overwritten with quality 100,
                                            // and its path is replied only when saving returns
                                            // true.
                                            if (WaterImageUtils.saveBitmapToUri(bgBitmap, lm.getCompressPath(), 100)) {
                                                if (result != null) {
                                                    postReply(result, lm.getCompressPath(), null);
                                                }
                                            }
                                        } else if (bean.getType() == 2) {
                                            /**水印*/
                                            int waterMaskHeight = DisplayUtil.dpToPx(87);
                                            Bitmap photoBimap = null;
                                            // The four text lines are measured first so the box
                                            // can be sized to the widest of them.
                                            String title = bean.getTitle();
                                            /**获取最大文字的长度*/
                                            Rect mRect = new Rect();
                                            Paint mPaint = new Paint();
                                            mPaint.setTextSize(DisplayUtil.dpToPx(14));
                                            mPaint.getTextBounds(title, 0, title.length(), mRect);
                                            // Width of the measured bounds; for example, a title
                                            // of 180px, a time of 150px, a shop line of 210px and
                                            // a user line of 190px leave maxLength at 210.
                                            int maxLength = mRect.right - mRect.left;
                                            String time = DateUtil.formatCurDate();
                                            mPaint.setTextSize(DisplayUtil.dpToPx(12));
                                            mPaint.getTextBounds(time, 0, time.length(), mRect);
                                            maxLength = Math.max(maxLength, mRect.right - mRect.left);
                                            // Concatenating with "" turns a null id or name into
                                            // the text "null" instead of throwing.
                                            title = "" + bean.getUserInfo().getCurrentShopId() + "-" + bean.getUserInfo().getCurrentShopName();
                                            mPaint.getTextBounds(title, 0, title.length(), mRect);
                                            maxLength = Math.max(maxLength, mRect.right - mRect.left);
                                            title = "" + bean.getUserInfo().getCurrentUserName() + " #" + bean.getUserInfo().getCurrentUserNum();
                                            mPaint.getTextBounds(title, 0, title.length(), mRect);
                                            maxLength = Math.max(maxLength, mRect.right - mRect.left);

                                            /**左 下 间距*/
                                            int padding = 8;
                                            photoBimap = WaterImageUtils.getImage(lm.getCompressPath(), 2048);
                                            // The box width is the widest text plus padding on
                                            // both sides, capped by the photo width minus 16dp.
                                            // For example, maxLength 210, a 1080px photo and
                                            // dpToPx(16) of 48 give min(226, 1032) = 226.
                                            Bitmap bgMap = WaterImageUtils.drawableToBitmap(getActivity().getResources().getDrawable(R.drawable.water_mark_text_bg_radius), Math.min(maxLength + padding * 2, photoBimap.getWidth() - DisplayUtil.dpToPx(padding * 2)), waterMaskHeight);
                                            title = bean.getTitle();
                                            // Vertical offsets 64, 44, 26 and 8 stack the title,
                                            // time, shop line and user line from top to bottom
                                            // inside the box.
                                            bgMap = WaterImageUtils.drawTextToLeftBottom(getActivity(), bgMap, title, 14, Color.WHITE, 8, 64);
                                            bgMap = WaterImageUtils.drawTextToLeftBottom(getActivity(), bgMap, time, 12, Color.parseColor("#CED2D8"), 8, 44);
                                            title = "" + bean.getUserInfo().getCurrentShopId() + "-" + bean.getUserInfo().getCurrentShopName();
                                            bgMap = WaterImageUtils.drawTextToLeftBottom(getActivity(), bgMap, title, 12, Color.parseColor("#CED2D8"), 8, 26);
                                            title = "" + bean.getUserInfo().getCurrentUserName() + " #" + bean.getUserInfo().getCurrentUserNum();
                                            bgMap = WaterImageUtils.drawTextToLeftBottom(getActivity(), bgMap, title, 12, Color.parseColor("#CED2D8"), 8, 8);
                                            // The finished box is placed 8 from the left and 8
                                            // from the bottom of the photo.
                                            bgMap = WaterImageUtils.createWaterMaskLeftBottom(getActivity(), photoBimap, bgMap, padding, 8);
                                            if (WaterImageUtils.saveBitmapToUri(bgMap, lm.getCompressPath(), 100)) {
                                                if (result != null) {
                                                    postReply(result, lm.getCompressPath(), null);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Any exception ends the loop and sends its text to Flutter as an
                                // image_picker_error.
                                postReply(result, null, e.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                postReply(result, null, e.toString());
                            }
                            // The pending state was cleared on the main thread before this work
                            // started. Caught exceptions are reported to Flutter as errors.
                        }
                    }).start();

                }
            } else {
                // An empty selection clears the pending state without replying to Flutter.
                clear();
            }

        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // A cancelled or failed capture answers the call with null, so the Dart caller
            // receives null instead of a path.
            result.success(null);
            clear();
        }
        return true;
    }

    /**
     * After this, onActivityResult returns early for any result until the next image_picker call
     * sets both fields again.
     */
    private void clear() {
        if (bean != null) {
            bean = null;
        }
        if (result != null) {
            result = null;
        }
    }

    /**
     * A non-null error takes precedence over the path; for example, postReply(r, null, "x") calls
     * r.error("image_picker_error", "x", null), while postReply(r, "/p.jpg", null) calls
     * r.success("/p.jpg").
     */
    private void postReply(final MethodChannel.Result reply, final String path, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    reply.error("image_picker_error", error, null);
                } else {
                    reply.success(path);
                }
            }
        });
    }

    /**
     * 打开摄像头拍照
     * size 选择多少图片
     */
    private void openCamera(Activity activity, int size) {
        // Without a usable activity the camera is not opened and no reply is sent, so the stored
        // result stays pending.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The camera opens directly with compression on and cropping off, so the result carries
        // the compressed path that onActivityResult reads, under request code CHOOSE_REQUEST.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())//全部:ofAll(), 图片:ofImage(), 视频:ofVideo(),音频:ofAudio()
                .maxSelectNum(size)//指定最大选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选  or 单选:PictureConfig.SINGLE
                .isPreviewImage(false)// 预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(false)
                .isCompress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// 显示大小 参数越小显示的图片越模糊
                .withAspectRatio(1, 1)//裁剪比例
                .rotateEnabled(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调 onActivityResult requestCode
    }
}
