/*
 * Maps the workspace menu layout onto typed fields for a WorkspaceMenu root and 41 of its
 * descendants: icon, title and container views for numbered entries, several dividers, two
 * RecyclerViews, two RelativeLayouts and a ProgressBar. bind looks up every id in a fixed order,
 * stops at the first view it cannot find and throws a NullPointerException naming that id. Only
 * after all lookups succeed is the root cast to WorkspaceMenu and the binding built, so a binding
 * returned by bind never has a null field. Unlike the item bindings there is no inflate, so
 * callers pass an already-built hierarchy.
 */
package com.k2.workspace.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;
import com.k2.workspace.features.workspaces.WorkspaceMenu;

/**
 * Every field is final and set once in the constructor, so a binding is a fixed set of view
 * references. Binding the same hierarchy again yields a new instance pointing at the same views.
 */
public final class WorkspaceMenuViewBinding implements ViewBinding {
    /**
     * The root is typed as WorkspaceMenu, so getRoot can return it without a cast at call sites.
     * bind fills it by casting the View it was given.
     */
    public final WorkspaceMenu menu;

    /**
     * Filled from the constructor parameter firstDivider, which bind obtains from
     * R.id.fifth_divider, the very first lookup. A root with no matching descendants at all
     * therefore fails naming fifth_divider.
     */
    public final View fifthDivider;
    /**
     * iconOne, titleOne and layoutOne come from icon_one, title_one and layout_one, the second
     * through fourth lookups. Entries two and three repeat the same icon, title, layout order.
     */
    public final ImageView iconOne;
    public final TextView titleOne;
    public final LinearLayout layoutOne;
    public final ImageView iconTwo;
    public final TextView titleTwo;
    public final LinearLayout layoutTwo;
    public final ImageView iconThree;
    public final TextView titleThree;
    public final LinearLayout layoutThree;
    /**
     * Comes from fourth_divider, the eleventh lookup. From entry four on, the layout is looked up
     * before its icon and title, the reverse of entries one to three.
     */
    public final View fourthDivider;
    public final LinearLayout layoutFour;
    public final ImageView iconFour;
    public final TextView titleFour;
    /**
     * layoutFive, iconFive and titleFive follow the same layout-first order as entry four, with no
     * divider lookup between the two entries.
     */
    public final LinearLayout layoutFive;
    public final ImageView iconFive;
    public final TextView titleFive;
    /**
     * Comes from sixth_divider. Entry six then follows in layout, icon, title order, ending the
     * first 21 lookups.
     */
    public final View sixthDivider;
    public final LinearLayout layoutSix;
    public final ImageView iconSix;
    public final TextView titleSix;

    /**
     * Comes from tenth_divider, the 22nd lookup. Entry seven is then read title first, then icon,
     * and no LinearLayout is bound for it.
     */
    public final View tenthDivider;
    public final TextView titleSeven;
    public final ImageView iconSeven;
    /**
     * A RelativeLayout found by R.id.content_layout among the root's descendants. It is a separate
     * view from the root, not an alias of it as in the single-item row binding.
     */
    public final RelativeLayout contentLayout;
    /**
     * Comes from twelfth_divider. Entry eight is then read title, icon, layout, at positions 27 to
     * 29.
     */
    public final View twelfthDivider;
    public final TextView titleEight;
    public final ImageView iconEight;
    public final LinearLayout layoutEight;
    /**
     * titleNine and iconNine are read with recyclerviewOne between them. A missing
     * recyclerview_one is therefore reported before the nine icon is ever looked for.
     */
    public final TextView titleNine;
    /**
     * Cast to the androidx RecyclerView class. A view that carries recyclerview_one but has
     * another class makes bind throw a ClassCastException instead of the missing-view message.
     */
    public final RecyclerView recyclerviewOne;
    public final ImageView iconNine;
    /**
     * Comes from thirteenth_divider, which is followed by relative_one, recyclerview_two,
     * icon_ten, relative_two and progress in that order.
     */
    public final View thirteenthDivider;
    /**
     * relativeOne and relativeTwo are both cast to RelativeLayout and are read at positions 34 and
     * 37, with recyclerviewTwo and iconTen between them.
     */
    public final RelativeLayout relativeOne;
    public final RecyclerView recyclerviewTwo;
    public final ImageView iconTen;
    public final RelativeLayout relativeTwo;
    /**
     * The only ProgressBar bound. It is the 38th lookup, so a layout missing just this view still
     * runs 37 successful searches before the exception.
     */
    public final ProgressBar progress;
    /**
     * titleTen is found at position 39, after progress, while iconTen was read at position 36. The
     * two views of entry ten are not looked up next to each other.
     */
    public final TextView titleTen;
    public final TextView titleEleven;
    /**
     * Comes from layout_eleven, the 41st and final lookup. Only when it is found does bind
     * construct the binding.
     */
    public final LinearLayout layoutEleven;

