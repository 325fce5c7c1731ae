/*
 * Wraps the root and thirteen descendant views of a filter layout, so callers hold typed
 * references instead of looking views up each time. inflate builds the tree from R.layout.S and
 * passes its root to bind. bind looks up each child id in a fixed order, stops at the first one it
 * cannot find and names that id in a NullPointerException. When every view is found, the root is
 * cast and supplied twice, as rootView and as taskFilterContainer, and the constructor stores each
 * reference in a final field.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

/**
 * A view binding for the layout defined in the file {@code layout_caching_overview_filter_dialog.xml}.
 * The class will be generated automatically by the view binding library as long as view
 * binding is enabled.
 */
public final class LayoutCachingOverviewFilterDialogBinding implements ViewBinding {
    /**
     * Holds the same object as taskFilterContainer; bind passes the cast root for both.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView taskFilterApply;

    @NonNull
    public final TextView taskFilterReset;

    @NonNull
    public final TextView taskFilterButtonLabel;

    @NonNull
    public final TextView taskFilterTitle;

    @NonNull
    public final ImageView taskFilterIcon;

    /**
     * Found by id as a RelativeLayout; a view of another class under that id makes bind throw
     * ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final RelativeLayout taskFilterButton;

    @NonNull
    public final ImageView taskFilterSortIcon;

    @NonNull
    public final RelativeLayout taskFilterSortButton;

    @NonNull
    public final ImageView taskFilterSortByDueDateIcon;

    /**
     * Icons and indicators are separate ImageView lookups, so each needs its own id in the layout
     * for bind to succeed.
     */
    @NonNull
    public final ImageView taskFilterSortByDueDateIndicator;

    @NonNull
    public final RelativeLayout taskFilterSortByPriorityButton;

    @NonNull
    public final ImageView taskFilterSortByPriorityIcon;

    @NonNull
    public final ImageView taskFilterSortByPriorityIndicator;

    /**
     * Not found by id; bind fills it with the root view.
     */
    @NonNull
    public final RelativeLayout taskFilterContainer;

