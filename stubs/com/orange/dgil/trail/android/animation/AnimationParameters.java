/* Stand-in for the finger-trail drawer's animation settings: the delay and the duration of the
 * fade-out. */
package com.orange.dgil.trail.android.animation;

public class AnimationParameters {
    private int delayMs = 0;
    private int durationMs = 300;

    public void setTimeProperties(int delayMs, int durationMs) {
        this.delayMs = delayMs;
        this.durationMs = durationMs;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public int getDurationMs() {
        return durationMs;
    }
}
