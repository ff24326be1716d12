/*
 * Base screen that puts a subclass layout inside a shared toolbar layout with empty-data and
 * network-error overlays, creates and attaches a presenter, and listens on an event bus. onCreate
 * builds the views before setFragment and the presenter, so both see a ready layout. mStateSaved
 * is set by onStop and onSaveInstanceState and cleared by onCreate, onStart and onResume; while it
 * is set, key and back presses are swallowed. Each resume checks for a stored user id and starts a
 * login screen if none is found.
 */
package cn.dalvotix.libbase.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.dalvotix.libbase.R;
import cn.dalvotix.libbase.YHWMSApplication;
import cn.dalvotix.libbase.bus.BusUtil;
import cn.dalvotix.libbase.bus.event.FlutterEvent;
import cn.dalvotix.libbase.util.AppBuildConfig;
import cn.dalvotix.libbase.util.SoftHideKeyBoardUtil;
import cn.dalvotix.libbase.util.StatusBarUtil;
import cn.dalvotix.libbase.util.WmsPreference;
import cn.dalvotix.libbase.widget.view.WmsDialog;

import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity<V, T extends BasePresenter<V>> extends BaseNoLayoutActivity implements IContextView, View.OnClickListener {
    private FragmentManager mFragmentManager = null;
    /**
     * Begun once in onCreate and exposed to subclasses; committing it is left to them.
     */
    protected FragmentTransaction mFragmentTransaction = null;
    public T mPresenter;
    protected WmsDialog wmsDialog;
    protected Context mContext;
    protected Toolbar mToolbar;
    protected AppBarLayout mAppBarLayout;
    /**
     * True by default, so the up arrow stays hidden until hideNavigationIcon(false) is called.
     */
    protected boolean mHideNavigationIcon = true;

    static {
        // Runs once when the class loads, enabling compat vector drawables for every subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    //---------------------------------------复写基础按钮开始---------------------------------------
    protected ViewGroup mNoDataContainer;
    protected ViewGroup mErrorContainer;
    protected ViewGroup containerView;
    //---------------------------------------复写基础按钮结束---------------------------------------
    @LayoutRes
    public abstract int getMainContentResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册订阅者
        BusUtil.INSTANCE.register(this);
        // notify child activity context
        mContext = this;
        StatusBarUtil.INSTANCE.showLightStatusBarIcon(this);
        initBaseView();
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        setFragment();
        // createPresenter must not return null, since attachView is called on the result directly.
        mPresenter = createPresenter();
        mPresenter.attachView(this);
        mStateSaved = false;

        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLogin();
        mStateSaved = false;
    }

    protected void checkLogin() {
        // With no user id, a standalone build opens the main activity of package cn.dalvotix.wms
        // with EXTRA_ROUTE "login". Other builds fire an implicit action from the application
        // context, which needs FLAG_ACTIVITY_NEW_TASK. This screen is not finished either way.
        if (TextUtils.isEmpty(WmsPreference.Companion.instance().getUserId())) {
            if (AppBuildConfig.isWmsAsApp()) {
                Intent mIntent = new Intent();
                mIntent.setClassName("cn.dalvotix.wms", "cn.dalvotix.wms.MainActivity");
                mIntent.putExtra("EXTRA_ROUTE", "login");
                startActivity(mIntent);
            } else {
                Intent loginIntent = new Intent();
                loginIntent.setAction("superpartner.action.ActivityLogin");
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                YHWMSApplication.getInstance().startActivity(loginIntent);
            }
        }
    }

    private void initBaseView() {
        // The root layout must contain main_view, ll_empty and ll_network_exception; a setRootView
        // override without them leads to a NullPointerException below.
        setRootView();
        containerView = findViewById(R.id.main_view);
        // Inflated against the container without attaching, then added, so the content's layout
        // params come from the container type.
        View mainContentView = LayoutInflater.from(this).inflate(getMainContentResId(), containerView, false);
        containerView.addView(mainContentView);

        mNoDataContainer = findViewById(R.id.ll_empty);
        mNoDataContainer.setOnClickListener(this);
        mErrorContainer = findViewById(R.id.ll_network_exception);
        mErrorContainer.setOnClickListener(this);

        initToolbar();
    }

    public void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        // Layouts without a toolbar skip all title, action-bar and navigation setup.
        if (mToolbar != null) {
            // -1 is the default from getToolbarTitle and means no title.
            if (getToolbarTitle() != -1) {
                mToolbar.setTitle(getToolbarTitle());
            } else {
                mToolbar.setTitle("");
            }
            mAppBarLayout = findViewById(R.id.common_view);
            if (mAppBarLayout != null) {
                mAppBarLayout.setBackgroundResource(R.drawable.shape_base_gradient);
            }
            mToolbar.setBackgroundResource(R.drawable.shape_base_gradient);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(!mHideNavigationIcon);
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            // Tints the stock back arrow white before it becomes the up indicator.
            upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            //这个方法，会在结构一个回调接口来处理点击事件，方便后期继承或修改
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void setRootView() {
        setContentView(R.layout.activity_base_toolbar);
    }

    public void setFragment() {

    }

    public FragmentManager getParentSupportFragmentManager() {
        return mFragmentManager;
    }

    public FragmentTransaction getParentSupportFragmentTransaction() {
        return mFragmentTransaction;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbarVisibility(boolean isVisibility) {

        // Needs both the toolbar and the app bar layout; if either is missing the call does
        // nothing.
        if (mToolbar == null || mAppBarLayout == null) {
            return;
        } else {
            mAppBarLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            mToolbar.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    @StringRes
    protected int getToolbarTitle() {
        return -1;
    }

    public void setTitle(String title) {
        // Assumes a toolbar was found; layouts without one fail here.
        mToolbar.setTitle(title);
    }


    @Override
    public void setTitle(@StringRes int resId) {
        mToolbar.setTitle(getString(resId));
    }

    public void setOnNavgationClickListener(View.OnClickListener onNavgationClickListener) {
        if (onNavgationClickListener != null && mToolbar != null) {
            mToolbar.setNavigationOnClickListener(onNavgationClickListener);
        }
    }

    public boolean hideNavigationIcon(boolean hideNavigationIcon) {
        mHideNavigationIcon = hideNavigationIcon;
        // Needs an action bar, so it only works after initToolbar found a toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mHideNavigationIcon);
        return mHideNavigationIcon;
    }

    public void showLoadingDialog(boolean show) {
        if (show) {
            showLoadingDialog();
        } else {
            closeLoadingDialog();
        }
    }

    @Override
    public void showLoadingDialog() {
        super.showLoadingDialog();
    }

    @Override
    public WmsDialog buildWmsDialog() {
        // Only the latest dialog is tracked; a visible earlier one is dismissed before it is
        // replaced.
        if (wmsDialog != null && wmsDialog.isVisible()) {
            wmsDialog.dismiss();
        }
        wmsDialog = new WmsDialog();
        return wmsDialog;
    }

    @Override
    public void closeLoadingDialog() {
        super.closeLoadingDialog();
    }

    /**
     * 类内 虚拟点击无数据/错误页后 基础事件复写
     */
    public void onNoDataCoverClicked() {
        // Default for clicking either overlay: hide both overlays and show the content; subclasses
        // override this to retry.
        mErrorContainer.setVisibility(View.GONE);
        mNoDataContainer.setVisibility(View.GONE);
        containerView.setVisibility(View.VISIBLE);
    }

    public void onErrorCoverClicked() {
        mErrorContainer.setVisibility(View.GONE);
        mNoDataContainer.setVisibility(View.GONE);
        containerView.setVisibility(View.VISIBLE);
    }

    /**
     * Each of these three setters leaves exactly one of content, empty and error visible.
     */
    public void setNoDataContainerVisible() {
        mErrorContainer.setVisibility(View.GONE);
        mNoDataContainer.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);
    }

    public void setErrorContainerVisible() {
        mNoDataContainer.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);
    }

    public void setContentContainerVisible() {
        mNoDataContainer.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.GONE);
        containerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The overlay handler runs first, then the optional listener, so the listener sees the
        // content already restored.
        if (view.getId() == R.id.ll_empty) {
            onNoDataCoverClicked();
            if (mNoNetOrDataListener != null) {
                mNoNetOrDataListener.noDataClickListener();
            }
        } else if (view.getId() == R.id.ll_network_exception) {
            onErrorCoverClicked();
            if (mNoNetOrDataListener != null) {
                mNoNetOrDataListener.noNetClickListener();
            }
        }
    }

    protected abstract T createPresenter();

    /**
     * Guards key and back handling after the state is saved. onSaveInstanceState sets it only from
     * API 11 up; onStop sets it always.
     */
    private boolean mStateSaved;

    @Override
    protected void onStop() {
        super.onStop();
        mStateSaved = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mStateSaved = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStateSaved = false;
    }

    @Override
    protected void onDestroy() {
        // Detaches and drops the presenter before unregistering from the bus and before
        // super.onDestroy.
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
        //注销订阅者
        BusUtil.INSTANCE.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(FlutterEvent event) {
        // A FlutterEvent with route "home" finishes every BaseActivity still registered on the
        // bus.
        if ("home".equals(event.getRoute())) {
            finish();
        }
    }

    /**
     * 避免 抛出异常：Can not perform this action after onSaveInstanceState
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once state is saved, returns true and skips default handling, so the key is consumed and
        // does nothing.
        if (!mStateSaved) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back presses after state is saved are dropped silently.
        if (!mStateSaved) super.onBackPressed();
    }

    protected BaseNoNetOrDataClickListener mNoNetOrDataListener;

    /**
     * Receives the overlay clicks after the default handlers in onClick.
     */
    public void setOnNoNetOrDataListener(BaseNoNetOrDataClickListener noNetClickListener) {
        this.mNoNetOrDataListener = noNetClickListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
