/*
 * Empty marker type with no fields or behaviour of its own.
 */
package com.lorraro.providence.entity

class GrabOrderBean
