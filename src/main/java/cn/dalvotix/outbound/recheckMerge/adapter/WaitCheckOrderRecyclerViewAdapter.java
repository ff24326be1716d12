/*
 * Lists orders in a RecyclerView, showing each row's order number, status name and check user.
 * setData or addData supplies the data, and it is read by position when a row is bound. A click
 * passes the row's view, its position and its order number to the listener from
 * setOnItemClickListener. Rows bound before a listener is set get no click handler, so set the
 * listener before the first layout.
 */
package cn.dalvotix.outbound.recheckMerge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalvotix.outbound.R;
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMWaitRecheckOrderModelRes;

import java.util.ArrayList;
import java.util.List;

public class WaitCheckOrderRecyclerViewAdapter extends RecyclerView.Adapter<WaitCheckOrderRecyclerViewAdapter.WaitCheckOrderViewHolder> {
    private List<RMWaitRecheckOrderModelRes> mData;
    public Context context;
    private OnItemClickListener itemClickListener;

    @Override
    public WaitCheckOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.wms_item_look_wait_load, parent, false);
        return new WaitCheckOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final WaitCheckOrderViewHolder holder, final int position) {
        holder.mSingleNumber.setText(mData.get(position).orderno);//单据号
        holder.mLoadState.setText(mData.get(position).orderstatusname);//状态
        holder.mLoadChecker.setText(mData.get(position).checkuser);//揽收人
        // A handler is attached only when a listener exists at bind time. A recycled view keeps
        // whatever handler its last bind gave it.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, and reads the order number from
                    // mData at the moment of the click, not at bind time.
                    itemClickListener.onItemClick(holder.itemView, position, mData.get(position).orderno);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    /**
     * Stores the caller's list itself and does not notify the adapter, so callers refresh it
     * afterwards.
     */
    public void setData(List data) {
        this.mData = data;
    }

    public void addData(List data) {
        if (mData == null) {
            mData = new ArrayList<RMWaitRecheckOrderModelRes>();
        }
        if (null != data) {
            mData.addAll(data);
        }
    }

    public static class WaitCheckOrderViewHolder extends RecyclerView.ViewHolder {
        TextView mSingleNumber;
        TextView mLoadState;
        TextView mLoadChecker;

        WaitCheckOrderViewHolder(View itemView) {
            super(itemView);
            mSingleNumber = itemView.findViewById(R.id.mSingleNumber);
            mLoadState = itemView.findViewById(R.id.mLoadState);
            mLoadChecker = itemView.findViewById(R.id.mLoadChecker);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, String orderno);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
