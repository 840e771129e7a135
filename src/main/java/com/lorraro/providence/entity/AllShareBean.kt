/*
 * Holds a page of share entries. It reuses the review bean's guidance type, and its status texts
 * default to empty strings.
 */
package com.lorraro.providence.entity

import java.util.List

class AllShareBean {
    var list: List<MainBean.ShareBean>? = null
    var ListBottomGuidance: AllOrderReviewBean.ListBottomGuidanceBean? = null
    var pages: Int = 0
    var ShareOrderSuccess: String = ""
    var ShareOrderSuccessTwo: String = ""
    var ShareOrderRefuse: String = ""
    var ShareOrderChange: String = ""
    var ShareOrderChangeTwo: String = ""
}
