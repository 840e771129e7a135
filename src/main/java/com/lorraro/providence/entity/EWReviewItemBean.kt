/*
 * Empty class: no fields, no methods, no constructor arguments.
 */
package com.lorraro.providence.entity

class EWReviewItemBean
