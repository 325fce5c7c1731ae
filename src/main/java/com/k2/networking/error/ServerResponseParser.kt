/*
 * Pulls the text of a single Message element out of an XML error body that starts with <Exception,
 * and returns an empty string for anything else. Empty bodies, other openings, zero or several
 * Message elements and parse failures all yield empty, because every exception is swallowed.
 * RequestExceptionExtractor treats that empty result as meaning there is no server message.
 */
package com.k2.networking.error

import java.io.StringReader
import javax.inject.Inject
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource

class ServerResponseParser @Inject constructor() {
    private val exceptionTag = "<Exception"
    private val messageTag = "Message"
    fun extractMessage(errorXmlString: String): String {
        try {
            if (errorXmlString.isNotEmpty() && errorXmlString.startsWith(exceptionTag)) {
                val input = InputSource(StringReader(errorXmlString))
                val factory = DocumentBuilderFactory.newInstance()
                try {
                    // Reject DTDs so external entities are never resolved; not every parser supports this feature
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
                } catch (e: Exception) { }
                val doc = factory.newDocumentBuilder().parse(input)
                val messageList = doc.getElementsByTagName(messageTag)
                if (messageList != null && messageList.length == 1) {
                    val messageNode = messageList.item(0)
                    if (messageNode != null) {
                        // Only the first child node's value is returned, so <Message>Bad
                        // input</Message> yields Bad input.
                        return messageNode.firstChild.nodeValue
                    }
                }
            }
        } catch (e: Exception) { }
        return ""
    }
}
