/*
 * Carries one modal's texts, media, link, order and credit values; every property is a nullable
 * var defaulting to null, so it can be built empty and filled later.
 */
package com.lorraro.providence.entity

/**
 * Data-class equality spans every property here, the nested Medias and ModalOrderInfo and the
 * Any-typed Url included.
 */
data class Modal (
    var ID : String ?= null,
    var Position : Int ?= null,                //位置
	var TID : String ?= null,
	var Title : String ?= null,                //正标题
	var Subtitle : String ?= null,             //副标题
	var Bonus : String ?= null,
	var TimeLimited : String ?= null,          //限时时间
	var BottomSuspension : String ?= null,     //底悬浮按钮名称
	var Button : String ?= null,               //按钮名称
	var Medias : Medias ?= null,               //背景图片
    var MediaUrl : String ?= null,
	var IsClaim : Int ?= null,
	var LayerStyle : Int ?= null,
    var Url : Any ?= null,                     //跳转路径，类型不固定
	var Status : Int ?= null,
    var OrderInfo : ModalOrderInfo ?= null,    //订单信息
	var AddCredit : Int ?= null,
	var TotalCredit : Int ?= null,
	var TType : String ?= null,
	var TContent : String ?= null
)
