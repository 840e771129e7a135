/*
 * Groups the welfare-bag, prize-pool and task requests behind one repository. Each method is a
 * suspend function that makes a single apiService call inside safeApiCall and returns whatever
 * safeApiCall produces. No state is kept between calls, so the methods can be called in any order.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.PoolDetailBean
import com.lorraro.providence.entity.PoolListBean
import com.lorraro.providence.entity.TaskListBean
import com.lorraro.providence.entity.WelfareBagBean
import com.lorraro.providence.entity.event.ReceiveMasterBonusBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

class WelfareBagRepository :BaseRepository(){

    //获取福利袋信息
    suspend fun getmasterBonus(id:String) = safeApiCall{
       apiService.getmasterBonus(id)
    }

    suspend fun getpondInfo() = safeApiCall{
        apiService.getpondInfo()
    }

    //提现
    suspend fun pondWithdrawal(map: Map<String,String>) = safeApiCall{
        // The string map is turned into a request body with toReqBody before sending, and taskAdd,
        // chance and both master-bonus map methods do the same.
        apiService.pondWithdrawal(map.toReqBody())
    }

    suspend fun taskAdd(map: Map<String,String>) = safeApiCall{
        apiService.taskAdd(map.toReqBody())
    }

    suspend fun chance(map: Map<String,String>) = safeApiCall{
        apiService.chance(map.toReqBody())
    }

    suspend fun getpondList(map: MutableMap<String,String>) = safeApiCall{
        // Unlike the other map methods, this map goes to apiService unconverted, without
        // toReqBody.
        apiService.getpondList(map)
    }

    //任务列表
    suspend fun gettask() = safeApiCall{
        apiService.gettask()
    }

    suspend fun getpartakeMasterBonus(map: Map<String, String>)= safeApiCall{
        apiService.getpartakeMasterBonus(map.toReqBody())
    }

    //领取红包
    suspend fun getreceiveMasterBonus(map: Map<String, String>)= safeApiCall{
        apiService.getreceiveMasterBonus(map.toReqBody())
    }

    suspend fun getreceiveMasterBonusShatr(payment_id:String)= safeApiCall{
        // Only the payment id is sent, passed through unchanged.
        apiService.getreceiveMasterBonusShare(payment_id)
    }

}
