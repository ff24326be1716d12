// Stand-in for the WeBank cloud face-verify SDK's com.webank.facelight.process.FaceVerifyStatus
// (not served by any registry): only its verification Mode.
package com.webank.facelight.process;

public class FaceVerifyStatus {

    public enum Mode {
        GRADE
    }
}
