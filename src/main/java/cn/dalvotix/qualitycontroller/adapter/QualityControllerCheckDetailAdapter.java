/*
 * Lists the tasks of one check group for QualityControllerCheckDetailActivity, which fills the
 * list through getList and removes rows after each confirm. Every row has a quantity field and a
 * confirm button. The button carries the row's bean in tag_bean for the shared click listener,
 * which reads the quantity from the sibling editText in the same row.
 */
package cn.dalvotix.qualitycontroller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalvotix.qualitycontroller.R;
import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean;

import java.util.ArrayList;
import java.util.List;

public class QualityControllerCheckDetailAdapter extends RecyclerView.Adapter<QualityControllerCheckDetailAdapter.VH> {

    /**
     * The list is owned here and changed directly by the activity through getList, which then
     * calls notifyDataSetChanged itself.
     */
    private List<QualityControllerProcessedBean> list = new ArrayList<>();
    private Context context;
    /**
     * The confirm button of every row; its tag_bean holds the row's bean.
     */
    private View.OnClickListener mOnClickListener;

    public QualityControllerCheckDetailAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        mOnClickListener = onClickListener;
    }

    public List<QualityControllerProcessedBean> getList() {
        return list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.qualitycontroller_item_check_detail,parent,false),mOnClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private TextView tvTitle;//商品名
        private TextView tvTag1;//标签1
        private TextView tvTag2;//标签2
        private TextView tvTaskNum;
        private TextView tvGoodsNum;
        private View llInput;
        private EditText editText;
        private TextView tvUnit;//单位
        private TextView tvConfirm;//确定按钮

        public VH(@NonNull View itemView, View.OnClickListener listener) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.tvTitle);
            this.tvTag1 = itemView.findViewById(R.id.tvTag1);
            this.tvTag2 = itemView.findViewById(R.id.tvTag2);
            this.tvTaskNum = itemView.findViewById(R.id.tvTaskNum);
            this.tvGoodsNum = itemView.findViewById(R.id.tvGoodsNum);
            this.llInput = itemView.findViewById(R.id.llInput);
            this.editText = itemView.findViewById(R.id.editText);
            this.tvUnit = itemView.findViewById(R.id.tvUnit);
            this.tvConfirm = itemView.findViewById(R.id.tvConfirm);
            tvConfirm.setOnClickListener(listener);
        }

        public void bind(QualityControllerProcessedBean bean){
            // This tag is how the activity's listener knows which task was confirmed. It is set on
            // every bind, so recycled rows point at their current bean.
            tvConfirm.setTag(R.id.tag_bean, bean);
            tvTitle.setText(bean.getSkuname());
            // When there is no workshop name, the first tag is hidden rather than shown empty.
            if (TextUtils.isEmpty(bean.getWorkshopname())) {
                tvTag1.setVisibility(View.GONE);
            } else {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag1.setText("品控存货地「" + bean.getWorkshopname() + "」");
            }
            tvTag2.setText("条码 " + bean.getBarcode());
            tvTaskNum.setText(bean.getLocationcode());
            // For example, qtydealing 5 with unit "箱" shows "5 箱". The unit is also placed after
            // the input field with a leading space.
            tvGoodsNum.setText(bean.getQtydealing() + " " + bean.getSkuunit());
            tvUnit.setText(" " + bean.getSkuunit());
            // A recycled row must not keep the quantity typed for another task.
            editText.setText("");
        }
    }
}
