/*
 * Named values matching the codes OrderGrabbingDialog reports for a grab and a close.
 */
package com.lorraro.providence.dialog.grabbing

const val GRABBING = 1

const val CLOSE_GRABBING = 2
