/*
 * Takes a nullable title and redPacketNumber through its constructor.
 */
package com.lorraro.providence.entity

class GetOpportunityBean(var title: String?, var redPacketNumber: String?)
