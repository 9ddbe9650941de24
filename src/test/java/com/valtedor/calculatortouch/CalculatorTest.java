/*
 * Drives the calculator screen under Robolectric and reads the equation and result TextViews back
 * after each input. Each test starts from CalculatorApp.firstStart() and sends its input through
 * CalculatorApp's static helpers, with settle or waitFor between an input and the asserts that
 * follow it. Native graphics mode draws real pixels that can be counted. The fixed xxhdpi screen
 * is 1080×1920 pixels, which gives raw touch coordinates a fixed meaning.
 */
package com.valtedor.calculatortouch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Keypad taps, drawn gestures, the expansion card's operators and the symbols card, on the calculator screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CalculatorTest {
    /**
     * JUnit 4 makes a new instance for each test, so every test gets its own CalculatorApp and its
     * own first start.
     */
    private final CalculatorApp app = new CalculatorApp();
    private MenuActivity menu;

    @Before
    public void startTrial() {
        menu = app.firstStart();
    }

    private String equation() {
        return CalculatorApp.text(menu, R.id.equation);
    }

    private String result() {
        return CalculatorApp.text(menu, R.id.result_text);
    }

    /**
     * The values are x,y pairs, the points of one stroke: four values give a straight line and six
     * give a line with one bend.
     */
    private void draw(float... keys) {
        CalculatorApp.draw(menu, keys);
    }

    private void drawPlus() {
        // A vertical stroke at x 1.5 and then a horizontal one at y 1.5 cross at their middles,
        // and the tests expect the pair to write +.
        draw(1.5f, 0.2f, 1.5f, 2.8f);
        draw(0.2f, 1.5f, 2.8f, 1.5f);
    }

    @Test
    public void keypadTapsEachKeyOfTheGridAndTheResultFollows() {
        int[] keys = {R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn0, R.id.btndot, R.id.btn5};
        for (int key : keys) {
            CalculatorApp.tap(menu, key);
        }
        // The twelve appended keys spell 7894561230.5, and the result groups the whole part by
        // thousands while keeping the fraction as typed.
        assertEquals("7894561230.5", equation());
        assertEquals("7,894,561,230.5", result());
        CalculatorApp.tap(menu, R.id.btnC);
        // Each C drops one trailing character, first the 5 and then the dot.
        CalculatorApp.tap(menu, R.id.btnC);
        assertEquals("7894561230", equation());
        assertEquals("7,894,561,230", result());
    }

    @Test
    public void drawnOperatorsWriteTheirSymbolAndEqualsShowsTheResult() {
        CalculatorApp.tap(menu, R.id.btn7);
        drawPlus();
        CalculatorApp.tap(menu, R.id.btn2);
        assertEquals("7+2", equation());
        assertEquals("9", result());
        draw(2.8f, 0.2f, 0.2f, 2.8f);
        draw(0.2f, 0.2f, 2.8f, 2.8f);
        CalculatorApp.tap(menu, R.id.btn3);
        assertEquals("7+2×3", equation());
        draw(2.8f, 0.2f, 0.8f, 2.8f);
        CalculatorApp.tap(menu, R.id.btn3);
        assertEquals("7+2×3÷3", equation());
        assertEquals("9", result());
        CalculatorApp.drawEquals(menu);
        assertEquals("9", equation());
        assertEquals("", result());
        CalculatorApp.settle(30);
        float textSize = ((android.widget.TextView) menu.findViewById(R.id.equation)).getTextSize();
        // Once settled, the equation is expected at 30 sp, compared in pixels through
        // scaledDensity within one pixel.
        assertEquals(30 * menu.getResources().getDisplayMetrics().scaledDensity, textSize, 1f);
    }

    @Test
    public void aSecondStrokeThatCannotFollowTheFirstReplacesIt() {
        CalculatorApp.tap(menu, R.id.btn8);
        draw(2.8f, 0.2f, 0.8f, 2.8f);
        assertEquals("8÷", equation());
        // The ÷ is swapped for × rather than followed by it, so the equation stays 8 plus one
        // operator.
        draw(0.8f, 0.2f, 2.8f, 2.8f);
        assertEquals("8×", equation());
    }

    @Test
    public void aSevenDrawnInTheTopRightIsAPower() {
        CalculatorApp.tap(menu, R.id.btn2);
        // A bar and a slanted stem drawn in the top right after 2 write ^7, and 2^7 = 128.
        draw(2.2f, 0.2f, 3.9f, 0.2f, 2.4f, 1.8f);
        assertEquals("2^7", equation());
        assertEquals("128", result());
        draw(0.1f, 0.5f, 1.8f, 0.5f, 0.3f, 2.8f);
        assertEquals("2^77", equation());
    }

    @Test
    public void aLongPressResetsTheEquation() {
        CalculatorApp.tap(menu, R.id.btn4);
        CalculatorApp.tap(menu, R.id.btn2);
        // Down and up land on the same pixel with time passing between them, and this hold clears
        // both lines.
        CalculatorApp.touch(menu, MotionEvent.ACTION_DOWN, 600, 1300);
        CalculatorApp.settle(40);
        CalculatorApp.touch(menu, MotionEvent.ACTION_UP, 600, 1300);
        CalculatorApp.settle(40);
        assertEquals("", equation());
        assertEquals("", result());
    }

    @Test
    public void aCancelledTouchLeavesNeitherALongPressNorAStrokeBehind() {
        CalculatorApp.tap(menu, R.id.btn4);
        CalculatorApp.touch(menu, MotionEvent.ACTION_DOWN, 600, 1300);
        // A cancel right after down leaves no long press pending, so the 4 survives the settle.
        CalculatorApp.touch(menu, MotionEvent.ACTION_CANCEL, 600, 1300);
        CalculatorApp.settle(40);
        assertEquals("4", equation());
        CalculatorApp.touch(menu, MotionEvent.ACTION_DOWN, 600, 1300);
        CalculatorApp.touch(menu, MotionEvent.ACTION_MOVE, 600, 1500);
        // A moved touch that ends in cancel writes no operator, so the next 7 joins the 4 as 47.
        CalculatorApp.touch(menu, MotionEvent.ACTION_CANCEL, 600, 1500);
        CalculatorApp.tap(menu, R.id.btn7);
        assertEquals("47", equation());
    }

    @Test
    public void afterEqualsTheClearKeyResetsTheWholeEquation() {
        CalculatorApp.tap(menu, R.id.btn6);
        drawPlus();
        CalculatorApp.tap(menu, R.id.btn6);
        CalculatorApp.drawEquals(menu);
        assertEquals("12", equation());
        // After equals, C empties the whole equation instead of dropping one character.
        CalculatorApp.tap(menu, R.id.btnC);
        CalculatorApp.settle(30);
        assertEquals("", equation());
    }

    @Test
    public void keyRipplesStayAtMostFive() {
        View frame = menu.findViewById(R.id.keyboard_frame);
        for (int i = 0; i < 8; i++) {
            CalculatorApp.tap(menu, R.id.btn1);
        }
        // Eight taps are made, yet the count allows only the frame's twelve other children plus no
        // more than five ripples.
        assertEquals(12 + 5, ((android.view.ViewGroup) frame).getChildCount());
    }

    private int trailPixels() {
        View area = menu.findViewById(R.id.drawing_area);
        // The area must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The unsigned shift leaves the alpha in 0..255, and min makes any nonzero alpha
                // count once, so only fully transparent pixels are skipped.
                count += Math.min(1, bitmap.getPixel(x, y) >>> 24);
            }
        }
        return count;
    }

    @Test
    public void thePensDrawThinOrWideAndClearFadesTheTrail() {
        menu.onQuillSelected(null);
        draw(0.5f, 0.2f, 0.5f, 2.8f);
        int quill = trailPixels();
        menu.onMarkerSelected(null);
        assertEquals(0, trailPixels());
        CalculatorApp.tap(menu, R.id.btn1);
        draw(0.5f, 0.2f, 0.5f, 2.8f);
        int marker = trailPixels();
        assertTrue(quill > 0);
        // The same stroke must cover more than twice the quill's pixels when drawn with the
        // marker.
        assertTrue(marker > 2 * quill);
        menu.onClearSelected(null);
        CalculatorApp.settle(40);
        assertEquals(0, trailPixels());
    }

    @Test
    public void theExpansionCardsOperatorButtonsWriteTheirOperator() {
        CalculatorApp.tap(menu, R.id.btn8);
        menu.findViewById(R.id.op_mult).performClick();
        CalculatorApp.tap(menu, R.id.btn2);
        assertEquals("8×2", equation());
        assertEquals("16", result());
        menu.findViewById(R.id.op_add).performClick();
        menu.findViewById(R.id.op_subst).performClick();
        menu.findViewById(R.id.op_divi).performClick();
        // Operators from the buttons all stay, one after another, whereas a second drawn stroke
        // replaced the first.
        assertEquals("8×2+−÷", equation());
    }

    @Test
    public void theSymbolsCardWritesThePickedSymbolAndHides() {
        menu.findViewById(R.id.moresymbbutton).performClick();
        // The symbol views appear only later, so the test waits for the one tagged √ before
        // checking the flag.
        CalculatorApp.waitFor(() -> menu.findViewById(R.id.moresymbcard).findViewWithTag("√") != null);
        assertTrue(menu.symbcardvisible);
        menu.findViewById(R.id.moresymbcard).findViewWithTag("√").performClick();
        CalculatorApp.settle(20);
        assertFalse(menu.symbcardvisible);
        CalculatorApp.tap(menu, R.id.btn9);
        assertEquals("√9", equation());
        assertEquals("3", result());
    }
}
