/*
 * Holds typed references to a list-item layout whose root is a SwipeLayout. inflate builds the
 * layout from R.layout.X and passes its root to bind. bind checks fourteen child ids in a fixed
 * order and constructs the binding only when all of them are found; otherwise it throws with the
 * name of the first id that was absent. The root is stored twice, as root and as swipeLayout, so
 * both fields refer to one object.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;
import com.k2.workspace.R;

public final class OutboxListItemLayoutBinding implements ViewBinding {
    public final SwipeLayout root;
    public final TextView textView;
    public final TextView secondTextView;
    public final ImageView imageView;
    public final ImageView secondImageView;
    public final TextView thirdTextView;
    public final RelativeLayout relativeLayout;
    public final RelativeLayout secondRelativeLayout;
    public final TextView fourthTextView;
    public final TextView fifthTextView;
    public final TextView sixthTextView;
    public final View childView;
    public final ImageView thirdImageView;
    public final RelativeLayout thirdRelativeLayout;
    /**
     * Holds the same object as root, because bind passes the cast root view for both constructor
     * parameters.
     */
    public final SwipeLayout swipeLayout;
    public final LinearLayout linearLayout;

    /**
     * Fields are assigned from parameters by position. bind passes the views in lookup order, so
     * reordering parameters here without reordering bind's call would put views in the wrong
     * fields.
     */
    public OutboxListItemLayoutBinding(SwipeLayout swipeLayout, TextView textView, TextView textView2, ImageView imageView, ImageView imageView2, TextView textView3, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, TextView textView4, TextView textView5, TextView textView6, View view, ImageView imageView3, RelativeLayout relativeLayout3, SwipeLayout swipeLayout2, LinearLayout linearLayout) {
        this.root = swipeLayout;
        this.textView = textView;
        this.secondTextView = textView2;
        this.imageView = imageView;
        this.secondImageView = imageView2;
        this.thirdTextView = textView3;
        this.relativeLayout = relativeLayout;
        this.secondRelativeLayout = relativeLayout2;
        this.fourthTextView = textView4;
        this.fifthTextView = textView5;
        this.sixthTextView = textView6;
        this.childView = view;
        this.thirdImageView = imageView3;
        this.thirdRelativeLayout = relativeLayout3;
        this.swipeLayout = swipeLayout2;
        this.linearLayout = linearLayout;
    }

    /**
     * The lookups run l1, m1, n1, o1, G3, H3, I3, J3, V3, W3, X3, a4, b4, f4, each nested in the
     * previous null check. A view of the wrong type at any id fails with ClassCastException
     * instead of reaching the missing-view message.
     */
    public static OutboxListItemLayoutBinding bind(View rootView) {
        // id always names the most recent lookup, so after a null result the exception can name
        // it. For example, if W3 is absent, id equals W3 at the throw, and the X3 through f4
        // lookups never run.
        int id = R.id.l1;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = R.id.m1;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 != null) {
                id = R.id.n1;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    id = R.id.o1;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageView2 != null) {
                        id = R.id.G3;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView3 != null) {
                            id = R.id.H3;
                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (relativeLayout != null) {
                                id = R.id.I3;
                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                if (relativeLayout2 != null) {
                                    id = R.id.J3;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textView4 != null) {
                                        id = R.id.V3;
                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textView5 != null) {
                                            id = R.id.W3;
                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (textView6 != null) {
                                                id = R.id.X3;
                                                View viewA = ViewBindings.findChildViewById(rootView, id);
                                                if (viewA != null) {
                                                    id = R.id.a4;
                                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (imageView3 != null) {
                                                        id = R.id.b4;
                                                        RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (relativeLayout3 != null) {
                                                            // This cast happens before the f4 lookup. A root
                                                            // that is not a SwipeLayout therefore fails here
                                                            // with ClassCastException, even when f4 would also
                                                            // have been absent.
                                                            SwipeLayout swipeLayout = (SwipeLayout) rootView;
                                                            id = R.id.f4;
                                                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (linearLayout != null) {
                                                                // Casting rootView again yields the same object as
                                                                // swipeLayout, so the first and fifteenth
                                                                // constructor arguments are one reference.
                                                                return new OutboxListItemLayoutBinding((SwipeLayout) rootView, textView, textView2, imageView, imageView2, textView3, relativeLayout, relativeLayout2, textView4, textView5, textView6, viewA, imageView3, relativeLayout3, swipeLayout, linearLayout);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the saved id is converted to its resource
        // name for the exception text.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static OutboxListItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here makes inflate return the inflated SwipeLayout rather than parent, so
        // bind gets the right root. Attaching is done separately, and it needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.X, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public SwipeLayout getRoot() {
        return this.root;
    }
}
