/*
 * Data class of nullable lists; only modal has a default, null.
 */
package com.lorraro.providence.entity

data class FindMasterTopBean(
    var productList: List<Product>?,
    // 快捷导航
    var quickNav: List<QuickNav>?,
    // 推荐大师
    var recommendMaster: List<RecommendMaster>?,
    var modal: Modal? = null)
