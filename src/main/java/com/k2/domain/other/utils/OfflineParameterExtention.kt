/*
 * Rewrites URL strings so they carry mobile=0 and, for offline use, a trailing _mode=offline, and
 * hashes strings to uppercase hex SHA-1. addAllUrlParameters builds on addMobileParameterOnly.
 * addFormParameters strips a trailing offline marker, repeats the same mobile rewrite, then
 * appends the marker again. Empty strings pass through all three URL helpers unchanged.
 */
package com.k2.domain.other.utils

import java.security.MessageDigest

/**
 * String version of offline string parameters.
 */
fun String.addAllUrlParameters(): String {
    return this
        .addMobileParameterOnly()
        .let {
            if (it.isEmpty()) {
                it
            } else if ("_mode=offline" in it){
                it
            } else {
                "$it&_mode=offline"
            }
        }
}

fun String.addFormParameters(): String {
    if (this.isEmpty()){
        return this
    }
    val urlWithMobile = this
        .let{ // Remove _mode=offline
            if ("_mode=offline" in it) {
                // removeSuffix strips only a trailing &_mode=offline; a marker elsewhere stays,
                // and another is still appended at the end.
                it.removeSuffix("&_mode=offline")
            } else {
                it
            }
        }
        .let{
            if ("mobile=" in it) {
                if ("mobile=0" !in it) {
                    // replace inserts 0 after every mobile=, e.g. ?mobile=1 becomes ?mobile=01.
                    it.replace("mobile=", "mobile=0")
                } else {
                    it
                }
            } else {
                it
            }
        }.let {
            if ("mobile=0" !in it) {
                // Separator choice: & if a query exists, ? after a leading slash, else /?; e.g.
                // page becomes page/?mobile=0.
                it + if ("?" in it){
                    "&mobile=0"
                }else if (it.startsWith("/")){
                    "?mobile=0"
                }else{
                    "/?mobile=0"
                }
            } else {
                it
            }
        }
    return "$urlWithMobile&_mode=offline"
}

fun String.addMobileParameterOnly(): String {
    if (this.isEmpty()){
        return this
    }
    val urlWithMobile = this
            .let{
                if ("mobile=" in it) {
                    if ("mobile=0" !in it) {
                        it.replace("mobile=", "mobile=0")
                    } else {
                        it
                    }
                } else {
                    it
                }
            }.let {
                if ("mobile=0" !in it) {
                    it + if ("?" in it){
                        "&mobile=0"
                    }else if (this.startsWith("/")){
                        "?mobile=0"
                    }else{
                        "/?mobile=0"
                    }
                } else {
                    it
                }
            }
    return urlWithMobile
}

fun String.toSha1(): String =
    MessageDigest
        .getInstance("SHA-1")
        .digest(this.toByteArray())
        .let {
            val HEX_CHARS = "0123456789ABCDEF"
            val result = StringBuilder(it.size * 2)
            it.forEach { byte ->
                val i = byte.toInt()
                // The mask after the shift keeps negative bytes in range, e.g. byte -1 gives F
                // then F.
                result.append(HEX_CHARS[i shr 4 and 0x0f])
                result.append(HEX_CHARS[i and 0x0f])
            }
            result.toString()
        }
