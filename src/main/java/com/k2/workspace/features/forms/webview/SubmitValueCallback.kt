/*
 * Value callback for string results that does nothing with the value received.
 */
package com.k2.workspace.features.forms.webview

import android.webkit.ValueCallback

val submitValueCallback = ValueCallback<String>{}
