/*
 * Fetches home, term, topic and share data through a lazily created MainRepository and publishes
 * each result on one shared LiveData. Each public method starts its request with launch, turns the
 * repository response into a typed bean with convertBean, and posts a new HomeUiModel in which
 * only the matching field is filled. Because every method writes to the same liveData, observers
 * must tell results apart by which field is non-null, and a later result replaces an earlier one.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.AllShareBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.ShareDetailBean
import com.lorraro.providence.entity.TermItemBean
import com.lorraro.providence.entity.TopicTermListBean
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.ext.G_DELETE_REVIEW_INFO
import com.lorraro.providence.mvvm.repository.MainRepository

class HomeViewModel : BaseAppViewModel() {

    private val homeRepository by lazy { MainRepository() }

    /**
     * Setting value is the LiveData call allowed only on the main thread, so each launch block
     * that assigns it must run there.
     */
    val liveData: MutableLiveData<HomeUiModel> by lazy { MutableLiveData() }

    /**
     * A fresh instance is built per response, so every field except the one the calling method
     * sets stays null.
     */
    class HomeUiModel : BaseViewModel.BaseModelBean() {
        var shareDetailBean: ShareDetailBean? = null
        var shareListBean: AllShareBean? = null
        var homeDataBean: MainBean? = null
        /**
         * Holds the same MainBean type as homeDataBean but is filled only by getEWHomeData,
         * keeping the two results distinguishable.
         */
        var ewHomeDataBean: MainBean? = null
        var termList: List<TermItemBean>? = null
        var termInfoList: BaseListBean<TermItemBean>? = null
        var topicTermListBean: TopicTermListBean? = null
    }

    /**
     * The map is passed unchanged to the repository; by default it is empty.
     */
    fun getHomeData(map: Map<String, String> = hashMapOf()) {
        launch(2, block = {
            val data = homeRepository.getHomeData(map)
            val convertBean = data.convertBean<MainBean>()
            liveData.value = HomeUiModel().also {
                it.homeDataBean = convertBean
            }
        })
    }

    fun getHomeTermList(map: Map<String, String> = hashMapOf()) {
        launch(2, block = {
            val data = homeRepository.getHomeTermList(map)
            val convertBean = data.convertBean<List<TermItemBean>>()
            liveData.value = HomeUiModel().also {
                it.termList = convertBean
            }
        })
    }

    fun getSetTopicTermList(map: Map<String, String> = hashMapOf()) {
        launch(2, block = {
            val data = homeRepository.getSetTopicTermList(map)
            val convertBean = data.convertBean<TopicTermListBean>()
            liveData.value = HomeUiModel().also {
                it.topicTermListBean = convertBean
            }
        })
    }

    fun getTermList(map: Map<String, String> = hashMapOf()) {
        launch(2, block = {
            val data = homeRepository.getTermList(map)
            val convertBean = data.convertBean<BaseListBean<TermItemBean>>()
            liveData.value = HomeUiModel().also {
                it.termInfoList = convertBean
            }
        })
    }

    fun getEWHomeData(map: Map<String, String> = hashMapOf()) {
        // After posting the model, this request also copies deleteReviewInfo into the global
        // G_DELETE_REVIEW_INFO, so a null bean clears it.
        launch(2, block = {
            val data = homeRepository.getEWHomeData(map)
            val convertBean = data.convertBean<MainBean>()
            liveData.value = HomeUiModel().also {
                it.ewHomeDataBean = convertBean
            }
            G_DELETE_REVIEW_INFO = convertBean?.deleteReviewInfo
        })
    }

    fun getShareListData(map: Map<String, String>) {
        // Passes 0 to launch only when map["p"] is exactly "1", and 2 otherwise, including when
        // the key is missing.
        launch(if (map["p"] == "1") 0 else 2, block = {
            val data = homeRepository.getShareListData(map)
            val convertBean = data.convertBean<AllShareBean>()
            liveData.value = HomeUiModel().also { it.shareListBean = convertBean }
        })
    }

    fun getShareOrderData(map: Map<String, String>) {
        // Only this method guards the repository result with a safe call, so a null response still
        // posts a model, with shareDetailBean null.
        launch(2, block = {
            val data = homeRepository.getShareOrderData(map)
            liveData.value = HomeUiModel().also { it.shareDetailBean = data?.convertBean<ShareDetailBean>() }
        })
    }
}
