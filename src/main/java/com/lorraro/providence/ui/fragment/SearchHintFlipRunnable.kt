/*
 * Rotates the search hint through searchRecommendList every 3000 ms by reposting itself on the
 * fragment's handler.
 */
package com.lorraro.providence.ui.fragment

class SearchHintFlipRunnable(private val fragment: NewMainFragment) : Runnable {
    override fun run() {
        // Once the fragment is detached or the list is empty, the loop stops, since it is not
        // reposted.
        if (!fragment.isAdded) return
        if (fragment.searchRecommendList.isEmpty()) return
        // With three entries the index goes 0, 1, 2, 0.
        fragment.searchRecommendIndex = (fragment.searchRecommendIndex + 1) % fragment.searchRecommendList.size
        fragment.updateHomeSearchHint()
        fragment.handler.postDelayed(this, 3000L)
    }
}
