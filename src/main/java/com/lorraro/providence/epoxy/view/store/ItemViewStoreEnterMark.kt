/*
 * Binds an editable note field with a live character counter out of 300 and reports each edit
 * through block. Holder keeps the TextWatcher it last added. bind first removes that watcher, then
 * restores the text and count from markContent, then attaches a fresh watcher. This order keeps a
 * recycled view from piling up watchers or firing the previous model's callback when the text is
 * set.
 */
package com.lorraro.providence.epoxy.view.store

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_store_enter_mark_layout)
abstract class ItemViewStoreEnterMark : EpoxyModelWithHolder<ItemViewStoreEnterMark.Holder>() {

    /**
     * Initial note text. When it is null or empty, the field shows the hint and the count reads
     * 0/300.
     */
    @EpoxyAttribute
    var markContent: String? = null

    @EpoxyAttribute
    var block: ((String) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // This must come before setText below. Otherwise the old watcher would see the restored
        // text and call the previous model's block.
        holder.watcher?.let { holder.mark_content.removeTextChangedListener(it) }

        if (TextUtils.isEmpty(markContent)) {
            holder.mark_content?.hint =
                "部分商品需要您提供八字信息，请注明农历或阳历。例：农历1990-09-09 晚3点"

            holder.tvTextCount?.text = "0/300"
        } else {
            holder.mark_content?.setText("$markContent")
            // The count uses the stored text's length, so "abc" shows 3/300.
            holder.tvTextCount?.text = "${markContent?.length}/300"
        }

        holder.mark_content?.singleClickListener() {

        }

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only this callback acts. It updates the counter from the edited text's length and
            // passes the text on, with an empty string in place of null.
            override fun afterTextChanged(t: Editable?) {

                holder.tvTextCount?.text = "${t?.length}/300"

                block?.invoke(t?.toString() ?: "")
            }

        }
        holder.watcher = watcher
        holder.mark_content.addTextChangedListener(watcher)
    }

    class Holder : EpoxyHolder() {
        lateinit var mark_content: MyEditText
        lateinit var tvTextCount: MyTextView
        /**
         * Set in bind and read on the next bind so the old watcher can be detached.
         */
        var watcher: TextWatcher? = null

        override fun bindView(itemView: View) {
            mark_content = itemView.findViewById(R.id.mark_content)
            tvTextCount = itemView.findViewById(R.id.tvTextCount)
        }
    }

}
