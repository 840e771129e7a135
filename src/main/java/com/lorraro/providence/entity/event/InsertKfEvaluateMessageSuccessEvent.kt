/*
 * Declares a member-less class, so every instance is alike and carries nothing.
 */
package com.lorraro.providence.entity.event

class InsertKfEvaluateMessageSuccessEvent
