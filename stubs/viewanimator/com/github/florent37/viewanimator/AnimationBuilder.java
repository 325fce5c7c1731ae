// Stand-in for com.github.florent37.viewanimator.AnimationBuilder (not served by any registry here): collects ObjectAnimators for one view.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View view;
    final List<Animator> animators = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View view) {
        this.viewAnimator = viewAnimator;
        this.view = view;
    }

    private AnimationBuilder property(String name, float... values) {
        animators.add(ObjectAnimator.ofFloat(view, name, values));
        return this;
    }

    /** Alpha. */
    public AnimationBuilder a(float... alpha) {
        return property("alpha", alpha);
    }

    /** Horizontal translation, in px. */
    public AnimationBuilder e(float... x) {
        return property("translationX", x);
    }

    /** Pulse: grows by a tenth and back. */
    public AnimationBuilder b() {
        property("scaleX", 1f, 1.1f, 1f);
        return property("scaleY", 1f, 1.1f, 1f);
    }

    /** Animates another view together with this one. */
    public AnimationBuilder a(View view) {
        return viewAnimator.add(view);
    }

    /** Duration, in ms. */
    public AnimationBuilder a(long duration) {
        viewAnimator.a(duration);
        return this;
    }

    /** The animator, not started yet. */
    public ViewAnimator a() {
        return viewAnimator;
    }

    /** Starts. */
    public ViewAnimator g() {
        return viewAnimator.b();
    }
}
