/*
 * Keeps the current credentials (AuthInfo) in memory and in WmsPreference, and refreshes the
 * access token on a timer. init restores the saved values and tries a refresh at once; a
 * successful reply goes through tokenChanged, which stores the new values with an absolute expiry
 * taken from server time and schedules the next refresh five minutes before expiry. Each refresh
 * first rebuilds mAuthInfo from preferences and posts the stored refresh token, so
 * overrideKeyStore must keep the stored values in step with memory. emptyToken clears both.
 */
package cn.dalvotix.libbase.member.utils

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.member.bean.AuthInfo
import cn.dalvotix.libbase.member.constant.MemberConstant
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.ServerTime
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.AppBuildConfig
import cn.dalvotix.libbase.util.WmsPreference

import com.tencent.bugly.crashreport.CrashReport

import java.util.Timer
import java.util.TimerTask

//启动Timer，定期更新token。
//提供token更新接口

class AuthManager private constructor() {
    /**
     * Volatile so a value written by the timer's background thread is seen by other threads.
     */
    @Volatile
    private var mAuthInfo: AuthInfo? = null
    /**
     * The pending refresh and its timer; both are replaced together on every reschedule.
     */
    private var mTimerTask: RefreshTokenTimerTask? = null
    private var mTimer: Timer? = null

    companion object {
        var mInstance: AuthManager? = null
        /**
         * Lazily creates the single instance, checking again inside the class lock so two racing
         * callers do not both construct it.
         */
        fun instance(): AuthManager {
            if (mInstance == null) {
                synchronized(AuthManager::class) {
                    if (mInstance == null) {
                        mInstance = AuthManager()
                    }
                }
            }
            return mInstance!!
        }
    }

    /**
     * handleRefreshAccessToken restores from preferences again, so the first restore only matters
     * if it returns early.
     */
    fun init() {
        restoreKeyStore()
        handleRefreshAccessToken()
    }

    /**
     * True only when a non-empty token is present; expiry is not checked, so a restored token past
     * its expiry still counts.
     */
    fun login(): Boolean {
        if (mAuthInfo?.token == null) {
            return false
        }
        return mAuthInfo?.token?.isNotEmpty() ?: return false
    }

    /**
     * time is in seconds; a negative delay means the token is already inside the five-minute
     * window, so nothing is scheduled.
     */
    private fun refreshTokenDelayed(time: Int) {
        if (time < 0) {
            return
        }
        //已取消的TimerTask和Timer不能再次调度，每次重新创建
        if (mTimerTask != null) {
            mTimerTask!!.cancel()
        }
        mTimerTask = RefreshTokenTimerTask()
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        mTimer = Timer()
        // Seconds become milliseconds, multiplied as Int before widening to Long.
        mTimer!!.schedule(mTimerTask, (time * 1000).toLong())
    }

    fun tokenChanged(auth: AuthInfo) {
        // Set before overrideKeyStore, which reads only mAuthInfo.
        mAuthInfo = auth
        overrideKeyStore()
        // Without a refresh token no timer is set, so refreshing stops until
        // handleRefreshAccessToken is called again.
        if (!TextUtils.isEmpty(mAuthInfo?.refreshtoken)) {
            /// 提前5分钟 刷新一次
            val refreshTokenTimeDelay = (mAuthInfo?.expiresin ?: 0) - 5* 60
            // E.g. expiresin 7200 gives 6900 s; expiresin 200 gives -100 and a missing one gives
            // -300, both ignored by refreshTokenDelayed.
            refreshTokenDelayed(refreshTokenTimeDelay)
        }

    }

    fun getAccessToken(): AuthInfo? {
        return mAuthInfo
    }

    fun emptyToken() {
        // A refresh already scheduled is left in place; when it runs it restores from the cleared
        // preferences.
        mAuthInfo = null
        WmsPreference.instance().removeAccessToken()
        WmsPreference.instance().removeRefreshToken()
        WmsPreference.instance().removeUserId()
        WmsPreference.instance().removeExpiresIn()
    }

