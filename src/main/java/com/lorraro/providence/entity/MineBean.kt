/*
 * Holds a user's profile and account data as mutable, nullable properties, with nested plain
 * classes for grouped sub-objects such as menus, share data, reminders and lists. It can be passed
 * through a Parcel, but only 28 of its String properties are written and read back. The secondary
 * constructor and writeToParcel must handle those strings in exactly the same order, because a
 * Parcel keeps no field names and is read back by position. Any other property, including every
 * nested object, list, Int and Boolean, comes back at its declared default after a round trip.
 */
package com.lorraro.providence.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The primary constructor takes no arguments, so every property starts at null (AppFlag at 0,
 * AndroidMemberStatus at false) and is filled in by assignment afterwards.
 */
class MineBean() : Parcelable {
    var UID: String? = null
    var birth_type: String? = null
    var UserRank: String? = null
    var Balance: String? = null
    var Credit: String? = null
    var Sex: String? = null
    var Birthday: String? = null
    var Area: String? = null
    var City: String? = null
    var County: String? = null
    var Utype: String? = null
    var Country: String? = null
    var NickName: String? = null
    var PhotoURL: String? = null
    /**
     * This is the only non-null property of the outer class, and it defaults to 0; it is not
     * written to the Parcel, so it reads back as 0.
     */
    var AppFlag = 0
    var RankName: String? = null
    var ZaCoin: String? = null
    var ZaCoinAlert: String? = null
    var IsNewUser: String? = null
    var OrderNum: String? = null
    var openid: String? = null
    var LunarBirthday: String? = null
    var PayName: String? = null
    var PayAccount: String? = null
    var serviceWeCom: String? = null
    var Service: String? = null
    var DaysInGRH: String? = null//'入驻天数'
    var CellPhone: String? = null//'绑定手机号码'
    var MemberType: String? = null//'membertype'
    var PuzzleValue: String? = null//'拼图'
    var PuzzleGrade: String? = null//'拼图等级'
    var serviceTelephone: String? = null//'电话客服号码'
    var MeritValue: String? = null//'功德',
    var BonusNum:String?=null//金券
    var BonusNumRemind:String?=null//（配合 litter Tip）
    /**
     * This holds a structured BonusNumRemindBean, while BonusNumRemind just above is a plain
     * String.
     */
    var LittleTip:BonusNumRemindBean?=null//（配合 litter Tip）
    var ShopBonusNum:String?=null//'积分兑换的券数量（0为无，1以上为有）',
    var ShareData: ShareDataBean? = null
    var MemberRemind: MemberRemindBean? = null
    var MasterIsLegal: String? = null
    var MenuList: MenuListBean? = null
    var CollectNum: String? = null//'商家和产品'
    var ShopCollectNum: String? = null//'店铺收藏
    class ShareDataBean {
        var id: String? = null
        var banner: String? = null
        var url: String? = null
    }

    class MemberRemindBean {
        /**
         * Title : 到期提醒
         */
        var Title: String? = null
        var Url: String? = null
    }
    class BonusNumRemindBean{
        /**
         * 小贴士
         */
        var Title:String?=null
        var Url: String? = null
        var ButtonText:String?=null
    }
    /**
     * A null value and an empty list are both possible here, so callers must handle both before
     * iterating.
     */
    var ResellerCaseList: List<ResellerCaseBean>? = null
    var ResellerBalance: String? = null

    class ResellerCaseBean {
        var NickName: String? = null
        var Amount: String? = null
        var time: String? = null
    }

    /**
     * This is declared nullable but starts as false, so it is null only if something sets it to
     * null.
     */
    var AndroidMemberStatus: Boolean? = false
    var AlipayAuthorize:String?=null
    var ReRankPrice:String?=null

    var Banner:ArrayList<SystemInfoBean.BannerBean>?=null
    var MemberGrade:Int?=null
    var TuiMasterList:List<TuiMasterListBean>?=null

    class TuiMasterListBean{
        var UID:String?=null
        var ByName:String?=null
        var PhotoURL:String?=null
        var Resume:String?=null
        var RankName:String?=null
        var MasterTag:List<String>?=null
        var ActiveTime:String?=null
        var regular_num:String?=null
        var FansNum:String?=null
        var Featured:String?=null

    }

    var ConsultNum:String?=null//大师文章数
    var AnswerNum:String?=null//大师回答数
    var XinkeInfo:List<XinkeInfoEntity>?=null
    var XinkeRules:String?=null
    var ScrollList:List<ScrollListBean>?=null
    class ScrollListBean{
        var PhotoURL:String?=null
        var Content:String?=null
    }
    class XinkeInfoEntity {
        /**
         * XinkeInfo":[
         * {"Title":"入驻开始时间",
         * "Content":"2022-01-01"},
         * {"Title":"入驻结束时间",
         * "Content":"2022-02-01"}]
         */
        var Title:String?=null
        var Content:String?=null
    }
    /**
     * Every constructor parameter has a null default, so this can be created with no arguments as
     * well as with named values.
     */
    class GrabOrderEntranceBean(
        //Status":"None","Path":"/GrabOrder/getGrabStatus"
        var Path:String?=null,
        var Url:String?=null,
        var Status:String?=null,
    )
    var GrabOrderEntrance:GrabOrderEntranceBean?=null

