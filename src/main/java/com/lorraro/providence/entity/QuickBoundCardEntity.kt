/*
 * Groups two nullable card lists, and every field, including those of both nested classes, starts
 * as null.
 */
package com.lorraro.providence.entity

class QuickBoundCardEntity {
    /**
     * Stays null, not empty, until assigned, so readers must handle null as well as an empty list.
     */
    var fast_cards: ArrayList<FastCardEntity>? = null
    var auto_card: ArrayList<AutoCardEntity>? = null

    class FastCardEntity {
        var id: String? = null
        var status: String? = null
        var bank_name: String? = null
        var card_id: String? = null
        var token_no: String? = null
    }

    class AutoCardEntity {
        var name: String? = null
        var code: String? = null
    }
}
