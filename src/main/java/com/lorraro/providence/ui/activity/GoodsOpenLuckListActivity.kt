/*
 * Shows a paged goods list in one of two modes: browsing by a category picked from a row of
 * buttons, or searching by the keyword typed in the search box. onResume asks the view model for
 * category data. The observer stores it, updates the cart badge and the notice flipper, and the
 * first time it arrives builds the category buttons, picks the starting category and triggers the
 * first refresh. refresh and load set currentPage and call getListData, whose results come back
 * through the same observer as goodsList. currentPage, currentselectScid and currentInputContent
 * must be set before getListData runs, because it reads all three to build the request.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.forEach

import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.StoreHomeBean
import com.lorraro.providence.epoxy.controller.StoreOpenLuckListController
import com.lorraro.providence.ext.*
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import com.lorraro.providence.view.MyTextView

import kotlinx.android.synthetic.main.activity_store_open_luck_list.*

class GoodsOpenLuckListActivity : BaseVmActivity<GoodsViewModel>() {
	// Assigned in initViews. fillMain reads it, so fillMain must not run before initViews.
	lateinit var inf: LayoutInflater
	private val controller by lazy { StoreOpenLuckListController() }

// 商城分类数据
    var storeCategoryList: StoreHomeBean? = null

// Starts at 1. load increments it, refresh resets it, and the observer appends results when it is
// above 1 and replaces them otherwise.
var currentPage = 1
var currentselectScid = ""  // 当前所选商品分类id
// Used only when the category buttons are first built, where it takes priority over the first
// category.
var externalScid   = ""     // 外部直接指定商品分类

	override
	fun createVm() = GoodsViewModel()

	override
	fun getLayoutId(): Int {
        return R.layout.activity_store_open_luck_list
    }

	override
	fun needUseSoftInput(): Boolean {
		return true
	}

	override
	fun initViews() {
		toolbar.rFocus(true)
		// A missing extra becomes an empty string, which fillMain treats as no external category.
		externalScid = intent.getStringExtra("KEY") ?: ""
		inf = LayoutInflater.from(this)

		recycler_view?.setControllerAndBuildModels(controller)
		controller.requestModelBuild()
		controller.setRefreshLayout(smartRefreshLayout)

		showViewLoadSir(root_view)

		// Each load-more asks for the next page, for example going from page 2 to page 3.
		smartRefreshLayout.setOnLoadMoreListener {
			load()
		}

		smartRefreshLayout.setOnRefreshListener {
			refresh()
		}

//购物车
        commonRightImage?.visible()
        common_r_image?.setImageResource(R.mipmap.sc_gwc)
        common_r_image?.scaleX = 1f
        common_r_image?.scaleY = 1f
        commonRightImage?.singleClickListener {
            startStoreCartActivity(this)
        }
		//单品点击
		controller.block = { goodsId ->
			startStoreGoodsDetailActivity(this, goodsId)
		}

        close_alert?.singleClickListener {
            alert_layout?.gone()
        }

        search_edit?.textChange {
            currentInputContent = it
        }

		// Only the search key triggers a refresh. Returning true consumes that action, and every
		// other action is left to the default handling.
		search_edit?.setOnEditorActionListener { v, actionId, event ->
			var handled = false
			val imeAction = actionId
			when (imeAction) {
				EditorInfo.IME_ACTION_SEARCH -> {
					refresh()
					handled = true
				}
			}

			handled
		}

        // Clearing the stored input makes getListData use the category branch again.
        chacha?.singleClickListener {
            currentInputContent = ""
            search_edit?.setText("")
            search_edit?.rFocus(false)
            refresh()
		}

        ss_bg?.singleClickListener {
            KeyboardUtils.showSoftInput(search_edit)
		}

        // When IS_MASTER is false, the search background and clear button are hidden and the
        // category row gets an 18dp top margin instead.
        if ( IS_MASTER ) {
            ss_bg?.visible()
            chacha?.visible()
        } else {
            ss_bg?.gone()
            chacha?.gone()
            val params = flex_box_layout?.layoutParams as LinearLayout.LayoutParams
            params.topMargin = 18.dp
            flex_box_layout.layoutParams = params
        }
	}

    // Hides the badge when num is null, empty or "0", and otherwise shows it, so "3" is displayed
    // as 3.
    private fun refreshCartNum(num: String? = null) {
        if ( TextUtils.isEmpty(num) ) {
            common_tv_mark_num?.gone()
        }else {
            if ( num.isNullOrEmpty() || num == "0" ) {
                common_tv_mark_num?.gone()
            }else {
                common_tv_mark_num?.visible()
                common_tv_mark_num?.text = "$num"
            }
        }
    }

	override
	fun fetchData() {

	}

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the cart badge updates after returning from the cart. fillMain
        // skips rebuilding because its buttons already exist.
        vm?.getMainCategoryList()
    }


	private fun load() {
		currentPage++
		getListData()
	}

	private fun refresh() {
		currentPage = 1
		getListData()
	}

    override fun initToolbar() {
        super.initToolbar()
        sTitle("饰品商城")
    }

    override
	fun initObserver() {
		super.initObserver()
		// One emission can carry category data, a goods page, or both, and each is handled in
		// turn.
		vm?.liveData?.observe(this) {itt ->
			itt.storeCategoryList?.also {
				storeCategoryList = it

				refreshCartNum(it.cartnumber)

				if (storeCategoryList != null) {
					hideViewLoadSir()
					fillMain()
				}

				// Notices are filled only while the alert bar is still visible. Once closed, or
				// when there are no notices, it stays gone.
				if ( alert_layout.visibility == View.VISIBLE && it.notice != null ) {
					it.notice?.also {ittt ->

						if ( alert_view_flipper.childCount > 0 ) {
							// This exits the whole observer lambda, so a goodsList in the same
							// emission is not handled either.
							return@observe
						}

						if ( ittt.size == 0 ) {
							alert_layout.gone()
						}else {
							ittt.forEachIndexed {index, noticeBean ->
								if (noticeBean != null) {
									val textView = MyTextView(this@GoodsOpenLuckListActivity)
									textView.text = noticeBean.Title
									alert_view_flipper.addView(textView)
									textView.layoutParams = FrameLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT
									)
									textView.gravity = Gravity.CENTER_VERTICAL
									textView.textSize = 12f
									textView.setTextColor( Color.parseColor("#538EFD"))
									textView.setSingleLine(true)
									textView.setLines(1)
									textView.ellipsize = TextUtils.TruncateAt.END
									textView.singleClickListener {
										startWebViewActivity(this@GoodsOpenLuckListActivity, noticeBean.Url ?: "")
									}
								}
							}

							// With one notice the text stays still. With two or more, the flipper
							// rotates them every 3000 ms.
							val sub = if ( alert_view_flipper == null ) 0 else alert_view_flipper.childCount
							
							if ( sub == 0 ) {
								alert_layout.gone()
							}else if (sub > 1) {
								if (! alert_view_flipper.isFlipping ) {
									alert_view_flipper.setFlipInterval(3000)
									alert_view_flipper.startFlipping()
								}
							}
						}
					}
				}else {
					alert_layout.gone()
				}

			}
			itt.goodsList?.also {
                hideLoading2()
                // Passes the current page and the total page count so the controller can decide
                // whether more pages exist.
                controller.showNoMore(currentPage, it.pages)

                // Page 1 replaces the list and scrolls to the top after the new items are laid
                // out. Later pages are appended.
                if (currentPage > 1) {
					controller.addData(it.list)
                } else {
					controller.setData(it.list)
                    recycler_view?.post {
                        recycler_view?.scrollToPosition(0)
                    }
                }
			}
		}
    }

    // Builds the category buttons only once, since the childCount check blocks later calls. An
    // empty or null category list builds nothing and never triggers a refresh.
    private fun fillMain() {
        storeCategoryList?.also {
            val categoryList = it.category
            if ( categoryList == null || categoryList.size == 0 ) {

            }else if ( flex_box_layout.childCount == 0 ) {

                // Example in dp terms: on a 375dp-wide screen, (375 − 15 − 15 − 57) / 4 = 72dp per
                // button.
                val marginH = 15.dp
                val layoutMargin = 15.dp
                // 每个分类项的宽度，一行 4 个，间隔 19dp
                val childWidth  = ((screenWidth - marginH - layoutMargin) - 19.dp*3 )/4

                // 添加子项
                categoryList.forEachIndexed { index, categoryClassBean ->
                    val itemView = inf.inflate(R.layout.item_store_category,flex_box_layout,false) as MyTextView
                    flex_box_layout.addView(itemView)
                    // The tag holds the category id so that updateStyle can match it against
                    // currentselectScid.
                    itemView.tag = categoryClassBean?.scid ?: ""
                    itemView.requestWidth(childWidth)
                    itemView.text = categoryClassBean?.catname.toString()
                    itemView.singleClickListener { categoryTextView ->
                        currentselectScid = categoryClassBean?.scid ?: ""
                        showLoading2()
                        updateStyle()
                        refresh()
                    }
                }
                // The external id is used when present. Otherwise the first category's id is used,
                // or an empty id if that entry is null.
                if (TextUtils.isEmpty(externalScid)) {
                    val flag = categoryList[0]?.scid ?: ""
                    currentselectScid = flag
                } else {
                    currentselectScid = externalScid
                }

                updateStyle()
                refresh()
            }
        }
    }

    // Marks exactly the buttons whose tag equals currentselectScid as selected. Children without a
    // String tag are left unchanged.
    private fun updateStyle() {
        if ( flex_box_layout == null) {
            return
        }

        if ( flex_box_layout.childCount > 0) {
            flex_box_layout.forEach {
                val tag = it.tag
                if (tag != null && tag is String) {
                    if (tag == currentselectScid) {
                        it.isSelected = true
                    }else {
                        it.isSelected = false
                    }
                }
            }
        }
    }

	// Updated on every keystroke by the text-change listener.
	var currentInputContent: String = ""
	private fun getListData() {

		val map = hashMapOf<String, String>()

        // A blank query means category browsing, with page, category id and sort, and clears the
        // input; a keyword search sends the page and keyword and hides the categories.
        if ( TextUtils.isEmpty(currentInputContent.trim()) ) {
            map["p"] = "$currentPage"
            map["cateid"] = currentselectScid // 商品分类id
            map["sort"] = "0"

            flex_box_layout?.visible()
            // The category branch also clears whitespace-only input, so stray spaces are removed
            // from the box.
            currentInputContent = ""
            search_edit?.setText("")
            search_edit?.rFocus(false)
        }else {
            map["p"] = "$currentPage"
            map["keyword"] = currentInputContent
            flex_box_layout?.gone()
        }

        // The keyboard is hidden on every request, whether it comes from paging, refreshing or
        // searching.
        KeyboardUtils.hideSoftInput(search_edit)

        // The response arrives through liveData as goodsList and is handled in initObserver.
        vm?.getStoreGoodsList(map)
    }

	override
	fun onCreateV(savedInstanceState: Bundle?) {

	}
}
