/*
 * Lists saved birth records for selection. Each row shows the name with its type label, the sex, a
 * solar or lunar birth date depending on birth_type, and the birth place, plus a selection icon
 * driven by isCheck. The edit icon opens the edit screen from whichever activity is on top. A tap
 * on the row reports its position through the onClick callback.
 */
package com.lorraro.providence.adapter

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startEditBirthInfoActivity
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class ChangeBirthAdapter() :
    BaseQuickAdapter<BirthInfoListBean.BirthItemBean, BaseViewHolder>(R.layout.change_birth_info),
    DraggableModule {
    /**
     * Null until onClick is called, so row taps before then are ignored.
     */
    private var block: ((pos: Int) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, bean: BirthInfoListBean.BirthItemBean) {
        val checkIcon = holder.getView<MyImageView>(R.id.tvSel)
        val editIcon = holder.getView<MyImageView>(R.id.tvEdit)
        val name = holder.getView<MyTextView>(R.id.nickName)
        val sex = holder.getView<MyTextView>(R.id.tvSex)
        val time = holder.getView<MyTextView>(R.id.tvBirth)
        val addr = holder.getView<MyTextView>(R.id.tvAddr)
        name.text="${bean.name}（${bean.typeText}）"
        // gender is converted with toInt, and only 1 maps to 男. Any other number shows 女.
        sex.text=if(bean.gender.toInt().equals(1)) "男" else "女"
        // Only a birth_type equal to "1" shows the solar birthday with the 阳历 prefix. Every other
        // value shows birthday_lunar with 农历.
        if(bean.birth_type.equals("1")){
            time.text="阳历 ${bean.birthday}"
        }else{
            time.text="农历 ${bean.birthday_lunar}"
        }
        editIcon.singleClickListener {
            // The launching context is the activity on top at tap time, and the bean bound to this
            // row is passed along.
            holder.startEditBirthInfoActivity(ActivityUtils.getTopActivity(), bean)
        }
        addr.text=bean.birth_addr
        holder.itemView.singleClickListener{
            block?.invoke(holder.position)
        }
        // Selection shows only through the icon's selected state. The adapter never flips isCheck.
        checkIcon.isSelected=bean.isCheck
    }
    fun onClick(block: ((pos: Int) -> Unit)) {
        this.block = block
    }
}
