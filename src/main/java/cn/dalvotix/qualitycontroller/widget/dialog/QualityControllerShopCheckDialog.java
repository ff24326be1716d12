/*
 * Bottom sheet that lists shop names and lets the user tick one, with the choice kept on the
 * BaseBottomSheetView passed in rather than in the dialog. initView builds an adapter over the
 * same mData list the dialog holds, so initData can refill that list in place and refresh the
 * rows. Each row stores its text and position as view tags. A tap writes both to the sheet view,
 * and binding highlights the row whose position equals the sheet view's check position.
 */
package cn.dalvotix.qualitycontroller.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.libbase.widget.BaseBottomCheckDialog;
import cn.dalvotix.libbase.widget.BaseBottomSheetView;
import cn.dalvotix.qualitycontroller.R;

import java.util.List;

public class QualityControllerShopCheckDialog extends BaseBottomCheckDialog<String> {
    private RecyclerView recyclerView;
    private ImageView imgClose;
    private MyAdapter myAdapter;

    public QualityControllerShopCheckDialog(Context context) {
        super(context);
    }

    public QualityControllerShopCheckDialog(Context context,
                                            BaseBottomSheetView mView,
                                            List<String> mData) {
        super(context, mView, mData);
    }

    @Override
    protected int getPeekHeight(List<String> data) {
        // The peek height is a fixed 320 dp whatever the number of items.
        return UiUtil.dip2px(getContext(), 320);
    }

    @Override
    protected void initView() {
        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps a reference to mData itself, not a copy, which is what lets initData
        // update rows without building a new adapter.
        myAdapter = new MyAdapter(mView, mData);
        recyclerView.setAdapter(myAdapter);
    }

    public List<String> getData() {
        return mData;
    }

    /**
     * Clears first, so a null or empty list leaves the dialog empty rather than keeping the old
     * names.
     */
    public void initData(List<String> list) {
        mData.clear();
        if (list != null && list.size() > 0) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Relies on initView having already created myAdapter.
     */
    public void notifyDataSetChanged() {
        myAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.qualitycontroller_dialog_shop;
    }

    static class VH extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView imgCheck;

        public VH(@NonNull View itemView, View.OnClickListener l) {
            super(itemView);
            itemView.setOnClickListener(l);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            imgCheck = itemView.findViewById(R.id.imgCheck);
        }

        public void bind(String bean, int position, boolean isRecord) {
            // These tags let the one shared click listener find which name and position were
            // tapped.
            itemView.setTag(R.id.tag_bean, bean);
            itemView.setTag(R.id.tag_position, position);
            tvTitle.setText(bean);
            // The checked row gets the highlight colour and a visible tick. Other rows get the
            // normal colour, and their tick is removed from layout with GONE.
            if (isRecord) {
                tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), R.color.textColor_3C7AF7));
                imgCheck.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), R.color.color_2B354A));
                imgCheck.setVisibility(View.GONE);
            }
        }
    }

    static class MyAdapter extends RecyclerView.Adapter<VH> {
        private List<String> list;
        private BaseBottomSheetView bottomSheetView;

        public MyAdapter(BaseBottomSheetView bottomSheetView, List<String> list) {
            this.bottomSheetView = bottomSheetView;
            this.list = list;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.qualitycontroller_dialog_item_shop, parent, false),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bottomSheetView != null) {
                                // Only the sheet view's stored selection changes here; this
                                // handler itself requests no rebind of the rows.
                                bottomSheetView.setCheckData((String) v.getTag(R.id.tag_bean));
                                bottomSheetView.setCheckPosition((int) v.getTag(R.id.tag_position));
                            }
                        }
                    });
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // A row is checked when its position matches the sheet view's stored check position.
            // For example, position 2 is ticked once the third name has been tapped and the rows
            // are bound again.
            holder.bind(list.get(position), position, bottomSheetView.getCheckPosition() == position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
