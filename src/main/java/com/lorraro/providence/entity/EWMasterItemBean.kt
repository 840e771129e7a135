/*
 * Declares a class with no properties or methods.
 */
package com.lorraro.providence.entity

class EWMasterItemBean
