/* Stand-in for the finger-trail drawer: keeps each stroke's touched points as a path and paints
 * them as round-capped lines in the pen's colour and width; the fade-out is a ValueAnimator on the
 * paint's alpha, after which the trail is cleared and the listener told. */
package com.orange.dgil.trail.android.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.orange.dgil.trail.android.ITrailDrawer;
import com.orange.dgil.trail.android.animation.AnimationParameters;
import com.orange.dgil.trail.android.animation.IAnimListener;

import java.util.ArrayList;
import java.util.List;

public class TrailDrawer implements ITrailDrawer {
    private final View view;
    private final TrailOptions trailOptions = new TrailOptions();
    private final AnimationParameters animationParameters = new AnimationParameters();
    private final List<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path stroke;
    private boolean multistrokeEnabled;
    private IAnimListener animListener;
    private ValueAnimator fade;
    private int alpha = 255;

    public TrailDrawer(View view) {
        this.view = view;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public TrailOptions getTrailOptions() {
        return trailOptions;
    }

    @Override
    public AnimationParameters getAnimationParameters() {
        return animationParameters;
    }

    @Override
    public void setMultistrokeEnabled(boolean enabled) {
        multistrokeEnabled = enabled;
    }

    @Override
    public void setAnimationListener(IAnimListener listener) {
        animListener = listener;
    }

    @Override
    public void clear() {
        stopFade();
        strokes.clear();
        stroke = null;
        view.invalidate();
    }

    @Override
    public void trimMemory() {
        clear();
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(trailOptions.getColor());
        paint.setAlpha(Color.alpha(trailOptions.getColor()) * alpha / 255);
        paint.setStrokeWidth(trailOptions.getWidth());
        for (Path path : strokes) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void touchDown(int x, int y) {
        if (fade != null || !multistrokeEnabled) {
            clear();
        }
        stroke = new Path();
        stroke.moveTo(x, y);
        strokes.add(stroke);
        view.invalidate();
    }

    @Override
    public void touchMove(int x, int y) {
        if (stroke != null) {
            stroke.lineTo(x, y);
            view.invalidate();
        }
    }

    @Override
    public void touchUp() {
        stroke = null;
    }

    @Override
    public void touchCancel() {
        strokes.remove(stroke);
        stroke = null;
        view.invalidate();
    }

    @Override
    public void animate() {
        stopFade();
        final ValueAnimator animator = ValueAnimator.ofInt(255, 0);
        animator.setStartDelay(animationParameters.getDelayMs());
        animator.setDuration(animationParameters.getDurationMs());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (Integer) animation.getAnimatedValue();
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A fade stopped by clear or by a newer fade has been replaced: only the current one ends the trail.
                if (fade == animator) {
                    clear();
                    if (animListener != null) {
                        animListener.animationFinished();
                    }
                }
            }
        });
        fade = animator;
        animator.start();
    }

    @Override
    public void animateAlpha(int color) {
        trailOptions.setColor(color);
        animate();
    }

    private void stopFade() {
        ValueAnimator running = fade;
        fade = null;
        alpha = 255;
        if (running != null) {
            running.cancel();
        }
    }
}