    /**
     * Only Menu1, Menu3, Menu4, Menu6 and Menu7 exist. Each one has the same name/url pair, and
     * any of them may be null.
     */
    class MenuListBean {
        var Menu1: Menu1Bean? = null
        var Menu3: Menu3Bean? = null
        var Menu4: Menu4Bean? = null
        var Menu6: Menu6Bean? = null
        var Menu7: Menu7Bean? = null

        class Menu1Bean {
            /**
             * name : 我的订单
             */
            var name: String? = null
            var url: String? = null
        }

        class Menu3Bean {
            /**
             * name : 我的合作
             * url : 我的合作
             */
            var name: String? = null
            var url: String? = null
        }

        class Menu4Bean {
            /**
             * name : 用户留言
             * url : publish
             */
            var name: String? = null
            var url: String? = null
        }

        class Menu6Bean {
            /**
             * name : 奖券
             * url : bonus_list
             */
            var name: String? = null
            var url: String? = null
        }

        class Menu7Bean {
            /**
             * name : 我的预约
             * url : 我的预约
             */
            var name: String? = null
            var url: String? = null
        }
    }


    /**
     * This delegates to this() first, so all property initializers run before the reads overwrite
     * the 28 parceled strings. The reads must stay in the same sequence as writeToParcel; for
     * example, swapping two reads would silently put each value into the other property.
     */
    constructor(parcel: Parcel) : this() {
        UID = parcel.readString()
        birth_type = parcel.readString()
        UserRank = parcel.readString()
        Balance = parcel.readString()
        Credit = parcel.readString()
        Sex = parcel.readString()
        Birthday = parcel.readString()
        Area = parcel.readString()
        City = parcel.readString()
        County = parcel.readString()
        // CellPhone is read 11th, right after County, even though it is declared much later.
        // Parcel position, not declaration order, is what must match.
        CellPhone = parcel.readString()
        Utype = parcel.readString()
        Country = parcel.readString()
        NickName = parcel.readString()
        PhotoURL = parcel.readString()
        RankName = parcel.readString()
        ZaCoin = parcel.readString()
        ZaCoinAlert = parcel.readString()
        IsNewUser = parcel.readString()
        BonusNum = parcel.readString()
        MasterIsLegal = parcel.readString()
        CollectNum = parcel.readString()
        OrderNum = parcel.readString()
        ResellerBalance = parcel.readString()
        openid = parcel.readString()
        LunarBirthday = parcel.readString()
        PayName = parcel.readString()
        PayAccount = parcel.readString()
    }

    /**
     * The flags argument is not used; each value is written as a nullable String, so a null
     * property comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(UID)
        parcel.writeString(birth_type)
        parcel.writeString(UserRank)
        parcel.writeString(Balance)
        parcel.writeString(Credit)
        parcel.writeString(Sex)
        parcel.writeString(Birthday)
        parcel.writeString(Area)
        parcel.writeString(City)
        parcel.writeString(County)
        // This must stay 11th to match the read in the Parcel constructor.
        parcel.writeString(CellPhone)
        parcel.writeString(Utype)
        parcel.writeString(Country)
        parcel.writeString(NickName)
        parcel.writeString(PhotoURL)
        parcel.writeString(RankName)
        parcel.writeString(ZaCoin)
        parcel.writeString(ZaCoinAlert)
        parcel.writeString(IsNewUser)
        parcel.writeString(BonusNum)
        parcel.writeString(MasterIsLegal)
        parcel.writeString(CollectNum)
        parcel.writeString(OrderNum)
        parcel.writeString(ResellerBalance)
        parcel.writeString(openid)
        parcel.writeString(LunarBirthday)
        parcel.writeString(PayName)
        parcel.writeString(PayAccount)

    }

    /**
     * Returning 0 declares that the parcel content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion object is named CREATOR, Kotlin exposes it as a static CREATOR field
     * on MineBean, which is where the Parcelable machinery looks for it.
     */
    companion object CREATOR : Parcelable.Creator<MineBean> {
        override fun createFromParcel(parcel: Parcel): MineBean {
            return MineBean(parcel)
        }

        /**
         * This returns an array of the requested size with every slot null, to be filled in by the
         * caller.
         */
        override fun newArray(size: Int): Array<MineBean?> {
            return arrayOfNulls(size)
        }
    }
}
