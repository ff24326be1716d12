package cn.dalvotix.router

import android.content.Context
import androidx.collection.ArrayMap
import cn.dalvotix.router.util.NavigationUtil

/**
 * 工厂模式生成跳转逻辑页面
 */
object MenuOperationFactory {

    /**
     * 权限字符串与菜单的映射
     */
    private val operationMap = ArrayMap<String, MenuPermission>()

    /**
     * The map is keyed by permission string, so permission strings must stay distinct. If two were
     * equal, the constant declared later would replace the earlier one.
     */
    init {
        MenuPermission.values().forEach {
            operationMap[it.permission] = it
        }
    }

    /**
     * 根据权限字符串跳转对应页面
     */
    fun operation(permission: String, context: Context) {

        // A permission missing from the map (one this app has no page for) opens nothing.
        if (!operationMap.containsKey(permission)) return
        // operation() runs before navigation and may write preferences or show a toast. A null
        // result takes the no-extras branch.
        val params = operationMap[permission]?.operation()

        if (params == null) {
            NavigationUtil.startActivityOnKotlin(
                    context,
                    BundleUrl.getMenuRouterUrl(operationMap[permission]?.name ?: "")
            )
        } else {
            NavigationUtil.startActivityOnKotlin(
                    context,
                    BundleUrl.getMenuRouterUrl(operationMap[permission]?.name ?: ""), params
            )
        }
    }


}
