/*
 * Carries one nullable title through its constructor.
 */
package com.lorraro.providence.entity

class MemberUpGradeBean(var title: String?)
