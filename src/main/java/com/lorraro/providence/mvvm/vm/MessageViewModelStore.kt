package com.lorraro.providence.mvvm.vm

// Store members of MessageViewModel from another version: nothing calls them, and they need a Store class,
// repository members and server paths that exist nowhere, so this file stays out of the build (README).
class MessageViewModelStore {

    /**
     *获取今日精选列表
     */
    fun pickItemTodayList(requestType: Int, map: Map<String, String>) {
        launch(0) {
            val baseBean = repository.pickItemTodayList(map).convertBean<BaseBean>()
            val model = Model().apply {
                // With requestType 2 the payload is a bare list; any other value means a paged
                // wrapper whose dataList holds the stores.
                choiceStoreList = when (requestType) {
                    2 -> baseBean?.convertBean()
                    else -> baseBean?.convertBean<BaseListBean<Store>>()?.dataList
                }
            }
            liveData.value = model
        }
    }

    /**
     * 收藏卡片列表
     */
    fun pickItemCollectList(requestType: Int, page: Int, map: Map<String, String>) {
        launch(0) {
            val model = Model()
            repository.pickItemCollectList(map).convertBean<BaseBean>()?.run(block = {
                val dataList = when (requestType) {
                    2 -> convertBean<List<Store>>()
                    else -> convertBean<BaseListBean<Store>>(model)?.dataList
                }
                // 默认门店置顶
                dataList?.forEach { it.setDefaultTop() }
                model.choiceStoreList = dataList
            }, failure = {
                if (page == 1) {
                    model.choiceStoreError = true
                }
            })
            liveData.value = model
        }
    }

    fun commonAnswer(uid: String) {
        launch(0) {
            repository.commonQAList(uid).convert(liveData) {
                getModel().apply {
                    commonAnswer = it?.dataList
                }
            }
        }
    }

    /**
     * 查询门店分页列表
     */
    fun searchStore(map: Map<String, String>) {
        launch(0) {
            repository.searchStore(map).convert(liveData) {
                getModel().apply { searchStoreList = it?.dataList }
            }
        }
    }

    /**
     * 附近
     */
    fun fetchstorebywp(map: Map<String, String>) {
        launch(0) {
            repository.fetchstorebywp(map).convert(liveData) {
                getModel().apply { nearbyStoreList = it }
            }
        }
    }

    class Model {
        var choiceStoreList: List<Store>? = null
        var choiceStoreError = false
        var searchStoreList: List<Store>? = null
        var nearbyStoreList: List<Store>? = null

        var commonAnswer: BaseListBean<String>? = null
    }
}
