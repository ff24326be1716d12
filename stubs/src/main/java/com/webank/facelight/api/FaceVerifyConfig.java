// Stand-in for the WeBank cloud face-verify SDK's com.webank.facelight.api.FaceVerifyConfig (not
// served by any registry): the SDK-wide settings the app sets before a verification.
package com.webank.facelight.api;

public class FaceVerifyConfig {
    private static final FaceVerifyConfig INSTANCE = new FaceVerifyConfig();

    private boolean faceBeauty;

    public static FaceVerifyConfig getInstance() {
        return INSTANCE;
    }

    public void enableFaceBeauty(boolean enable) {
        faceBeauty = enable;
    }
}
