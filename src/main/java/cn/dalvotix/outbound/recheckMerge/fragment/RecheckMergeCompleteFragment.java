/*
 * Shows a countdown after a recheck-merge task finishes, then returns to ActivityRecheckTaskGet. A
 * java.util.Timer starts in onFinishCreateView and fires the task every second. Each tick hops to
 * the UI thread, writes the remaining seconds into the tip text and decrements the counter.
 * onDetach cancels the timer, so ticks stop once the fragment leaves its activity.
 */
package cn.dalvotix.outbound.recheckMerge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dalvotix.libbase.base.BaseNullPresenter;
import cn.dalvotix.libbase.base.BaseNullView;
import cn.dalvotix.libbase.base.BaseWmsFragment;
import cn.dalvotix.outbound.R;
import cn.dalvotix.outbound.recheckMerge.ActivityRecheckTaskGet;

import java.util.Timer;
import java.util.TimerTask;

public class RecheckMergeCompleteFragment extends BaseWmsFragment<BaseNullView, BaseNullPresenter<BaseNullView>> implements BaseNullView {

    private TextView tvTime;
    Timer timer = new Timer();
    /**
     * Seconds shown by the next tick: starting at 3, the ticks at 0, 1, 2 and 3 seconds show 3, 2,
     * 1 and 0, and the fourth tick drops the counter to -1 and navigates.
     */
    private int recLen = 3;
    //定义的计时器类
    TimerTask task = new TimerTask() {
        public void run() {
            // The Timer runs on its own thread. The null check skips ticks after the fragment
            // loses its activity, and runOnUiThread moves the view updates onto the UI thread.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    // UI thread
                    @Override
                    public void run() {
                        tvTime.setText(getString(R.string.recheck_merge_complete, recLen));
                        recLen--;
                        if (recLen < 0) {
                            // Cancelling first stops further ticks before the activity is
                            // replaced.
                            timer.cancel();
                            Intent intent = new Intent(activity, ActivityRecheckTaskGet.class);
                            startActivity(intent);
                            activity.finish();
                        }
                    }
                });
            }
        }
    };


    public static RecheckMergeCompleteFragment newInstance() {
        RecheckMergeCompleteFragment fragment = new RecheckMergeCompleteFragment();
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
        // A zero delay shows the first value at once; after that the task repeats every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        timer.cancel();
        mPresenter.detach();
    }
}
