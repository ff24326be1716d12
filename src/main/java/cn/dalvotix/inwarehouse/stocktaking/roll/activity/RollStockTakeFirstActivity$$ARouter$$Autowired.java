/*
 * Filled by ARouter when inject is called on a RollStockTakeFirstActivity: it copies the
 * Parcelable extra order_info into the activity's mOrderInfo field.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RollStockTakeFirstActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException if inject gets any other type of object.
        RollStockTakeFirstActivity substitute = (RollStockTakeFirstActivity) target;
        substitute.mOrderInfo = substitute.getIntent().getParcelableExtra("order_info");
    }
}
