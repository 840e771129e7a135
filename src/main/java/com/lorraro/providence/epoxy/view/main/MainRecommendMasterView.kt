/*
 * Builds one Epoxy row of five recommended masters: two big tiles on top and three small tiles
 * below, sized from the screen width once at construction. setMaster fills each tile by list
 * position with name, title and cover image, and stores the master's UID in the tile's tag.
 * onClickListener reads that tag back when a tile is tapped, so a tile only responds after
 * setMaster has given it a non-null UID. When NEED_AUDIT is set, the titles are hidden and taps
 * open the confirm-order page with auditDpid instead of calling the callback.
 */
package com.lorraro.providence.epoxy.view.main

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.requestWidth
import com.lorraro.providence.ext.setDifText
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startConfirmOrderActivity
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

/**
 * Epoxy generates a model for this view and gives it match-parent width and wrap-content height,
 * so the widths computed below fill the row.
 */
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class MainRecommendMasterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MyLinearLayout(context, attrs, defStyleAttr) {

    /**
     * These lookups are lazy, so they resolve on first use, which happens in resetMasterLayoutSize
     * after the layout has been inflated into this view.
     */
    private val recommendMasterLayout0 by lazy { findViewById<MyFrameLayout>(R.id.recommendMasterLayout0) }
    private val recommendMasterLayout1 by lazy { findViewById<MyFrameLayout>(R.id.recommendMasterLayout1) }
    private val recommendMasterLayout2 by lazy { findViewById<MyFrameLayout>(R.id.recommendMasterLayout2) }
    private val recommendMasterLayout3 by lazy { findViewById<MyFrameLayout>(R.id.recommendMasterLayout3) }
    private val recommendMasterLayout4 by lazy { findViewById<MyFrameLayout>(R.id.recommendMasterLayout4) }

    init {
        orientation = VERTICAL
        // The layout is inflated with this view as its root, so its children become direct
        // descendants and the findViewById calls below can find them; this must come before
        // resetMasterLayoutSize.
        inflate(context, R.layout.item_main_adapter3_epoxy, this)
        resetMasterLayoutSize()
    }

    private
    /**
     * Each tile is positioned by its leftMargin, and the cast assumes its parent is a FrameLayout.
     * For example, on a 1080px screen where getDp(5) is 15px, each big tile is (1080-105)/2 =
     * 487px wide and the second starts at 502px. Each small tile is (1080-120)/3 = 320px wide,
     * starting at 0, 335 and 670px.
     */
    fun resetMasterLayoutSize() {
        /** 按屏幕宽度重新设置两个大布局和三个小布局的尺寸 */
        val layoutSizeBig = (getScreenWidth() - getDp(35)) / 2
        recommendMasterLayout0.requestWidth(layoutSizeBig)
        (recommendMasterLayout1.layoutParams as FrameLayout.LayoutParams).apply {
            width = layoutSizeBig
            leftMargin = layoutSizeBig + getDp(5)
            // Assigning layoutParams back makes the view lay itself out again; changing the fields
            // alone would not.
            recommendMasterLayout1.layoutParams = this
        }
        val layoutSizeSmall = (getScreenWidth() - getDp(40)) / 3
        (recommendMasterLayout2.layoutParams as FrameLayout.LayoutParams).apply {
            width = layoutSizeSmall
            recommendMasterLayout2.layoutParams = this
        }
        (recommendMasterLayout3.layoutParams as FrameLayout.LayoutParams).apply {
            width = layoutSizeSmall
            leftMargin = layoutSizeSmall + getDp(5)
            recommendMasterLayout3.layoutParams = this
        }
        (recommendMasterLayout4.layoutParams as FrameLayout.LayoutParams).apply {
            width = layoutSizeSmall
            // The third small tile's margin skips two tile widths and two 5dp gaps.
            leftMargin = layoutSizeSmall * 2 + getDp(10)
            recommendMasterLayout4.layoutParams = this
        }
    }

    @ModelProp
    fun setMaster(master: List<MainBean.MasterBean?>) {
        // Only indices 0 to 4 are handled, and extra entries are ignored. A shorter list leaves
        // the later tiles with whatever they showed before. A null entry passes null to every
        // field and clears the tile's tag, so taps on that tile are ignored.
        for (i in master.indices) {
            val m = master[i]
            when (i) {
                0 -> {
                    /** 大 */
                    findViewById<MyTextView>(R.id.master0Name).setDifText(m?.ByName)
                    // Under NEED_AUDIT the title is set but then hidden; the small tiles have no
                    // title.
                    findViewById<MyTextView>(R.id.master0Resume).setDifText(m?.Title).apply {
                        if (MyConstants.NEED_AUDIT) this.gone()
                    }
                    findViewById<ImageView>(R.id.master0Image).loadNormal(m?.CoverUrl?.fullImageUrl())
                    // The UID in the tag is the only link between this tile and the click handler.
                    recommendMasterLayout0.tag = m?.UID
                }
                1 -> {
                    /** 大 */
                    findViewById<MyTextView>(R.id.master1Name).setDifText(m?.ByName)
                    findViewById<MyTextView>(R.id.master1Resume).setDifText(m?.Title).apply {
                        if (MyConstants.NEED_AUDIT) this.gone()
                    }
                    findViewById<ImageView>(R.id.master1Image).loadNormal(m?.CoverUrl?.fullImageUrl())
                    recommendMasterLayout1.tag = m?.UID
                }
                2 -> {
                    /** 小 */
                    findViewById<MyTextView>(R.id.master2Name).setDifText(m?.ByName)
                    findViewById<ImageView>(R.id.master2Image).loadNormal(m?.CoverUrl?.fullImageUrl())
                    recommendMasterLayout2.tag = m?.UID
                }
                3 -> {
                    /** 小 */
                    findViewById<MyTextView>(R.id.master3Name).setDifText(m?.ByName)
                    findViewById<ImageView>(R.id.master3Image).loadNormal(m?.CoverUrl?.fullImageUrl())
                    recommendMasterLayout3.tag = m?.UID
                }
                4 -> {
                    /** 小 */
                    findViewById<MyTextView>(R.id.master4Name).setDifText(m?.ByName)
                    findViewById<ImageView>(R.id.master4Image).loadNormal(m?.CoverUrl?.fullImageUrl())
                    recommendMasterLayout4.tag = m?.UID
                }
            }
        }
    }

    /**
     * 需要审核时点击进入确认订单页面，否则把大师的UID回调给click
     */
    @CallbackProp
    @JvmOverloads
    fun onClickListener(click: ((String) -> Unit)? = null) {
        // All five tiles share the same handler. If the tag is null, the tap does nothing.
        // NEED_AUDIT takes precedence over the callback, and a null click makes the tap a no-op.
        recommendMasterLayout0.singleClickListener { view ->
            view.tag?.toString()?.let {
                if (MyConstants.NEED_AUDIT) {
                    // Every tile passes the same auditDpid, and only the UID tells the tiles
                    // apart.
                    startConfirmOrderActivity(view.context, auditDpid, it)
                } else {
                    click?.invoke(it)
                }
            }
        }
        recommendMasterLayout1.singleClickListener { view ->
            view.tag?.toString()?.let {
                if (MyConstants.NEED_AUDIT) {
                    startConfirmOrderActivity(view.context, auditDpid, it)
                } else {
                    click?.invoke(it)
                }
            }
        }
        recommendMasterLayout2.singleClickListener { view ->
            view.tag?.toString()?.let {
                if (MyConstants.NEED_AUDIT) {
                    startConfirmOrderActivity(view.context, auditDpid, it)
                } else {
                    click?.invoke(it)
                }
            }
        }
        recommendMasterLayout3.singleClickListener { view ->
            view.tag?.toString()?.let {
                if (MyConstants.NEED_AUDIT) {
                    startConfirmOrderActivity(view.context, auditDpid, it)
                } else {
                    click?.invoke(it)
                }
            }
        }
        recommendMasterLayout4.singleClickListener { view ->
            view.tag?.toString()?.let {
                if (MyConstants.NEED_AUDIT) {
                    startConfirmOrderActivity(view.context, auditDpid, it)
                } else {
                    click?.invoke(it)
                }
            }
        }
    }

    /**
     * This property is initialized after the init block runs, but the click handlers only read it
     * when a tap happens, which is after construction has finished.
     */
    val auditDpid = "11" //推荐大师的审核dpid
}
