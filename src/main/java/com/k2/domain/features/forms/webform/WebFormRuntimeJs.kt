/*
 * Empty class whose companion object gives extensions a WebFormRuntimeJs.Companion receiver.
 */
package com.k2.domain.features.forms.webform

class WebFormRuntimeJs {
    companion object
}
