/*
 * Forwards calls to apiService, with each suspend function wrapping exactly one apiService call
 * inside safeApiCall and returning that result typed as a nullable BaseBean. Request maps reach
 * the service in one of two shapes: turned into a request body with toReqBody, or handed to
 * apiService without conversion. The nested-payload upload uses toReqBodyAny instead. The class
 * keeps no fields, so nothing here shares state between calls or imposes an order on them, and
 * every caller has to handle a null result.
 */
package com.lorraro.providence.mvvm.repository

import com.google.gson.JsonElement
import com.lorraro.providence.entity.AdminSearchUserBean
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.BlockManagementListBean
import com.lorraro.providence.entity.BmOrderBean
import com.lorraro.providence.entity.ChatListHistoryBean
import com.lorraro.providence.entity.ChatMasterDPListEntity
import com.lorraro.providence.entity.ChatRecommendMasterBean
import com.lorraro.providence.entity.ChatRecordForwardOrderBean
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.HelloBean
import com.lorraro.providence.entity.LookUserInfoBean
import com.lorraro.providence.entity.MasterBonuBean
import com.lorraro.providence.entity.MasterBonusBean
import com.lorraro.providence.entity.MasterCollectUserBean
import com.lorraro.providence.entity.MasterFastReplyEntity
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.entity.MuteOrderBean
import com.lorraro.providence.entity.NewCheckOrderChat
import com.lorraro.providence.entity.NewOrderBean
import com.lorraro.providence.entity.SelectReceiverBean
import com.lorraro.providence.entity.SpecialOfferBean
import com.lorraro.providence.entity.StoreHomeBean
import com.lorraro.providence.entity.SubscribeAskListBean
import com.lorraro.providence.entity.UpdateListBean
import com.lorraro.providence.entity.UpdateMasterBean
import com.lorraro.providence.entity.UserInfoBean
import com.lorraro.providence.entity.VirtualTelephoneBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody
import com.lorraro.providence.ext.toReqBodyAny

/**
 * Every method returns whatever safeApiCall yields for its lambda. Because each declared type ends
 * in a question mark, callers must null-check before reading the BaseBean.
 */
class MessageRepository : BaseRepository() {

    suspend fun postFans(map: Map<String, String>): BaseBean<Empty>? {
        // The String map is converted with toReqBody before the call. Methods such as
        // strategyRecallN15 skip that step and give apiService the map itself.
        return safeApiCall {
            apiService.postFans(map.toReqBody())
        }
    }

    suspend fun strategyRecallN15(map: Map<String, String>): BaseBean<Empty>? {
        // The map goes to apiService with no toReqBody conversion, keyed exactly as the caller
        // built it.
        return safeApiCall {
            apiService.strategyRecallN15(map)
        }
    }

    suspend fun chatRecordForwardOrder(map: Map<String, String>): BaseBean<List<ChatRecordForwardOrderBean>>? {
        // The data is a plain List of ChatRecordForwardOrderBean, not a BaseListBean, so there is
        // no paging wrapper to unwrap.
        return safeApiCall {
            apiService.chatRecordForwardOrder(map)
        }
    }

    /**
     * 上传新用户第一条聊天记录
     */
    suspend fun uploadRecordFirstChatHistory(payload: Map<String, Any>): BaseBean<Empty>? {
        // Nests the caller's map one level down under the single key payload, so a map {a=1} is
        // sent as {payload={a=1}}. toReqBodyAny is needed because the values are Any rather than
        // String, and the target is apiService.uploadChatMsg.
        return safeApiCall {
            apiService.uploadChatMsg(mapOf("payload" to payload).toReqBodyAny())
        }
    }

    /**
     * 语音认证数据兼容接口
     */
    suspend fun getVoiceOrderList(map: Map<String, String>): BaseBean<BaseListBean<NewOrderBean>>? {
        // The result uses the BaseListBean wrapper, the same shape that getEaseGoodsList,
        // getActivityList and wmsg return.
        return safeApiCall {
            apiService.getVoiceOrderList(map)
        }
    }

    /**
     * 用户信息
     */
    suspend fun getUserInfos(map: Map<String, String>): BaseBean<List<UserInfoBean>>? {
        return safeApiCall {
            // The reply is a List of UserInfoBean rather than one bean, so a single request can
            // return several entries.
            apiService.getUserInfos(map.toReqBody())
        }
    }

    /**
     * 获取商家奖励信息
     */
    suspend fun AddMasterBonus(map: Map<String, String>): BaseBean<MasterBonuBean>? {
        return safeApiCall {
            // This sends a body and returns MasterBonuBean. masterBonus below takes no arguments
            // and returns the separate type MasterBonusBean.
            apiService.AddMasterBonus(map.toReqBody())
        }
    }

