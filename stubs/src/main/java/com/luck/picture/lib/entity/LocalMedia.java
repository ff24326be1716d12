// Stand-in for PictureSelector v2's com.luck.picture.lib.entity.LocalMedia (the old v2 API is not
// served by any registry): one picked photo, as the file the camera wrote and, when compression
// was asked for, the re-encoded copy.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    /** The compressed copy; null when compression was off or the photo could not be re-encoded. */
    public String getCompressPath() {
        return compressPath;
    }
}
