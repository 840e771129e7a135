/*
 * Backs a pull-out header whose content area slides into view as the user drags, then fills one of
 * several content sections from a ProductInfoBean. createLoadingView inflates the header, bindView
 * finds the scroll container and its visible part, and restListSize sizes both to the list height
 * once the next layout pass finishes. onPull moves the container with the drag distance,
 * onArrivedListHeight scrolls the visible part to the container's top, and onReset clears both.
 * listHeight, containerHeight and the arrivedListHeight flag are shared across these calls.
 * bindView must run before the layout listener fires or onArrivedListHeight is called, because
 * both read canSeeLL with !!.
 */
package com.lorraro.providence.util.pullextend

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.ProductInfoBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class ExtendListHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ExtendLayout(
    context, attrs
) {
    /**
     * Looked up in bindView and also handed to the inherited childScrollView, so onPull's
     * translations and onArrivedListHeight's scrollBy act on the same view.
     */
    private var mNestedScrollView: ConstraintLayout? = null
    /**
     * Screen Y of the scroll container, cached on the first onArrivedListHeight call; 0 means it
     * has not been measured yet.
     */
    private var nestedScrollViewTop = 0
    private var canSeeLL: ConstraintLayout? = null
    /**
     * Full height the header opens to, in pixels; restListSize overwrites the screen-height value
     * that init() puts here first.
     */
    var listHeight = 0f
    /**
     * Height of the first pull stage in pixels, 60dp converted to px; onPull keeps the container
     * fully shifted up until the pull passes this distance.
     */
    var containerHeight = Global.dip2px(60f)
    /**
     * Set by onArrivedListHeight and cleared by onReset; while true, onPull skips its first-stage
     * translation.
     */
    var arrivedListHeight = false

    private fun init() {
        listHeight = resources.displayMetrics.heightPixels.toFloat()
    }

    /**
     * Heights are written from a one-shot global layout listener rather than directly, so they
     * apply after the view has been laid out, and the listener removes itself after one run.
     */
    override fun restListSize(h: Int) {
        super.restListSize(h)
        init()
        listHeight = h.toFloat()
        viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    run {
                        // The header and canSeeLL both get listHeight, so the visible part fills
                        // the whole opened header.
                        val layoutParams = getLayoutParams()
                        layoutParams.height = listHeight.toInt()
                        setLayoutParams(layoutParams)
                        val childLayoutParams =
                            canSeeLL!!.layoutParams
                        childLayoutParams.height = listHeight.toInt()
                        canSeeLL?.layoutParams = childLayoutParams
                    }
                    // Without this removal the listener would reset both heights on every later
                    // layout pass.
                    viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                }
            })
    }

    /**
     * Sections start hidden here; setInfo makes the one matching its dpid visible.
     */
    override fun bindView(container: View) {
        mNestedScrollView = findViewById(R.id.mNestedScrollView)
        childScrollView = mNestedScrollView
        // canSeeLL is the visible part inside the scroll container. restListSize() gives it the
        // list height, and onArrivedListHeight() scrolls the container to its top.
        canSeeLL = findViewById(R.id.canSeeLL)
        findViewById<ConstraintLayout>(R.id.ll_hlqg).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.ll_sycf).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.ll_hhhp).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.ll_ysyw).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.ll_lnxp).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.ll_xlzx).visibility = View.GONE
    }

    /**
     * Reports containerHeight as the first-stage size, truncated to whole pixels.
     */
    override fun getContentSize(): Int {
        return containerHeight.toInt()
    }

    /**
     * Reports listHeight as the fully opened size, truncated to whole pixels.
     */
    override fun getListSize(): Int {
        return listHeight.toInt()
    }

    override fun createLoadingView(context: Context, attrs: AttributeSet?): View {
        // Inflated with a null parent, so no layout params from a parent are applied at inflation
        // time.
        val rootView = LayoutInflater.from(context).inflate(R.layout.extend_header, null)
        return rootView
    }

    /**
     * offset may be negative, so only its absolute value is used; the first stage eases the
     * container down, the second follows a pull past listHeight at half speed.
     */
    override fun onPull(offset: Int) {
        if (!arrivedListHeight) {
            val progress = Math.abs(offset) / containerHeight
            val absOffset = Math.abs(offset) - containerHeight.toInt()
            // Up to containerHeight of pull the container stays shifted up by the full
            // containerHeight.
            if (progress <= 1) {
                childScrollView.translationY = -containerHeight
            } else {
                // Fraction of the remaining span, capped at 1. For example, with containerHeight
                // 180 and listHeight 1800, a pull of 990 gives 810/1620 = 0.5 and translationY
                // -90, reaching 0 at a pull of 1800.
                val fixProcess = Math.min(1f, absOffset / (listHeight - containerHeight))
                childScrollView.translationY = -(1 - fixProcess) * containerHeight
            }
        }
        // Checked even after arrivedListHeight is set and overrides the first-stage value. A pull
        // of 2000 with listHeight 1800 gives translationY -100, half the overshoot.
        if (Math.abs(offset) >= listHeight) {
            val absOffset = Math.abs(offset) - listHeight
            childScrollView.translationY = -(absOffset / 2)
        }
    }

    override fun onRefreshing() {}
    /**
     * Returns the container to its resting position and lets the first pull stage run again on the
     * next pull.
     */
    override fun onReset() {
        childScrollView.translationY = 0f
        arrivedListHeight = false
        if (stateLayout != null) {
            stateLayout!!.onStateChange(IExtendLayout.State.RESET)
        }
    }

    //设置内容
    fun setInfo(dpid: String, bean: ProductInfoBean) {
        // dpid chooses which section gets filled and shown; a value not listed here changes
        // nothing. Each branch does the same steps with its own view ids.
        when (dpid) {
            "16" -> {
                findViewById<MyTextView>(R.id.master_content_ysyw).text = bean.Summary
                // ShowImage may be null, in which case loadNormal receives null.
                findViewById<MyImageView>(R.id.ysyw_master_img).loadNormal(bean.ShowImage?.fullImageUrl())
                findViewById<MyTextView>(R.id.ysyw_master_name).text = bean.ByName
                findViewById<ConstraintLayout>(R.id.ll_ysyw).visible()
                findViewById<ConstraintLayout>(R.id.con_ysyw).singleClickListener {
                    // A click stores the current time under the UID's exposure key and -1 under
                    // its two share keys before opening the master screen. A null UID makes each
                    // key start with "null".
                    SPUtils.getInstance()
                        .put(bean.UID + "_app-exposure", System.currentTimeMillis())
                    SPUtils.getInstance().put(bean.UID + "_app-home-share-detail", -1L)
                    SPUtils.getInstance().put(bean.UID + "_app-home-share", -1L)
                    // Passes an empty string when UID is null, plus the same dpid that chose this
                    // branch.
                    startMasterActivity(context!!, bean.UID ?: "", dpid)
                }
            }
            "25" -> {
                findViewById<MyTextView>(R.id.master_content_lnxp).text = bean.Summary
                findViewById<MyImageView>(R.id.lnxp_master_img).loadNormal(bean.ShowImage?.fullImageUrl())
                findViewById<MyTextView>(R.id.lnxp_master_name).text = bean.ByName
                findViewById<ConstraintLayout>(R.id.ll_lnxp).visible()
                findViewById<ConstraintLayout>(R.id.con_lnxp).singleClickListener {
                    SPUtils.getInstance()
                        .put(bean.UID + "_app-exposure", System.currentTimeMillis())
                    SPUtils.getInstance().put(bean.UID + "_app-home-share-detail", -1L)
                    SPUtils.getInstance().put(bean.UID + "_app-home-share", -1L)
                    startMasterActivity(context!!, bean.UID ?: "", dpid)
                }
            }
            "26" -> {
                findViewById<MyTextView>(R.id.master_content_xlzx).text = bean.Summary
                findViewById<MyImageView>(R.id.xlzx_master_img).loadNormal(bean.ShowImage?.fullImageUrl())
                findViewById<MyTextView>(R.id.xlzx_master_name).text = bean.ByName
                findViewById<ConstraintLayout>(R.id.ll_xlzx).visible()
                findViewById<ConstraintLayout>(R.id.con_xlzx).singleClickListener {
                    SPUtils.getInstance()
                        .put(bean.UID + "_app-exposure", System.currentTimeMillis())
                    SPUtils.getInstance().put(bean.UID + "_app-home-share-detail", -1L)
                    SPUtils.getInstance().put(bean.UID + "_app-home-share", -1L)
                    startMasterActivity(context!!, bean.UID ?: "", dpid)
                }
            }
            "12" -> {
                findViewById<MyTextView>(R.id.master_content).text = bean.Summary
                findViewById<MyImageView>(R.id.sycf_master_img).loadNormal(bean.ShowImage?.fullImageUrl())
                findViewById<MyTextView>(R.id.sycf_master_name).text = bean.ByName
                findViewById<ConstraintLayout>(R.id.ll_sycf).visible()
                findViewById<ConstraintLayout>(R.id.con_sycf).singleClickListener {
                    SPUtils.getInstance()
                        .put(bean.UID + "_app-exposure", System.currentTimeMillis())
                    SPUtils.getInstance().put(bean.UID + "_app-home-share-detail", -1L)
                    SPUtils.getInstance().put(bean.UID + "_app-home-share", -1L)
                    startMasterActivity(context!!, bean.UID ?: "", dpid)
                }
            }
            "11" -> {
                // These two lookups tolerate a missing view through ?., but the name and section
                // lookups below do not and would throw if absent.
                findViewById<MyTextView>(R.id.master_content_hlqg)?.text = bean.Summary
                findViewById<MyImageView>(R.id.hlqg_master_img)?.loadNormal(bean.ShowImage?.fullImageUrl())
                findViewById<MyTextView>(R.id.hlqg_master_name).text = bean.ByName
                findViewById<ConstraintLayout>(R.id.ll_hlqg).visible()
                findViewById<ConstraintLayout>(R.id.con_hlqg).singleClickListener {
                    SPUtils.getInstance()
                        .put(bean.UID + "_app-exposure", System.currentTimeMillis())
                    SPUtils.getInstance().put(bean.UID + "_app-home-share-detail", -1L)
                    SPUtils.getInstance().put(bean.UID + "_app-home-share", -1L)
                    startMasterActivity(context!!, bean.UID ?: "", dpid)
                }
            }
            "13" -> {
                findViewById<MyTextView>(R.id.master_content_hhhp).text = bean.Summary
                findViewById<MyImageView>(R.id.hhhp_master_img).loadNormal(bean.ShowImage?.fullImageUrl())
                findViewById<MyTextView>(R.id.hhhp_master_name).text = bean.ByName
                findViewById<ConstraintLayout>(R.id.ll_hhhp).visible()
                findViewById<ConstraintLayout>(R.id.con_hhhp).singleClickListener {
                    SPUtils.getInstance()
                        .put(bean.UID + "_app-exposure", System.currentTimeMillis())
                    SPUtils.getInstance().put(bean.UID + "_app-home-share-detail", -1L)
                    SPUtils.getInstance().put(bean.UID + "_app-home-share", -1L)
                    startMasterActivity(context!!, bean.UID ?: "", dpid)
                }
            }
            "10" -> {
                findViewById<MyTextView>(R.id.master_content_tlzx)?.text = bean.Summary
                findViewById<MyImageView>(R.id.tlzx_master_img)?.loadNormal(bean.ShowImage?.fullImageUrl())
                findViewById<MyTextView>(R.id.tlzx_master_name).text = bean.ByName
                findViewById<ConstraintLayout>(R.id.ll_tlzx).visible()
                findViewById<ConstraintLayout>(R.id.con_tlzx).singleClickListener {
                    SPUtils.getInstance()
                        .put(bean.UID + "_app-exposure", System.currentTimeMillis())
                    SPUtils.getInstance().put(bean.UID + "_app-home-share-detail", -1L)
                    SPUtils.getInstance().put(bean.UID + "_app-home-share", -1L)
                    startMasterActivity(context!!, bean.UID ?: "", dpid)
                }
            }
            "14" -> {
                findViewById<MyTextView>(R.id.master_content_xyks).text = bean.Summary
                findViewById<MyImageView>(R.id.xyks_master_img).loadNormal(bean.ShowImage?.fullImageUrl())
                findViewById<MyTextView>(R.id.xyks_master_name).text = bean.ByName
                findViewById<ConstraintLayout>(R.id.ll_xyks).visible()
                findViewById<ConstraintLayout>(R.id.con_xyks).singleClickListener {
                    SPUtils.getInstance()
                        .put(bean.UID + "_app-exposure", System.currentTimeMillis())
                    SPUtils.getInstance().put(bean.UID + "_app-home-share-detail", -1L)
                    SPUtils.getInstance().put(bean.UID + "_app-home-share", -1L)
                    startMasterActivity(context!!, bean.UID ?: "", dpid)
                }
            }
            "1" -> {
                findViewById<MyTextView>(R.id.master_content_rsxj)?.text = bean.Summary
                findViewById<MyImageView>(R.id.rsxj_master_img)?.loadNormal(bean.ShowImage?.fullImageUrl())
                findViewById<MyTextView>(R.id.rsxj_master_name).text = bean.ByName
                findViewById<ConstraintLayout>(R.id.ll_rsxj).visible()
                findViewById<ConstraintLayout>(R.id.con_rsxj).singleClickListener {
                    SPUtils.getInstance()
                        .put(bean.UID + "_app-exposure", System.currentTimeMillis())
                    SPUtils.getInstance().put(bean.UID + "_app-home-share-detail", -1L)
                    SPUtils.getInstance().put(bean.UID + "_app-home-share", -1L)
                    startMasterActivity(context!!, bean.UID ?: "", dpid)
                }
            }
            "2" -> {
                findViewById<MyTextView>(R.id.master_content_smfx)?.text = bean.Summary
                findViewById<MyImageView>(R.id.smfx_master_img)?.loadNormal(bean.ShowImage?.fullImageUrl())
                findViewById<MyTextView>(R.id.smfx_master_name).text = bean.ByName
                findViewById<ConstraintLayout>(R.id.ll_smfx).visible()
                findViewById<ConstraintLayout>(R.id.con_smfx).singleClickListener {
                    SPUtils.getInstance()
                        .put(bean.UID + "_app-exposure", System.currentTimeMillis())
                    SPUtils.getInstance().put(bean.UID + "_app-home-share-detail", -1L)
                    SPUtils.getInstance().put(bean.UID + "_app-home-share", -1L)
                    startMasterActivity(context!!, bean.UID ?: "", dpid)
                }
            }
        }
    }

    /**
     * Setting the flag first stops onPull's first-stage easing from moving the container once the
     * full height is reached.
     */
    override fun onArrivedListHeight() {
        arrivedListHeight = true
        // Measured only once and reused, so later calls measure against the first recorded
        // container position.
        if (nestedScrollViewTop == 0) {
            val nestedScrollViewLocation = IntArray(2)
            mNestedScrollView!!.getLocationOnScreen(nestedScrollViewLocation)
            nestedScrollViewTop = nestedScrollViewLocation[1]
        }
        val canSeeLLLocation = IntArray(2)
        canSeeLL!!.getLocationOnScreen(canSeeLLLocation)
        // Vertical gap on screen between the visible part and the container's top; scrolling by
        // this amount lines canSeeLL up with the container's top edge.
        val distance = canSeeLLLocation[1] - nestedScrollViewTop
        Log.e("gdy", "当前位置：$distance")
        mNestedScrollView!!.scrollBy(0, distance)
        // Listeners on stateLayout hear arrivedListHeight only after the scroll has been applied.
        if (stateLayout != null) {
            stateLayout!!.onStateChange(IExtendLayout.State.arrivedListHeight)
        }
    }
}
