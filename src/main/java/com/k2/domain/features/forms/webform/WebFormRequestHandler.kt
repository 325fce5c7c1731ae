/*
 * Contract for one step that may answer a web form request.
 */
package com.k2.domain.features.forms.webform

import java.io.IOException

interface WebFormRequestHandler {
    @Throws(IOException::class)
    fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper?
}
