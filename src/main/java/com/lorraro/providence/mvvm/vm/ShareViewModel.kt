/*
 * Requests share lists, share details and two actions through ShareRepository, and publishes each
 * outcome on liveData. Every call builds a new Model with only the field for its own request set
 * and leaves the rest null. An observer can therefore tell which request finished by checking
 * which field is non-null.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.AllShareBean
import com.lorraro.providence.entity.ShareDetailBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.ShareRepository

class ShareViewModel : BaseAppViewModel() {

    /**
     * Built on first use, then reused by every request in this view model.
     */
    private val shareRepository: ShareRepository by lazy {
        ShareRepository()
    }

    class Model : BaseViewModel.BaseModelBean() {
        var shareListBean: AllShareBean? = null
        var shareDetailBean: ShareDetailBean? = null
        var reviewsChoiceSuccess: Boolean? = null
        var reviewsChoicePay: Boolean? = null
        var masterBaskSuccess: Boolean? = null
    }

    val liveData: MutableLiveData<Model> by lazy {
        MutableLiveData<Model>()
    }

    fun getShareOrderData(map: MutableMap<String, String>) {
        launch(2) {
            val shareDetailJsonData = shareRepository.getShareOrderData(map)?.convertBean<ShareDetailBean>()
            liveData.value = Model().also { it.shareDetailBean = shareDetailJsonData }
        }
    }

    fun masterBask(map: MutableMap<String, String>) {
        launch {
            val masterBaskJsonData = shareRepository.masterBask(map)?.code200()
            liveData.value = Model().also { it.masterBaskSuccess = masterBaskJsonData }
        }
    }

    fun reviewsChoice(map: MutableMap<String, String>) {
        launch {
            val reviewsChoiceData = shareRepository.reviewsChoice(map)
            liveData.value = Model().also {
                it.reviewsChoiceSuccess = reviewsChoiceData?.code200()
                // Compares the raw error code as a string. When reviewsChoiceData is null, the
                // receiver is null and equals returns false, so a failed request reports
                // reviewsChoicePay as false rather than null.
                it.reviewsChoicePay = reviewsChoiceData?.errcode.equals("40710")
            }
        }
    }

    fun getShareListData(map: MutableMap<String, String>) {
        // The first page uses launch mode 0, later pages use mode 2
        launch(if (map["p"] == "1") 0 else 2) {
            val shareListJsonData = shareRepository.getShareListData(map).convertBean<AllShareBean>()
            liveData.value = Model().also { it.shareListBean = shareListJsonData }
        }
    }
}
