/*
 * Builds the buy container into maincontainerCalculator, either with a background inflater or at
 * once on the calling thread. Both paths end in the same listener, which adds the view and hands
 * its ad progress bar, description and watch-clip button to MenuActivity. The listener then shows
 * or hides that progress according to rewardloaded. A pop request that arrives before inflation
 * finishes is kept in popWhenInflated and carried out by the listener, so popBuyContainer may be
 * called at any time.
 */
package com.valtedor.calculatortouch;

import android.support.v4.view.AsyncLayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Inflates the buy container that a Free account gets instead of a gesture, and pops it.
 */
public class AsyncInflate {
    private final MenuActivity activity;
    public View buyCont;
    public boolean buyContainerInflated = false;
    private boolean buyContVisible = false;
    private boolean popWhenInflated = false;

    AsyncInflate(MenuActivity activity) {
        this.activity = activity;
    }

    public void asyncInflateBuyContainer(boolean async) {
        final AsyncLayoutInflater.OnInflateFinishedListener listener = new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                parent.addView(view);
                buyCont = view;
                activity.setAdprogress((ProgressBar) view.findViewById(R.id.buy_adprogress));
                activity.setProgressdesc((TextView) view.findViewById(R.id.buy_progressdesc));
                activity.setWatchclipbtn((Button) view.findViewById(R.id.buy_watchclip));
                if (activity.rewardloaded) {
                    activity.hideAdProgress();
                } else {
                    activity.showAdProgress();
                }
                buyContainerInflated = true;
                if (popWhenInflated) {
                    activity.popBuyContainer();
                }
            }
        };
        if (async) {
            AsyncLayoutInflater inflater = new AsyncLayoutInflater(activity);
            inflater.inflate(R.layout.buycontainer_layout, activity.maincontainerCalculator, listener);
        } else {
            // Inflates with attachToRoot false because the listener adds the view to the parent
            // itself; attaching it here as well would put it into the container twice.
            View buyContainer = activity.getLayoutInflater().inflate(R.layout.buycontainer_layout, activity.maincontainerCalculator, false);
            listener.onInflateFinished(buyContainer, R.layout.buycontainer_layout, activity.maincontainerCalculator);
        }
    }

    public void popBuyContainer() {
        if (buyContainerInflated) {
            activity.popBuyContainer();
        } else {
            // Popping before inflation only sets the flag, and nothing in this class clears it, so
            // the first inflation that follows pops the container.
            popWhenInflated = true;
        }
    }

    public void setBuyContVisible(boolean visible) {
        buyContVisible = visible;
    }
}
