package cn.dalvotix.libbase.base;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类: 弱引用持有 View, 页面销毁时 detach.
 * attachView 接收 Object: BaseActivity / BaseWmsFragment 把自身 (实现了 V) 传进来.
 */
public abstract class BasePresenter<V> {
    private WeakReference<V> mViewRef;

    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        mViewRef = new WeakReference<>((V) view);
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public void detach() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}
