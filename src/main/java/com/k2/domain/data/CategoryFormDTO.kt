package com.k2.domain.data

/**
 * Categories nest through Children, and each level can also hold its own Forms.
 */
data class CategoryFormDTO(
        var Id: String ?= null,
        var Name: String = "",
        var SubTitle: String = "",
        var SystemName: String ?= null,
        var Description: String ?= null,
        var Children: MutableList<CategoryFormDTO>  = mutableListOf(),
        var Forms: MutableList<AppFormDto> = mutableListOf()
)
