/*
 * Animates a view as a growing square with a quadratic ease-out, while its background fades over
 * the last fifth of the run. applyTransformation maps each animation fraction to a size through
 * evaluate and calculate, then requests a new layout.
 */
package com.valtedor.calculatortouch;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RippleAnimation extends Animation {
    View view;
    ConstraintLayout parent;
    final int targetHeight;
    int startHeight;
    int targetOpacity;
    int startOpacity;

    long duration;

    public RippleAnimation(View view, ConstraintLayout parent,  int targetHeight, int startHeight, int targetOpacity, int startOpacity, long duration) {

        this.view = view;
        this.parent = parent;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
        this.targetOpacity = targetOpacity;
        this.startOpacity = targetOpacity;
        this.duration = duration;
        // The view is made visible as soon as the animation is built.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float v, Transformation t) {
        view.getLayoutParams().height = (int)this.evaluate(v, startHeight, targetHeight);
        // The width also uses the height values, so the view stays square.
        view.getLayoutParams().width = (int)this.evaluate(v, startHeight, targetHeight);

        // Between fraction 0.8 and 1, the share of targetOpacity that is subtracted grows linearly
        // from 0 to the whole.
        if(v>0.8){
            // fade out over the last fifth of the animation
            int newOpacity = (int) (startOpacity
                    - targetOpacity * ((v-0.8)*5));
            view.getBackground().setAlpha(newOpacity);

        }
        view.requestLayout();
    }

    public float evaluate(float fraction, int startValue, int endValue) {
        float elapsedTime = duration * fraction;
        return calculate(elapsedTime, startValue, endValue - startValue, duration);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    // quadratic ease-out
    public float calculate(float t, float b, float c, float d){
        return -c * (t/=d) * (t-2) + b;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
