/*
 * Lets the user search for a teacher and pick one, returning the choice to the calling screen as a
 * result. Typing keeps currentInputContent current. The search key or the "搜索" button runs
 * searchD, which saves the text to SEARCH_HISTORY, hides the keyboard and asks MasterViewModel for
 * a list by uid and keyword. fetchData runs the same search at start with empty input. Each
 * live-data emission rebuilds the result section, using requestKeyword to pick the response list
 * and to highlight matches. Tapping a row finishes with RESULT_OK and the teacher's details.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.SEARCH_HISTORY
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startMasterListActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

/*
*选择老师（搜索）
*/
class SearchMasterActivity : BaseVmActivity<MasterViewModel>() {
    class Bean {
        var id = ""
        var tagname = ""
        var type = ""
    }

    class SecondBean {
        var Type = ""
        var TypeName = ""
        var DataList: ArrayList<ItemBean>? = null

        class ItemBean {
            var ID: String? = null
            var Title: String? = null
            var Summary: String? = null
            var PhotoUrl: String? = null
        }
    }

    /**
     * Updated on every text change and sent as the request keyword.
     */
    var currentInputContent = ""    //当前输入的内容

    // Keyword of the latest request; it picks which response list is shown and is the substring
    // highlighted in names.
    private var requestKeyword = ""
    /**
     * Assigned in initViews. The observer inflates rows with it, and a lateinit read before
     * assignment throws, so it must be set before the first response is handled.
     */
    lateinit var inf: LayoutInflater

