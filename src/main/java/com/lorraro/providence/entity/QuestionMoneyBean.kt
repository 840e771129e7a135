/*
 * Holds a title and two answer texts, all nullable and mutable, and compares by identity.
 */
package com.lorraro.providence.entity

class QuestionMoneyBean(var title :String? ,var answer1: String?, var answer2: String?)
