/*
 * Persists session, user and selected-warehouse settings in the app's default SharedPreferences
 * and reads them back with fixed fallbacks. One shared instance, built lazily from the application
 * context by instance(), wraps a single SharedPreferences object. Each setter opens an editor,
 * writes or removes one or more keys and calls commit. Each getter reads a key with a default such
 * as an empty string, false or 0. Two Gson helpers store and restore lists as JSON arrays under
 * any tag, and group removers such as removeUserData chain the single-key removers to reset a
 * login.
 */
package cn.dalvotix.libbase.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.logger.YLog
import com.google.gson.Gson
import com.google.gson.JsonParser

class WmsPreference(context: Context) {

    /**
     * The default SharedPreferences are one file per app whatever Context is passed, so every
     * instance and every caller of sharedPreferences sees the same values.
     */
    private var mSharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    private var mContext = context

    companion object {
        const val ACCESS_TOKEN = "ACCESS_TOKEN"
        const val REFRESH_TOKEN = "REFRESH_TOKEN"
        const val USER_NAME = "USER_NAME"
        const val USER_ID = "USER_ID"
        const val EXPIRES_IN = "EXPIRES_IN"
        const val WAREHOUSE_LIST = "WAREHOUSE_LIST"
        /**
         * This holds the same string as WAREHOUSE_ID, so the super partner id and the warehouse id
         * are one stored entry, and removeWarehouseInfo clears both.
         */
        const val SUPER_PARTNER_SHOP_ID = "WAREHOUSE_ID"
        const val SUPER_PARTNER_SHOP_NAME = "SUPER_PARTNER_SHOP_NAME"
        const val WAREHOUSE_ID = "WAREHOUSE_ID"
        const val WAREHOUSE_NAME = "WAREHOUSE_NAME"
        const val WAREHOUSE_NAME_CODE = "WAREHOUSE_NAME_CODE"
        const val WAREHOUSE_CODE = "WAREHOUSE_CODE"
        const val WAREHOUSE_LPN_RECEIVE = "WAREHOUSE_LPN_RECEIVE"
        const val WAREHOUSE_NEED_PO = "WAREHOUSE_NEED_PO"
        const val WAREHOUSE_START_WORK = "WAREHOUSE_START_WORK"
        const val WAREHOUSE_BUSINESS_MODEL = "WAREHOUSE_BUSINESS_MODEL"
        const val WAREHOUSE_FRESH_PICK_QTY = "WAREHOUSE_FRESH_PICK_QTY"
        const val WAREHOUSE_BATCH = "WAREHOUSE_BATCH"
        const val WAREHOUSE_AFFIRM = "WAREHOUSE_AFFIRM"
        const val WAREHOUSE_CHECK_POSITION = "WAREHOUSE_CHECK_POSITION"
        const val SEARCH_PROCESS_PRODUCT = "SEARCH_PROCESS_PRODUCT"
        const val CONTAINER_RECEIPT_MODE = "CONTAINER_RECEIPT_MODE"
        const val COMPANY_ID = "COMPANY_ID"
        const val AREA_MESSAGE = "AREA_MESSAGE"
        const val WAREHOUSE_TYPE_KEY = "WAREHOUSE_TYPE_KEY"
        const val PICK_SECOND = "PICK_SECOND"
        const val PUBLIC_KEY = "PUBLIC_KEY"
        const val CUSTOM_HEADER = "CUSTOM_HEADER"
        const val MASTER_DATA_SOURCE = "MASTER_DATA_SOURCE"

        /**
         * These values are stored under WAREHOUSE_TYPE_KEY, and getWareHouseType returns
         * WAREHOUSE_TYPE_HOUSE when nothing is stored.
         */
        const val WAREHOUSE_TYPE_HOUSE  = 1
        const val WAREHOUSE_TYPE_SHOP  = 2

        /**
         * This is assigned only by instance() and is never reset in this class.
         */
        private var mInstance: WmsPreference? = null

        @JvmStatic
        fun instance(): WmsPreference {
            if (mInstance == null) {
                synchronized(WmsPreference::class) {
                    if (mInstance == null) {
                        mInstance = WmsPreference(YHWMSApplication.getInstance().applicationContext)
                    }
                }
            }
            // This is non-null here because the branch above assigned it or an earlier call
            // already had.
            return mInstance!!
        }
    }

