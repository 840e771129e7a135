/*
 * Declares a class with no fields or methods; instances carry no data.
 */
package com.lorraro.providence.entity

class MasterDownEventBean() {
}