    private fun overrideKeyStore() {
        if (mAuthInfo == null) return
        // With no token nothing is stored, so the previous stored values stay.
        if (mAuthInfo?.token == null)return

        val sp = WmsPreference.instance()
        sp.setUserId(mAuthInfo?.userid?:"")
        sp.setAccessToken(mAuthInfo?.token?:"")
        sp.setRefreshToken(mAuthInfo?.refreshtoken?:"")
        //取服务器时间,先简单处理
        val serverTime = ServerTime.getDefault()
        val now = serverTime!!.getTimeStamp()
        // Expiry is stored as an absolute server timestamp in ms: now 1,000,000 with expiresin
        // 3600 gives 4,600,000.
        val time = now + (mAuthInfo?.expiresin?:0) * 1000
        sp.setExpiresIn(time)

        //设置当前上报信息的UserID
        if (!TextUtils.isEmpty(mAuthInfo?.userid)) {
            CrashReport.setUserId(mAuthInfo?.userid)
        }

    }

    private fun restoreKeyStore() {
        val sp = WmsPreference.instance()
        val userid = sp.getUserId()
        val token = sp.getAccessToken()
        val refreshtoken = sp.getRefreshToken()
        val expiresin = sp.getExpiresIn()
        val serverTime = ServerTime.getDefault()
        val now = serverTime!!.getTimeStamp()
        //剩余有效秒数
        val timeSec: Int = ((expiresin - now) / 1000).toInt()
        mAuthInfo = AuthInfo(token, userid, refreshtoken, timeSec)
    }

    /**
     * Called from init and from the timer, it always reads the refresh token from preferences
     * rather than from a newer in-memory value.
     */
    fun handleRefreshAccessToken() {
        restoreKeyStore()
        if (mAuthInfo?.refreshtoken == null) return
        if (mAuthInfo?.refreshtoken!!.isEmpty()) return

        val resUrl: String
        // An app build posts a relative path through HttpManager.post; otherwise a full URL goes
        // through RefreshAccessTokenHttpCreate.
        if (AppBuildConfig.isWmsAsApp()) {
            resUrl = "/api/auth-hub/user/refreshtoken"
        } else {
            resUrl = "https://management.shop.example/auth-hub/user/refreshtoken"
        }

        //Post参数
        val params: MutableMap<String, Any> = ArrayMap()
        params[MemberConstant.REFRESH_TOKEN]= WmsPreference.instance().getRefreshToken()

        val reqBody = RequestBodyWrapper(params)

        if (AppBuildConfig.isWmsAsApp()) {
            HttpManager.post(resUrl, reqBody).subscribe(object : Subscriber<ResBaseModel<AuthInfo>>() {
                // A refresh that got no answer (no network, a server failure) is tried again a
                // minute later; one the server refused with a code is not.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    if (errModel == null) refreshTokenDelayed(60)
                }

                // The token changes and the next refresh is scheduled only on code 0 with data.
                override fun onNext(pResBaseModel: ResBaseModel<AuthInfo>?) {
                    if (pResBaseModel != null) {
                        if (pResBaseModel?.code == StatusCode.ERRORCODE_OK) {
                            if (pResBaseModel?.data != null)
                                tokenChanged(pResBaseModel?.data!!)
                        }
                    }
                }

                override fun onComplete() {
                }

            }, AuthInfo::class.java, ResBaseModel::class.java)
        } else {
            // Mirrors the callbacks of the app-build branch above.
            HttpManager.create(RefreshAccessTokenHttpCreate(reqBody, resUrl).subscribe(object : Subscriber<ResBaseModel<AuthInfo>>() {
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    if (errModel == null) refreshTokenDelayed(60)
                }

                override fun onNext(pResBaseModel: ResBaseModel<AuthInfo>?) {
                    if (pResBaseModel != null) {
                        if (pResBaseModel?.code == StatusCode.ERRORCODE_OK) {
                            if (pResBaseModel?.data != null)
                                tokenChanged(pResBaseModel?.data!!)
                        }
                    }
                }

                override fun onComplete() {
                }

            }, AuthInfo::class.java, ResBaseModel::class.java))
        }
    }

    /**
     * Inner so it can call the outer refresh; it runs on the Timer's own thread, not the main
     * thread.
     */
    private inner class RefreshTokenTimerTask : TimerTask() {
        override fun run() {
            handleRefreshAccessToken()
        }
    }
}
