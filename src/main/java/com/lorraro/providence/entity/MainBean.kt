/*
 * Holds the home screen payload as one object graph: MainBean carries nullable lists and nested
 * objects, and the nested classes below describe each element type. Every field is a mutable var
 * that starts as null or a fixed default, so readers must handle any list or object that was never
 * set. Every class declared here implements Serializable, so the graph can be written with Java
 * serialization as long as the referenced types declared elsewhere are Serializable too. Only
 * ShareBean defines value equality; the other equals and hashCode overrides here defer to object
 * identity.
 */
package com.lorraro.providence.entity

import java.io.Serializable

/**
 * Has only a no-argument constructor, so an instance is filled by setting its properties one by
 * one.
 */
class MainBean : Serializable {
    //四张卡片
    var DivineCard: List<DivineCardBean>? = null

    //产品列表
    var product: List<ProductBean>? = null

    //首页顶部菜单栏
    var topMenu: List<TopMenuBean>? = null

    //占卜榜单
    var bangdan: List<BangdanBean>? = null

    //大师列表
    var master: List<MasterBean>? = null

    /**
     * Unlike the other lists this one is a MutableList, so holders can add or remove entries in
     * place; contains and remove on it use ShareBean equality by DOID and CreateTime.
     */
    var share: MutableList<ShareBean>? = null

    //广播
    var notice: List<NoticeBean>? = null

    //专题
    var special: List<SpecialBean>? = null

    var shareNum: String? = null

    var banner: ArrayList<SystemInfoBean.BannerBean>? = null//首页轮播

    var story: TodayStoryBean? = null//小众故事

    var huaweiData: HuaWeiDataClass? = null//华为数据
    var userDailyLuck: UserDailyLuck? = null//用户运势
    var deleteReviewInfo: DeleteReviewInfo? = null//首页红色价格
    var isAnniversary: String? = null//判断是否可以设置纪念日
    var isBirthday: String? = null//判断是否可以设置生日

    //快速导航
    var quickNav: List<SystemInfoBean.BannerBean>? = null

    var masterBonusList: List<masterBonusListBean>? = null

    var appPromotionServiceInfo: Modal? = null//弹框属性
    /**
     * Defaults to 1 when no value is assigned.
     */
    var tuiMasterSort = 1//排序样式
    /**
     * A value of 0 is the default, so the feature reads as off unless a value is set.
     */
    var appPositiveReviewSwitch = 0//赞扬功能是否开启
    var xinkeStrategy: Modal? = null//星卡攻略
    var appPromotionServiceUrl: String? = null//跳转网页
    var appPromotionServiceSwitch = 0//是否开启弹框
    var appPromotionTubiao1: String? = null//左上角文字
    var appPromotionTubiao2: String? = null//右上角文字
    var appPromotionTanCeng: String? = null//小弹框
    var androidReport: String? = null
    var SpecialOfferLayer: SpecialOfferLayerBean? = null

    /**
     * These flags are nullable Boolean with a false default; they can still be set to null, so a
     * test such as == true treats null like false.
     */
    var Faceverify: Boolean? = false
    /**
     * The open and closed states are the strings "0" and "1", so compare as text, not as numbers.
     */
    var DisplayFreeConsultation: String? = null//0代表关闭 1代表开启
    var SignDayStatus: Boolean? = false
    var StickDayStatus: Boolean? = false
    var rightQuickNav: RightQuickNavBean? = null
    var ServiceWeCom: String? = null
    var AlipayAuthorize: String? = null
    var AndroidCheckOpen: String? = null


    class RightQuickNavBean : Serializable {
        var Url: String? = null
        var Path: String? = null
    }

    class DeleteReviewInfo : Serializable {
        var title: String? = null
        var price: String? = null
    }

    class HuaWeiDataClass : Serializable {
        var master: List<MasterBean>? = null
        var freeService: String? = null
        var share: MutableList<ShareBean>? = null
        var shengxiao: ArrayList<SxBean>? = null
        var news: ArrayList<NewsItemBean>? = null
        var banner: SystemInfoBean.BannerBean? = null
        var product: List<ProductBean>? = null
    }

    class UserDailyLuck : Serializable {
        var user: UserInfoBean? = null
        var quintuple: QuintupleBean? = null
        var Forum: List<ForumBean>? = null
        var score: ScoreBean? = null
        var DivineCard: List<DivineCardBean>? = null
    }

    class SpecialOfferLayerBean : Serializable {
        /**
         * Null by default, which is neither a shown or hidden value; callers decide how to treat a
         * missing status.
         */
        var Status: Int? = null  //最高标识 来控制是否显示
        var Type: Int? = null    //0.身份 1.每日福报 2.积极参与回馈 3.积极回馈不参与
        var SpecialOffer: String? = null    //特惠价 只用于type=1跟HuaWeiProduceBean中的Type字段一样
        var OriginalPrice: String? = null    //原价
        var TimeLimited: String? = null           //限时 只用于type=1,跟HuaWeiProduceBean中的Type字段一样
    }


    class ForumBean : Serializable {
        /**
         * Both fields start as non-null empty values, so they can be read without null checks
         * unless something assigns otherwise.
         */
        var title: String = ""
        var list: List<QaDetailBean.TieListBean> = emptyList()
    }

