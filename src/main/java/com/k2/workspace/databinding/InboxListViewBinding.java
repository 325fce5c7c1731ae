package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

import tr.xip.errorview.ErrorView;

/**
 * A view binding for the layout defined in the file {@code inbox_list_view.xml}. The class will be generated
 * automatically by the view binding library as long as view binding is enabled.
 */
public final class InboxListViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ErrorView errorEmpty;

    /**
     * This is the same object as rootView; bind passes the root for both.
     */
    @NonNull
    public final FrameLayout inboxFrameContainer;

    @NonNull
    public final RecyclerView inboxListView;

    @NonNull
    public final SwipeRefreshLayout inboxSwipe;

    public InboxListViewBinding(@NonNull FrameLayout rootView, @NonNull ErrorView errorEmpty,
            @NonNull FrameLayout inboxFrameContainer, @NonNull RecyclerView inboxListView,
            @NonNull SwipeRefreshLayout inboxSwipe) {
        this.rootView = rootView;
        this.errorEmpty = errorEmpty;
        this.inboxFrameContainer = inboxFrameContainer;
        this.inboxListView = inboxListView;
        this.inboxSwipe = inboxSwipe;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of {@link InboxListViewBinding} from a {@link LayoutInflater}.
     * @param inflater a {@link LayoutInflater} instance.
     * @param parent a {@link ViewGroup} to inflate into.
     * @param attachToParent whether to attach to the inflated view to the parent {@link ViewGroup}.
     * @return a new {@link InboxListViewBinding} instance.
     */
    @NonNull
    public static InboxListViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for the root's layout params, not for attaching. Attaching happens
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.Q, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the {@link View} object with an instance of {@link InboxListViewBinding}.
     * @param rootView the inflated view.
     * @return a new {@link InboxListViewBinding} instance.
     */
    @NonNull
    public static InboxListViewBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in order: errorEmpty, the list, then the swipe layout. The first null
        // breaks out, and id then holds the missing view's ID.
        missingId: {
            id = R.id.y2;
            ErrorView errorEmpty;
            // The result is cast to ErrorView on assignment. A view with this ID of another class
            // throws ClassCastException rather than the missing-view error.
            errorEmpty = ViewBindings.findChildViewById(rootView, id);
            if (errorEmpty == null) {
                break missingId;
            }

            // The root is cast between two lookups. A failed cast throws here, before the list and
            // the swipe layout are searched.
            FrameLayout inboxFrameContainer = (FrameLayout) rootView;

            id = R.id.z2;
            RecyclerView inboxListView;
            inboxListView = ViewBindings.findChildViewById(rootView, id);
            if (inboxListView == null) {
                break missingId;
            }

            id = R.id.B2;
            SwipeRefreshLayout inboxSwipe;
            inboxSwipe = ViewBindings.findChildViewById(rootView, id);
            if (inboxSwipe == null) {
                break missingId;
            }

            return new InboxListViewBinding((FrameLayout) rootView, errorEmpty, inboxFrameContainer,
                    inboxListView, inboxSwipe);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
