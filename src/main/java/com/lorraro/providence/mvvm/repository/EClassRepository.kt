/*
 * Exposes the classroom, news, online-video, talk, reply, payment and recorded-course endpoints of
 * apiService as suspend functions, each wrapped in BaseRepository's safeApiCall and returning a
 * nullable BaseBean. Read-style calls hand the parameter map to apiService as is, while calls that
 * change state first turn the map into a request body with toReqBody. The voice2text call instead
 * goes through baiduSafeApiCall, which returns BaiduVoice2TextBean directly rather than a
 * BaseBean. No state is kept between calls, so the functions may be called in any order.
 */
package com.lorraro.providence.mvvm.repository

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.lorraro.providence.easeui.model.BaiduVoice2TextBean
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.EClassRoomDetailBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.entity.MasterSayBeanChild
import com.lorraro.providence.entity.MasterSayReplyBean
import com.lorraro.providence.entity.NewsBean
import com.lorraro.providence.entity.OnLineListBean
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.RecordClassBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody
import retrofit2.HttpException

/**
 * Holds no fields, so one instance can serve many callers at once.
 */
class EClassRepository : BaseRepository() {
    suspend fun getEClassRoomDetail(map: Map<String, String>): BaseBean<EClassRoomDetailBean>? =
        safeApiCall { apiService.getEClassRoomDetail(map) }

    suspend fun recentlyList(map: Map<String, String>): BaseBean<BaseListBean<MasterListBean.ListBean>>? =
        safeApiCall { apiService.recentlyList(map) }

    suspend fun getNewsList(map: Map<String, String>): BaseBean<NewsBean>? =
        safeApiCall { apiService.getNewsList(map) }

    suspend fun getOnLineDetail(map: Map<String, String>): BaseBean<OnLineVideoBean>? =
        safeApiCall { apiService.getOnLineDetail(map) }

    suspend fun getOnLineList(map: Map<String, String>): BaseBean<OnLineListBean>? =
        safeApiCall { apiService.getOnLineList(map) }

    suspend fun getOnLineListForMy(map: Map<String, String>): BaseBean<OnLineListBean>? =
        safeApiCall { apiService.getOnLineListForMy(map) }

    /**
     * The map goes to apiService unchanged, so its keys must match the query names the endpoint
     * expects.
     */
    suspend fun getMasterSayListData(map: Map<String, String>): BaseBean<BaseListBean<MasterSayBean>>? =
        safeApiCall {
            apiService.getMasterSayListData(map)
        }

    suspend fun UsertalkList(map: Map<String, String>): BaseBean<BaseListBean<MasterSayBean>>? =
        safeApiCall {
            apiService.UsertalkList(map)
        }

    /**
     * Delete, reply, top, like and payment calls convert the map with toReqBody and send it as the
     * body rather than as query parameters.
     */
    suspend fun talkDelete(map: Map<String, String>): BaseBean<Empty>? =
        safeApiCall {
            apiService.talkDelete(body = map.toReqBody())
        }

    suspend fun getMasterSayDetail(map: Map<String, String>): BaseBean<MasterSayBeanChild>? =
        safeApiCall {
            apiService.getMasterSayDetail(map)
        }

    suspend fun getMasterSayReplyList(map: Map<String, String>): BaseBean<BaseListBean<MasterSayReplyBean>>? =
        safeApiCall {
            apiService.getMasterSayReplyList(map)
        }

    suspend fun postTalkReply(map: Map<String, String>): BaseBean<Empty>? =
        safeApiCall {
            apiService.postTalkReply(body = map.toReqBody())
        }

    suspend fun talkTop(map: Map<String, String>): BaseBean<Empty>? =
        safeApiCall {
            apiService.talkTop(body = map.toReqBody())
        }

    suspend fun postMasterSayLike(map: Map<String, String>): BaseBean<Empty>? =
        safeApiCall {
            apiService.postMasterSayLike(body = map.toReqBody())
        }

    suspend fun talkReplyDelete(map: Map<String, String>): BaseBean<Empty>? =
        safeApiCall {
            apiService.talkReplyDelete(body = map.toReqBody())
        }

    /**
     * The converted body is passed under the parameter name map here and in getPayMsg, unlike the
     * body argument used by the talk calls above.
     */
    suspend fun payBalance(map: Map<String, String>): BaseBean<Empty>? =
        safeApiCall {
            apiService.payBalance(map = map.toReqBody())
        }

    suspend fun getPayMsg(map: Map<String, String>): BaseBean<PayResultDataVo>? =
        safeApiCall {
            apiService.getPayMsg(map = map.toReqBody())
        }


    suspend fun getMasterRecordCourse(map: Map<String, String>): BaseBean<RecordClassBean>? =
        safeApiCall { apiService.getMasterRecordCourse(map) }

    suspend fun postMasterRecordCourse(map: Map<String, String>): BaseBean<Empty>? =
        safeApiCall { apiService.postMasterRecordCourse(body = map.toReqBody()) }

    /**
     * The caller supplies the full url, and the JsonObject is turned into the request body.
     */
    suspend fun voice2text(url: String, map: JsonObject): BaiduVoice2TextBean? =
        baiduSafeApiCall { apiService.voice2text(url, map.toReqBody()) }


    // On an HTTP error the result is parsed from the error body; any other failure yields null.
    suspend fun baiduSafeApiCall(block: suspend () -> BaiduVoice2TextBean): BaiduVoice2TextBean? {
        // Stays null until a call or an error-body parse succeeds, so every early return below
        // yields null.
        var baseBean: BaiduVoice2TextBean? = null
        try {
            baseBean = block.invoke()
        } catch (e: HttpException) {
            // response() or errorBody() may be null, so the safe calls let a null string reach the
            // parser instead of throwing here.
            val errorBody = e.response()?.errorBody()
            try {
                // Reading string() consumes the error body, so it can be read only once.
                baseBean = GsonUtils.fromJson(errorBody?.string(),BaiduVoice2TextBean::class.java)
            } catch (e: Exception) {
                // A failed parse leaves baseBean null, so the caller cannot tell a bad error body
                // from a network failure.
                return baseBean
            }
        } catch (e: Exception) {
            // Failures other than HttpException, such as I/O errors, also end with null.
            return baseBean
        }
        return baseBean
    }

}
