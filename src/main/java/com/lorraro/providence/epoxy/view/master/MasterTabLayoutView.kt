/*
 * Builds a vertical strip of six tabs from an inflated layout and gives each tab a larger touch
 * area. Callers register one callback through onClickListener, which receives a fixed index for
 * each tab. To highlight the chosen tab and dim the others, callers pass a child position to
 * setResetStatus. The hide methods remove single tabs, and only the dynamics tab can be shown
 * again.
 */
package com.lorraro.providence.epoxy.view.master

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.lorraro.providence.R
import com.lorraro.providence.ext.expandClickArea
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

class MasterTabLayoutView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : MyLinearLayout(context, attrs, defStyleAttr) {

	/**
	 * This is the parent of the tab frames, and setResetStatus walks its children by position.
	 */
	private val tagLayout: MyLinearLayout
	private val tag0: MyFrameLayout // 服务项目
	private val tag1: MyFrameLayout // 个人介绍
	private val tag2: MyFrameLayout // 动态
	private val tag3: MyFrameLayout // 班级
	private val tag4: MyFrameLayout // 资质
	private val tag5: MyFrameLayout // 问答

	init {
		inflate(context, R.layout.master_tablayout_epoxy, this)
		orientation = VERTICAL
		setBackgroundColor(Color.parseColor("#F6F8F8"))
		tag0 = findViewById(com.gaorenhui.vip.R.id.master_tagitem_fwxm) // 服务项目
		tag1 = findViewById(com.gaorenhui.vip.R.id.master_tagitem_grjs) // 个人介绍
		tag2 = findViewById(R.id.master_tagitem_dss) // 动态
		tag3 = findViewById(R.id.master_tagitem_class) // 班级
		tag4 = findViewById(R.id.master_qualification) // 资质
		tag5 = findViewById(R.id.master_tagitem_hdwd) // 问答
		tag0.expandClickArea()
		tag1.expandClickArea()
		tag2.expandClickArea()
		tag3.expandClickArea()
		tag4.expandClickArea()
		tag5.expandClickArea()
		tagLayout = findViewById(com.gaorenhui.vip.R.id.tag_layout)
	}


	/**
	 * The reported indices do not follow the tag order: tag3 reports 5 and tag5 reports 3. Passing
	 * null keeps the listeners attached, but they then do nothing.
	 */
	fun onClickListener(click: ((Int) -> Unit)? = null) {
		tag0.setOnClickListener { click?.invoke(0)}
		tag1.setOnClickListener { click?.invoke(1)}
		tag2.setOnClickListener { click?.invoke(2)}
		tag3.setOnClickListener { click?.invoke(5)}
		tag4.setOnClickListener { click?.invoke(4)}
		tag5.setOnClickListener { click?.invoke(3)}
	}

	/**
	 * Position is a child index of tagLayout, and hidden tabs are counted too. Each child must be
	 * a MyFrameLayout with a MyTextView at 0 and an indicator at 1, or the casts throw. An
	 * out-of-range position leaves every tab unselected.
	 */
	fun setResetStatus(position: Int) {
		val childCount = tagLayout.childCount
		for (i in 0 until childCount) {
			val layout = tagLayout.getChildAt(i) as MyFrameLayout
			val view = layout.getChildAt(0) as MyTextView
			if (position == i) {
				layout.getChildAt(1).visible()
				view.setTextColor(Color.parseColor("#FE5586"))
				view.paint.isFakeBoldText = true
			} else {
				layout.getChildAt(1).gone()
				view.setTextColor(Color.parseColor("#333333"))
				view.paint.isFakeBoldText = false
			}
		}
	}

	/**
	 * 隐藏问答
	 */
	fun hideQa( hide: Boolean = false) {
		// Only hides the tab; passing false leaves it as it is.
		if (hide) {
			tag5.gone()
		}
	}

	/**
	 * 师傅动态
	 */
	fun hideMasterButton( hide: Boolean = false) {
		if (hide) {
			tag2.gone()
		}else{
			tag2.visible()
		}
	}

	/**
	 * 班级
	 */
	fun hideClassButton( hide: Boolean = false) {
		if (hide) {
			tag3.gone()
		}
	}

	/**
	 * 资质
	 */
	fun hideQualification( hide: Boolean = false) {
		if (hide) {
			tag4.gone()
		}
	}

}
