/*
 * Filled by ARouter when inject is called on a MoveTaskExecuteActivity: it copies the Parcelable
 * extra move_task_info into the activity's moveTaskTodoInfo field.
 */
package cn.dalvotix.inwarehouse.move.normal.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MoveTaskExecuteActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException if inject gets any other type of object.
        MoveTaskExecuteActivity substitute = (MoveTaskExecuteActivity) target;
        substitute.moveTaskTodoInfo = substitute.getIntent().getParcelableExtra("move_task_info");
    }
}
