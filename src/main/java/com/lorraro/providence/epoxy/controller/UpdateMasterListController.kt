/*
 * Builds Epoxy rows for UpdateMasterBean data. The main list is rendered first; if it is null or
 * empty, non-admins see a single return-balance entry instead. A titled section for otherList
 * follows. setData stores the inputs and requests a rebuild, and rows forward their clicks to the
 * callbacks set through setBlock, setBlocks and setReturnBalanceBlock.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.UpdateMasterBean
import com.lorraro.providence.epoxy.view.message.recommendMasterTitle
import com.lorraro.providence.epoxy.view.message.returnBalanceItemView
import com.lorraro.providence.epoxy.view.message.updateMasterItemView

class UpdateMasterListController :AsyncEpoxyController(){
	private var list: ArrayList<UpdateMasterBean>? = null
	private var otherList: ArrayList<UpdateMasterBean>? = null
	/**
	 * Controls both whether the empty-list return-balance entry appears and whether setData
	 * accepts otherList.
	 */
	var isAdmin:Boolean = false

	private var block:((UpdateMasterBean)->Unit)? = null
	private var blocks:((UpdateMasterBean)->Unit)? = null
	private var returnBlock:(()->Unit)? = null

	override fun buildModels() {
		if (list!=null&&list!!.size>0){
			list!!.forEachIndexed { index, intBean ->
				if (intBean != null)
					updateMasterItemView{
						id(intBean.UID + System.currentTimeMillis() + index)
						updateMasterBean(intBean)
						myBlock { u ->
							block?.invoke(u)
						}
						myBlocks { u ->
							blocks?.invoke(u)
						}

					}
			}
		}else{
			// For admins this branch adds nothing, so an empty main list produces no rows here.
			if (!isAdmin){
				returnBalanceItemView{
					id("returnBalanceItemView")
					retrunBalanceClick {
						returnBlock?.invoke()
					}
				}
			}

		}
		if (otherList!=null&&otherList!!.size>0){
			recommendMasterTitle {
				id(System.currentTimeMillis())
				msgText("更多大师")
				chatListSize(1)
			}
			otherList!!.forEachIndexed { index, intBean ->
				updateMasterItemView{
					id(intBean.UID + System.currentTimeMillis() + index)
					// Only the first item of the section omits its line: index 0 gives false,
					// index 1 gives true.
					showLine(index!=0)
					updateMasterBean(intBean)
					myBlock { u ->
						block?.invoke(u)
					}
					myBlocks { u ->
						blocks?.invoke(u)
					}

				}
			}
		}

	}

	fun setData(isAdmin:Boolean,newList: ArrayList<UpdateMasterBean>?,otherList:ArrayList<UpdateMasterBean>?) {
		this.isAdmin = isAdmin
		this.list = newList
		// Admin calls never replace otherList, so it keeps the value from the last non-admin call,
		// or null if there was none.
		if (!isAdmin) {
			this.otherList = otherList
		}
		requestModelBuild()
	}

	fun setBlock(block: ((UpdateMasterBean)->Unit)? = null) {
		this.block = block
	}
	fun setBlocks(block: ((UpdateMasterBean)->Unit)? = null) {
		this.blocks = block
	}
	fun setReturnBalanceBlock(block:(()->Unit)? = null){
		returnBlock = block
	}
}
