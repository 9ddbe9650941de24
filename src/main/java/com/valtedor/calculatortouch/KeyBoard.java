/*
 * Turns touch-down points on a custom keypad into key codes, edits either a calculator or a
 * converter entry field with them, and drives the animations that give feedback. setLocation
 * records each button's screen edges once, setTD stores a touch point, and keyPress matches the
 * point to a key, shows a ripple and passes the code to write. write sends the code to placeChar,
 * deleteChar or resetEquation. In calculator mode it then re-evaluates the text through MathParser
 * into the result field. On "=" it instead saves a history entry and, 50 ms later, moves the
 * result into the entry field. The flags resultActive, resultReq and tool carry state between
 * calls, and setThemeDrawer must run before any ripple or calculation needs theme colours.
 */
package com.valtedor.calculatortouch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.valtedor.calculatortouch.AsyncClasses.AsyncSaveHistory;
import com.valtedor.calculatortouch.HistoryDatabase.History;

import java.util.ArrayList;
import java.util.Date;

public class KeyBoard {
    /**
     * Key code chosen by the last keyPress: 0 to 9 are digits, 11 is the delete/clear region and
     * 12 is the point. The start value 666 means no key has matched yet, and keyPress only writes
     * values below 20.
     */
    public int pressed = 666;

    /**
     * Screen-pixel edges of each key, filled once by setLocation from getLocationOnScreen plus the
     * button size. keyPress compares them with touch-down points that must use the same screen
     * coordinates.
     */
    public int keyOne_top;
    public int keyOne_bottom;
    public int keyOne_left;
    public int keyOne_right;

    public int keyTwo_top;
    public int keyTwo_bottom;
    public int keyTwo_left;
    public int keyTwo_right;

    public int keyThree_top;
    public int keyThree_bottom;
    public int keyThree_left;
    public int keyThree_right;

    public int keyFour_top;
    public int keyFour_bottom;
    public int keyFour_left;
    public int keyFour_right;

    public int keyFive_top;
    public int keyFive_bottom;
    public int keyFive_left;
    public int keyFive_right;

    public int keySix_top;
    public int keySix_bottom;
    public int keySix_left;
    public int keySix_right;

    public int keySeven_top;
    public int keySeven_bottom;
    public int keySeven_left;
    public int keySeven_right;

    public int keyEight_top;
    public int keyEight_bottom;
    public int keyEight_left;
    public int keyEight_right;

    public int keyNine_top;
    public int keyNine_bottom;
    public int keyNine_left;
    public int keyNine_right;

    public int keyZero_top;
    public int keyZero_bottom;
    public int keyZero_left;
    public int keyZero_right;

    public int keyPoint_top;
    public int keyPoint_bottom;
    public int keyPoint_left;
    public int keyPoint_right;

    public int keyClear_top;
    public int keyClear_bottom;
    public int keyClear_left;
    public int keyClear_right;

    /**
     * Screen y of the keyboard frame's top edge, refreshed on every keyPress.
     */
    public float keyboardFrameTop;
    public boolean locationSet = false;

    private EditText equation;
    /**
     * Rebuilt on every showRipple as a clone of the frame's constraints plus the new ripple's
     * constraints.
     */
    public ConstraintSet constraintSetRipple;
    public View ripple;
    private Button keyOne;
    private Button keyTwo;
    private Button keyThree;
    private Button keyFour;
    private Button keyFive;
    private Button keySix;
    private Button keySeven;
    private Button keyEight;
    private Button keyNine;
    private Button keyZero;
    private Button keyPoint;
    private Button keyClear;
    private TextView resultfield;
    private View labelCont;
    private int displayWidth;
    private int ripplePosX;
    private int ripplePosY;
    /**
     * Cleared to 0 by both equation resets.
     */
    public int equationChar = 0;
    /**
     * Pixel width of the entry field, read from the view by setEquationWidth after each
     * calculator-mode write. It is 0 until the field has been laid out.
     */
    public int equationWidth;
    public Context current;
    public int touchDownX;
    public int touchDownY;
    public ThemeDrawer themedrawer;
    MenuActivity activity;

    MathParser mathParser = new MathParser();
    String parseEquation = "";

    /**
     * Id of the ripple view created last, from View.generateViewId.
     */
    private int rippleIDs = 0;
    /**
     * Ripple view ids in creation order, oldest at index 0, used by bindRipple to cap how many
     * ripples stay in the frame.
     */
    private ArrayList<Integer> ripplesList;
    boolean readyToAnimate = false;

    String mathParserResult;
    public boolean isTagSet = false;
    Space seperator;
    EditText tagTemporary;
    boolean equals = false;
    /**
     * Set by write when the key is "=" and cleared by resultExec, choosing between a live
     * recalculation and committing the result.
     */
    boolean resultReq = false;
    public ConstraintLayout keyboardFrame;
    String resultvalue = "";
    /**
     * True once showResult has copied a result into the entry field; the next digit replaces that
     * text and the next delete clears everything.
     */
    boolean resultActive = false;
    /**
     * Makes the bracket-reset block in runCalculation run at most once until resetEquation clears
     * this flag.
     */
    boolean brackreset = false;
    /**
     * Entry-field width recorded when a label starts or closes; drawLabel subtracts it from the
     * current width to size the label.
     */
    private int appendedLabelGrowth = 0;
    private int labelWidth = 0;
    private boolean newLabel = false;
    private boolean isOperator = false;

    //****Animation
    float backAnimation;

    View point;
    public View gestureFoundCont;
    public TextView gestureFoundText;
    public View relateGesture;
    float backOpAnimation;
    float newOpacity;
    float newOpOpacity;
    int newPaddingDE;
    LinearLayout tagLine;
    String widthInfo;

    int keyboardFrameChildCount;
    boolean isNumb;



