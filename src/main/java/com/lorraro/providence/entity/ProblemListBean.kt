/*
 * Holds a page count and a list of QaDetailBean.TieListBean entries.
 */
package com.lorraro.providence.entity

class ProblemListBean {
    var pages: Int = 0
    var list: ArrayList<QaDetailBean.TieListBean>? = null
}