    // Kotlin callers read these as properties, Java callers and other Kotlin callers use the getX() functions.
    val accessToken: String @JvmName("accessTokenValue") get() = getAccessToken()
    val areaMessage: String @JvmName("areaMessageValue") get() = getAreaMessage()
    val companyId: String @JvmName("companyIdValue") get() = getCompanyId()
    val containerReceiptMode: Long @JvmName("containerReceiptModeValue") get() = getContainerReceiptMode()
    val isPickSecond: Boolean get() = getIsPickSecond()
    val masterDataSource: Int @JvmName("masterDataSourceValue") get() = getMasterDataSource()
    val publicKey: String @JvmName("publicKeyValue") get() = getPublicKey()
    /**
     * This exposes the raw SharedPreferences so that callers can read keys that have no wrapper
     * here.
     */
    val sharedPreferences: SharedPreferences? @JvmName("sharedPreferencesValue") get() = getSharedPreferences()
    val userId: String @JvmName("userIdValue") get() = getUserId()
    val userName: String @JvmName("userNameValue") get() = getUserName()
    val wareHoseNameAndCode: String @JvmName("wareHoseNameAndCodeValue") get() = getWareHoseNameAndCode()
    val wareHouseAffirm: Boolean @JvmName("wareHouseAffirmValue") get() = getWareHouseAffirm()
    val wareHouseCode: String @JvmName("wareHouseCodeValue") get() = getWareHouseCode()
    val wareHouseFreshPick: Boolean @JvmName("wareHouseFreshPickValue") get() = getWareHouseFreshPick()
    val wareHouseId: String @JvmName("wareHouseIdValue") get() = getWareHouseId()
    val wareHouseModel: Int @JvmName("wareHouseModelValue") get() = getWareHouseModel()
    val wareHouseName: String @JvmName("wareHouseNameValue") get() = getWareHouseName()
    val wareHouseStartWork: Boolean @JvmName("wareHouseStartWorkValue") get() = getWareHouseStartWork()
    val wareHouseType: Int @JvmName("wareHouseTypeValue") get() = getWareHouseType()

    /**
     * commit writes synchronously on the calling thread before returning, and every write in this
     * class follows this edit, put and commit pattern.
     */
    fun setAccessToken(token: String) {

        val editor = mSharedPreferences.edit()
        editor.putString(ACCESS_TOKEN, token)
        editor.commit()

    }

    fun getAccessToken(): String {
        // getString is a platform call that may return null, so the elvis keeps the non-null
        // String result; a missing key yields an empty string.
        return mSharedPreferences.getString(ACCESS_TOKEN, "") ?: ""
    }

    fun getWareHouseId(): String {
        return mSharedPreferences.getString(WAREHOUSE_ID, "") ?: ""
    }

    /**
     * This reads the same entry as getWareHouseId, because both key constants hold the same
     * string.
     */
    fun getSuperPartnerId(): String {
        return mSharedPreferences.getString(SUPER_PARTNER_SHOP_ID, "") ?: ""
    }

    fun getSuperPartnerName(): String {
        return mSharedPreferences.getString(SUPER_PARTNER_SHOP_NAME, "") ?: ""
    }