    Typeface avenir;
    boolean edgeReached;

    String editEquation;
    String tagInfo;
    /**
     * Multiplied by 0.8 on every animateTextSize call.
     */
    public float sizeFactor = 1;
    float newRippleSize;
    float newRippleSize2;
    float newRippleMargin;
    float newRippleMargin2;
    /**
     * Original text size of the result field in pixels, captured before any animation changes it;
     * animateResult converts it back to sp.
     */
    float resultTextsize;
    /**
     * Either "calc" or "conv", always one of the two literals assigned in setEntryfield, so the
     * reference comparisons elsewhere match them.
     */
    String tool;

    /**
     * Looks up the keys, fields and gesture views under rootView and binds calculator mode first.
     * The result field starts at alpha 0.33, the same value bigRippleReset restores, and the
     * gesture overlay starts hidden. wdisp is the display width that animateTextSize measures
     * against.
     */
    KeyBoard(View rootView, MenuActivity activity, int wdisp) {
        this.setDisplayWidth(wdisp);
        //set keypad button frame data
        keyOne = rootView.findViewById(R.id.btn1);
        keyTwo = rootView.findViewById(R.id.btn2);
        keyThree = rootView.findViewById(R.id.btn3);
        keyFour = rootView.findViewById(R.id.btn4);
        keyFive = rootView.findViewById(R.id.btn5);
        keySix = rootView.findViewById(R.id.btn6);
        keySeven = rootView.findViewById(R.id.btn7);
        keyEight = rootView.findViewById(R.id.btn8);
        keyNine = rootView.findViewById(R.id.btn9);
        keyZero = rootView.findViewById(R.id.btn0);
        keyPoint = rootView.findViewById(R.id.btndot);
        keyClear = rootView.findViewById(R.id.btnC);

        // Must run before anything reads equation, because it is the only place that field is
        // assigned.
        setEntryfield("calc", rootView);

        tagLine = rootView.findViewById(R.id.tagLine);
        resultfield = rootView.findViewById(R.id.result_text);
        // Read before any animation changes the size, so animateResult can return to it.
        resultTextsize = resultfield.getTextSize();


        this.activity = activity;
        this.current = activity.getBaseContext();
        keyboardFrame = rootView.findViewById(R.id.keyboard_frame);
        keyboardFrameChildCount = keyboardFrame.getChildCount();
        ripplesList =new ArrayList<>();

        gestureFoundCont = rootView.findViewById(R.id.gesturefoundanim);

        gestureFoundText = rootView.findViewById(R.id.gesturefoundsymbol);

        relateGesture = rootView.findViewById(R.id.relategesture);
        gestureFoundCont.setAlpha(0);
        resultfield.setAlpha((float) 0.33);
    }

    /**
     * Points equation at the converter input for "conv" and at the calculator field for any other
     * value. Later edits, deletes and resets go to the bound field.
     */
    public void setEntryfield(String tool, View rootView) {
        switch(tool){
            case "conv":
                equation = rootView.findViewById(R.id.conv_val);
                // Puts the cursor after any existing converter text, so new digits append rather
                // than insert at the start.
                equation.setSelection(equation.getText().length());
                this.tool = "conv";
                break;
            default:
                equation = rootView.findViewById(R.id.equation);
                this.tool = "calc";
        }
    }

    /**
     * Resolves the stored touch point to a key by comparing it with the recorded key edges column
     * by column, then row by row. Each match sets pressed and shows a ripple on that button. The
     * column tests can overlap: a point in the gap between key seven's right edge and key eight's
     * left edge passes both the first and second tests, so the later branch overwrites pressed.
     * The chosen code is then handed to write as text.
     */
    public void keyPress() {
        int [] keyboardFrameCoor = new int[2];
        keyboardFrame.getLocationOnScreen(keyboardFrameCoor);
        keyboardFrameTop = keyboardFrameCoor[1];
        int x = getTouchDownX();
        int y = getTouchDownY();

        // First column: x left of key eight. Rows split at key four's top, between key seven's
        // bottom and key one's top, and below key four's bottom.
        if( x < keyEight_left ) {
            if (y < keyFour_top) {
                pressed = 7;
                showRipple(keySeven);
            }
            boolean row2;
            boolean row3;
            // For example, with key seven at 900 to 1050 and key one at 1250 to 1400, a y of 1100
            // is row two and gives 4, while a y of 1060 still falls between seven's bottom and
            // one's top and also counts as row two.
            row2 = (y < keyOne_top & y > keySeven_bottom) ? true:false;
            if (row2) {
                pressed = 4;
                showRipple(keyFour);
            }
            row3 = (y > keyFour_bottom);
            if (row3) {
                pressed = 1;
                showRipple(keyOne);
            }
        }
        if( x > keySeven_right & x < keyNine_left ) {
            boolean row1;
            boolean row2;
            boolean row3;
            row1 = (y < keyFour_top);
            if (row1) {
                pressed = 8;
                showRipple(keyEight);
            }
            row2 = (y < keyOne_top & y > keySeven_bottom) ? true:false;
            if (row2) {
                pressed = 5;
                showRipple(keyFive);
            }
            row3 = (y > keyFour_bottom);
            if (row3) {
                pressed = 2;
                showRipple(keyTwo);
            }
        }
        if( x > keyEight_right & x < keyClear_left ) {
            boolean row1;
            boolean row2;
            boolean row3;
            row1 = (y < keyFour_top);
            if (row1) {
                pressed = 9;
                showRipple(keyNine);
            }
            row2 = (y < keyOne_top & y > keySeven_bottom) ? true:false;
            if (row2) {
                pressed = 6;
                showRipple(keySix);
            }
            row3 = (y > keyFour_bottom);
            if (row3) {
                pressed = 3;
                showRipple(keyThree);
            }
        }
        // Right-hand column: x right of key nine. Its top cell gives 11 with no ripple, its middle
        // cell gives 0 and its bottom cell gives the point.
        if( x > keyNine_right ) {
            boolean row1;
            boolean row2;
            boolean row3;
            row1 = (y < keyFour_top);
            if (row1) {
                pressed = 11;
            }
            row2 = (y < keyOne_top & y > keySeven_bottom) ? true:false;
            if (row2) {
                pressed = 0;
                showRipple(keyZero);
            }
            row3 = (y > keyFour_bottom);
            if (row3) {
                pressed = 12;
                showRipple(keyPoint);
            }

        }
        // A touch that matched no key since construction leaves pressed at 666, so nothing is
        // written; a matched code such as 7 reaches write as "7".
        if(pressed < 20) {
            String value = ""+pressed;
            write(value);
        }
    }

