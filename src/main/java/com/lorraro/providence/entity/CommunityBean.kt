/*
 * Groups three nullable, mutable lists of nav tabs, quick-nav entries and top items, with data
 * class value equality.
 */
package com.lorraro.providence.entity

data class CommunityBean(var navTabs: List<CommunityNavTab>?, var quickNav: List<CommunityQuickNav>?, var topList: List<CommunityTop>?)
