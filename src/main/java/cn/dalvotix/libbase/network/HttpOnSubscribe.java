/*
 * Single-method callback typed by C; HttpManager.create wraps one in an HttpGetCreate.
 */
package cn.dalvotix.libbase.network;

/**
 * 自定义创建Flowable<T>
 */
public interface HttpOnSubscribe<C> {
    void request(C HttpCreate);
}
