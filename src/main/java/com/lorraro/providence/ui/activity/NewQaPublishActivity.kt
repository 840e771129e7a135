/*
 * Runs a screen for publishing a question with a reward: the user writes up to 200 characters,
 * picks a birth record and a reward tile, and may choose a teacher to target or exclude before
 * publishing through MainViewModel. Each onResume asks GoodsViewModel for birth records and
 * MainViewModel for the balance, and the observers in initObserver fill the record list, balance
 * text, suggestion view and reward tiles from the results. Click handlers and onActivityResult
 * store the choices in shared fields, and publishThis reads all of them to validate the input and
 * build the request map. Choosing a targeted teacher selects the 300 reward and blocks later tile
 * changes.
 */
package com.lorraro.providence.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.BottomHintCommonDialog
import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.entity.PublishQaBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startEditBirthInfoActivity
import com.lorraro.providence.ext.startTopUpActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.activity.question.SelectMasterActivity
import com.lorraro.providence.util.DanMuView
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyTextView
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

class NewQaPublishActivity: BaseVmActivity<MainViewModel>() {


    /**
     * Holds the latest balance and reward data; publishThis compares the chosen credit with its
     * Credit, and a null bean or an unparsable Credit counts as 0.
     */
    var publishQaBean: PublishQaBean? = null
    /**
     * A tile click sets this to true when the tile has a non-empty Title, and while it is true
     * publishThis skips the balance check.
     */
    var isMember: Boolean = false

    /**
     * A separate view model from vm, created on first use; initObserver observes its liveData for
     * birth records.
     */
    private val goodViewModel: GoodsViewModel by lazy { GoodsViewModel() }

    private val birthAdapter: BirthAdapter by lazy { BirthAdapter() }

