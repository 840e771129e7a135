/*
 * Shows the current user's own master-say posts as a paged list that refreshes on pull and loads
 * more on scroll, and lets the user swipe an item left to delete it after confirming in a dialog.
 * Page requests go out through the view model in load, and the observer in initObserver feeds each
 * list result into the controller. currentPage is the shared state: load increments it before each
 * request, refresh resets it, and the observer reads it to choose between replacing and appending.
 * A successful delete triggers a full refresh.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Canvas
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import com.airbnb.epoxy.EpoxyTouchHelper
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.epoxy.controller.MyMasterSayController
import com.lorraro.providence.epoxy.view.master.MasterSayViewModel_
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterSayDetailActivity
import com.lorraro.providence.ext.startPublishMasterSayActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_my_mastersay_list.*
import java.util.HashMap
import kotlin.math.absoluteValue

class MyMasterSayActivity : BaseVmActivity<EClassViewModel>(){
    /**
     * Number of the last requested page; it is zero only before a load, because load increments it
     * before sending.
     */
    private var currentPage = 0
    /**
     * Sent as the muid parameter of every list request.
     */
    private val  uid by lazy {this.G_UID }
    internal val controller by lazy { MyMasterSayController() }

    /**
     * Kept so onSwipeCompleted can detach and reattach the same helper.
     */
    private var builder: ItemTouchHelper?=null

    override fun createVm(): EClassViewModel = EClassViewModel()
    override fun getLayoutId(): Int=R.layout.activity_my_mastersay_list


    override fun onCreateV(savedInstanceState: Bundle?) { }

    override fun initViews() {
        sTitle("我的大师说")
        smartRefreshLayout.let {
            showViewLoadSir(it)
        }

        controller.setRefreshLayout(smartRefreshLayout)
        recycler_view.setControllerAndBuildModels(controller)
        // Opens the detail screen with the tapped item's TID, or an empty string when the bean or
        // its TID is null.
        controller.setOnItemClickListener{ masterSayBean,_ ->

            startMasterSayDetailActivity(this@MyMasterSayActivity,masterSayBean?.TID?:"")

        }

        smartRefreshLayout.setOnRefreshListener{refresh() }
        smartRefreshLayout.setOnLoadMoreListener {load()  }


        Log.e("dds","dssddsdsdsd")
        // Only left swipes on MasterSayViewModel_ items are handled, and isSwipeEnabledForModel
        // lets every such item swipe.
        builder = EpoxyTouchHelper.initSwiping(recycler_view)
            .left()
            .withTarget(MasterSayViewModel_::class.java)
            .andCallbacks(object : EpoxyTouchHelper.SwipeCallbacks<MasterSayViewModel_>(){
                override fun onSwipeCompleted(model: MasterSayViewModel_?, itemView: View?, position: Int, direction: Int) {
                    // Re-attach the helper so the swiped item can be swiped again
                    builder?.attachToRecyclerView(null)
                    builder?.attachToRecyclerView(recycler_view)

                    // Undoes the fade and shrink applied in onSwipeProgressChanged so the row
                    // shows again while the dialog is open; the row is not removed from the
                    // controller here.
                    itemView?.translationX = 0f
                    itemView?.scrollX = 0
                    itemView?.alpha = 1f
                    itemView?.scaleY = 1f
                    itemView?.scaleX = 1f

                    val instance = CommonDialog.instance
                    instance.showInActivity(this@MyMasterSayActivity)
                    instance.title("确定删除动态吗？")
                        .setOnClick {
                            // Choice 0 sends the delete request, whose result arrives as
                            // talkDeleteStatus in the observer; choice 1 asks the controller for a
                            // model rebuild after a 22 ms delay.
                            when(it){
                                0->{
                                    // Falls back to an empty id when the model or its bean is
                                    // null.
                                    val id = model?.bean()?.TID?:""
                                    val map= HashMap<String,String>()
                                    map["id"]=id.toString()
                                    vm?.talkDelete(map)
                                }
                                1->{
                                    controller.requestDelayedModelBuild(22)
                                }
                            }
                        }


                }

                // Resets the same view properties when the helper finishes with a row.
                override fun clearView(model: MasterSayViewModel_?, itemView: View?) {
                    itemView?.translationX = 0f
                    itemView?.scrollX = 0
                    itemView?.alpha = 1f
                    itemView?.scaleY = 1f
                    itemView?.scaleX = 1f
                }

                override fun onSwipeReleased(model: MasterSayViewModel_?, itemView: View?) {
                    super.onSwipeReleased(model, itemView)
                }

                override fun onSwipeStarted(model: MasterSayViewModel_?, itemView: View?, adapterPosition: Int) {
                    super.onSwipeStarted(model, itemView, adapterPosition)
                }

                override fun onSwipeProgressChanged(model: MasterSayViewModel_?, itemView: View?, swipeProgress: Float, canvas: Canvas?) {
                    // Progress can be negative depending on direction, so its absolute value is
                    // used; for example, -0.3 gives alpha and scale 0.7. Values outside 0 to 1 are
                    // skipped, leaving the last applied values.
                    val abs = swipeProgress.absoluteValue
                    if(0.0<=abs &&abs<=1.0){
                        itemView?.alpha = 1-abs
                        itemView?.scaleY = 1-abs
                        itemView?.scaleX = 1-abs
                    }
                }

                override fun isSwipeEnabledForModel(model: MasterSayViewModel_?): Boolean=true

            })

    }

    private fun refresh(){
        currentPage=0
        load()
    }
    /**
     * Initial data always starts from page 1 through refresh.
     */
    override fun fetchData() {
        refresh()

    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            it.masterSayListBean?.let { masterSayListBean ->
                hideViewLoadSir()

                controller.showNoMore(currentPage,masterSayListBean.pages)


                // After refresh, currentPage is 1, so the list is replaced; pages 2 and later are
                // appended.
                if(currentPage >1){
                    controller.addData(masterSayListBean.list)
                }else{
                    controller.setData(masterSayListBean.list)
                    // Posted so the scroll runs after the new data has been handed to the
                    // controller.
                    recycler_view?.post {
                        recycler_view?.scrollToPosition(0)//滑到顶部
                    }
                }
            }

            // Only a true status shows the toast and reloads from page 1; false or null does
            // nothing.
            it.talkDeleteStatus?.let {
                if(it==true){
                    showShortMsg("删除成功！")
                    refresh()

                }
            }
        })
    }

    override fun initToolbar() {
        super.initToolbar()
        // Each lookup uses a safe call, so a layout without commonRightTv simply skips that step.
        findViewById<MyTextView>(R.id.commonRightTv)?.visible()
        findViewById<MyTextView>(R.id.commonRightTv)?.text="去发布"
        findViewById<MyTextView>(R.id.commonRightTv)?.singleClickListener {
            startPublishMasterSayActivity(this@MyMasterSayActivity)

        }
    }

    /**
     * Increments before building the request, so refresh setting 0 leads to p=1 being sent.
     */
    private fun load(){
        currentPage ++
        val map = HashMap<String,String>()
        map["p"] = currentPage.toString()
        map["muid"] = uid
        vm?.getMasterSayListData(map)
    }





}
