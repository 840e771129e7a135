/*
 * Holds one mentor-list response: a page count, a banner, an InfoB block and three lists of
 * ListBean entries. ListBean mixes server fields with flags set only on the device, such as
 * isCheck, isPingBi and isZhiDing. Both classes replace equals and hashCode with Any's identity
 * versions, so two beans with equal fields stay distinct in sets, maps and list lookups.
 */
package com.lorraro.providence.entity

/**
 * 导师列表
 */
class MasterListBean {



    /**
     * Equality is by reference only, so contains or indexOf on a list finds only the same
     * instance.
     */
    override fun equals(obj: Any?) = super.equals(obj)
    override fun hashCode() = super.hashCode()

    var pages: Int = 0
    var banner = ""
    var info: InfoB? = null
    /**
     * Only list is mutable, so entries can be added or removed in place; masterlist and
     * bbsChooseMaster are read-only lists.
     */
    var list: MutableList<ListBean>? = null
    var masterlist: List<ListBean>? = null
    var bbsChooseMaster: List<ListBean>? = null

    class ListBean {






        var UID: String? = null //导师uid
        var GPSmap: String? = null //距离  单位千米
        var MScore: String? = null //评分
        var ApplauseRate: String? = null  //点赞率
        var muid: String? = null
        var Torder: String? = null
        var PhotoURL: String? = null  //头像
        var Resume: String? = null  //简介  语音
        var isCheck: Boolean = false //是否选中状态，本地标记
        var IsVerify: String? = null  //是否验证
        /**
         * Rank and guarantee_amount default to strings rather than null, so code that reads them
         * never gets null.
         */
        var Rank: String = "0"  //等级
        var guarantee_amount: String = "0.00" //保障额度
        var JobYears: String? = null  //从业至第多少个月
        var Label: String? = null  //标签  在从业至、  一事一问和最强底倍装修公司带#号
        var is_guarantee: Int = 0
        var regular_num =0
        var RankName: String? = null //阶级等级
        var MasterTag: List<String>? = null
        var ByName: String? = null //名字
        var IsBusy: String? = null  //是否忙
        var IsNew: String? = null
        var con: String? = null  //简介  即語音轉文字
        var m_photo: String = "" //门店头像
        var time: String? = null  //门店营业时间
        var Title: String? = null
        /**
         * Missing prices stay at 0f, not null.
         */
        var YishiyiwenPrice: Float = 0.toFloat()  //一事一问金额
        var FansNum: String? = null  //粉丝数  用于排序
        var LastTime: String? = null  //到底时间
        var LoginTime: String? = null  //注册时间
        var ZuiXiangPrice: String? = null
        var Featured: String? = null
        var Price: String? = null   // 大师价格
        var DPID: String? = null   //所属门店的DPID ，>0及为门店
        var MasterBonus: String? = null //大师金额  搜索用
        var OriginalPrice: String? = null //原价  选择大师列表主题用
        var PraiseVoteNumber: String? = null  // 赞同票数
        var DisagreeVoteNumber: String? = null //反对票数
        var MasterOrderNumber: String? = null //出单数
        var HiredateStr: String? = null //入行时间
        var IsTop: Int? = null
        var TopReason: String? = null
        var NickName: String? = null
        var RemarkName: String? = null

        //以下为本地吐槽聊天用独加
        var content: String? = null  //吐槽内容
        var isPingBi: Boolean = false
        var isZhiDing: Boolean = false
        var position: String? = null
        var IsDisability: String? = null
        var zhuliNumber: String? = null  //助理量
        var VoiceIntro: String? = null  //语音地址  用于大师免费咨询显示是否有语音文件


        /**
         * 是否为置顶大师
         */
        fun isTopMaster(): Boolean {
            // Only the exact value 1 counts as top: a null IsTop or an IsTop of 2 both return
            // false.
            return IsTop == 1
        }

        /**
         * Identity equality lets two entries with the same UID sit side by side in one collection.
         */
        override fun equals(obj: Any?) = super.equals(obj)

        override fun hashCode() = super.hashCode()
    }

    class InfoB {
        /**
         * Points at TopTuiBannerBean, which gives the banner's Path and Url.
         */
        var TopTuiBanner: TopTuiBannerBean? = null
        var DPName: String?=null
        var DisabilityPrompt: String?=null //设计师从户提示

    }

    class TopTuiBannerBean {
        var Path: String? = null
        var Url: String? = null
    }
}
