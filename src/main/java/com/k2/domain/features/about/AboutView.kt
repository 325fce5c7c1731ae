/*
 * Display side of the about screen: shows the rows or an error.
 */
package com.k2.domain.features.about

interface AboutView {
    fun showAboutItems(aboutItems: List<AboutItem>)
    fun showError()
}
