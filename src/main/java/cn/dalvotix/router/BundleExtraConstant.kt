package cn.dalvotix.router

/**
 * 跳转Activity之间传递的key扩展常量
 */
object BundleExtraConstant {

    /**
     * 拣货入口点
     */
    const val FROM_TYPE = "FROM_TYPE"

    /**  动态验货组 */
    const val DYNAMIC_TASK_GROUP = "DYNAMIC_TASK_GROUP"

    /**
     * 拣货入口点 - 一拣
     */
    const val TYPE_PICK_NORMAL = 1

    /**  拣货入口点 - 二拣 */
    const val TYPE_PICK_SECOND = 2

    /**  拣货入口点 - 动态验货 */
    const val TYPE_DYNAMIC = 3

}
