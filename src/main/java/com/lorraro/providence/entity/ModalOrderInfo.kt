/*
 * Holds a Modal's order number, channel and related IDs, all nullable.
 */
package com.lorraro.providence.entity

data class ModalOrderInfo (
    var order_no : String ?= null,    //订单号
	var dpid : String ?= null,
	var muid : String ?= null,
	var channel : String ?= null      //渠道
)
