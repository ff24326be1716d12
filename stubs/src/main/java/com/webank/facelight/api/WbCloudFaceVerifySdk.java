// Stand-in for the WeBank cloud face-verify SDK's com.webank.facelight.api.WbCloudFaceVerifySdk
// (not served by any registry): the face-verify service is not part of this build, so initSdk
// reports a login failure and startWbFaceVerifySdk a failed result, both saying the service is
// not available here.
package com.webank.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.webank.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.webank.facelight.api.result.WbFaceError;
import com.webank.facelight.api.result.WbFaceVerifyResult;
import com.webank.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final String NOT_AVAILABLE_DESC = "刷脸服务不可用";
    private static final String NOT_AVAILABLE_REASON = "The face-verify service is not available in this build";

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /**
     * This stub ignores context and data and calls onLoginFailed at once, before initSdk returns,
     * where the real SDK first logs in with its service.
     */
    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener loginListener) {
        loginListener.onLoginFailed(new WbFaceError("WBFaceErrorDomainLoginNetwork", "-1",
                NOT_AVAILABLE_DESC, NOT_AVAILABLE_REASON));
    }

    /**
     * This stub opens no verification screen and calls onFinish before returning, with a result
     * that has no sign, similarity or image.
     */
    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener resultListener) {
        WbFaceVerifyResult result = new WbFaceVerifyResult();
        result.setSuccess(false);
        result.setError(new WbFaceError("WBFaceErrorDomainNativeProcess", "-1",
                NOT_AVAILABLE_DESC, NOT_AVAILABLE_REASON));
        resultListener.onFinish(result);
    }

    /** The verification request, passed to initSdk in the Bundle under "inputData". */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
