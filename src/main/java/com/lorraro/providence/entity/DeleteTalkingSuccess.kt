/*
 * Declares an empty class with no members, whose instances compare by identity, not value.
 */
package com.lorraro.providence.entity

class DeleteTalkingSuccess