    /**
     * This clears the selected-warehouse keys in one commit. WAREHOUSE_LIST and
     * WAREHOUSE_LPN_RECEIVE are not touched here, and WAREHOUSE_LIST is removed separately by
     * removeUserData.
     */
    fun removeWarehouseInfo() {
        val editor = mSharedPreferences.edit()
        editor.remove(WAREHOUSE_ID)
        editor.remove(WAREHOUSE_NAME)
        editor.remove(WAREHOUSE_TYPE_KEY)
        editor.remove(WAREHOUSE_CHECK_POSITION)
        editor.remove(WAREHOUSE_NAME_CODE)
        editor.remove(WAREHOUSE_NEED_PO)
        editor.remove(WAREHOUSE_START_WORK)
        editor.remove(WAREHOUSE_BUSINESS_MODEL)
        editor.remove(WAREHOUSE_CODE)
        editor.remove(WAREHOUSE_FRESH_PICK_QTY)
        editor.remove(WAREHOUSE_BATCH)
        editor.remove(WAREHOUSE_AFFIRM)
        editor.commit()
    }

    fun getUserName(): String {
        return mSharedPreferences.getString(USER_NAME, "") ?: ""
    }

    fun getCompanyId(): String {
        return mSharedPreferences.getString(COMPANY_ID, "") ?: ""
    }

    fun getIsPickSecond(): Boolean {
        return mSharedPreferences.getBoolean(PICK_SECOND, false)
    }

    /**
     * Null is stored as an empty string, so getWareHouseId returns "" both after
     * setWareHouseId(null) and when the key is unset; hasSpCache(WAREHOUSE_ID) tells these apart.
     */
    fun setWareHouseId(id: String?) {
        val editor = mSharedPreferences.edit()
        editor.putString(WAREHOUSE_ID, id ?: "")
        editor.commit()
    }

    /**
     * This writes WAREHOUSE_ID, so it and setWareHouseId overwrite each other's value.
     */
    fun setSuperPartnerId(id: String?) {
        val editor = mSharedPreferences.edit()
        editor.putString(WAREHOUSE_ID, id ?: "")
        editor.commit()
    }

    fun setSuperPartnerName(name: String?) {
        val editor = mSharedPreferences.edit()
        editor.putString(SUPER_PARTNER_SHOP_NAME, name ?: "")
        editor.commit()
    }

    fun setWareHouseName(name: String?) {
        val editor = mSharedPreferences.edit()
        editor.putString(WAREHOUSE_NAME, name ?: "")
        editor.commit()
    }

    fun getWareHouseName(): String {
        return mSharedPreferences.getString(WAREHOUSE_NAME, "") ?: ""
    }

    fun setWareHoseNameAndCode(nameAndCode: String) {
        val editor = mSharedPreferences.edit()
        editor.putString(WAREHOUSE_NAME_CODE, nameAndCode)
        editor.commit()
    }

    fun setWareHouseNeedPo(need: Boolean) {
        val editor = mSharedPreferences.edit()
        editor.putBoolean(WAREHOUSE_NEED_PO, need)
        editor.commit()
    }

    fun setWareHouseStartWork(start: Boolean) {
        val editor = mSharedPreferences.edit()
        editor.putBoolean(WAREHOUSE_START_WORK, start)
        editor.commit()
    }

    fun setWareHouseFreshPick(freshPick: Boolean) {
        val editor = mSharedPreferences.edit()
        editor.putBoolean(WAREHOUSE_FRESH_PICK_QTY, freshPick)
        editor.commit()
    }

    fun getWareHouseFreshPick(): Boolean {
        return mSharedPreferences.getBoolean(WAREHOUSE_FRESH_PICK_QTY, false)
    }

    fun getWareHouseStartWork(): Boolean {
        return mSharedPreferences.getBoolean(WAREHOUSE_START_WORK, false)
    }

    /**
     * Reads of this value return 0 when it is unset or has been removed by removeWarehouseInfo.
     */
    fun setWareHouseModel(model :Int) {
        val editor = mSharedPreferences.edit()
        editor.putInt(WAREHOUSE_BUSINESS_MODEL, model)
        editor.commit()
    }

    fun getWareHouseModel():Int{
        return mSharedPreferences.getInt(WAREHOUSE_BUSINESS_MODEL, 0)
    }