    /**
     * 获取商家当前奖励状态
     */
    suspend fun masterBonus(): BaseBean<MasterBonusBean>? {
        return safeApiCall {
            apiService.masterBonus()
        }
    }

    /**
     * 查询订单聊天状态
     */
    suspend fun checkOrderChat(map: Map<String, String>): BaseBean<CheckChatBean>? {
        return safeApiCall {
            // checkOrderChat and getCheckOrderChat call different apiService methods and yield
            // different beans, CheckChatBean versus NewCheckOrderChat, though both pass the map
            // unconverted.
            apiService.checkOrderChat(map)
        }
    }

    /**
     * 查询订单聊天状态
     */
    suspend fun getCheckOrderChat(map: Map<String, String>): BaseBean<NewCheckOrderChat>? {
        return safeApiCall {
            apiService.getCheckOrderChat(map)
        }
    }

    /**
     * 获取对方免打扰状态
     */
    suspend fun getMuteOrder(): BaseBean<MuteOrderBean>? {
        return safeApiCall {
            // A fresh empty HashMap is always sent, so callers have no way to supply parameters
            // here.
            apiService.getMuteOrder(hashMapOf())
        }
    }

    /**
     * 免打扰
     */
    suspend fun muteOrder(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // Unlike getMuteOrder, this takes caller parameters and sends them as a request body.
            apiService.muteOrder(map.toReqBody())
        }
    }

    /**
     * 快捷回复
     */
    suspend fun masterFastreplyList(map: Map<String, String>): BaseBean<MasterFastReplyEntity>? {
        return safeApiCall {
            // The map is passed through unconverted here. The related masterFastreply, wmsgSave,
            // wmsgDel and dragSortReply all convert their maps with toReqBody.
            apiService.masterFastreplyList(map)
        }
    }

    /**
     * 商家信息
     */
    suspend fun getMasterInfo(map: Map<String, String>): BaseBean<MasterInfoBean>? {
        return safeApiCall {
            // This forwards to apiService.getMasterData, whose name differs from this method's, so
            // look for getMasterData when tracing the service side.
            apiService.getMasterData(map)
        }
    }

    /**
     * 获取预约服务项目列表
     */
    suspend fun appointmentServiceItem(): BaseBean<MasterInfoBean.ProductBean>? {
        return safeApiCall {
            // Takes no input and types the data as MasterInfoBean.ProductBean, the nested type of
            // the bean that getMasterInfo returns.
            apiService.appointmentServiceItem()
        }
    }

    /**
     * 订单支付消息催回
     */
    suspend fun postUrgeReply(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.postUrgeReply(map.toReqBody())
        }
    }

    /**
     * 预售订单尾款审核
     */
    suspend fun presalOrderReview(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.presalOrderReview(map.toReqBody())
        }
    }

    /**
     * 黑名单订单聊天
     */
    suspend fun blackStore(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.blackStore(map.toReqBody())
        }
    }

    /**
     *
     *新建会话创建指定资源订单
     */
    suspend fun createOrder(map: Map<String, String>): BaseBean<BmOrderBean>? {
        return safeApiCall {
            // createOrder and getContent below both send request bodies and both type their data
            // as BmOrderBean.
            apiService.createOrder(map.toReqBody())
        }
    }

    /**
     *End与Start之间对话内容获取
     */
    suspend fun getContent(map: Map<String, String>): BaseBean<BmOrderBean>? {
        return safeApiCall {
            apiService.getContent(map.toReqBody())
        }
    }

    /**
     *黑名单列表
     */
    suspend fun blackList(map: Map<String, String>): BaseBean<BlockManagementListBean>? {
        return safeApiCall {
            // The map is sent through toReqBody even though a list comes back, unlike
            // getEaseGoodsList or getSearchMasterList, which pass their maps directly.
            apiService.blackList(map.toReqBody())
        }
    }

    /**
     * 分类目录
     */
    suspend fun getCategoryList(map: Map<String, String> = HashMap()): BaseBean<StoreHomeBean>? {
        return safeApiCall {
            // Because the parameter defaults to an empty HashMap, calling with no arguments
            // forwards an empty map.
            apiService.getCategoryList(map)
        }
    }

    /**
     * IM聊天发送商品
     */
    suspend fun getEaseGoodsList(map: Map<String, String>): BaseBean<BaseListBean<EaseGoodsBean>>? {
        return safeApiCall {
            apiService.getEaseGoodsList(map)
        }
    }

    /**
     * 搜索技师
     */
    suspend fun getUpdateMasterList(map: Map<String, String>): BaseBean<UpdateListBean<UpdateMasterBean>>? {
        return safeApiCall {
            // getUpdateMasterList and getSearchMasterList call different apiService methods but
            // share the UpdateListBean of UpdateMasterBean result type.
            apiService.getUpdateMasterList(map)
        }
    }

    /**
     * 更联系人请求
     */
    suspend fun postUpdateMaster(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // Sends a body and expects Empty data, so only the BaseBean wrapper itself carries
            // anything back.
            apiService.postUpdateMaster(map.toReqBody())
        }
    }

    /**
     * 发送链接订单
     */
    suspend fun orderSend(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.orderSend(map.toReqBody())
        }
    }

    /**
     * 搜索技师列表
     */
    suspend fun getSearchMasterList(map: Map<String, String>): BaseBean<UpdateListBean<UpdateMasterBean>>? {
        return safeApiCall {
            apiService.getSearchMasterList(map)
        }
    }

    /**
     * 获取商家专属优惠券活动列表
     */
    suspend fun getActivityList(map: Map<String, String>): BaseBean<BaseListBean<SpecialOfferBean>>? {
        return safeApiCall {
            apiService.getActivityList(map)
        }
    }

    suspend fun masterActivity(map: Map<String, String>): BaseBean<List<SpecialOfferBean>>? {
        return safeApiCall {
            // Returns a plain List of SpecialOfferBean, while getActivityList wraps the same bean
            // type in BaseListBean.
            apiService.masterActivity(map)
        }
    }

    /**
     * 客服端获取指定商家专属优惠券接收人列表
     */
    suspend fun couponUser(map: Map<String, String>): BaseBean<List<SelectReceiverBean>>? {
        return safeApiCall {
            apiService.couponUser(map)
        }
    }

    /**
     * 客服端获创建活动人列表
     */
    suspend fun getCreateActivityClick(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // Despite the get prefix, this sends a request body and expects Empty data.
            apiService.getCreateActivityClick(map.toReqBody())
        }
    }

    suspend fun getAppointmentDateList(map: Map<String, String>): BaseBean<SubscribeAskListBean>? {
        return safeApiCall {
            apiService.getAppointmentDateList(map)
        }
    }

    /**
     * 技师上下班
     */
    suspend fun setMasterOnline(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // setMasterOnline and userSetMasterOnLine reach different apiService methods, and both
            // convert the map with toReqBody. rushOnLine, by contrast, passes its map directly.
            apiService.setMasterOnline(map.toReqBody())
        }
    }

    /**
     * 用户-拒接电话-技师上下班
     */
    suspend fun userSetMasterOnLine(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.userSetMasterOnLine(map.toReqBody())
        }
    }

    /**
     * 订单售后
     */
    suspend fun orderAftersale(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // This calls the same apiService.postOrderAftersale as postOrderAftersale below, also
            // with a toReqBody map, so the two differ only in name.
            apiService.postOrderAftersale(map.toReqBody())
        }
    }

    /**
     * 查看用户
     */
    suspend fun masterLookUserInfo(map: Map<String, String>): BaseBean<LookUserInfoBean>? {
        return safeApiCall {
            apiService.masterLookUserInfo(map)
        }
    }

    /**
     * 商家快捷回复
     */
    suspend fun masterFastreply(map: Map<String, String>): BaseBean<CheckChatBean.ReplyBean>? {
        return safeApiCall {
            // masterFastreply, wmsgSave and wmsgDel all send request bodies and all type their
            // data as CheckChatBean.ReplyBean.
            apiService.masterFastreply(map.toReqBody())
        }
    }

    /**
     * 聊天软键盘个人消息
     */
    suspend fun wmsgSave(map: Map<String, String>): BaseBean<CheckChatBean.ReplyBean>? {
        return safeApiCall {
            apiService.wmsgSave(map.toReqBody())
        }
    }

    /**
     * 聊天软键盘个人消息删除
     */
    suspend fun wmsgDel(map: Map<String, String>): BaseBean<CheckChatBean.ReplyBean>? {
        return safeApiCall {
            apiService.wmsgDel(map.toReqBody())
        }
    }

    /**
     * 违规消息提示
     */
    suspend fun updateIllegalMsg(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.updateIllegalMsg(map.toReqBody())
        }
    }

    /**
     * 聊天记录
     */
    suspend fun orderChatHistory(map: Map<String, String>): BaseBean<ChatListHistoryBean>? {
        return safeApiCall {
            // ChatListHistoryBean is also the result type of targetChatAll and
            // getCollegeImageInfo, so one parser serves all three.
            apiService.orderChatHistory(map)
        }
    }



    /**
     * 打招呼语
     */
    suspend fun wmsg(map: Map<String, String>): BaseBean<BaseListBean<HelloBean>>? {
        return safeApiCall {
            // Reads with the map passed unconverted and gets paged HelloBean entries. wmsgSave and
            // wmsgDel, in contrast, send bodies.
            apiService.wmsg(map)
        }
    }


    /**
     * 跨店聊天记录
     */
    suspend fun targetChatAll(map: Map<String, String>): BaseBean<ChatListHistoryBean>? {
        return safeApiCall {
            apiService.targetChatAll(map)
        }
    }

    /**
     *查看T1用户套餐
     */

    suspend fun adminSearchUser(map: Map<String, String>): BaseBean<BaseListBean<AdminSearchUserBean>>? {
        return safeApiCall {
            // Results come back paged in BaseListBean of AdminSearchUserBean, with the map passed
            // unconverted.
            apiService.adminSearchUser(map)
        }
    }

    /**
     * 推荐技师/推荐商品view
     */
    suspend fun getChatRecommendMaster(map: Map<String, String>): BaseBean<ChatRecommendMasterBean>? {
        return safeApiCall {
            apiService.getChatRecommendMaster(map)
        }
    }

    /**
     * 获取学院图片信息
     */
    suspend fun getCollegeImageInfo(map: Map<String, String>): BaseBean<ChatListHistoryBean>? {
        return safeApiCall {
            // The data is typed as ChatListHistoryBean, the same type that the chat history calls
            // return.
            apiService.getCollegeImageInfo(map)
        }
    }

    /**
     * 购买客服套餐后，订单售后
     */
    suspend fun postOrderAftersale(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.postOrderAftersale(map.toReqBody())
        }
    }

    /**
     * 发送点评链接订单
     */
    suspend fun postCollegeReview(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.postCollegeReview(map.toReqBody())
        }
    }

    /**
     * 客服端掉单填写
     */
    suspend fun postSaleLog(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.postSaleLog(map.toReqBody())
        }
    }

    /**
     * 商家快捷拖动回复
     */
    suspend fun dragSortReply(map: Map<String, String>): BaseBean<Any>? {
        return safeApiCall {
            // The data is typed as Any, so callers have to cast or inspect it themselves before
            // use.
            apiService.dragSortReply(map.toReqBody())
        }
    }


    /**
     * 客服问答问题列表
     */
    suspend fun commonProblem(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // commonProblem sends a body, while frequentlyQuestion passes its map directly. Both
            // expect Empty data.
            apiService.commonProblem(map.toReqBody())
        }
    }

    /**
     * 确认续单
     */
    suspend fun confirmContinueOrder(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.confirmContinueOrder(map.toReqBody())
        }
    }

    /**
     *  	获取上下班状态请求
     */
    suspend fun rushOnLine(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // The map goes to apiService unconverted, unlike setMasterOnline, which sends a body.
            apiService.rushOnLine(map)
        }
    }

    /**
     * 常见问题
     */
    suspend fun frequentlyQuestion(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            apiService.frequentlyQuestion(map)
        }
    }

    /**
     * 用户评价客服
     */
    suspend fun userEvaluateKf(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // Converted with toReqBody, with Empty data expected back.
            apiService.userEvaluateKf(map.toReqBody())
        }
    }

    suspend fun virtualTelephone(map: Map<String, String>): BaseBean<VirtualTelephoneBean>? {
        return safeApiCall {
            // Sends a body and returns a single VirtualTelephoneBean.
            apiService.virtualTelephone(map.toReqBody())
        }
    }
    suspend fun masterProductList(map: Map<String, String>): BaseBean<List<ChatMasterDPListEntity>>? {
        return safeApiCall {
            // Returns a plain List of ChatMasterDPListEntity with no paging wrapper.
            apiService.masterProductList(map)
        }
    }

    /**
     * 获取常联系用户列表
     */
    suspend fun getMasterCollectUserList(map: Map<String, String>): BaseBean<BaseListBean<MasterCollectUserBean>>? {
        // The list read passes the map as-is and pages results in BaseListBean. The write calls
        // below convert their maps with toReqBody.
        return safeApiCall {
            apiService.getMasterCollectUserList(map)
        }
    }
    /**
     * 常联系用户收藏/取消收藏(删除)
     */
    suspend fun postMasterCollectUser(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall {
            // A single endpoint serves both adding and removing, so the map the caller builds has
            // to carry which action is meant.
            apiService.postMasterCollectUser(map.toReqBody())
        }
    }

    /**
     * 获取常联系用户详情
     */
    suspend fun getMasterCollectUserDetail(map: Map<String, String>): BaseBean<MasterCollectUserBean>? {
        return safeApiCall {
            // Returns one MasterCollectUserBean, the same type that the list above pages.
            apiService.getMasterCollectUserDetail(map)
        }
    }

    /**
     * 备注常联系用户
     */
    suspend fun postMasterCollectUserRemark(map: Map<String, String>): BaseBean<JsonElement>? {
        return safeApiCall {
            // The data is typed as a Gson JsonElement, so callers read fields from the raw JSON
            // tree instead of a typed bean.
            apiService.postMasterCollectUserRemark(map.toReqBody())
        }
    }
}
