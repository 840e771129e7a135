/*
 * Fetches the system configuration in the background and applies it to shared app state, at most
 * once per day that succeeds. tryRefreshFromBackground passes three guards: the day's flag, an
 * in-flight flag and connectivity. It then builds request parameters from the audit state on an IO
 * coroutine and calls the repository. On the main thread it hands the bean to applySystemInfo,
 * then marks the day and posts a sticky event. Failures are only logged and leave the day
 * unmarked, so a later call tries again.
 */
package com.lorraro.providence.util

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.lorraro.providence.KEYS
import com.lorraro.providence.MyConstants
import com.lorraro.providence.entity.SystemConfigDailyRefreshedEvent
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.applyAppUpdateConfig
import com.lorraro.providence.ext.saveSystemInfoData
import com.lorraro.providence.ext.ANDROID_OPEN_VALUE
import com.lorraro.providence.ext.G_ANDROID_IS_AUDIT_SYSTEM
import com.lorraro.providence.ext.G_CHANNEL
import com.lorraro.providence.ext.OAIDPEM
import com.lorraro.providence.mvvm.repository.MainRepository
import com.lorraro.providence.sp.MainSharePref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * 本日尚未刷新系统配置时，后台请求 [MainRepository.getSystemInfo] 并写入本地缓存。
 */
object SystemConfigDailyRefresh {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later refreshes can
     * still start in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Volatile because the caller's thread sets this flag and the IO coroutine clears it.
     */
    @Volatile
    private var refreshing = false

    fun markRefreshedToday() {
        MainSharePref.markSystemConfigRefreshedToday()
    }

    /**
     * 若本日尚未成功刷新系统配置、当前未在刷新且有网络，则异步请求并更新 [MyConstants] 与本地缓存。
     */
    fun tryRefreshFromBackground() {
        if (MainSharePref.hasSystemConfigRefreshedToday()) return
        // Skips the call while a request started by an earlier call is still running.
        if (refreshing) return
        if (!NetworkUtils.isConnected()) return
        refreshing = true
        scope.launch {
            try {
                val params = hashMapOf<String, String>()
                val app = Utils.getApp()
                // The audit case sends the channel with open "0"; otherwise only open "1" is sent.
                if (app.needAudit()) {
                    params["channel"] = app.G_CHANNEL.toString()
                    params["open"] = "0"
                } else {
                    params["open"] = "1"
                }
                val repo = MainRepository()
                val response = repo.getSystemInfo(params)
                val data = response.convertBean(false)
                // A null bean applies nothing and leaves the day unmarked, so the next call
                // requests again.
                if (data != null) {
                    // The day is marked only after applySystemInfo returns, so an exception thrown
                    // while applying leaves a retry possible.
                    withContext(Dispatchers.Main) {
                        applySystemInfo(data)
                        markRefreshedToday()
                        EventBus.getDefault().postSticky(SystemConfigDailyRefreshedEvent())
                    }
                }
            } catch (e: Exception) {
                LogUtils.e("SystemConfigDailyRefresh", e.message)
            } finally {
                // Runs on success, on null data and on exceptions alike, so a new refresh is
                // possible afterwards.
                refreshing = false
            }
        }
    }

    internal fun applySystemInfo(data: SystemInfoBean) {
        val app = Utils.getApp()
        // A missing value counts as "1", which sets G_ANDROID_IS_AUDIT_SYSTEM to true and
        // ANDROID_OPEN_VALUE to "1".
        val isOpen = data.AndroidCheckOpen ?: "1"
        app.OAIDPEM = data.oaidpem ?: ""
        app.G_ANDROID_IS_AUDIT_SYSTEM = isOpen == "1"
        KEYS.WECHAT_APPID = data.GaorenhuiWeChatPayAappid ?: ""
        MyConstants.RecordChatHistoryNumber = data.RecordChatHistoryNumber ?: "0"
        app.ANDROID_OPEN_VALUE = isOpen
        // The link URLs are replaced only by non-empty values, while the fields above fall back to
        // "" or "0".
        data.UserAgreementURL?.let { url ->
            if (!TextUtils.isEmpty(url)) MyConstants.LINK_USER_PROTOCOL = url
        }
        data.PrivacyPolicyURL?.let { url ->
            if (!TextUtils.isEmpty(url)) MyConstants.LINK_PRIVATE_PROTOCOL = url
        }
        MyConstants.SYSTEM_BEAN = data
        app.applyAppUpdateConfig(data)
        app.saveSystemInfoData(data)
        // The bean itself is posted sticky, so subscribers that register later still get the
        // latest configuration.
        EventBus.getDefault().postSticky(data)
    }
}
