/*
 * Builds an Epoxy list of master entries, optionally headed by a banner that appears only when its
 * Path is non-empty. Callers load rows through setData or addData, which store them in list and
 * request a model build. buildViews then picks the top-row or normal-row view for each item by
 * isTopMaster(). Click callbacks live in nullable fields and are looked up inside each view's
 * lambda at click time, so listeners can be set before or after a build.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.epoxy.view.master.MasterListTopBannerView_
import com.lorraro.providence.epoxy.view.master.NewMasterListItemView_
import com.lorraro.providence.epoxy.view.master.NewMasterTopListItemView_

class MasterListController : BaseListEpoxyController() {

    private var list: MutableList<MasterListBean.ListBean> = mutableListOf()
    /**
     * Receives the item UID and its index in list; the index excludes the banner, so it matches
     * getItem.
     */
    private var block: ((uid: String, position: Int) -> Unit)? = null
    private var blocks: ((uid: String) -> Unit)? = null
    private var onFreeZhuliClick: ((MasterListBean.ListBean) -> Unit)? = null
    private var onZhuliNumberClick: ((MasterListBean.ListBean) -> Unit)? = null
    private var onVoiceIntroClick: ((MasterListBean.ListBean) -> Unit)? = null
    /**
     * Setting this directly skips the rebuild that updateVoiceIntroPlayingUid requests.
     */
    var voiceIntroPlayingUid: String? = null

    /**
     * Applied only to non-top rows; like showCollectZhuli it requests no rebuild, so a change
     * shows on the next model build.
     */
    var DisabilityPrompt: String? = null
    var showCollectZhuli: Boolean = false
    private var topTuiBanner: MasterListBean.TopTuiBannerBean? = null
    private var onTopTuiBannerClick: ((MasterListBean.TopTuiBannerBean) -> Unit)? = null

    fun updateVoiceIntroPlayingUid(uid: String?) {
        // Rebuilds only on a real change, so repeating the same UID, or null after null, costs
        // nothing.
        if (voiceIntroPlayingUid != uid) {
            voiceIntroPlayingUid = uid
            requestModelBuild()
        }
    }

    /**
     * Pass rebuild = false to defer the build when another call such as setData will request one
     * next.
     */
    fun setTopTuiBanner(banner: MasterListBean.TopTuiBannerBean?, rebuild: Boolean = true) {
        topTuiBanner = banner
        if (rebuild) {
            requestModelBuild()
        }
    }

    fun setOnTopTuiBannerClickListener(block: ((banner: MasterListBean.TopTuiBannerBean) -> Unit)? = null) {
        onTopTuiBannerClick = block
    }


    override fun buildViews() {
        topTuiBanner?.Path?.takeIf { it.isNotEmpty() }?.let {
            MasterListTopBannerView_()
                .id("master_list_top_tui_banner")
                .banner(topTuiBanner)
                .onBannerClick { banner ->
                    onTopTuiBannerClick?.invoke(banner)
                }
                .addTo(this)
        }
        list.forEachIndexed { index, it ->
            if (it.isTopMaster()) {
                // The top_ prefix keeps a top row's id distinct from a normal row's id for the
                // same UID; a null UID falls back to the bean's hashCode.
                NewMasterTopListItemView_()
                    .id("top_${it.UID ?: it.hashCode()}")
                    .itemBean(it)
                    .showVoiceIntro(true)
                    .voiceIntroPlayingUid(voiceIntroPlayingUid)
                    .click { uid -> block?.invoke(uid, index) }
                    .onVoiceIntroClick { bean -> onVoiceIntroClick?.invoke(bean) }
                    .addTo(this)
            } else {
                NewMasterListItemView_()
                    .id((it.UID ?: it.hashCode()).toString())
                    .itemBean(it)
                    .DisabilityPrompt(DisabilityPrompt)
                    .showCollectZhuli(showCollectZhuli)
                    .showVoiceIntro(true)
                    .voiceIntroPlayingUid(voiceIntroPlayingUid)
                    .click { uid -> block?.invoke(uid, index) }
                    .clicks { uid -> blocks?.invoke(uid) }
                    .onFreeZhuliClick { bean -> onFreeZhuliClick?.invoke(bean) }
                    .onZhuliNumberClick { bean -> onZhuliNumberClick?.invoke(bean) }
                    .onVoiceIntroClick { bean -> onVoiceIntroClick?.invoke(bean) }
                    .addTo(this)
            }
        }
    }


    /**
     * A null or empty batch is ignored without a rebuild; otherwise items append to the held list,
     * which may be the caller's own list from setData.
     */
    fun addData(list: List<MasterListBean.ListBean>? = null) {
        list?.takeIf { it.isNotEmpty() }?.let {
            this.list.addAll(it)
            requestModelBuild()
        }
    }


    fun setData(list: MutableList<MasterListBean.ListBean>? = null) {
        // Clears only when a different instance arrives, because clearing the same instance would
        // wipe the data being set; the old list is emptied even if a caller still holds it.
        if (this@MasterListController.list !== list) this@MasterListController.list.clear()
        if (list.isNullOrEmpty()) {
            setEmptyData(true)
            requestModelBuild()
            return
        }
        setEmptyData(false)
        // The caller's list is kept by reference, not copied, so later changes to it show up on
        // the next build.
        this@MasterListController.list = list
        requestModelBuild()
    }


    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    fun getItem(index: Int): MasterListBean.ListBean? {
        return this.list.getOrNull(index)
    }

    fun setOnItemClickListener(block: ((uid: String, position: Int) -> Unit)? = null) {
        this@MasterListController.block = block
    }

    fun setOnItemClickListeners(blocks: ((uid: String) -> Unit)? = null) {
        this@MasterListController.blocks = blocks
    }

    fun setOnFreeZhuliClickListener(block: ((item: MasterListBean.ListBean) -> Unit)? = null) {
        this@MasterListController.onFreeZhuliClick = block
    }

    fun setOnZhuliNumberClickListener(block: ((item: MasterListBean.ListBean) -> Unit)? = null) {
        this@MasterListController.onZhuliNumberClick = block
    }

    fun setOnVoiceIntroClickListener(block: ((item: MasterListBean.ListBean) -> Unit)? = null) {
        this@MasterListController.onVoiceIntroClick = block
    }
}
