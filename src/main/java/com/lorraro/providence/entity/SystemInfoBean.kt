/*
 * Holds app-wide settings in one mutable object: adverts, login credit rules, share info, policy
 * URLs, payment switches, and Android and iOS update and review-mode fields. Grouped parts sit in
 * nested types. Every property, here and in the nested types, starts as null, so each read needs a
 * null check.
 */
package com.lorraro.providence.entity

class SystemInfoBean {
    /**
     * 启动页广告
     */
    var SplashScreenAdvert: SplashScreenAdvertBean? = null

    /**
     * 用户登录积分规则
     */
    var UserLoginCredit: LoginBean.UserLoginCreditBean? = null

    /**
     * /type=我是会员 的提示
     */
    var LoginReminder: String? = null
    /**
     * /type=我是会员 的提示
     */
    var LoginAbroadReminder: String? = null

    //app分享
    var AppShareInfo: AppShareInfoBean? = null

    var ServiceWeCom: String? = null //! 客服微信

    /** 首页广告 */
    var HomeAdvert: HomeAdvertBean? = null

    /**
     * 是否展示苹果支付
     */
    var IsShowApplePay: Int? = null

    var Adolescent: String? = null

    //插屏展示消息条数
    var ActiveOrderNumber: String? = null

    //用户资料收集清单页地址
    var UserInfoCollectionChecklistURL: String? = null

    //第三方资料收集清单页地址
    var ThirdInfoCollectionChecklistURL: String? = null

    //隐私政策
    var PrivacyPolicyURL: String? = null

    //用户协议
    var UserAgreementURL: String? = null

    //注册赠送积分
    var AddCreditMsg: String? = null

    //聊聊列表展示消息条数
    var RecordChatHistoryNumber: String? = null

    var AllServiceGID: String? = null
    var MasterApplyWeChatProgram: List<String>? = null //申请成为大神获取个人订单
    var WeChatNotificationWeChatProgram: List<String>? = null //微信订单取单通知
    var Service: String? = null
    var GaorenhuiWeChatPayAappid: String? = null //网页微信支付
    var oaidpem: String? = null


    /**
     * These payment switches are text, so a check compares against the string "1", while
     * IsShowApplePay above is an Int.
     */
    var IsShowHupiPay: String? = null //[hupi支付宝支付（1）；hupi微信（1）；hupi快捷支付（1）]
    var IsShowWxPay: String? = null //[微信支付方式（1）]
    var IsShowAliPay: String? = null //[支付宝支付方式（1）]
    var IsShowAdapayFastPay: String? = null //[Adapay快速支付（1）]
    var IsShowPalPay: String? = null //[派安盈支付（1）]
    // - 安卓
    var AndroidForcedUpdate: String? = null // 安卓强制更新
    var AndroidVersion: String? = null // 安卓版本
    var AndroidPackageURL: String? = null // 安卓安装包路径
    var AndroidUpgradeDesc: String? = null // 安卓升级描述
    /**
     * Stored as text although noted as an int, so it must be parsed or compared as a string.
     */
    var AndroidCheckOpen : String? = null//(int) 安卓审核是否开启 安卓版本控制（1：开启，2：关闭）
    /**
     * A text version compares by characters, so "1.10" sorts before "1.9", the reverse of their
     * numeric order.
     */
    var AndroidCheckVersion : String? = null//(float) 安卓审核版本号
    /**
     * All channels share one string, so it is split on commas before a single channel is matched.
     */
    var AndroidCheckChannel : String? = null //(string)审核渠道号：（逗号隔开小米，oppo，华为等）
    // - iOS
    var iOSForcedUpdate: String? = null // iOS强制更新
    var iOSVersion: String? = null // iOS版本
    var iOSAppStore: String? = null // iOS跳转AppleStore
    var iOSUpgradeDesc: String? = null // ios升级描述
    /**
     * Unlike the Android switch, this is an Int and uses 0 and 1 rather than 1 and 2.
     */
    var iOSCheckOpen : Int? = null//(int) ios审核是否开启 0正常模式；1：审核模式
    var iOSCheckVersion : String? = null //审核版本号
    class AppShareInfoBean {
        var ShareTitle: String? = null//分享标题
        var ShareDesc: String? = null  //分享描述
        var ShareImage: String? = null //分享图标
        var ShareURL: String? = null  //分享地址
    }

    class SplashScreenAdvertBean {
        /**
         * url地址
         */
        var Url: String? = null
        /**
         * banner路径
         */
        var Path: String? = null
    }

    class HomeAdvertBean {
        /**
         * url地址
         */
        var Url: String? = null
        /**
         * banner路径
         */
        var Path: String? = null
    }

    /**
     * Adds an ID and a background color to the Url and Path pair used by the advert beans.
     */
    class BannerBean {
        /**
         * 广告编号
         */
        var ID: String? = null
        /**
         * url地址
         */
        var Url: String? = null
        /**
         * banner路径
         */
        var Path: String? = null
        /**
         * 背景颜色
         */
        var BgColor: String? = null

        /**
         * Delegates to Any, so equality is by reference, and two banners with identical fields are
         * not equal.
         */
        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }

        /**
         * Identity-based to match equals, so a set keeps separate banner instances even when their
         * content is the same.
         */
        override fun hashCode(): Int {
            return super.hashCode()
        }
    }

    /**
     * Reaching gamificationURL takes two nullable hops, through appConfig and then webSiteInfo.
     */
    var appConfig: AppConfigBean? = null

    class AppConfigBean {
        var webSiteInfo: WebSiteInfoBean? = null
    }

    class WebSiteInfoBean {
        var gamificationURL: String? = null
    }
}
