/*
 * An empty class: it declares no properties and no body.
 */
package com.lorraro.providence.entity

class BannerItemBean
