package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.ReplyMasterListBean
import com.lorraro.providence.entity.TalkingSpaceDetailBean
import com.lorraro.providence.entity.TalkingSpaceReplyListBean
import com.lorraro.providence.entity.TodayStoryDetailEntity
import com.lorraro.providence.entity.TodayStoryListBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import java.util.HashMap

/**
 * Each call posts a new MainUiModel to liveData with only its own result field assigned. Observers
 * must check which field is set, because earlier results are not carried into later emissions.
 */
class MainViewModel : BaseAppViewModel() {

    fun getHeartShare(map: Map<String, String>) {
        launch(1) {
            val bean = mainModel.getHeartShare(map)
            liveData.value = MainUiModel().apply {
                // The nullable cast passes a null conversion result through as null, but a
                // non-null value of another type throws ClassCastException.
                heartShareBean =
                    bean.convertBean() as TalkingSpaceDetailBean?
            }
        }
    }

    /**
     * 对专栏的讨论
     */
    fun getHeartShareReply(map: Map<String, String> = HashMap()) {
        // Called without arguments, this sends an empty HashMap as the request parameters.
        launch(1) {
            val bean = mainModel.getHeartShareReply(map)
            liveData.value = MainUiModel().apply {
                heartShareReplyBean =
                    bean.convertBean() as TalkingSpaceReplyListBean?
            }
        }
    }

    fun getReplyMaster(map: Map<String, String> = HashMap()) {
        launch(1) {
            val bean = mainModel.getReplyMaster(map)
            liveData.value = MainUiModel().apply {
                replyMasterBean =
                    bean.convertBean() as ReplyMasterListBean?
            }
        }
    }

    /**
     * 日报列表
     */
    fun getTodayStoryList(map: Map<String, String> = HashMap()) {
        launch(1) {
            val bean = mainModel.getTodayStoryList(map)
            liveData.value = MainUiModel().apply {
                todayStoryListBean = bean.convertBean() as TodayStoryListBean?
            }
        }
    }

    /**
     * 日报详情
     */
    fun getTodayStoryDetail(map: Map<String, String> = HashMap()) {
        launch(1) {
            val bean = mainModel.getTodayStoryDetail(map)
            liveData.value = MainUiModel().apply {
                todayStoryDetailBean =
                    bean.convertBean() as TodayStoryDetailEntity?
            }
        }
    }

    /**
     * 分享日报
     */
    fun storyShare(map: Map<String, String> = HashMap()) {
        // storyShare, like, postUserCollect and getUserCollectStoryList pass 2 to launch, while
        // the other fetches pass 1.
        launch(2) {
            val bean = mainModel.storyShare(map)
            liveData.value = MainUiModel().apply {
                // Only the outcome of code200 is kept here; the response body itself is not
                // exposed to observers.
                storyShareResult =
                    code200(bean)
            }
        }
    }

    /**
     * 点赞
     */
    fun like(map: Map<String, String> = HashMap()) {
        launch(2) {
            val bean = mainModel.like(map)
            liveData.value = MainUiModel().apply {
                likeResult =
                    code200(bean)
            }
        }
    }

    /**
     * 收藏日报
     */
    fun postUserCollect(map: Map<String, String>) {
        launch(2) {
            val bean = mainModel.postUserCollect(map)
            liveData.value = MainUiModel().apply {
                userCollectResult =
                    code200(bean)
            }

        }
    }

    /**
     * 用户收藏的日报列表
     */
    fun getUserCollectStoryList(map: Map<String, String>) {
        launch(2) {
            val bean = mainModel.getUserCollectStoryList(map)
            liveData.value = MainUiModel().apply {
                userCollectStoryList =
                    bean.convertBean() as TodayStoryListBean?
            }
        }
    }
}
