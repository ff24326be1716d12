/*
 * Shows an alert dialog fragment whose look is picked by the TYPE argument: a plain message, an
 * error with an icon, a confirm box, a box whose bottom button shows the message, or a countdown
 * that closes itself. initView reads every setting from the arguments Bundle and fills the texts,
 * then chooseType toggles which parts are visible, so the arguments must be set before the view is
 * created. Click and time-out listeners are set through chained setters, and display adds the
 * fragment. The countdown runs on handler, which rewrites the seconds text each tick and calls
 * dismiss at zero; dismiss stops the ticks and reports to the time-out listener.
 */
package cn.dalvotix.libbase.widget.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.dalvotix.libbase.R;
import cn.dalvotix.libbase.YHWMSApplication;

public class WmsDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Found in initView; dismiss sets mWmsDialogTimer back to null, and handler checks it to know
     * whether to keep ticking.
     */
    private TextView mWmsDialogMessage,//主标题文案
            mWmsDialogCancel, /*取消按钮*/
            mWmsDialogTitle,//title文案
            mWmsDialogErrorMessage, //错误提示文案
    mWmsDialogConfirm, /*主按钮*/
    mWmsDialogErrorConfirm,
    mWmsDialogTimer;/*倒计时文案*/
    /**
     * mWmsDialogCheck is shown only for TYPE_CHECK and mWmsDialogError for the other four types;
     * clicks on mWmsDialogErrorTimer go to mTimeConfirmClickListener.
     */
    private LinearLayout mWmsDialogCheck, /*正确弹框类型*/
            mWmsDialogError, /*错误弹框类型*/
    mWmsDialogErrorTimer; //错误底部信息
    private ImageView mWmsDialogIcon;//icon图标区域
    private View mRootView;

    /**
     * Milliseconds left in the TYPE_TIME countdown. It is reset to LIMIT_TIME, or WHOLE_LOSING_TIME
     * when that argument is absent, when the view is built.
     */
    private int mLimitTime = WHOLE_LOSING_TIME;
    /**
     * Static, so shared by every instance; this is the countdown length in milliseconds used when
     * LIMIT_TIME is absent.
     */
    private static int WHOLE_LOSING_TIME = 2 * 1000;/*默认是2s*/
    /**
     * Message code sent for every countdown tick; WHOLE_LOADING_DURATION is the step taken per
     * tick and SECOND_ONE turns milliseconds into whole seconds for display.
     */
    private static int WHOLE_LOADING_EMPTY = 0;
    private static int WHOLE_LOADING_DURATION = 1000;
    private static int SECOND_ONE = 1 * 1000;
    /**
     * Values for the TYPE argument; any other value, including 0 when TYPE is missing, matches no
     * branch in chooseType, so the layout's own visibilities stay.
     */
    public static int TYPE_TIME = 10001, TYPE_ERROR = 10002, TYPE_CHECK = 10003, TYPE_CONFIRM = 10004, TYPE_TIME_NO = 10005;
    /**
     * Keys of the arguments Bundle read by initView and chooseType.
     */
    public static String TYPE = "TYPE", TITLE = "TITLE", LIMIT_TIME = "LIMIT_TIME",MESSAGE = "MESSAGE",
            ERROR_MESSAGE = "ERROR_MESSAGE",ISTITLE_CENTER = "ISTITLE_CENTER",CANCEL_OUT_SIDE = "CANCEL_OUT_SIDE";
    private int mType = TYPE_CHECK;
    private String mTitle = "",mMessage = "",mErrorMessage ="";
    /**
     * isTitleCenter changes how the message is laid out, not the title; mCancelOutSide decides
     * whether touching outside cancels the dialog.
     */
    private boolean isTitleCenter ,mCancelOutSide = false;
    /**
     * Read only when a button is clicked, so they can be set before or after display.
     */
    private View.OnClickListener mConfirmClickListener,  /*点击主按钮接口*/
            mCancelClickListener, /*点击取消按钮接口*/
            mTimeConfirmClickListener;/*点击提示底部按钮接口*/

    private TimeOutDismissListener mTimeOutDismissListener;/*超时销毁的callback*/

    /**
     * The no-argument Handler constructor binds ticks to the Looper of the thread that builds the
     * dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null timer view means dismiss has already run, so a late tick does nothing.
            if (mWmsDialogTimer !=null) {
                // The shown number is mLimitTime truncated to whole seconds, taken before this
                // tick subtracts.
                mWmsDialogTimer.setText(YHWMSApplication.getInstance().getString(R.string.dialog_alarm_timer, mLimitTime / SECOND_ONE));
                // With LIMIT_TIME 2000: the tick at 200 ms shows 2 and leaves 1000, the tick at
                // 1200 ms shows 1 and leaves 0, and the tick at 2200 ms shows 0 and dismisses.
                if (mLimitTime >= WHOLE_LOADING_DURATION) {
                    mLimitTime -= WHOLE_LOADING_DURATION;
                    handler.sendEmptyMessageDelayed(WHOLE_LOADING_EMPTY, WHOLE_LOADING_DURATION);
                } else if (mLimitTime > 0 && mLimitTime < WHOLE_LOADING_DURATION) {
                    mLimitTime -= WHOLE_LOADING_DURATION;
                    handler.sendEmptyMessageDelayed(WHOLE_LOADING_EMPTY, mLimitTime);
                } else {
                    // Pending ticks are cleared so none arrives after the dialog is gone.
                    handler.removeCallbacksAndMessages(null);
                    dismiss();
                }
            }
        }
    };

    private int dialogResourceId() {
        return R.layout.view_layout_alarmdialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added to the dialog, which happens
        // only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(dialogResourceId(), container, false);
        initView();
        return mRootView;
    }

    /**
     * getArguments() must not be null; missing strings come back null and are then skipped by the
     * TextUtils.isEmpty checks.
     */
    private void initView() {
        mWmsDialogMessage = mRootView.findViewById(R.id.mWmsDialogMessage);
        mWmsDialogTitle = mRootView.findViewById(R.id.mWmsDialogTitle);
        mWmsDialogError = mRootView.findViewById(R.id.mWmsDialogError);
        mWmsDialogIcon = mRootView.findViewById(R.id.mWmsDialogIcon);
        mWmsDialogErrorMessage = mRootView.findViewById(R.id.mWmsDialogErrorMessage);
        mWmsDialogCheck = mRootView.findViewById(R.id.mWmsDialogCheck);
        mWmsDialogCancel = mRootView.findViewById(R.id.mWmsDialogCancel);
        mWmsDialogConfirm = mRootView.findViewById(R.id.mWmsDialogConfirm);
        mWmsDialogErrorTimer = mRootView.findViewById(R.id.mWmsDialogErrorTimer);
        mWmsDialogErrorConfirm = mRootView.findViewById(R.id.mWmsDialogErrorConfirm);
        mWmsDialogTimer = mRootView.findViewById(R.id.mWmsDialogTimer);
        // mWmsDialogErrorConfirm gets no listener of its own; bottom taps are handled through
        // mWmsDialogErrorTimer.
        mWmsDialogCancel.setOnClickListener(this);
        mWmsDialogErrorTimer.setOnClickListener(this);
        mWmsDialogConfirm.setOnClickListener(this);
        mType = getArguments().getInt(TYPE);
        mErrorMessage = getArguments().getString(ERROR_MESSAGE);
        mTitle = getArguments().getString(TITLE);
        mMessage = getArguments().getString(MESSAGE);
        isTitleCenter = getArguments().getBoolean(ISTITLE_CENTER,false);
        mCancelOutSide = getArguments().getBoolean(CANCEL_OUT_SIDE,false);
        getDialog().setCanceledOnTouchOutside(mCancelOutSide);
        // The message is read before chooseType because TYPE_TIME_NO reuses it as the bottom
        // button text; chooseType hides the message view for every type except TYPE_CHECK.
        setMessage();
        setErrorMessage();
        setTitle();
        chooseType();
    }

    @Override
    public void onClick(View v) {
        // Each button runs its listener while the dialog is still showing and then dismisses;
        // dismiss also fires the time-out listener if one is still set.
        if (v.getId() == R.id.mWmsDialogCancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(v);
            }
            dismiss();
        } else if (v.getId() == R.id.mWmsDialogConfirm) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(v);
            }
            dismiss();
        } else if (v.getId() == R.id.mWmsDialogErrorTimer) {
            if (mTimeConfirmClickListener != null) {
                mTimeConfirmClickListener.onClick(v);
            }
            dismiss();
        }
    }

    /**
     * Each setter returns this so calls can be chained before display.
     */
    public WmsDialog setConfirmClick(View.OnClickListener listener) {
        mConfirmClickListener = listener;//设置主按钮回调接口
        return this;
    }

    public WmsDialog setTimeConfirmClick(View.OnClickListener listener) {
        mTimeConfirmClickListener = listener;//设置提示底部按钮回调接口
        return this;
    }

    public WmsDialog setCancelClick(View.OnClickListener listener) {
        mCancelClickListener = listener;//设置取消按钮回调接口
        return this;
    }

    /**
     * 设置标题文案
     */
    private void setTitle() {
        // An empty or missing title leaves the title view at whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(mTitle)) {
            mWmsDialogTitle.setVisibility(View.VISIBLE);
            mWmsDialogTitle.setText(mTitle);
        }
    }

    /**
     * 设置信息提示文案
     */
    private void setMessage() {
        if (!TextUtils.isEmpty(mMessage)) {
            if(isTitleCenter){
                // The cast assumes the message sits in a FrameLayout; full width lets
                // CENTER_HORIZONTAL center the text across the dialog rather than within the
                // text's own width.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mWmsDialogMessage.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mWmsDialogMessage.setLayoutParams(params);
                mWmsDialogMessage.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            mWmsDialogMessage.setText(mMessage);
        }
    }

    /**
     * 设置错误提示文案
     */
    private void setErrorMessage() {
        // An empty error message keeps the layout's default text.
        if (!TextUtils.isEmpty(mErrorMessage)) {
            mWmsDialogErrorMessage.setText(mErrorMessage);
        }
    }

    /**
     * 根据当前样式选择数据展示
     */
    private void chooseType() {
        // Shows the seconds, restarts the count at LIMIT_TIME (default WHOLE_LOSING_TIME) and schedules the first tick
        // 200 ms later. This is the only type that keeps mTimeOutDismissListener.
        if (mType == TYPE_TIME) {
            mWmsDialogErrorTimer.setVisibility(View.VISIBLE);
            mWmsDialogCheck.setVisibility(View.GONE);
            mWmsDialogMessage.setVisibility(View.GONE);
            mWmsDialogError.setVisibility(View.VISIBLE);
            mWmsDialogTimer.setVisibility(View.VISIBLE);
            mWmsDialogIcon.setVisibility(View.GONE);
            mWmsDialogErrorConfirm.setText(getString(R.string.know));
            mLimitTime = getArguments().getInt(LIMIT_TIME, WHOLE_LOSING_TIME);
            mWmsDialogTimer.setText(getString(R.string.dialog_alarm_timer, mLimitTime / SECOND_ONE));
            handler.sendEmptyMessageDelayed(WHOLE_LOADING_EMPTY, 200);
        } else if (mType == TYPE_ERROR) {
            mWmsDialogErrorTimer.setVisibility(View.VISIBLE);
            mWmsDialogCheck.setVisibility(View.GONE);
            mWmsDialogMessage.setVisibility(View.GONE);
            mWmsDialogError.setVisibility(View.VISIBLE);
            mWmsDialogTimer.setVisibility(View.GONE);
            mWmsDialogIcon.setVisibility(View.VISIBLE);
            mWmsDialogErrorConfirm.setText(getString(R.string.confirm));
            mTimeOutDismissListener = null;//当前样式没有超时销毁接口
        } else if (mType == TYPE_CHECK) {
            mWmsDialogErrorTimer.setVisibility(View.GONE);
            mWmsDialogCheck.setVisibility(View.VISIBLE);
            mWmsDialogMessage.setVisibility(View.VISIBLE);
            mWmsDialogError.setVisibility(View.GONE);
            mWmsDialogTimer.setVisibility(View.GONE);
            mWmsDialogIcon.setVisibility(View.GONE);
            mTimeOutDismissListener = null;//当前样式没有超时销毁接口
        } else if (mType == TYPE_CONFIRM) {
            mWmsDialogErrorTimer.setVisibility(View.VISIBLE);
            mWmsDialogCheck.setVisibility(View.GONE);
            mWmsDialogMessage.setVisibility(View.GONE);
            mWmsDialogError.setVisibility(View.VISIBLE);
            mWmsDialogTimer.setVisibility(View.GONE);
            mWmsDialogIcon.setVisibility(View.GONE);
            mWmsDialogErrorConfirm.setText(getString(R.string.confirm));
            mTimeOutDismissListener = null;//当前样式没有超时销毁接口
        } else if (mType == TYPE_TIME_NO){
            mWmsDialogErrorTimer.setVisibility(View.VISIBLE);
            mWmsDialogCheck.setVisibility(View.GONE);
            mWmsDialogMessage.setVisibility(View.GONE);
            mWmsDialogError.setVisibility(View.VISIBLE);
            mWmsDialogTimer.setVisibility(View.GONE);
            mWmsDialogIcon.setVisibility(View.GONE);
            // The message, not a fixed string, labels the bottom button for this type.
            mWmsDialogErrorConfirm.setText(mMessage);
            mTimeOutDismissListener = null;//当前样式没有超时销毁接口
        }
    }

    @Override
    public void dismiss() {
        // Clearing the timer view first stops a tick that is already being delivered from
        // rescheduling itself.
        mWmsDialogTimer = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // This runs for every way of closing, button taps included, not only when the countdown
        // ends.
        if (mTimeOutDismissListener != null) {//如果销毁的时候，超时销毁变量不为空，则执行回调
            mTimeOutDismissListener.onTimeOutDismiss();
        }
        super.dismiss();
    }

    /**
     * The dialog is added under the class's simple name only when no added fragment holds that
     * tag; if one does, this instance is not shown and is still returned.
     */
    public WmsDialog display(FragmentManager manager) {
        try {
            Fragment fragment = manager.findFragmentByTag(WmsDialog.class.getSimpleName());
            if (fragment == null || !fragment.isAdded()) {
                // This instance is removed first, in case an earlier transaction still holds it;
                // commitAllowingStateLoss lets both steps run after the activity saved its state,
                // but they may be lost on restore.
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
                FragmentTransaction trans = manager.beginTransaction();
                trans.add(this, WmsDialog.class.getSimpleName());
                trans.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Failures are only printed, so callers get the instance back whether or not it was
            // added.
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * chooseType clears this listener for every type but TYPE_TIME when the view is built, so for
     * those types it survives only if set afterwards.
     */
    public WmsDialog setTimeOutDismissListener(TimeOutDismissListener listener) {
        mTimeOutDismissListener = listener;
        return this;
    }

    /**
     * Called from dismiss when the listener is still set at that moment.
     */
    public interface TimeOutDismissListener {
        void onTimeOutDismiss();
    }
}
