/*
 * Copies intent extras into CommonCompleteActivity's fields when ARouter.inject runs on it; each
 * key here must match that field's @Autowired name.
 */
package cn.dalvotix.resource.common;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonCompleteActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CommonCompleteActivity substitute = (CommonCompleteActivity) target;
        substitute.mTitle = substitute.getIntent().getStringExtra("extra_common_complete_page_title");
        // The field's current value, -1 unless already changed, is the fallback when the intent
        // has no icon id.
        substitute.mIconId = substitute.getIntent().getIntExtra("extra_common_complete_icon_id", substitute.mIconId);
        // getStringExtra gives null for a missing key, which replaces the "" default the field
        // starts with.
        substitute.mTips = substitute.getIntent().getStringExtra("extra_common_complete_tips");

        // A missing extra leaves mJumpIntent null, so the page only closes and opens nothing.
        substitute.mJumpIntent = substitute.getIntent().getParcelableExtra("extra_common_complete_jump_intent");
    }
}
