/*
 * A private singleton function object that returns 13.dp each time it is invoked.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.dp

private object IntroTabBarSideMarginProvider : () -> Int {
    override fun invoke(): Int = 13.dp
}
