/*
 * Builds the model list for a master's profile screen with Epoxy: a header, then, when needAudit()
 * returns false, a tab bar, product cards and several optional sections (introduction, insights,
 * reviews, shared orders), each followed by spacer rows. Setters store incoming data in private
 * fields and call requestModelBuild(), and buildModels() reads those fields to rebuild the whole
 * list. Every tap inside a row goes to the single callback registered through click(), as an
 * integer code plus a payload; the controller never acts on a tap itself. Product taps also update
 * the stored dpid and trigger a rebuild, so the selected product stays in sync with what was
 * tapped.
 */
package com.lorraro.providence.epoxy.controller

import android.graphics.Color
import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.entity.TodayStoryBean
import com.lorraro.providence.epoxy.view.SpaceViewModelBuilder
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.main.NewShareItemViewBuilder
import com.lorraro.providence.epoxy.view.main.NewShareItemView_
import com.lorraro.providence.epoxy.view.main.ShareBottomViewBuilder
import com.lorraro.providence.epoxy.view.main.ShareBottomView_
import com.lorraro.providence.epoxy.view.master.MasterEvaluateItemViewBuilder
import com.lorraro.providence.epoxy.view.master.MasterEvaluateItemView_
import com.lorraro.providence.epoxy.view.master.MasterEvaluateTitleViewBuilder
import com.lorraro.providence.epoxy.view.master.MasterEvaluateTitleView_
import com.lorraro.providence.epoxy.view.master.MasterInsightListViewBuilder
import com.lorraro.providence.epoxy.view.master.MasterInsightListView_
import com.lorraro.providence.epoxy.view.master.MasterIntroduceBottomViewBuilder
import com.lorraro.providence.epoxy.view.master.MasterIntroduceBottomView_
import com.lorraro.providence.epoxy.view.master.MasterIntroduceViewBuilder
import com.lorraro.providence.epoxy.view.master.MasterIntroduceView_
import com.lorraro.providence.epoxy.view.master.MasterProductViewModelBuilder
import com.lorraro.providence.epoxy.view.master.MasterProductViewModel_
import com.lorraro.providence.epoxy.view.master.MasterTabLayoutViewModelBuilder
import com.lorraro.providence.epoxy.view.master.MasterTabLayoutViewModel_
import com.lorraro.providence.epoxy.view.master.MasterTopViewModelBuilder
import com.lorraro.providence.epoxy.view.master.MasterTopViewModel_
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.needAudit

/**
 * As an AsyncEpoxyController, model building and diffing can run off the main thread, so
 * buildModels() should only read the fields below and never touch views directly.
 */
