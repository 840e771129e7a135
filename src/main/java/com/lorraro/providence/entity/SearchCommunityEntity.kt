/*
 * Groups a nullable list of QaDetailBean.TieListBean items with a numeric Type and its TypeName.
 */
package com.lorraro.providence.entity

data class SearchCommunityEntity(
    var DataList: List<QaDetailBean.TieListBean>?,
    var Type: Int?,
    var TypeName: String?
)
