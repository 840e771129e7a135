/*
 * Connects the login, registration, account, real-name face verification, block list and order
 * screens to LoginRepository. Each public method starts a coroutine through launch and awaits one
 * repository call. Where needed it converts the response, then posts a fresh LoginUiModel to
 * liveData with just the fields for that request filled in. Because all results share one
 * LiveData, an observer tells events apart by which field is non-null, and each post replaces the
 * previous value. Two methods, track and appVerificationCode, send requests and post nothing.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.AreaListBean
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BlockManagementListBean
import com.lorraro.providence.entity.DescribeFaceVerifyBeans
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.entity.GetSmsBean
import com.lorraro.providence.entity.InitFaceVerifysBean
import com.lorraro.providence.entity.IsVerifyBean
import com.lorraro.providence.entity.LoginBean
import com.lorraro.providence.entity.Register2Bean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.LoginRepository
import com.lorraro.providence.util.SmsVerifyCooldown

class LoginViewModel : BaseAppViewModel() {

    /**
     * Created on first use and kept for the ViewModel's lifetime; every request in this class goes
     * through this one instance.
     */
    private val loginRepository by lazy { LoginRepository() }
    /**
     * Single channel for all results. A new LoginUiModel is assigned for each response instead of
     * changing the previous one, so fields from an earlier event never carry over into the next.
     */
    val liveData: MutableLiveData<LoginUiModel> by lazy { MutableLiveData<LoginUiModel>() }

    //登录
    fun loginByAccountPassword(map: Map<String, String>) {
        // The launch argument differs between methods (1, 2 or omitted); this class only passes it
        // through and never reads it.
        launch(1) {
            val loginByAccountPasswordBean =
                loginRepository.login(map).convertBean<LoginBean>()
            // If conversion yields null, loginByAccountPasswordBean stays null, which an observer
            // cannot tell apart from an unset field.
            liveData.value = LoginUiModel().apply {
                this.loginByAccountPasswordBean =
                    loginByAccountPasswordBean
            }
        }
    }

    fun track(map: Map<String, String>) {
        launch(2) { loginRepository.track(map) }
    }

    //IIRegister登录
    fun autoLoginIIRegister(map: Map<String, String>) {
        // Posts into the same loginByAccountPasswordBean field as password login, so one observer
        // handles both outcomes.
        launch(1) {
            val loginByAccountPasswordBean =
                loginRepository.autoLoginIIRegister(map).convertBean<LoginBean>()
            liveData.value = LoginUiModel().apply {
                this.loginByAccountPasswordBean =
                    loginByAccountPasswordBean
            }
        }
    }

    //重置密码
    fun resetPassword(map: Map<String, String>) {
        launch(1) {
            val bean = loginRepository.resetPassword(map)
            liveData.value = LoginUiModel().apply {
                // bean?.code200() makes the flag three-state: null when the repository returned no
                // bean, false for a non-200 code, true for success.
                resetPasswordSuccess = bean?.code200()
            }

        }
    }


    //公共数据
    fun getAreaData() {
        // Called with no launch argument, unlike the other requests here.
        launch {
            val list = loginRepository.getAreaData().convertBean<List<AreaListBean>>()
            liveData.value = LoginUiModel().apply {
                areaListBean = list

            }

        }
    }

    //注册第二步基本信息
    fun completeRegister(map: Map<String, String>) {
        launch(1) {
            val bean = loginRepository.completeRegister(map)
            liveData.value = LoginUiModel().apply {
                // Both fields come from the same response: register2Bean carries the parsed body
                // and completeRegister the status check.
                register2Bean = bean.convertBean<Register2Bean>()
                completeRegister = bean?.code200()
            }
        }
    }

    //修改个人信息
    fun updateUserInfo(map: Map<String, String>) {
        launch(1) {
            val bean = loginRepository.updateUserInfo(map)
            liveData.value = LoginUiModel().apply {
                updateUserInfoSuccess = bean?.code200()
            }
        }
    }

    //个人账号管理
    fun userAccountOperation(map: Map<String, String>) {
        launch(1) {
            val bean = loginRepository.userAccountOperation(map)
            liveData.value = LoginUiModel().apply {
                userAccountOperationSuccess = bean?.code200()
            }
        }
    }


    //注销账号
    fun logoutAccount(map: Map<String, String>) {
        launch(1) {
            // Sends the same repository request as userAccountOperation; only the flag set on the
            // UI model differs, which lets observers handle account deletion separately.
            val bean = loginRepository.userAccountOperation(map)
            liveData.value = LoginUiModel().apply {
                logoutAccountSuccess = bean?.code200()

            }
        }
    }


    //极光一键登录
    fun quickLogin(map: Map<String, String>) {
        launch(2) {
            val bean = loginRepository.quickLogin(map)
            // Converted with a safe call, so a null response leaves loginByQuickBean null.
            val loginByAccountPasswordBean = bean?.convertBean<LoginBean>()
            liveData.value = LoginUiModel().apply {
                // Uses loginByQuickBean rather than loginByAccountPasswordBean, so quick login
                // results can be told apart from password login.
                this.loginByQuickBean = loginByAccountPasswordBean
            }
            // Closes the JVerification auth screen after the result is posted, whether or not a
            // LoginBean was parsed.
            JVerificationInterface.dismissLoginAuthActivity(false, null)
        }
    }

    //app 短信验证码
    fun appVerificationCode(map: Map<String, String>) {
        // The response is discarded; nothing is posted to liveData.
        launch(2) { loginRepository.appVerificationCode(map) }
    }

    //短信验证码
    fun getVerifyCode(phone: String, areaCode: String) {
        launch(2) {
            val bean = loginRepository.smsVerifyCode(mapOf("cellphone" to phone, "areacode" to areaCode))
            // The cooldown is recorded only on a 200 code, and before liveData is set, so an
            // observer reacting to smsGetSuccess already sees this phone and area code marked.
            // Example: a null bean gives null == true, which is false, so markSent is skipped and
            // smsGetSuccess is posted as null.
            if (bean?.code200() == true) {
                SmsVerifyCooldown.markSent(phone, areaCode)
            }
            liveData.value = LoginUiModel().apply {
                smsGetSuccess = bean?.code200()
                smsGetBean = bean?.convertBean<GetSmsBean>()
            }

        }
    }


    //实名认证 之人脸识别信息
    fun describeFaceVerify(map: Map<String, String>) {
        launch(1) {
            val bean = loginRepository.describeFaceVerify(map)
            liveData.value = LoginUiModel().apply {
                // Posted as the raw BaseBean wrapper without convertBean, leaving status and
                // payload checks to the observer.
                describeFaceVerifyBean = bean
            }

        }
    }

    //实名认证 之Token
    fun initFaceVerify(map: Map<String, String>) {
        launch(1) {
            val bean = loginRepository.initFaceVerify(map)
            liveData.value = LoginUiModel().apply {
                initFaceVerifysBean = bean
            }
        }
    }

    //实名认证结果
    fun userAccountIsVerify(map: Map<String, String>) {
        launch(1) {
            val bean = loginRepository.userAccountIsVerify(map)
            liveData.value = LoginUiModel().apply {
                isVerifyBean = bean.convertBean<IsVerifyBean>()
                isVerify = bean?.code200()
            }
        }
    }

    //解绑
    fun unbindOpenid(map: Map<String, String>) {
        launch(1) {
            val bean = loginRepository.unbindOpenid(map)
            liveData.value = LoginUiModel().apply {
                // Reports success through isVerify, the same field userAccountIsVerify fills.
                isVerify = bean?.code200()
            }
        }
    }

    //黑名单列表
    fun blackList(map: Map<String, String>) {
        launch(1) {
            val bean = loginRepository.blackList(map)
            // Converted before the status check; blockManagement and blockManagementListBean
            // arrive together in one event.
            val listBean = bean.convertBean<BlockManagementListBean>()
            liveData.value = LoginUiModel().apply {
                blockManagement = bean?.code200()
                blockManagementListBean = listBean
            }
        }
    }

    fun blackStore(map: Map<String, String>) {
        launch(1) {
            val bean = loginRepository.blackStore(map)
            liveData.value = LoginUiModel().apply {
                // isVerify and blackStoreStatus receive the same result value.
                isVerify = bean?.code200()
                blackStoreStatus = bean?.code200()
            }

        }
    }


    //创建订单
    fun createOrder(map: Map<String, String>) {
        launch(1) {
            val bean = loginRepository.createOrder(map)
            liveData.value = LoginUiModel().apply {
                // Order creation success is reported through isVerify as well.
                isVerify = bean?.code200()
            }

        }
    }

    /**
     * Result holder for a single event. Each post sets a few of these nullable fields and leaves
     * the rest null, so a null field means either that it was not part of this event or that no
     * response came back.
     */
    class LoginUiModel : BaseViewModel.BaseModelBean() {
        var loginByAccountPasswordBean: LoginBean? = null
        var loginByQuickBean: LoginBean? = null
        var resetPasswordSuccess: Boolean? = null
        var areaListBean: List<AreaListBean>? = null
        var completeRegister: Boolean? = null
        var register2Bean: Register2Bean? = null
        var logoutAccountSuccess: Boolean? = null
        var updateUserInfoSuccess: Boolean? = null
        var userAccountOperationSuccess: Boolean? = null
        var smsGetSuccess: Boolean? = null
        var smsGetBean: GetSmsBean? = null
        var describeFaceVerifyBean: BaseBean<DescribeFaceVerifyBeans>? = null
        var initFaceVerifysBean: BaseBean<InitFaceVerifysBean>? = null
        var isVerify: Boolean? = null
        var blockManagement: Boolean? = null//黑名单
        var blackStoreStatus: Boolean? = null
        var blockManagementListBean: BlockManagementListBean? = null
        var error: ErrorBean? = null
        var isVerifyBean:IsVerifyBean?=null


    }
}
