/*
 * Shows collected stories as story cards backed by storyList. setData replaces the list, addData
 * appends to it, and removeById trims it. Each of these updates the base class empty flag through
 * setEmptyData and then requests a rebuild. buildViews emits one card per story. Tapping a card
 * opens the story detail screen with the whole list and the tapped position; the cancel-collect
 * action goes to the listener set by setOnCancelCollectClickListener.
 */
package com.lorraro.providence.epoxy.controller

import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.entity.TodayStoryBean
import com.lorraro.providence.epoxy.view.main.TodayStoryItemView_
import com.lorraro.providence.ext.startTodayStoryDetailActivity

class CollectCenterController : BaseListEpoxyController() {

    private var onCancelCollectClick: ((TodayStoryBean) -> Unit)? = null

    val storyList: MutableList<TodayStoryBean> = mutableListOf()

    override fun buildViews() {
        // Ids use the story ID and fall back to the index, so stories without an ID are keyed by
        // position.
        storyList.forEachIndexed { index, item ->
            val model = TodayStoryItemView_()
                .id("collectCenterStory${item.ID ?: index}")
                .todayStoryBean(item)
                .showCancelCollect(true)
                .apply {
                    click { story ->
                        val activity = ActivityUtils.getTopActivity()
                        // The position is searched by ID at click time. If it is not found, -1 is
                        // clamped to 0, so the detail screen opens at the first story.
                        val clickIndex = storyList.indexOfFirst { it.ID == story?.ID }.coerceAtLeast(0)
                        startTodayStoryDetailActivity(
                            activity,
                            clickIndex,
                            story?.ID ?: "",
                            storyList
                        )
                    }
                }
                .onCancelCollectClick { story ->
                    onCancelCollectClick?.invoke(story)
                }

            add(model)
        }
    }

    fun setData(list: List<TodayStoryBean>? = null) {
        // The list is cleared before the empty check, so a null or empty argument leaves no
        // stories and sets the empty flag.
        storyList.clear()
        if (list.isNullOrEmpty()) {
            setEmptyData(true)
        } else {
            setEmptyData(false)
            storyList.addAll(list)
        }
        requestModelBuild()
    }

    fun addData(list: List<TodayStoryBean>? = null) {
        // Null or empty pages are ignored: no rebuild happens and the empty flag stays as it was.
        if (list.isNullOrEmpty()) {
            return
        }
        setEmptyData(false)
        storyList.addAll(list)
        requestModelBuild()
    }

    fun removeById(storyId: String?) {
        if (storyId.isNullOrEmpty()) {
            return
        }
        // Removes every story with that ID, duplicates included, then recomputes the empty flag.
        storyList.removeAll { it.ID == storyId }
        setEmptyData(storyList.isEmpty())
        requestModelBuild()
    }

    fun setOnCancelCollectClickListener(block: ((TodayStoryBean) -> Unit)? = null) {
        this.onCancelCollectClick = block
    }
}
