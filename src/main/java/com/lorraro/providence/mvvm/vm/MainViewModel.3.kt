package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.EWCreateOrderBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.ProblemListBean
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

class MainViewModel : BaseAppViewModel() {

    /**
     * 人脸识别-创建认证请求
     */
    fun initFaceVerify(map: Map<String, String>) {
        launch(1) {
            val data = mainModel.initFaceVerify(map)
            // Each result is posted as a fresh MainUiModel with only this one field set, so
            // observers should read the field they expect and treat the others as unset.
            liveData.value = MainUiModel().apply {
                // A null response leaves initFaceVerifysBean null instead of failing.
                initFaceVerifysBean = data?.convertBean()
            }
        }
    }

    /**
     * 人脸识别-获取认证状态
     */
    fun describeFaceVerify(map: Map<String, String>) {
        launch(1) {
            val data = mainModel.describeFaceVerify(map)
            liveData.value = MainUiModel().apply {
                describeFaceVerifyBean = data?.convertBean()
            }
        }
    }

    /**
     * 排行榜
     */
    fun getRankListData(map: Map<String, String>) {
        launch(2) {
            val data: List<MasterListBean.ListBean>? = mainModel.getRankListData(map).convertBean()
            liveData.value = MainUiModel().apply {
                rankList = data
            }
        }
    }

    /**
     * 排行榜 (TP)
     */
    fun getRankListDataTp(map: Map<String, String>) {
        launch(2) {
            val data = mainModel.getRankListDataTp(map)
            liveData.value = MainUiModel().apply {
                masterListBean = data.convertBean()
            }
        }
    }

    /**
     * 问答详情
     */
    fun getQaDetail(map: Map<String, String> = hashMapOf()) {
        // With the default empty map the request is sent with no parameters.
        launch(2) {
            val data: QaDetailBean? = mainModel.getQaDetail(map).convertBean()
            liveData.value = MainUiModel().apply {
                qaDetailBean = data
            }
        }
    }

    /**
     * 对话
     */
    fun getTieListData(map: Map<String, String>, showLoading: Boolean = true) {
        // showLoading only changes the argument given to launch: true passes 0, false passes 2, as
        // most calls here do.
        launch(if (showLoading) 0 else 2) {
            val data: ProblemListBean? =
                mainModel.getTieListData(map).convertBean()
            liveData.value = MainUiModel().apply {
                // getTieListDataForMy fills this same field, so an observer of both cannot tell
                // the results apart by field alone.
                problemListBean = data
            }
        }
    }

    /**
     * 我的
     */
    fun getTieListDataForMy(map: Map<String, String>, showLoading: Boolean = true) {
        // Unlike getTieListData, showLoading true passes 1 here, not 0.
        launch(if (showLoading) 1 else 2) {
            val data: ProblemListBean? =
                mainModel.getTieListDataForMy(map).convertBean()
            liveData.value = MainUiModel().apply {
                problemListBean = data
            }
        }
    }

    /**
     * 生成订单
     */
    fun getOrderTempInfo(map: Map<String, String> = hashMapOf()) {
        launch(2) {
            val data: EWCreateOrderBean? = mainModel.getOrderTempInfo(map).convertBean()
            liveData.value = MainUiModel().apply {
                getEwCreateOrderBean = data
            }
        }
    }

}
