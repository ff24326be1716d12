/*
 * Counts down on the divide-pick completion screen, then sends the user back to box scanning. A
 * TimerTask is created with the fragment and scheduled once the view exists. Each tick runs on the
 * timer's background thread and passes its work to the UI thread, which updates the tip text and
 * decrements recLen. When the count drops below zero, the task cancels the timer, posts a
 * FinishActivityEvent tagged with ActivityDividePickTask's simple name, opens
 * ActivityDividePickScanBox and finishes the host activity. onDestroy cancels the timer so no tick
 * outlives the fragment.
 */
package cn.dalvotix.outbound.dividePick.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dalvotix.libbase.base.BaseNullPresenter;
import cn.dalvotix.libbase.base.BaseNullView;
import cn.dalvotix.libbase.base.BaseWmsFragment;
import cn.dalvotix.libbase.bus.BusUtil;
import cn.dalvotix.outbound.R;
import cn.dalvotix.outbound.dividePick.ActivityDividePickScanBox;
import cn.dalvotix.outbound.dividePick.ActivityDividePickTask;
import cn.dalvotix.outbound.event.FinishActivityEvent;

import java.util.Timer;
import java.util.TimerTask;

public class DividePickCompleteFragment extends BaseWmsFragment<BaseNullView, BaseNullPresenter<BaseNullView>> implements BaseNullView {

    public DividePickCompleteFragment() {
    }

    private TextView tvTime;

    public static DividePickCompleteFragment newInstance() {
        DividePickCompleteFragment fragment = new DividePickCompleteFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.wms_fragment_divide_pick_task_complete;
    }

    @Override
    protected BaseNullPresenter<BaseNullView> createPresenter() {
        return new BaseNullPresenter<>();
    }

    @Override
    protected void initContentView(View layoutView) {
        tvTime = layoutView.findViewById(R.id.divide_pick_complete_tips);
    }

    @Override
    protected void onFinishCreateView() {
        // The first tick runs at once, then one follows every second. The tip shows 3, 2, 1, 0,
        // and navigation happens on the fourth tick, about three seconds after start.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }


    Timer timer = new Timer();
    private int recLen = 3;

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Views can only be changed on the UI thread, so the work is posted there. The tick is
            // skipped while the fragment has no activity.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        tvTime.setText(getString(R.string.divide_pick_complete, recLen));
                        recLen--;
                        // The text is set before the decrement, so 0 is displayed on the same tick
                        // that leaves the screen.
                        if (recLen < 0) {
                            timer.cancel();
                            BusUtil.INSTANCE.post(new FinishActivityEvent(ActivityDividePickTask.class.getSimpleName()));
                            startActivity(new Intent(activity, ActivityDividePickScanBox.class));
                            activity.finish();
                        }
                    }
                });
            }
        }
    };


}
