/*
 * Relative server paths for the quality task requests: scanning a location, listing tasks,
 * receiving a task and finishing checking work.
 */
package cn.dalvotix.qualitycontroller.constant;

public interface PathUtils {
    /**
     * 调货位码查询货位状态是否可用
     */
    String QUALITY_TASK_scanlocation = "/api/wms-inv-hub/idlereplenishment/scanlocation";

    /**
     *任务列表
     */
    String QUALITY_TASK_list = "/api/wms-inv-center/w/qualitytask/list";
    /**
     *领取任务
     */
    String QUALITY_TASK_receivetask = "/api/wms-inv-center/w/qualitytask/receivetask";

    /**
     * 完成检验任务
     */
    String QUALITY_TASK_finishcheckingtask = "/api/wms-inv-center/w/qualitytask/finishcheckingtask";



    /**
     * Finishes a whole task group, which is separate from finishing a single checking task above.
     */
    String QUALITY_TASK_finishtaskgroup = "/api/wms-inv-center/w/qualitytask/finishtaskgroup";

}
