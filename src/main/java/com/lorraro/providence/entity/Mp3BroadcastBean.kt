/*
 * Carries one nullable register flag through its constructor.
 */
package com.lorraro.providence.entity

class Mp3BroadcastBean(var register: Boolean?)
