// Stand-in for PictureSelector v2's com.luck.picture.lib.config.PictureMimeType (the old v2 API is
// not served by any registry): the media-type choice passed to openCamera.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
