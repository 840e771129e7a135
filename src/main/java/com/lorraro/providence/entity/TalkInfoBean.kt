/*
 * Wraps a nullable list of QaDetailBean.CategoryBean entries, where null differs from empty.
 */
package com.lorraro.providence.entity

class TalkInfoBean {
    var Category: List<QaDetailBean.CategoryBean>? = null
}
