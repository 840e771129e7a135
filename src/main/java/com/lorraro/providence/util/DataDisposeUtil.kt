package com.lorraro.providence.util

import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.shareTimeFormat

class DataDisposeUtil {
    companion object {
        /**
         * Rewrites each item in place and returns the same list; a null list comes back as null.
         */
        fun allShareDataDispose(list: MutableList<MainBean.ShareBean>? = null): MutableList<MainBean.ShareBean>? {

            var shareBeanTemp : MainBean.ShareBean? = null
            if (list != null) {
                for (index in 0 until list!!.size){
                    shareBeanTemp = list!!.get(index)
                    // Share text is cut to at most 90 characters
                    val shareContent = shareBeanTemp?.shareContent ?: ""
                    shareBeanTemp?.shareContent  = shareContent
                        .substring(0,if (shareContent.length <= 90) shareContent.length else 90)
                    shareBeanTemp?.photoURL = (shareBeanTemp?.photoURL?.fullImageUrl())

                    shareBeanTemp?.masterPhotoURL = (shareBeanTemp?.masterPhotoURL?.fullImageUrl())

                    shareBeanTemp?.createTime = ((shareBeanTemp?.createTime?.shareTimeFormat()))

                    try {
                        // A null or unparsable mScore falls back to 5.0, e.g. "4.5" gives 4.5f but
                        // "abc" gives 5.0f.
                        shareBeanTemp?.mScoreFloat = shareBeanTemp?.mScore?.toFloat() ?: 5.0f
                    }catch (e : Exception){
                        shareBeanTemp?.mScoreFloat = 5.0f
                    }
                    // Only the final item gets last = true; every earlier item is set to false.
                    shareBeanTemp?.last = (index == list.size -1)
                    list!!.set(index,shareBeanTemp)
                }
            }
            return list
        }
    }
}
