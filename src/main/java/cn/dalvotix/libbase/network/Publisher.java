package cn.dalvotix.libbase.network;

/**
 * 操作接口
 */

public interface Publisher {

    /**
     * 订阅数据
     *
     * @param s 订阅者
     * @return this
     */
    <T> Publisher subscribe(Subscriber<T> s);

    /**
     * 设置网络加载框的生命周期
     *
     * @param httpLoading 生命周期接口
     * @return this
     */
    Publisher setHttpLoading(HttpLoading httpLoading);

    /**
     * 解除订阅
     */
    void detach();
}