    class ScoreBean : Serializable {
        var summary: String? = null
        /**
         * Each score defaults to 0 when the payload gives none.
         */
        var score: Int = 0
        var health: Int = 0
        var love: Int = 0
        var work: Int = 0
        var fortune: Int = 0
    }

    class QuintupleBean : Serializable {
        var love: String? = null
        var health: String? = null
        var work: String? = null
        var fortune: String? = null
        var mood: String? = null
    }

    /**生肖对象
     */
    class SxBean : Serializable {
        var Name: String? = null
        var Image: String? = null
        var Url: String? = null
    }

    class DivineCardBean : Serializable {
        /**
         * The default 0 matches none of the listed card types 1 to 4, so a handler must cover that
         * case.
         */
        var type: Int? = 0  //1=当日运势 2=今日预测奥斯卡 3=塔罗牌 4=月度运势
        var subtitle: String? = null //副标题
        var Title: String? = null  //标题
    }


    /**占卜榜单
     */
    class BangdanBean : Serializable {

        /**
         * For types 1 and 3 the Title field holds a web address instead of a title, so its meaning
         * depends on type.
         */
        var type: Int? = 0// 跳转类型 1为跳转到内部网页(网址存放在Title中) 2为跳转到商品列表 3为直接跳转H5跳转(网址存放在Title中)
        var Title: String? = null//标题名或者网址
        var Subtitle: String? = null//图片地址
    }


    /**专题
     */
    class SpecialBean : Serializable {

        var id: String? = null
        var name: String? = null
        var url: String? = null
        var ImageURL: String? = null
    }

    class ProductBean : Serializable {
        var CornerMarkText: String? = null
        var ImageURL: String? = null
        var Url: String? = null
        var DPName: String? = null
        var DPID: String? = null
        var data: String? = null

        /**
         * Both overrides keep Object identity, so two ProductBean instances with the same DPID are
         * still unequal and hash apart.
         */
        override fun hashCode(): Int {
            return super.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }
    }

    /**
     * Every constructor parameter has a default, so TopMenuBean() with no arguments is valid and
     * entries can also be built in code.
     */
    class TopMenuBean(
        var DPID: String? = null,
        var ImageRes: Int? = 0,
        var DPName: String? = null,
        var desc: String? = null
    ) : Serializable {
        override fun hashCode(): Int {
            return super.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }
    }

    class ShareBean : Serializable {
        var isLast: Boolean = false  //标识是否是上一页最后一条

        var SharePhoto: Any? = null
        var CreateTime: String? = null
        var AgreeNum: Int? = 0//点赞
        var DPName: String? = null
        var ByName: String? = null
        var BigImg: List<String>? = null//图片组
        var Title: List<String>? = null
        var order_num: Int? = 0//回复数量
        var ShareImg: List<String>? = null//图片组
        var DOID: String? = null
        var ShareContent: String? = null
        var Featured: String? = null
        var MScore: String? = null
        /**
         * Starts at 5f and is separate from the MScore string; nothing in this class keeps the two
         * in sync.
         */
        var MScoreFloat: Float = 5f
        var DPID: String? = null
        var MemberType: Int? = 0//0用户 1达人 2大师
        var regular_num: Int? = 0
        var NickName: String? = null
        var MUID: String? = null
        var RankName: String? = null
        var ShareLike: String? = null
        var MasterPhotoURL: String? = null//图片
        var PhotoURL: String? = null
        var IsChoice: Int? = 0
        override fun hashCode(): Int {
            // Sums the hashes of DOID and CreateTime, null counting as 0; equal objects share both
            // fields, so they get the same hash, which equals needs.
            return (DOID?.hashCode() ?: 0) + (CreateTime?.hashCode() ?: 0)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is ShareBean) {
                // Two beans with DOID "a" and CreateTime "t" are equal even if AgreeNum differs;
                // two beans with both fields null also match.
                if (other.DOID == DOID && CreateTime == other.CreateTime) return true
            }
            // Reached only when this and other are different objects that did not match, so the
            // identity check here yields false.
            return super.equals(other)
        }
    }

    class MasterBean : Serializable {
        var FansNum: String? = null
        var ByName: String? = null
        var CoverUrl: String? = null//封面
        var Rank: String? = null
        var Torder: String? = null//回复数量
        var Featured: String? = null
        var RankName: String? = null
        var regular_num: String? = null//订单数量
        var PhotoURL: String? = null//图片
        var Resume: String? = null
        var MScore: String? = null
        var UID: String? = null
        var Title: String? = null
        override fun hashCode(): Int {
            return super.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }
    }

    class masterBonusListBean : Serializable {

        var UID: String? = null
        var PhotoURL: String? = null
        var ID: String? = null
        /**
         * The kinds are the strings "1" and "2", not integers.
         */
        var Type: String? = null//1是分享给好友获得红包，2是解盘后获得红包
        var ByName: String? = null
        var AmountValue: String? = null
        override fun hashCode(): Int {
            return super.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }
    }

    /**广播
     */
    class NoticeBean : Serializable {
        /**
         * Counts such as ReadCount and LikeNum are strings and need parsing before any arithmetic.
         */
        var NID: String? = null
        var NTID: String? = null

        var Title: String? = null
        var Summary: String? = null
        var Url: String? = null
        var ImageURL: String? = null
        var ReadCount: String? = null
        var CreateTime: String? = null
        var FavourNum: String? = null
        var ReviewNum: String? = null
        var LikeNum: String? = null

    }


}
