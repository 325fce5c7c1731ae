/*
 * Gives typed access to the root LinearLayout and nine descendant views of an annotation tools
 * layout. There is no inflate method, so the caller must already hold the inflated view tree and
 * pass its root to bind. bind looks up the nine ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Otherwise it hands every reference to
 * the constructor, which stores them in final fields.
 */
package com.k2.workspace.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

/**
 * A view binding for the layout defined in the file {@code layout_image_annotation_tools.xml}.
 * The class will be generated automatically by the view binding library as long as view
 * binding is enabled.
 */
public final class LayoutImageAnnotationToolsBinding implements ViewBinding {
    /**
     * Not looked up by id; bind casts the given root, so only a LinearLayout root is accepted.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout annotationDrawToolProperties;

    @NonNull
    public final LinearLayout annotationDrawToolShapes;

    @NonNull
    public final ImageView annotationDrawToolEraser;

    @NonNull
    public final ImageView annotationDrawToolHighlighter;

    @NonNull
    public final ImageView annotationDrawToolPen;

    /**
     * Bound through its own id, so it is a descendant of the root and a separate object from
     * rootView.
     */
    @NonNull
    public final LinearLayout annotationDrawToolbar;

    @NonNull
    public final TextView annotationDrawToolEraserLabel;

    @NonNull
    public final TextView annotationDrawToolHighlighterLabel;

    @NonNull
    public final TextView annotationDrawToolPenLabel;

    /**
     * Stores each reference unchanged; callers that bypass bind must supply non-null views
     * themselves.
     */
    public LayoutImageAnnotationToolsBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout annotationDrawToolProperties,
            @NonNull LinearLayout annotationDrawToolShapes,
            @NonNull ImageView annotationDrawToolEraser,
            @NonNull ImageView annotationDrawToolHighlighter,
            @NonNull ImageView annotationDrawToolPen,
            @NonNull LinearLayout annotationDrawToolbar,
            @NonNull TextView annotationDrawToolEraserLabel,
            @NonNull TextView annotationDrawToolHighlighterLabel,
            @NonNull TextView annotationDrawToolPenLabel) {
        this.rootView = rootView;
        this.annotationDrawToolProperties = annotationDrawToolProperties;
        this.annotationDrawToolShapes = annotationDrawToolShapes;
        this.annotationDrawToolEraser = annotationDrawToolEraser;
        this.annotationDrawToolHighlighter = annotationDrawToolHighlighter;
        this.annotationDrawToolPen = annotationDrawToolPen;
        this.annotationDrawToolbar = annotationDrawToolbar;
        this.annotationDrawToolEraserLabel = annotationDrawToolEraserLabel;
        this.annotationDrawToolHighlighterLabel = annotationDrawToolHighlighterLabel;
        this.annotationDrawToolPenLabel = annotationDrawToolPenLabel;
    }

    /**
     * Returns the root typed as LinearLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Binds the {@link View} object with an instance of {@link LayoutImageAnnotationToolsBinding}.
     * @param rootView the inflated view.
     * @return a new {@link LayoutImageAnnotationToolsBinding} instance.
     */
    @NonNull
    public static LayoutImageAnnotationToolsBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so after a break it holds the id that was not found.
        int id;
        missingId: {
            // Lookups follow this order and stop at the first miss; with R.id.Y present and
            // R.id.L1 absent, the message names R.id.L1 and the remaining seven ids are never
            // searched.
            id = R.id.Y;
            LinearLayout annotationDrawToolProperties;
            // findChildViewById returns null when no descendant has the id; the result is cast to
            // the declared type, so a view of another class throws ClassCastException here.
            annotationDrawToolProperties = ViewBindings.findChildViewById(rootView, id);
            if (annotationDrawToolProperties == null) {
                break missingId;
            }

            id = R.id.L1;
            LinearLayout annotationDrawToolShapes;
            annotationDrawToolShapes = ViewBindings.findChildViewById(rootView, id);
            if (annotationDrawToolShapes == null) {
                break missingId;
            }

            id = R.id.p2;
            ImageView annotationDrawToolEraser;
            annotationDrawToolEraser = ViewBindings.findChildViewById(rootView, id);
            if (annotationDrawToolEraser == null) {
                break missingId;
            }

            id = R.id.q2;
            ImageView annotationDrawToolHighlighter;
            annotationDrawToolHighlighter = ViewBindings.findChildViewById(rootView, id);
            if (annotationDrawToolHighlighter == null) {
                break missingId;
            }

            id = R.id.r2;
            ImageView annotationDrawToolPen;
            annotationDrawToolPen = ViewBindings.findChildViewById(rootView, id);
            if (annotationDrawToolPen == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so a layout whose root alone carried
            // this id would still end in the missing-view exception.
            id = R.id.h6;
            LinearLayout annotationDrawToolbar;
            annotationDrawToolbar = ViewBindings.findChildViewById(rootView, id);
            if (annotationDrawToolbar == null) {
                break missingId;
            }

            id = R.id.o6;
            TextView annotationDrawToolEraserLabel;
            annotationDrawToolEraserLabel = ViewBindings.findChildViewById(rootView, id);
            if (annotationDrawToolEraserLabel == null) {
                break missingId;
            }

            id = R.id.p6;
            TextView annotationDrawToolHighlighterLabel;
            annotationDrawToolHighlighterLabel = ViewBindings.findChildViewById(rootView, id);
            if (annotationDrawToolHighlighterLabel == null) {
                break missingId;
            }

            id = R.id.q6;
            TextView annotationDrawToolPenLabel;
            annotationDrawToolPenLabel = ViewBindings.findChildViewById(rootView, id);
            if (annotationDrawToolPenLabel == null) {
                break missingId;
            }

            // The root cast comes only after all lookups, so a root that is not a LinearLayout,
            // with every id present, throws ClassCastException here.
            return new LayoutImageAnnotationToolsBinding((LinearLayout) rootView,
                    annotationDrawToolProperties, annotationDrawToolShapes, annotationDrawToolEraser,
                    annotationDrawToolHighlighter, annotationDrawToolPen, annotationDrawToolbar,
                    annotationDrawToolEraserLabel, annotationDrawToolHighlighterLabel,
                    annotationDrawToolPenLabel);
        }
        // Reached only through a break; getResourceName maps the saved id to its resource name,
        // and throws Resources.NotFoundException for an id these resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        // The caller of bind receives this exception instead of a binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