    /**
     * The constructor does no null or type checks, so a binding built directly with nulls keeps
     * them; only bind guarantees every argument is non-null. It takes 42 arguments in field
     * declaration order, the root first.
     */
    public WorkspaceMenuViewBinding(WorkspaceMenu rootView, View firstDivider, ImageView iconOne, TextView titleOne, LinearLayout layoutOne, ImageView iconTwo, TextView titleTwo, LinearLayout layoutTwo, ImageView iconThree, TextView titleThree, LinearLayout layoutThree, View fourthDivider, LinearLayout layoutFour, ImageView iconFour, TextView titleFour, LinearLayout layoutFive, ImageView iconFive, TextView titleFive, View sixthDivider, LinearLayout layoutSix, ImageView iconSix, TextView titleSix, View tenthDivider, TextView titleSeven, ImageView iconSeven, RelativeLayout contentLayout, View twelfthDivider, TextView titleEight, ImageView iconEight, LinearLayout layoutEight, TextView titleNine, RecyclerView recyclerviewOne, ImageView iconNine, View thirteenthDivider, RelativeLayout relativeOne, RecyclerView recyclerviewTwo, ImageView iconTen, RelativeLayout relativeTwo, ProgressBar progress, TextView titleTen, TextView titleEleven, LinearLayout layoutEleven) {
        this.menu = rootView;
        // The parameter firstDivider is stored in fifthDivider. bind passes the view found under
        // fifth_divider, so the field and the id match even though the parameter name differs.
        this.fifthDivider = firstDivider;
        this.iconOne = iconOne;
        this.titleOne = titleOne;
        this.layoutOne = layoutOne;
        this.iconTwo = iconTwo;
        this.titleTwo = titleTwo;
        this.layoutTwo = layoutTwo;
        this.iconThree = iconThree;
        this.titleThree = titleThree;
        this.layoutThree = layoutThree;
        this.fourthDivider = fourthDivider;
        this.layoutFour = layoutFour;
        this.iconFour = iconFour;
        this.titleFour = titleFour;
        this.layoutFive = layoutFive;
        this.iconFive = iconFive;
        this.titleFive = titleFive;
        this.sixthDivider = sixthDivider;
        this.layoutSix = layoutSix;
        this.iconSix = iconSix;
        this.titleSix = titleSix;
        this.tenthDivider = tenthDivider;
        this.titleSeven = titleSeven;
        this.iconSeven = iconSeven;
        this.contentLayout = contentLayout;
        this.twelfthDivider = twelfthDivider;
        this.titleEight = titleEight;
        this.iconEight = iconEight;
        this.layoutEight = layoutEight;
        this.titleNine = titleNine;
        this.recyclerviewOne = recyclerviewOne;
        this.iconNine = iconNine;
        this.thirteenthDivider = thirteenthDivider;
        this.relativeOne = relativeOne;
        this.recyclerviewTwo = recyclerviewTwo;
        this.iconTen = iconTen;
        this.relativeTwo = relativeTwo;
        this.progress = progress;
        this.titleTen = titleTen;
        this.titleEleven = titleEleven;
        this.layoutEleven = layoutEleven;
    }

