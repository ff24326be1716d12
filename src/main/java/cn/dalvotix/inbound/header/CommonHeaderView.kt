/*
 * Shows a receipt header: it inflates a header layout and fills four text views with the type
 * name, the receipt number, the category counts and the quantity counts. Data comes in through
 * setData or setGoodData, or through the two getHeaderInfo overloads. Those overloads post a
 * request and, on an OK response with data, pass the result to setData or setGoodData. Every
 * constructor runs init, which keeps the context for string formatting and creates the reusable
 * request. Failed or non-OK responses leave the view's current text unchanged.
 */
package cn.dalvotix.inbound.header

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.collection.ArrayMap
import cn.dalvotix.inbound.R
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil

/**
 * 公共部分的返回控件
 */
class CommonHeaderView : RelativeLayout {

    /**
     * Created once in init and reused by the single-id getHeaderInfo, which overwrites receiptid
     * on each call.
     */
    private lateinit var mHeaderReq:CommonHeaderReq
    /**
     * Kept so the count setters can format their string resource; init sets it before any setter
     * can run.
     */
    private var mContext:Context? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    private fun init(context: Context){
        mContext = context
        // Passing this as the root attaches the inflated views to this layout, so the setters'
        // findViewById calls find them.
        val view = LayoutInflater.from(context).inflate(R.layout.wms_layout_receipt_info_header,this)
        initView(view)
        mHeaderReq = CommonHeaderReq()
    }

    private fun initView(view: View?) {

    }

    /**
     * 设置单据类型
     */
    fun setReceiptName(receipttypename:String?){
        // A null or empty name clears the text, so a value from an earlier receipt does not stay
        // on screen.
        if (!receipttypename.isNullOrEmpty()){
            findViewById<TextView>(R.id.migoName).text = receipttypename
        }else{
            findViewById<TextView>(R.id.migoName).text = ""
        }
    }

    /**
     * 设置单据编号
     */
    fun setReceiptNo(receiptNo:String?){
        // As with the type name, a null or empty number clears the field.
        if (!receiptNo.isNullOrEmpty()){
            findViewById<TextView>(R.id.migoNumber).text = receiptNo
        }else{
            findViewById<TextView>(R.id.migoNumber).text = ""
        }
    }
    /**
     * 设置商品品类件数/品类总件数
     */
    @SuppressLint("StringFormatMatches")
    fun setReceiptCategory(skuReceiveddypeqty:String?,skutypeqty:String?){
        val category = findViewById<TextView>(R.id.migoCategory)
        // Each count goes through UiUtil.centToYuanDeleteZeroString and then fills one argument of
        // migo_category_results: the received category count first, the total second.
        category.text = mContext!!.getString(R.string.migo_category_results,UiUtil.centToYuanDeleteZeroString(skuReceiveddypeqty),UiUtil.centToYuanDeleteZeroString(skutypeqty))
    }

    /**
     * 设置收货件数/预期收货件数
     */
    @SuppressLint("StringFormatMatches")
    fun setReceiptNums(receivedqty:String?,expectedqty:String?){
        val nums = findViewById<TextView>(R.id.migoNums)
        // This uses the same format resource as the category line, with the received quantity as
        // the first argument and the expected quantity as the second.
        nums.text = mContext!!.getString(R.string.migo_category_results,UiUtil.centToYuanDeleteZeroString(receivedqty),UiUtil.centToYuanDeleteZeroString(expectedqty))
    }

    /**
     * 设置数据
     */
    fun setData(data:CommonHeaderInfo){
        setReceiptName(data.receipttypename)
        // A non-empty refnos takes priority over receiptno for the displayed number.
        if (data.refnos.isNullOrEmpty()){
            setReceiptNo(data.receiptno)
        }else{
            setReceiptNo(UiUtil.deleteLastComma(data.refnos))
        }
        setReceiptCategory(data.skureceivedtypeqty,data.skutypeqty)
        setReceiptNums(data.receivedqty,data.expectedqty)
    }

    /**
     * 设置商品数据
     */
    fun setGoodData(data: CommonHeaderInfo){
        setReceiptName(data.receipttypename)
        // This differs from setData only in the fallback: when refnos is empty it shows receiptnos
        // rather than receiptno.
        if (data.refnos.isNullOrEmpty()){
            setReceiptNo(data.receiptnos)
        }else{
            setReceiptNo(UiUtil.deleteLastComma(data.refnos))
        }
        setReceiptCategory(data.skureceivedtypeqty,data.skutypeqty)
        setReceiptNums(data.receivedqty,data.expectedqty)
    }

    /**
     * 通过id获取单据头信息
     */
    fun getHeaderInfo(receiptId:String){
        if (mHeaderReq == null){
            mHeaderReq = CommonHeaderReq()
        }
        // The shared request is overwritten, so only the latest id is sent.
        mHeaderReq.receiptid = receiptId
        val requestBody = RequestBodyWrapper<CommonHeaderReq>(mHeaderReq)
        // The trailing class arguments tell the subscriber to parse the body as ResBaseModel
        // wrapping CommonHeaderInfo.
        HttpManager.post("/api/wms-ibd-hub/receipt/getreceiptheadbyid",requestBody)
            .subscribe(object : Subscriber<ResBaseModel<CommonHeaderInfo>?>() {
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {

                }

                override fun onComplete() {

                }

                override fun onNext(response: ResBaseModel<CommonHeaderInfo>?) {
                    if (response != null){
                        // Only an OK code with non-null data updates the view; anything else keeps
                        // the old header.
                        if (response.code == StatusCode.ERRORCODE_OK && response.data != null){
                            setData(response.data)
                        }
                    }
                }
            }, CommonHeaderInfo::class.java,ResBaseModel::class.java)
    }
    /**
     * 通过多个id或虚拟仓号获取单据头信息
     */
    fun getHeaderInfo(ids:ArrayList<String>?,receiptbusinesstype:Int?,fromvirtualwhno:String?){
        // The request is a map, so keys that are not added are left out of the body entirely.
        val map = ArrayMap<String, Any?>()
       // fromvirtualwhno wins over ids. If both are given, only fromvirtualwhno is sent. If
       // neither is given, the map has no identifier key.
       if (!fromvirtualwhno.isNullOrEmpty()){
           map["fromvirtualwhno"] = fromvirtualwhno
       }else if(!ids.isNullOrEmpty()){
           map["receiptids"] = ids
       }
        // The business type is added separately and is sent with either identifier.
        if (receiptbusinesstype != null){
            map["receiptbusinesstype"] = receiptbusinesstype
        }
        val requestBody = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-ibd-hub/receipt/getreceiptsheadbyids",requestBody)
            .subscribe(object : Subscriber<ResBaseModel<CommonHeaderInfo>?>() {
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {

                }

                override fun onComplete() {

                }

                override fun onNext(response: ResBaseModel<CommonHeaderInfo>?) {
                    if (response != null){
                        if (response.code == StatusCode.ERRORCODE_OK && response.data != null){
                            // This response goes through setGoodData, so receiptnos is the
                            // fallback number when refnos is empty.
                            setGoodData(response.data)
                        }
                    }
                }
            }, CommonHeaderInfo::class.java,ResBaseModel::class.java)
    }
}