    fun setMasterDataSource(source :Int) {
        val editor = mSharedPreferences.edit()
        editor.putInt(MASTER_DATA_SOURCE, source)
        editor.commit()
    }

    fun getMasterDataSource():Int{
        return mSharedPreferences.getInt(MASTER_DATA_SOURCE, 0)
    }

    fun setWareHouseAffirm(affirm: Boolean) {
        val editor = mSharedPreferences.edit()
        editor.putBoolean(WAREHOUSE_AFFIRM, affirm)
        editor.commit()
    }

    /**
     * The default is true, unlike the other flags here, so after removeWarehouseInfo this returns
     * true rather than false.
     */
    fun getWareHouseAffirm(): Boolean {
        return mSharedPreferences.getBoolean(WAREHOUSE_AFFIRM, true)
    }

    fun getWareHouseNeedPo(): Boolean {
        return mSharedPreferences.getBoolean(WAREHOUSE_NEED_PO, false)
    }

    fun getWareHoseNameAndCode(): String {
        return mSharedPreferences.getString(WAREHOUSE_NAME_CODE, "") ?: ""
    }

    fun setIsPickSecond(isPickSecond: Boolean) {
        val editor = mSharedPreferences.edit()
        editor.putBoolean(PICK_SECOND, isPickSecond)
        editor.commit()
    }

    fun setUserName(name: String) {
        val editor = mSharedPreferences.edit()
        editor.putString(USER_NAME, name)
        editor.commit()
    }

    /**
     * This is private and is reached only through removeUserData.
     */
    private fun removeUserName() {
        val editor = mSharedPreferences.edit()
        editor.remove(USER_NAME)
        editor.commit()
    }

    /**
     * Null becomes 0, which differs from the unset default. After setWareHouseType(null),
     * getWareHouseType returns 0; after removal it returns WAREHOUSE_TYPE_HOUSE (1).
     */
    fun setWareHouseType(type: Int?) {
        val editor = mSharedPreferences.edit()
        editor.putInt(WAREHOUSE_TYPE_KEY, type ?: 0)
        editor.commit()
    }

    fun setWareHouseCode(code: String) {
        val editor = mSharedPreferences.edit()
        editor.putString(WAREHOUSE_CODE, code)
        editor.commit()
    }

    fun getWareHouseCode(): String {
        return mSharedPreferences.getString(WAREHOUSE_CODE, "") ?: ""
    }

    /**
     * There is no getter for this flag in the class; getBool(WAREHOUSE_BATCH) reads it, and it
     * defaults to false.
     */
    fun setWareHouseBatch(batch: Boolean) {
        val editor = mSharedPreferences.edit()
        editor.putBoolean(WAREHOUSE_BATCH, batch)
        editor.commit()
    }

    fun getWareHouseType(): Int {
        return mSharedPreferences.getInt(WAREHOUSE_TYPE_KEY, WAREHOUSE_TYPE_HOUSE)
    }

    fun getUserId(): String {
        return mSharedPreferences.getString(USER_ID, "") ?: ""
    }

    /**
     * The id is committed before YLog is notified, so the logger hears of the change only after
     * the new id is stored.
     */
    fun setUserId(id: String) {
        val editor = mSharedPreferences.edit()
        editor.putString(USER_ID, id)
        editor.commit()

        YLog.onUserChanged(id)
    }

    fun removeUserId() {
        val editor = mSharedPreferences.edit()
        editor.remove(USER_ID)
        editor.commit()

        // An empty id is reported to YLog once the stored id is gone, mirroring setUserId.
        YLog.onUserChanged("")
    }

    /**
     * When nothing is stored, the built-in literal is returned. After setPublicKey the stored
     * value wins, and removeSpCache(PUBLIC_KEY) or clearSpCache brings the literal back.
     * removeUserData leaves this key in place.
     */
    fun getPublicKey(): String {
        return mSharedPreferences.getString(PUBLIC_KEY, "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIq/qu7xYBrgfCjh/qa61gJzmXgHozFIgkQ7znMoiW4xj6+NxCEY8w67aYc+hCBwEji1HUNsQMDCYabVXZ/mPP0CAwEAAQ==") ?: ""
    }

