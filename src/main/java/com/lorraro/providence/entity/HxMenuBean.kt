/*
 * Describes one menu item by its label, image resource id, type code and enabled flag.
 */
package com.lorraro.providence.entity

class HxMenuBean {
    var name: String = ""
    var img: Int = -1
    var type: Int = -1
    var isEnable:Boolean  = true

    companion object{
        /**
         * Fills every field on a new instance; isEnable defaults to true when left out.
         */
        fun createHxMenuBean(name: String, img: Int, type: Int, isEnable: Boolean = true): HxMenuBean {
            val hxMenuBean = HxMenuBean()
            hxMenuBean.name = name
            hxMenuBean.img = img
            hxMenuBean.type = type
            hxMenuBean.isEnable = isEnable
            return hxMenuBean
        }
    }
}
