/*
 * Declares an empty generic interface with no members to implement.
 */
package com.k2.domain.features.attachments

interface AttachmentDownload<T>
