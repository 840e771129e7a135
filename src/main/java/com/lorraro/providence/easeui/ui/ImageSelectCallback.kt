/*
 * Passes the media chosen in the picker, which may be null, to the fragment's sendMyImageMessage;
 * cancelling the picker does nothing.
 */
package com.lorraro.providence.easeui.ui

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

class ImageSelectCallback(private val fragment: EaseChatFragment) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: MutableList<LocalMedia>?) {
        fragment.sendMyImageMessage(result)
    }

    override fun onCancel() {

    }
}
