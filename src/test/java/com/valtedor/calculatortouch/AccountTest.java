/*
 * Robolectric tests that run the whole app through CalculatorApp on a fixed 360×640 dp xxhdpi
 * screen, so pixel taps and key-sized strokes land in the same places on every run. JUnit builds a
 * new instance per test, so each test gets its own CalculatorApp. Tests check what the app stored
 * in its preferences and which intents it started. No rewarded ad ever loads, so the reward and
 * purchase callbacks are called directly. The cloud tests read and seed the Firebase "users"
 * reference.
 */
package com.valtedor.calculatortouch;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First launch, the menu and its items, the trial, purchase and rewarded ad, the cloud user list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AccountTest {
    private final CalculatorApp app = new CalculatorApp();

    /**
     * Finds a menu entry by its visible text among the direct children of menucard's first child;
     * a missing text fails with a named AssertionError rather than a null.
     */
    private static View item(MenuActivity menu, int text) {
        ViewGroup items = (ViewGroup) ((ViewGroup) menu.findViewById(R.id.menucard)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            View view = items.getChildAt(i);
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(menu.getString(text))) {
                return view;
            }
        }
        throw new AssertionError("no menu item " + menu.getString(text));
    }

    /**
     * Each call consumes one recorded intent and returns null once nothing more was started.
     */
    private Intent started() {
        return shadowOf(app.app).getNextStartedActivity();
    }

    @Test
    public void theFirstLaunchStoresTheTrialAndShowsSetUpLaterLaunchesTheCalculator() {
        Activity first = app.launch();
        assertTrue(first instanceof SetUp);
        // The first launch ends on SetUp, and it has already stored the "Test" membership.
        assertEquals("Test", app.prefs().getString("Premium", null));
        first.findViewById(R.id.setup_start).performClick();
        Intent calculator = started();
        assertEquals(MenuActivity.class.getName(), calculator.getComponent().getClassName());
        assertTrue((calculator.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MenuActivity menu = (MenuActivity) app.start(calculator);
        // A new trial shows 5 days left, and the next launch skips SetUp.
        assertEquals("5", CalculatorApp.text(menu, R.id.menuPremiumleft));
        assertTrue(app.launch() instanceof MenuActivity);
    }

    @Test
    public void theMenuOpensClosesAndItsItemsDoTheirJob() {
        MenuActivity menu = app.firstStart();
        View popmenu = menu.findViewById(R.id.popmenu);
        menu.findViewById(R.id.show_menu).performClick();
        // settle(30) lets the menu animation run 600 ms of looper time before the heights are
        // compared; when open, popmenu matches menucard's height, and a tap at (100, 500) closes
        // it to 0.
        CalculatorApp.settle(30);
        assertEquals(menu.findViewById(R.id.menucard).getHeight(), popmenu.getHeight());
        CalculatorApp.tapAt(menu, 100, 500);
        CalculatorApp.settle(30);
        assertEquals(0, popmenu.getHeight());

        item(menu, R.string.settings).performClick();
        Activity settings = app.next();
        assertTrue(settings instanceof SettingsActivity);
        settings.findViewById(R.id.settings_back).performClick();
        assertTrue(settings.isFinishing());

        item(menu, R.string.setup).performClick();
        assertEquals(SetUp.class.getName(), started().getComponent().getClassName());

        menu.findViewById(R.id.share_app).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does, so the
        // text is read from the inner intent.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(menu.getString(R.string.sharetitle)));

        item(menu, R.string.rate).performClick();
        assertEquals("market://details?id=com.valtedor.calculatortouch", started().getDataString());

        menu.findViewById(R.id.mi_about).performClick();
        PopupWindow about = shadowOf(app.app).getLatestPopupWindow();
        assertTrue(about.isShowing());
        about.getContentView().findViewById(R.id.ib_close).performClick();
        assertFalse(about.isShowing());

        URLSpan[] links = ((Spanned) ((TextView) menu.findViewById(R.id.mi_privacy)).getText()).getSpans(0, 100, URLSpan.class);
        assertTrue(links[0].getURL().startsWith("https://"));
    }

    @Test
    public void whenTheTrialIsOverAGesturePopsTheBuyContainerAndContinueFreeHidesIt() {
        app.firstStart();
        // Moving the stored trial stamp to one second before now, written as seconds in a string,
        // ends the trial, and the relaunched menu shows 0 days left.
        app.prefs().edit().putString("TestStamp", (System.currentTimeMillis() / 1000 - 1) + "").commit();
        MenuActivity menu = (MenuActivity) app.launch();
        assertEquals("0", CalculatorApp.text(menu, R.id.menuPremiumleft));
        CalculatorApp.tap(menu, R.id.btn8);
        // The stroke runs from key (2.8, 0.2) to (0.8, 2.8) on the keypad; with the trial over it
        // pops the buy container, and the equation stays "8".
        CalculatorApp.draw(menu, 2.8f, 0.2f, 0.8f, 2.8f);
        // The container is inflated on a background inflater, so the test waits for the listener's
        // flag before reading buyCont.
        CalculatorApp.waitFor(() -> menu.asyncInflate.buyContainerInflated);
        assertEquals("8", CalculatorApp.text(menu, R.id.equation));
        View buyContainer = menu.asyncInflate.buyCont;
        assertEquals(View.VISIBLE, buyContainer.getVisibility());
        buyContainer.findViewWithTag("continuefree").performClick();
        assertEquals(View.GONE, buyContainer.getVisibility());
    }

    @Test
    public void buyingStaysUnpaidUntilTheStoreAnswersThenTheAccountIsPremium() {
        MenuActivity menu = app.firstStart();
        menu.findViewById(R.id.menuPrem).performClick();
        // Tapping Premium alone changes nothing: the account stays "Test" and the stamp stays
        // hidden until onProductPurchased runs.
        CalculatorApp.settle(20);
        assertEquals("Test", app.prefs().getString("Premium", null));
        assertEquals(View.GONE, menu.findViewById(R.id.premiumStamp).getVisibility());

        menu.onProductPurchased("calculator_touch_premium_purchase", null);
        assertEquals("Premium", app.prefs().getString("Premium", null));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.premiumStamp).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.watchclipmenu).getVisibility());

        MenuActivity again = (MenuActivity) app.launch();
        assertTrue(again.Premium);
        assertEquals(View.VISIBLE, again.findViewById(R.id.premiumStamp).getVisibility());
    }

    @Test
    public void noAdEverLoadsAndOnlyTheRewardExtendsTheTrialByAWeek() {
        MenuActivity menu = app.firstStart();
        // The ad never loads here, so the spinner stays visible and the watch button starts
        // nothing and leaves 5 days.
        assertFalse(menu.rewardloaded);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.progressBarAdMenu).getVisibility());
        menu.findViewById(R.id.watchclipbtnmenu).performClick();
        assertNull(started());
        assertEquals("5", CalculatorApp.text(menu, R.id.menuPremiumleft));

        // The reward is applied through both callbacks in the order the ad reports them.
        // Afterwards the menu shows 7 instead of 5, the stored stamp reads as 7 days from now, and
        // the watch-clip entry is hidden.
        menu.onRewarded(null);
        menu.onRewardedVideoAdClosed();
        assertEquals("7", CalculatorApp.text(menu, R.id.menuPremiumleft));
        long stamp = Long.parseLong(app.prefs().getString("TestStamp", null));
        assertEquals(7, menu.daysLeft(System.currentTimeMillis() / 1000 + "", stamp + ""));
        assertEquals(View.GONE, menu.findViewById(R.id.watchclipmenu).getVisibility());
    }

    @Test
    public void daysLeftRoundsToWholeDaysAndIsZeroOncePast() {
        // The activity never ran onCreate, so daysLeft depends only on its two arguments: both are
        // seconds written as strings, now first and the end second.
        MenuActivity menu = new MenuActivity();
        // 431999 s, one second short of five 86400-second days, gives 5; 136400 s, about 1.6 days,
        // gives 2; an end before now gives 0.
        assertEquals(5, menu.daysLeft("1000", "" + (1000 + 432000 - 1)));
        assertEquals(2, menu.daysLeft("0", "" + (86400 + 50000)));
        assertEquals(0, menu.daysLeft("5000", "4000"));
    }

    @Test
    public void theFirstCalculatorStartRegistersANewDeviceInTheCloudList() {
        // A device id not yet in the users list makes the first start store install and TestPeriod
        // locally and write a UserData entry keyed by that id.
        CalculatorApp device = new CalculatorApp("aa00aa00aa00aa00");
        device.firstStart();
        assertEquals("true", device.prefs().getString("install", null));
        assertEquals("TestPeriod", device.prefs().getString("membership", null));
        final UserData[] stored = new UserData[1];
        FirebaseDatabase.getInstance().getReference("users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot users) {
                stored[0] = users.child("aa00aa00aa00aa00").getValue(UserData.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The read is asynchronous; the one-element array lets the listener pass its result out,
        // and waitFor runs the looper until it arrives.
        CalculatorApp.waitFor(() -> stored[0] != null);
        assertEquals("TestPeriod", stored[0].getMembership());
        assertEquals("aa00aa00aa00aa00", stored[0].getPhoneID());
    }

    @Test
    public void aKnownDeviceTakesItsStoredMembership() {
        // Seeding the users list before the first start makes the app copy the stored membership
        // and timestamp into its preferences.
        FirebaseDatabase.getInstance().getReference("users").child("bb11bb11bb11bb11")
                .setValue(new UserData("bb11bb11bb11bb11", "1500000000", "Premium"));
        CalculatorApp device = new CalculatorApp("bb11bb11bb11bb11");
        device.firstStart();
        assertEquals("Premium", device.prefs().getString("membership", null));
        assertEquals("1500000000", device.prefs().getString("timestamp", null));
    }
}
