package cn.dalvotix.printmoudle.printvessel.printVesselState

/**
 * @Description 打印容器code的展示View
 */
interface IPrintStateView {
}
