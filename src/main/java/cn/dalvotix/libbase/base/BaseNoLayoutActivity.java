/*
 * Root activity that logs each lifecycle step, registers itself with the application's activity
 * manager on create and removes itself on destroy. It also owns one lazily created loading dialog.
 * After destroy it passes itself to LeakCanary's RefWatcher.
 */
package cn.dalvotix.libbase.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.dalvotix.libbase.YHWMSApplication;
import cn.dalvotix.libbase.util.WholeLoadingDialog;
import cn.dalvotix.libbase.util.YHLog;

import com.squareup.leakcanary.RefWatcher;

/**
 * Activity基类
 */
public class BaseNoLayoutActivity extends AppCompatActivity {

    protected WholeLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        YHLog.i("---onCreate-----" + getClass().getSimpleName());

        //add activity
        YHWMSApplication.getInstance().getActivityManager().addActivity(this);



    }


    /**
     * show loading dialog
     */
    protected void showLoadingDialog() {
        // Created on first use and reused; shown only when not already showing, so repeated calls
        // do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new WholeLoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * close loading dialog
     */
    protected void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        YHLog.i("---onResume-----" + getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();

        YHLog.i("---onPause-----" + getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();

        YHLog.i("---onStop-----" + getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        YHLog.i("---onDestroy-----" + getClass().getSimpleName());



        //close loading dialog
        closeLoadingDialog();
        loadingDialog = null;

        //remove activity
        YHWMSApplication.getInstance().getActivityManager().finishActivity(this);

        //监控泄露
        RefWatcher refWatcher = YHWMSApplication.getRefWatcher(this);
        // The destroyed activity is handed to LeakCanary, which reports it if it is still
        // reachable later.
        refWatcher.watch(this);





    }

}
