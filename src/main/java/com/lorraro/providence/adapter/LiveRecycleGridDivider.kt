package com.lorraro.providence.adapter

import com.lorraro.providence.ext.dp

/**
 * 直播间列表网格间距
 */
class LiveRecycleGridDivider : RecycleGridDivider(10.dp)
