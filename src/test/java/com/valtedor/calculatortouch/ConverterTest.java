/*
 * Tests the unit converter in two ways: through the screen, by opening a category from the menu
 * card and picking units in dialogs, and directly, by calling Converter.convert on unit labels.
 * Screen tests start a local RatesServer and point the currencyUrl preference at it, so the
 * currency rates come from a map the test controls. The expected strings carry at most two
 * decimals and use commas between thousands.
 */
package com.valtedor.calculatortouch;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import ratesserver.RatesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The unit converter: categories, units picked, the result following each key, live euro rates. */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    private final CalculatorApp app = new CalculatorApp();
    private RatesServer server;

    /**
     * The server is null when a test never started one, or when the no-internet test already
     * stopped it and cleared the field.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private MenuActivity startWithRatesAt(String address) {
        MenuActivity menu = app.firstStart();
        // The preference is written with commit after the first start, and the tests rely on the
        // URL being read later, when the conversion card fetches rates.
        app.prefs().edit().putString("currencyUrl", address).commit();
        return menu;
    }

    private static void openCategory(MenuActivity menu, String type) {
        menu.showMenu(null);
        CalculatorApp.settle(20);
        menu.popConversion(null);
        // Currency waits for the live rates, which the card's label then announces.
        CalculatorApp.waitFor(() -> menu.findViewById(R.id.convpop_cont) != null
                && (!type.equals("currency") || CalculatorApp.text(menu, R.id.convlivelabel).equals(menu.getString(R.string.live))));
        CalculatorApp.settle(20);
        // Categories are found by tag, so the type string must match a tag inside the card's
        // container.
        menu.findViewById(R.id.convpop_cont).findViewWithTag(type).performClick();
        // The conversion flag turns true once the category is open, and from then on the keypad
        // feeds the converter.
        CalculatorApp.waitFor(() -> menu.conversion);
        CalculatorApp.settle(40);
    }

    private static void pick(MenuActivity menu, String side, String unit) {
        // The views tagged from and to sit on the history card, and clicking one opens the dialog
        // of units for that side.
        menu.findViewById(R.id.history_card).findViewWithTag(side).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView units = findList(dialog.getWindow().getDecorView());
        for (int i = 0; i < units.getCount(); i++) {
            if (units.getItemAtPosition(i).equals(unit)) {
                // The id passed is the position, and a label missing from the list clicks nothing,
                // leaving that side's unit unchanged.
                units.performItemClick(units.getChildAt(i), i, i);
            }
        }
        CalculatorApp.settle(5);
    }

    /**
     * Searches depth-first and returns the first ListView in child order, or null if the tree has
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aLengthIsConvertedAsTheKeysAreTappedAndBackReturnsToTheCalculator() throws Exception {
        // An empty rate map still gives the app a server to reach, and because start is given 0
        // and the URL uses getPort(), no port is fixed here.
        server = RatesServer.start(0, new LinkedHashMap<>());
        MenuActivity menu = startWithRatesAt("http://127.0.0.1:" + server.getPort() + "/latest");
        openCategory(menu, "length");
        pick(menu, "from", "Kilometre (km)");
        pick(menu, "to", "Foot (ft)");
        assertEquals("km", CalculatorApp.text(menu, R.id.conv_valAbbr));
        assertEquals("ft", CalculatorApp.text(menu, R.id.conv_resultAbbr));
        CalculatorApp.tap(menu, R.id.btn2);
        // 2 km is 2000 m, and 2000 ÷ 0.3048 = 6561.679… ft, which is shown as 6,561.68.
        assertEquals("6,561.68", CalculatorApp.text(menu, R.id.conv_result));
        CalculatorApp.tap(menu, R.id.btndot);
        CalculatorApp.tap(menu, R.id.btn5);
        assertEquals("2.5", CalculatorApp.text(menu, R.id.conv_val));
        // Each key updates the result: 2.5 km gives 8202.099… ft, which is shown as 8,202.1
        // without a trailing zero.
        assertEquals("8,202.1", CalculatorApp.text(menu, R.id.conv_result));

        menu.clickBackCalc(null);
        CalculatorApp.settle(20);
        // Back removes the converter views, and the next key goes to the calculator's equation
        // again.
        assertNull(menu.findViewById(R.id.conv_val));
        CalculatorApp.tap(menu, R.id.btn7);
        assertEquals("7", CalculatorApp.text(menu, R.id.equation));
    }

    @Test
    public void fuelEconomyOffersItsUnitsAndConvertsLitresPer100Kilometres() throws Exception {
        server = RatesServer.start(0, new LinkedHashMap<>());
        MenuActivity menu = startWithRatesAt("http://127.0.0.1:" + server.getPort() + "/latest");
        openCategory(menu, "fueleco");
        pick(menu, "from", "Litre per 100 kilometres (L/100 km)");
        pick(menu, "to", "US Miles per gallon (US mpg)");
        CalculatorApp.tap(menu, R.id.btn5);
        // Fuel units are inverse: US mpg is about 235.21 divided by L/100 km, so 5 gives 47.04,
        // and the direct check below gives 100 ÷ 20 km/L = 5.
        assertEquals("47.04", CalculatorApp.text(menu, R.id.conv_result));
        assertEquals("5", new Converter("fueleco").convert("Kilometre per litre (km/L)", "Litre per 100 kilometres (L/100 km)", 20));
    }

    @Test
    public void currencyUsesTheLiveEuroRates() throws Exception {
        Map<String, Double> rates = new LinkedHashMap<>();
        rates.put("USD", 1.1);
        rates.put("JPY", 160.0);
        server = RatesServer.start(0, rates);
        MenuActivity menu = startWithRatesAt("http://127.0.0.1:" + server.getPort() + "/latest");
        openCategory(menu, "currency");
        pick(menu, "from", "US dollar ($)");
        pick(menu, "to", "Japanese yen (¥)");
        CalculatorApp.tap(menu, R.id.btn1);
        CalculatorApp.tap(menu, R.id.btn1);
        // Rates are per euro, so 11 USD ÷ 1.1 = 10 EUR, and 10 × 160 = 1,600 JPY.
        assertEquals("1,600", CalculatorApp.text(menu, R.id.conv_result));
    }

    @Test
    public void withoutTheRatesServerTheCardSaysNoInternetAndCloses() throws Exception {
        server = RatesServer.start(0, new LinkedHashMap<>());
        int port = server.getPort();
        // The server is started only to obtain a port and is then stopped, so the app's fetch
        // finds nothing of this test listening there.
        server.stop();
        server = null;
        MenuActivity menu = startWithRatesAt("http://127.0.0.1:" + port + "/latest");
        menu.popConversion(null);
        CalculatorApp.waitFor(() -> !menu.isInternetCon);
        CalculatorApp.waitFor(() -> menu.findViewById(R.id.convlivelabel) != null);
        assertEquals(menu.getString(R.string.nointernet), CalculatorApp.text(menu, R.id.convlivelabel));
        menu.clickBackConvPop(null);
        assertNull(menu.findViewById(R.id.convpop_cont));
    }

    @Test
    public void lengthAndMassRatiosMultiplyOrDivideThroughTheBaseUnit() {
        Converter length = new Converter("length");
        assertEquals("3.22", length.convert("Mile (mi)", "Kilometre (km)", 2));
        // 5000 m ÷ 0.3048 = 16404.199… ft, and the same unit on both sides returns the input
        // unchanged.
        assertEquals("16,404.2", length.convert("Metre (m)", "Foot (ft)", 5000));
        assertEquals("7", length.convert("Nautical mile (nmi)", "Nautical mile (nmi)", 7));
        Converter mass = new Converter("mass");
        assertEquals("0.91", mass.convert("Pound (lb)", "Kilogram (kg)", 2));
        assertEquals("1,016", mass.convert("Imperial ton (it)", "Kilogram (kg)", 1));
    }

    @Test
    public void labelledUnitsOfTheNamedTablesFindTheirRatio() {
        // 3 ha is 0.03 km² because 1 km² is 100 ha, and 1 KiB = 1024 bytes = 8192 bits = 8.192
        // kbit, which is shown as 8.19.
        assertEquals("0.03", new Converter("area").convert("Hektare (ha)", "Square kilometer (km²)", 3));
        assertEquals("8.19", new Converter("storage").convert("Kibibyte (KiB)", "Kilobit (kbit)", 1));
        assertEquals("2,400", new Converter("frequency").convert("Gigahertz (GHz)", "Megahertz (MHz)", 2.4));
        assertEquals("8", new Converter("data").convert("Megabyte per second (MB/s)", "Megabit per second (Mbit/s)", 1));
        assertEquals("3,600", new Converter("energy").convert("Watt hour (Wh)", "Joule (J)", 1));
    }

    @Test
    public void anApproximateRatioMarksTheResult() {
        Converter energy = new Converter("energy");
        // The tilde comes with the unit pair, not with rounding. 6.242e18 eV is 1.00007… J and
        // gets one, and so does the 1.048576 from Mibit to Mbit. Kilojoules to joules gets none,
        // and neither does KiB to kbit above, even though that result is also cut short.
        assertEquals("~1,055.06", energy.convert("British thermal unit (BTU)", "Joule (J)", 1));
        assertEquals("~1", energy.convert("Electronvolt (eV)", "Joule (J)", 6.242e18));
        assertEquals("1,000", energy.convert("Kilojoule (kJ)", "Joule (J)", 1));
        assertEquals("~1.05", new Converter("storage").convert("Mebibit (Mibit)", "Megabit (Mbit)", 1));
    }

    @Test
    public void currencyGoesThroughTheEuroAndAMissingRateCountsAsOne() throws Exception {
        Converter currency = new Converter("currency");
        currency.setCurrencyData(new JSONObject("{\"USD\":1.1,\"GBP\":0.8}"));
        // The from-currency divides by its euro rate and the to-currency multiplies by its rate:
        // 11 ÷ 1.1 = 10 EUR, and 10 × 0.8 = 8 GBP.
        assertEquals("10", currency.convert("US dollar ($)", "Euro (€)", 11));
        assertEquals("8", currency.convert("Euro (€)", "Pound sterling (£)", 10));
        // A currency missing from the data counts as one per euro, so 5 CHF stays 5.
        assertEquals("5", currency.convert("Swiss franc (CHF)", "Euro (€)", 5));
    }
}
