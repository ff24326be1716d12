package cn.dalvotix.wms;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import cn.dalvotix.libbase.base.BaseActivity;
import cn.dalvotix.libbase.base.BaseNullPresenter;
import cn.dalvotix.libbase.base.BaseNullView;
import cn.dalvotix.libbase.util.DebugHelper;
import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.libbase.util.WmsPreference;
import cn.dalvotix.libbase.widget.YHDialog;
import cn.dalvotix.wms.setting.activity.CustomHeaderDialog;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;

@Route(path = "/wms/debug")
public class DebugActivity extends BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>> implements BaseNullView {

    /**
     * Preset-host buttons; the tinted one marks the stored or just-chosen host.
     */
    View btnEnvRelease,btnEnvApptest,btnEvnPressure,btnEnvQa2,btnEnvQa3,btnEnvT1;
    View tvEnvCustom,tvEnvConfirm;
    SwitchCompat mCloseHttps;
    EditText edtEvnCustomAPI;
    /**
     * Mirrors the switch: true means plain http.
     */
    private boolean mHasCloseHttps;
    TextView mCustomerHeader;

    @Override
    public int getMainContentResId() {
        return R.layout.wms_activity_debug;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnEnvRelease = findViewById(R.id.btn_env_release);
        btnEnvApptest = findViewById(R.id.btn_env_apptest);
        btnEvnPressure = findViewById(R.id.btn_env_pressure);
        btnEnvQa2 = findViewById(R.id.btn_env_qa2_release);
        btnEnvQa3 = findViewById(R.id.btn_env_pre_release);
        btnEnvT1 = findViewById(R.id.btn_env_t1_release);
        tvEnvCustom = findViewById(R.id.tv_env_custom);
        mCloseHttps = findViewById(R.id.mCloseHttps);
        edtEvnCustomAPI = findViewById(R.id.edt_env_api);
        tvEnvConfirm = findViewById(R.id.tv_env_confirm);
        mCustomerHeader = findViewById(R.id.mCustomerHeader);

        setTitle(R.string.wms_test_env);

        // The stored host picks which button gets the half-transparent grey tint. A host matching
        // no preset, such as a typed one, tints the T1 button.
        String apiHost = WmsPreference.instance().getString("API_HOST");
        switch (apiHost) {
            case BuildConfig.RELEASE_HOST:
                btnEnvRelease.setBackgroundColor(0x7fDDDDDD);
                break;
            case BuildConfig.STAGE_HOST:
                btnEnvApptest.setBackgroundColor(0x7fDDDDDD);
                break;
            case BuildConfig.PRERELEASE_HOST:
                btnEvnPressure.setBackgroundColor(0x7fDDDDDD);
                break;
            case BuildConfig.QA3_HOST:
                btnEnvQa3.setBackgroundColor(0x7fDDDDDD);
                break;
            case BuildConfig.QA2_HOST:
                btnEnvQa2.setBackgroundColor(0x7fDDDDDD);
                break;
            case BuildConfig.T1_HOST:
                btnEnvT1.setBackgroundColor(0x7fDDDDDD);
                break;
            default:
                btnEnvT1.setBackgroundColor(0x7fDDDDDD);
                break;
        }

        // One listener for every entry: it clears all tints, tints the clicked view, then branches
        // on which view it was. Preset buttons store the host, remove user data and reach the
        // restart. The custom and confirm entries return early, so they never restart on their
        // own.
        View.OnClickListener onEnvSwitchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnEnvRelease.setBackgroundColor(0);
                btnEnvApptest.setBackgroundColor(0);
                btnEvnPressure.setBackgroundColor(0);
                btnEnvQa3.setBackgroundColor(0);
                btnEnvQa2.setBackgroundColor(0);
                btnEnvQa2.setBackgroundColor(0);
                btnEnvT1.setBackgroundColor(0);

                // This runs before the branch, so the custom and confirm entries also take the
                // tint and leave no preset highlighted.
                v.setBackgroundColor(0x7fDDDDDD);

                if (v==btnEnvRelease){
                    DebugHelper.getInstance().setApiHost(BuildConfig.RELEASE_HOST);
                    WmsPreference.instance().removeUserData();
                }else if (v==btnEnvApptest){
                    DebugHelper.getInstance().setApiHost(BuildConfig.STAGE_HOST);
                    WmsPreference.instance().removeUserData();
                }else if (v==btnEvnPressure){
                    DebugHelper.getInstance().setApiHost(BuildConfig.PRERELEASE_HOST);
                    WmsPreference.instance().removeUserData();
                }else if (v==btnEnvQa3){
                    DebugHelper.getInstance().setApiHost(BuildConfig.QA3_HOST);
                    WmsPreference.instance().removeUserData();
                }else if (v==tvEnvCustom){
                    // Toggles the input row. If either the field or the confirm entry is hidden,
                    // both are shown, prefilled with the current host when one is set. Otherwise
                    // both are hidden.
                    if (edtEvnCustomAPI.getVisibility()==View.GONE||tvEnvConfirm.getVisibility()==View.GONE){
                        if (!TextUtils.isEmpty(DebugHelper.getInstance().getApiHost())){
                            edtEvnCustomAPI.setText(DebugHelper.getInstance().getApiHost());
                        }
                        edtEvnCustomAPI.setVisibility(View.VISIBLE);
                        tvEnvConfirm.setVisibility(View.VISIBLE);
                    }else{
                        edtEvnCustomAPI.setVisibility(View.GONE);
                        tvEnvConfirm.setVisibility(View.GONE);

                    }
                    return;
                }else if (v == tvEnvConfirm){
                    // The input is trimmed. Blank or whitespace-only text only shows a toast;
                    // anything else must pass the warning dialog before it is stored.
                    final String domain = edtEvnCustomAPI.getText().toString().trim();
                    if (TextUtils.isEmpty(domain)){
                        UiUtil.showToast("域名不可以为空");
                    }else{
                        showDialog(domain);
                    }
                    return;

                }else if (v==btnEnvQa2){
                    WmsPreference.instance().removeUserData();
                    DebugHelper.getInstance().setApiHost(BuildConfig.QA2_HOST);
                }else if (v==btnEnvT1){
                    WmsPreference.instance().removeUserData();
                    DebugHelper.getInstance().setApiHost(BuildConfig.T1_HOST);
                }

                // Reached only by the preset buttons, after their host and user-data changes.
                restartAppByModifyAPI();
            }
        };

        btnEnvRelease.setOnClickListener(onEnvSwitchClickListener);
        btnEnvApptest.setOnClickListener(onEnvSwitchClickListener);
        btnEvnPressure.setOnClickListener(onEnvSwitchClickListener);
        btnEnvQa3.setOnClickListener(onEnvSwitchClickListener);
        btnEnvQa2.setOnClickListener(onEnvSwitchClickListener);
        btnEnvT1.setOnClickListener(onEnvSwitchClickListener);
        tvEnvCustom.setOnClickListener(onEnvSwitchClickListener);
        tvEnvConfirm.setOnClickListener(onEnvSwitchClickListener);


        initDebugOption();
        // The listener is attached before the saved scheme is restored below. A setChecked call
        // that changes the switch therefore writes the same scheme back through setHttpStatus. A
        // stored value other than the two schemes leaves the switch as laid out.
        mCloseHttps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mHasCloseHttps = isChecked;
                if (mHasCloseHttps){
                    DebugHelper.getInstance().setHttpStatus("http://");
                }else{
                    DebugHelper.getInstance().setHttpStatus("https://");
                }


            }
        });
        if ("http://".equals(WmsPreference.instance().getString("http-status"))){
            mCloseHttps.setChecked(true);
        } else if ("https://".equals(WmsPreference.instance().getString("http-status")) ){
            mCloseHttps.setChecked(false);

        }

        mCustomerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the header dialog under a tag; nothing here reads its result.
                new CustomHeaderDialog().show(getSupportFragmentManager(), "CustomHeaderDialog");
            }
        });
    }

    @NonNull
    @Override
    protected BaseNullPresenter<BaseNullView> createPresenter() {
        return new BaseNullPresenter<>();
    }

    /**
     * Empties the cache, waits one second on the calling thread, starts the launch activity with
     * FLAG_ACTIVITY_CLEAR_TOP, then kills its own process and exits, so no code after a call to
     * this runs. An interrupted sleep is ignored and the restart goes ahead.
     */
    private void restartAppByModifyAPI(){
        goEmptyCache();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            //do nothing
        }
        Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Warning dialog for a typed host. The button wired through setOnComfirmClick, labelled for
     * rechecking, only dismisses so the host can be edited. The one wired through
     * setOnCancelClick, labelled as already checked, stores the host, clears user data and
     * restarts.
     */
    public void showDialog(String domain){
        final YHDialog yhDialog = new YHDialog(this);
        yhDialog.setCanceledOnTouchOutside(false);
        yhDialog.setMessage("警告！！！确保域名填写无误！！！");
        yhDialog.setOnComfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yhDialog.dismiss();

            }
        });
        yhDialog.setOnCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yhDialog.dismiss();
                DebugHelper.getInstance().setApiHost(domain);
                WmsPreference.instance().removeUserData();
                restartAppByModifyAPI();

            }
        });

        yhDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key dismisses on its first press only (repeat count 0). Returning false
                // leaves the event to the dialog's own handling as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    yhDialog.dismiss();
                }
                return false;
            }
        });
        yhDialog.setConfirm("再核实");
        yhDialog.setCancel("已检查");
        yhDialog.show();



    }




    /**
     * Overridden with an empty body, so any caller of this hook gets no login check from this
     * screen.
     */
    @Override
    protected void checkLogin() {

    }

    /**
     * Shows a success snackbar after the delete. During a restart the process is killed about a
     * second later.
     */
    public void goEmptyCache() {
        File file = getCacheDir();
        //执行删除
        deleteFilesByDirectory(file);
        UiUtil.showSnackBar(this, this.getString(R.string.settings_empty_cache_success));
    }

    /**
     * 删除该目录下的所有文件，但不删除本身
     *
     * @param directory 指定文件目录
     */
    private void deleteFilesByDirectory(File directory) {
        // Recurses into subdirectories and deletes only plain files, so the directory tree itself
        // stays. A missing or non-directory argument does nothing, and a failed delete is ignored.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                } else {
                    item.delete();
                }
            }
        }
    }

    /**
     * 调用方不是本类时直接抛出异常
     */
    private void initDebugOption() {
        // Reads the current thread's stack and takes the frame at index 2 as the one to check. A
        // RuntimeException is thrown unless that frame's class is DebugActivity; a stack of fewer
        // than three frames skips the check.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace.length < 3) {
            return;
        }
        StackTraceElement stackTraceElement = stackTrace[2];
        String className = stackTraceElement.getClassName();
        if (!className.equals(DebugActivity.class.getName())) {
            throw new RuntimeException("!!!!");
        }
    }
}
