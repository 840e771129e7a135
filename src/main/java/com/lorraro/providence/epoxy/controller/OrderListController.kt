/*
 * Turns a list of order beans into Epoxy item models, either admin after-sale cards or normal
 * order cards, and adds an empty-state view when the list is empty. Callers register click
 * callbacks through the setters, and buildViews forwards each card's events to them. The list, the
 * z2f flags and the selection map are shared state that buildViews reads on every rebuild. Each
 * mutator changes that state and then calls requestModelBuild, so the models are rebuilt from the
 * new data.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.R
import com.lorraro.providence.entity.OrderListBean
import com.lorraro.providence.epoxy.view.emptyDataView
import com.lorraro.providence.epoxy.view.order.adminOrderListItemView
import com.lorraro.providence.epoxy.view.order.orderListItemView
import com.lorraro.providence.ext.G_UTYPE
import com.lorraro.providence.util.DateUtilsNew
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class OrderListController : BaseListEpoxyController() {
    private var block: ((OrderListBean.ListBean) -> Unit)? = null
    private var liuYanBlock: ((OrderListBean.ListBean) -> Unit)? = null
    private var nowPayBlock: ((OrderListBean.ListBean) -> Unit)? = null
    private var adminOnlyBlock: ((Int, OrderListBean.ListBean) -> Unit)? = null
    /**
     * Selection state for the z2f checkboxes, keyed by order DOID; a missing key reads as
     * unselected.
     */
    var z2fMap = HashMap<String, Boolean>()
    var isZ2F = false //是否z2f选框处于显示状态
    var isAdminAftersale = false //是否售后
    private var applyDelayChatBlock: ((OrderListBean.ListBean) -> Unit)? = null
    private var deleteOrderCallback: ((OrderListBean.ListBean) -> Unit)? = null //删除订单
    private var oneMoreOrderCallback: ((OrderListBean.ListBean) -> Unit)? = null //再来一单

    /**
     * Backing data for buildViews; addData and the in-place clear in setData cast it to
     * MutableList and change it directly.
     */
    var list: List<OrderListBean.ListBean?> = arrayListOf()

    /**
     * Null entries are skipped, and each remaining bean becomes one model whose Epoxy id is its
     * DOID.
     */
    override fun buildViews() {
        list.forEach { element ->
            element?.let { bean ->
                if (isAdminAftersale) {//售后管理
                    // Only in after-sale mode does the card's callback also get the position,
                    // which goes to adminOnlyBlock.
                    adminOrderListItemView {
                        id(bean.DOID)
                        listBean(bean)
                        block { position, bean ->
                            adminOnlyBlock?.invoke(position, bean)//带position的回调
                        }
                    }
                } else {//订单列表
                    if (isZ2F) {//z2f专有卡片
                        // A new formatter is made for each bean in z2f mode; if CreateTime does
                        // not match the pattern, date stays null and is still passed to
                        // isOneMonthApart.
                        val format =
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        var date: Date? = null
                        try {
                            date = format.parse(bean.CreateTime)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        // Beans that meet this condition get a card with the checkbox hidden and
                        // unselected. Any bean with DPID "20" always falls through to the
                        // selectable card below.
                        if (bean.DPID != "20" && (DateUtilsNew.isOneMonthApart(date, Date()) || bean.DPID == "41" || bean.DPID == "45" || bean.DPID == "43")) {
                            orderListItemView {
                                id(bean.DOID)
                                listBean(bean)
                                gType(G_UTYPE)
                                z2fShow(false)
                                z2fSelect(false)
                                block { t ->
                                    block?.invoke(t)
                                }
                                oneMoreOrderBlock { t ->
                                    oneMoreOrderCallback?.invoke(t)
                                }
                                // The lambda's argument is ignored and the captured bean is passed
                                // on, so the callback always receives the full bean for this card.
                                deleteOrderBlock { doid ->
                                    deleteOrderCallback?.invoke(bean)
                                }
                                liuYanBlock { t -> liuYanBlock?.invoke(t) }
                                applyDelayChatBlock { t ->
                                    applyDelayChatBlock?.invoke(t)
                                }
                                nowPayBlock { t ->
                                    nowPayBlock?.invoke(bean)
                                }
                            }
                        } else {
                            orderListItemView {
                                id(bean.DOID)
                                listBean(bean)
                                gType(G_UTYPE)
                                z2fShow(isZ2F)//是否z2f显示方框
                                // Selection comes from z2fMap, so toggling a box only shows up
                                // after the map is updated and models are rebuilt.
                                z2fSelect(z2fMap[bean.DOID] ?: false)//是否选中

                                block { t ->
                                    block?.invoke(t)
                                }
                                deleteOrderBlock { doid ->
                                    deleteOrderCallback?.invoke(bean)
                                }
                                oneMoreOrderBlock { t ->
                                    oneMoreOrderCallback?.invoke(t)
                                }
                                liuYanBlock { t -> liuYanBlock?.invoke(t) }
                                applyDelayChatBlock { t ->
                                    applyDelayChatBlock?.invoke(t)
                                }
                                nowPayBlock { t ->
                                    nowPayBlock?.invoke(bean)
                                }
                            }
                        }
                    } else {//普通订单列表
                        // The normal list sets no z2fSelect, and z2fShow here is always false
                        // because this branch runs only when isZ2F is false.
                        orderListItemView {
                            id(bean.DOID)
                            listBean(bean)
                            gType(G_UTYPE)
                            z2fShow(isZ2F)
                            block { t ->
                                block?.invoke(t)
                            }
                            oneMoreOrderBlock { doid ->
                                oneMoreOrderCallback?.invoke(doid)
                            }
                            deleteOrderBlock { doid ->
                                deleteOrderCallback?.invoke(bean)
                            }
                            liuYanBlock { t -> liuYanBlock?.invoke(t) }
                            applyDelayChatBlock { t ->
                                applyDelayChatBlock?.invoke(t)
                            }
                            // As with delete, the captured bean is sent rather than the argument
                            // the view supplies.
                            nowPayBlock { t ->
                                nowPayBlock?.invoke(bean)
                            }
                        }
                    }

                }
            }
        }
        // Checked after the loop, so a list made up only of null entries produces neither cards
        // nor the empty view.
        if (list.isEmpty()) emptyDataView {
            id("emptyDataView")
            contentStr("暂无搜索结果")
            resId(R.mipmap.empty_data)
        }
    }

    fun setNowPayBlock(block: ((OrderListBean.ListBean) -> Unit)? = null) {
        this.nowPayBlock = block
    }

    fun setLiuYanBlock(block: ((OrderListBean.ListBean) -> Unit)? = null) {
        this.liuYanBlock = block
    }

    fun setDeleteOrderCallback(block: ((OrderListBean.ListBean) -> Unit)? = null) {
        deleteOrderCallback = block
    }

    /**
     * 更新指定订单号的按钮列表，即取消留言
     */
    fun setCanNotLiuYan(orderNo: String) {
        val index = list.indexOfFirst {
            it?.DOID == orderNo
        }
        if (index >= 0 && index < list.size) {
            list[index]?.isShowFeedbackMessage = "2"
            requestModelBuild()
        }
    }

    /**
     * 将指定订单号设为可聊天
     */
    fun setCanChatAfterDelay(orderNo: String) {
        val index = list.indexOfFirst {
            it?.DOID == orderNo
        }
        if (index >= 0 && index < list.size) {
            list[index]?.isShowChat = "1"
            requestModelBuild()
        }
    }

    /**
     * 更新某个订单的信息
     * @param oldDoid 旧的订单号
     * @param newDoid 新的订单号
     */
    fun updateOrderDoid(oldDoid: String, newDoid: String) {
        if (oldDoid == newDoid) return
        val index = list.indexOfFirst {
            it?.DOID == oldDoid
        }
        if (index >= 0 && index < list.size) {
            list[index]?.DOID = newDoid
            requestModelBuild()
        }
    }

    /**
     * 追加数据
     */
    fun addData(list: List<OrderListBean.ListBean?>? = null) {
        // A null or empty argument leaves the list alone and triggers no rebuild.
        if (!list.isNullOrEmpty()) {
            (this.list as MutableList).addAll(list)
            requestModelBuild()
        }
    }

    /**
     * An empty or null argument clears the current list in place. Otherwise the caller's list
     * object itself is stored, so later addData calls append to that same object.
     */
    fun setData(list: List<OrderListBean.ListBean?>? = null) {
        if (list.isNullOrEmpty()) {
            (this.list as MutableList).clear()
            requestModelBuild()
        } else {
            this.list = list
            requestModelBuild()
        }
    }


    fun setOneMoreOrderCallback(block: ((OrderListBean.ListBean) -> Unit)? = null) {
        oneMoreOrderCallback = block
    }

    fun setCallback(block: ((OrderListBean.ListBean) -> Unit)? = null) {
        this.block = block
    }

    fun setApplyDelayChatBlock(block: ((OrderListBean.ListBean) -> Unit)? = null) {
        applyDelayChatBlock = block
    }

    fun setAdminCallBack(block: ((Int, OrderListBean.ListBean) -> Unit)? = null) {
        adminOnlyBlock = block
    }

    /**
     * Turns after-sale mode on for good, with no way to turn it off, and requests no rebuild, so
     * it must be called before data is set for it to take effect.
     */
    fun isAdminAftersale() {
        isAdminAftersale = true
    }
}
