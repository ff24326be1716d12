package cn.dalvotix.inwarehouse.stocktaking.location.view

import android.content.Context
import android.content.Intent

import cn.dalvotix.inwarehouse.stocktaking.location.bean.BatchBean
import cn.dalvotix.inwarehouse.stocktaking.location.bean.LocationBean
import cn.dalvotix.inwarehouse.stocktaking.location.bean.SkuStockBean

/**
 * Screen contract for location stock-taking. Scan texts and IDs are read-only to callers. skuCode,
 * stockTakeId and skuName are writable so the current item can be set on the screen.
 */
interface LocationStockExecuteView {

	/**
	 * 公司 id
	 */
	val companyId: String

	/**
	 * 门店编码
	 */
	val shopCode: String

	/**
	 * 库位码
	 */
	val locationId: String

	/**
	 * 库位扫描框文字
	 */
	val locationScan: String

	/**
	 * 商品扫描扫描框文字
	 */
	val skuScan: String

	/**
	 * 商品码
	 */
	val skuCode: String
	fun setSkuCode(code: String)

	/**
	 * 盘点任务 id
	 */
	val stockTakeId: String
	fun setStockTakeId(id: String)

	/**
	 * 商品名称
	 */
	val skuName: String
	fun setSkuName(name: String)

	/**
	 * 显示/隐藏 库位扫描框
	 */
	fun showLocationScanLayout(show: Boolean)

	/**
	 * 显示/隐藏 商品布局
	 */
	fun showSkuLayout(show: Boolean)

	/**
	 * 显示商品扫描框
	 */
	fun showSkuScanLayout(show: Boolean)


	/**
	 * 显示/隐藏 库位库存界面
	 */
	fun showLocationStockLayout(show: Boolean)

	/**
	 * 显示/隐藏 等待器
	 */
	fun showLoading(show: Boolean)

	/**
	 * 显示公司信息
	 */
	fun setShopName(shopName: String)

	/**
	 * 设置库位 title
	 */
	fun setLocationTitle(locationTitle: String)

	/**
	 * 设置库位 bean
	 */
	fun setLocationBean(locationBean: LocationBean)

	/**
	 * 设置库位扫码之后的 UI 状态
	 */
	fun setScanLocationState(state: Int)

	/**
	 * 设置多商品盘点，商品选择框 UI 状态
	 */
	fun setScanSkuState(state: Int)

	/**
	 * 设置商品扫描框文字
	 */
	fun setScanSkuText(skuText: String)



	/**
	 * 获取 库存bean 对象
	 */
	val stockSkuBean: SkuStockBean?

	/**
	 * 设置 库存bean 对象
	 */
	fun setStockSkuBean(skuBean: SkuStockBean)

	/**
	 * 设置 提交按钮是否可用
	 */
	fun setSubmitBtnEnable(enable: Boolean)

	/**
	 * 启动页面并等待结果
	 */
	fun startForResult(intent: Intent)

	/**
	 * Adds a single batch. setBatchList replaces the whole list instead, and accepts null.
	 */
	fun addNewBatch(newBatchBean: BatchBean)

	/**
	 * 设置批次列表
	 */
	fun setBatchList(data: ArrayList<BatchBean>?)

	/**
	 * 获取提交的数据
	 */
	val submitList: ArrayList<BatchBean>

	/*
	* 盘点完成
	* */
	fun completeSuccess()

	/**
	 * 公司是否已选择
	 */
	fun companyIsChoose(): Boolean


	/**
	 * Restores the item part of the screen without touching the location scan state.
	 */
	fun resetSkuUi()
	/*
	* 设置提交按钮的类型
	* */
	fun setSubmitBtnType(type: Int)



	/**
	 * 获取上下文的
	 */
	val context: Context

	/*
	* 获取对应id的String
	* */
	fun getStringById(id: Int): String
}
