/*
 * Fragment base that requires a BaseActivity host. It creates and attaches its presenter in
 * onAttach and detaches it in onDetach. Loading and dialog calls are passed to the host when the
 * host implements IContextView. The subclass supplies the layout and view setup. getLifecycle
 * returns a WmsLifecycleRegistry fed with every event of the fragment's own lifecycle.
 */
package cn.dalvotix.libbase.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.dalvotix.libbase.YHWMSApplication;
import cn.dalvotix.libbase.widget.view.WmsDialog;

import com.squareup.leakcanary.RefWatcher;

public abstract class BaseWmsFragment<V, T extends BasePresenter<V>> extends Fragment implements IContextView {

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that span.
     */
    public BaseActivity activity;
    public T mPresenter;

    private WmsLifecycleRegistry mWmsLifecycleRegistry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract void onFinishCreateView();

    protected abstract T createPresenter();

    protected abstract int getContentLayout();

    protected abstract void initContentView(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the XML root are dropped;
        // initContentView runs before onFinishCreateView.
        View view = inflater.inflate(getContentLayout(), null);
        initContentView(view);
        onFinishCreateView();
        return view;
    }

    @Override
    public void showLoadingDialog() {
        // Does nothing when there is no host (instanceof is false for null) or the host does not
        // implement IContextView.
        if (getActivity() instanceof IContextView) {
            ((IContextView) getActivity()).showLoadingDialog();
        }
    }

    @Override
    public void closeLoadingDialog() {
        if (getActivity() instanceof IContextView) {
            ((IContextView) getActivity()).closeLoadingDialog();
        }
    }

    @Override
    public WmsDialog buildWmsDialog() {
        if (getActivity() instanceof IContextView) {
            return ((IContextView) getActivity()).buildWmsDialog();
        }
        // A fragment without a suitable host still gets a fresh dialog.
        return new WmsDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host throws; a new presenter is created on every attach.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            mPresenter = createPresenter();
            mPresenter.attachView(this);
        } else {
            throw new RuntimeException(context.toString() + " must extends BaseActivity");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //监控泄露
        RefWatcher refWatcher = YHWMSApplication.getRefWatcher(getActivity());
        // Hands the destroyed fragment to LeakCanary, using the host's application context.
        refWatcher.watch(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        // The presenter is detached after the activity reference is cleared.
        mPresenter.detach();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Built on the first call only, so the forwarding observer is added once; every event of
        // the default lifecycle is then replayed into the registry that callers observe.
        if (mWmsLifecycleRegistry == null) {
            mWmsLifecycleRegistry = new WmsLifecycleRegistry(this);
            super.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    mWmsLifecycleRegistry.handleLifecycleEvent(event);
                }
            });
        }
        return mWmsLifecycleRegistry;
    }
}
