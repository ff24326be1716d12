/*
 * Shows recheck task detail rows in a RecyclerView. Each row shows an item number and SKU name, a
 * progress bar, a checked-versus-picked count, and a tag. setData or addData fills the list, and
 * onBindViewHolder reads it by position. A row click passes the row's model and a clickable flag
 * to the listener from setOnItemClickListener. The adapter never notifies RecyclerView itself, so
 * callers refresh it after changing the data.
 */
package cn.dalvotix.outbound.recheckMerge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.libbase.widget.TriangleTagView;
import cn.dalvotix.outbound.R;
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMRecheckTaskDetailModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RecheckDetailOrderRecyclerViewAdapter extends RecyclerView.Adapter<RecheckDetailOrderRecyclerViewAdapter.RecheckDetailOrderViewHolder> {
    private List<RMRecheckTaskDetailModel> mData;
    /**
     * This is set only in onCreateViewHolder, and onBindViewHolder depends on it; that works
     * because RecyclerView always creates a holder before binding it.
     */
    public Context context;
    private OnItemClickListener mItemClickListener;
    private boolean canClick;

    /**
     * Keeps the given list itself, so later addData calls append into the caller's list. Elements
     * must be RMRecheckTaskDetailModel, or binding throws ClassCastException. Passing null shows
     * no rows, because getItemCount then returns 0.
     */
    public void setData(List data) {
        this.mData = data;
    }

    public void addData(List data) {
        if (mData == null) {
            mData = new ArrayList<RMRecheckTaskDetailModel>();
        }
        if (null != data) {
            mData.addAll(data);
        }

    }

    @Override
    public RecheckDetailOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.wms_item_task_detail, parent, false);
        return new RecheckDetailOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecheckDetailOrderViewHolder holder, int position) {
        final RMRecheckTaskDetailModel taskDetailModel = mData.get(position);
        holder.mTaskDetail.setText(context.getString(R.string.pick_task_list_title, position + 1, taskDetailModel.skuname));
        canClick = true;
        // There are three cases. If qtytoreview is positive and nothing is checked, the tag is
        // hidden and progress is empty. If it is positive and some are checked, the tag shows the
        // remaining amount in error style and a percentage. Otherwise the row shows full progress
        // and a normal-style tag, and it is reported as not clickable.
        if (taskDetailModel.qtytoreview > 0) {
            if (taskDetailModel.qtychecked == 0) {
                holder.mStateViewNum.setVisibility(View.GONE);
                holder.mRecheckItemTaskProgress.setProgress(0);
            } else {
                holder.mStateViewNum.setVisibility(View.VISIBLE);
                // Formats the remaining amount with the pattern from double_format_two, then
                // passes it through UiUtil.centToYuanDeleteZeroString before it goes into the
                // message with the unit.
                String diff = new DecimalFormat(context.getString(R.string.double_format_two)).format(taskDetailModel.qtytoreview);
                diff = UiUtil.centToYuanDeleteZeroString(diff);
                holder.mStateViewNum.setErrorStatus(context.getString(R.string.recheck_task_detail_lack_number, diff, taskDetailModel.unit));
                // The product is cast to int, so any fractional percentage is dropped.
                holder.mRecheckItemTaskProgress.setProgress((int) (taskDetailModel.qtychecked / taskDetailModel.qtypicked * 100));
            }

        } else {
            holder.mStateViewNum.setVisibility(View.VISIBLE);
            canClick = false;
            holder.mRecheckItemTaskProgress.setProgress(100);
            holder.mStateViewNum.setNormalStatus(context.getString(R.string.outskirt_complete));
        }
        // The count line is filled in on every branch, with both quantities turned into strings
        // and passed through centToYuanDeleteZeroString.
        holder.mRecheckProgressCount.setText(context.getString(R.string.progress_pick_count, UiUtil.centToYuanDeleteZeroString(String.valueOf(taskDetailModel.qtychecked)), UiUtil.centToYuanDeleteZeroString(String.valueOf(taskDetailModel.qtypicked)), taskDetailModel.unit));
        // keep this item's own clickable state; the field is overwritten by every bind
        final boolean itemCanClick = canClick;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(taskDetailModel, itemCanClick);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * canClick is false for rows whose qtytoreview is not positive; the listener decides what
         * to do with that.
         */
        void onItemClick(RMRecheckTaskDetailModel taskDetailModel, boolean canClick);
    }

    public static class RecheckDetailOrderViewHolder extends RecyclerView.ViewHolder {
        TextView mTaskDetail;
        ProgressBar mRecheckItemTaskProgress;
        TextView mRecheckProgressCount;
        TriangleTagView mStateViewNum;

        RecheckDetailOrderViewHolder(View itemView) {
            super(itemView);
            mTaskDetail = itemView.findViewById(R.id.mTaskDetail);
            mRecheckItemTaskProgress = itemView.findViewById(R.id.mRecheckItemTaskProgress);
            mRecheckProgressCount = itemView.findViewById(R.id.mRecheckPrgressCount);
            mStateViewNum = itemView.findViewById(R.id.state_view_num);
        }
    }
}
