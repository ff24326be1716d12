package cn.dalvotix.libbase.network;

/**
 * Description : 自己设置重写showloading 和 hideloading ,设置自己的UI 显示和隐藏
 */
public interface HttpLoading {
    /**
     * Implemented by the caller and handed to Publisher.setHttpLoading, so each screen decides how
     * its own loading UI is shown and hidden.
     */
    void showLoading();

    void hideLoading();
}
