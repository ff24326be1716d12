/*
 * Screen showing the print container code; it gives its base activity a layout, a toolbar title
 * and a fresh presenter, and is itself the view type that presenter serves.
 */
package cn.dalvotix.printmoudle.printvessel.printVesselState

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.printmoudle.R

/**
 * @Description 打印容器code的展示页
 */
class PrintStateActivity : BaseActivity<IPrintStateView, PrintStatePresenter<IPrintStateView>>(), IPrintStateView {
    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_print_state
    }

    override fun createPresenter(): PrintStatePresenter<IPrintStateView> {
        return PrintStatePresenter()
    }

    override fun getToolbarTitle(): Int {
        return R.string.print_vessel_code_title
    }

}
