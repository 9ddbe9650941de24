/*
 * Turns finger input on a calculator overlay into key presses: a short tap presses a key, a 600 ms
 * hold resets the equation, and a drag past the rate threshold draws a trail and feeds its points
 * into GestureCode. When the finger lifts, the stroke's drawing array is looked up. If premium, a
 * recognized key goes to KeyBoard; otherwise AsyncInflate shows the purchase container.
 * initTrailDrawer must run before any touch, draw-colour or clear call, because trailDrawer starts
 * null. gestureCode, gesturesFound and toremov persist across strokes so that a later gesture can
 * replace characters typed by earlier ones.
 */
package com.valtedor.calculatortouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orange.dgil.trail.android.ITrailDrawer;
import com.orange.dgil.trail.android.animation.IAnimListener;
import com.orange.dgil.trail.android.impl.TrailDrawer;

import java.util.ArrayList;

public class DrawingArea extends RelativeLayout implements IAnimListener {
  private ITrailDrawer trailDrawer;
  /**
   * Default trail colour; onClearSelected also passes it to the alpha fade.
   */
  private int TRAIL_COLOR = Color.rgb(0, 0, 0);
  private GestureCode gestureCode;
  /**
   * Set when a stroke starts; fadeOut_Button only dims while it is true, then clears it.
   */
  private Boolean faded = false;
  private RelativeLayout keyCont;
  /**
   * Pixel distance from the touch-down point that a move must reach on either axis to count as a
   * stroke, e.g. down at (100,100): (125,100) is ignored, (130,100) starts the trail.
   */
  private float rate=30;
  private boolean touched_down = false;
  private float td_x;
  private float td_y;
  String gestureLooked = "Null";
  private String comboGest = "";
  private String comboGestCode = "";
  private int gesturesCount = 0;
  private boolean longP = false;
  final Handler handler = new Handler();
  private EditText equationField;
  /**
   * Leftmost X and lowest (largest) Y reached by the current stroke; 0 means no point yet.
   */
  float maxLeft = 0, maxBottom = 0;
  /**
   * Keys recognized since the last full clear, oldest first; removeTempGestures compares the last
   * one or two with each new key.
   */
  ArrayList<String> gesturesFound = new ArrayList<>();
  /**
   * Number of characters removeTempGestures deletes on a match; appendable sets it and it returns
   * to 1 after each deletion.
   */
  int toremov = 1;
  /**
   * Joined key sequences whose new key replaces already typed characters instead of following
   * them.
   */
  ArrayList<String> notAppendable = new ArrayList<>();

  /**
   * Posted on every touch-down and removed on a stroke, lift or cancel; if it runs, longP stops
   * the later lift from also pressing a key.
   */
  Runnable mLongPressed = new Runnable() {
    @Override
    public void run() {
      longP = true;
      keys.resetEquation();
      clearCalc();
    }
  };

  public DrawingArea(Context context, AttributeSet attrs){
    super(context, attrs);
  }

  private KeyBoard keys;
  Boolean Premium;
  AsyncInflate asyncInflate;
  public void setPremium(Boolean premium){
    Premium = premium;
  }

  public void setAsyncInflate(AsyncInflate asyncInflate){
    this.asyncInflate = asyncInflate;
  }

  public void setGestureCont(View gestureCont, TextView presentGestDisplay, EditText equationField) {
    this.equationField = equationField;
  }

  public void setKeys(KeyBoard keys) {
    this.keys = keys;
  }

  public void setTRAIL_COLOR(int color) {
    // Changes the live trail options only; the TRAIL_COLOR field keeps its old value.
    trailDrawer.getTrailOptions().setColor(color);
  }

  /**
   * Initialize TrailDrawer, {@link ITrailDrawer}.
   */
  public void initTrailDrawer() {
    // A ViewGroup skips its own drawing by default; without this, draw would never paint the
    // trail.
    setWillNotDraw(false);
    //Setup the trailDrawer for drawing
    trailDrawer = new TrailDrawer(this);
    trailDrawer.getTrailOptions().setColor(TRAIL_COLOR);
    trailDrawer.setMultistrokeEnabled(true);
    trailDrawer.setAnimationListener(this);
    setNotAppendable();
  }

