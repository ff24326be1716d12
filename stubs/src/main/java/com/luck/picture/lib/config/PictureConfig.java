// Stand-in for PictureSelector v2's com.luck.picture.lib.config.PictureConfig (the old v2 API is
// not served by any registry): the selection-mode and request-code constants.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;

    /** The request code results come back under in onActivityResult. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
