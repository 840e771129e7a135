/*
 * Defines the type codes used to tell menu items and chat messages apart, published to Java under
 * the class name HxMenuBeanKt. Some kinds are integer codes and others are string keys, so code
 * comparing against them has to use the matching type. Each integer code shown is distinct.
 */
@file:JvmName("HxMenuBeanKt")

package com.lorraro.providence.entity

/**
 * Matches the -1 default of HxMenuBean.type, so a bean whose type was never set reads as empty.
 */
const val HX_EMPTY = -1
const val HX_PHOTO = 0
const val HX_CAMERA = 1
const val HX_GOODS = 2
const val HX_URGE = 3
const val HX_R_MASTER = 4 //换打手
const val HX_ACTION = 5
const val HX_COUPON = 6
const val HX_VOICE_CALL = 7
const val HX_FLOAT_INVITATION_EVALUATE = 8 // 代评价
const val HX_FLOAT_FEEDBACK = 9 //团队反馈
const val HX_FLOAT_FEEDBACK_ADMIN = 10 //后台反馈
const val HX_ADD_SERVICE_WX = 11 //加微信
const val HX_CALL_ADMIN = 13
const val HX_MASTER_ENTER_CHAT = 14
const val HX_ALL_WG = 15
const val HX_SHARE_ORDER = 16
const val HX_SHARE_ORDER_SUCCESS = 17
const val HX_ACTION_QF = 18
const val HX_GD_JQ = 20
const val HX_USER_ENTER_CHAT = 21
const val HX_GOODS_LIST = 22
const val BIRTH_LIST = 23
const val HX_INVITE_FEEDBACK = 26

//推荐8折服务
const val HX_GD_8ZD = "recommendDiscountService"
//推荐低价游戏
const val HX_APPOINTMENT_CHAT = HX_GD_8ZD

//旧老板权益
const val HX_OLD_CUSTOMER_RIGHTS = "userBenefits"

const val HX_NEW_CUSTOMER_FU_LI = "newUserBenefits"

//新增浮动消息
// 问题反馈
const val HX_FLOAT_FAST_REPLY = "quickReply"

// 预约时间
const val HX_FLOAT_SUBSCRIBE_ASK = "appointmentTime"

// 评价
const val HX_FLOAT_EVALUATE = "reviewOrder"

/**
 * Like the other string keys, this is compared as text and never against the integer codes.
 */
const val HX_ADMIN_REMARK = "processLater"

// 邀请好友
const val HX_FLOAT_INVITATION = "userProfile"

// 赔付金币记录
const val HX_FLOAT_COMPENSATION = "rewardOrder"

// 平台推荐的优惠券
const val HX_RECOMMENDED_SERVICE: String = "recommendService"

// 【问题反馈】换大神问题
const val HX_CHANGE_MASTER = "changeMaster"

// 圈子发布页面礼物语音行为
const val HX_GIVE_VOICE = "giveVoiceCall"
// 领取礼金
const val HX_GET_COUPON = "userRewardCoupons"

/**
 * Declared after the string keys but it is an integer code, distinct from the other integer codes.
 */
const val HX_SERVICE = 25
