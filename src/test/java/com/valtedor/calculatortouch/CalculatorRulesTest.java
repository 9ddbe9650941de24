/*
 * Robolectric tests that call MathParser, GestureCode and LookUp directly, with no activity. The
 * stroke helper feeds a GestureCode the same touch sequence the drawing area would send, point by
 * point. The tests then compare the codes in getDrawingArray with fixed strings and look them up
 * in the table.
 */
package com.valtedor.calculatortouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The rules the calculator's jobs rest on: the parser, the stroke codes and their table. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorRulesTest {

    @Test
    public void theParserClosesOpenBracketsAndTranslatesDisplaySymbols() {
        MathParser parser = new MathParser();
        // An unclosed bracket is closed at the end, and a root becomes sqrt with its own bracket,
        // which is closed the same way.
        assertEquals("(2+3)", parser.convertEquation("(2+3"));
        assertEquals("sqrt(9)+4", parser.convertEquation("√9+4"));
        assertEquals("(sqrt(16))", parser.convertEquation("(√16"));
        assertEquals("3*4/2-1", parser.convertEquation("3×4÷2−1"));
        assertEquals("2^2+2^3", parser.convertEquation("2²+2³"));
        // Display symbols must pass through convertEquation before calculate: (2+3×4÷2−1 becomes
        // (2+3*4/2-1) = 2+6−1 = 7.0, and log is base 10, so log(100 gives 2.0.
        assertEquals("7.0", parser.calculate(parser.convertEquation("(2+3×4÷2−1")));
        assertEquals("2.0", parser.calculate(parser.convertEquation("log(100")));
    }

    @Test
    public void anOperatorTypedAfterARootClosesItsBracket() {
        MathParser parser = new MathParser();
        String parsed = "";
        for (String key : new String[]{"√", "9", "+", "4"}) {
            // Translating one key at a time and closing the brackets after each step keeps the
            // string complete throughout; the + after 9 closes the root's bracket, giving
            // sqrt(9)+4 rather than sqrt(9+4).
            parsed = parser.closeAllBrackets(parser.translateOperators(key, parsed));
        }
        assertEquals("sqrt(9)+4", parsed);
    }

    @Test
    public void theParserFormatsResultsByTheirSize() {
        MathParser parser = new MathParser();
        assertEquals("4.0", parser.calculate("2*2"));
        // Large values get thousands separators, 0.00012 stays a plain decimal and 0.000012
        // switches to E notation; 1234567891234 keeps ten significant digits, and an incomplete
        // expression gives an empty string.
        assertEquals("1,234,567.891", parser.calculate("1234567.891"));
        assertEquals("0.00012", parser.calculate("0.00012"));
        assertEquals("1.2E-5", parser.calculate("0.000012"));
        assertEquals("1.234567891E12", parser.calculate("1234567891234"));
        assertEquals("", parser.calculate("2+"));
    }

    /** Feeds a stroke through the points x0, y0, x1, y1, ... in steps of 5 px, as the drawing area does. */
    private static void stroke(GestureCode code, float... points) {
        // Uses the same 5 px stepping as CalculatorApp.stroke, then ends the stroke with
        // setMouseUp (third argument false), checkIfisZero and fingerUp, in that order.
        code.setTouchDown(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            float fx = points[i - 2], fy = points[i - 1], tx = points[i], ty = points[i + 1];
            int steps = (int) Math.max(1, Math.hypot(tx - fx, ty - fy) / 5);
            for (int s = 1; s <= steps; s++) {
                code.setLinecode(fx + (tx - fx) * s / steps, fy + (ty - fy) * s / steps);
            }
        }
        float x = points[points.length - 2], y = points[points.length - 1];
        code.setMouseUp(x, y, false);
        code.checkIfisZero();
        code.fingerUp(x, y);
    }

    @Test
    public void aStrokeGivesADigitPerDirectionAndWhetherItIsCurved() {
        GestureCode right = new GestureCode(0, 0, null);
        stroke(right, 0, 0, 400, 0);
        // Each drawing array starts with a "0" entry and then holds one code per stroke; a
        // horizontal, a diagonal and a bent stroke each give a different four-digit code.
        assertEquals(Arrays.asList("0", "1057"), right.getDrawingArray());

        GestureCode downLeft = new GestureCode(400, 0, null);
        stroke(downLeft, 400, 0, 100, 400);
        assertEquals(Arrays.asList("0", "2457"), downLeft.getDrawingArray());

        GestureCode detour = new GestureCode(0, 0, null);
        stroke(detour, 0, 0, 110, 110, 500, 110, 500, 500);
        assertEquals(Arrays.asList("0", "1467"), detour.getDrawingArray());
    }

    @Test
    public void everyNewStrokeIsAddedToTheEntriesBeforeIt() {
        GestureCode plus = new GestureCode(200, 0, null);
        stroke(plus, 200, 0, 200, 400);
        stroke(plus, 0, 200, 400, 200);
        // The second stroke's code 1067 is appended to the earlier entry, so 0457 becomes
        // 04571067, and it is also added on its own; the combined entry reads as + and the lone
        // one as −.
        assertEquals(Arrays.asList("0", "04571067", "1067"), plus.getDrawingArray());
        assertEquals("+", plus.lookUpGesture(plus.getDrawingArray().get(1)));
        assertEquals("−", plus.lookUpGesture(plus.getDrawingArray().get(2)));
        // Clearing removes the leading "0" entry as well.
        plus.clearDrawingArray();
        assertEquals(0, plus.getDrawingArray().size());
    }

    @Test
    public void aStrokeEndingNearItsStartIsClosed() {
        GestureCode ring = new GestureCode(200, 0, null);
        // The ring ends at (250, 50), about 71 px from its start at (200, 0), and counts as
        // closed; the line ends 400 px from its start and does not.
        stroke(ring, 200, 0, 0, 200, 200, 400, 400, 200, 250, 50);
        assertEquals(true, ring.iszero);
        GestureCode line = new GestureCode(0, 0, null);
        stroke(line, 0, 0, 400, 0);
        assertEquals(false, line.iszero);
    }

    @Test
    public void theFlagsSwitchDigitsToPowersAndBracketsToZero() {
        LookUp table = new LookUp();
        table.setCode("1052457");
        assertEquals("7", table.identify());
        // With the power flag set, a digit code reads as ^ followed by the digit, and some codes
        // read as ², so the same code gives a different symbol depending on the flag.
        table.setIsPower(true);
        assertEquals("^7", table.identify());
        table.setCode("1362461057");
        assertEquals("²", table.identify());
        table.setCode("1461367");
        assertEquals("^6", table.identify());
        table.setCode("14620572067");
        assertEquals("^5", table.identify());
        table.setIsPower(false);
        table.setCode("2361367");
        assertEquals("(", table.identify());
        // The zero flag turns the bracket code into 0 but leaves 1057 as −; a code not in the
        // table gives the string "Null", not null.
        table.setIsZero(true);
        assertEquals("0", table.identify());
        table.setCode("1057");
        assertEquals("−", table.identify());
        table.setCode("99");
        assertEquals("Null", table.identify());
    }

    @Test
    public void everyCrossingOfTwoDiagonalsIsATimesSign() {
        String[] pairs = {"1314", "1323", "2324", "2414", "1413", "2313", "2423", "1424"};
        LookUp table = new LookUp();
        for (String pair : pairs) {
            for (String first : new String[]{"5", "6"}) {
                for (String second : new String[]{"5", "6"}) {
                    // Eight pairs times two by two endings give 32 codes; for example, 1314 with 5
                    // and 6 gives 13571467. The code is the failure message, so a miss names the
                    // code that failed.
                    table.setCode(pair.substring(0, 2) + first + "7" + pair.substring(2) + second + "7");
                    assertEquals(table.getCode(), "×", table.identify());
                }
            }
        }
    }
}
