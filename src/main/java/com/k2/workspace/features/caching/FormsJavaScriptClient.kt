/*
 * Adds a header snippet from the app's assets into each page's HTML. Its @JavascriptInterface
 * methods turn calls from page script into FormStateListener events for one registered listener.
 * process decodes the page bytes with the given charset, inserts the snippet and encodes the
 * result back in the same charset.
 */
package com.k2.workspace.features.caching

import android.content.Context
import android.webkit.JavascriptInterface
import java.nio.charset.Charset

import com.k2.domain.features.caching.AjaxRequestContents
import com.k2.domain.features.caching.FormRequestContents
import com.k2.domain.features.caching.JavaScriptClient
import com.k2.domain.other.utils.IoUtils

import javax.inject.Inject

/**
 * Web view javascript client helps the system identify when a form is finished loading and ready to
 * be cached
 */
class FormsJavaScriptClient @Inject constructor(val context: Context) : JavaScriptClient {

  /**
   * Holds one listener only: each addListener call replaces the previous one, and callbacks that
   * arrive before any listener is set are dropped.
   */
  private var formStateListener: ((JavaScriptClient.FormStateListener) -> Unit)? = null
  private var cachedHeaderScript: String? = null

  override fun addListener(listener: ((JavaScriptClient.FormStateListener) -> Unit)) {
    formStateListener = listener
  }

  override fun process(pageContents: ByteArray, charset: String): ByteArray {
    val pageCharset = Charset.forName(charset)
    val encodedContent = String(pageContents, pageCharset)

    // The asset is read once and reused for every later page. It is decoded with the platform
    // default charset.
    if (cachedHeaderScript == null) {
      cachedHeaderScript = String(
        IoUtils.readBytes(
          context.assets.open("www/interceptheader.html")
        )
      )
    }

    // The snippet goes just before the first "</head>". A page without one comes back decoded and
    // re-encoded but otherwise unchanged.
    val insertionIndex = encodedContent.indexOf("</head>")
    if (insertionIndex == -1) {
      return encodedContent.toByteArray(pageCharset)
    } else {
      val sb = StringBuilder(encodedContent)
      sb.insert(insertionIndex, cachedHeaderScript)
      return sb.toString().toByteArray(pageCharset)
    }
  }

  @Suppress("unused")
  @JavascriptInterface
  fun customFormInitialized(initializedUrl: String, contentControlCount: Int) {
    formStateListener?.invoke(
      JavaScriptClient.FormStateListener.FormInitialized(
        initializedUrl,
        contentControlCount
      )
    )
  }

  @Suppress("unused")
  @JavascriptInterface
  fun customSubmit(json: String) {
    log("Custom Form Submit")

    formStateListener?.invoke(
      JavaScriptClient.FormStateListener.FormRequestReceived(
        FormRequestContents(json)
      )
    )
  }

  @Suppress("unused")
  @JavascriptInterface
  fun customAjax(method: String, body: String?, url: String) {
    log("Custom Ajax Body : $body Method $method $url")

    // A null body still sends an event, carrying null contents instead of an AjaxRequestContents.
    formStateListener?.invoke(
      JavaScriptClient.FormStateListener.AjaxRequestReceived(
        if (body == null) {
          null
        } else {
          AjaxRequestContents(method, body, url)
        }
      )
    )
  }

  @Suppress("unused")
  @JavascriptInterface
  fun customAjaxDone(readyState: Int) {
    log("Custom Ajax Done")

    // The readyState value is passed through unchanged.
    formStateListener?.invoke(
      JavaScriptClient.FormStateListener.DataRetrieved(readyState)
    )
  }

  /**
   * Discards every message, so the log calls above produce no output.
   */
  private fun log(message: String) {
  }
}
