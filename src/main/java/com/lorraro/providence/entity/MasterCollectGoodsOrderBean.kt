/*
 * Converts a DecorationsGoodsItemBean order into a flat card model of display strings, tidying the
 * amount, attribute and time text along the way. The avatar comes from the caller because the
 * order carries none.
 */
package com.lorraro.providence.entity

/**
 * 主理人收藏「商品订单」卡片数据。
 * 订单本身不带头像，[avatar] 使用传入的 fallbackAvatar。
 */
data class MasterCollectGoodsOrderBean(
    val oid: String? = null,
    val userName: String? = null,
    val avatar: String? = null,
    val goodsName: String? = null,
    val attrText: String? = null,
    val statusText: String? = null,
    val amount: String? = null,
    val createTime: String? = null,
    val delivery: String? = null
) {
    companion object {
        fun fromDecorationsGoodsItemBean(
            bean: DecorationsGoodsItemBean?,
            fallbackAvatar: String? = null,
        ): MasterCollectGoodsOrderBean? {
            // A null bean gives null rather than an empty card.
            bean ?: return null
            // Only the first goods item supplies the name and attributes.
            val first = bean.data?.firstOrNull()
            // Prefers total_money unless it is blank, then order_money, else an empty string:
            // total_money " " with order_money "12" gives "12".
            val amount = bean.total_money?.takeIf { it.isNotBlank() }
                ?: bean.order_money?.takeIf { it.isNotBlank() }.orEmpty()
            // oid and delivery pass through as given. Other text fields become empty strings when
            // missing, and createtime has runs of whitespace collapsed to single spaces.
            return MasterCollectGoodsOrderBean(
                oid = bean.soid,
                userName = bean.nickName.orEmpty(),
                avatar = fallbackAvatar?.takeIf { it.isNotBlank() },
                goodsName = first?.name?.trim().orEmpty(),
                attrText = formatAttr(first?.attr_str),
                statusText = bean.status_str.orEmpty(),
                amount = amount,
                createTime = bean.createtime.orEmpty().replace(Regex("\\s+"), " ").trim(),
                delivery = bean.delivery
            )
        }

        /**
         * Splits on ASCII semicolons, drops blank parts and joins the rest with a full-width
         * semicolon, so "red; L;" becomes "red；L".
         */
        private fun formatAttr(raw: String?): String {
            val parts = raw.orEmpty()
                .split(';')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            return parts.joinToString("；")
        }
    }
}
