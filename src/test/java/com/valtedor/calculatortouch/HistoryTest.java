/*
 * Tests the calculation history. Each equals adds a row to the store and to the history list, the
 * rows survive a second launch, delete clears them, and the history card grows to the display
 * height and back. calculate runs one full calculation and then resets the screen, so several
 * calculations can run in a row. The last test uses HistoryStore directly, without the screen.
 */
package com.valtedor.calculatortouch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.valtedor.calculatortouch.HistoryDatabase.History;
import com.valtedor.calculatortouch.HistoryDatabase.HistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** "=" saves to the history, the list shows it, delete empties it, the card expands and collapses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HistoryTest {
    private final CalculatorApp app = new CalculatorApp();

    private static ListView list(MenuActivity menu) {
        return menu.findViewById(R.id.lstHist);
    }

    /**
     * After equals, the long press at pixel 600,1300 clears the equation, so the next calculation
     * does not build on this result.
     */
    private static void calculate(MenuActivity menu, int first, int second) {
        CalculatorApp.tap(menu, first);
        menu.findViewById(R.id.op_mult).performClick();
        CalculatorApp.tap(menu, second);
        CalculatorApp.drawEquals(menu);
        CalculatorApp.settle(20);
        CalculatorApp.touch(menu, MotionEvent.ACTION_DOWN, 600, 1300);
        CalculatorApp.settle(40);
        CalculatorApp.touch(menu, MotionEvent.ACTION_UP, 600, 1300);
        CalculatorApp.settle(30);
    }

    @Test
    public void equalsSavesTheCalculationAndTheListShowsItNowAndAtTheNextStart() {
        MenuActivity menu = app.firstStart();
        // The list's adapter may arrive after firstStart returns, so the test waits for it before
        // counting.
        CalculatorApp.waitFor(() -> list(menu).getAdapter() != null);
        assertEquals(0, list(menu).getCount());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.emptydetails).getVisibility());
        calculate(menu, R.id.btn6, R.id.btn7);
        calculate(menu, R.id.btn2, R.id.btn3);
        CalculatorApp.waitFor(() -> list(menu).getCount() == 2);
        // The list runs oldest first, and each row reads as the equation, " = ", then the result.
        assertEquals("6×7 = 42", list(menu).getItemAtPosition(0));
        assertEquals("2×3 = 6", list(menu).getItemAtPosition(1));
        assertEquals(View.GONE, menu.findViewById(R.id.emptydetails).getVisibility());

        // A second launch of the same app reads the rows back from storage.
        MenuActivity again = (MenuActivity) app.launch();
        CalculatorApp.waitFor(() -> list(again).getCount() == 2);
        assertEquals("6×7 = 42", list(again).getItemAtPosition(0));
    }

    @Test
    public void deleteEmptiesTheListAndTheStoreAndShowsTheEmptyView() {
        MenuActivity menu = app.firstStart();
        calculate(menu, R.id.btn4, R.id.btn4);
        CalculatorApp.waitFor(() -> list(menu).getCount() == 1);
        menu.findViewById(R.id.historymenu).findViewWithTag("delete").performClick();
        CalculatorApp.waitFor(() -> list(menu).getCount() == 0);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.emptydetails).getVisibility());
        // A fresh HistoryStore on the same context reads nothing, so the rows are gone from
        // storage and not only from the adapter.
        assertEquals(0, new HistoryStore(menu).getAll().size());
    }

    @Test
    public void draggingDownExpandsTheHistoryAndBackCollapsesIt() {
        MenuActivity menu = app.firstStart();
        View history = menu.findViewById(R.id.history_card);
        View card = menu.findViewById(R.id.history_expand);
        int collapsed = history.getHeight();
        // The stroke starts 10 pixels above the collapsed card's bottom edge, drags 200 pixels
        // below it, and then continues down to 1800.
        CalculatorApp.stroke(menu, 540, collapsed - 10, 540, collapsed + 200, 540, 1800);
        CalculatorApp.settle(20);
        assertEquals(menu.displayHeight, history.getHeight());
        assertEquals(View.VISIBLE, card.getVisibility());
        // When expanded, both the card and its expand view reach displayHeight.
        assertEquals(menu.displayHeight, card.getBottom());

        menu.findViewById(R.id.historymenu).findViewWithTag("back").performClick();
        CalculatorApp.settle(30);
        assertEquals(collapsed, history.getHeight());
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.historymenu).getVisibility());
    }

    @Test
    public void openHistoryFromTheMenuExpandsIt() {
        MenuActivity menu = app.firstStart();
        menu.showMenu(null);
        CalculatorApp.settle(20);
        menu.openHistory(null);
        CalculatorApp.settle(30);
        assertEquals(menu.displayHeight, menu.findViewById(R.id.history_card).getHeight());
        // Opening the history from the menu also shrinks the menu to a height of 0.
        assertEquals(0, ((View) menu.findViewById(R.id.popmenu)).getHeight());
    }

    @Test
    public void afterTheSymbolsCardOpensTheHistoryListStillTracksItsScroll() {
        MenuActivity menu = app.firstStart();
        menu.findViewById(R.id.moresymbbutton).performClick();
        CalculatorApp.waitFor(() -> menu.findViewById(R.id.tutwebviewcont) != null);
        menu.openHistory(null);
        CalculatorApp.settle(30);
        // The flag is cleared by hand, so only the next layout pass of the list can set it back to
        // true.
        menu.HistoryCardScrollBottom = false;
        list(menu).requestLayout();
        CalculatorApp.settle(5);
        assertEquals(true, menu.HistoryCardScrollBottom);
    }

    @Test
    public void theStoreReadsOldestFirstAndDeletesAll() {
        HistoryStore store = new HistoryStore(app.app);
        store.insert(entry("2+2", "4", 2000));
        store.insert(entry("1+1", "2", 1000));
        store.insert(entry("3+3", "6", 3000));
        List<History> rows = store.getAll();
        assertEquals(3, rows.size());
        // Rows come back ordered by timestamp, not by insertion order, so 1000 comes before 2000,
        // which comes before 3000.
        assertEquals("1+1", rows.get(0).getEquation());
        assertEquals("2", rows.get(0).getResult());
        assertEquals("3+3", rows.get(2).getEquation());
        store.deleteAll();
        assertEquals(0, store.getAll().size());
    }

    private static History entry(String equation, String result, long timestamp) {
        History history = new History();
        history.setEquation(equation);
        history.setResult(result);
        history.setDescription("");
        history.setTimestamp(timestamp);
        return history;
    }
}
