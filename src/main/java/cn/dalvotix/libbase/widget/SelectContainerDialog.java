/*
 * Dialog for choosing between two container types, with a message line and a confirm callback.
 * Both constructors run initDialog, which inflates the layout and sets up the click handlers. The
 * two box buttons set boxType and swap their pressed and normal backgrounds. The print button
 * sends boxType to the listener and dismisses, while the cancel icon dismisses without a callback.
 * The setters return this so calls can chain.
 */
package cn.dalvotix.libbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import cn.dalvotix.libbase.R;

public class SelectContainerDialog extends Dialog {
    //青筐
    public static final int CONTAINER_BULE_BOX = 0;
    //原箱
    public static final int CONTAINER_ORIGIN_BOX = 1;
    /**
     * Optional; when null, confirming only dismisses.
     */
    public TypeBackListener mListener;
    private TextView mShopName;
    private Context mContext;
    private TextView mBuleBox;
    private TextView mOriginBox;
    private TextView mSelectPrint;
    /**
     * Starts at 0, CONTAINER_BULE_BOX, which matches the pressed background the blue box gets
     * below.
     */
    private int boxType;
    private IconFont mCancelImage;

    public SelectContainerDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initDialog();
    }

    public SelectContainerDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initDialog();
    }

    private void initDialog() {
        //去掉dialog的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back button closes the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.wms_view_pick_select_containerdialog, null);
        setContentView(view);
        //获得dialog的window窗口
        Window window = getWindow();
        //设置window背景
        window.setBackgroundDrawable(new ColorDrawable(0));
        mShopName = view.findViewById(R.id.select_shop_name);
        mBuleBox = view.findViewById(R.id.select_blue_box);
        mBuleBox.setBackgroundResource(R.drawable.shape_select_container_pressed);
        mOriginBox = view.findViewById(R.id.select_origin_box);
        mSelectPrint = view.findViewById(R.id.select_print);
        mCancelImage = view.findViewById(R.id.select_cancel_tv);

        // The two box handlers keep exactly one of the two buttons in the pressed look, matching
        // boxType.
        mBuleBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boxType = CONTAINER_BULE_BOX;
                mBuleBox.setBackgroundResource(R.drawable.shape_select_container_pressed);
                mOriginBox.setBackgroundResource(R.drawable.shape_select_container_normal);
            }
        });

        mOriginBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boxType = CONTAINER_ORIGIN_BOX;
                mOriginBox.setBackgroundResource(R.drawable.shape_select_container_pressed);
                mBuleBox.setBackgroundResource(R.drawable.shape_select_container_normal);
            }
        });

        mCancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSelectPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports whichever type was last tapped, the blue box if none was.
                if (mListener != null) {
                    mListener.onConfirmClick(boxType);
                }
                dismiss();
            }
        });
    }

    public SelectContainerDialog setTypeBackListener(TypeBackListener listener) {

        this.mListener = listener;
        return this;
    }


    /**
     * Works at any time after construction, because initDialog has already looked up mShopName.
     */
    public SelectContainerDialog setMessage(String msg) {
        mShopName.setText(msg);
        return this;
    }

    /**
     * Resolves the string resource through the stored context.
     */
    public SelectContainerDialog setMessage(int res) {
        mShopName.setText(mContext.getString(res));
        return this;
    }

    /**
     * Receives CONTAINER_BULE_BOX or CONTAINER_ORIGIN_BOX when the print button is pressed.
     */
    public interface TypeBackListener {
        void onConfirmClick(int boxType);
    }
}
