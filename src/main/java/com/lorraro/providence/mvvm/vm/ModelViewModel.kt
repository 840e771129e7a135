/*
 * Loads and submits order data through a repository, running each request inside launch and
 * publishing its outcome as a new Model on the shared liveData.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.OrderInfoBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.mvvm.repository.ModelRepository

class ModelViewModel : BaseAppViewModel() {

    private val repository: ModelRepository by lazy { ModelRepository() }

    /**
     * Both operations emit to this one stream, and each Model sets only its own field while the
     * other stays null, so observers tell results apart by which field is filled.
     */
    val liveData: MutableLiveData<Model> by lazy { MutableLiveData<Model>() }

    fun getOrderDataInfo(map: HashMap<String, String>) {
        launch(2) {
            val bean: BaseBean<OrderInfoBean?>? = repository
                    .getOrderDataInfo(map)
            // A null response still produces and emits a Model, with orderInfoBean left null.
            val baseOrderBean: OrderInfoBean? = bean
                    ?.convertBean()
            val model = Model()
            model.orderInfoBean = baseOrderBean
            liveData.value = model
        }
    }

    fun postOrderDataInfo(map: HashMap<String, String>) {
        launch(1) {
            val bean: BaseBean<Empty?>? = repository
                    .postOrderDataInfo(map)
            // Null when the response is null, so observers may see true, false or null.
            val submitInfoSuccess: Boolean? = bean?.code200()
            val model = Model()
            model.submitSuccess = submitInfoSuccess
            liveData.value = model
        }
    }

    class Model : BaseViewModel.BaseModelBean() {
        var orderInfoBean: OrderInfoBean? = null

        var submitSuccess: Boolean? = null

    }
}
