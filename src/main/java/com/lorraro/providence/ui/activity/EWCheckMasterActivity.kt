/*
 * Shows a paged list of teachers for a term and lets the user pick one, then returns the choice to
 * the caller. fetchData reads a TransBean from the "data" extra, and its aValue becomes the termid
 * request parameter. refresh resets the page counter and loadList asks MasterViewModel for the
 * next page. The observer on liveData replaces the list on page 1, appends on later pages, and
 * tells the refresh layout whether more pages remain. Row taps keep a single selection in
 * masterList, and the confirm button sends the checked teacher back with result code 2002.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.EWCheckMasterListAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.TransBean
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.MasterViewModel
import java.io.Serializable
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_ew_check_master.*

/**
 * Description: 选择指定老师页面
 */
class EWCheckMasterActivity : BaseVmActivity<MasterViewModel>() {

  private val mCheckMasterListAdapter by lazy {
    EWCheckMasterListAdapter()
  }

  // Page of the latest request. It is 0 only between a reset and the next loadList, which raises
  // it before sending, so the observer sees 1 for the first page.
  private var currentPage: Int = 0
  private var mTransBean: TransBean? = null
  // Rows currently listed. Selection flags are set and read here, then pushed to the adapter.
  private val masterList: ArrayList<MasterListBean.ListBean?> = ArrayList<MasterListBean.ListBean?>()

  override fun getLayoutId(): Int {
    return R.layout.activity_ew_check_master
  }

  override fun initViews() {

  }

  override fun fetchData() {
    showViewLoadSir(smartRefreshLayout)
    val serializable = this.intent.getSerializableExtra("data")
    mTransBean = serializable as TransBean
    if (mTransBean == null) {
      this.showShortMsg("数据异常")
      finish()
    }
    refresh()
  }

  override fun createVm(): MasterViewModel {
    return MasterViewModel()
  }

  override fun onCreateV(savedInstanceState: Bundle?) {
    sTitle("指定老师")
    
    // Pull-to-refresh starts again from page 1; load-more asks for the following page.
    smartRefreshLayout.setOnRefreshListener {
      refresh()
    }
    smartRefreshLayout.setOnLoadMoreListener {
      loadList()
    }
    recycler_view.layoutManager = LinearLayoutManager(this)
    recycler_view.adapter = mCheckMasterListAdapter
    
    // 单选：点击的老师切换选中状态，其余取消选中
    mCheckMasterListAdapter.setOnMasterItemCheckListener(object : EWCheckMasterListAdapter.OnMasterItemCheckListener {
      override fun selectItem(bean: MasterListBean.ListBean) {
        // Tapping a checked teacher unchecks it. Tapping any other teacher checks it and clears
        // the rest, so at most one row is checked.
        masterList.forEach { item ->
          if (TextUtils.equals(item?.UID, bean.UID)) {
            item?.isCheck = !item!!.isCheck
          } else {
            item?.isCheck = false
          }
        }
        mCheckMasterListAdapter.setList(masterList)
      }
    })
    
    mTvCheckSure.singleClickListener {
      var teacherId = ""
      var teacherName = ""
      var guaranteeAmount = ""
      // With at most one row checked, this loop picks that teacher. An empty id means nothing is
      // selected.
      masterList.forEach { item ->
        if (item?.isCheck!!) {
          teacherId = item!!.UID.toString()
          teacherName = item.ByName.toString()
          guaranteeAmount = item.guarantee_amount.toString()
        }
      }
      if (TextUtils.isEmpty(teacherId)) {
        ToastUtils.showShort("请指定老师")
        return@singleClickListener
      }
      val transBean = TransBean()
      transBean.aValue = teacherId
      transBean.bValue = teacherName
      transBean.cValue = guaranteeAmount
      val intent = Intent()
      intent.putExtra("data", transBean as Serializable)
      // The result carries the teacher id in aValue, the name in bValue and the guarantee amount
      // in cValue.
      setResult(2002, intent)
      finish()
    }
  }
  
  private fun loadList() {
    currentPage++
    val params = HashMap<String, String>()
    // Example: after refresh, currentPage goes from 0 to 1, so the request sends p=1 with termid
    // taken from the incoming aValue.
    params["type"] = "1"
    params["p"] = currentPage.toString()
    params["termid"] = mTransBean?.aValue.toString()
    vm?.getMasterList(params)
  }
  
  private fun refresh() {
    currentPage = 0
    loadList()
  }

  override fun initObserver() {
    super.initObserver()
    vm?.liveData?.observe(this) {
      it ?: return@observe
      val listBean = it.materListBean ?: return@observe
      hideViewLoadSir()
      // Paging stops once the current page reaches the server's page count. For example, pages=3
      // and currentPage=3 turns load-more off.
      if (currentPage >= listBean.pages) {
        smartRefreshLayout?.setNoMoreData(true)
        smartRefreshLayout?.finishLoadMoreWithNoMoreData()
      } else {
        smartRefreshLayout?.setNoMoreData(false)
        smartRefreshLayout?.finishLoadMore()
      }
      if (smartRefreshLayout?.isRefreshing == true) {
        smartRefreshLayout?.finishRefresh()
      }
      // Page 1 only follows a reset, so it replaces the list and scrolls to the top. Later pages
      // are appended to both masterList and the adapter.
      if (currentPage == 1) {
        masterList.clear()
        masterList.addAll(listBean.list!!)
        mCheckMasterListAdapter.setList(masterList)
        recycler_view.post {
          recycler_view?.scrollToPosition(0)
        }
      } else {
        masterList.addAll(listBean.list!!)
        mCheckMasterListAdapter.addData(listBean.list!!)
      }
    }
  }
  
}
