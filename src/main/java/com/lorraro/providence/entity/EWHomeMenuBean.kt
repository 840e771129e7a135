/*
 * A class with no members and no stored state.
 */
package com.lorraro.providence.entity

class EWHomeMenuBean
