/*
 * Holds one page of order-list data: the orders, the filter option groups and a page count. Each
 * order carries status, amounts, display flags, an operation menu, an expiry label and its goods
 * lines. All fields are mutable and, apart from pages, nullable with defaults, so an instance can
 * start empty and be filled field by field.
 */
package com.lorraro.providence.entity

class OrderListBean {
    var list: List<ListBean>? = null
    var filter_options: List<OrderFilterOptionGroup>? = null
    /**
     * A non-null Int starting at 0, so an unfilled instance reports zero pages rather than null.
     */
    var pages: Int = 0

    /**
     * One order. Amounts, times, status codes and display flags are all kept as nullable strings,
     * so any arithmetic or comparison needs parsing by the caller.
     */
    class ListBean {
        var is_buy: Int? = 0//是否是快速支付
        /**
         * remark, Rank and express_num start as empty strings, not null, so reading them before
         * they are assigned gives "".
         */
        var remark: String? = ""
        var Rank: String? = ""
        var express_num: String? = ""
        var DOID: String? = null
        var OrderStatusName: String? = null
        var UID: String? = null
        var MUID: String? = null
        var Sex: String? = null
        var RankNumber: String? = null
        /**
         * These display flags are strings rather than booleans and start as null.
         */
        var isShowShare: String? = null
        var isShowChat: String? = null
        var isShowFeedbackMessage: String? = null
        var isShowDelayedChat: String? = null//是否展示快抢动态延迟回复的按钮
        var isXinke: String? = null
        var isShowReivew: String? = null
        var isShowReviewReply: String? = null
        var DOName: String? = null
        var PhotoURL: String? = null
        var DPID: String? = null
        var CreateTime: String? = null
        var ExpireTime: String? = null
        var Status: String? = null
        var Amount: String? = null
 var RankTitle: String? = null

        var ImageURL: String? = null
        var DPName: String? = null

        var OperateMenu: List<ItemMenu>? = null
        var AftersaleRemark: String? = null
        var StatusName: String? = null
        var PlanAmount: String? = null
        var PayAmount: String? = null
        var ExpireDateStr: ExpireDateStrBean? = null
        var MasterService: String? = null
        var ConfirmStr: String? = null
        var OrderSpecialReminder: String? = null
        var Now_Address: String? = null
        var DelayedPrice: String? = null
        /**
         * The goods lines of this order, each one an OrderGoodsBean.
         */
        var Data: ArrayList<OrderGoodsBean>? = null
        var GoodsNum: String? = null
        var name: String? = null
        var soid: String? = null
        var total_money: String? = null
        var payment: String? = null
        var delivery: String? = null
        var createtime: String? = null
        var StatusColor: String? = null
        var reportTags: ArrayList<String>? = null //报告标签
        var CancelReason: String? = null //取消类型
        /**
         * Includes only some of the fields. is_buy, RankNumber, RankTitle, reportTags,
         * CancelReason and most isShow flags are left out. OperateMenu, ExpireDateStr and Data
         * print through the nested classes' default toString, because those classes do not
         * override it.
         */
        override fun toString(): String {
            return "ListBean(DOID=$DOID, OrderStatusName=$OrderStatusName, UID=$UID, MUID=$MUID, Sex=$Sex, DOName=$DOName, PhotoURL=$PhotoURL, DPID=$DPID, CreateTime=$CreateTime, ExpireTime=$ExpireTime, Status=$Status, Amount=$Amount, ImageURL=$ImageURL, DPName=$DPName, OperateMenu=$OperateMenu, AftersaleRemark=$AftersaleRemark, StatusName=$StatusName, PlanAmount=$PlanAmount, PayAmount=$PayAmount, ExpireDateStr=$ExpireDateStr, MasterService=$MasterService, ConfirmStr=$ConfirmStr, remark=$remark, Rank=$Rank, express_num=$express_num, isShowDelayedChat=$isShowDelayedChat, name=$name, soid=$soid, total_money=$total_money, payment=$payment, delivery=$delivery, createtime=$createtime, StatusColor=$StatusColor, GoodsNum=$GoodsNum, Data=$Data)"
        }

        class ItemMenu {
            var MenuName: String? = null
            var MenuAction: String? = null
        }

        class ExpireDateStrBean {
            var text: String? = null
            var color: String? = null
            var format: String? = null

        }

        /**
         * price, count and subtotal are strings. attr holds the SKU entries, while attr_str is a
         * separate field and is not built from attr here.
         */
        class OrderGoodsBean {

            var sid: String? = null
            var name: String? = null
            var thumb: String? = null
            var price: String? = null
            var count: String? = null
            var attr: ArrayList<SkuBean>? = null
            var subtotal: String? = null
            var solid: String? = null
            var soid: String? = null
            var attr_str: String? = null
        }

        class SkuBean {
            var name: String? = null
            var value: String? = null
            var price: String? = null
            var id: String? = null
        }

    }

    /**
     * Prints only pages and list and leaves out filter_options.
     */
    override fun toString(): String {
        return "OrderListBean(pages=$pages, list=$list)"
    }


}
