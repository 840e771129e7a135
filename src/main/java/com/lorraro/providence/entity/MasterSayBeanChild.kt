package com.lorraro.providence.entity

/**
 * The detail of one post: a MasterSayBean as the detail answer sends it.
 */
class MasterSayBeanChild : MasterSayBean()