  public void trimMemory() {
    trailDrawer.clear();
    trailDrawer.trimMemory();
  }

  @Override
  public void draw(Canvas canvas) {
    // Children draw first, so the trail appears on top of them.
    super.draw(canvas);

    if (trailDrawer != null) {
      trailDrawer.draw(canvas);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    dispatchEvent(event);
    // Returning true for every event keeps the rest of the gesture coming to this view after
    // ACTION_DOWN.
    return true;
  }

  private void setBarrierParams(MotionEvent event) {
    // A zero bound seeds both values from the first point; later points only push them left and
    // down.
    if (maxLeft == 0) {
      maxLeft = event.getX();
      maxBottom = event.getY();
    } else {
      if (maxLeft > event.getX())
        maxLeft = event.getX();
      if (maxBottom < event.getY())
        maxBottom = event.getY();
    }
  }

  private boolean checkIfPowerOf() {
    // True when the stroke stayed right of keyNine_left and above keyZero_bottom minus the
    // activity height, e.g. maxLeft 500 > 400 and maxBottom 300 < 900 - 200. Both bounds reset
    // either way, so the next stroke starts fresh.
    if (maxLeft > keys.keyNine_left & maxBottom < keys.keyZero_bottom - keys.activity.getHheight()) {
      maxLeft = 0;
      maxBottom = 0;
      return true;
    } else {
      maxLeft = 0;
      maxBottom = 0;
      return false;
    }
  }

  private void dispatchEvent(MotionEvent event) {

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        longP = false;
        handler.postDelayed(mLongPressed, 600);
        td_x = event.getX();
        td_y = event.getY();

        break;

      case MotionEvent.ACTION_MOVE:
        // Movement inside the square of side 2 × rate around the touch-down point is ignored, so a
        // jittery tap or hold stays a tap or hold.
        if (event.getX() >= td_x + rate || event.getX() <= td_x - rate || event.getY() >= td_y + rate || event.getY() <= td_y - rate) {
          handler.removeCallbacks(mLongPressed);
          // The first qualifying move starts the trail at the current point. One GestureCode is
          // reused for later strokes until clearCalc nulls it.
          if (!touched_down) {
            trailDrawer.touchDown((int) event.getX(), (int) event.getY());
            faded = true;
            touched_down = true;
            if (gestureCode == null) {
              gestureCode = new GestureCode(event.getX(), event.getY(), event);
              gestureCode.setTouchDown(event.getX(), event.getY());
            } else {
              gestureCode.setTouchDown(event.getX(), event.getY());
            }
          }
          trailDrawer.setMultistrokeEnabled(true);
          dispatchMove(event);
          setBarrierParams(event);
        }
        break;

      case MotionEvent.ACTION_UP:
        handler.removeCallbacks(mLongPressed);
        //Do Gesture recognition
        if (touched_down) {
          trailDrawer.touchUp();
          touched_down = false;
          // checkIfPowerOf runs here, which resets the bounds, before the zero check and fingerUp;
          // the drawing array is read only after all three.
          gestureCode.setMouseUp(event.getX(), event.getY(), checkIfPowerOf());
          gestureCode.checkIfisZero();
          gestureCode.fingerUp(event.getX(), event.getY());
          String keyPressed = loopDrawingArray(gestureCode.getDrawingArray());
          if (keyPressed != "") {

            // setPremium must have been called before a key is recognized, since unboxing a null
            // Boolean throws.
            if (Premium) {
              keys.fadeInOperator(keyPressed);
              setResetArray(keyPressed);
            }else {

              // Inflates the purchase container the first time, then shows it.
              if (asyncInflate.buyContainerInflated) {
                asyncInflate.popBuyContainer();
              } else {
                asyncInflate.asyncInflateBuyContainer(true);
                asyncInflate.popBuyContainer();
              }
            }
          }
        } else {
          // A lift with no stroke is a tap, unless the long press already reset the equation.
          if (!longP) {
            keys.keyPress();
            clearCalc();
          }
        }
        break;
      default:
        // Any other action, such as a cancel, aborts the trail, the stroke and the long press.
        handler.removeCallbacks(mLongPressed);
        touched_down = false;
        trailDrawer.touchCancel();
    }
  }