class MasterController : AsyncEpoxyController() {
    /**
     * Receives every row interaction as (code, payload); it stays null until click() is called, so
     * taps before that are silently dropped.
     */
    private var block: ((Int?, Any?) -> Unit)? = null
    private var masterInfo: MasterInfoBean? = null
    private var insightList: List<TodayStoryBean>? = null
    private var listOpenAll: Boolean = false
    /**
     * Public and not tied to a rebuild: whoever changes it must call requestModelBuild() for the
     * tab bar to reflect it.
     */
    var currentTag: Int = 0
    /**
     * DPID of the currently selected product, passed to every product card; starts empty, so no
     * card matches until setData() or a tap supplies one.
     */
    private var dpid: String = ""
    /**
     * Null unless both VoiceIntro and VoiceIntroDuration were non-blank in the last setData()
     * call.
     */
    private var voiceIntroDuration: String? = null
    private var voiceIntroPlaying: Boolean = false
    private val productMaxNum = 5
    /**
     * Adds models in fixed top-to-bottom order, using constant string ids for single rows so Epoxy
     * can diff them across rebuilds. needAudit() is called again for each section, so every
     * section follows its value at the moment of the build.
     */
    override fun buildModels() {
        val masterTopModel = MasterTopViewModel_()
        with(masterTopModel as MasterTopViewModelBuilder) {
            id("master_top_view")
            data(masterInfo)
            // Defaults to the string "0" when there is no data yet, so the header always gets a
            // non-null follow value.
            follow(masterInfo?.IsFans ?: "0")
            voicePlaying(voiceIntroPlaying)
            voiceDuration(voiceIntroDuration)
            // Click types 4 and 5 are translated to their own codes; any other type is forwarded
            // unchanged as the payload of code 8.
            onClickListener { clickType ->
                when (clickType) {
                    4 -> block?.invoke(10, masterInfo?.VoiceIntro ?: "")
                    5 -> block?.invoke(2, "")
                    else -> block?.invoke(8, clickType)
                }
            }
        }
        add(masterTopModel)
        if (!needAudit()) {
            val tabLayoutModel = MasterTabLayoutViewModel_()
            with(tabLayoutModel as MasterTabLayoutViewModelBuilder) {
                id("masterTabLayoutView")
                onClickListener {
                    block?.invoke(0, it)
                    // Rebuilds after forwarding the tab tap; because currentTag is only read here
                    // via resetStatus, the caller has to update currentTag first for the new tab
                    // to show.
                    requestModelBuild()
                }
                resetStatus(currentTag)
                hideClassButton(true)
                hideQualification(true)
                hideMasterButton(needAudit() || insightList.isNullOrEmpty())
            }
            add(tabLayoutModel)
            val spaceModel1 = SpaceViewModel_()
            with(spaceModel1 as SpaceViewModelBuilder) {
                id("space-view-1")
                this.viewHeight(getDp(5))
                color(Color.WHITE)
            }
            add(spaceModel1)
            // The bkBean product always takes position 0, which is why the products loop below
            // numbers its ids and positions from index + 1.
            masterInfo?.bkBean?.let { item ->
                val bkProductModel = MasterProductViewModel_()
                with(bkProductModel as MasterProductViewModelBuilder) {
                    id("masterProductViewBkBean")
                    product(item)
                    dpid(dpid)
                    // Stores the tapped product's DPID (empty when null) before rebuilding, so
                    // every card is rebuilt with the new selection.
                    onClick { _, product ->
                        dpid = product.DPID ?: ""
                        block?.invoke(1, product)
                        requestModelBuild()
                    }
                    currentItemPosition(0)
                }
                add(bkProductModel)
            }
            // Ids come from list position: a products list of three gives ids masterProductView1
            // to masterProductView3 with positions 1 to 3. Reordering the list therefore reuses
            // ids for different products.
            masterInfo?.products?.forEachIndexed { index, productBean ->
                val productModel = MasterProductViewModel_()
                with(productModel as MasterProductViewModelBuilder) {
                    id("masterProductView${index + 1}")
                    product(productBean)
                    dpid(dpid)
                    onClick { _, product ->
                        dpid = product.DPID ?: ""
                        block?.invoke(1, product)
                        requestModelBuild()
                    }
                    currentItemPosition(index + 1)
                }
                add(productModel)
            }
            val spaceModel2 = SpaceViewModel_()
            with(spaceModel2 as SpaceViewModelBuilder) {
                id("space-view-2")
                color(Color.WHITE)
                this.viewHeight(getDp(13))
            }
            add(spaceModel2)
            val introduceTitleModel = MasterEvaluateTitleView_()
            with(introduceTitleModel as MasterEvaluateTitleViewBuilder) {
                id("masterIntroduceTitleView")
                title("个人介绍")
                showMore(false)
                blockClick {
                    block?.invoke(2, "")
                }
            }
            add(introduceTitleModel)
        }
        // The introduction row is added even when needAudit() returns true; only its video URL is
        // withheld in that case, passed as null.
        val introduceModel = MasterIntroduceView_()
        with(introduceModel as MasterIntroduceViewBuilder) {
            id("masterIntroduceView")
            resume(masterInfo?.Summary)
            idImg(masterInfo?.IDphotos)
            vcrUrl(if (needAudit()) null else masterInfo?.ImageVideo)
            onPlayClick {
                block?.invoke(12, masterInfo?.ImageVideo ?: "")
            }
        }
        add(introduceModel)
        val introduceBottomModel = MasterIntroduceBottomView_()
        with(introduceBottomModel as MasterIntroduceBottomViewBuilder) {
            id("masterIntroduceBottomView")
        }
        add(introduceBottomModel)
        // Copies the field into a local, so the emptiness check and the list passed to the row
        // read the same reference even if setInsightList() runs during a background build.
        val insights = insightList
        // Adds exactly six models (two dividers, two gaps, a title and the list), which must stay
        // equal to the 6 returned by insightSectionItemCount().
        if (!needAudit() && !insights.isNullOrEmpty()) {
            val insightTopDivider = SpaceViewModel_()
            with(insightTopDivider as SpaceViewModelBuilder) {
                id("insightTopDivider")
                color(Color.parseColor("#F7F7F7"))
                this.viewHeight(getDp(7))
            }
            add(insightTopDivider)
            val insightTitleGap = SpaceViewModel_()
            with(insightTitleGap as SpaceViewModelBuilder) {
                id("insightTitleGap")
                color(Color.WHITE)
                this.viewHeight(getDp(15))
            }
            add(insightTitleGap)
            val insightTitleModel = MasterEvaluateTitleView_()
            with(insightTitleModel as MasterEvaluateTitleViewBuilder) {
                id("masterInsightTitleView")
                title("我的感悟")
                showMore(true)
                blockClick {
                    block?.invoke(13, "")
                }
            }
            add(insightTitleModel)
            val insightListModel = MasterInsightListView_()
            with(insightListModel as MasterInsightListViewBuilder) {
                id("masterInsightListView")
                list(insights)
                // Sends the tapped bean together with its index as a Pair, so the receiver of code
                // 14 has to unpack a Pair.
                onItemClick { bean, index ->
                    block?.invoke(14, Pair(bean, index))
                }
            }
            add(insightListModel)
            val insightBottomDivider = SpaceViewModel_()
            with(insightBottomDivider as SpaceViewModelBuilder) {
                id("insightBottomDivider")
                color(Color.parseColor("#F7F7F7"))
                this.viewHeight(getDp(7))
            }
            add(insightBottomDivider)
            val insightEvaluateGap = SpaceViewModel_()
            with(insightEvaluateGap as SpaceViewModelBuilder) {
                id("insightEvaluateGap")
                color(Color.WHITE)
                this.viewHeight(getDp(15))
            }
            add(insightEvaluateGap)
        }
        // The section needs at least one review; null entries inside the list are skipped below,
        // so a list of nulls still yields the title and footer with no review rows.
        if (!needAudit() && masterInfo?.reviews?.isNotEmpty() == true) {
            val evaluateTitleModel = MasterEvaluateTitleView_()
            with(evaluateTitleModel as MasterEvaluateTitleViewBuilder) {
                id("masterEvaluateTitleView")
                title("用户评价")
                blockClick {
                    block?.invoke(2, "")
                }
            }
            add(evaluateTitleModel)
            masterInfo?.reviews?.forEach {
                it?.let { review ->
                    val evaluateItemModel = MasterEvaluateItemView_()
                    with(evaluateItemModel as MasterEvaluateItemViewBuilder) {
                        id(review.DRID)
                        bean(review)
                        // This line is reached only through masterInfo?.reviews, so masterInfo was
                        // non-null when the loop began.
                        masterId(masterInfo!!.UID)
                        hindEvaluationBlock { reviewsBean ->
                            block?.invoke(7, reviewsBean)
                        }
                        replayBlock { reviewsBean ->
                            block?.invoke(9, reviewsBean)
                        }
                    }
                    add(evaluateItemModel)
                }
            }
            val evaluateBottomModel = ShareBottomView_()
            with(evaluateBottomModel as ShareBottomViewBuilder) {
                id("evaluateBottomView")
                backgroundSource(0)
                click { _ ->
                    block?.invoke(2, "")
                }
            }
            add(evaluateBottomModel)
            val evaluateSpace205 = SpaceViewModel_()
            with(evaluateSpace205 as SpaceViewModelBuilder) {
                id("evaluateSpaceView205")
                color(Color.parseColor("#F7F7F7"))
                this.viewHeight(getDp(10))
            }
            add(evaluateSpace205)
            val evaluateSpace206 = SpaceViewModel_()
            with(evaluateSpace206 as SpaceViewModelBuilder) {
                id("evaluateSpaceView206")
                color(Color.parseColor("#FFFFFF"))
                this.viewHeight(getDp(10))
            }
            add(evaluateSpace206)
        }
        // Title and footer both send code 2 with the payload "share", unlike the review section,
        // which sends an empty payload.
        if (!needAudit() && masterInfo?.shareOrder?.isNotEmpty() == true) {
            val shareOrderTitleModel = MasterEvaluateTitleView_()
            with(shareOrderTitleModel as MasterEvaluateTitleViewBuilder) {
                id("masterShareOrderTitleView")
                title("用户晒单")
                blockClick {
                    block?.invoke(2, "share")
                }
            }
            add(shareOrderTitleModel)
            masterInfo?.shareOrder?.forEachIndexed { index, shareBean ->
                val shareItemModel = NewShareItemView_()
                with(shareItemModel as NewShareItemViewBuilder) {
                    // When DOID is missing, the model id falls back to one keyed by list position.
                    shareBean.DOID?.hashCode()?.let { id(it) } ?: id("shareOrderNoDoid", index.toLong())
                    sBean(shareBean)
                    scroll(false)
                    needMasterLayout(true)
                    needImg(true)
                    setMargin(false)
                    needHideCommentView(true)
                    // Only item taps whose type is "0" are forwarded, as code 5 with the item id;
                    // all other types are ignored.
                    click { type, id, _ ->
                        if (type == "0") block?.invoke(5, id)
                    }
                }
                add(shareItemModel)
            }
            val shareBottomModel = ShareBottomView_()
            with(shareBottomModel as ShareBottomViewBuilder) {
                id("shareBottomView")
                backgroundSource(0)
                click { _ ->
                    block?.invoke(2, "share")
                }
            }
            add(shareBottomModel)
        }
        // Trailing spacer that is always added, even when needAudit() returns true and every
        // optional section is skipped.
        val spaceModel3 = SpaceViewModel_()
        with(spaceModel3 as SpaceViewModelBuilder) {
            id("space-view-3")
            color(Color.WHITE)
            this.viewHeight(getDp(10))
        }
        add(spaceModel3)
    }

