// Stand-in for com.github.florent37.viewanimator.ViewAnimator (not served by any registry here): plays the builders' ObjectAnimators in one AnimatorSet.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    private final List<AnimationBuilder> builders = new ArrayList<>();
    private long duration = 300;

    public static AnimationBuilder animate(View view) {
        return new ViewAnimator().add(view);
    }

    AnimationBuilder add(View view) {
        AnimationBuilder builder = new AnimationBuilder(this, view);
        builders.add(builder);
        return builder;
    }

    /** Duration of every animation, in ms. */
    public ViewAnimator a(long duration) {
        this.duration = duration;
        return this;
    }

    /** Starts all the animations together. */
    public ViewAnimator b() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : builders) {
            animators.addAll(builder.animators);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
        return this;
    }
}
