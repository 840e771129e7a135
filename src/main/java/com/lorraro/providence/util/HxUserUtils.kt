/*
 * Fills a name view and an avatar view for a chat user. It uses the user object when one is given
 * and otherwise looks it up by uid through findHxUserFirstData. Callers get one lazily created
 * instance through getInstance.
 */
package com.lorraro.providence.util

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar

/**
 * 根据环信id设置昵称、头像
 */
class HxUserUtils {

    /**
     * 显示用户昵称和头像
     *
     * @param textName  用户名控件
     * @param ivAvatar  用户头像控件，若不需要为空
     */
    fun setUserNameAvatar(
        mContext: Context?, uid: String?, textName: TextView?, ivAvatar: ImageView?, user: HXUser? = null
    ) {
        // Any exception from the lookup or the image load is swallowed, leaving the views as they
        // were at that point.
        try {
            var hxUser = user
            if (hxUser == null) {
                hxUser = findHxUserFirstData(uid)
            }
            // With no user the name is cleared; a user with an empty name leaves the text
            // unchanged, and the avatar is still loaded, with a null URL.
            if (hxUser == null) {
                textName?.text=""
            } else if (!TextUtils.isEmpty(hxUser.name) && textName != null) {
                textName.text = hxUser.name
            }
            ivAvatar?.loadAvatar(hxUser?.avatar?.fullImageUrl())
        } catch (e: Exception) {
        }
    }

    fun setUserNameAvatarConversaList(
        mContext: Context?, vo: HXUser?, textName: TextView?, ivAvatar: ImageView?
    ) {
    }

    fun setUserAvatar(mContext: Context?, uid: String?, ivAvatar: ImageView?) {
    }


    companion object {
        private val sInstance: HxUserUtils by lazy {
            HxUserUtils()
        }

        fun getInstance() = sInstance
    }
}
