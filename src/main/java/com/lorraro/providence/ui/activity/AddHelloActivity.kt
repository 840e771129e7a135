/*
 * Lets the user write a new greeting message or edit an existing one, with an emoji panel, and
 * sends it to the view model to be saved. initViews reads an optional HelloBean from the intent.
 * If one is present the screen is in edit mode, which sets the toolbar title and adds the bean's
 * id and is_use to the save request. The toolbar's right button builds the request map and calls
 * wmsgSave. The observer closes the screen with RESULT_OK once liveData reports a non-null
 * editStatus. The soft keyboard and emojicon_menu_container take turns, so each hides the other.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.easeui.domain.EaseEmojicon
import com.lorraro.providence.easeui.domain.EaseEmojiconGroupEntity
import com.lorraro.providence.easeui.model.EaseDefaultEmojiconDatas
import com.lorraro.providence.easeui.utils.EaseSmileUtils
import com.lorraro.providence.easeui.widget.emojicon.EaseEmojiconMenu
import com.lorraro.providence.easeui.widget.emojicon.EaseEmojiconMenuBase
import com.lorraro.providence.entity.HelloBean
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_add_reply.*

class AddHelloActivity : BaseVmActivity<MessageViewModel>() {

    private lateinit var emojiMenu: EaseEmojiconMenuBase
    var bean: HelloBean? = null
    var isAddChat = true

    override fun createVm(): MessageViewModel = MessageViewModel()

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = R.layout.activity_add_reply

    override fun initViews() {
        initEmoji()
        intent.getSerializableExtra("KEY")?.let {
            if (it is HelloBean) {
                bean = it
            }
        }
        // The screen is in add mode when there is no extra, or when the extra is not a HelloBean.
        isAddChat = bean == null
        bean?.let {
            if (it.msg != null) {
                val msg = it.msg
                val spannableString: Spannable
                // The 500-character limit applies to the raw text before emoji codes become image
                // spans. For example, a 620-character message shows a toast and loads only its
                // first 500 characters.
                if (msg!!.length > 500) {
                    ToastUtils.showShort("最多只能输入500个字符")
                    spannableString =
                        EaseSmileUtils.getSmiledText(this@AddHelloActivity, msg.substring(0, 500))
                } else {
                    spannableString = EaseSmileUtils.getSmiledText(this@AddHelloActivity, msg)
                }
                edit_text.setText(spannableString, TextView.BufferType.SPANNABLE)
                edit_text?.setSelection(spannableString.length)
                // Sets the counter for the preloaded text; after that, the textChange listener
                // keeps it up to date.
                bottom_tv.setText((edit_text.text?.length ?: 0).toString())
            }
        }
        KeyboardUtils.showSoftInput(edit_text)
        edit_text.textChange {
            bottom_tv.setText(it.length.toString())
        }
        initListener()
    }

    private fun initListener() {
        // Any keyboard height above zero hides the emoji panel, so the panel and the keyboard are
        // never both open.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            if (it > 0) {
                emojicon_menu_container.gone()
            }
        }
        emojiIcon.setOnClickListener {
            if (emojicon_menu_container.visibility == View.GONE) {
                KeyboardUtils.hideSoftInput(edit_text)
                // The 300 ms delay lets the keyboard finish closing before the panel appears in
                // the space it leaves.
                edit_text.postDelayed({
                    emojicon_menu_container.visible()
                }, 300)
            } else {
                emojicon_menu_container.gone()
                KeyboardUtils.showSoftInput(edit_text)
                // Moves the cursor to the end of the text when the user returns from the emoji
                // panel.
                edit_text.setSelection(edit_text.length())
            }
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        // isAddChat starts as true, so the title shows add mode unless initViews has already found
        // a bean.
        if (isAddChat) {
            sTitle("添加欢迎语")
        } else {
            sTitle("编辑欢迎语")
        }
        findViewById<MyTextView>(R.id.commonRightTv)?.let { it.visible() }
        findViewById<MyTextView>(R.id.commonRightTv)?.text = "完成"
        findViewById<MyTextView>(R.id.commonRightTv)?.let {
            it.singleClickListener {
                val msg = edit_text?.text?.toString() ?: ""
                // Whitespace-only input is rejected, but text that passes is sent untrimmed.
                if (msg.trim() == "") {
                    showShortMsg("未添加欢迎语内容")
                    return@singleClickListener
                }
                val mutableMapOf = mutableMapOf<String, String>()
                mutableMapOf.put("msg", msg)
                // The id is sent only in edit mode.
                bean?.id?.let { it1 ->
                    mutableMapOf.put("id", it1)
                }
                // A new message is sent with is_use "0"; an edited one keeps the bean's current
                // value as a string.
                mutableMapOf.put("is_use", if (bean == null) "0" else bean?.is_use.toString())
                vm?.wmsgSave(mutableMapOf)
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this@AddHelloActivity, Observer {
            // Any non-null editStatus counts as success; the two branches differ only in the toast
            // text.
            if (it.editStatus != null) {
                if (isAddChat) {
                    showShortMsg("添加欢迎语成功！")
                    setResult(Activity.RESULT_OK, Intent())
                    ActivityUtils.finishActivity(this, true)
                } else {
                    showShortMsg("编辑欢迎语成功！")
                    setResult(Activity.RESULT_OK, Intent())
                    ActivityUtils.finishActivity(this, true)
                }
            }
        })
    }

    override fun needUseSoftInput(): Boolean {
        return true
    }

    private fun initEmoji() {
        // The menu is inflated without a parent and attached to emojicon_menu_container below.
        emojiMenu = layoutInflater.inflate(R.layout.ease_layout_emojicon_menu, null) as EaseEmojiconMenu
        val emojiconGroupList = mutableListOf<EaseEmojiconGroupEntity>()
        // Builds a single emoji group from the default emoji data, with ee_1 as its tab icon.
        emojiconGroupList.add(
            EaseEmojiconGroupEntity(
                R.drawable.ee_1,
                EaseDefaultEmojiconDatas.getData().toList()
            )
        )
        (emojiMenu as EaseEmojiconMenu).init(emojiconGroupList)
        emojicon_menu_container.addView(emojiMenu)
        emojiMenu.setEmojiconMenuListener(object : EaseEmojiconMenuBase.EaseEmojiconMenuListener {
            override fun onExpressionClicked(emojicon: EaseEmojicon) {
                // Big expressions are ignored; other emojis go in at the cursor, or at position 0
                // if there is no selection.
                if (emojicon.type !== EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (emojicon.emojiText != null) {
                        //除了大表情，其他的都是文字形式插入到输入框中
                        edit_text?.editableText?.insert(
                            edit_text?.selectionStart ?: 0,
                            EaseSmileUtils.getSmiledText(this@AddHelloActivity, emojicon.emojiText)
                        )
                    }
                }
            }

            override fun onDeleteImageClicked() {
                if (!TextUtils.isEmpty(edit_text?.text)) {
                    // Simulates a backspace key press, so the editor deletes the character or
                    // emoji span before the cursor the same way the keyboard would.
                    val event =
                        KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL)
                    edit_text?.dispatchKeyEvent(event)
                }
            }
        })
    }

    // Nothing is loaded here; the only input is the intent extra.
    override fun fetchData() {
    }

}