    public void resetMathParse(){
        mathParser.reset();
    }

    /**
     * Adds a short-lived ripple view over sbutton. The view takes its drawable and tint names from
     * the theme drawer, joins the ripple queue, and is pinned to all four edges of the button with
     * a 200 px margin before RippleAnimation runs on it. Any exception is caught and dropped, so a
     * failed resource lookup or a missing theme drawer shows no ripple, but keyPress still writes
     * the key.
     */
    public void showRipple(Button sbutton) {
       try{

           ripple = new LinearLayout(current);
           ripple.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
           // Resolves the drawable by the name the theme supplies, so the theme can switch ripple
           // shapes without code changes.
           int rippleDrawable = ripple.getResources().getIdentifier(  themedrawer.getButtonRippleColor(), "drawable", current.getPackageName());
           ripple.setBackgroundResource(rippleDrawable);
           ripple.setBackgroundTintList(ColorStateList.valueOf(ripple.getResources().getColor(ripple.getResources().getIdentifier(  themedrawer.getRippleTint(), "color", current.getPackageName()))));

           ripple.setAlpha((float) 0.06);
           // The id is generated before the view joins the frame so bindRipple can queue it and
           // the ConstraintSet can refer to it.
           rippleIDs = View.generateViewId();
           bindRipple(rippleIDs);
           ripple.setId(rippleIDs);
           ripple.setTranslationZ(20);
           keyboardFrame.addView(ripple);
           ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ripple.getLayoutParams();
           // Zero width and height act as match-constraint inside ConstraintLayout, so the
           // ripple's size comes from the four connections below.
           params.width=0;
           params.height=0;
           ripple.setLayoutParams(params);
           // Kept invisible so it does not flash at zero size before the constraints apply.
           ripple.setVisibility(ripple.INVISIBLE);
           ripple.playSoundEffect(SoundEffectConstants.CLICK);

           constraintSetRipple = new ConstraintSet();
           // Cloning copies the constraints of every child already in the frame, so applyTo below
           // does not drop them when it applies the new ripple's constraints.
           constraintSetRipple.clone(keyboardFrame);
           constraintSetRipple.connect(ripple.getId(), ConstraintSet.BOTTOM, sbutton.getId(), ConstraintSet.BOTTOM, 200);
           constraintSetRipple.connect(ripple.getId(), ConstraintSet.LEFT, sbutton.getId(), ConstraintSet.LEFT, 200);
           constraintSetRipple.connect(ripple.getId(), ConstraintSet.RIGHT, sbutton.getId(), ConstraintSet.RIGHT, 200);
           constraintSetRipple.connect(ripple.getId(), ConstraintSet.TOP, sbutton.getId(), ConstraintSet.TOP, 200);
           constraintSetRipple.constrainHeight(ripple.getId(), 0);
           constraintSetRipple.constrainWidth(ripple.getId(), 0);
           constraintSetRipple.applyTo(keyboardFrame);
           RippleAnimation anim = new RippleAnimation(ripple, keyboardFrame, 350, 0, 255, 0, 450L);
           anim.setDuration(450);
           ripple.startAnimation(anim);

           anim.setAnimationListener(new Animation.AnimationListener() {
               @Override
               public void onAnimationStart(Animation animation) {

               }

               @Override
               public void onAnimationEnd(Animation animation) {

               }

               @Override
               public void onAnimationRepeat(Animation animation) {

               }
           });
       }catch (Exception ex){ }
    }

    // keeps at most five ripple views in the keyboard frame
    private void bindRipple(int id) {
        // Once a sixth id is queued, the entry at index 0 is looked up by resource name from its
        // text, removed from the frame and dropped from the list, so the list holds five ids
        // again.
        ripplesList.add(id);
        if(ripplesList.size()>5) {
            View oldFrame = keyboardFrame.findViewById(current.getResources().getIdentifier(ripplesList.get(0) + "", "id", current.getPackageName()));
            keyboardFrame.removeView(oldFrame);
            ripplesList.remove(0);
        }
    }

