/*
 * Declares a class with no members, so an instance carries no data beyond its type.
 */
package com.lorraro.providence.entity

class QaPublishEventBean
