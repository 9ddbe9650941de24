/*
 * Inserts each History passed to execute through one HistoryStore on a worker thread, in the order
 * given, and then closes the store. onPostExecute starts an AsyncLoadHistory, so the list redraws
 * only after every insert has run.
 */
package com.valtedor.calculatortouch.AsyncClasses;

import android.os.AsyncTask;

import com.valtedor.calculatortouch.HistoryDatabase.History;
import com.valtedor.calculatortouch.HistoryDatabase.HistoryStore;
import com.valtedor.calculatortouch.MenuActivity;

/**
 * Stores the history entries off the main thread, then reloads the history list.
 */
public class AsyncSaveHistory extends AsyncTask<History, Void, Void> {
    private final MenuActivity activity;

    public AsyncSaveHistory(History history, MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(History... histories) {
        HistoryStore store = new HistoryStore(activity);
        // Calling execute with no arguments inserts nothing but still triggers the reload.
        for (History history : histories) {
            store.insert(history);
        }
        store.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        new AsyncLoadHistory(activity).execute();
    }
}
