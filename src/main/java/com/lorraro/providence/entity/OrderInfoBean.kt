/*
 * Describes an order form: a did, a prompt, tab names, and two lists of field templates, each with
 * a field key, name, type, value, placeholder and word limit as strings.
 */
package com.lorraro.providence.entity

class OrderInfoBean {
    var did: String? = null
    var prompt: String? = null
    var template_tabs: MutableList<String>? = null
    var template_list: MutableList<OrderInfoBeanChild>? = null
    var template_other_list: MutableList<OrderInfoBeanChild>? = null

    class OrderInfoBeanChild {
        var field: String? = null
        var name: String? = null
        var type: String? = null
        var value: String? = null
        var placeholder: String? = null
        var wordLimit: String? = null
    }
}
