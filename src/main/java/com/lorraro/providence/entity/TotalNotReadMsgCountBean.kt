/*
 * Declares an empty class whose instances carry no data, only their type.
 */
package com.lorraro.providence.entity

class TotalNotReadMsgCountBean
