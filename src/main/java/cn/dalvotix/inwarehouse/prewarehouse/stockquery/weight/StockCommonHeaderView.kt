/*
 * Compound header view that inflates its own layout into itself, then fills SKU name, location and
 * a formatted stock quantity from a StockHeaderInfo. Every constructor routes through init, so the
 * child views exist whichever constructor the framework or code calls. setHeaderInfo and
 * setQtyHint both look up those children by id and can be called again to refresh them.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.weight

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.StockHeaderInfo
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil

class StockCommonHeaderView:LinearLayout {

    private var mContext: Context? = null


    constructor(context: Context) : super(context){
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr){
        init(context)
    }
    /**
     * The four-argument LinearLayout constructor only exists from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    )
            : super(context, attrs, defStyleAttr, defStyleRes){
        init(context)
    }

    private fun init(context: Context){
        mContext = context
        // Attaching to this makes the layout's views children of this view, which the findViewById
        // calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.wms_header_pre_stock_query_view, this)
    }

    fun setHeaderInfo(headerInfo: StockHeaderInfo?){
        findViewById<TextView>(R.id.mStockHeaderSkuName).text = headerInfo?.skuname ?: ""
        findViewById<TextView>(R.id.mStockHeaderLocation).text = headerInfo?.location ?: ""
        // A null header or null stock becomes an empty string, which still goes through the whole
        // formatting chain rather than being skipped.
        val number = headerInfo?.stock ?: ""
        val str = UiUtil.centToYuanDeleteZeroString(number)
        val qtyNumber = UiUtil.keepTwoDecimalPlaces(NumberUtils.formatInputNumber(str))
        findViewById<TextView>(R.id.mStockHeaderStock).text = qtyNumber
    }

    fun setQtyHint(hint: String){
        findViewById<TextView>(R.id.mStockHeaderStockHint).text = hint
    }

}
