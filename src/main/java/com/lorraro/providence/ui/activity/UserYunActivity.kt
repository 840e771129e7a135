/*
 * Shows the user's daily luck screen. fetchData asks MineViewModel for the data, and initObserver
 * fills the header, the semicircle score, four aspect progress bars, two card texts and a ranked
 * list of up to five posts when that data arrives through vm.liveData. Four tiles, img1 to img4,
 * switch the detail text between aspects, each tile with its own tint and a pulse from setHx,
 * while four radio tabs swap the ranked list to the matching Forum entry through refreshMaster.
 * createTv builds each list row and reads inf, so initViews must have run before any list is
 * built.
 */
package com.lorraro.providence.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.adapter.HomeMasterListAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.epoxy.controller.TaskController
import com.lorraro.providence.ext.MAIN_TO_PAGE
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startFindMasterActivity
import com.lorraro.providence.ext.startMainMasterSayList
import com.lorraro.providence.ext.startMasterListActivity
import com.lorraro.providence.ext.startQaDetailActivity
import com.lorraro.providence.ext.startQaPublishActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.util.SemiCircleProgressBar1
import com.lorraro.providence.util.UMEngBurialPoint
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class UserYunActivity : BaseVmActivity<MineViewModel>(){
    override fun getLayoutId()= R.layout.activity_user_yun
    override fun createVm() = MineViewModel()
    /**
     * Inflater for list rows in createTv; it is lateinit, so createTv throws if it runs before
     * initViews assigns it.
     */
    lateinit var inf : LayoutInflater


    /**
     * Created on first access; in this class it is only touched in initViews, where its block is
     * set to a lambda that does nothing.
     */
    val controller: TaskController by lazy { TaskController() }


    override fun initViews() {
        inf =LayoutInflater.from(this)
        controller.block = {  }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Passes the event key click_home_user_luck to UMEngBurialPoint.track each time the screen
        // is created.
        UMEngBurialPoint.track(this,"click_home_user_luck")
    }

    override fun fetchData() {

        // Starts the daily luck request; the result comes back later through vm.liveData and is
        // handled in initObserver. The safe call skips the request when vm is null.
        vm?.userDailyLuck()
        findViewById<LinearLayout>(R.id.toHdwd).singleClickListener {
            // MAIN_TO_PAGE is a top-level value, and it is written before the navigation call, so
            // it is already "1" when startMainMasterSayList runs.
            MAIN_TO_PAGE = "1"
            startMainMasterSayList(this)
        }
        // In audit mode both the entry row and the list block are hidden, so the listener just set
        // on toHdwd cannot be reached.
        if (needAudit()){
            findViewById<LinearLayout>(R.id.toHdwd).gone()
            findViewById<ConstraintLayout>(R.id.llHdList).gone()
        }
    }

    override fun initObserver() {
        super.initObserver()
        // LiveData calls this on each emission while the activity is at least started. Only
        // emissions whose userDailyLuck is non-null change the screen, and each of them rebuilds
        // the adapter and re-registers the listeners below against that emission's data.
        vm?.liveData?.observe(this, {
            it.userDailyLuck?.let {
                it1->
                this.hideViewLoadSir()
                // The payload must carry user, score and at least two DivineCard entries. Each !!
                // throws a NullPointerException on a null value, and a missing card index throws
                // IndexOutOfBoundsException.
                findViewById<MyImageView>(R.id.headImg).loadRound(it1.user!!.PhotoURL!!.fullImageUrl())
                findViewById<MyTextView>(R.id.userName).text= it1.user!!.NickName
                findViewById<MyTextView>(R.id.tvTime).text= it1.user!!.Birthday
                // The same score value drives both the semicircle, converted to Float, and the
                // label next to it.
                findViewById<SemiCircleProgressBar1>(R.id.tvScore).setProgress(it1.score?.score!!.toFloat())
                findViewById<MyTextView>(R.id.score).text=it1.score?.score!!.toString()
                // The two-argument setProgress animates each bar to its new value. The bars
                // progress to progress3 and the labels pro_tv to pro_tv3 both follow the order
                // love, fortune, work, health.
                findViewById<ProgressBar>(R.id.progress).setProgress( it1.score!!.love,true)
                findViewById<ProgressBar>(R.id.progress1).setProgress(it1.score!!.fortune,true)
                findViewById<ProgressBar>(R.id.progress2).setProgress(it1.score!!.work,true)
                findViewById<ProgressBar>(R.id.progress3).setProgress(it1.score!!.health,true)

                findViewById<MyTextView>(R.id.pro_tv).text= it1.score!!.love.toString()
                findViewById<MyTextView>(R.id.pro_tv1).text= it1.score!!.fortune.toString()
                // Card 0 fills tv1 and c; card 1 fills tv2 here and num further down.
                findViewById<MyTextView>(R.id.tv1).text= it1.DivineCard!![0]!!.Title
                findViewById<MyTextView>(R.id.c).text= it1.DivineCard!![0]!!.subtitle
                findViewById<MyTextView>(R.id.tv2).text= it1.DivineCard!![1]!!.Title
                findViewById<MyTextView>(R.id.pro_tv2).text=it1.score!!.work.toString()
                findViewById<MyTextView>(R.id.pro_tv3).text=it1.score!!.health.toString()
                // Starts on the work text, the same text a tap on img1 sets.
                findViewById<MyTextView>(R.id.quintuple).text=it1.quintuple?.work
                // radio1 is checked before the group listener below is attached, so that listener
                // does not fire for it; refreshMaster is therefore called directly with Forum[0]
                // to fill the first tab's list.
                findViewById<RadioButton>(R.id.radio1).isChecked=true
                refreshMaster(it1.Forum!![0]!!.list)



                findViewById<MyTextView>(R.id.num).text= it1.DivineCard!![1]!!.subtitle

                // A new adapter is built on every emission. It is filled with three entries whose
                // only field set is PhotoURL, each pointing to a fixed image address.
                var adapter= HomeMasterListAdapter(this)
                findViewById<RecyclerView>(R.id.recy).adapter=adapter
                val list= mutableListOf<MainBean.MasterBean>()
                list.add(MainBean.MasterBean().apply {
                    PhotoURL ="http://img.cdn.example/Static/images/wap7/master1.jpg"
                })
                list.add(MainBean.MasterBean().apply {
                    PhotoURL ="http://img.cdn.example/Static/images/wap7/master2.jpg"
                })
                list.add(MainBean.MasterBean().apply {
                    PhotoURL ="http://img.cdn.example/Static/images/wap7/master3.jpg"
                })
                adapter.setData(list)
                // In audit mode both llZx and llHdwd call startMasterListActivity; otherwise llZx
                // calls startFindMasterActivity and llHdwd calls startQaPublishActivity.
                findViewById<ConstraintLayout>(R.id.llZx).singleClickListener {
                    if (needAudit())startMasterListActivity(this)
                    else startFindMasterActivity(this)
                }
                findViewById<ConstraintLayout>(R.id.llHdwd).singleClickListener {
                    if (needAudit())startMasterListActivity(this)
                    else startQaPublishActivity(this)
                }


                // All four tiles follow one pattern: pulse the tapped tile with setHx, show only
                // its own point marker, and switch quintuple to one aspect with its own tint. The
                // mapping is img1 to work, img2 to love, img3 to fortune and img4 to health.
                findViewById<ConstraintLayout>(R.id.img1).singleClickListener {
                 setHx(findViewById<ConstraintLayout>(R.id.img1))
                    findViewById<MyImageView>(R.id.point1).visible()
                    findViewById<MyImageView>(R.id.point2).inVisible()
                    findViewById<MyImageView>(R.id.point3).inVisible()
                    findViewById<MyImageView>(R.id.point4).inVisible()
                    findViewById<MyTextView>(R.id.quintuple).text=it1.quintuple?.work
                    // Each tap sets a new background tint through supportBackgroundTintList, which
                    // replaces the previous tile's colour.
                    findViewById<MyTextView>(R.id.quintuple).supportBackgroundTintList=ColorStateList.valueOf(Color.parseColor("#EEF2FF"))
                }
                findViewById<ConstraintLayout>(R.id.img2).singleClickListener {
                    setHx(findViewById<ConstraintLayout>(R.id.img2))
                    findViewById<MyImageView>(R.id.point2).visible()
                    findViewById<MyImageView>(R.id.point1).inVisible()
                    findViewById<MyImageView>(R.id.point3).inVisible()
                    findViewById<MyImageView>(R.id.point4).inVisible()
                    findViewById<MyTextView>(R.id.quintuple).text=it1.quintuple?.love
                    findViewById<MyTextView>(R.id.quintuple).supportBackgroundTintList=ColorStateList.valueOf(Color.parseColor("#ffeef9"))
                }
                findViewById<ConstraintLayout>(R.id.img3).singleClickListener {
                    setHx(findViewById<ConstraintLayout>(R.id.img3))
                    findViewById<MyImageView>(R.id.point3).visible()
                    findViewById<MyImageView>(R.id.point2).inVisible()
                    findViewById<MyImageView>(R.id.point1).inVisible()
                    findViewById<MyImageView>(R.id.point4).inVisible()
                    findViewById<MyTextView>(R.id.quintuple).text=it1.quintuple?.fortune
                    findViewById<MyTextView>(R.id.quintuple).supportBackgroundTintList=ColorStateList.valueOf(Color.parseColor("#fefbe1"))
                }
                findViewById<ConstraintLayout>(R.id.img4).singleClickListener {
                    setHx(findViewById<ConstraintLayout>(R.id.img4))
                    findViewById<MyImageView>(R.id.point4).visible()
                    findViewById<MyImageView>(R.id.point2).inVisible()
                    findViewById<MyImageView>(R.id.point3).inVisible()
                    findViewById<MyImageView>(R.id.point1).inVisible()
                    findViewById<MyTextView>(R.id.quintuple).text=it1.quintuple?.health
                    findViewById<MyTextView>(R.id.quintuple).supportBackgroundTintList=ColorStateList.valueOf(Color.parseColor("#dffff6"))
                }

            // setOnCheckedChangeListener replaces any listener set by an earlier emission, so the
            // tabs read the latest it1. Tab n maps to Forum[n-1], so Forum needs four entries
            // before the fourth tab is tapped.
            findViewById<RadioGroup>(R.id.group).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio1 -> {
                    refreshMaster(it1.Forum!![0]!!.list)
                    // The selected tab gets the mry_ysgc_xm image as its bottom compound drawable
                    // and the other three have theirs cleared, so one tab is marked at a time.
                    val drawable = resources.getDrawable(R.mipmap.mry_ysgc_xm)
                    findViewById<RadioButton>(R.id.radio1).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
                    findViewById<RadioButton>(R.id.radio2).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    findViewById<RadioButton>(R.id.radio3).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    findViewById<RadioButton>(R.id.radio4).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            }
                R.id.radio2 -> {
                    refreshMaster(it1.Forum!![1]!!.list)
                    val drawable = resources.getDrawable(R.mipmap.mry_ysgc_xm)
                    findViewById<RadioButton>(R.id.radio2).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
                    findViewById<RadioButton>(R.id.radio1).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    findViewById<RadioButton>(R.id.radio3).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    findViewById<RadioButton>(R.id.radio4).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
                R.id.radio3 -> {
                            refreshMaster(it1.Forum!![2]!!.list)
                    val drawable = resources.getDrawable(R.mipmap.mry_ysgc_xm)
                    findViewById<RadioButton>(R.id.radio3).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
                    findViewById<RadioButton>(R.id.radio2).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    findViewById<RadioButton>(R.id.radio1).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    findViewById<RadioButton>(R.id.radio4).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            }
                R.id.radio4 -> {
                    refreshMaster(it1.Forum!![3]!!.list)
                    val drawable = resources.getDrawable(R.mipmap.mry_ysgc_xm)
                    findViewById<RadioButton>(R.id.radio4).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
                    findViewById<RadioButton>(R.id.radio2).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    findViewById<RadioButton>(R.id.radio3).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    findViewById<RadioButton>(R.id.radio1).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            }
            }
        }


            }
        })
    }


    /**
     * Pulses the given view. Scale on both axes and alpha each go from 1 to 0.9 and back to 1 over
     * 2000 ms, then play that path once more in reverse, so one pulse takes 4000 ms in total. The
     * three animators run together in one AnimatorSet that is built and started anew on each call.
     */
    fun setHx(radio1: ConstraintLayout) {

        val scaleX = ObjectAnimator.ofFloat(radio1, "scaleX", 1f, 0.9f, 1f)
        val scaleY = ObjectAnimator.ofFloat(radio1, "scaleY", 1f, 0.9f, 1f)
        val alpha = ObjectAnimator.ofFloat(radio1, "alpha", 1f, 0.9f, 1f)

        // All three animators get the same duration and repeat settings, which keeps them in step
        // inside the set.
        scaleX.duration = 2000
        scaleY.duration = 2000
        alpha.duration = 2000

        scaleX.repeatMode = ValueAnimator.REVERSE // 设置动画重复模式为反转，即来回执行
        scaleX.repeatCount = 1 // 设置动画重复次数为1，即执行一次循环（开始->结束->开始）
        scaleY.repeatMode = ValueAnimator.REVERSE
        scaleY.repeatCount = 1
        alpha.repeatMode = ValueAnimator.REVERSE
        alpha.repeatCount = 1

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY, alpha)
        animatorSet.start()
    }

    /**
     * Rebuilds the rows in search_master from the given posts. It clears the old rows, then, among
     * the first five positions, adds a row for each non-null post with non-empty Content, labelled
     * with its position plus one. Skipped positions are not renumbered: for posts [A, null, C] the
     * rows read 1 A and 3 C. A null or empty list leaves the layout empty.
     */
    private fun refreshMaster(list: List<QaDetailBean.TieListBean?>?=null) {
        if (findViewById<FlexboxLayout>(R.id.search_master).childCount > 0) {
            findViewById<FlexboxLayout>(R.id.search_master).removeAllViews()

        }
        if (list != null) {
            if (list.size > 0){
                list.forEachIndexed { index, guidedSearchHotDto ->
                    if (index < 5 && guidedSearchHotDto != null) {
                        // index is always below list.size here, so index % list.size equals index.
                        if (!TextUtils.isEmpty(list[index % list.size]!!.Content)) {
                            // The rank is packed into the text as "n,Content" and createTv splits
                            // it back out. index + 1 is at most 5, so the prefix is always one
                            // digit followed by a comma.
                            createTv(findViewById(R.id.search_master), "${index+1},${list[index % list.size]!!.Content}") {
                                //要点击后会跳转到对应的详情
                                startQaDetailActivity(ActivityUtils.getTopActivity(),list[index % list.size]!!.BID.toString(),index,list.toTypedArray())

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Inflates one row without attaching it, fills it, then adds it at the end of layout. The part
     * of text before the first comma picks the rank marker: 1 to 3 show the ss_no1 to ss_no3
     * images, and any other value appears as plain text in tvNum. text must be non-null, and block
     * runs when the content text is tapped.
     */
    private fun createTv(layout: FlexboxLayout, text: String? = null, block: (() -> Unit)? = null) {
        val view = inf.inflate(R.layout.item_tv_search_m, layout, false)
        val tv = view.findViewById<MyTextView>(R.id.tvContent)
        val iv = view.findViewById<MyImageView>(R.id.ivNum)
        val tvNum = view.findViewById<MyTextView>(R.id.tvNum)
        // Only strings[0] is read, so commas inside the content do not change the rank.
        val strings = text!!.split(",")
        when (strings[0]) {
            "1" -> {
                iv.visible()
                tvNum.gone()
                iv.setImageResource(R.mipmap.ss_no1)
            }

            "2" -> {
                iv.visible()
                tvNum.gone()
                iv.setImageResource(R.mipmap.ss_no2)

            }

            "3" -> {
                iv.visible()
                tvNum.gone()
                iv.setImageResource(R.mipmap.ss_no3)
            }

            else -> {
                iv.gone()
                tvNum.visible()
                tvNum.text = strings[0]
            }
        }

        // Colour and a 12 sp size are set in code on every row, overriding what the item layout
        // gives tvContent.
        tv.setTextColor(resources.getColor(R.color.gray_normal))
        tv.setTextSize(12.0f)
        // Line breaks are removed, then substring(2) drops the one-digit rank and its comma:
        // "3,Hello" becomes "Hello".
        tv?.text = text.replace("\n", "").replace("\r", "").substring(2)
        layout.addView(view)

        // Only the content text carries the tap handler; the rank image and rank number do not.
        tv?.setOnClickListener {
            block?.invoke()
        }

    }
}
