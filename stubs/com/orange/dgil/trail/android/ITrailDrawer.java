/* Stand-in for the finger-trail drawer's interface: the calls a view makes to record touched
 * points and paint them back as a trail. TrailDrawer does the work. */
package com.orange.dgil.trail.android;

import android.graphics.Canvas;

import com.orange.dgil.trail.android.animation.AnimationParameters;
import com.orange.dgil.trail.android.animation.IAnimListener;
import com.orange.dgil.trail.android.impl.TrailOptions;

public interface ITrailDrawer {

    TrailOptions getTrailOptions();

    AnimationParameters getAnimationParameters();

    void setMultistrokeEnabled(boolean enabled);

    void setAnimationListener(IAnimListener listener);

    void clear();

    void trimMemory();

    void draw(Canvas canvas);

    void touchDown(int x, int y);

    void touchMove(int x, int y);

    void touchUp();

    void touchCancel();

    void animate();

    void animateAlpha(int color);
}