  public void clearCalc() {
    // Drops the trail and all stroke and combination state; toremov is left as it is.
    trailDrawer.clear();
    comboGest = "";
    comboGestCode = "";
    gesturesCount = 0;
    if (gestureCode != null) {
      gestureCode.clearDrawingArray();
      gesturesFound.clear();
      gesturesFound = new ArrayList<String>();
    }
    gestureCode = null;
  }

  public void clearCalcC() {
    // Clears the trail but keeps gestureCode and gesturesFound, so the next gesture can still
    // combine with this key.
    trailDrawer.clear();
    trailDrawer.animate();
  }

  private String loopDrawingArray(ArrayList<String> drawingArray) {
    String keyPressSet="";
    // Starts at index 1, so the first entry is never looked up. The first entry whose lookup is
    // not "Null" wins; it is checked against earlier keys before being recorded.
    for (int i = 1; i < drawingArray.size(); i++) {
      String dArray = drawingArray.get(i);
      Log.i("DrawingArray", "" + dArray);
      String keyPressed = gestureCode.lookUpGesture(dArray);
      if (keyPressed!="Null") {
        removeTempGestures(keyPressed);
        gesturesFound.add(keyPressed);
        keyPressSet=keyPressed;
        break;
      }
    }
   return keyPressSet;
  }

  private void removeTempGestures(String keyPress) {
    for (int i=0; i<gesturesFound.size(); i++){
        // Two-back check, e.g. history ["9","5"] plus "asin(" gives "95asin(", which is listed;
        // appendable sets toremov to 2, so two characters are deleted.
        if(gesturesFound.size()>1 && i==gesturesFound.size()-2 && !appendable(gesturesFound.get(i) + gesturesFound.get(i + 1) + keyPress)) {
          for (int j=0; j<toremov;j++) {
            keys.deleteChar();
          }
          toremov=1;
        }
      // One-back check, e.g. last "sin(" plus "sinh(" gives "sin(sinh(", so four characters are
      // deleted, then toremov returns to 1.
      if(i==gesturesFound.size()-1 && !appendable(gesturesFound.get(i)+keyPress)){
        for (int j=0; j<toremov;j++) {
          keys.deleteChar();
        }
        toremov=1;
      }

    }
  }

  private void setNotAppendable(){
    // Each entry is the earlier key or keys joined directly with the new key.
    notAppendable.add("÷×");
    notAppendable.add("−+");
    notAppendable.add("−=");
    notAppendable.add("++");
    notAppendable.add("(4");
    notAppendable.add(")7");
    notAppendable.add(")5");
    notAppendable.add("5sin(");
    notAppendable.add("sin(sinh("); //To remove 4
    notAppendable.add("0log(");
    notAppendable.add("95asin(");
    notAppendable.add("(cbrt(");
    notAppendable.add("(0cos(");
    notAppendable.add("cos(cosh(");//To remove 4
    notAppendable.add("9(acos(");
    notAppendable.add("79tan(");
    notAppendable.add("tan(tanh("); //To remove 4
    notAppendable.add("9+atan(");
    notAppendable.add("9abs(");
    notAppendable.add("(eceil(");
    notAppendable.add("÷−floor(");
  }

  private void setResetArray(String keyPressed){
    // 5, 7, 9 and 0 keep the gesture history, so sequences like "79tan(" or "95asin(" can still
    // form. The other listed keys clear everything. Any unlisted key, such as "(", leaves the
    // state untouched.
    switch (keyPressed) {
      case "4":
        clearCalc();
        break;
      case "2":
        clearCalc();
        break;
      case "3":
        clearCalc();
        break;
      case "5":
        clearCalcC();
        break;
      case "6":
        clearCalc();
        break;
      case "7":
        clearCalcC();
        break;
      case "8":
        clearCalc();
        break;
      case"9":
        clearCalcC();
        break;
      case "0":
        clearCalcC();
        break;
      case "sinh(":
        clearCalc();
        break;
      case "floor(":
        clearCalc();
        break;
      case "ceil(":
        clearCalc();
        break;
      case "abs(":
        clearCalc();
        break;
      case "asin(":
        clearCalc();
        break;
      case "cbrt(":
        clearCalc();
        break;
      case "×":
        clearCalc();
        break;
      case "log(":
        clearCalc();
        break;
      case "tanh(":
        clearCalc();
        break;
      case "cosh(":
        clearCalc();
        break;
    }
  }

