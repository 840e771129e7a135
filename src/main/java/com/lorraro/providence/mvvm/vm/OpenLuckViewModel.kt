/*
 * Fetches five kinds of data through OpenLuckRepository inside launch blocks and publishes each
 * result on one LiveData. Every request builds a new Model with only its own field set, so a
 * result never carries over data from an earlier request. Observers must check which field is
 * non-null to tell which request produced an emission.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.EClassRoomDetailBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.entity.RankDataNewBean
import com.lorraro.providence.entity.TalkListBean
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.OpenLuckRepository

class OpenLuckViewModel : BaseAppViewModel() {

    /**
     * Each emission fills exactly one of these fields and leaves the others null.
     */
    class Model {
        var openLuckBaseBean: BaseBean<OpenLuckBean>? = null
        var talkList: BaseBean<BaseListBean<TalkListBean?>>? = null
        var mineBean: MineBean? = null
        var eClassBean: EClassRoomDetailBean? = null
        var rankBean: RankDataNewBean? = null
    }

    /**
     * One stream is shared by all five requests, so each new result replaces the previous Model as
     * the current value.
     */
    val liveData by lazy { MutableLiveData<Model>() }

    private val repository by lazy { OpenLuckRepository() }

    //打开幸运数字
    fun getOpenLuckData(map: Map<String, String> = HashMap()) {
        launch(2) {
            val openLuckBaseBean = repository.getOpenLuckData(map)
            val model = Model()
            model.openLuckBaseBean = openLuckBaseBean
            liveData.value = model
        }
    }

    fun getEClassRoomDetail(map: Map<String, String> = HashMap()) {
        launch(0) {
            // The raw repository response is converted into EClassRoomDetailBean before it is
            // stored.
            val eClassBean = repository.getEClassRoomDetail(map).convertBean<EClassRoomDetailBean>()
            val model = Model()
            model.eClassBean = eClassBean
            liveData.value = model
        }
    }

    fun getTalkList() {
        launch(2) {
            val talkList = repository.getTalkList()
            val model = Model()
            model.talkList = talkList
            liveData.value = model
        }
    }

    fun getMineData() {
        launch(1) {
            val mineBean = repository.getMineData().convertBean()
            val model = Model()
            model.mineBean = mineBean
            liveData.value = model
        }
    }

    fun getRankMaster(map: Map<String, String> = mapOf()) {
        launch(2) {
            // If getRankMaster returns null, the safe call skips conversion, and observers receive
            // a Model whose fields are all null.
            val rankBean = repository.getRankMaster(map)?.convertBean<RankDataNewBean>()
            val model = Model()
            model.rankBean = rankBean
            liveData.value = model
        }
    }
}
