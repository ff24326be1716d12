/*
 * Renders home menu entries as grid cells, each showing a title and an icon chosen from the
 * entry's permission string. The activity replaces the whole list through
 * notifyDataSetChanged(list), and each tap goes to the single registered OnItemClickListener along
 * with the tapped entry's permission. Binding sets the cell height to a third of the window width
 * and stores the position on the item view and the permission on the icon view. It then uses that
 * stored permission to pick the icon.
 */
package cn.dalvotix.wms_native.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.router.MenuPermission
import cn.dalvotix.wms_native.R
import cn.dalvotix.wms_native.home.data.HomeMenuBean

class MainFuncAdapter : RecyclerView.Adapter<MainFuncAdapter.MainViewHolder>() {
    /**
     * Nullable, so taps before setOnItemClickListener is called are dropped by the safe call.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * The adapter's own list; entries are copied in, so later changes to the caller's list don't
     * reach the grid until the next notifyDataSetChanged(list).
     */
    private val data = ArrayList<HomeMenuBean>()

    /**
     * Overload of the framework's no-argument method. It clears the list, copies every new entry
     * and redraws all rows; an empty list leaves an empty grid.
     */
    fun notifyDataSetChanged(list: ArrayList<HomeMenuBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        holder.mFuncListName?.text = data[position].title
        // The position is stored in the tag so the click listener can find the row from the
        // clicked view itself.
        holder.itemView?.tag = position
        holder.mFuncListIcon?.tag = data[position].permission
        holder.itemView?.setOnClickListener {
            // The tag is cast back to Int and used to index data, so the listener receives the
            // permission of the entry last bound to this view.
            mOnItemClickListener?.onItemClick(it, data[it?.tag as Int].permission)
        }
        // Example: on a 1080 px wide window each cell is 360 px tall, a third of the width,
        // matching the three grid columns set by the activity.
        holder.itemView.layoutParams.height = UiUtil.getWindowWidth(holder.itemView.context) / (3)
        //图标处理
        dealIcon(holder?.mFuncListIcon?.tag as String, holder)
    }

