package cn.dalvotix.qualitycontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalvotix.qualitycontroller.R;
import cn.dalvotix.qualitycontroller.bean.QualityControllerCheckBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the rows on the check detail screen. Callers fill the list through getList.
 */
public class QualityControllerCheckDetailAdapter extends RecyclerView.Adapter<QualityControllerCheckDetailAdapter.VH> {

    private List<QualityControllerCheckBean> list = new ArrayList<>();
    private Context context;

    public QualityControllerCheckDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * This returns the adapter's own list. Changes made through it appear only after a notify
     * call.
     */
    public List<QualityControllerCheckBean> getList() {
        return list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false lets the row use the parent's layout params while RecyclerView
        // does the attaching.
        return new VH(LayoutInflater.from(context).inflate(R.layout.qualitycontroller_item_check_detail,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of one row inflated from qualitycontroller_item_check_detail.
     */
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

        public VH(@NonNull View itemView) {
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
        }

        public void bind(QualityControllerCheckBean bean){

        }
    }
}
