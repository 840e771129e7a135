/*
 * Carries a single nullable doid string, set through the constructor.
 */
package com.lorraro.providence.entity

class BoxEventBean(var doid: String?)
