/*
 * Holds one option's text and Right value; isCheck starts at 0.
 */
package com.lorraro.providence.entity

class OptionsItemBean{
     //被选择的角标
     var isCheck = 0
    var Option: String? = null
    var Right: String? = null
}
