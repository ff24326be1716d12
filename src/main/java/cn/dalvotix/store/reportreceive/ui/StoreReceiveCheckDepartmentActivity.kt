/*
 * Shows a department list grouped by the uppercase pinyin initial of each department name, with a
 * letter bar for jumping and a search box for filtering. The presenter is asked for the list on
 * start and on each retry, and setDepartmentList builds the sorted initials, a map from initial to
 * departments, and a flat list in which a title item comes before each group. The adapter and the
 * letter bar are fed from these. Search text swaps the adapter data for a filtered list and clears
 * the letter bar's data, and empty text restores both. Touching a letter scrolls the list to the
 * matching row.
 */
package cn.dalvotix.store.reportreceive.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.store.R
import cn.dalvotix.store.reportreceive.adapter.StoreCheckDepartmentAdapter
import cn.dalvotix.store.reportreceive.bean.DepartmentBaseData
import cn.dalvotix.store.reportreceive.bean.DepartmentData
import cn.dalvotix.store.reportreceive.presenter.StoreCheckDepartmentPresenter
import cn.dalvotix.store.reportreceive.view.StoreCheckDepartmentView
import kotlinx.android.synthetic.main.store_activity_check_department.*

class StoreReceiveCheckDepartmentActivity<V : StoreCheckDepartmentView> : BaseActivity<V, StoreCheckDepartmentPresenter<V>>(), QuickLocationBar.OnTouchLetterChangedListener, StoreCheckDepartmentView, BaseNoNetOrDataClickListener {

    private lateinit var mAdapter: StoreCheckDepartmentAdapter
    // Flat list of title items and departments in initial order; an empty search puts it back into
    // the adapter.
    private var mDepartmentList: ArrayList<DepartmentBaseData> = arrayListOf()
    // Maps each initial letter to the departments with that initial, in the order the presenter
    // returned them.
    private var mDepartmentMap: ArrayMap<String, ArrayList<DepartmentData>> = ArrayMap()
    // Sorted, distinct initials; null until the first list arrives, so clearing the search before
    // then passes null to the letter bar.
    private var mFirstList : ArrayList<String>?=null
    override fun getMainContentResId() = R.layout.store_activity_check_department
    override fun getToolbarTitle() = R.string.store_receive_department_check
    override fun createPresenter() = StoreCheckDepartmentPresenter<V>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    private fun initView() {
        mAdapter = StoreCheckDepartmentAdapter(this)
        mStoreDepartmentList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mStoreDepartmentList.adapter = mAdapter
        mStoreDepartmentLocation.setOnTouchLitterChangedListener(this)
        // The same call with an empty argument is repeated by both retry handlers.
        mPresenter.getDepartmentList("")
        setOnNoNetOrDataListener(this)
        mDepartmentSearch.addTextChangedListener(object : TextWatcher {
            // Runs on every edit, so the list is refiltered on each keystroke rather than on
            // submit.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    startSearch(s.toString())
                } else {
                    mAdapter.setData(mDepartmentList)
                    mStoreDepartmentLocation.setData(mFirstList)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        mStoreDepartmentLocation.setTextDialog(mStoreDepartmentLocationType)

    }

    private fun startSearch(search: String) {
        // A single letter shows the whole group for that initial (and closes the keyboard); anything
        // else filters by content while the user goes on typing
        if(search.length ==1&& isUpperOrLowerCase(search)){
            UiUtil.closeKeyBroad(mDepartmentSearch)
            val data = arrayListOf<DepartmentBaseData>()
            // Initials are distinct, so at most one matches. If none matches, the adapter gets an
            // empty list.
            mFirstList?.forEachIndexed {index, s -> if(search.toUpperCase() == s){
                val titleItem = object:DepartmentBaseData(){
                    override fun getType() = StoreCheckDepartmentAdapter.TYPE_TITLE
                    override fun getContent() = s
                    override fun getClickContent(): String? {
                        return ""
                    }

                }
                data.add(titleItem)
                mDepartmentMap.entries.forEach { entry-> if(entry.key == s){
                    data.addAll(entry.value)
                }

                }
            } }
            mAdapter.setData(data)
            mStoreDepartmentLocation.setData(null)
        }else{

        val data = arrayListOf<DepartmentBaseData>()
            // Case-sensitive substring match on getContent over the flat list built in
            // setDepartmentList.
            mDepartmentList.forEach { item->if(item.getContent().contains(search)){data.add(item)} }
            mStoreDepartmentLocation.setData(null)
            mAdapter.setData(data)
        }
    }


    // Checks only the first character, so callers must pass a non-empty string; startSearch
    // guarantees length 1.
    private fun isUpperOrLowerCase(str: String): Boolean {
        val cs = str.toCharArray()
        val c = cs[0]
            return Character.isUpperCase(c) || Character.isLowerCase(c)
    }

    private fun isChinese(c: Char): Boolean {
        val ub = Character.UnicodeBlock.of(c)
        return if (ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            true
        } else false
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog() else closeLoadingDialog()

    }

    // Example: names with initials B, A, B give first = [A, B], the map A to one department and B
    // to two in input order, and the flat list [title A, dept, title B, dept, dept]. A null list
    // leaves all three empty.
    override fun setDepartmentList(list: ArrayList<DepartmentData>?) {
        val first =  arrayListOf<String>()
        list?.forEach{if(! first.contains(UiUtil.getPinYinFirstUpperCase(it.departmentname))) {
            first.add(UiUtil.getPinYinFirstUpperCase(it.departmentname))
        } }
        first.sort()
        mFirstList = first
        first.forEach(){
            // Each group is filled by scanning the whole input list again for that initial, so the
            // pinyin conversion runs once per initial per department.
            mDepartmentMap.put(it,arrayListOf<DepartmentData>().apply { list?.forEach { dd->
                if(UiUtil.getPinYinFirstUpperCase(dd.departmentname) == it){
                    this.add(dd)
                }
            } } )
        }

        // Each initial gets a title item followed by its departments
        first.forEach(){
            mDepartmentList.add( object:DepartmentBaseData(){
                // TYPE_TITLE is the type of every title item; the search path builds title items with
                // the same value, so both places must stay equal.
                override fun getType() = StoreCheckDepartmentAdapter.TYPE_TITLE
                override fun getContent() = it
                override fun getClickContent(): String? {
                    return ""
                }

            })
            // Finds the group by scanning every map entry for the key, not by a direct lookup.
            mDepartmentMap.entries.forEach{entry-> if(entry.key == it){
                mDepartmentList.addAll(entry.value)
            }

            }
        }

        // The letter bar gets the same list object that mFirstList holds.
        mStoreDepartmentLocation.setData(first)
        mAdapter.setData(mDepartmentList)
    }

    override fun showNetError() {
        setErrorContainerVisible()
    }

    override fun showNoData() {
        setNoDataContainerVisible()
    }

    override fun noDataClickListener() {
        mPresenter.getDepartmentList("")
    }

    override fun noNetClickListener() {
        mPresenter.getDepartmentList("")
    }

    override fun touchLetterChanged(s: String) {
        // Every row whose content equals the letter triggers a scroll, so the last matching row
        // decides the final position. While a content search is shown there are no title rows, so
        // usually nothing matches.
        mAdapter.getData().forEachIndexed { index, departmentBaseData ->
            if (departmentBaseData.getContent() == s) {
                mStoreDepartmentList.scrollToPosition(index)
            }
        }
    }

}
