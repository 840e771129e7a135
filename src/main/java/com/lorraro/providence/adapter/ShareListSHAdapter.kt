/*
 * Binds each share post into a draggable list row with a header (name, department, score, time,
 * avatar), a grid of image thumbnails and up to four action buttons. convert fills a recycled row
 * from a ShareBean, and listType decides which buttons show and what they say. A tapped button
 * reports an action code from 2 to 5 with the post's DOID and DPID through the click callback.
 * That callback is set directly or through onClick; while it is null, taps do nothing.
 */
package com.lorraro.providence.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.dp1
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.setDifText
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class ShareListSHAdapter : BaseQuickAdapter<MainBean.ShareBean, BaseViewHolder>(R.layout.item_share_order_sh), DraggableModule {

	companion object {
		const val SHARE_VIEW = 0
		const val VIEW1 = 2
		const val VIEW2 = 3
		const val VIEW3 = 4
		const val VIEW4 = 5
	}

	/**
	 * Receives the action code, DOID and DPID of the tapped post's button.
	 */
	var click: ((Int, String, String) -> Unit?)? = null
	/**
	 * Only "2" to "6" are matched in convert. Any other value, including the default "1", leaves
	 * the buttons with whatever visibility and text the recycled row had before.
	 */
	var listType: String = "1"
	override fun convert(holder: BaseViewHolder, sBean: MainBean.ShareBean) {
		// 顶部
		val avatar = holder.getView<MyImageView>(R.id.item_share_order_avatar)
		val mNateView = holder.getView<MyTextView>(R.id.item_share_order_name)
		val mDept = holder.getView<MyTextView>(R.id.item_share_order_type)
		val mContent = holder.getView<MyTextView>(R.id.item_share_order_content)
		val mScore = holder.getView<MyTextView>(R.id.item_share_order_score_master)
		val mShareTime = holder.getView<MyTextView>(R.id.item_share_order_time)
		holder.getView<View>(com.gaorenhui.vip.R.id.line)
		val imgLayout = holder.getView<FlexboxLayout>(com.gaorenhui.vip.R.id.img_layout)
		val operate1 = holder.getView<TextView>(com.gaorenhui.vip.R.id.tv1)
		val operate2 = holder.getView<TextView>(com.gaorenhui.vip.R.id.tv2)
		val operate3 = holder.getView<TextView>(com.gaorenhui.vip.R.id.tv3)
		val operate4 = holder.getView<TextView>(com.gaorenhui.vip.R.id.tv4)
		holder.itemView.tag = sBean
		mNateView.setDifText(sBean.NickName)
		mDept.setDifText(sBean.DPName)

		// While NEED_AUDIT is set, the department label is hidden and tapping a thumbnail does
		// nothing.
		if (MyConstants.NEED_AUDIT) {
			mDept.gone()
		}
		mContent.setDifText(sBean.ShareContent?.trim())
		// A null MScore is shown as "5.00".
		mScore.setDifText(sBean.MScore ?: "5.00")
		mShareTime.setDifText(sBean.CreateTime)

		// 图片
		sBean.ShareImg?.takeIf {
			it.isNotEmpty()
		}?.run {
			// Clears thumbnails left from a recycled row before new ones are added; without this,
			// images from earlier posts would pile up. A null or empty list only hides the layout,
			// so the loop below adds nothing.
			imgLayout.removeAllViews()
			imgLayout.visible()
		} ?: run {
			imgLayout.gone()
		}

		sBean.ShareImg?.forEach { url ->
			val imgView = MyImageView(ActivityUtils.getTopActivity()).apply {
				scaleType = ImageView.ScaleType.CENTER_INSIDE
			}
			imgLayout.addView(imgView)
			imgView.loadNormal(url.fullImageUrl())
			(imgView.layoutParams as FlexboxLayout.LayoutParams).apply {
				// Three square thumbnails fit per line. At 3x density, a 1080px screen minus 54.dp
				// (162px) gives (1080 - 162) / 3 = 306px for both width and height.
				width = ((holder.getScreenWidth() - 54.dp) / 3f).toInt()
				val dp = width
				topMargin = 1.dp
				bottomMargin = 1.dp
				height = dp
				imgView.layoutParams = this
			}
			imgView.setPadding(dp1, dp1, dp1, dp1)
			imgView.setOnClickListener {
				if (MyConstants.NEED_AUDIT) return@setOnClickListener
				// Opens the viewer with the post's whole image list, starting at the tapped URL.
				holder.startImageLookActivity(ActivityUtils.getTopActivity(), sBean.ShareImg as ArrayList<String>, url)
			}
		}
		avatar.loadRound(sBean.PhotoURL?.fullImageUrl())
		when (listType) {
			"2" -> {
				operate1.text = ("通 过")
				operate1.visible()
				operate2.visible()
				operate3.gone()
				operate4.gone()
			}
			"3" -> {
				operate1.gone()
				operate2.gone()
				operate3.visible()
				operate4.gone()
				operate3.text = ("改为不通过")
			}
			"4" -> {
				operate1.gone()
				operate2.gone()
				operate3.gone()
				operate4.visible()
			}
			"5" -> {
				operate1.gone()
				operate2.gone()
				operate3.visible()
				operate4.gone()
				operate3.text = ("取消精选")
			}
			"6" -> {
				// IsChoice 0 shows button 1 with the select label; any other value shows button 3
				// with the cancel label.
				if (sBean.IsChoice == 0) {
					operate1.text = ("精 选")
					operate1.visible()
					operate2.gone()
					operate3.gone()
					operate4.gone()
				} else {
					operate1.gone()
					operate2.gone()
					operate3.visible()
					operate4.gone()
					operate3.text = ("取消精选")
				}

			}


		}

		// Buttons 1 to 4 report codes 2 to 5. A null DOID makes the tap do nothing, and a null
		// DPID throws a NullPointerException at the !!.
		operate1.singleClickListener {
			sBean.DOID?.let { doid ->
				click?.invoke(2, doid, sBean.DPID!!)
			}
		}
		operate2.singleClickListener {
			sBean.DOID?.let { doid ->
				click?.invoke(3, doid, sBean.DPID!!)
			}
		}
		operate3.singleClickListener {
			sBean.DOID?.let { doid ->
				click?.invoke(4, doid, sBean.DPID!!)
			}
		}
		operate4.singleClickListener {
			sBean.DOID?.let { doid ->
				click?.invoke(5, doid, sBean.DPID!!)
			}
		}

	}

	/**
	 * Replaces any callback set earlier.
	 */
	fun onClick(proceedClick: (Int, String, String) -> Unit?) {
		this.click = proceedClick
	}
}
