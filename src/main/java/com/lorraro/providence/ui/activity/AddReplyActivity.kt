/*
 * Lets the user add a new quick reply, or edit or delete an existing one passed in through the
 * "KEY" extra. initViews reads that extra, sets isAddChat and fills the editor with emoji-rendered
 * text. initToolbar then reads isAddChat to pick the title and buttons. Both the Done and Delete
 * buttons send a parameter map to vm.masterFastreply. initObserver turns the resulting liveData
 * into an activity result and finishes. An emoji panel built in initEmoji alternates with the soft
 * keyboard so only one of them shows at a time.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.easeui.domain.EaseEmojicon
import com.lorraro.providence.easeui.domain.EaseEmojiconGroupEntity
import com.lorraro.providence.easeui.model.EaseDefaultEmojiconDatas
import com.lorraro.providence.easeui.utils.EaseSmileUtils
import com.lorraro.providence.easeui.widget.emojicon.EaseEmojiconMenu
import com.lorraro.providence.easeui.widget.emojicon.EaseEmojiconMenuBase
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import kotlinx.android.synthetic.main.activity_add_reply.*
import java.io.Serializable
import java.util.HashMap

/***
 * 添加或编辑快捷回复
 */
class AddReplyActivity :BaseVmActivity<MessageViewModel>() {

    /**
     * The reply being edited, or null in add mode. Its ID goes into edit and delete requests, and
     * it is returned to the caller on success.
     */
    var bean: CheckChatBean.ReplyBean?=null
    /**
     * Starts true and stays true unless initViews finds a ReplyBean extra.
     */
    var isAddChat=true

    /**
     * Assigned in initEmoji, which initViews calls before anything else.
     */
    private lateinit var emojiMenu: EaseEmojiconMenuBase

    override fun getLayoutId(): Int {
        return R.layout.activity_add_reply

    }

    override fun needUseSoftInput(): Boolean {
        return true
    }
    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun fetchData() {

    }
    override fun createVm(): MessageViewModel {
        return MessageViewModel()
    }

