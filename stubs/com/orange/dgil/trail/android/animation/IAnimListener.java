/* Stand-in for the finger-trail drawer's animation callback: told once a fade-out has run to its
 * end and the trail has been cleared. */
package com.orange.dgil.trail.android.animation;

public interface IAnimListener {

    void animationFinished();
}
