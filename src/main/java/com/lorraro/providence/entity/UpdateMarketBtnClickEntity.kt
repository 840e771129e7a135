/*
 * Declares a class with no members, so its type alone is what it conveys.
 */
package com.lorraro.providence.entity

class UpdateMarketBtnClickEntity
