/*
 * Holds an order confirmation as a Serializable tree of order, amount and member fields, a
 * CouponBean list and a back-navigation alert. Every nested class is Serializable too, so the
 * whole bean can be written out with Java serialization.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class ConfirmOrderBean : Serializable {
    var DPName: String? = null
    var ByName: String? = null
    var CreateTime: String? = null
    var Amount: String? = null
    var MUID: String? = null
    var OrderAmount: String? = null
    var PhotoURL: String? = null
    var PlanAmount: String? = null
    var Balance: String? = null
    var DOID: String? = null
    /**
     * ReductionAmount is an Int defaulting to 0, while the amount fields beside it are nullable
     * Strings.
     */
    var ReductionAmount = 0
    var CouponList //优惠券
            : ArrayList<CouponBean>? = null
    var GoBackAlert: GoBackAlertBean? = null
    var ReductionStatus = false
    var MemberFellow: String? = null

    class GoBackAlertBean : Serializable {
        var Status: Int? = null
        var title: String? = null
        var content: String? = null
    }

    class CouponBean : Serializable{
        /**
         * Declared without an initializer, so the init block below supplies 0 after status through
         * sbmid have been set to null in declaration order.
         */
        var type: Int?
        var status: String? = null
        var use_last_date: String? = null
        var use_end_date: String? = null
        var type_money: String? = null
        var min_goods_amount: String? = null
        var sheng_time: String? = null
        var use_muid: List<UseMuid>? = null
        var use_dp_info: List<DpInfo>? = null
        var UseMuidsName: String? = null
        var UseMuids: String? = null
        var sale: Float? = null
        var sbmid: String? = null

        class UseMuid : Serializable {
            var UID: String? = null
            var ByName: String? = null
            var PhotoURL: String? = null
            override fun equals(other: Any?): Boolean {
                return super.equals(other)
            }

            override fun hashCode(): Int {
                return super.hashCode()
            }
        }

        class DpInfo : Serializable {
            var DPID: String? = null
            var DPName: String? = null
            override fun equals(other: Any?): Boolean {
                return super.equals(other)
            }

            override fun hashCode(): Int {
                return super.hashCode()
            }
        }

        init {
            type = 0
        }

        constructor() {}
        /**
         * Initializers and the init block run before this body, so for ("10", 0.9f, "a") the
         * result has type 0, type_money "10", sale 0.9 and sbmid "a".
         */
        constructor(type_money: String?, sale: Float?, sbmid: String) {
            this.type_money = type_money
            this.sale = sale
            this.sbmid = sbmid
        }

        /**
         * Delegating to Any keeps identity equality, so a CouponBean matches only itself in a list
         * or set.
         */
        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }
    }

    /**
     * Equality and hashing are by identity, so two beans with identical fields are unequal.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
}