    /**
     * Stores the arguments as given without checking them; bind is the path that ensures none are
     * null.
     */
    public LayoutCachingOverviewFilterDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView taskFilterApply, @NonNull TextView taskFilterReset,
            @NonNull TextView taskFilterButtonLabel, @NonNull TextView taskFilterTitle,
            @NonNull ImageView taskFilterIcon, @NonNull RelativeLayout taskFilterButton,
            @NonNull ImageView taskFilterSortIcon, @NonNull RelativeLayout taskFilterSortButton,
            @NonNull ImageView taskFilterSortByDueDateIcon,
            @NonNull ImageView taskFilterSortByDueDateIndicator,
            @NonNull RelativeLayout taskFilterSortByPriorityButton,
            @NonNull ImageView taskFilterSortByPriorityIcon,
            @NonNull ImageView taskFilterSortByPriorityIndicator,
            @NonNull RelativeLayout taskFilterContainer) {
        this.rootView = rootView;
        this.taskFilterApply = taskFilterApply;
        this.taskFilterReset = taskFilterReset;
        this.taskFilterButtonLabel = taskFilterButtonLabel;
        this.taskFilterTitle = taskFilterTitle;
        this.taskFilterIcon = taskFilterIcon;
        this.taskFilterButton = taskFilterButton;
        this.taskFilterSortIcon = taskFilterSortIcon;
        this.taskFilterSortButton = taskFilterSortButton;
        this.taskFilterSortByDueDateIcon = taskFilterSortByDueDateIcon;
        this.taskFilterSortByDueDateIndicator = taskFilterSortByDueDateIndicator;
        this.taskFilterSortByPriorityButton = taskFilterSortByPriorityButton;
        this.taskFilterSortByPriorityIcon = taskFilterSortByPriorityIcon;
        this.taskFilterSortByPriorityIndicator = taskFilterSortByPriorityIndicator;
        this.taskFilterContainer = taskFilterContainer;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of {@link LayoutCachingOverviewFilterDialogBinding} from a {@link LayoutInflater}.
     * @param inflater a {@link LayoutInflater} instance.
     * @param parent a {@link ViewGroup} to inflate into.
     * @param attachToParent whether to attach to the inflated view to the parent {@link ViewGroup}.
     * @return a new {@link LayoutCachingOverviewFilterDialogBinding} instance.
     */
    @NonNull
    public static LayoutCachingOverviewFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but false as the attach flag gives layout params from the
        // parent, and the call still returns the dialog root itself, which bind needs.
        View root = inflater.inflate(R.layout.S, parent, false);
        if (attachToParent) {
            // Attaching is done by hand after inflation; a null parent with attachToParent true
            // fails here.
            parent.addView(root);
        }
        // bind throws if any required view is absent, so inflate never returns a partly filled
        // binding.
        return bind(root);
    }

    /**
     * Binds the {@link View} object with an instance of {@link LayoutCachingOverviewFilterDialogBinding}.
     * @param rootView the inflated view.
     * @return a new {@link LayoutCachingOverviewFilterDialogBinding} instance.
     */
    @NonNull
    public static LayoutCachingOverviewFilterDialogBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so on a break it names the lookup that failed.
        int id;
        missingId: {
            // The first missing id wins: if both R.id.i and R.id.j were absent, only R.id.i would
            // appear in the message, and no later lookup runs.
            id = R.id.i;
            TextView taskFilterApply;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // yields null when nothing matches; the assignment casts to TextView.
            taskFilterApply = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterApply == null) {
                break missingId;
            }

            id = R.id.j;
            TextView taskFilterReset;
            taskFilterReset = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterReset == null) {
                break missingId;
            }

            id = R.id.k;
            TextView taskFilterButtonLabel;
            taskFilterButtonLabel = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterButtonLabel == null) {
                break missingId;
            }

            id = R.id.e0;
            TextView taskFilterTitle;
            taskFilterTitle = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterTitle == null) {
                break missingId;
            }

            id = R.id.R1;
            ImageView taskFilterIcon;
            taskFilterIcon = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterIcon == null) {
                break missingId;
            }

            // This RelativeLayout and the icon and label fields are looked up independently, so
            // bind does not check how they are nested.
            id = R.id.S1;
            RelativeLayout taskFilterButton;
            taskFilterButton = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterButton == null) {
                break missingId;
            }

            id = R.id.T1;
            ImageView taskFilterSortIcon;
            taskFilterSortIcon = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterSortIcon == null) {
                break missingId;
            }

            id = R.id.U1;
            RelativeLayout taskFilterSortButton;
            taskFilterSortButton = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterSortButton == null) {
                break missingId;
            }

            id = R.id.V1;
            ImageView taskFilterSortByDueDateIcon;
            taskFilterSortByDueDateIcon = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterSortByDueDateIcon == null) {
                break missingId;
            }

            id = R.id.W1;
            ImageView taskFilterSortByDueDateIndicator;
            taskFilterSortByDueDateIndicator = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterSortByDueDateIndicator == null) {
                break missingId;
            }

            id = R.id.X1;
            RelativeLayout taskFilterSortByPriorityButton;
            taskFilterSortByPriorityButton = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterSortByPriorityButton == null) {
                break missingId;
            }

            id = R.id.Y1;
            ImageView taskFilterSortByPriorityIcon;
            taskFilterSortByPriorityIcon = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterSortByPriorityIcon == null) {
                break missingId;
            }

            id = R.id.Z1;
            ImageView taskFilterSortByPriorityIndicator;
            taskFilterSortByPriorityIndicator = ViewBindings.findChildViewById(rootView, id);
            if (taskFilterSortByPriorityIndicator == null) {
                break missingId;
            }

            // Taken from the root instead of a lookup; the cast throws ClassCastException if the
            // root is not a RelativeLayout.
            RelativeLayout taskFilterContainer = (RelativeLayout) rootView;

            // Reaching this call means all thirteen lookups returned non-null views.
            return new LayoutCachingOverviewFilterDialogBinding((RelativeLayout) rootView,
                    taskFilterApply, taskFilterReset, taskFilterButtonLabel, taskFilterTitle,
                    taskFilterIcon, taskFilterButton, taskFilterSortIcon, taskFilterSortButton,
                    taskFilterSortByDueDateIcon, taskFilterSortByDueDateIndicator,
                    taskFilterSortByPriorityButton, taskFilterSortByPriorityIcon,
                    taskFilterSortByPriorityIndicator, taskFilterContainer);
        }
        // Reached only through a break; getResourceName converts the saved numeric id into its
        // resource name, and throws Resources.NotFoundException for an id these resources do not
        // know.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view to the caller of bind or inflate; no binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