  private boolean appendable(String term){
        boolean appendable = true;
    // Exact string match against every entry. A match sets toremov to 4 for the three hyperbolic
    // functions, 2 for the listed multi-key entries and 1 otherwise. With no match, toremov is
    // unchanged.
    for(int i=0; i<notAppendable.size();i++){
      if(notAppendable.get(i).equals(term)){
        appendable=false;
        switch (term) {
          case "sin(sinh(":
            toremov = 4;
            break;
          case "cos(cosh(":
            toremov = 4;
            break;
          case "tan(tanh(":
            toremov = 4;
            break;
          case "95asin(":
            toremov = 2;
            break;
          case "9(acos(":
            toremov = 2;
            break;
          case "9+atan(":
            toremov = 2;
            break;
          case "(eceil(":
            toremov = 2;
            break;
          case "÷−floor(":
            toremov = 2;
            break;
          case "79tan(":
            toremov = 2;
            break;
          case "(0cos(":
            toremov = 2;
            break;
          default:
            toremov = 1;
            break;
        }
      }
    }
    return appendable;
  }


  private void dispatchMove(MotionEvent event) {
    // Replays the samples batched into this move event in order before the current point, so
    // neither the trail nor the line code misses a point.
    for (int i = 0; i < event.getHistorySize(); i++) {
      onMove(event.getHistoricalX(i), event.getHistoricalY(i));
    }
    onMove(event.getX(), event.getY());
  }

  private void onMove(float x, float y) {
    trailDrawer.touchMove((int) x, (int) y);
    if (gestureCode != null) {
      gestureCode.setLinecode(x, y);
    }
  }

  // IAnimListener
  @Override
  public void animationFinished() {
    // Removes the trail once its fade animation ends.
    trailDrawer.clear();
  }

  public void onQuillSelected() {

    trailDrawer.clear();
    trailDrawer.getTrailOptions().selectQuillPen();
  }

  public void onMarkerSelected() {
    trailDrawer.clear();
    trailDrawer.getTrailOptions().selectMarkerPen();
  }

  public void onClearSelected() {
    // The timing is set right before each fade, so the fade never runs with older parameters.
    trailDrawer.getAnimationParameters().setTimeProperties(0, 500);
    trailDrawer.animateAlpha(TRAIL_COLOR);
  }

  public void fadeOut_Button(ImageButton button){
      if (faded) {
        // Starts and ends at 0.2 with fill-after, so the button stays dimmed once the 200 ms run
        // ends; the view's own alpha is set to 1 so that only the animation dims it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 0.2f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        button.setAlpha(1f);
        button.startAnimation(alphaAnimation);
        faded = false;
      }
  }

  public void fadeIn_Button(ImageButton button){
    // Holds full opacity, replacing any earlier dimming animation.
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
    alphaAnimation.setDuration(200);
    alphaAnimation.setFillAfter(true);
    button.startAnimation(alphaAnimation);

  }

  public void setKeyCont(RelativeLayout keyCont) {
    this.keyCont = keyCont;
  }

  public static int hex2Rgb(String colorStr) {
    // Reads the hex pairs after the first character of a "#RRGGBB" string; a string shorter than
    // seven characters throws StringIndexOutOfBoundsException.
    int red = Integer.valueOf(colorStr.substring(1, 3), 16);
    int green = Integer.valueOf(colorStr.substring(3, 5), 16);
    int blue = Integer.valueOf(colorStr.substring(5, 7), 16);
    return Integer.valueOf(String.valueOf(red) + String.valueOf(green) + String.valueOf(blue));
  }
}
