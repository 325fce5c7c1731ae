/*
 * Holds one About row with a title and subtitle, or a divider when dividerItem is set. Equality
 * compares all three fields.
 */
package com.k2.domain.features.about

class AboutItem(private val title: String, private val subTitle: String, private val dividerItem: Boolean = false) {

    fun isDividerItem(): Boolean {
        return dividerItem
    }

    fun getSubTitle(): String {
        return subTitle
    }

    fun getTitle(): String {
        return title
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AboutItem) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        return dividerItem == other.dividerItem
    }

    /**
     * Combines the fields with the multiply-by-31 scheme so that items equal under equals hash
     * alike. For example, a divider adds 1 in the last step and a normal row adds 0.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + (if (dividerItem) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AboutItem(title=$title, subTitle=$subTitle, dividerItem=$dividerItem)"
    }
}
