// Stand-in for PictureSelector v2's com.luck.picture.lib.PictureSelector (the old v2 API is not
// served by any registry): opens the system camera for one photo (see PictureSelectionModel) and
// turns the photo it wrote into the result list, compressing it when that was asked for.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** Compressed photos are sampled down by powers of two until neither side exceeds this (px). */
    private static final int COMPRESS_MAX_SIDE = 2048;
    private static final int COMPRESS_QUALITY = 60;

    /** The file the camera was last asked to write, until its result is read. */
    static File pendingPhoto;
    static boolean pendingCompress;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Only photos are taken: chooseMode is expected to be PictureMimeType.ofImage(). */
    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(activity);
    }

    /**
     * The photo of the last camera request. The camera's result Intent says nothing about it: the
     * photo is the file the camera was told to write. Empty when that file was not written.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        File photo = pendingPhoto;
        pendingPhoto = null;
        if (photo != null && photo.length() > 0) {
            result.add(new LocalMedia(photo.getPath(), pendingCompress ? compress(photo) : null));
        }
        return result;
    }

    /**
     * Writes a smaller JPEG copy next to the photo, turned upright as its EXIF orientation says;
     * returns its path, or null when the photo cannot be decoded or the copy cannot be written.
     */
    private static String compress(File photo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > COMPRESS_MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        int degrees = exifRotation(photo.getPath());
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        File out = new File(photo.getParentFile(), "CMP_" + photo.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, stream) ? out.getPath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    private static int exifRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