    fun setPublicKey(key: String) {
        val editor = mSharedPreferences.edit()
        editor.putString(PUBLIC_KEY, key)
        editor.commit()
    }

    fun setRefreshToken(token: String) {

        val editor = mSharedPreferences.edit()
        editor.putString(REFRESH_TOKEN, token)
        editor.commit()

    }

    fun getRefreshToken(): String {
        return mSharedPreferences.getString(REFRESH_TOKEN, "") ?: ""
    }

    fun removeRefreshToken() {
        val editor = mSharedPreferences.edit()
        editor.remove(REFRESH_TOKEN)
        editor.commit()
    }

    fun removeAccessToken() {
        val editor = mSharedPreferences.edit()
        editor.remove(ACCESS_TOKEN)
        editor.commit()
    }


    /**
     * The value is stored as given, and getExpiresIn returns 0L once it has been removed or if it
     * was never set.
     */
    fun setExpiresIn(expiresAt: Long) {

        val editor = mSharedPreferences.edit()
        editor.putLong(EXPIRES_IN, expiresAt)
        editor.commit()

    }

    fun getExpiresIn(): Long {
        return mSharedPreferences.getLong(EXPIRES_IN, 0L)
    }

    fun removeExpiresIn() {
        val editor = mSharedPreferences.edit()
        editor.remove(EXPIRES_IN)
        editor.commit()
    }


    /**
     * An empty list returns before any write, so a list stored earlier under the same tag stays,
     * and getDataList still returns it. Otherwise a list of two items becomes a two-element JSON
     * array string.
     */
    fun <T> setDataList(tag: String, list: List<T>) {
        if (list.isEmpty()) {
            return
        }
        val gson = Gson()
        val json = gson.toJson(list)

        val editor = mSharedPreferences.edit()
        editor.putString(tag, json)
        editor.commit()
    }

    fun getSharedPreferences(): SharedPreferences? {
        return mSharedPreferences
    }

    fun removeWareHouseList() {
        val editor = mSharedPreferences.edit()
        editor.remove(WAREHOUSE_LIST)
        editor.commit()
    }

    /**
     * The caller passes cls because T is erased at run time and Gson needs the concrete class for
     * each element. A missing or empty stored string gives an empty list. Any other stored JSON
     * must be an array, because asJsonArray throws IllegalStateException for an object or a
     * primitive.
     */
    fun <T> getDataList(tag: String, cls: Class<T>): List<T> {
        val list = ArrayList<T>()
        val strJson = mSharedPreferences.getString(tag, "")
        if (TextUtils.isEmpty(strJson)) {
            return list
        }
        val gson = Gson()
        val array = JsonParser().parse(strJson).asJsonArray
        array.forEach { list.add(gson.fromJson(it, cls)) }
        return list
    }

    /**
     * The position is stored as an Int and is removed by both removeWarehouseInfo and
     * removeWarehouseCheck.
     */
    fun setWarehouseCheck(position: Int) {
        val editor = mSharedPreferences.edit()
        editor.putInt(WAREHOUSE_CHECK_POSITION, position)
        editor.commit()
    }

    private fun removeWarehouseCheck() {
        val editor = mSharedPreferences.edit()
        editor.remove(WAREHOUSE_CHECK_POSITION)
        editor.commit()
    }

    fun setContainerReceiptMode(mode: Long) {
        val editor = mSharedPreferences.edit()
        editor.putLong(CONTAINER_RECEIPT_MODE, mode)
        editor.commit()
    }

    fun getContainerReceiptMode(): Long {
        return mSharedPreferences.getLong(CONTAINER_RECEIPT_MODE, 0)
    }

    fun setAreaMessage(area: String) {
        val editor = mSharedPreferences.edit()
        editor.putString(AREA_MESSAGE, area)
        editor.commit()
    }

