/*
 * Serializable holder of a title and a list, both starting empty rather than null.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class ForumBean : Serializable {
    var title = ""
    var list: List<QaDetailBean.TieListBean> = listOf()
}
