/*
 * Wraps suspending API calls so that failures come back as null or as a parsed error bean instead
 * of throwing. The repository subclasses below send their endpoint calls through safeApiCall.
 */
package com.lorraro.providence.mvvm.repository

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lorraro.providence.entity.BaseBean
import retrofit2.HttpException

/**
 * des  仓库基类，最底层的基类，封装基础的接口调用 基类
 */
open class BaseRepository {

    private val TAG = "BaseRepository"

    /**
     *
     * 只是封装了一下错误捕捉
     * 这层在桥接数据请求 用于捕捉错误使用 通常当然也是可以在ViewModel层来做
     *
     */

    suspend fun <V> safeApiCall(call: suspend () -> BaseBean<V>?): BaseBean<V>? {
        return try {
            call.invoke()
        } catch (e: HttpException) {
            LogUtils.e(TAG, e)
            try {
                val errorResponse = e.response()?.errorBody()
                // An HTTP error body is parsed as an untyped BaseBean and cast to BaseBean<V>. Any
                // failure here, such as a missing or unparsable body, makes the call yield null.
                GsonUtils.fromJson(errorResponse?.string(), BaseBean::class.java) as BaseBean<V>
            }catch (e:Exception){
                null
            }
        }  catch (e: Exception) {
            LogUtils.e(TAG, e)
            null
        }



    }
}
