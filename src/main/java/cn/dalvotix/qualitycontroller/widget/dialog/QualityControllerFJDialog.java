/*
 * Bottom sheet that asks how much of a quality-issue inventory line to return to its pick face
 * and, after checking the entered amount, passes it to the processed-list presenter. The caller
 * builds it once with a presenter, then calls initData with a bean before showing it; onClick
 * reads that stored bean, so confirming relies on an earlier initData. Checking happens locally,
 * and only an amount that passes every check reaches finishTaskGroup.
 */
package cn.dalvotix.qualitycontroller.widget.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvotix.libbase.util.ToastUtil;
import cn.dalvotix.qualitycontroller.R;
import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean;
import cn.dalvotix.qualitycontroller.presenter.QualityControllerProcessedPresenter;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class QualityControllerFJDialog extends BottomSheetDialog implements View.OnClickListener {
    private ImageView imgClose;
    private TextView tvNotice;
    private TextView tvTitle;
    private TextView tvTaskNum;
    private EditText editText;
    private TextView tvUnit;
    private TextView tvCancel;
    private TextView tvConfirm;
    private QualityControllerProcessedPresenter presenter;
    private QualityControllerProcessedBean bean;

    public QualityControllerFJDialog(Context context, QualityControllerProcessedPresenter presenter) {
        super(context);
        this.presenter = presenter;
        setContentView(R.layout.qualitycontroller_dialog_fj);
        imgClose = findViewById(R.id.imgClose);
        tvNotice = findViewById(R.id.tvNotice);
        tvTitle = findViewById(R.id.tvTitle);
        tvTaskNum = findViewById(R.id.tvTaskNum);
        editText = findViewById(R.id.editText);
        tvUnit = findViewById(R.id.tvUnit);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);
        imgClose.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * Stores the bean, fills the notice, title and quantity labels from it and picks the keyboard
     * type; a null bean closes the dialog at once instead.
     */
    public void initData(QualityControllerProcessedBean bean) {
        this.bean = bean;
        // The tag is set even for a null bean, so the confirm view never keeps a bean from an
        // earlier call.
        tvConfirm.setTag(R.id.tag_bean, bean);
        if (bean == null) {
            dismiss();
            return;
        }
        tvNotice.setText("此操作会将库存返还到商品的拣选面，请及时将实物送回拣选面【" + bean.getAlloclocationcode() + "】");
        tvTitle.setText(bean.getSkuname());
        tvTaskNum.setText(bean.getQtydealing() + " " + bean.getSkuunit());
        tvUnit.setText(" " + bean.getSkuunit());
        // Standard items allow whole numbers only, while other items also accept a decimal point.
        if (bean.isStandard()) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgClose || id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.tvConfirm) {
            if (TextUtils.isEmpty(bean.getQtydealing())) {
                ToastUtil.showToast("返架数量不能大于质差数量");
                return;
            }
            String str = editText.getText().toString();
            if (TextUtils.isEmpty(str)) {
                ToastUtil.showToast("返架数量必须大于0");
                return;
            }
            double qtyDealing = Double.parseDouble(bean.getQtydealing());
            double returnQty;
            try {
                returnQty = Double.parseDouble(str);
            } catch (NumberFormatException e) {
                ToastUtil.showToast("返架数量必须大于0");
                return;
            }
            // Checks run in a fixed order: empty input, unparsable input, then zero or negative.
            // Each one shows a toast and stops, and only after all three pass is the amount
            // compared with the dealing quantity.
            if (returnQty <= 0) {
                ToastUtil.showToast("返架数量必须大于0");
                return;
            }
            if (returnQty > qtyDealing) {
                ToastUtil.showToast("返架数量不能大于质差数量");
            } else {
                if (presenter != null) {
                    // Standard items send the value truncated to an int, so 3.0 becomes "3". Other
                    // items send the double's text, so 2.5 stays "2.5" and 3 becomes "3.0".
                    presenter.finishTaskGroup(bean.getInventoryid(),
                            bean.isStandard() ? String.valueOf((int) returnQty) : String.valueOf(returnQty));
                }
            }
        }
    }
}
