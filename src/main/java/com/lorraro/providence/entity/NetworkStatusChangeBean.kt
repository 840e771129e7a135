/*
 * Carries a non-null isConnected flag, set at construction.
 */
package com.lorraro.providence.entity

class NetworkStatusChangeBean(var isConnected: Boolean)
