// Stand-in for PictureSelector v2's com.luck.picture.lib.PictureSelectionModel (the old v2 API is
// not served by any registry): the camera request. forResult starts the system camera through the
// Activity, with an output file shared through the app's FileProvider.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class PictureSelectionModel {
    /** The app's FileProvider (AndroidManifest.xml); res/xml/libbase_file_paths.xml shares DIR. */
    private static final String AUTHORITY = "cn.dalvotix.wms.libbase.fileProvider";
    /** Photos and their compressed copies, under the app's cache dir. */
    private static final String DIR = "picture_selector";

    private final Activity activity;
    private boolean compress;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    /*
     * Gallery-grid, preview and crop settings. The camera takes one photo and shows no gallery,
     * and this stand-in does no cropping (its caller turns cropping off), so they change nothing.
     */

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean isPreviewImage) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean isZoomAnim) {
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean isEnableCrop) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    /** When on, PictureSelector.obtainMultipleResult also gives a compressed copy of the photo. */
    public PictureSelectionModel isCompress(boolean isCompress) {
        compress = isCompress;
        return this;
    }

    /**
     * Starts the system camera with Activity.startActivityForResult(requestCode); it writes the
     * photo to a new file, which PictureSelector.obtainMultipleResult reads after the result.
     */
    public void forResult(int requestCode) {
        File dir = new File(activity.getCacheDir(), DIR);
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PictureSelector.pendingPhoto = photo;
        PictureSelector.pendingCompress = compress;
        activity.startActivityForResult(intent, requestCode);
    }
}
