/*
 * Prepares a list of share entries for display by rewriting each entry in place: the text is
 * truncated, both photo paths go through fullImageUrl, the creation time goes through
 * shareTimeFormat, the score string becomes MScoreFloat, and the last entry is flagged. The same
 * list is returned, and a null list comes back as null.
 */
package com.lorraro.providence.util

import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.shareTimeFormat

class DataDisposeUtil {
    companion object {
        fun allShareDataDispose(list: MutableList<MainBean.ShareBean>? = null): MutableList<MainBean.ShareBean>? {

            var shareBeanTemp : MainBean.ShareBean? = null
            if (list != null) {
                for (index in 0 until list!!.size){
                    shareBeanTemp = list!!.get(index)
                    // Share text is cut to at most 90 characters
                    val shareContent = shareBeanTemp?.ShareContent ?: ""
                    shareBeanTemp?.ShareContent  = shareContent
                        .substring(0,if (shareContent.length <= 90) shareContent.length else 90)
                    shareBeanTemp?.PhotoURL = (shareBeanTemp?.PhotoURL?.fullImageUrl())

                    shareBeanTemp?.MasterPhotoURL = (shareBeanTemp?.MasterPhotoURL?.fullImageUrl())

                    shareBeanTemp?.CreateTime = ((shareBeanTemp?.CreateTime?.shareTimeFormat()))

                    try {
                        // A null MScore hits the elvis default, and non-numeric text such as "abc"
                        // throws in toFloat; both cases end at 5.0f.
                        shareBeanTemp?.MScoreFloat = shareBeanTemp?.MScore?.toFloat() ?: 5.0f
                    }catch (e : Exception){
                        shareBeanTemp?.MScoreFloat = 5.0f
                    }
                    // Only the entry at list.size - 1 is marked, so in a three-item list only
                    // index 2 gets true.
                    shareBeanTemp?.isLast = (index == list.size -1)
                    list!!.set(index,shareBeanTemp)
                }
            }
            return list
        }
    }
}