    /**
     * Replaces any earlier callback; calling it with no argument clears the callback, so later
     * taps do nothing.
     */
    fun click(block: ((Int?, Any?) -> Unit)? = null) {
        this.block = block
    }

    /**
     * Replaces the master data and selected DPID together; omitting dpid resets the selection to
     * empty.
     */
    fun setData(bean: MasterInfoBean, dpid: String = "") {
        masterInfo = bean
        this.dpid = dpid
        // The voice box is only shown when both the voice intro and its duration are filled in
        voiceIntroDuration =
            bean.VoiceIntro?.trim().takeUnless { it.isNullOrEmpty() }
                ?.let { bean.VoiceIntroDuration?.trim().takeUnless { time -> time.isNullOrEmpty() } }
        requestModelBuild()
    }

    fun setInsightList(list: List<TodayStoryBean>?) {
        insightList = list
        requestModelBuild()
    }

    /**
     * Never returns null: it returns an empty list when nothing has been set.
     */
    fun getInsightList(): List<TodayStoryBean> = insightList ?: emptyList()

    /**
     * Counts the rows the insight section adds to the list; it is 0 whenever buildModels() would
     * skip that section.
     */
    fun insightSectionItemCount(): Int =
        if (needAudit() || insightList?.isNotEmpty() != true) 0 else 6

    /**
     * Rebuilds the whole list so the header picks up the new playing state through voicePlaying().
     */
    fun setVoiceIntroPlaying(playing: Boolean) {
        voiceIntroPlaying = playing
        requestModelBuild()
    }
}
