/*
 * Renders MasterListBean.ListBean items as Epoxy rows that all share the DisabilityPrompt text and
 * pass their click strings to the two listeners. setData replaces the list and sets the base empty
 * state, while addData appends to it.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.epoxy.view.master.newMasterListItemView

class VipMasterListController:BaseListEpoxyController() {

	private var list: MutableList<MasterListBean.ListBean> = mutableListOf()
	var DisabilityPrompt: String? = null

	private var block: ((String) -> Unit)? = null
	private var blocks: ((String) -> Unit)? = null

	override fun buildViews() {
		list.forEach {
			newMasterListItemView {
				// When UID is null, the item's hashCode serves as the id.
				id("${it.UID ?: it.hashCode()}")
				itemBean(it)
				DisabilityPrompt(DisabilityPrompt)
				click {
					block?.invoke(it)
				}
				clicks {
					blocks?.invoke(it)
				}
			}
		}

	}


	//添加方法
	fun addData(newList:MutableList<MasterListBean.ListBean>? = null) {
		// Null or empty input changes nothing and skips the rebuild.
		if (newList.isNullOrEmpty()){
		}else{
			list.addAll(newList)
			requestModelBuild()
		}
	}
	fun setData(newlist:MutableList<MasterListBean.ListBean>? = null) {
		if (newlist.isNullOrEmpty()){
			this.list.clear()
			setEmptyData(true)
		}else{
			setEmptyData(false)
			// Keeps the caller's list object, so later addData calls append into that same list.
			list = newlist
		}
		requestModelBuild()
	}

	fun setOnItemClickListener(block: ((String) -> Unit)? = null) {
		this.block = block
	}

	fun setOnItemClickListeners(blocks: ((String) -> Unit)? = null) {
		this.blocks = blocks
	}
}
