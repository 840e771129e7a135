/*
 * Holds an equity-center payload: user identity, puzzle grade values, agreement and enjoy texts,
 * plus nested lists of grade images, pay options and bonus entries. Scalar fields default to empty
 * strings, zero or false, so they are never null. The nested object and lists default to null
 * until filled.
 */
package com.lorraro.providence.entity

class EquityCenterBean {

    var UID: String = ""
    var NickName: String = ""
    var PhotoURL: String = ""
    var MemberType: String = ""
    var PuzzleValue: Int = 0
    var PuzzleMaxValue: Int = 0
    var PuzzleGrade: String = ""
    var PuzzleGradeStr: String = ""
    var UserGradeImage: UserGradeImageBean? = null
    var grade: String = ""
    var content: String = ""
    var UpgradeAgreement: String = "" //会员升级协议
    var OpenAgreement: String = "" //开通会员协议
    var EnjoyImage: String = ""  //enjoy图片地址
    var EnjoyExpire: String = ""  //enjoy有效期
    var EnjoyPay: ArrayList<EnjoyPayBean>? = null
    var BonusData: ArrayList<BonusDataBean>? = null

    class UserGradeImageBean {
        var ordinary: ArrayList<OrdinaryBean>? = null
        /**
         * Both ordinary and respect reuse OrdinaryBean, so their items have the same shape.
         */
        var respect: ArrayList<OrdinaryBean>? = null
    }

    class OrdinaryBean {
        var id: Int = 0
        var name: String = ""
        var title: String = ""
        var image: String = ""
        var minGrade: String = ""
        var AuthStatus: Boolean = false
    }

    class EnjoyPayBean {
        var id: Int = 0
        var name: String = ""
        var amount: String = ""
        var price: String = ""
        var title: String = ""
        var isFirst: Boolean = false
        /**
         * isFirst and isCheck are mutable flags that both start as false.
         */
        var isCheck: Boolean = false
    }

    class BonusDataBean {
        var Sbid: String = ""
        var TypeName: String = ""
        var TypeMoney: String = ""
        var MinAmount: String = ""
        var Content: String = ""
    }
}