    /**
     * Holds the id extra for excluded teachers. After onActivityResult at most one of blackListStr
     * and industryMaster is non-empty, because each branch clears the other.
     */
    var blackListStr = ""
    /**
     * Holds the targeted teacher id; while it is non-empty, tile clicks are refused.
     */
    var industryMaster = ""
    /**
     * Holds the Credit string of the selected tile, or empty when no tile is selected.
     */
    var credit = ""
    /**
     * Holds the id of the birth record picked in the horizontal list.
     */
    var upid = ""
    /**
     * Tiles are added in RewardList order, so this index addresses both the list entry and the
     * flexbox child; -1 means none. setCreditLayout reads it to restore the highlight after a
     * rebuild.
     */
    var currentSelectIndex = -1
    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        findViewById<DanMuView>(R.id.danmakuView).setRow(2)
        // Tapping a suggestion item copies its text into the question box.
        findViewById<DanMuView>(R.id.danmakuView).setItemCallback {
            findViewById<MyEditText>(R.id.etQuestion).setText(it)
        }
        // The view is shown only when needAudit() is false, and the observer also skips setModels
        // in that case.
        if (needAudit()) {
            findViewById<DanMuView>(R.id.danmakuView).gone()
        } else {
            findViewById<DanMuView>(R.id.danmakuView).visible()
        }
        findViewById<RecyclerView>(R.id.rv_archive).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_archive).adapter = birthAdapter
        // setCheckedPosition calls notifyDataSetChanged, so every row recomputes its highlight and
        // only the tapped one stays selected.
        birthAdapter.setOnItemClickListener { _, _, position ->
            upid = birthAdapter.getItem(position).id
            birthAdapter.setCheckedPosition(position)
        }
        // Both add controls open the record editor, and onResume reloads the list when the user
        // returns.
        findViewById<TextView>(R.id.tv_add_archive).setOnClickListener {
            startEditBirthInfoActivity(this)
        }
        findViewById<ImageView>(R.id.iv_add_archive).singleClickListener {
            startEditBirthInfoActivity(this)
        }
        // Passes the current choice to the picker. A targeted id with type "0" takes priority over
        // an excluded id with type "1", and with neither both extras are empty strings. Request
        // code 100 is matched in onActivityResult.
        findViewById<ConstraintLayout>(R.id.cl_select_teacher).singleClickListener {
            var id = ""
            var type = ""
            if (industryMaster.isNotEmpty()) {
                id = industryMaster
                type = "0"
            } else if (blackListStr.isNotEmpty()) {
                id = blackListStr
                type = "1"
            }
            val intent = Intent(this, SelectMasterActivity::class.java)
            intent.putExtra("masterId", id)
            intent.putExtra("selectType", type)
            ActivityUtils.startActivityForResult(this, intent, 100)
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        sTitle("发布互动问答")
        // 发布按钮
        findViewById<Button>(R.id.btn_publish).singleClickListener {
            publishThis()
        }
        // 输入200字
        findViewById<MyEditText>(R.id.etQuestion).textChange {
            findViewById<TextView>(R.id.tv_question_count).text = "${it.length}/200"
            if (it.length > 200) {
                ToastUtils.showShort("请输入200字以内")
                findViewById<MyEditText>(R.id.etQuestion).setText(it.substring(0, 200))
            }
        }
        // 充值太极钗
        findViewById<TextView>(R.id.tvCredit).singleClickListener {
            startTopUpActivity(this, 1)
        }
        // The icon forwards to the balance text's click handler, so both open top-up the same way.
        findViewById<ImageView>(R.id.iv_reward).singleClickListener {
            findViewById<TextView>(R.id.tvCredit).performClick()
        }
    }

    override fun fetchData() {

    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, so coming back from the record editor or the top-up
        // screen refreshes the list and the balance.
        goodViewModel.getBirthInfo()
        vm?.getSurplusTaijiPoint()
    }

    // 发布问题
    private fun publishThis () {
        // Checks run in this order: content, then record, then reward. The first failure shows a
        // toast and stops.
        if (TextUtils.isEmpty(findViewById<MyEditText>(R.id.etQuestion).text)) {
            ToastUtils.showShort("请输入内容")
            return
        }
        if (TextUtils.isEmpty(upid)) {
            ToastUtils.showShort("请选择档案")
            return
        }
        if (TextUtils.isEmpty(credit)) {
            ToastUtils.showShort("请选择悬赏太极钗")
            return
        }
        // credit is non-empty here and comes from a tile's Credit. Example: credit "300" with
        // balance "200" and isMember false gives 300 > 200, so the top-up dialog appears and
        // nothing is published. If a titled tile is selected, isMember is true and the comparison
        // is ignored.
        if (credit.toIntOrNull()!! > (publishQaBean?.Credit?.toIntOrNull() ?: 0) && !isMember) {
            // 提示充值
            val bottomDialog = BottomHintCommonDialog.getInstance(this)
            // The dialog is shown first and then configured through the chained setters; the block
            // opens top-up only when it receives 0.
            bottomDialog.show()
            bottomDialog.setTitle("充值提醒").showRightClose(true).showCancel(false)
                .setContent("太极钗余额不足，请充值")
                .showEnter(true, "去充值")
                .setMyBlock {
                    if (it == 0) {
                        startTopUpActivity(this, 1, true)
                    }
                }
            return
        }
        // industry is always sent, even when empty, while blacklist is added only when an
        // exclusion is set.
        val map = HashMap<String, String>()
        map["credit"] = credit
        map["content"] = findViewById<MyEditText>(R.id.etQuestion).text.toString()
        map["upid"] = upid
        map["industry"] = industryMaster
        HashMap<String, String>().put("kind", "1")
        if (blackListStr != "") {
            map["blacklist"] = blackListStr
        }
        vm?.publishTie(map)
    }


    override fun initObserver() {
        super.initObserver()
        // A null or empty list shows the add prompt and hides the list; otherwise the adapter data
        // is replaced.
        goodViewModel.liveData.observe(this) {
            it?.let {
                it.birthInfoListBean?.let {
                    if (it.list.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_add_archive).visible()
                        findViewById<RecyclerView>(R.id.rv_archive).gone()
                    } else {
                        findViewById<TextView>(R.id.tv_add_archive).gone()
                        findViewById<RecyclerView>(R.id.rv_archive).visible()
                        birthAdapter.setNewInstance(it.list)
                    }

                }
            }
        }
        // One emission can carry several optional results: balance data, publish outcome and error
        // text. Each non-null part is handled on its own.
        vm?.liveData?.observe(this) {
            it?.publishQaBean.let {
                it?.let {
                    // 太极钗余额
                    publishQaBean = it
                    // Every balance emission also rebuilds the reward tiles through
                    // setCreditLayout, which keeps the selection by index.
                    findViewById<TextView>(R.id.tvCredit).text = "余额：${it.Credit}"
                    if (!needAudit()) {
                        it.YouMayAsk?.let {
                            findViewById<DanMuView>(R.id.danmakuView).setModels(it)
                        }
                    }
                    // 悬赏太极钗
                    setCreditLayout(it.RewardList)
                }
            }
            // Success shows a toast and closes the screen; false shows a failure toast and leaves
            // the screen open.
            it?.publishSuccess?.let {
                if (it) {
                    ToastUtils.showShort("发布成功")
                    finish()
                } else {
                    ToastUtils.showShort("发布失败")
                }
            }
            it?.publishErrorBean?.let {
                ToastUtils.showShort(it)
            }
        }
    }

    // 悬赏太极钗
    private fun setCreditLayout(reBeanList: List<PublishQaBean.ReBean>?) {
        // Old tiles are removed first so repeated emissions do not stack duplicates.
        findViewById<FlexboxLayout>(R.id.flex_box_layout).removeAllViews()
        // Fits three tiles per row. For example, a 1080 px screen with getDp(80) returning 240
        // gives (1080 - 240) / 3 = 280 px per tile.
        val itemWidth = (getScreenWidth() - getDp(80)) / 3
        reBeanList?.forEachIndexed { index, bean ->
            val layout: View = LayoutInflater.from(this).inflate(
                R.layout.item_publish_qa_credit, findViewById<FlexboxLayout>(
                    R.id.flex_box_layout
                ), false)
            val bottomTV = layout.findViewById<MyTextView>(com.gaorenhui.vip.R.id.bottom_tv)
            // Inflating with the flexbox as root but not attached gives the view flexbox layout
            // params, so the cast below holds once it is added.
            findViewById<FlexboxLayout>(R.id.flex_box_layout).addView(layout)
            val layoutParams: FlexboxLayout.LayoutParams =
                layout.layoutParams as FlexboxLayout.LayoutParams
            layoutParams.width = itemWidth
            layout.layoutParams = layoutParams
            bottomTV.setTextSize(15f)
            // An untitled tile shows its credit amount. A titled tile shows its title in a
            // separate colour and sets isMember when clicked.
            if (TextUtils.isEmpty(bean.Title)) {
                bottomTV.text = "${bean.Credit}太极钗"
            } else {
                bottomTV.text = "${bean.Title}"
                bottomTV.setTextColor(Color.parseColor("#DCAA23"))
            }
            if (layout.isSelected) {
                layout.isSelected = false
            }
            if (bottomTV.isSelected) {
                bottomTV.isSelected = false
            }
            // After a rebuild only the text of the tile at currentSelectIndex is re-marked; the
            // tile view itself is left unselected.
            if (currentSelectIndex == index) {
                bottomTV.isSelected = true
            }
            layout.setOnClickListener {
                // Tile changes are refused while a targeted teacher is set, so the reward chosen
                // by selectAndLockOption stays in place.
                if (!TextUtils.isEmpty(industryMaster)) {
                    ToastUtils.showShort("指定老师不可修改悬赏")
                    return@setOnClickListener
                }
                // All tiles and their texts are cleared before the toggle below, so at most one
                // tile stays highlighted.
                findViewById<FlexboxLayout>(R.id.flex_box_layout)?.apply {
                    var viewCount = childCount
                    //计数
                    if (viewCount > 0) { //循环 取消子控件选中
                        for (i in 0 until viewCount) {
                            getChildAt(i).apply {
                                isSelected = false
                                this.findViewById<MyTextView>(com.gaorenhui.vip.R.id.bottom_tv)?.isSelected = false
                            }

                        }
                    }
                }
                // Tapping the selected tile again clears credit, isMember and the index, and hides
                // the answer count row.
                if (currentSelectIndex == index) {
                    credit = ""
                    isMember = false
                    it.isSelected = false
                    it.findViewById<MyTextView>(com.gaorenhui.vip.R.id.bottom_tv)?.isSelected = false
                    currentSelectIndex = -1
                    findViewById<LinearLayout>(R.id.llAnswer).gone()
                } else {
                    // A null Credit becomes empty, which publishThis then rejects. The answer
                    // count falls back to "1" when ReplyMasterNumber is null.
                    credit = bean.Credit ?: ""
                    findViewById<LinearLayout>(R.id.llAnswer).visible()
                    findViewById<TextView>(R.id.tv_max_answer).text = bean.ReplyMasterNumber ?: "1"
                    isMember = !bean.Title.isNullOrEmpty()
                    it.isSelected = true
                    it.findViewById<MyTextView>(com.gaorenhui.vip.R.id.bottom_tv)?.isSelected = true
                    currentSelectIndex = index
                }
            }
        }
    }

    // 选择并锁定“300”太极钗选项
    private fun selectAndLockOption() {
        // 检查视图数量是否足够
        if (findViewById<FlexboxLayout>(R.id.flex_box_layout).childCount >= 3) {
            findViewById<FlexboxLayout>(R.id.flex_box_layout).apply {
                var viewCount = childCount
                //计数
                if (viewCount > 0) { //循环 取消子控件选中
                    for (i in 0 until viewCount) {
                        getChildAt(i).apply {
                            isSelected = false
                            this.findViewById<MyTextView>(com.gaorenhui.vip.R.id.bottom_tv).isSelected = false
                        }
                    }
                }
            }
            // 找到“300”太极钗的项
            currentSelectIndex = publishQaBean?.RewardList?.indexOfFirst { it == publishQaBean?.RewardList?.find { it.Credit == "300" } } ?: -1
            // With index -1, getChildAt returns null, so nothing is highlighted and credit becomes
            // empty.
            val layout: View? = findViewById<FlexboxLayout>(R.id.flex_box_layout).getChildAt(currentSelectIndex)
            val bottomTV = layout?.findViewById<MyTextView>(com.gaorenhui.vip.R.id.bottom_tv)
            // isMember is left as the last tile click set it.
            credit = publishQaBean?.RewardList?.find { it.Credit == "300" }?.Credit ?: ""

            // 选中并锁定“300”太极钗选项
            bottomTV?.isSelected = true
        }
    }

    @SuppressLint("SetTextI18n")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for request code 100 are handled. A null data gives a null type, which
        // falls into the else branch and clears both teacher fields.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                var name: String? = ""
                val type = data?.getIntExtra("type", -1)
                name = data?.getStringExtra("name")
                val id = data?.getStringExtra("uid")
                when (type) {
                    // Targeting clears any exclusion. An empty name clears the target; otherwise
                    // the id is stored, the answer count row is hidden and the 300 tile is
                    // selected.
                    0 -> { // 指定
                        blackListStr = ""
                        if (TextUtils.isEmpty(name)) {
                            findViewById<TextView>(R.id.tv_teacher_name).text = ""
                            industryMaster = ""
                        } else {
                            industryMaster = "$id"

                            currentSelectIndex = publishQaBean?.RewardList?.indexOfFirst { it == publishQaBean?.RewardList?.find { it.Credit == "300" } } ?: -1
                            findViewById<TextView>(R.id.tv_teacher_name).text = "指定：$name"
                            findViewById<TextView>(R.id.tv_teacher_name).setTextColor(Color.parseColor("#687AFF"))
                            findViewById<LinearLayout>(R.id.llAnswer).gone()
                            selectAndLockOption()
                        }

                    }
                    // Exclusion clears any target, and an empty name clears the exclusion.
                    1 -> { // 排除
                        industryMaster = ""
                        if (TextUtils.isEmpty(name)) {
                            findViewById<TextView>(R.id.tv_teacher_name).text = ""
                            blackListStr = ""
                        } else {
                            // Removes a single trailing "、", so "A、B、" becomes "A、B".
                            if (name?.endsWith("、") == true) {
                                name = name.substring(0, name.length - 1)
                            }
                            findViewById<TextView>(R.id.tv_teacher_name).text = "屏蔽：$name"
                            findViewById<TextView>(R.id.tv_teacher_name).setTextColor(Color.parseColor("#E29113"))
                            blackListStr = "$id"
                        }

                    }
                    else -> {
                        findViewById<TextView>(R.id.tv_teacher_name).text = ""
                        blackListStr = ""
                        industryMaster = ""

                    }
                }
            }
        }
    }


    override fun getLayoutId() = R.layout.activity_new_qa_publish

    /**
     * Single-choice adapter: convert highlights a row only when its position equals
     * mCheckedPosition.
     */
    class BirthAdapter : BaseQuickAdapter<BirthInfoListBean.BirthItemBean, BaseViewHolder>(R.layout.publish_qa_birth_item) {

        override fun convert(holder: BaseViewHolder, item: BirthInfoListBean.BirthItemBean) {
            holder.setText(R.id.tvBirth, item.typeText + "  " + convertDateToDotFormat(item.birthday))
            holder.getView<TextView>(R.id.tvBirth).isSelected = mCheckedPosition == getItemPosition(item)
        }

        /**
         * -1 means no row is highlighted. The value is not reset when setNewInstance replaces the
         * data.
         */
        private var mCheckedPosition: Int = -1

        fun setCheckedPosition(position: Int) {
            mCheckedPosition = position
            notifyDataSetChanged()
        }

        /**
         * Turns, for example, "1990年05月06日 08时30分" into "1990.05.06". Input that is null or does
         * not match is caught and returned unchanged.
         */
        private fun convertDateToDotFormat(dateString: String?): String? {
            val originalFormat = SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.getDefault())
            val desiredFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

            return try {
                val date = originalFormat.parse(dateString)
                date?.let { desiredFormat.format(it) } ?: dateString
            } catch (e: Exception) {
                dateString
            }
        }

    }

}
