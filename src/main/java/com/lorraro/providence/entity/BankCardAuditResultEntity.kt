/*
 * Declares a class with no fields, methods or constructor parameters.
 */
package com.lorraro.providence.entity

class BankCardAuditResultEntity
