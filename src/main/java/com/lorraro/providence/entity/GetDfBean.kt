/*
 * Empty class with no members, so instances carry no data and compare by identity.
 */
package com.lorraro.providence.entity

class GetDfBean
