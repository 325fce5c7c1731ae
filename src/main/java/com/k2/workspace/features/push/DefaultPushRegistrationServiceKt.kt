package com.k2.workspace.features.push

private fun String.stripNonAlphanumeric() = replace("[^A-Za-z0-9]".toRegex(), "")

fun String.sanitizeForHub() = stripNonAlphanumeric()