    /**
     * Writes the operator, then plays a 400 ms effect on the gesture overlay. The overlay symbol
     * grows from the entry field's current size in sp by up to 100 sp while fading from opaque to
     * clear. The relate view widens from 0 to 100 px.
     */
    public void fadeInOperator(String key) {
        write(key);
        gestureFoundText.setText(key);
        final ConstraintLayout.LayoutParams relateparams = (ConstraintLayout.LayoutParams) relateGesture.getLayoutParams();
        // Text size in pixels divided by scaledDensity gives sp, the unit setTextSize(float)
        // expects, so the symbol starts at the entry text's size.
        final float font_start = equation.getTextSize()/current.getResources().getDisplayMetrics().scaledDensity;

        ValueAnimator bNewRippleGrowBTbig = ValueAnimator.ofFloat(0, 100);
        bNewRippleGrowBTbig.setDuration(400);
        bNewRippleGrowBTbig.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animationB) {
                final float newRippleSize3 = (Float) animationB.getAnimatedValue();
                // At an animated value of 25 the overlay alpha is (100 - 25) / 100 = 0.75 and the
                // relate view is 25 px wide.
                backOpAnimation = 100 - newRippleSize3;
                newOpOpacity = backOpAnimation/100;
                relateparams.width=(int) newRippleSize3;
                // Keeps the relate view's top margin at one sixth of the entry text size as that
                // size changes.
                relateparams.topMargin = (int) (equation.getTextSize()/6);
                relateGesture.setLayoutParams(relateparams);
               gestureFoundText.setTextSize(font_start+newRippleSize3);
                gestureFoundCont.setAlpha(newOpOpacity);
            }
        });
        bNewRippleGrowBTbig.start();
    }

    /**
     * Empties both the converter input and the activity's converted-value field.
     */
    public void resetConvInput(){
        equation.setText("");
        activity.convToVal.setText("");
    }
    /**
     * Clears the calculator display with two parallel 400 ms animations. One fades the entry field
     * from 1 to 0 and the result field to a third of that. The other enlarges both texts by up to
     * 23 sp. On the last frame the texts are emptied, the tag line and label flags are cleared,
     * the entry field is set to 70 sp and both opacities return to their resting values.
     */
    public void bigRippleReset() {
        final float fontsize = equation.getTextSize() / current.getResources().getDisplayMetrics().scaledDensity;
        final float resultfontsize = resultfield.getTextSize() / current.getResources().getDisplayMetrics().scaledDensity;

        ValueAnimator bNewRippleGrowBTbig = ValueAnimator.ofFloat(0, 100);
        bNewRippleGrowBTbig.setDuration(400);

        ValueAnimator bNewRippleGrowSmall = ValueAnimator.ofFloat(0, 100);
        bNewRippleGrowSmall.setDuration(400);


        bNewRippleGrowSmall.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animationA) {
                final float newRippleSize = (Float) animationA.getAnimatedValue();
                newOpacity = (100 - newRippleSize)/100;


                // Rounds to two decimals, so a value of 33.3 gives an alpha of 0.67.
                newOpacity = (float) (Math.round(newOpacity*100.0)/100.0);
                equation.setAlpha(newOpacity);
                resultfield.setAlpha(newOpacity/3);
                // ValueAnimator's last frame lands on exactly 100, so this equality test runs
                // once, at the end.
                if(newRippleSize == 100){
                    equation.setAlpha(1);
                    resultfield.setAlpha((float) 0.33);
                }
            }
        });
        bNewRippleGrowBTbig.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animationB) {
                // Scales 0 to 100 down to 0 to 23 sp of extra size; halfway adds 11.5 sp.
                final float newRippleSize2 = ((Float) animationB.getAnimatedValue())*0.23f;
                equation.setTextSize(fontsize+newRippleSize2);
                resultfield.setTextSize(resultfontsize+newRippleSize2);

                if(((Float) animationB.getAnimatedValue()) == 100){
                    equation.setText("");
                    resultfield.setText("");
                    tagLine.removeAllViews();
                    newLabel = false;
                    isTagSet = false;
                    isOperator = false;

                    // Uses an explicit sp unit to set the fixed 70 sp resting size that
                    // animateTextSize also caps at.
                    equation.setTextSize(TypedValue.COMPLEX_UNIT_SP,  70);
                    resultfield.setTextSize(resultfontsize);

                }
            }
        });

        bNewRippleGrowBTbig.start();
        bNewRippleGrowSmall.start();
    }

    public void reset() {
    }

    public void setTextSize(EditText etText) {
    }

    /**
     * Removes the character just before the cursor and moves the cursor back one. With "123" and
     * the cursor at 3 this leaves "12" with the cursor at 2. A cursor at 0 changes nothing.
     */
    public void deleteChar() {
        mathParser.setResetArray(false);
        int cursorPosition = equation.getSelectionStart();
        if(cursorPosition>0){
            // setText resets the cursor, so the next line restores it one place left of where it
            // was.
            equation.setText(equation.getText().delete(cursorPosition - 1, cursorPosition));
            equation.setSelection(cursorPosition-1);
        }
    }

    /**
     * Inserts character at the cursor, replacing any selected text. If a result is showing and the
     * field is not empty, the field is first replaced by the parser's unformatted result and the
     * result state ends. An empty field leaves resultActive set.
     */
    public void placeChar(String character) {
        if(resultActive){
            if(equation.getText().toString().length() == 0){
            }else{
                equation.setText(""+mathParser.unformatedResult);
                equation.setSelection(equation.getText().length());
                resultActive = false;
            }
        }


        // getSelectionStart and getSelectionEnd return -1 when the field has no selection, so they
        // are clamped to 0. min and max allow a selection dragged right-to-left. For example, "12"
        // plus "34" with the cursor at 2 and "5" typed gives "12534".
        int start = Math.max(equation.getSelectionStart(), 0);
        int end = Math.max(equation.getSelectionEnd(), 0);
        this.equation.getText().replace(Math.min(start, end), Math.max(start, end),
                character, 0, character.length());
        if(tool == "calc") afterTextChanged(equation);

    }

    /**
     * In calculator mode, starts the animated display clear and at once resets parser and bracket
     * state. In converter mode it only empties the two converter fields.
     */
    public void resetEquation(){
        if(tool == "calc"){
            if(resultActive){
                resultActive = false;
            }
            bigRippleReset();
            equationChar = 0;
            parseEquation = "";
            mathParserResult = "";
            resetMathParse();
            brackreset = false;
            mathParser.setResetArray(false);
        }else{
            resetConvInput();
        }
    }

    /**
     * Resets parser state and asks the activity to clear its calculation without touching the
     * displayed text, because showResult has just put the result there.
     */
    public void resetEquationForRes(){
        equationChar = 0;
        parseEquation = "";
        mathParserResult = "";
        resetMathParse();
        activity.clearCalc();
        mathParser.setResetArray(false);
    }

    /**
     * Text that is not a plain integer, such as one with an operator or a decimal point, makes
     * Long.parseLong throw NumberFormatException, which is caught here.
     */
    public void afterTextChanged(EditText etText) {

        try {
            String originalString = etText.getText().toString();
            String.format("%,d", Long.parseLong(originalString));
        }
        catch (NumberFormatException nfe)
        {

        }
    }

    /**
     * Adjusts the entry text size, in sp, to the field's measured width. The size shrinks by a
     * factor of 0.8 when the field is wider than the display less 80 px and the size is above 36.
     * It grows by 1/0.8 when the field is narrower than 80% of the display and the size is below
     * 70. Any size above 70 is eased back to 70. Each change runs over 300 ms.
     */
    public void animateTextSize(final EditText equation){
        float sizeicrease = (float) 0.8;
        sizeFactor = sizeFactor*sizeicrease;

        final float sizevar = equation.getTextSize()/current.getResources().getDisplayMetrics().scaledDensity;
        int dww = displayWidth-80;

        // With a 1080 px display this limit is 1000 px: a field 1020 px wide at 70 sp animates to
        // 56 sp. The growth test below needs a width under 864 px, so both cannot fire on the same
        // call.
        if( equationWidth > dww & sizevar > 36) {
                ValueAnimator textsizeDecrease = ValueAnimator.ofFloat(sizevar, sizevar * sizeicrease);
                textsizeDecrease.setDuration(300);
                textsizeDecrease.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animationA) {
                        final float newRippleSize = (Float) animationA.getAnimatedValue();
                        equation.setTextSize(TypedValue.COMPLEX_UNIT_SP,  newRippleSize);
                    }
                });
                textsizeDecrease.start();

        }
        if( equationWidth  < this.displayWidth * 0.8 & sizevar < 70) {
            // Growing 60 sp by 1/0.8 gives 75 sp, above the cap, and the next call's third branch
            // brings it back to 70.
            ValueAnimator textsizeD2 = ValueAnimator.ofFloat(sizevar, sizevar / sizeicrease);
            textsizeD2.setDuration(300);
            textsizeD2.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animationA) {
                    final float newRippleSize = (Float) animationA.getAnimatedValue();
                    equation.setTextSize(TypedValue.COMPLEX_UNIT_SP,  newRippleSize);
                }
            });
            textsizeD2.start();
        }
        if( sizevar > 70){
            ValueAnimator textsizeD2 = ValueAnimator.ofFloat(sizevar, 70);
            textsizeD2.setDuration(300);
            textsizeD2.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animationA) {
                    final float newRippleSize = (Float) animationA.getAnimatedValue();
                    equation.setTextSize(TypedValue.COMPLEX_UNIT_SP,  newRippleSize);
                }
            });
            textsizeD2.start();
        }
    }

    /**
     * Central entry point for a key. "11" clears everything when a result is showing and otherwise
     * deletes one character. "12" inserts a point. In calculator mode "=" marks a result request
     * and any other key is inserted. In converter mode only digits and "." are inserted, each
     * followed by readyToConvert. Calculator mode then recalculates or commits the result and
     * refreshes width and text size.
     */
    public void write(String key) {
        // Must run first, because the converter branch below reads isNumb.
        isNumber(key);
        switch (key) {
            case "11":
                if(resultActive) {
                    resetEquation();
                } else {
                    deleteChar();
                    if(tool == "conv"){
                        activity.readyToConvert();
                        if(resultActive) resultActive = false;
                    }
                }
                break;
            case "12":
                placeChar(".");
                break;
            default:
                if(tool == "calc"){
                    // key is compared by reference, so only a string identical to the "=" literal
                    // sets resultReq; any other string is inserted as text.
                    if (key == "=") {
                        resultReq = true;
                    } else {
                        placeChar(""+key);
                    }
                }else{
                    if(isNumb){
                        placeChar(""+key);
                        activity.readyToConvert();
                    }
                }

        }
        if(tool == "calc"){
            if (!resultReq) {
                // A failed calculation blanks the result field instead of ending the key handling.
                try {
                    runCalculation();
                }catch(Exception ex){
                    resultfield.setText("");
                }
            } else {
                resultExec();
            }
            setEquationWidth();
            animateTextSize(equation);
        }

    }

    /**
     * History is stored before showResult because showResult moves the result into the entry field
     * and empties the result field, 50 ms later.
     */
    private void resultExec() {
        storeHistory();
        showResult();
        resultReq = false;
    }

    /**
     * Saves the current equation and displayed result, with an empty description and the current
     * time in epoch milliseconds, through an AsyncSaveHistory task.
     */
    private void storeHistory() {
        Date date = new Date();
        long timestamp = date.getTime();
        // The local name shadows the field, so the field is reached through this.
        String equation = this.equation.getText().toString();
        String result = resultfield.getText().toString();

        History history = new History();
        history.setDescription("");
        history.setEquation(equation);
        history.setResult(result);
        history.setTimestamp(timestamp);

        AsyncSaveHistory saveTask = new AsyncSaveHistory(history, activity);
        saveTask.execute(history);
    }

    /**
     * After 50 ms, on the Handler of the calling thread's Looper, copies the displayed result into
     * the entry field with the cursor at its end. It then empties the result field, animates the
     * text size, resets parser state and marks the result as active, so the next digit replaces
     * it.
     */
    private void showResult() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultvalue = resultfield.getText().toString();

                equation.setText(
                        resultvalue);
                equation.setSelection(equation.getText().length());
                resultfield.setText("");
                animateResult();
                resetEquationForRes();
                resultActive = true;
            }
        }, 50);
    }

    /**
     * Converts the entry text with MathParser, evaluates any non-empty converted form, and shows
     * the value in the result field using the theme's text colour. A parse-and-calculate failure
     * blanks the result field.
     */
    private void runCalculation() {
        parseEquation = mathParser.convertEquation(equation.getText().toString());
        // Runs only when the parser flags a reset and this has not yet run since the last
        // resetEquation. It clears the activity's calculation and the parser's bracket count.
        if(mathParser.resetarray & brackreset == false ){
            activity.clearCalc();
            mathParser.setResetArray(false);
            mathParser.numUserBrackets = 0;
            brackreset = true;
        }
        if (!parseEquation.isEmpty()) {
            try {
                mathParserResult = mathParser.calculate(""+parseEquation);
                resultfield.setTextColor(resultfield.getResources().getColor(resultfield.getResources().getIdentifier(  themedrawer.getTextColor(), "color", MenuActivity.PACKAGE_NAME)));
            } catch (Exception e) {
                resultfield.setText("");
            }
        }
        if(mathParserResult != ""){
            // Trims a trailing ".0", so a result of "12.0" is shown as "12".
            boolean lastCharisZero = (mathParserResult.charAt(mathParserResult.length()-1) == '0' ? true : false);
            boolean lastCharsisDot = (mathParserResult.charAt(mathParserResult.length()-2) == '.' ? true : false);
            if(lastCharisZero & lastCharsisDot){
                mathParserResult = mathParserResult.substring(0,mathParserResult.length()-2);
            }
            resultfield.setText(mathParserResult);
        }
    }
    /**
     * Sizes the current label as the entry width minus the width recorded when the label started.
     * For example, a 300 px field with 120 px recorded gives a 180 px label. A pending new label
     * is created, a growing one is resized, and after an operator a spacer of that width is added
     * and the width appended to widthInfo.
     */
    private void drawLabel(){
        labelWidth = equationWidth-appendedLabelGrowth;
        if(newLabel){
            //create a new Label
            appendNewLabel();
        }else{
            //append to the existing
            if(isOperator){

            }else{
                changeLabelWidth();
            }
        }
        if(isOperator){
            appendNewSpace();
            widthInfo = widthInfo+"["+labelWidth+"]";
        }
   }

    /**
     * Adds a new single-line EditText tag, showing a dot in 15 sp text on a transparent
     * background, to the tag line and keeps it in tagTemporary for later resizing.
     */
    public void appendNewLabel(){
        tagTemporary = new EditText(current);
        tagTemporary.setInputType(InputType.TYPE_CLASS_TEXT);
        tagTemporary.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tagTemporary.setTextColor(current.getResources().getColor(R.color.BlueOne));
        tagTemporary.setText("•");
        tagTemporary.setTag("1234");
        tagTemporary.setGravity(Gravity.CENTER_HORIZONTAL);
        tagTemporary.setBackgroundColor(0);
            tagTemporary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tagLine.addView(tagTemporary);
    }

    /**
     * Requires appendNewLabel to have run first, since it resizes tagTemporary to labelWidth.
     */
    public void changeLabelWidth(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tagTemporary.getLayoutParams();
        params.width=labelWidth;
        tagTemporary.setLayoutParams(params);
    }

    /**
     * Adds a spacer of labelWidth pixels to the tag line and keeps it in seperator.
     */
    public void appendNewSpace(){
        seperator = new Space(current);
        seperator.setLayoutParams(new LinearLayout.LayoutParams(labelWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        tagLine.addView(seperator);
    }

    /**
     * Updates the label flags from the last key. A digit with no open label opens one and records
     * the current width. A digit with an open label keeps it growing. A non-digit with an open
     * label closes it, marks an operator and records the width again. A non-digit with no open
     * label leaves both flags false.
     */
    public void setLabelState(){
        isOperator = false;
        newLabel = false;
        if(isNumb){
            if(!isTagSet){
                isTagSet = true;
                newLabel = true;
                appendedLabelGrowth = equationWidth;
                tagInfo = "New Label Created";
            }else{
                tagInfo = "Label is Growing";
                newLabel = false;
            }
        }else{
            if(isTagSet){
                isTagSet = false;
                isOperator = true;
                appendedLabelGrowth = equationWidth;
                tagInfo = "Label will be closed";
                widthInfo = widthInfo+"["+labelWidth+"]";
            }
        }
    }
    /**
     * Sets isNumb for the ten digit strings and ".". Every other input, including the codes "11"
     * and "12", sets it false.
     */
    public void isNumber(final String sInput){
        switch(sInput) {
            case "1":{
                isNumb = true;break;
            }
            case "2":{
                isNumb = true;break;
            }
            case "3":{
                isNumb = true;break;
            }
            case "4":{
                isNumb = true;break;
            }
            case "5":{
                isNumb = true;break;
            }
            case "6":{
                isNumb = true;break;
            }
            case "7":{
                isNumb = true;break;
            }
            case "8":{
                isNumb = true;break;
            }
            case "9":{
                isNumb = true;break;
            }
            case "0":{
                isNumb = true;break;
            }
            case ".":{
                isNumb = true;break;
            }
            default:{
                isNumb = false;break;
            }

        }
    }

/**
 * Returns 0 whatever the argument.
 */
public int getStringCharCount(String charh){
    return 0;
}

    public void setEquationWidth(){
        //get width of this control
        this.equationWidth = equation.getWidth();
    }

    /**
     * Removes the last comboLength characters from both the displayed text and parseEquation, then
     * writes sop as an operator. For example, "12++" with comboLength 2 leaves "12" before sop is
     * added. comboLength must not exceed either length, or substring throws.
     */
    public void writeCombo(String sop,int comboLength){
        editEquation = equation.getText()+"";
        editEquation = editEquation.substring(0,editEquation.length()-comboLength);; //Cut combo characters on display
        equation.setText(editEquation);
        parseEquation = parseEquation.substring(0,parseEquation.length()-comboLength); //Cut combo characters on parse equation
        fadeInOperator(sop);
    }

    /**
     * Appends sop inside a trailing close bracket, so "(3+4)" with "*" gives "(3+4*)", while "3+4"
     * gives "3+4*". parseEq must be non-empty, since its last character is read.
     */
    public String appendToParseEq(String sop, String parseEq){
        char charCloseBr = ')';
        String output;
        if(parseEq.charAt(parseEq.length()-1) == charCloseBr){
            String openbracketAppend = parseEq.substring(0,parseEq.length()-1);
            openbracketAppend = openbracketAppend + sop;
            output = openbracketAppend + ")";
        }else{
            output = parseEq;
            output = output + sop;
        }
        return  output;
    }

    /**
     * Picks a target size for the result now in the entry field: 30 sp up to 6 characters, 20 sp
     * from 7 to 11 and 15 sp from 12 on, so "1234567" targets 20. If the current size in whole sp
     * is below the target, the text eases up over 300 ms. Otherwise the entry text takes the
     * result field's original size.
     */
    public void animateResult(){
        edgeReached = false;
        int ressize = 30;
        if(resultvalue.length() > 6){
            ressize = 20;
        }
        if(resultvalue.length() > 11){
            ressize = 15;
        }
        final int finalsize = ressize;
        final int fontsize = (int) (equation.getTextSize()/current.getResources().getDisplayMetrics().scaledDensity);
        final int resultfontsize = finalsize;

        if(fontsize < resultfontsize) {
            ValueAnimator bNewRippleGrowBTbig = ValueAnimator.ofFloat(fontsize, resultfontsize);
            bNewRippleGrowBTbig.setDuration(300);
            bNewRippleGrowBTbig.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animationB) {
                    final float newRippleSize2 = (Float) animationB.getAnimatedValue();
                    equation.setTextSize(TypedValue.COMPLEX_UNIT_SP, newRippleSize2);
                }
            });
            bNewRippleGrowBTbig.start();
        }else{
            int resultSize = (int) (resultTextsize/current.getResources().getDisplayMetrics().scaledDensity);
            // setTextSize(float) reads the value as sp, which is why the stored pixel size is
            // first divided by scaledDensity.
            equation.setTextSize(resultSize);
        }
    }

    /**
     * Stores the touch point that keyPress reads next; it must be in screen coordinates to match
     * the key edges.
     */
    public void setTD(int x, int y) {
        this.setTouchDownX(x);
        this.setTouchDownY(y);
    }

    /**
     * Records all twelve key edges on the first call only. It must run after layout, because
     * before that the buttons report zero size.
     */
    public void setLocation(){
        if(!locationSet){
            setOneFrame(keyOne);
            setTwoFrame(keyTwo);
            setThreeFrame(keyThree);
            setFourFrame(keyFour);
            setFiveFrame(keyFive);
            setSixFrame(keySix);
            setSevenFrame(keySeven);
            setEightFrame(keyEight);
            setNineFrame(keyNine);
            setZeroFrame(keyZero);
            setPointFrame(keyPoint);
            setClearFrame(keyClear);
            locationSet = true;
        }
    }

    /**
     * Sets each edge from the screen location plus the button size. A button at (40, 900) that is
     * 200 by 150 gives left 40, right 240, top 900 and bottom 1050. The eleven methods below do
     * the same for their own keys.
     */
    public void setOneFrame(Button sButton){
        int [] coorKeyOne = new int[2];
        sButton.getLocationOnScreen(coorKeyOne);
        int buttonheight = sButton.getHeight();
        int buttonwidth = sButton.getWidth();

        keyOne_top = coorKeyOne[1];
        keyOne_bottom = coorKeyOne[1] + buttonheight;
        keyOne_left = coorKeyOne[0];
        keyOne_right = coorKeyOne[0] + buttonwidth;
    }

    public void setTwoFrame(Button sButton){
        int [] coorKeyTwo = new int[2];
        sButton.getLocationOnScreen(coorKeyTwo);
        int buttonheight = sButton.getHeight();
        int buttonwidth = sButton.getWidth();

        keyTwo_top = coorKeyTwo[1];
        keyTwo_bottom = coorKeyTwo[1] + buttonheight;
        keyTwo_left = coorKeyTwo[0];
        keyTwo_right = coorKeyTwo[0] + buttonwidth;
    }

    public void setThreeFrame(Button sButton){
        int [] coorKeyThree = new int[2];
        sButton.getLocationOnScreen(coorKeyThree);
        int buttonheight = sButton.getHeight();
        int buttonwidth = sButton.getWidth();

        keyThree_top = coorKeyThree[1];
        keyThree_bottom = coorKeyThree[1] + buttonheight;
        keyThree_left = coorKeyThree[0];
        keyThree_right = coorKeyThree[0] + buttonwidth;
    }

    public void setFourFrame(Button sButton){
        int [] coorKeyFour = new int[2];
        sButton.getLocationOnScreen(coorKeyFour);
        int buttonheight = sButton.getHeight();
        int buttonwidth = sButton.getWidth();

        keyFour_top = coorKeyFour[1];
        keyFour_bottom = coorKeyFour[1] + buttonheight;
        keyFour_left = coorKeyFour[0];
        keyFour_right = coorKeyFour[0] + buttonwidth;
    }

    public void setFiveFrame(Button sButton){
        int [] coorKeyFive = new int[2];
        sButton.getLocationOnScreen(coorKeyFive);
        int buttonheight = sButton.getHeight();
        int buttonwidth = sButton.getWidth();

        keyFive_top = coorKeyFive[1];
        keyFive_bottom = coorKeyFive[1] + buttonheight;
        keyFive_left = coorKeyFive[0];
        keyFive_right = coorKeyFive[0] + buttonwidth;
    }

    public void setSixFrame(Button sButton){
        int [] coorKeyFive = new int[2];
        sButton.getLocationOnScreen(coorKeyFive);
        int buttonheight = sButton.getHeight();
        int buttonwidth = sButton.getWidth();

        keySix_top = coorKeyFive[1];
        keySix_bottom = coorKeyFive[1] + buttonheight;
        keySix_left = coorKeyFive[0];
        keySix_right = coorKeyFive[0] + buttonwidth;
    }

    public void setSevenFrame(Button sButton){
        int [] coorKeyFive = new int[2];
        sButton.getLocationOnScreen(coorKeyFive);
        int buttonheight = sButton.getHeight();
        int buttonwidth = sButton.getWidth();

        keySeven_top = coorKeyFive[1];
        keySeven_bottom = coorKeyFive[1] + buttonheight;
        keySeven_left = coorKeyFive[0];
        keySeven_right = coorKeyFive[0] + buttonwidth;
    }

    public void setEightFrame(Button sButton){
        int [] coorKeyFive = new int[2];
        sButton.getLocationOnScreen(coorKeyFive);
        int buttonheight = sButton.getHeight();
        int buttonwidth = sButton.getWidth();

        keyEight_top = coorKeyFive[1];
        keyEight_bottom = coorKeyFive[1] + buttonheight;
        keyEight_left = coorKeyFive[0];
        keyEight_right = coorKeyFive[0] + buttonwidth;
    }

    public void setNineFrame(Button sButton){
        int [] coorKeyFive = new int[2];
        sButton.getLocationOnScreen(coorKeyFive);
        int buttonheight = sButton.getHeight();
        int buttonwidth = sButton.getWidth();

        keyNine_top = coorKeyFive[1];
        keyNine_bottom = coorKeyFive[1] + buttonheight;
        keyNine_left = coorKeyFive[0];
        keyNine_right = coorKeyFive[0] + buttonwidth;
    }

    public void setZeroFrame(Button sButton){
        int [] coorKeyOne = new int[2];
        sButton.getLocationOnScreen(coorKeyOne);
        int buttonheight = sButton.getHeight();
        int buttonwidth = sButton.getWidth();

        keyZero_top = coorKeyOne[1];
        keyZero_bottom = coorKeyOne[1] + buttonheight;
        keyZero_left = coorKeyOne[0];
        keyZero_right = coorKeyOne[0] + buttonwidth;
    }

    public void setPointFrame(Button sButton){
        int [] coorKeyOne = new int[2];
        sButton.getLocationOnScreen(coorKeyOne);
        int buttonheight = sButton.getHeight();
        int buttonwidth = sButton.getWidth();

        keyPoint_top = coorKeyOne[1];
        keyPoint_bottom = coorKeyOne[1] + buttonheight;
        keyPoint_left = coorKeyOne[0];
        keyPoint_right = coorKeyOne[0] + buttonwidth;
    }

    public void setClearFrame(Button sButton){
        int [] coorKeyOne = new int[2];
        sButton.getLocationOnScreen(coorKeyOne);
        int buttonheight = sButton.getHeight();
        int buttonwidth = sButton.getWidth();

        keyClear_top = coorKeyOne[1];
        keyClear_bottom = coorKeyOne[1] + buttonheight;
        keyClear_left = coorKeyOne[0];
        keyClear_right = coorKeyOne[0] + buttonwidth;
    }

    public void setTouchDownX(int x) {
        this.touchDownX = x;
    }

    public void setTouchDownY(int y) {
        this.touchDownY = y;
    }

    public int getTouchDownX() {
        return this.touchDownX;
    }

    public int getTouchDownY() {
        return this.touchDownY;
    }

    public void setThemeDrawer(ThemeDrawer themedrawer) {
        this.themedrawer = themedrawer;
    }

    public void setKeyOne(Button keyOne) {
        this.keyOne = keyOne;
    }

    public void setKeyTwo(Button keyTwo) {
        this.keyTwo = keyTwo;
    }

    public void setKeyThree(Button keyThree) {
        this.keyThree = keyThree;
    }

    public void setKeyFour(Button keyFour) {
        this.keyFour = keyFour;
    }

    public void setKeyFive(Button keyFive) {
        this.keyFive = keyFive;
    }

    public void setKeySix(Button keySix) {
        this.keySix = keySix;
    }

    public void setKeySeven(Button keySeven) {
        this.keySeven = keySeven;
    }

    public void setKeyEight(Button keyEight) {
        this.keyEight = keyEight;
    }

    public void setKeyNine(Button keyNine) {
        this.keyNine = keyNine;
    }

    public void setKeyZero(Button keyZero) {
        this.keyZero = keyZero;
    }

    public void setKeyClear(Button keyClear) {
        this.keyClear = keyClear;
    }

    public void setKeyPoint(Button keyPoint) {
        this.keyPoint = keyPoint;
    }

    public void setAvenir(Typeface avenir) {
        this.avenir = avenir;
    }

    // quadratic ease-out
    public float calculate(float t , float b, float c, float d) {
        // Normalises t to 0..1 of d; t = 0 returns b and t = d returns b + c.
        t /= d;
        return -c * t*(t-2) + b;
    }

    /**
     * fraction × duration / duration cancels, so the result depends only on fraction;
     * evaluate(0.5f, 0, 255, 450) gives 191.25. duration must be non-zero.
     */
    public float evaluate(float fraction, int begin, int end , int duration){
        return calculate(fraction*duration, begin, end-begin, duration);
    }

    public int getDisplayWidth() {
        return this.displayWidth;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }
}
