/*
 * Shows ranking categories as a row of tappable icon-and-name tiles above a list of masters drawn
 * by an Epoxy controller. onCreateV calls getData, which attaches the controller to the recycler
 * view and asks the view model for rank data. The live-data observer then rebuilds the tile row
 * from the result and hands the master list to the controller. Tapping a tile opens that
 * category's rank screen, and the controller's block opens a master's screen.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.epoxy.controller.RankMasterNewController
import com.lorraro.providence.ext.barHeight
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startRankActivity
import com.lorraro.providence.mvvm.vm.OpenLuckViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_find_master_rank.*

//找大师的榜单数据
class FindMasterRankActivity : BaseVmActivity<OpenLuckViewModel>() {

    val controller by lazy {
        RankMasterNewController()
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            // A null rankBean skips everything, so the loading view stays up.
            it.rankBean?.run {
                hideViewLoadSir()
                //顶部布局添加
                val itemList = type ?: arrayListOf()
                // Each tile gets a fifth of the screen width less 10 dp, so five fit per row; with
                // a 1080 px screen and getDp(10) giving 30, each tile is (1080 - 30) / 5 = 210 px.
                val width = (getScreenWidth() - getDp(10)) / 5
                val layoutInflater = LayoutInflater.from(rank_layout.context)
                // Clearing first stops a second emission from adding a duplicate set of tiles.
                if (rank_layout.childCount > 0) {
                    rank_layout.removeAllViews()
                }
                for (item in itemList) {
                    // 加载fragment_main_menu_item2布局，作为rank_layout的子项
                    val find =
                        layoutInflater.inflate(R.layout.fragment_main_menu_item2, null)
                    val src = find.findViewById<MyImageView>(R.id.src)
                    val text = find.findViewById<MyTextView>(R.id.text)
                    // 找到src、text的view，展示榜单分类的图标和名称
                    src.loadNormal(item.icon?.fullImageUrl())
                    text.text = item.name
                    rank_layout.addView(find)
                    // The view was inflated with a null root, so addView gives it default params
                    // from rank_layout; the cast only holds while rank_layout is a LinearLayout.
                    val ll = find.layoutParams as LinearLayout.LayoutParams
                    ll.width = width
                    find.layoutParams = ll
                    find.singleClickListener {
                        // A category with no ID opens the rank screen with an empty string.
                        this@FindMasterRankActivity.startRankActivity(this@FindMasterRankActivity, item.ID ?: "", 0, false)
                    }
                }
                // A null list becomes an empty one, so the controller is cleared rather than left
                // with old rows.
                controller.setData(it.rankBean?.list?: arrayListOf())
            }
        }

    }

    override fun createVm(): OpenLuckViewModel = OpenLuckViewModel()

    override fun initViews() {
        sTitle("找大师")
        showViewLoadSir(smartRefreshLayout)
        // Top padding equal to barHeight keeps the content below the bar.
        rootView.setPadding(
            0,
            barHeight, 0, 0
        )
        controller.block = {
            startMasterActivity(this, it)
        }
    }

    // Left empty because the request is made from onCreateV through getData.
    override fun fetchData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_find_master_rank

    override fun onCreateV(savedInstanceState: Bundle?) {
        getData()
    }

    private fun getData() {
        recycler_view.setControllerAndBuildModels(controller)
        // 请求ViewModel当中的榜单数据
        vm?.getRankMaster()
    }
}
