/*
 * Exposes quick-pay card operations to the UI. Each public method runs a repository request inside
 * launch, then either converts the raw reply with convertBean or checks it with code200. It wraps
 * the outcome in a new Model and assigns it to the single liveData stream. Every call therefore
 * yields its own Model with at most one result field filled and the rest null, so an observer
 * tells replies apart by which field is set. All methods share liveData, and each write replaces
 * the previous value, so a late observer sees only the latest reply.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.BankCardAuditResultEntity
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.MiniAlipayBean
import com.lorraro.providence.entity.OneKeyBindBankCardResultEntity
import com.lorraro.providence.entity.QuickBoundCardEntity
import com.lorraro.providence.entity.QuickBoundConfirmResultEntity
import com.lorraro.providence.entity.QuickPayConfirmEntity
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.QuickPayRepository

/**
 * 快捷支付的ViewModel
 */
class QuickPayViewModel : BaseAppViewModel() {

    /**
     * 实例化仓库
     */
    private val quickPayRepository: QuickPayRepository by lazy { QuickPayRepository() }


    /**
     * 数据流管理
     */
    val liveData: MutableLiveData<Model> by lazy {
        // The stream is created on first access by lazy, and every method and observer then shares
        // this one instance.
        MutableLiveData<Model>()
    }

    /**
     * 检查是否通过审核
     */
    fun checkIsAudit() {
        launch(2) {

            val checkIsAudit = quickPayRepository.checkIsAudit()

            val model = Model().apply {
                // If the repository returns null, the safe call leaves isAudit null rather than
                // false, so an observer must treat null as "no answer", not as a failed check.
                isAudit = checkIsAudit?.code200()
            }

            // Assigning value goes through LiveData.setValue, which is only allowed on the main
            // thread.
            liveData.value = model
        }
    }

    /**
     * 获取银行卡审核结果
     * @param map 请求参数
     */
    fun goAudit(map: Map<String, String>) {


        launch(2) {

            val bankCardAuditResultEntity = quickPayRepository.goAudit(map)

            // A null reply skips conversion and leaves auditResult null in the posted Model; every
            // converting method below handles null the same way.
            val auditResult = bankCardAuditResultEntity?.convertBean<BankCardAuditResultEntity>()


            val model = Model().apply {
                this.auditResult = auditResult
            }

            liveData.value = model
        }
    }


    /**
     * 获取已绑定的快捷卡列表
     */
    fun getBoundQuickCardList(map: Map<String, String>) {
        launch(2) {

            val boundQuickCardList = quickPayRepository.getBoundQuickCardList(map)

            val boundCardListEntity = boundQuickCardList?.convertBean<QuickBoundCardEntity>()

            // This Model replaces whatever Model liveData held before, so once any other method
            // posts, the card list is no longer the current value.
            val model = Model().apply {
                this.boundCardListEntity = boundCardListEntity
            }

            liveData.value = model
        }
    }

    /**
     * 创建绑定快捷卡
     */
    fun createBindQuickCard(map: Map<String, String>) {
        launch(2) {
            // The reply is converted to the nested FastCardEntity type, not the whole
            // QuickBoundCardEntity that getBoundQuickCardList produces.
            val record = quickPayRepository.createBindQuickCard(map)?.convertBean<QuickBoundCardEntity.FastCardEntity>()
            val model = Model().apply {
                bindQuickCardResult = record
            }

            liveData.value = model
        }
    }

    /**
     * 确认绑定银行卡
     * @param map 请求参数
     */
    fun enterBindQuickCard(map: Map<String, String>) {
        launch(2) {
            val bindQuickCard = quickPayRepository.enterBindQuickCard(map)

            val quickBoundConfirmResultEntity = bindQuickCard?.convertBean<QuickBoundConfirmResultEntity>()

            val model = Model().apply {
                bindCardResultEntity = quickBoundConfirmResultEntity
            }

            liveData.value = model
        }
    }

    /**
     * 一键绑定银行卡
     */
    fun createOneKeyBindBankCard(map: Map<String, String>) {
        launch(2) {

            val createOneBindBankCard = quickPayRepository.createOneKeyBindBankCard(map)

            val oneKeyBindBankCardResultEntity =
                createOneBindBankCard?.convertBean<OneKeyBindBankCardResultEntity>()
            val model = Model().apply {
                this.oneKeyBindBankCardResultEntity = oneKeyBindBankCardResultEntity
            }

            liveData.value = model
        }
    }

    /**
     * 发起解除绑定银行卡
     * @param map 请求参数
     */
    fun unBindBankCard(map: Map<String, String>) {
        launch(2) {

            val unBindBankCard = quickPayRepository.unBindBankCard(map)

            // As in checkIsAudit, a null reply gives a null flag, while any reply yields code200's
            // verdict as true or false.
            val unBindCardSuccess = unBindBankCard?.code200()

            val model = Model().apply {
                this.unBindCardSuccess = unBindCardSuccess
            }
            liveData.value = model
        }
    }

    /**
     * 确认快捷支付
     *
     * @param map 请求参数
     *
     */
    fun confirmQuickPay(map: Map<String, String>) {
        launch(2) {

            val confirmBindCard = quickPayRepository.confirmQuickPay(map)

            val quickPayConfirmEntity = confirmBindCard?.convertBean<QuickPayConfirmEntity>()

            val model = Model().apply {
                this.quickPayConfirmEntity = quickPayConfirmEntity
            }

            liveData.value = model
        }
    }

    /**
     * 重新获取确认快捷支付时的短信验证码
     * @param map 请求参数
     */
    fun createQuickPaySmsCode(map: Map<String, String>) {
        launch(2) {

            val createQuickPaySmsCode = quickPayRepository.createQuickPaySmsCode(map)

            val empty = createQuickPaySmsCode?.convertBean<Empty>()

            // The Model is posted with no field set, so an observer sees every result field null
            // for this request.
            val model = Model().apply {

            }
            liveData.value = model
        }
    }

    /**
     * 聚合支付信息查询
     * @param map 请求参数
     */
    fun getSumaPayInfo(map: Map<String, String>) {
        launch(2) {
            val sumaPayInfo = quickPayRepository.getSumaPayInfo(map)
            val miniAlipayBean = sumaPayInfo?.convertBean<MiniAlipayBean>()


            val model = Model().apply {
                sumaInfoBean = miniAlipayBean
            }
            liveData.value = model
        }
    }


    /**
     * One reply container per request. All fields are nullable and start null, and each method
     * sets at most one of them, so the set field identifies which request produced the value.
     */
    class Model : BaseViewModel.BaseModelBean() {

        /**
         * 审核结果
         */
        var auditResult: BankCardAuditResultEntity? = null

        /**
         * 绑定卡结果
         */
        var bindCardResultEntity: QuickBoundConfirmResultEntity? = null

        /**
         * 绑定快捷卡创建的结果
         */
        var bindQuickCardResult: QuickBoundCardEntity.FastCardEntity? = null

        /**
         * 已经绑定的银行卡
         */
        var boundCardListEntity: QuickBoundCardEntity? = null

        /**
         * 一键绑卡结果
         */
        var oneKeyBindBankCardResultEntity: OneKeyBindBankCardResultEntity? = null

        /**
         * 解除绑定是否成功
         */
        var unBindCardSuccess: Boolean? = null

        /**
         * 是否已经通过审核
         */
        var isAudit: Boolean? = null


        /**
         * 聚合支付信息
         */
        var sumaInfoBean: MiniAlipayBean? = null

        /**
         * 确认快捷支付结果
         */
        var quickPayConfirmEntity: QuickPayConfirmEntity? = null
    }
}
