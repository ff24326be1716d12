/*
 * Lists the pending-check groups, one row per QualityControllerCheckBean, each with a claim
 * button. The host fills the list through getList and should then call calculationAssignedPosition
 * to find the first assigned group. onBindViewHolder then enables the claim button on every row
 * when no group is assigned, and only on the assigned row when one is. All buttons share one
 * listener, which gets the row's bean from tag_bean.
 */
package cn.dalvotix.qualitycontroller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalvotix.qualitycontroller.R;
import cn.dalvotix.qualitycontroller.bean.QualityControllerCheckBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 待检查的适配器
 */
public class QualityControllerCheckAdapter extends RecyclerView.Adapter<QualityControllerCheckAdapter.VH> {

    private List<QualityControllerCheckBean> list = new ArrayList<>();
    private Context context;
    private View.OnClickListener onClickListener;
    /**
     * This value is read at bind time but only changes in calculationAssignedPosition. After any
     * change to the list, that method has to run before notifyDataSetChanged, or buttons are
     * enabled for a stale row.
     */
    private int assignedPosition = -1;//当前获取到任务的position

    public QualityControllerCheckAdapter(Context context,View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    /**
     * Returns 0 rather than -1 when no group is assigned, so callers always get a non-negative
     * index.
     */
    public int getAssignedPosition() {
        return assignedPosition<0?0:assignedPosition;
    }

    public List<QualityControllerCheckBean> getList() {
        return list;
    }

    /**
     * Finds the first item whose task is assigned. An empty list, or a list with no assigned
     * item, resets the value to -1.
     */
    public void calculationAssignedPosition() {
        if (list == null || list.size() <= 0) {
            assignedPosition = -1;
            return;
        }

        // The value is reset before the scan, so a list that lost its assigned group falls back to
        // -1 instead of keeping the old index.
        assignedPosition = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (list.get(i).isTaskassigned()) {
                assignedPosition = i;
                break;
            }
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.qualitycontroller_item_check, parent, false), onClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // For example, with assignedPosition 2, only row 2 is enabled. With -1, every row is
        // enabled so any group can be claimed.
        holder.bind(list.get(position),assignedPosition == -1||assignedPosition == position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView tvTitle;//品控存货地
        private TextView tvShelf;//货架编号
        private TextView tvTaskNum;//任务数量
        private TextView tvGoodsNum;//商品数量
        private TextView tvConfirm;//领取任务按钮

        public VH(@NonNull View itemView,View.OnClickListener clickListener) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.tvTitle);
            this.tvShelf = itemView.findViewById(R.id.tvShelf);
            this.tvTaskNum = itemView.findViewById(R.id.tvTaskNum);
            this.tvGoodsNum = itemView.findViewById(R.id.tvGoodsNum);
            this.tvConfirm = itemView.findViewById(R.id.tvConfirm);

            tvConfirm.setOnClickListener(clickListener);
        }

        /**
         * @param enableConfirm 领取任务的按钮是否可点击*/
        public void bind(QualityControllerCheckBean bean, boolean enableConfirm) {
            // The tag is set before the null check, so a recycled button never keeps the previous
            // row's bean.
            tvConfirm.setTag(R.id.tag_bean,bean);
            if (bean == null) return;

            // There are three button states. Enabled and assigned shows "继续任务" (continue task) in
            // blue. Enabled but unassigned shows "领取任务" (claim task) in blue. Disabled shows
            // "领取任务" with the pale background.
            if (enableConfirm && bean.isTaskassigned()) {
                tvConfirm.setEnabled(true);
                tvConfirm.setText("继续任务");
                tvConfirm.setBackgroundResource(R.drawable.shape_bg_3c7af7_c2);
            }else{
                tvConfirm.setText("领取任务");
                if (enableConfirm){
                    tvConfirm.setEnabled(true);
                    tvConfirm.setBackgroundResource(R.drawable.shape_bg_3c7af7_c2);
                }else{
                    tvConfirm.setEnabled(false);
                    tvConfirm.setBackgroundResource(R.drawable.shape_bg_b8d7ff_c2);
                }
            }
            // Without a workshop name the title is hidden entirely rather than showing empty
            // brackets.
            if (TextUtils.isEmpty(bean.getWorkshopname())) {
                tvTitle.setVisibility(View.GONE);
            }else{
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("品控存货地「"+bean.getWorkshopname()+"」");
            }
            tvShelf.setText(bean.getShelfcode());
            // For example, taskcount 3 and skucount 2 show "3 个" and "2 种".
            tvTaskNum.setText(bean.getTaskcount() + " 个");
            tvGoodsNum.setText(bean.getSkucount() + " 种");
        }
    }
}
