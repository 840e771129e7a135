/*
 * Runs a shopping-cart screen. It loads the cart through GoodsViewModel, shows it with
 * CartController, and lets the user tick items, change quantities and swipe rows left to delete
 * them. Data arrives in initObserver and goes through setCartData, which shows or hides the order
 * button and hands the list to the controller. Each click edits an item, writes it back into
 * controller.cartList and rebuilds. selectCartList is the shared state that calculateCartPrice
 * reads for the total, the count and the button alpha. A delete runs from swipe to dialog to
 * vm.delGoodsCart, then back through the observer into deleteCartData.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.airbnb.epoxy.EpoxyTouchHelper
import com.blankj.utilcode.util.GsonUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.entity.CartAllBean
import com.lorraro.providence.epoxy.controller.CartController
import com.lorraro.providence.epoxy.view.store.ItemViewCart
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startStoreEnterOrderActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import kotlinx.android.synthetic.main.activity_store_cart.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.abs

class StoreCartActivity : BaseVmActivity<GoodsViewModel>() {
    private val controller by lazy { CartController() }
    private var builder: ItemTouchHelper? = null
    /**
     * isIncludeArray and refreshSelectData match entries by id, while removal uses List.remove,
     * which compares with the item's equals.
     */
    private val selectCartList = ArrayList<CartAllBean.CartItemBean>()//已选中的数据，用于计算总额

    /**
     * Holds the latest cart response that the observer received.
     */
    var cartAllBean: CartAllBean?=null

    override fun createVm(): GoodsViewModel {
        return GoodsViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    /**
     * Returns true if any selected entry has the same id. A null id becomes "-999", so it matches
     * only an entry whose id is that exact string, not another null id.
     */
    private fun isIncludeArray(item: CartAllBean.CartItemBean): Boolean {
        if (selectCartList.size == 0) return false
        val itemId = item.id ?: "-999"
        for (i in selectCartList.indices) {
            if (selectCartList[i].id == itemId) return true
        }
        return false
    }

    /**
     * Swaps in the edited item so the total reads its new number. If no entry has the id, nothing
     * changes. Here two null ids do match.
     */
    private fun refreshSelectData(item: CartAllBean.CartItemBean) {
        var position = -1
        for (i in selectCartList.indices) {
            if (selectCartList[i].id == item.id) {
                position = i
                break
            }
        }
        if (position != -1) {
            selectCartList[position] = item
        }
    }

    /**
     * The row is removed and rebuilt first. The total is recalculated only if the item was also in
     * the selection.
     */
    private fun deleteCartData(item: CartAllBean.CartItemBean?) {
        item?:return
        controller.cartList?.remove(item)
        setCartData(controller.cartList)//删除成功，重新刷新数据
        if (selectCartList.size > 0 && selectCartList.remove(item)) {
            //删除已选中的数据
            calculateCartPrice()//重新计算总额
        }
    }

    /**
     * 构建访问参数
     */
    private fun createParamsMap(): HashMap<String, String> {
        // Example: one selected item with number "2", sid "s1" and attr ids "a" and "" gives goods
        // = [{"attrs":["a"],"number":"2","gid":"s1","type":"1"}]. Key order may vary because the
        // maps are HashMaps.
        val params = HashMap<String, String>()
        val sonList = ArrayList<Any>()
        selectCartList.forEach { goodsData ->
            val attrList = ArrayList<String>()
            goodsData.attr?.forEach { attr ->
                if (!TextUtils.isEmpty(attr.id)) {
                    attrList.add(attr.id ?: "")
                }
            }
            val sonParams = HashMap<String, Any>()
            sonParams["attrs"] = attrList
            // A null number is sent as "1" and a null sid as an empty gid.
            sonParams["number"] = (goodsData.number ?: "1")
            sonParams["gid"] = (goodsData.sid ?: "")
            sonParams["type"] = ("1")
            sonList.add(sonParams)
        }

        val json = GsonUtils.toJson(sonList)
        params["goods"] = json
        return params
    }

    override fun initViews() {
        recycler_view.setControllerAndBuildModels(controller)
        // The controller calls this with a click type, the item and its adapter position. A null
        // item is ignored.
        controller.myBlock = setMyBlock@{ type, item, position ->
            item?: return@setMyBlock
            when (type) {
                CartController.CART_SELECT_IMG_CLICK -> {//选中选项
                    // The flag is flipped first, so the branch below sees the new state. The
                    // isIncludeArray checks keep an id from being added twice.
                    item.isSelect = !item.isSelect
                    if (item.isSelect) {//已选中
                        if (!isIncludeArray(item)) {
                            selectCartList.add(item)
                        }
                    } else {
                        if (isIncludeArray(item)) {
                            selectCartList.remove(item)
                        }
                    }
                    calculateCartPrice()
                    clickRefreshData(position, item)
                }
                CartController.CART_ADD_CLICK -> {//数量+号点击
                    // A null or non-numeric number counts as 1, so "abc" becomes "2".
                    var n = (item.number?.toIntOrNull() ?: 1)
                    item.number = (n + 1).toString()
                    if (item.isSelect) {//选中了
                        refreshSelectData(item)//刷新选中数据中的数量
                        calculateCartPrice()
                    }
                    clickRefreshData(position, item)
                }
                CartController.CART_SUB_CLICK -> {//数量-号点击
                    var n = (item.number?.toIntOrNull() ?: 1)
                    // The decrement stops at 1. "3" becomes "2", while "1" or null stays "1".
                    item.number = ((if (--n > 0) n else 1).toString())
                    if (item.isSelect) {//选中了
                        refreshSelectData(item)//刷新选中数据中的数量
                        calculateCartPrice()
                    }
                    clickRefreshData(position, item)
                }

                CartController.CART_GOODS_DETAIL_GO -> {
                    //商品详情点击不做处理
                }

            }
        }


        // Swiping applies only to ItemViewCart rows, leftward. The helper is kept in builder so
        // onSwipeCompleted can detach and reattach it.
        builder = EpoxyTouchHelper.initSwiping(recycler_view)
            .left()
            .withTarget(ItemViewCart::class.java)
            .andCallbacks(object : EpoxyTouchHelper.SwipeCallbacks<ItemViewCart>() {
                override fun onSwipeProgressChanged(
                    model: ItemViewCart,
                    itemView: View?,
                    swipeProgress: Float,
                    canvas: Canvas
                ) {
                    // A left swipe can report a negative progress, hence abs. At 0.4 the row is
                    // drawn at 60% opacity and scale, and values outside 0..1 leave the view
                    // untouched.
                    val absSwipeProgress = abs(swipeProgress)
                    if (absSwipeProgress in 0.0..1.0) {
                        itemView?.alpha = (1 - absSwipeProgress)
                        itemView?.scaleY = (1 - absSwipeProgress)
                        itemView?.scaleX = (1 - absSwipeProgress)
                    }
                }

                // Restores every property that onSwipeProgressChanged and the swipe changed.
                override fun clearView(model: ItemViewCart?, itemView: View?) {
                    itemView?.translationX = 0f
                    itemView?.scrollX = 0
                    itemView?.alpha = 1f
                    itemView?.scaleY = 1f
                    itemView?.scaleX = 1f
                }

                override fun onSwipeStarted(model: ItemViewCart?, itemView: View?, adapterPosition: Int) {
                    super.onSwipeStarted(model, itemView, adapterPosition)
                }

                override fun onSwipeReleased(model: ItemViewCart?, itemView: View?) {
                    super.onSwipeReleased(model, itemView)
                }

                override fun onSwipeCompleted(model: ItemViewCart?, itemView: View?, position: Int, direction: Int) {
                    // The row is not removed yet. Reattaching the helper and resetting the view
                    // puts the swiped row back in place until the server confirms the delete.
                    builder?.attachToRecyclerView(null)
                    builder?.attachToRecyclerView(recycler_view)
                    itemView?.translationX = 0f
                    itemView?.scrollX = 0
                    itemView?.alpha = 1f
                    itemView?.scaleY = 1f
                    itemView?.scaleX = 1f
                    val dialog = CommonDialog.instance
                    dialog.showInActivity(this@StoreCartActivity)
                    dialog.title("确定删除该商品吗？")
                        .setOnClick {
                            // 0 asks the server to delete by id, sending an empty id if the bean
                            // has none. The list changes only when the observer sees
                            // delGoodsCartSuccess.
                            if (it == 0) {
                                val map=HashMap<String,String>()
                                map["id"]= model?.itemBean?.id ?:""
                                vm?.delGoodsCart(map,model?.itemBean)
                            } else if (it == 1) {
                                // 1 means cancel, and the models are rebuilt after 22 ms to redraw
                                // the row.
                                controller.requestDelayedModelBuild(22)
                            }
                        }
                }

                override fun isSwipeEnabledForModel(model: ItemViewCart): Boolean {
                    return true
                }

            })
        enter_order?.singleClickListener {
            // Ordering needs at least one ticked item. The dimmed alpha set in
            // refreshEnterBtnStatus does not block clicks; this check does.
            if (selectCartList.size == 0) {
                showShortMsg("请勾选商品进行下单")
            } else {
                this.startStoreEnterOrderActivity(this, createParamsMap())
            }
        }
        // The observer hides this loading state once cart data arrives.
        showViewLoadSir(smartRefreshLayout)
    }

    /**
     * 控制立即下单的状态
     */
    private fun refreshEnterBtnStatus() {
        // The alpha is 0.8 with nothing selected and 1 otherwise. It is only written when it
        // differs.
        if (selectCartList.size == 0) {
            if (enter_order?.alpha != 0.8f) {
                enter_order?.alpha = 0.8f
            }
        } else {
            if (enter_order?.alpha != 1.0f) {
                enter_order?.alpha = 1f
            }
        }
    }


    /**
     * 计算购物车数据
     */
    private fun calculateCartPrice() {
        // With an empty selection the total, the count and the select-all icon are reset.
        if (selectCartList.size == 0) {
            total_price?.text = "￥0.00"
            select_tv?.text = "已选（0）"//选中总数
            select_img?.setImageResource(R.mipmap.cart_sc_gw_wx)//没有选中任何数据
        } else {
            select_img?.setImageResource(R.mipmap.cart_sc_gw_xz)
            var totalPrice = BigDecimal.ZERO//总价
            var totalSelect = 0//选中总数
            selectCartList.forEach { cart ->
                val price = cart.price?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                // A null number counts as 1. A non-null one goes through toInt, so it has to be a
                // whole number.
                val number = (cart.number?.toInt() ?: 1)
                totalPrice += price * number.toBigDecimal()
                // The count adds up quantities, not rows: 2 of one item plus 3 of another shows
                // 已选（5）.
                totalSelect += number
            }
            // Example: 3 × 19.999 = 59.997 becomes "59.99" under FLOOR, and 10.50 becomes "10.5"
            // because # drops trailing zeros.
            val df = DecimalFormat("0.##")//最多保留两位小数，向下取整
            df.roundingMode = RoundingMode.FLOOR
            val str = df.format(totalPrice)
            total_price?.text = "￥$str"
            select_tv?.text = "已选（$totalSelect）"//选中总数
        }
        refreshEnterBtnStatus()//控制立即下单的状态
    }

    /**
     * 局部刷新数据
     */
    private fun clickRefreshData(position: Int, itemBean: CartAllBean.CartItemBean) {
        val list = controller.cartList
        // If the position is out of range, the item is not written back, but the models are still
        // rebuilt.
        if (list != null && list.size > position) {
            list[position] = itemBean
        }
        setCartData(list)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_cart
    }

    override fun fetchData() {
        // Requests the whole cart with no parameters.
        vm?.getCartList(emptyMap())
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("购物车")
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) { state ->
            state.cartAllBean?.apply {
                hideViewLoadSir()
                this@StoreCartActivity.cartAllBean=this
                setCartData(list)//请求到了数据，填充数据
            }
            if(state?.delGoodsCartSuccess==true&&state?.cartItemBean!=null){
                showShortMsg("删除成功！")
                deleteCartData(state.cartItemBean)
            }
        }
    }


    private fun setCartData(
        cartList: ArrayList<CartAllBean.CartItemBean>? = null,
    ) {
        // A null or empty list hides the order button, but the controller still receives the list
        // so it can render the empty state.
        if (cartList == null || cartList.size == 0) {
            enter_order?.gone()//无数据时，按钮隐藏
        } else {
            enter_order?.visible()//有数据，显示按钮
        }
        controller.setData(cartList)
    }
}