    fun getAreaMessage(): String {
        return mSharedPreferences.getString(AREA_MESSAGE, "") ?: ""
    }

    fun removeAreaMessage() {
        val editor = mSharedPreferences.edit()
        editor.remove(AREA_MESSAGE)
        editor.commit()
    }

    /**
     * This makes twelve separate commits, because the custom-header step alone removes three keys.
     * COMPANY_ID, PUBLIC_KEY, PICK_SECOND, MASTER_DATA_SOURCE, CONTAINER_RECEIPT_MODE and
     * SUPER_PARTNER_SHOP_NAME remain afterwards. removeUserId inside also notifies YLog with an
     * empty id.
     */
    fun removeUserData() {
        removeAccessToken()
        removeRefreshToken()
        removeUserId()
        removeUserName()
        removeExpiresIn()
        removeWareHouseList()
        removeWarehouseInfo()
        removeWarehouseCheck()
        removeAreaMessage()
        removeCustomHeader()
    }

    /**
     * This stores exactly what setString stores: a null value is written as an empty string.
     */
    fun setSpCache(key: String, value: String?) {
        val editor = mSharedPreferences.edit()
        editor.putString(key, value ?: "")
        editor.commit()
    }

    /**
     * This returns "" both for a missing key and for a stored empty string, and hasSpCache tells
     * the two apart.
     */
    fun getSpCache(key: String): String {
        return mSharedPreferences.getString(key, "") ?: ""
    }

    fun setString(key:String,value:String?){
        val editor = mSharedPreferences.edit()
        editor.putString(key, value ?: "")
        editor.commit()
    }

    fun getString(key:String):String{
        return  mSharedPreferences.getString(key, "") ?: ""
    }

    fun setInt(key:String,value:Int){
        val editor = mSharedPreferences.edit()
        editor.putInt(key, value )
        editor.commit()
    }

    /**
     * An unset key returns 0. SharedPreferences throws ClassCastException if the key holds another
     * type, for example a key written by setString.
     */
    fun getInt(key:String):Int{
        return  mSharedPreferences.getInt(key, 0)
    }

    fun setBool(key:String,value:Boolean){
        val editor = mSharedPreferences.edit()
        editor.putBoolean(key, value )
        editor.commit()
    }

    fun getBool(key:String):Boolean{
        return  mSharedPreferences.getBoolean(key, false)
    }

    fun setFloat(key:String,value:Float){
        val editor = mSharedPreferences.edit()
        editor.putFloat(key, value )
        editor.commit()
    }

    fun getFloat(key:String):Float{
        return  mSharedPreferences.getFloat(key, 0.0f)
    }

    /**
     * Unlike the getters, this is true for a key that is stored with an empty or default-like
     * value.
     */
    fun hasSpCache(key: String): Boolean {
        return mSharedPreferences.contains(key)
    }

    fun setCustomHeader(value:String){
        val editor = mSharedPreferences.edit()
        editor.putString(CUSTOM_HEADER, value)
        editor.commit()
    }

    fun getCustomHeader():String{
        return  mSharedPreferences.getString(CUSTOM_HEADER, "")?:""
    }

    /**
     * This removes CUSTOM_HEADER plus two literal keys through removeSpCache, making three
     * separate commits.
     */
    fun removeCustomHeader(){
        removeSpCache(CUSTOM_HEADER)
        removeSpCache("CustomerHeaderK")
        removeSpCache("CustomerHeaderV")
    }

    fun removeSpCache(key:String) {
        val editor = mSharedPreferences.edit()
        editor.remove(key)
        editor.commit()
    }

    /**
     * This wipes every key in the preferences file, including ones written directly through
     * sharedPreferences. Afterwards getPublicKey falls back to its literal and getWareHouseType to
     * WAREHOUSE_TYPE_HOUSE.
     */
    fun clearSpCache() {
        val editor = mSharedPreferences.edit()
        editor.clear()
        editor.commit()
    }


}
