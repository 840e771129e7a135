/*
 * Carries one nullable type string, given at construction.
 */
package com.lorraro.providence.entity

class BoxResultBean(var type: String?)
