/*
 * Escapes native URIs by doubling every underscore, so a_b becomes a__b.
 */
package com.k2.domain.features.workspace

private fun escapeUnderscores(escapedUri: String): String
{
  return escapedUri.replace("_", "__")
}

internal fun escapeNativeUri(escapedUri:String): String
{
  return escapeUnderscores(escapedUri)
}