    override fun initViews() {
        inf = LayoutInflater.from(this)
        findViewById<MyEditText>(R.id.search_et).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            // Only IME_ACTION_SEARCH is consumed. It returns true even when the input is empty, so
            // the key then does nothing. Other actions return false and keep their default
            // handling.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //判断是否是搜索键
                    if (currentInputContent != "") {
                        searchD()   //搜素
                    }
                    return true
                }
                return false
            }
        })

        // Clearing the box hides the empty placeholder and drops shown results. It does not stop a
        // request already sent; the observer's early return covers that case.
        findViewById<MyEditText>(R.id.search_et)?.textChange {
            currentInputContent = it
            if (it.isEmpty()) {
                findViewById<View>(R.id.empty_layout).gone()
                if (findViewById<MyLinearLayout>(R.id.second_search_show_layout).childCount > 0) {
                    findViewById<MyLinearLayout>(R.id.second_search_show_layout).removeAllViews()
                }
            }
        }
        findViewById<MyTextView>(R.id.cancel)?.singleClickListener {         //搜索
            // The same button searches or closes, depending on its current label: only the exact
            // text "搜索" triggers a search, and any other label finishes the screen.
            if (findViewById<MyTextView>(R.id.cancel).text == "搜索") {
                searchD()
            } else {
                ActivityUtils.finishActivity(this, true)
            }
        }
        findViewById<FrameLayout>(R.id.myback)?.singleClickListener {        //返回
            ActivityUtils.finishActivity(this, true)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_master
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    /**
     * 创建viewModel
     */
    override fun createVm(): MasterViewModel {
        return MasterViewModel()
    }

    override fun fetchData() {
        searchD()
    }

    /**
     * The order matters: history is saved and the keyboard hidden before loadSearchData copies the
     * input into requestKeyword for the request.
     */
    private fun searchD() {
        SEARCH_HISTORY = currentInputContent
        showSecondLayout()
        loadSearchData()    //搜索
    }

    override fun initObserver() {
        vm?.liveData?.observe(this, Observer<MasterViewModel.MasterModel> { model ->
            model?.masterListBean?.let {
                hideLoading2()
                // Drops a keyword response that arrives after the user cleared the box. For
                // example, search "王", clear the box, and the reply is ignored. A reply to an
                // empty-keyword request is still shown.
                if (currentInputContent.isEmpty() && requestKeyword.isNotEmpty()) return@let
                val keyword = requestKeyword
                showSecondLayout()
                // Removing old views first makes each response replace the previous results
                // instead of adding to them.
                if (findViewById<MyLinearLayout>(R.id.second_search_show_layout).childCount > 0) {
                    findViewById<MyLinearLayout>(R.id.second_search_show_layout).removeAllViews()
                }
                val sBeans = ArrayList<MasterListBean.ListBean?>()
                // An empty request keyword requires bbsChooseMaster to be non-null; otherwise list
                // must be non-null, or the !! throws.
                if (keyword.isEmpty()) {
                    // An empty keyword means the start-up request, so its list comes from
                    // bbsChooseMaster. A keyword search reads list instead.
                    sBeans.addAll(it.bbsChooseMaster!!)
                } else {
                    sBeans.addAll(it.list!!)
                }
                // The section view (header plus row container) is added only for a non-empty list.
                // The childCount check at the end relies on this to decide whether to show the
                // empty layout.
                if (sBeans.isNotEmpty()) {
                    val view =
                        inf.inflate(
                            R.layout.item_second_search_layout,
                            findViewById<MyLinearLayout>(R.id.second_search_show_layout),
                            false
                        )
                    findViewById<MyLinearLayout>(R.id.second_search_show_layout).addView(view)
                    view.findViewById<MyTextView>(R.id.title).text = "老师"
                    view.findViewById<View>(R.id.look_more)?.gone()

                    //向布局中添加数据
                    val linearLayout = view.findViewById<MyLinearLayout>(R.id.search_result_really_data)
                    sBeans.forEach { item ->
                        if (item != null && !TextUtils.isEmpty(item.ByName)) {
                            val viewIn =
                                inf.inflate(
                                    R.layout.item_item_second_search_layout,
                                    linearLayout,
                                    false
                                )
                            linearLayout.addView(viewIn)
                            //添加数据
                            viewIn.findViewById<MyImageView>(R.id.head_image).loadRound(item.PhotoURL?.fullImageUrl())
                            val t = viewIn.findViewById<MyTextView>(R.id.item_title)
                            if (keyword.isNotEmpty()) {
                                if (!TextUtils.isEmpty(item.ByName)) {
                                    // Colors every non-overlapping, case-sensitive match by
                                    // stepping past each hit. For example, with ByName "李李李" and
                                    // keyword "李李", the match at 0 colors 0–2. The next search
                                    // starts at 2 and finds nothing, so one span is set.
                                    var s = item.ByName!!.indexOf(keyword)
                                    val spannable = SpannableStringBuilder(item.ByName!!)
                                    while (s != -1) {
                                        spannable.setSpan(
                                            ForegroundColorSpan(
                                                this.let { it1 ->
                                                    ContextCompat.getColor(
                                                        it1,
                                                        R.color.colorPrimary
                                                    )
                                                }), s, s + keyword.length,
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                        )
                                        s += keyword.length
                                        s = item.ByName!!.indexOf(keyword, s)
                                    }
                                    t.text = spannable
                                }
                            } else {
                                // With no keyword, the name is shown without highlighting.
                                t.text = item.ByName!!
                            }
                            viewIn.findViewById<MyTextView>(R.id.item_desc).text = item.Resume
                            // The caller reads the choice from the extras master_uid, master_name,
                            // master_photo_url and master_photo_resume. The result is set before
                            // finishing so it reaches the caller.
                            viewIn.singleClickListener {
                                //返回所选老师
                                val intent = Intent()
                                intent.putExtra("master_uid", item.UID)
                                intent.putExtra("master_name", item.ByName)
                                intent.putExtra("master_photo_url", item.PhotoURL)
                                intent.putExtra("master_photo_resume", item.Resume)
                                setResult(RESULT_OK, intent)
                                ActivityUtils.finishActivity(this, true)
                            }
                        }
                    }
                }
                // No child views means no section was added, so the "no data" layout is shown.
                if (findViewById<MyLinearLayout>(R.id.second_search_show_layout).childCount == 0) {
                    //搜索无数据
                    findViewById<View>(R.id.empty_layout).visible()
                } else {
                    findViewById<View>(R.id.empty_layout).gone()
                }
            }
        })
    }

    /**
     * 跳转到相应的详情界面
     */
    private fun goActivity(type: String? = null, s: String? = null) {
        // Only type "1" is handled. A null s opens the teacher list filtered by the current input,
        // otherwise the teacher with id s. Any other type does nothing.
        when (type) {
            "1" -> {     //老师
                if (s == null) {
                    startMasterListActivity(this, keyword = currentInputContent)
                } else {
                    startMasterActivity(this, s)
                }
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    private fun showSecondLayout() {
        // Despite its name, this only hides the soft keyboard for search_et; it shows no layout.
        KeyboardUtils.hideSoftInput(findViewById<MyEditText>(R.id.search_et))
    }

    override fun finish() {
        // The close animation is applied after super.finish so it replaces the default exit
        // transition.
        super.finish()
        //关闭窗体动画显示
        overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim)
    }

    /**
     * 加载搜索数据
     */
    private fun loadSearchData() {
        // The loading indicator shown here is hidden by the observer when a response with
        // masterListBean arrives.
        showLoading2()
        val map: MutableMap<String, String> = HashMap()
        map["uid"] = G_UID
        // The keyword is recorded here, at send time, so the observer reads the response with the
        // keyword that was requested rather than the text typed since.
        requestKeyword = currentInputContent
        map["keyword"] = requestKeyword
        //请求本接口获取数据
        vm?.getMasterListData(map)
    }
}
