/*
 * Bottom dialog for placing a gift order from a chat. The user searches for a teacher by name or
 * ID, picks one from the results, then picks one of that teacher's service items, and fills in an
 * amount, a remark and an operation password before submitting. OrderViewModel runs the search and
 * order requests, and its liveData feeds results and the balance back into the dialog; a
 * successful order closes it. The chosen teacher and item are kept only as indices into the latest
 * searchMasterBean, so every new search clears both. One lazily built ListPopupWindow is reused
 * for every dropdown and is re-anchored and refilled each time it opens.
 */
package com.lorraro.providence.dialog

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.easeui.ui.EaseChatFragment
import com.lorraro.providence.entity.SearchMasterBean
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.util.DecimalDigitsInputFilter

/**
 * Only reachable through getInstance, which supplies the theme. The fragment is both the lifecycle
 * owner for the observer and the source of the conversation ID sent with the order.
 */
class GiftOrderDialog private constructor(
    private val fragment: EaseChatFragment,
    private val conversationId: String,
    themeResId: Int
) :
    BottomWhiteNavAlertDialog(fragment.requireContext(), themeResId) {

    /**
     * Latest search response. It is null until the first result arrives and again once a new
     * search starts, which is why every dropdown reads it through safe calls.
     */
    private var searchMasterBean: SearchMasterBean? = null
    private val orderViewModel = OrderViewModel()
    /**
     * Position of the chosen teacher in searchMasterBean.list, or -1 for none. projectIndex is a
     * position in that teacher's data list, so it only means something while masterIndex is set.
     */
    private var masterIndex = -1
    private var projectIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gift_order)
        // A transparent background and zero decor padding, together with the MATCH_PARENT width
        // below, let the layout fill the bottom edge of the screen.
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        // Clearing this flag lets the dialog's search, amount and password fields bring up the
        // soft keyboard.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        initView()
        initObserver()
        // Shows the cached global balance until the first search response replaces it.
        findViewById<TextView>(R.id.balance).text = "当前余额:"+G_BALANCE
    }

    private fun initObserver() {
        // Updates are tied to the fragment's lifecycle. A response may carry search results, an
        // order outcome or both, and each is handled on its own.
        orderViewModel.liveData.observe(fragment) { t ->
            t.searchMasterBean?.also {
                searchMasterBean = it
                // Caches the balance globally so the next dialog opens with it, using "0" when the
                // response has none.
                G_BALANCE = it.balance ?: "0"
                findViewById<TextView>(R.id.balance).text = "当前余额:"+ it.balance
            }
            // Compared with true because the flag is nullable.
            if (t.giftOrderSuccess == true){
                dismiss()
            }
        }
    }

    private fun initView() {
        //查星播
        findViewById<TextView>(R.id.searchTeacher).singleClickListener {
            // Selections are cleared before the request so that stale indices can never point into
            // the new result list.
            findViewById<TextView>(R.id.teacherName).text = ""
            findViewById<TextView>(R.id.projectName).text = ""
            masterIndex = -1
            projectIndex = -1
            searchMasterBean = null
            val searchStr = findViewById<EditText>(R.id.edTeacherNameOrId).text.toString()
            orderViewModel.searchMaster(mutableMapOf("uid" to conversationId, "key" to searchStr))
        }
        //监听搜索星播输入框是否为空
        findViewById<EditText>(R.id.edTeacherNameOrId).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val isEmpty =
                    findViewById<EditText>(R.id.edTeacherNameOrId).text.isEmpty()
                // The search button is enabled only for non-empty input, and its background swaps
                // between two drawables to match.
                findViewById<TextView>(R.id.searchTeacher).isEnabled = !isEmpty
                if (isEmpty) findViewById<TextView>(R.id.searchTeacher).background =
                    ContextCompat.getDrawable(context, R.drawable.shape_r2_c1bdbd)
                else findViewById<TextView>(R.id.searchTeacher).background =
                    ContextCompat.getDrawable(context, R.drawable.shape_r2_8cc979)
            }
        })

        //选择老师
        findViewById<FrameLayout>(R.id.selectTeacher).singleClickListener {
            searchMasterBean?.list?.also {
                if (it.isNotEmpty()) {
                    val teacherArray = searchMasterBean?.list?.map {
                        it.byName
                    } ?: listOf()
                    // The shared popup gets a new anchor, adapter and listeners on every open, so
                    // nothing carries over from the project dropdown.
                    pop.anchorView = findViewById<FrameLayout>(R.id.selectTeacher)
                    pop.setAdapter(
                        ArrayAdapter(
                            context,
                            R.layout.item_gift_order_pop,
                            R.id.text1,
                            teacherArray
                        )
                    )
                    // teacherArray is mapped from searchMasterBean.list in the same order, so the
                    // clicked position also indexes that list.
                    pop.setOnItemClickListener { parent, view, position, id ->
                        masterIndex = position
                        findViewById<TextView>(R.id.teacherName).text =
                            teacherArray[position]
                        pop.dismiss()
                    }
                    pop.setOnDismissListener {
                        animationArrow(findViewById<ImageView>(R.id.teacherArrow))
                    }
                    // The arrow turns here on open and turns back in the dismiss listener, whether
                    // the popup closes by selection or by an outside touch.
                    animationArrow(findViewById<ImageView>(R.id.teacherArrow))
                    pop.show()
                }
            }
        }

        //选择老师，重新选择时清空服务项目
        findViewById<FrameLayout>(R.id.selectTeacher).singleClickListener {
            searchMasterBean?.list?.also {
                if (it.isNotEmpty()) {
                    val teacherArray = searchMasterBean?.list?.map { list ->
                        list.byName
                    } ?: listOf()
                    pop.anchorView = findViewById<FrameLayout>(R.id.selectTeacher)
                    pop.setAdapter(
                        ArrayAdapter(
                            context,
                            R.layout.item_gift_order_pop,
                            R.id.text1,
                            teacherArray
                        )
                    )
                    // Picking the same teacher again keeps the chosen item. Picking another clears
                    // it because projectIndex pointed into the previous teacher's data. For
                    // example, teacher 0 with item 2, then teacher 1 chosen, gives projectIndex -1
                    // and an empty label.
                    pop.setOnItemClickListener { parent, view, position, id ->
                        if (masterIndex == position){
                            pop.dismiss()
                        }else{
                            masterIndex = position
                            projectIndex = -1
                            findViewById<TextView>(R.id.projectName).text = ""
                            findViewById<TextView>(R.id.teacherName).text =
                                teacherArray[position]
                            pop.dismiss()
                        }
                    }
                    pop.setOnDismissListener {
                        animationArrow(findViewById<ImageView>(R.id.teacherArrow))
                    }
                    animationArrow(findViewById<ImageView>(R.id.teacherArrow))
                    pop.show()
                }
            }
        }

        //服务项目
        findViewById<FrameLayout>(R.id.serviceProject).singleClickListener {
            // Items belong to a teacher, so nothing opens until one is chosen.
            if (masterIndex==-1)return@singleClickListener
            searchMasterBean?.list?.also {
                if (it.isNotEmpty()){
                    // The item list comes from the chosen teacher's data; a null or empty list
                    // opens no popup.
                    it[masterIndex].data?.also{ data ->
                    if (data.isNotEmpty()){
                        val serviceProject = data.map { item ->
                            item.dpName
                        }
                        pop.anchorView = findViewById<FrameLayout>(R.id.serviceProject)
                        pop.setAdapter(
                            ArrayAdapter(
                                context,
                                R.layout.item_gift_order_pop,
                                R.id.text1,
                                serviceProject
                            )
                        )
                        pop.setOnItemClickListener { parent, view, position, id ->
                            projectIndex = position
                            findViewById<TextView>(R.id.projectName).text =
                                serviceProject[position]
                            pop.dismiss()
                        }
                        pop.setOnDismissListener {
                            animationArrow(findViewById<ImageView>(R.id.projectArrow))
                        }
                        animationArrow(findViewById<ImageView>(R.id.projectArrow))
                        pop.show()
                    }
                }
                }
            }
        }

        //抵扣金额
        val deductMoney = findViewById<EditText>(R.id.edDeductMoney)
        // Restricts what can be typed into the amount field.
        deductMoney.filters = DecimalDigitsInputFilter.getFilters(DecimalDigitsInputFilter(4, 2))

        //订单状态
        findViewById<FrameLayout>(R.id.orderStatusLayout).setListPopBloc(
            findViewById<TextView>(R.id.orderStatus),
            findViewById<ImageView>(R.id.orderStatusArrow),
            listOf("1", "2", "3")
        ) {

        }

        //取消
        findViewById<TextView>(R.id.cancel).singleClickListener {
            dismiss()
        }

        //确认
        findViewById<TextView>(R.id.confirm).singleClickListener {
            // Checks run in order (teacher, item, password); the first failure shows a toast and
            // stops the submit.
            if (masterIndex == -1){
                ToastUtils.showShort("请选择老师")
                return@singleClickListener
            }
            if (projectIndex==-1){
                ToastUtils.showShort("请选择服务项目")
                return@singleClickListener
            }
            val pwd = findViewById<EditText>(R.id.edPass).text.toString()
            if (pwd.isEmpty()){
                ToastUtils.showShort("请输入操作密码")
                return@singleClickListener
            }
            val pay = findViewById<EditText>(R.id.edDeductMoney).text.toString()
            // The non-null assertions rely on masterIndex being set only while searchMasterBean
            // holds a list. A missing uid is sent as an empty string, a missing dpid as "0", and a
            // blank amount as "0".
            orderViewModel.giftOrder(mutableMapOf(
                "uid" to (fragment.conversation?.conversationId()?:""),
                "muid" to (searchMasterBean!!.list!![masterIndex].uid?:""),
                "dpid" to (searchMasterBean!!.list!![masterIndex].data?.get(projectIndex)?.dpid?:0).toString(),
                "amount" to pay.ifEmpty { "0" },
                "remarks" to findViewById<EditText>(R.id.edRemark).text.toString(),
                "pwd" to pwd
            ))
        }

        // An initial search with an empty key loads the starting list and the balance as soon as
        // the dialog is built.
        orderViewModel.searchMaster(mutableMapOf("uid" to conversationId, "key" to ""))
    }

    /**
     * Built on the first dropdown open, after layout, so measuredWidth is real. That width then
     * stays fixed for the life of the dialog.
     */
    private val pop by lazy {
        MenuListPopWindow(
            context,
            findViewById<FrameLayout>(R.id.serviceProject).measuredWidth
        )
    }

    /**
     * Inner class so it is created with the dialog's context. It only sets fixed sizing and
     * behaviour.
     */
    inner class MenuListPopWindow(context: Context, mWidth: Int) : ListPopupWindow(context) {

        init {
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            this.setWidth(mWidth)
            // Modal, so the popup takes touches and an outside tap dismisses it, which triggers
            // the arrow's return rotation.
            this.isModal = true
            this.promptPosition = POSITION_PROMPT_BELOW
        }
    }

    //箭头旋转动画
    private fun animationArrow(arrowImageView: ImageView) {
        // Toggles between 0 and 180 degrees. At rotation 0 it animates 0→180; at 180 it animates
        // 180→0. Any non-zero rotation counts as open.
        val animator = ObjectAnimator.ofFloat(
            arrowImageView,
            "Rotation",
            if (arrowImageView.rotation == 0.0f) 0.0f else 180.0f,
            if (arrowImageView.rotation == 0.0f) 180.0f else 0.0f
        )
        animator.duration = 300L // 动画持续时间
        animator.start()
    }

    //基础下拉框
    private fun View.setListPopBloc(
        text: TextView,
        arrow: ImageView,
        list: List<String>,
        listener: (Int) -> Unit
    ) {
    }

    companion object {
        /**
         * The only way to create the dialog, always with the custom_dialog3 theme.
         */
        fun getInstance(fragment: EaseChatFragment, conversationId: String): GiftOrderDialog {
            return GiftOrderDialog(fragment, conversationId, R.style.custom_dialog3)
        }
    }
}
