package com.lorraro.providence.util

import com.google.android.material.tabs.TabLayout

/**
 * ViewPager翻页与TabLayout联动
 * */
open class FixedTabLayoutOnPageChangeListener(tabLayout: TabLayout) :
    TabLayout.TabLayoutOnPageChangeListener(tabLayout)
