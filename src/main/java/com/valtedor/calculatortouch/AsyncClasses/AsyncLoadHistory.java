/*
 * Opens its own HistoryStore on a worker thread, reads every row in the order the store returns
 * them, and closes it. onPostExecute then turns each row into an "equation = result" string for a
 * one-line ArrayAdapter on lstHist. It also writes isHistoryEmpty and, when there are rows,
 * watchforscroll into the shared MenuActivity.
 */
package com.valtedor.calculatortouch.AsyncClasses;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valtedor.calculatortouch.HistoryDatabase.History;
import com.valtedor.calculatortouch.HistoryDatabase.HistoryStore;
import com.valtedor.calculatortouch.MenuActivity;
import com.valtedor.calculatortouch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the history off the main thread, then fills lstHist with one row per entry and shows the
 * empty view when there is none.
 */
public class AsyncLoadHistory extends AsyncTask<Void, Void, List<History>> {
    private final MenuActivity activity;

    public AsyncLoadHistory(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<History> doInBackground(Void... arg) {
        HistoryStore store = new HistoryStore(activity);
        List<History> rows = store.getAll();
        store.close();
        return rows;
    }

    @Override
    protected void onPostExecute(List<History> rows) {
        ArrayList<String> items = new ArrayList<>();
        for (History history : rows) {
            items.add(history.getEquation() + " = " + history.getResult());
        }
        ListView lstHist = activity.findViewById(R.id.lstHist);
        lstHist.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        // The flag is written before the branch, so it already holds the new value when
        // setHistoryEmpty or removeHistoryEmpty runs; with zero rows lstHist still gets a new,
        // empty adapter.
        activity.isHistoryEmpty = rows.isEmpty();
        if (activity.isHistoryEmpty) {
            activity.setHistoryEmpty();
        } else {
            activity.removeHistoryEmpty();
            activity.watchforscroll = true;
        }
    }
}
