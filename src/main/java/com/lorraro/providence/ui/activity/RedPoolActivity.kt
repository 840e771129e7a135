/*
 * Shows a paged list of pool entries filtered by a type tab, a pool-detail header with a
 * withdrawal action, and three GIF animations. Every server result comes back through the single
 * observer on vm.liveData. load() requests a list page using the current type and page number p,
 * and each list result advances p. A refresh resets p to 1 and replaces the adapter's data, while
 * later pages are appended. An empty later page reveals the winners section and requests pool
 * info, whose result fills the header through the same observer.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorraro.providence.R
import com.lorraro.providence.adapter.SpringRedListAdapter
import com.lorraro.providence.adapter.WinningUserListAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.GetMoneyDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.loadSpring
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.WelfareBagModel
import kotlinx.android.synthetic.main.activity_red_pool.*

class RedPoolActivity : BaseVmActivity<WelfareBagModel>() {

    var money: String = "0"
    private val payDialog: PayDialog by lazy {
        PayDialog.getInstance(this)
    }
    // Tab filter sent as "type" in list requests; llTeacher sets 1 and llOfficial sets 2.
    var type: Int = 1
    // Page number for the next list request; after a refresh sends p=1 and its result arrives, p
    // becomes 2, so the next load-more asks for page 2.
    var p: Int = 1
    override fun createVm() = WelfareBagModel()

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        sTitle("红包池")
        toolbar.setBackgroundColor(Color.parseColor("#E83E2D"))
        commonTitle.setTextColor(Color.WHITE)
        commonImgBack.loadNormal(R.mipmap.white_fh)
        vLineBar.gone()

        // The observer below captures this same instance, so list results update the adapter bound
        // here.
        var springRedListAdapter = SpringRedListAdapter()
        redRecy.adapter = springRedListAdapter
        // Opens WelfareBagActivity with the clicked item's ID as "ids" and an empty "oldids".
        springRedListAdapter.onClick {
            startActivity(
                Intent(
                    this,
                    WelfareBagActivity::class.java
                ).putExtra("ids", it.ID).putExtra("oldids", "")
            )
        }

        //上半部分红包雨
        Glide.with(this)
            .asGif()
            .load("https://files.example/svg/yanhua1.gif")
            .into(object : SimpleTarget<GifDrawable>() {
                override fun onResourceReady(
                    resource: GifDrawable,
                    transition: Transition<in GifDrawable>?
                ) {
                    // The drawable is shown and then started here, with no loop count set, unlike
                    // the box animation below.
                    yanhua.setImageDrawable(resource)
                    resource.start()
                }
            })
        //上半部分红包雨
        Glide.with(this)
            .asGif()
            .load("https://files.example/svg/yanhua2.gif")
            .into(object : SimpleTarget<GifDrawable>() {
                override fun onResourceReady(
                    resource: GifDrawable,
                    transition: Transition<in GifDrawable>?
                ) {
                    yanhua2.setImageDrawable(resource)
                    resource.start()
                }
            })
        //红包动画
        Glide.with(this)
            .asGif()
            .load("https://files.example/svg/hezi.gif")
            .into(object : SimpleTarget<GifDrawable>() {
                override fun onResourceReady(
                    resource: GifDrawable,
                    transition: Transition<in GifDrawable>?
                ) {
                    // Plays once, so onAnimationEnd fires after a single pass and hides donghua.
                    resource.setLoopCount(1)
                    donghua.setImageDrawable(resource)
                    resource.start()
                    resource.registerAnimationCallback(object :
                        Animatable2Compat.AnimationCallback() {
                        override fun onAnimationStart(drawable: Drawable?) {
                            super.onAnimationStart(drawable)
                            donghua.visible()
                        }

                        override fun onAnimationEnd(drawable: Drawable?) {
                            super.onAnimationEnd(drawable)
                            donghua.gone()
                        }
                    })
                }
            })
        // One emission may carry a withdrawal flag, a detail bean and a list bean at once; each is
        // checked on its own.
        vm?.liveData?.observe(this) {
            if (it.isTi == true) {
                ToastUtils.showShort("提现成功")
            }
            val poolDetailBean = it.poolDetailBean
            if (poolDetailBean != null) {
                tvTime.text = poolDetailBean.withdrawalNotice
                tvPrice.text = "可提现金额${poolDetailBean.money}元"
                Money.text = poolDetailBean.money
                main_back.loadSpring(poolDetailBean.carouselImg?.fullImageUrl(), R.mipmap.hbc_head)
                // A new adapter is created for each detail result, so the winners list is replaced
                // instead of accumulating across emissions.
                val winningUserListAdapter = WinningUserListAdapter()
                winningRecy.adapter = winningUserListAdapter
                // Throws if winningUser is null.
                winningUserListAdapter.addData(poolDetailBean.winningUser!!)
                // The withdrawal area is visible only while withdrawalStatus is true.
                llTx.visibility = if (!poolDetailBean.withdrawalStatus) View.GONE else View.VISIBLE

                // These listeners are set again on each detail emission, so they always use the
                // latest bean.
                tvUserSure.singleClickListener {
                    startActivity(
                        Intent(
                            this,
                            RuleActivity::class.java
                        ).putExtra("Content", poolDetailBean?.content)
                    )
                }
                toTiXian.singleClickListener {

                    // When withdrawal is allowed, the dialog's block sends the entered account as
                    // "alipayAccount" to pondWithdrawal. Otherwise a non-cancelable dialog shows
                    // noWithdrawalReason, or an empty title when it is null.
                    if (poolDetailBean.isWithdrawal) {
                        var getMoneyDialog = GetMoneyDialog()
                        getMoneyDialog.showInActivity(this)
                        getMoneyDialog.setBlock {
                            vm?.pondWithdrawal(HashMap<String, String>().apply {
                                // Throws if the dialog passes a null account.
                                put("alipayAccount", it!!)
                            })

                        }
                    } else {
                        CommonDialog.instance.apply {
                            showInActivity(this@RedPoolActivity)
                            title(poolDetailBean.noWithdrawalReason ?: "")
                            cancelable(false)
                            enterText("确定")
                            cancelText("取消")
                            setOnClick { }
                        }
                    }

                }
            }
            val poolListBean = it.poolListBean
            if (poolListBean != null) {
                // p==1 means this result answers a refresh, so the list is replaced and the
                // winners section is hidden.
                if (p == 1) {
                    springRedListAdapter.setList(poolListBean.list)
                    winningRecy.gone()
                    llImg.gone()
                } else {
                    // A null page adds nothing to the list.
                    poolListBean.list?.let { springRedListAdapter.addData(it) }
                    // An empty page means the list is exhausted: show the winners section
                    if (poolListBean.list == null || poolListBean.list!!.size == 0) {
                        winningRecy.visible()
                        llImg.visible()
                        vm?.getpondInfo()
                    }
                }
                // Both refresh and load-more are finished whichever one triggered the request.
                hideLoading2()

                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore()
                // Runs even after an empty page, so each further load-more asks for the next page
                // number.
                p++
            }
        }
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            load()
        }
        // Switching tabs restarts paging at page 1 with the new type.
        llOfficial.singleClickListener {
            type = 2
            refresh()
        }
        llTeacher.singleClickListener {
            type = 1
            refresh()
        }
        // The first load uses type 1 and page 1.
        refresh()
        myTask.singleClickListener { }
        toTop.singleClickListener {
            llScroll.fullScroll(View.FOCUS_UP)
        }
        // Runs the size animation on the withdrawal button.
        val loadAnimation = AnimationUtils.loadAnimation(this, R.anim.size)
        toTiXian.startAnimation(loadAnimation)
    }

    private fun refresh() {
        p = 1
        load()
    }

    private fun load() {
        // Both values are sent as strings; for example, type 2 on page 3 sends
        // {"type":"2","p":"3"}.
        vm?.getpondList(mapOf("type" to "$type", "p" to "$p"))

    }

    override fun fetchData() {
    }

    override fun getLayoutId() = R.layout.activity_red_pool
}
