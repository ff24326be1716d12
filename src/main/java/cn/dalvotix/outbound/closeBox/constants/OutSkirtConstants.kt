/*
 * Holds the string keys used to pass results and argument bundles between screens.
 */
package cn.dalvotix.outbound.closeBox.constants

object OutSkirtConstants {

    /**校验交付点的回调值*/
    val EXTRA_CHECKDELIVER_HUB_RES = "EXTRA_CHECKDELIVER_HUB_RES"

    /**发给外部Activity的值的key*/
    val EXTRA_BUNDLE_ARGS = "EXTRA_BUNDLE_ARGS"

}
