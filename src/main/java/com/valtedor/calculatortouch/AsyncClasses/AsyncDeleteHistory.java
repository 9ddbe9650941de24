/*
 * Works in two stages: doInBackground opens its own HistoryStore on a worker thread, empties the
 * table and closes it, and onPostExecute, back on the main thread, starts an AsyncLoadHistory, so
 * the list redraws only after the delete has finished.
 */
package com.valtedor.calculatortouch.AsyncClasses;

import android.os.AsyncTask;

import com.valtedor.calculatortouch.HistoryDatabase.HistoryStore;
import com.valtedor.calculatortouch.MenuActivity;

/**
 * Deletes every history entry off the main thread, then reloads the (now empty) history list.
 */
public class AsyncDeleteHistory extends AsyncTask<Void, Void, Void> {
    private final MenuActivity activity;

    public AsyncDeleteHistory(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... arg) {
        HistoryStore store = new HistoryStore(activity);
        store.deleteAll();
        store.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        new AsyncLoadHistory(activity).execute();
    }
}
