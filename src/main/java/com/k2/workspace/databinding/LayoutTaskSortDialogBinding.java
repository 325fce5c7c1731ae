/*
 * Collects typed references to the root LinearLayout and ten descendant views of a sort dialog
 * layout. inflate builds the tree from R.layout.T and passes the root to bind. bind resolves the
 * descendants by id in a fixed order and throws a NullPointerException naming the first one it
 * cannot find. The root is cast once and used twice, as rootView and as the taskSortButtons
 * argument, before the constructor stores all twelve references in final fields.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

/**
 * A view binding for the layout defined in the file {@code layout_task_sort_dialog.xml}. The
 * class will be generated automatically by the view binding library as long as view
 * binding is enabled.
 */
public final class LayoutTaskSortDialogBinding implements ViewBinding {
    /**
     * Same object as taskSortButtons, since bind supplies the root for both.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView taskSortByDateText;

    @NonNull
    public final TextView taskSortByNameText;

    @NonNull
    public final TextView taskSortDialogApply;

    /**
     * Looked up as a ConstraintLayout; a view of a different class under that id causes
     * ClassCastException in bind.
     */
    @NonNull
    public final ConstraintLayout taskSortByDate;

    @NonNull
    public final ImageView taskSortByDateIcon;

    @NonNull
    public final ConstraintLayout taskSortByName;

    @NonNull
    public final ImageView taskSortByNameIcon;

    @NonNull
    public final ConstraintLayout taskSortByPriority;

    @NonNull
    public final ImageView taskSortByPriorityIcon;

    /**
     * Not found by id; it receives the cast root, named taskSortLayout in bind.
     */
    @NonNull
    public final LinearLayout taskSortButtons;

    @NonNull
    public final TextView taskSortTitle;

    /**
     * Assigns each argument unchanged; bind is the only path shown that checks them for null.
     */
    public LayoutTaskSortDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView taskSortByDateText, @NonNull TextView taskSortByNameText,
            @NonNull TextView taskSortDialogApply, @NonNull ConstraintLayout taskSortByDate,
            @NonNull ImageView taskSortByDateIcon, @NonNull ConstraintLayout taskSortByName,
            @NonNull ImageView taskSortByNameIcon, @NonNull ConstraintLayout taskSortByPriority,
            @NonNull ImageView taskSortByPriorityIcon, @NonNull LinearLayout taskSortButtons,
            @NonNull TextView taskSortTitle) {
        this.rootView = rootView;
        this.taskSortByDateText = taskSortByDateText;
        this.taskSortByNameText = taskSortByNameText;
        this.taskSortDialogApply = taskSortDialogApply;
        this.taskSortByDate = taskSortByDate;
        this.taskSortByDateIcon = taskSortByDateIcon;
        this.taskSortByName = taskSortByName;
        this.taskSortByNameIcon = taskSortByNameIcon;
        this.taskSortByPriority = taskSortByPriority;
        this.taskSortByPriorityIcon = taskSortByPriorityIcon;
        this.taskSortButtons = taskSortButtons;
        this.taskSortTitle = taskSortTitle;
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
     * Inflates an instance of {@link LayoutTaskSortDialogBinding} from a {@link LayoutInflater}.
     * @param inflater a {@link LayoutInflater} instance.
     * @param parent a {@link ViewGroup} to inflate into.
     * @param attachToParent whether to attach to the inflated view to the parent {@link ViewGroup}.
     * @return a new {@link LayoutTaskSortDialogBinding} instance.
     */
    @NonNull
    public static LayoutTaskSortDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root layout params from the
        // parent, and the call returns the root itself, which bind needs.
        View root = inflater.inflate(R.layout.T, parent, false);
        if (attachToParent) {
            // Attaching is done here instead of by the inflater; a null parent with attachToParent
            // true fails at this call.
            parent.addView(root);
        }
        // bind throws on any missing view, so inflate never returns an incomplete binding.
        return bind(root);
    }

    /**
     * Binds the {@link View} object with an instance of {@link LayoutTaskSortDialogBinding}.
     * @param rootView the inflated view.
     * @return a new {@link LayoutTaskSortDialogBinding} instance.
     */
    @NonNull
    public static LayoutTaskSortDialogBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it names the view that was missing.
        int id;
        missingId: {
            // If R.id.p is present but R.id.q is not, the checks break at R.id.q, that name is
            // reported, and no later id is looked up.
            id = R.id.p;
            TextView taskSortByDateText;
            // findChildViewById searches the descendants of rootView and returns null when none
            // matches; the assignment casts the result to TextView.
            taskSortByDateText = ViewBindings.findChildViewById(rootView, id);
            if (taskSortByDateText == null) {
                break missingId;
            }

            id = R.id.q;
            TextView taskSortByNameText;
            taskSortByNameText = ViewBindings.findChildViewById(rootView, id);
            if (taskSortByNameText == null) {
                break missingId;
            }

            id = R.id.r;
            TextView taskSortDialogApply;
            taskSortDialogApply = ViewBindings.findChildViewById(rootView, id);
            if (taskSortDialogApply == null) {
                break missingId;
            }

            id = R.id.z5;
            ConstraintLayout taskSortByDate;
            taskSortByDate = ViewBindings.findChildViewById(rootView, id);
            if (taskSortByDate == null) {
                break missingId;
            }

            id = R.id.A5;
            ImageView taskSortByDateIcon;
            taskSortByDateIcon = ViewBindings.findChildViewById(rootView, id);
            if (taskSortByDateIcon == null) {
                break missingId;
            }

            id = R.id.B5;
            ConstraintLayout taskSortByName;
            taskSortByName = ViewBindings.findChildViewById(rootView, id);
            if (taskSortByName == null) {
                break missingId;
            }

            id = R.id.C5;
            ImageView taskSortByNameIcon;
            taskSortByNameIcon = ViewBindings.findChildViewById(rootView, id);
            if (taskSortByNameIcon == null) {
                break missingId;
            }

            id = R.id.D5;
            ConstraintLayout taskSortByPriority;
            taskSortByPriority = ViewBindings.findChildViewById(rootView, id);
            if (taskSortByPriority == null) {
                break missingId;
            }

            id = R.id.E5;
            ImageView taskSortByPriorityIcon;
            taskSortByPriorityIcon = ViewBindings.findChildViewById(rootView, id);
            if (taskSortByPriorityIcon == null) {
                break missingId;
            }

            // The cast sits between lookups, so a root of the wrong class throws
            // ClassCastException before R.id.l6 is checked.
            LinearLayout taskSortLayout = (LinearLayout) rootView;

            // Checked last, so its absence is reported only after every earlier view was found.
            id = R.id.l6;
            TextView taskSortTitle;
            taskSortTitle = ViewBindings.findChildViewById(rootView, id);
            if (taskSortTitle == null) {
                break missingId;
            }

            // Reaching this call means all ten lookups returned non-null views.
            return new LayoutTaskSortDialogBinding((LinearLayout) rootView, taskSortByDateText,
                    taskSortByNameText, taskSortDialogApply, taskSortByDate, taskSortByDateIcon,
                    taskSortByName, taskSortByNameIcon, taskSortByPriority, taskSortByPriorityIcon,
                    taskSortLayout, taskSortTitle);
        }
        // Reached only through a break; getResourceName turns the saved id into its resource name,
        // and throws Resources.NotFoundException for an id these resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        // The caller of bind or inflate gets this exception and no binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
