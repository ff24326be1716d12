/*
 * Filled by ARouter when inject is called on a RollingStockSecondlyTakeDetailActivity: it copies
 * the stocktakeid string and the order_info Parcelable from the intent into the activity's fields.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RollingStockSecondlyTakeDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        RollingStockSecondlyTakeDetailActivity substitute = (RollingStockSecondlyTakeDetailActivity) target;
        // getExtras can return null, hence the check. A missing extra or key leaves stockTakeId at
        // its current value.
        substitute.stockTakeId = substitute.getIntent().getExtras() == null ? substitute.stockTakeId : substitute.getIntent().getExtras().getString("stocktakeid", substitute.stockTakeId);
        substitute.mOrderInfo = substitute.getIntent().getParcelableExtra("order_info");
    }
}
