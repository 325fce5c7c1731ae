/*
 * Mutable tree of categories: each node holds nested child categories and its own forms, both
 * starting as empty lists.
 */
package com.k2.domain.data

data class CategoryFormDTO(
        var id: String ?= null,
        var name: String = "",
        var subTitle: String = "",
        var pathSegment: String ?= null,
        var displayName: String ?= null,
        var children: MutableList<CategoryFormDTO>  = mutableListOf(),
        var forms: MutableList<AppFormDto> = mutableListOf()
)
