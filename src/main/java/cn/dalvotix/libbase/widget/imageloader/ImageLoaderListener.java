/*
 * Callback that reports either success, or a failure with its request id and cause.
 */
package cn.dalvotix.libbase.widget.imageloader;

public interface ImageLoaderListener {

    public void onSuccess();

    public void onFailure(String id,
                          Throwable throwable);

}
