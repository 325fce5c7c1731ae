/*
 * Accepts a URL only when its file extension maps to a known MIME type whose lowercased name
 * contains none of html, htm or ico.
 */
package com.k2.workspace.features.utilities

import android.webkit.MimeTypeMap
import com.k2.domain.other.utils.MimeTypeValidator
import javax.inject.Inject

class AndroidMimeTypeValidation @Inject constructor() : MimeTypeValidator {

	override fun isValidMimeType(url: String): Boolean {
		val extension = MimeTypeMap.getFileExtensionFromUrl(url)
		// A missing extension or an unmapped one returns false.
		var type: String = extension?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) } ?: return false

		// Html and ico files are not accepted
		type = type.toLowerCase()
		return !((type.contains("html")) || (type.contains("htm")) || (type.contains("ico")))
	}

}
