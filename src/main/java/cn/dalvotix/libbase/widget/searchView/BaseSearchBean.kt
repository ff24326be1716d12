/*
 * Abstract item for the search widget. Subclasses supply the text to filter on, the text to show
 * and a parameter map. The properties below call those functions again on every read.
 */
package cn.dalvotix.libbase.widget.searchView

import androidx.collection.ArrayMap

/**
 * 这个类是搜索框对外的数据类，用户在使用时，需要写一个class的继承此类，然后将数据传递进去
 * 这个Class对UI层的是可见的！
 */
abstract class BaseSearchBean {

  /**
   * 过滤用的内容，就是通过输入框用户输入的内容对此数据进行过滤，此内容可以通过中文模糊匹配
   */
  abstract fun getFilterContent(): String

  /**
   * 展示内容，用户在选中某条数据时，输入框中显示的内容
   */
  abstract fun getShowContent(): String
  /**
   * 外部配置的参数，用于得到这个数据之后(setDataBackListener)，传递过来，获取配置的参数
   * 此参数是：外部传递进来的。
   */
  abstract fun getParam(): ArrayMap<String, String>

  // Kotlin callers read these as properties; subclasses override the functions.
  val showContent: String @JvmName("showContentValue") get() = getShowContent()
  val filterContent: String @JvmName("filterContentValue") get() = getFilterContent()
  val param: ArrayMap<String, String> @JvmName("paramValue") get() = getParam()

  /**
   * Code that calls toString on an item gets the display text.
   */
  override fun toString(): String {
    return getShowContent()
  }
}
