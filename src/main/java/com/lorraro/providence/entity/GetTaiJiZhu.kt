/*
 * Holds four strings that default to empty; only addCreditMsg is read-only.
 */
package com.lorraro.providence.entity

class GetTaiJiZhu(  val addCreditMsg: String = "",
                    var buttonText: String = "", var url: String = "",
                    var hintTxt: String = ""
)
