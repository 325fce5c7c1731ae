/*
 * Wraps the annotation screen's state, which starts as ImageAnnotationState.None.
 */
package com.k2.domain.features.image_annotation

data class ImageAnnotationBaseState(
    val imageAnnotationState: ImageAnnotationState = ImageAnnotationState.None
)
