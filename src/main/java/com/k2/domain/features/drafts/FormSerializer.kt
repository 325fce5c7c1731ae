/*
 * Declares an interface with no members in the drafts feature.
 */
package com.k2.domain.features.drafts

interface FormSerializer
