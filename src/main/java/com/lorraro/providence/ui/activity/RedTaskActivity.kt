/*
 * Shows the red-envelope task list and runs each task's action, using WelfareBagModel for data.
 * initViews styles the toolbar and plays an SVGA animation fetched from a URL. onResume calls
 * gettask, and the observer set up in onCreateV handles every reply. A reply with a task list
 * rebuilds the adapter, and a click routes by task id to a screen, a dialog or a view-model call.
 * Those calls answer through the same observer, and successes call gettask again. The taskListBean
 * field keeps the latest reply for the share dialog and startWxAdmin.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorraro.providence.R
import com.lorraro.providence.adapter.RedTaskListAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.BuyTimesDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.dialog.WXFollowDialog
import com.lorraro.providence.entity.TaskListBean
import com.lorraro.providence.entity.TeacherSayBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.startMasterListActivity
import com.lorraro.providence.ext.startOrderListActivity
import com.lorraro.providence.ext.startQaPublishActivity
import com.lorraro.providence.ext.startTopUpActivity
import com.lorraro.providence.mvvm.vm.WelfareBagModel
import kotlinx.android.synthetic.main.activity_red_task.*
import org.greenrobot.eventbus.EventBus
import java.net.URL

class RedTaskActivity : BaseVmActivity<WelfareBagModel>() {

    /**
     * Stays null until the first reply that carries a task list, so share data and startWxAdmin
     * depend on gettask having answered.
     */
    var taskListBean: TaskListBean? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_red_task
    }

    override fun initViews() {
        sTitle("红包任务")
        toolbar.setBackgroundColor(Color.parseColor("#D61033"))
        commonTitle.setTextColor(Color.WHITE)
        commonImgBack.loadNormal(R.mipmap.white_fh)
        vLineBar.gone()

        //动画
        SVGAParser(this).decodeFromURL(URL("https://fs.example/svg/money%20machine.svga"), object : SVGAParser.ParseCompletion {
            override fun onError() {

            }

            // The entity must be set on the view before startAnimation so there is something to
            // play.
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaImageView.setVideoItem(videoItem)
                svgaImageView.startAnimation()
            }
        })
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Every flag is checked on its own, so one reply can fire more than one branch.
        vm?.liveData?.observe(this, Observer{
            // A successful taskAdd reloads the list so the task's new state and counter show.
            if (it.isTaskAdd==true) {
                ToastUtils.showShort("签到成功")
                vm?.gettask()
            }

            // Any non-null isChangeNo opens the top-up screen, whatever its value.
            if (it.isChangeNo!=null) {
                startTopUpActivity(this, 1, true)
            }

            // Result of the chance() call made from the task 5 dialog.
            if (it.isChange==true){
                ToastUtils.showShort("兑换成功")
                vm?.gettask()
            }

            //任务列表
            if (it.taskListBean!=null) {
                taskListBean = it.taskListBean
                // For example, redPocketNum 3 shows as "3次".
                tvTimes.text = it.taskListBean!!.redPocketNum.toString()+"次"


                // The adapter takes a list of groups, and every task goes into a single group, so
                // five tasks become [[t1..t5]]. Here list must be non-null whenever taskListBean
                // is.
                val mutableList = mutableListOf<ArrayList<TaskListBean.TaskInfo>>()
                val rs = arrayListOf<TaskListBean.TaskInfo>()
                rs.addAll(it.taskListBean!!.list!!)
                mutableList.add(rs)

                // Each reply installs a new adapter and click handler, replacing the old ones, so
                // handlers do not pile up across reloads.
                val adapter = RedTaskListAdapter()
                taskRecy.setAdapter(adapter)
                adapter.setList(mutableList)
                adapter.onClick {taskInfo->
                    when(taskInfo.id) {
                        1->{
                            startMasterListActivity(this)
                        }
                        2->{//首次提问
                            startQaPublishActivity(this)
                        }
                        3->{//首次开聊
                            // Posts a TeacherSayBean to EventBus subscribers, then finishes every
                            // activity except MainActivity, this one included.
                            EventBus.getDefault().post(TeacherSayBean())
                            ActivityUtils.finishOtherActivities(MainActivity::class.java)
                        }
                        4->{//老师主页
                            startMasterListActivity(this)
                        }
                        5->{//兑换提问机会
                            val dialog = BuyTimesDialog()
                            dialog.showInActivity(this)
                            // The block gets the chosen count as a string, which must be non-null.
                            // It is sent as "numbers", and the result comes back as isChange or
                            // isChangeNo.
                            dialog.setBlock {
                                val hashMapOf = hashMapOf<String, String>()
                                hashMapOf["numbers"] = it!!
                                vm?.chance(hashMapOf)
                            }
                        }
                        6->{//添加客服企微
                            startWxAdmin()
                        }
                        7->{
                            // Only id 7 goes through taskAdd, so the taskId sent is always "7".
                            // Success arrives as isTaskAdd.
                            val hashMapOf = hashMapOf<String, String>()
                            hashMapOf["taskId"] = taskInfo.id.toString()
                            vm?.taskAdd(hashMapOf)
                        }
                        8->{//分享
                            showShareDialog()
                        }
                        9->{ //关注公众号
                            WXFollowDialog().showInActivity(this)
                        }
                        10->{ //开聊
                            startOrderListActivity(this, 4)
                        }
                        11->{ //提问
                            startMasterListActivity(this)
                        }
                        12->{//能量
                            startOrderListActivity(this, 4)
                        }
                    }
                }

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // fetchData does nothing, so this is also the first load. It refreshes counts after
        // returning from any screen a task opened.
        vm?.gettask()
    }

    override fun createVm(): WelfareBagModel {
        return WelfareBagModel()
    }

    override fun fetchData() {
    }

    /**
     * Created on the first share and reused afterwards, so its listener is registered only once.
     */
    lateinit var shareDialog : ShareDialog
    internal fun showShareDialog(){
        if (!this::shareDialog.isInitialized){
            shareDialog = ShareDialog.getInstance(this)
            shareDialog.shareListener {
                // The callback may arrive after the activity is gone, so it stops there;
                // runOnUiThread moves the rest onto the main thread.
                if (!ActivityUtils.isActivityAlive(this)) {
                    return@shareListener
                }
                runOnUiThread {
                    when (it) {
                        0 -> {
                        }
                    }
                }
            }
        }
        shareDialog.show()
        // Data is set after show() on every call, so each display uses the latest taskListBean, or
        // nulls if no list has loaded yet.
        shareDialog.setShareData(taskListBean?.shareTitle,taskListBean?.shareDesc,null,taskListBean?.registerShare,taskListBean?.shareIMG)
    }


    internal fun startWxAdmin() {

        // Does nothing when no list has loaded or serviceWeCom is null or empty.
        taskListBean?.apply {
            val serviceWeCom = this.serviceWeCom?:""
            if (serviceWeCom.toString().isNotEmpty()) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // Opens the parsed URI with ACTION_VIEW, so whichever app handles it takes over,
                // and this activity is finished right after.
                intent.data = Uri.parse(serviceWeCom.toString())
                ActivityUtils.startActivity(intent)
                ActivityUtils.finishActivity(this@RedTaskActivity, true)
            }
        }
    }

    var money = "0"
    private val payDialog : PayDialog by lazy { PayDialog.getInstance(this) }


}
