/*
 * Stacks a brush drawing layer over an image view inside this layout, with the layer aligned to
 * the image's top, bottom and start edges and hidden at first. Each constructor runs the same
 * setup, so both child views exist once the view is built.
 */
package com.k2.workspace.features.forms.taskform.annotateimage.helpers

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout

class PhotoEditorView : RelativeLayout {

    var source: ImageView? = null

    var brushDrawingView: BrushDrawingView? = null

    constructor(context : Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * The image is added before the brush layer, so the layer draws on top of it; the layer's
     * alignment rules find the image by the id set just above.
     */
    fun init() {

        val context: Context = getContext()

        source = ImageView(context)

        source?.id = SOURCE_ID

        source?.adjustViewBounds = true

        val imgSrcParams:RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams. MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

        imgSrcParams.addRule(CENTER_IN_PARENT, TRUE)

        brushDrawingView = BrushDrawingView(getContext())

        // GONE keeps the layer out of layout and touch handling until it is made visible.
        brushDrawingView?.visibility = GONE

        brushDrawingView?.id = BRUSH_ID

        val brushLayoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

        brushLayoutParams.addRule(CENTER_IN_PARENT, TRUE)

        brushLayoutParams.addRule(ALIGN_TOP, SOURCE_ID)

        brushLayoutParams.addRule(ALIGN_BOTTOM, SOURCE_ID)

        brushLayoutParams.addRule(ALIGN_START, SOURCE_ID)

        brushLayoutParams.addRule(ALIGN_LEFT, SOURCE_ID)

        brushLayoutParams.addRule(ALIGN_END, SOURCE_ID)

        brushLayoutParams.addRule(ALIGN_START, SOURCE_ID)

        addView(source, imgSrcParams)

        addView(brushDrawingView, brushLayoutParams)

    }

    companion object {
        /**
         * The brush layer's rules refer to the image through SOURCE_ID, so the two ids must
         * differ.
         */
        private const val SOURCE_ID = 1
        private const val BRUSH_ID = 2
    }

}