    /**
     * Maps each permission to a mipmap icon. when on a String compares with equals, and the first
     * matching branch wins. Several permissions share one icon, so an icon alone doesn't identify
     * the menu entry.
     */
    private fun dealIcon(permission: String, holder: MainFuncAdapter.MainViewHolder) {
        when (permission) {
            MenuPermission.PICK.permission -> {//拣货
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_pick)
            }
            MenuPermission.SET_GOOD.permission -> {//摆货
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_setgood)
            }
            MenuPermission.CLOSE_BOX.permission -> {//封箱
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_closebox)
            }
            MenuPermission.MERGE_BOX.permission -> {//合箱
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_mergebox)
            }
            // Uses the same icon as MERGE_BOX.
            MenuPermission.MERGE_FLOW.permission -> {//流程合箱
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_mergebox)
            }
            MenuPermission.TRANSFER.permission -> {//周转回收
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_transfer)
            }
            MenuPermission.DELIVERY.permission -> {//稽查发货
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_delivery)
            }
            MenuPermission.RE_PICK.permission -> {//补拣
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_repick)
            }
            MenuPermission.PACKING.permission -> {//门店打包
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_packing)
            }
            MenuPermission.SHELVED.permission -> { //上架
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_shelved)
            }
            // Uses the same icon as SHELVED.
            MenuPermission.REVERT_SHELF.permission -> { //转码还原上架
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_shelved)
            }
            MenuPermission.BOX_RECEIPT.permission -> {//周转收货
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_boxreceipt)
            }
            MenuPermission.RECEIPT.permission -> {//采购收货
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_receipt)
            }
            MenuPermission.REPLENISH.permission -> {//补货
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_replenish)
            }
            MenuPermission.DYNAMIC_STOCK.permission -> {//动碰盘点
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_dynamicstock)
            }
            MenuPermission.INVENTORY_QUERY.permission -> { //盘点查询
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_inventoryquery)
            }
            MenuPermission.ROLL_STOCK.permission -> {//整盘
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_rollstock)
            }
            // Uses the same icon as ROLL_STOCK.
            MenuPermission.LOCATION_STOCK.permission -> {//库位盘点
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_rollstock)
            }
            MenuPermission.MOVE.permission -> {//移动
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_move)
            }
            MenuPermission.FAST_MOVE.permission -> {//快速移动
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_fastmove)
            }
            MenuPermission.PROCESS.permission -> {//加工
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_process)
            }
            MenuPermission.PRINT_LPN.permission -> { //容器码打印
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_printlpn)
            }
            MenuPermission.RECYCLABLE.permission -> { //周转箱回收
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_recyclable)
            }
            MenuPermission.LPN_DETAILS.permission -> { //周转箱查询
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_lpndetails)
            }
            MenuPermission.LOCATION_SETTING.permission -> {
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_location_setting)
            }
            // QC is the only branch that also rewrites the title. It overrides the title set in
            // onBindViewHolder with the qc string resource, whatever title the data carries.
            MenuPermission.QC.permission -> {
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_qc)
                holder.mFuncListName?.text = holder.itemView.context.getString(R.string.qc)
            }
            MenuPermission.STORE_REPORT_LOSS.permission -> {
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_report_loss)
            }
            MenuPermission.STORE_RECEIVE.permission -> {
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_receive)
            }
            // Uses the fast-move icon, the same one as FAST_MOVE.
            MenuPermission.STORE_MOVE.permission -> {
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_fastmove)
            }
            // Uses the same icon as INVENTORY_QUERY.
            MenuPermission.PRE_STOCK_QUERY.permission -> {
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_inventoryquery)
            }
            // Uses the same icon as PICK.
            MenuPermission.STORE_PICK.permission -> {
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_pick)
            }
            MenuPermission.INVENTORY_PRODUCT.permission -> {
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_inventoryproduct)
            }
            // Uses the same icon as RECEIPT.
            MenuPermission.CONTAINER_RECEIPT.permission -> {//容器码收货
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_receipt)
            }
            MenuPermission.PRICE_TAG.permission -> {//价格打印
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_pricetag)
            }
            MenuPermission.NONE_ORDER_RECEIPT.permission -> {
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_none_receipt)
            }

            // This branch and PRODUCT_TRANS_CODE both use the icon of STORE_RECEIVE.
            MenuPermission.SHOP_RECEIVE.permission -> {//门店收货
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_receive)
            }
            MenuPermission.PRODUCT_TRANS_CODE.permission -> { //转码管理
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_receive)
            }
            // This branch and OLD_FRESH_PICK both use the icon of TRANSFER; FRESH_QC uses the QC
            // icon.
            MenuPermission.FRESH_PICK.permission -> { //新鲜度拣货
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_transfer)
            }
            MenuPermission.FRESH_QC.permission -> { //新鲜度质检
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_qc)
            }
            MenuPermission.OLD_FRESH_PICK.permission -> { //旧版新鲜度拣货
                holder.mFuncListIcon?.setImageResource(R.mipmap.menu_transfer)
            }
        }
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the view itself. The layout params
     * created from parent are the ones onBindViewHolder later resizes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        return MainViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.wms_item_main_func_list, parent, false))
    }

    /**
     * Each holder looks up its child views once when it is created, so binding doesn't search the
     * layout again.
     */
    class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mFuncListName: TextView = itemView.findViewById(R.id.mFuncListName)
        val mFuncListIcon: ImageView = itemView.findViewById(R.id.mFuncListIcon)
        val mBgFuncList: LinearLayout = itemView.findViewById(R.id.mBgFuncList)
    }

    /**
     * 点击事件
     */
    interface OnItemClickListener {
        /**
         * data is the permission string of the tapped entry, not its title.
         */
        fun onItemClick(view: View, data: String)
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

}
