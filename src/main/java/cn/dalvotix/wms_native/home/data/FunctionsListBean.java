/*
 * Declares an empty data type with no fields or methods.
 */
package cn.dalvotix.wms_native.home.data;

public class FunctionsListBean {
}
