/*
 * Lists the pending-handling tasks, one row per QualityControllerProcessedBean, with three action
 * buttons per row: "return to picking", "damaged" and "spoiled". All three buttons share one
 * listener, and each carries the row's bean in tag_bean. The host fills the list through getList.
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
import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 待处理适配器
 */
public class QualityControllerProcessedAdapter extends RecyclerView.Adapter<QualityControllerProcessedAdapter.VH> {

    private List<QualityControllerProcessedBean> list = new ArrayList<>();
    private Context context;
    /**
     * A single listener handles all three buttons of every row. It receives the clicked view, so
     * that view is its only way to tell the three actions apart.
     */
    private View.OnClickListener mOnClickListener;

    public QualityControllerProcessedAdapter(Context context,View.OnClickListener onClickListener) {
        this.context = context;
        mOnClickListener = onClickListener;
    }

    public List<QualityControllerProcessedBean> getList() {
        return list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.qualitycontroller_item_processed, parent, false),mOnClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView tvTitle;//商品名
        private TextView tvTag1;//标签1
        private TextView tvTag2;//标签2
        private TextView tvTaskNum;//库位
        private TextView tvGoodsNum;//待处理数量
        private TextView tvFJ;//返拣按钮
        private TextView tvCQ;//残缺按钮
        private TextView tvBS;//变质按钮

        public VH(@NonNull View itemView,View.OnClickListener listener) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.tvTitle);
            this.tvTag1 = itemView.findViewById(R.id.tvTag1);
            this.tvTag2 = itemView.findViewById(R.id.tvTag2);
            this.tvTaskNum = itemView.findViewById(R.id.tvTaskNum);
            this.tvGoodsNum = itemView.findViewById(R.id.tvGoodsNum);
            this.tvFJ = itemView.findViewById(R.id.tvFJ);
            this.tvCQ = itemView.findViewById(R.id.tvCQ);
            this.tvBS = itemView.findViewById(R.id.tvBS);

            tvFJ.setOnClickListener(listener);
            tvCQ.setOnClickListener(listener);
            tvBS.setOnClickListener(listener);
        }

        public void bind(QualityControllerProcessedBean bean) {
            // The tags are set before the null check, so buttons in a recycled row never keep the
            // previous row's bean.
            tvFJ.setTag(R.id.tag_bean,bean);
            tvCQ.setTag(R.id.tag_bean,bean);
            tvBS.setTag(R.id.tag_bean,bean);

            if (bean == null) return;

            tvTitle.setText(bean.getSkuname());
            // When there is no workshop name, the first tag is hidden rather than shown empty.
            if (TextUtils.isEmpty(bean.getWorkshopname())) {
                tvTag1.setVisibility(View.GONE);
            }else{
                tvTag1.setVisibility(View.VISIBLE);
                tvTag1.setText("品控存货地「"+bean.getWorkshopname()+"」");
            }
            tvTag2.setText("条码 "+bean.getBarcode());
            tvTaskNum.setText(bean.getLocationcode());
            // The pending quantity is followed by its unit. For example, qtydealing 4 with unit
            // "件" shows "4 件".
            tvGoodsNum.setText(bean.getQtydealing() + " " + bean.getSkuunit());
        }
    }
}