    /**
     * Returns the WorkspaceMenu root through a covariant override of ViewBinding.getRoot, so
     * callers need no cast.
     */
    @Override
    public WorkspaceMenu getRoot() {
        return this.menu;
    }

    /**
     * Each step stores the next id in id before searching. When a search returns null, control
     * falls out of the nested ifs with id still holding that id and reaches the shared throw. For
     * example, if icon_seven is absent, title_seven has already been found, no later id is tried
     * and the message names icon_seven.
     */
    public static WorkspaceMenuViewBinding bind(View rootView) {
        int id = R.id.fifth_divider;
        // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup. Otherwise
        // it searches each child's subtree, not the root itself, so a plain View root fails on
        // this first lookup.
        View firstDivider = ViewBindings.findChildViewById(rootView, id);
        if (firstDivider != null) {
            id = R.id.icon_one;
            // The cast follows each search. A view found under the right id but of the wrong class
            // throws ClassCastException at once, before the null check and without the formatted
            // message.
            ImageView iconOne = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (iconOne != null) {
                id = R.id.title_one;
                TextView titleOne = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (titleOne != null) {
                    id = R.id.layout_one;
                    LinearLayout layoutOne = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                    if (layoutOne != null) {
                        id = R.id.icon_two;
                        ImageView iconTwo = (ImageView)ViewBindings.findChildViewById(rootView, id);
                        if (iconTwo != null) {
                            id = R.id.title_two;
                            TextView titleTwo = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if (titleTwo != null) {
                                id = R.id.layout_two;
                                LinearLayout layoutTwo = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                if (layoutTwo != null) {
                                    id = R.id.icon_three;
                                    ImageView iconThree = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                    if (iconThree != null) {
                                        id = R.id.title_three;
                                        TextView titleThree = (TextView)ViewBindings.findChildViewById(rootView, id);
                                        if (titleThree != null) {
                                            id = R.id.layout_three;
                                            LinearLayout layoutThree = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                            if (layoutThree != null) {
                                                id = R.id.fourth_divider;
                                                // Divider lookups keep the plain View type with no
                                                // cast, so any widget carrying that id passes.
                                                View fourthDivider = ViewBindings.findChildViewById(rootView, id);
                                                if (fourthDivider != null) {
                                                    id = R.id.layout_four;
                                                    LinearLayout layoutFour = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                    if (layoutFour != null) {
                                                        id = R.id.icon_four;
                                                        ImageView iconFour = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                        if (iconFour != null) {
                                                            id = R.id.title_four;
                                                            TextView titleFour = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                            if (titleFour != null) {
                                                                id = R.id.layout_five;
                                                                LinearLayout layoutFive = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                if (layoutFive != null) {
                                                                    id = R.id.icon_five;
                                                                    ImageView iconFive = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                    if (iconFive != null) {
                                                                        id = R.id.title_five;
                                                                        TextView titleFive = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                        if (titleFive != null) {
                                                                            id = R.id.sixth_divider;
                                                                            View sixthDivider = ViewBindings.findChildViewById(rootView, id);
                                                                            if (sixthDivider != null) {
                                                                                id = R.id.layout_six;
                                                                                LinearLayout layoutSix = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                if (layoutSix != null) {
                                                                                    id = R.id.icon_six;
                                                                                    ImageView iconSix = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                    if (iconSix != null) {
                                                                                        id = R.id.title_six;
                                                                                        TextView titleSix = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                        if (titleSix != null) {
                                                                                            // Only these divider ids are required, checked in
                                                                                            // this order: fifth, fourth, sixth, tenth, twelfth
                                                                                            // and thirteenth. No other divider id is looked up.
                                                                                            id = R.id.tenth_divider;
                                                                                            View tenthDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tenthDivider != null) {
                                                                                                id = R.id.title_seven;
                                                                                                TextView titleSeven = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                if (titleSeven != null) {
                                                                                                    id = R.id.icon_seven;
                                                                                                    ImageView iconSeven = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (iconSeven != null) {
                                                                                                        id = R.id.content_layout;
                                                                                                        // This search starts from rootView like every other
                                                                                                        // one, so content_layout may sit at any depth below
                                                                                                        // the root.
                                                                                                        RelativeLayout contentLayout = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (contentLayout != null) {
                                                                                                            id = R.id.twelfth_divider;
                                                                                                            View twelfthDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (twelfthDivider != null) {
                                                                                                                id = R.id.title_eight;
                                                                                                                TextView titleEight = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (titleEight != null) {
                                                                                                                    id = R.id.icon_eight;
                                                                                                                    ImageView iconEight = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (iconEight != null) {
                                                                                                                        id = R.id.layout_eight;
                                                                                                                        LinearLayout layoutEight = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (layoutEight != null) {
                                                                                                                            id = R.id.title_nine;
                                                                                                                            TextView titleNine = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (titleNine != null) {
                                                                                                                                id = R.id.recyclerview_one;
                                                                                                                                RecyclerView recyclerviewOne = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (recyclerviewOne != null) {
                                                                                                                                    id = R.id.icon_nine;
                                                                                                                                    ImageView iconNine = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (iconNine != null) {
                                                                                                                                        id = R.id.thirteenth_divider;
                                                                                                                                        View thirteenthDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (thirteenthDivider != null) {
                                                                                                                                            id = R.id.relative_one;
                                                                                                                                            RelativeLayout relativeOne = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (relativeOne != null) {
                                                                                                                                                id = R.id.recyclerview_two;
                                                                                                                                                RecyclerView recyclerviewTwo = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (recyclerviewTwo != null) {
                                                                                                                                                    id = R.id.icon_ten;
                                                                                                                                                    ImageView iconTen = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (iconTen != null) {
                                                                                                                                                        id = R.id.relative_two;
                                                                                                                                                        RelativeLayout relativeTwo = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (relativeTwo != null) {
                                                                                                                                                            id = R.id.progress;
                                                                                                                                                            // A view with the progress id that is not a
                                                                                                                                                            // ProgressBar or one of its subclasses fails the
                                                                                                                                                            // cast here.
                                                                                                                                                            ProgressBar progress = (ProgressBar)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (progress != null) {
                                                                                                                                                                id = R.id.title_ten;
                                                                                                                                                                TextView titleTen = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (titleTen != null) {
                                                                                                                                                                    id = R.id.title_eleven;
                                                                                                                                                                    TextView titleEleven = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (titleEleven != null) {
                                                                                                                                                                        id = R.id.layout_eleven;
                                                                                                                                                                        LinearLayout layoutEleven = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (layoutEleven != null) {
                                                                                                                                                                            // rootView is cast to WorkspaceMenu only here, after
                                                                                                                                                                            // all 41 children are found. A root of another
                                                                                                                                                                            // ViewGroup type with every id present throws
                                                                                                                                                                            // ClassCastException at this point rather than the
                                                                                                                                                                            // missing-view error.
                                                                                                                                                                            return new WorkspaceMenuViewBinding((WorkspaceMenu) rootView, firstDivider, iconOne, titleOne, layoutOne, iconTwo, titleTwo, layoutTwo, iconThree, titleThree, layoutThree, fourthDivider, layoutFour, iconFour, titleFour, layoutFive, iconFive, titleFive, sixthDivider, layoutSix, iconSix, titleSix, tenthDivider, titleSeven, iconSeven, contentLayout, twelfthDivider, titleEight, iconEight, layoutEight, titleNine, recyclerviewOne, iconNine, thirteenthDivider, relativeOne, recyclerviewTwo, iconTen, relativeTwo, progress, titleTen, titleEleven, layoutEleven);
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

        // Reached from any failed lookup, with id set to that lookup's id. getResourceName turns
        // it into the full package:type/entry name. If rootView is null, every lookup returns null
        // and this call itself throws a NullPointerException without the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers need no throws clause. Its message is the fixed
        // prefix followed by the resource name of the first view not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
