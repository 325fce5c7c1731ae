/*
 * Declares ErrorCode as a singleton object with no members.
 */
package com.k2.domain.other

object ErrorCode