    override fun initViews() {
        initEmoji()
        // Only a CheckChatBean.ReplyBean switches to edit mode. A missing extra or one of another
        // type leaves bean null.
        val obj = intent.getSerializableExtra("KEY")
        if (obj != null && obj is CheckChatBean.ReplyBean) {
            bean = obj
        }
        isAddChat = bean == null
        bean?.Content?.let {
            // Longer content is cut to its first 200 characters with a toast. For example, 250
            // characters become 200, so the counter starts at 200.
            val spannableString = if (it.length > 200) {
                ToastUtils.showShort("最多只能输入200个字符")
                EaseSmileUtils.getSmiledText(this, it.substring(0, 200))
            } else {
                EaseSmileUtils.getSmiledText(this, it)
            }
            // SPANNABLE keeps the emoji image spans produced by getSmiledText.
            edit_text?.setText(spannableString, TextView.BufferType.SPANNABLE)
            //光标移到文字末端
            edit_text?.setSelection(spannableString.length)
            //设置文字数量
            bottom_tv.text = (edit_text.text?.length ?: 0).toString()
        }
        //唤起键盘
        KeyboardUtils.showSoftInput(edit_text)
        // Keeps the counter in step with each later edit, after the initial count set above.
        edit_text.textChange {
            bottom_tv.text=it.length.toString()
        }
        initListener()
    }
    private fun initListener() {
        // Any keyboard height above zero hides the emoji panel.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            if(it>0){
                emojicon_menu_container.gone()
            }
        }
        emojiIcon.setOnClickListener {
            // If the panel is hidden, the keyboard is hidden and the panel shown 300 ms later.
            // Otherwise the panel is hidden, the keyboard returns and the cursor moves to the end.
            if ( emojicon_menu_container.visibility == View.GONE) {
                KeyboardUtils.hideSoftInput(edit_text)
                edit_text.postDelayed({
                    emojicon_menu_container.visible()
                },300)
            } else {
                emojicon_menu_container.gone()
                KeyboardUtils.showSoftInput(edit_text)
                edit_text.setSelection(edit_text.length())
            }
        }

    }
    override fun initToolbar() {
        super.initToolbar()
        // isAddChat must already have been set by initViews, or edit mode would show the add title
        // and no Delete button.
        if (isAddChat) {
            sTitle("添加常用语")
        } else {
            sTitle("编辑常用语")
            commonRightTv2?.visible()
            commonRightTv2?.text = "删除"
            commonRightTv2?.singleClickListener {
                CommonDialog.instance.apply {
                    showInActivity(this@AddReplyActivity)
                    title("确定删除该条常用语吗？")
                    setOnClick {
                        // Click index 0 is treated as confirmation. The request carries act=del
                        // and the bean's ID, or an empty string if the ID is null.
                        if (it == 0) {
                            val params = HashMap<String, String>()
                            params["id"] = bean?.ID?:""
                            params["act"] = "del"
                            vm?.masterFastreply(params)
                        }
                    }
                }
            }
        }
        commonRightTv?.visible()
        commonRightTv?.text = "完成"
        commonRightTv?.singleClickListener {
            // Whitespace-only content is rejected. Add and edit share one request without "act";
            // only an edit adds "id".
            val content = edit_text?.text?.toString()?:""
            if (content.trim() == "") {
                showShortMsg("未添加快捷回复内容")
            } else {
                val params = HashMap<String, String>()
                params["content"] = content
                bean?.apply {
                    ID?.let {
                        params["id"] = it
                    }
                }
                vm?.masterFastreply(params)
            }
        }

    }

    override fun initObserver() {
        super.initObserver()
        // deleteStatus and replyBean are checked separately, so a value carrying both would run
        // both branches.
        vm?.liveData?.observe(this, Observer{
            // On true, the original bean is returned with deleted=true. A false status does
            // nothing and the screen stays open.
            it.deleteStatus?.let { status ->
                if (status) {
                    showShortMsg("删除成功！")
                    val intent = Intent()
                    intent.putExtra("KEY", bean as Serializable?)
                    //手动标识这个字段，要删除
                    intent.putExtra("deleted", true)
                    setResult(Activity.RESULT_OK, intent)
                    ActivityUtils.finishActivity(this, true)
                }
            }
            // In add mode the server's bean is returned as is. In edit mode only its Content is
            // copied into the local bean, which keeps its own ID and is returned.
            it.replyBean?.let { bean ->
                if (isAddChat) {
                    showShortMsg("添加快捷回复成功！")
                    val intent = Intent()
                    intent.putExtra("KEY", bean as Serializable)
                    setResult(Activity.RESULT_OK, intent)
                    ActivityUtils.finishActivity(this, true)
                } else {
                    showShortMsg("编辑快捷回复成功！")
                    val intent = Intent()
                    this.bean?.Content = bean.Content
                    intent.putExtra("KEY", this.bean as Serializable?)
                    setResult(Activity.RESULT_OK, intent)
                    ActivityUtils.finishActivity(this, true)
                }
            }
        })
    }

    private fun initEmoji(){
        // Builds a single emoji group from the default emoji data, with ee_1 as its tab icon.
        emojiMenu = layoutInflater.inflate(R.layout.ease_layout_emojicon_menu, null) as EaseEmojiconMenu
        val emojiconGroupList = ArrayList<EaseEmojiconGroupEntity>()
        val data = EaseDefaultEmojiconDatas.getData()
        emojiconGroupList.add(EaseEmojiconGroupEntity(R.drawable.ee_1,data.toList()))
        (emojiMenu as EaseEmojiconMenu).init(emojiconGroupList)
        emojicon_menu_container.addView(emojiMenu)
        emojiMenu.setEmojiconMenuListener(object : EaseEmojiconMenuBase.EaseEmojiconMenuListener {
            override fun onExpressionClicked(emojicon: EaseEmojicon) {
                // Big expressions are ignored. Text emojis are rendered as spans and inserted at
                // the cursor, or at 0 if the selection is unavailable.
                if (emojicon.type != EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (emojicon.emojiText != null) {
                        val content = EaseSmileUtils.getSmiledText(this@AddReplyActivity, emojicon.emojiText)
                        // 获取当前光标的位置
                        val curPosition = edit_text?.selectionStart?:0
                        edit_text?.editableText?.insert(curPosition, content)
                    }
                }
            }
            override fun onDeleteImageClicked() {
                // Sends a DEL key-down to the editor so it deletes whatever lies before the
                // cursor, including a whole emoji span. Nothing is sent when the text is empty.
                if (!TextUtils.isEmpty(edit_text?.text)) {
                    val event = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL)
                    edit_text?.dispatchKeyEvent(event)
                }
            }
        })
    }
}
