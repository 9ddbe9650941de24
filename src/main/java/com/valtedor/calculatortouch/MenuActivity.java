/*
 * Builds and runs the main calculator screen. The layout is put together from several pieces
 * inflated off the main thread, and the shared setup in inflationsFinished runs only once three of
 * those callbacks have arrived. Theme, trial or premium status and install data are kept in this
 * activity's SharedPreferences; the cloud user list, in-app billing and rewarded video ads can all
 * change them. dispatchTouchEvent sees every touch first and resizes the history panel between
 * three states held in histCondition: more card open, resting and full screen. Those heights come
 * from the display size read once. A unit conversion popup and window reuse the history panel,
 * with currency rates fetched over HTTP.
 */
package com.valtedor.calculatortouch;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valtedor.calculatortouch.AsyncClasses.AsyncDeleteHistory;
import com.valtedor.calculatortouch.AsyncClasses.AsyncLoadHistory;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Implements the permission-result, rewarded-video and billing callback interfaces itself, so the
 * ad SDK and BillingProcessor call straight back into this activity. Those callbacks work on the
 * same fields that the layout and touch code use.
 */
public class MenuActivity extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, RewardedVideoAdListener, BillingProcessor.IBillingHandler {

    /**
     * Package name used by every getIdentifier colour and drawable lookup in this class. It is set
     * in onCreate before the first lookup and set again in findAllViews.
     */
    public static String PACKAGE_NAME;
    AsyncInflate asyncInflate;
    public ConstraintLayout maincontainerCalculator;
    private DrawerLayout drawer;
    float moreExpHeight;
    TextView convInVal;
    TextView progressdesc;
    ProgressBar adprogress;
    int collapse_menu_height;
    ThemeDrawer theme;
    public ProgressBar spinnerMenu;
    public ProgressBar spinnerSymb;
    private CardView themecard;
    private View moresymbutton;
    private View highlightmore;
    private CardView moresymcard;
    private View symbslider;
    private TextView designdesc;
    private CardView historyExpand;
    public ProgressBar spinner;
    private KeyBoard keys;
    private View draghook;
    private DrawingArea drawingArea;
    private EditText equation;
    private ConstraintLayout bottomCont;
    private ConstraintLayout keycont;
    private TextView result_text;
    private PopupWindow mPopupWindow;
    View watchVideoMenu;
    Button watchclipbtnMenu;
    public Typeface avenirNext;
    Button watchclipbtn;
    private View themeframe;
    private View menubutton;
    private View sharebutton;
    private ConstraintLayout moreExpansInner;
    private View collapse_menu;
    private View popPicker;
    private View statusDBG;
    private View underkeypad;
    private FrameLayout moreExpans;
    String themePref;
    /**
     * Starts as true and keeps that value when the stored "Premium" string matches no case in
     * checkPremiumState. setPremium is the path that also passes the value on to the drawing area.
     */
    Boolean Premium = true;
    BillingProcessor bp;
    Boolean navigationVisible;
    DatabaseReference databaseUser;
    String phoneID;
    private TextView to;
    private View calculationWindow;
    Boolean conversion = false;
    boolean currencyloaded = false;
    String PremiumType;
    int PremiumDaysLeft;
    Display display;
    int displayWidth;
    int displayHeight;
    String[] convUnitsArray;
    private LinearLayout history_container;
    private ConstraintLayout history;
    TextView premiumDaysText;
    private TextView gestureFound;
    private View gestureFoundCont;
    View backToCalc;
    TextView premiumStamp;
    /**
     * Reset on every ACTION_DOWN and set again while the conversion popup or conversion window is
     * open. While it is true, ACTION_MOVE and ACTION_UP skip all history dragging.
     */
    boolean nodispatch = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Bottom margin, in pixels, that autoExpandHistoryCard and autoCollapseHistoryCard animate
     * from. expandHistoryCard keeps it in step with a drag, and openHistory sets it to 600 dp.
     */
    float marginExpand;
    private CardView menu_card;
    boolean Symbolinflated = false;
    boolean userexists = false;
    boolean isHistoryHeigthSet = false;
    boolean reward = false;

    boolean isInternetCon = true;
    int setUnitCountFrom = 0;
    private TextView from;
    private TextView convin;
    boolean firstlaunch = false;

    EditText convFromVal;
    TextView convFromValAbb;
    private float td_x;
    private float td_y;
    private int hheight;
    double widthtoheigthRatio;
    /**
     * Counts inflation callbacks. inflationsFinished runs its one-time setup only when the count
     * equals exactly 3.
     */
    public int inflateCount = 0;
    private boolean historyInflated = false;
    View convIcon;
    private boolean keyboardInflated = false;
    private TextView result_tag;
    private View conversionWindow;

    View iconLine;
    boolean isStartscrollset = false;
    boolean crascheddispatch = false;
    TextView convToValAbb;
    TextView convFromList;
    private float expansion;
    TextView convToList;
    private LinearLayout monetization_container;
    int setUnitCountTo = 0;
    View inflateKeyboard;
    View toLine;
    boolean functutloaded = false;
    View fromLine;
    String convUnitTitle;
    Dialog dialog;
    private View historyMenu;


    public boolean symbcardvisible = false;
    Converter converter;
    TextView convToVal;
    /**
     * Runs in one of two ways. Without a stored first-launch stamp it only records trial data and
     * opens SetUp. Otherwise it sets the layout, paints a provisional background and starts the
     * three asynchronous inflations that end in inflationsFinished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every getPref, storePref and theme lookup reads this field, so it has to be set before
        // any preference is touched.
        sharedPref = getPreferences(MODE_PRIVATE);
        // A missing "FirstLaunch" key reads as "false". In that case the status "Test" and an end
        // stamp five days ahead, in seconds, are stored and SetUp is started. This branch sets no
        // layout and inflates nothing.
        if(getPref("FirstLaunch") == "false"){
            storePref("FirstLaunch",timestamp()+"");
            storePref("Premium","Test");
            storePref("TestStamp",extendFiveDays()+"");
            startSetUp();
        }else{
            // Premium status is settled before any view exists, because setMenuPremium and
            // inflationsFinished later read Premium, PremiumType and PremiumDaysLeft.
            checkPremiumState();
            // The theme itself is loaded only after all inflations finish, so the background
            // colour name stored by storeThemePref is used until then. getbg falls back to "White"
            // when no name is stored.
            String BGColorName = getbg();
            PACKAGE_NAME = getPackageName();
            setContentView(R.layout.calculatorconstraint);
            bottomCont = findViewById(R.id.bottomCont);
            moreExpans = (FrameLayout) findViewById(R.id.moreexpans);
            maincontainerCalculator = (ConstraintLayout) findViewById(R.id.maincontainerCalculator);
            setTransparentStatus();
            Resources res = bottomCont.getResources();
            // getIdentifier returns 0 for an unknown name, and getColor then throws
            // Resources.NotFoundException. The stored name must therefore match a colour resource
            // of this package.
            int bcolor = res.getColor(res.getIdentifier(BGColorName, "color", PACKAGE_NAME));
            bottomCont.setBackgroundTintList(ColorStateList.valueOf(bcolor));
            res = getResources();
            bcolor = res.getColor(res.getIdentifier(BGColorName, "color", PACKAGE_NAME));
            maincontainerCalculator.setBackgroundColor(bcolor);
            // The sizes are read here, before inflation ends, because setHistoryHeight, KeyBoard,
            // the keypad height and moreHeight are all derived from displayWidth and
            // displayHeight.
            setDisplaySizes();
            // A fresh start and a recreation inflate the same three pieces. Each piece reports to
            // inflationsFinished once: the calculation window nested in the history layout, the
            // keyboard and the expansion row.
            if (savedInstanceState == null) {
                asyncInflateHistory(maincontainerCalculator, true);
                asyncInflateKeyboard(maincontainerCalculator, true);
                asyncInflateExpand(moreExpans, true);
            } else {
                asyncInflateHistory(maincontainerCalculator, true);
                asyncInflateKeyboard(maincontainerCalculator, true);
                asyncInflateExpand(moreExpans, true);
            }
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
    }

    /**
     * Returns 0 until the container has been laid out. hasNavBar and setHistoryHeight compare this
     * value with displayHeight.
     */
    public int getMainHeight() {
        return maincontainerCalculator.getHeight();
    }


    /**
     * Maps the stored "Premium" string to Premium and PremiumType. For "Test", the days left run
     * from now to "TestStamp". For example, a stamp 2 days and 1 hour ahead gives round(176400 /
     * 86400) = 2. A result of 0 or less turns the session into Free without rewriting the
     * preference. Any other value, including the "false" default, leaves the fields as they are.
     */
    private void checkPremiumState() {
        switch (getPref("Premium")){
            case "Premium":
                Premium = true;
                PremiumType = "Premium";
                break;
            case "Free":
                Premium = false;
                PremiumType = "Free";
                break;
            case "Test":
                PremiumType = "Test";
                PremiumDaysLeft = daysLeft(timestamp() + "", getPref("TestStamp"));
                if(PremiumDaysLeft <=0 ){
                    Premium = false;
                    PremiumType = "Free";
                }else{
                    Premium = true;
                }
                break;
            default:
                break;
        }
    }

    private void setFreeAccount() {
    }

    private void setPremiumAccount() {
    }

    /**
     * Replaces the window's system UI visibility flags with the hide-navigation flag alone.
     * setSystemUiVisibility sets the whole flag set at once, not just one bit.
     */
    @SuppressLint("NewApi")
    private void hideNavigationBar() {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void startSetUpButton(View view){
        startSetUp();
    }

    /**
     * Starts SetUp on top of this activity without finishing it.
     */
    private void startSetUp(){
        Intent i = new Intent(this, SetUp.class);
        startActivity(i);
    }

    /**
     * Closes the menu and logs a "share_app" analytics event, then offers a plain-text share
     * through a chooser. Any exception from building or starting the chooser is swallowed, so a
     * failure shows nothing to the user.
     */
    public void shareApp(View view){
        hideMenu();
        Bundle bundle = new Bundle();
        bundle.putString("share","app");
        mFirebaseAnalytics.logEvent("share_app", bundle);
        try{
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Calculator Touch");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharetitle)+"\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.choose)));
        }catch (Exception e){

        };
    }

    /**
     * Tries the store app's market URI first and falls back to the web store page when no activity
     * handles it. Any other exception, including one from the fallback itself, is swallowed.
     */
    public void rateApp(View view){
        hideMenu();
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Open the store page as a separate task that is not kept in history
            gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(gotoMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }catch (Exception e){

        };
    }

    public void aboutUs(View view){
        hideMenu();
        Toast.makeText(this,"POP ABout" ,Toast.LENGTH_LONG).show();
    }

    /**
     * Starts the purchase through bp, which is created only by loadInAppBilling for "Test" and
     * "Free" accounts. The outcome comes back in onProductPurchased or onBillingError and, through
     * onActivityResult, to bp.
     */
    public void buyPremiumIntent(View view){
        hideMenu();
        Bundle bundle = new Bundle();
        bundle.putString("share","app");
        mFirebaseAnalytics.logEvent("chose_buy", bundle);
        bp.purchase(this, "calculator_touch_premium_purchase");
    }

    /**
     * Stores "Premium" first, so the next onCreate reads it in checkPremiumState. It then updates
     * the running session: setPremium reaches the drawing area, and setMenuPremium hides the trial
     * and ad entries. The buy container is hidden inside a try, so any exception there does not
     * skip the "Buy_Success" event.
     */
    private void boughtPremium(){
        storePref("Premium","Premium");
        setPremium(true);
        PremiumType = "Premium";
        setMenuPremium();
        try{
            hideBuyContainer(convIcon);
        }catch (Exception e){

        };
        Bundle bundle = new Bundle();
        bundle.putString("share","app");
        mFirebaseAnalytics.logEvent("Buy_Success", bundle);
    }


    /**
     * Only rewrites the preference. The running session keeps its current Premium value until
     * checkPremiumState runs on the next start.
     */
    private void choseFree(){
        storePref("Premium","Free");
    }

    /**
     * Needs premiumDaysText and premiumStamp from findAllViews. "Test" shows the remaining days
     * and "Free" shows "0", and both set up billing so a purchase can be started. "Premium" hides
     * the about and premium items, the day counter and the video entry, and shows the premium
     * stamp.
     */
    private void setMenuPremium() {
        switch (PremiumType){
            case "Test":
                premiumDaysText.setText(PremiumDaysLeft+"");
                loadInAppBilling();
                break;
            case "Premium":
                TextView mi_about = findViewById(R.id.mi_about);
                TextView menuPrem = findViewById(R.id.menuPrem);
                mi_about.setVisibility(View.GONE);
                menuPrem.setVisibility(View.GONE);
                premiumDaysText.setVisibility(View.GONE);
                hideMenuAd();
                premiumStamp.setVisibility(View.VISIBLE);
                break;
            case "Free":
                premiumDaysText.setText("0");
                loadInAppBilling();
                break;
            default:
                break;
        }

    }

    /**
     * Creates the billing processor with this activity as its handler, so onBillingInitialized,
     * onProductPurchased and onBillingError are called here. A new processor replaces any earlier
     * one each time this runs.
     */
    private void loadInAppBilling(){
        bp = new BillingProcessor(this, null, this);
        bp.initialize();
    }

    /**
     * Preferences of this activity, obtained with getPreferences in onCreate. They hold the trial
     * stamps, theme, background name, install flags and an optional currency URL.
     */
    SharedPreferences sharedPref;
    /**
     * apply writes to disk in the background but updates the in-memory values at once, so a
     * getPref right after this call sees the new value.
     */
    private void storePref(String key, String value){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key,value);
        editor.apply();
    }

    /**
     * A key that is absent comes back as the string "false", and every caller treats that value as
     * "not set".
     */
    private String getPref(String key){
        String result = sharedPref.getString(key, "false");
        return result;
    }

    /**
     * Removes a single key with the same in-memory-first apply behaviour as storePref.
     */
    private void delPref(String key){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Turns the menu item's text into an HTML anchor. LinkMovementMethod is what makes the link
     * react to taps; setClickable alone would not open it.
     */
    private void openPrivacyPolicy(){
        TextView v = findViewById(R.id.mi_privacy);
        v.setText(Html.fromHtml(
                "<a style=\"text-decoration: none; color:black\" href=\"https://www.freeprivacypolicy.com/privacy/view/PRIVACY_POLICY_ID\">"
                        + getResources().getString(R.string.privacy)
                        +"</a>"));
        v.setClickable(true);
        v.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called by the calculation window, the keyboard and the expansion row inflations, and again
     * by every conversion window inflation. Only the third call, when all three base pieces are
     * attached, does the setup. Later calls only raise the count past 3 and change nothing else.
     */
    public void inflationsFinished(){
        inflateCount = inflateCount +1;
        if(inflateCount==3){
            // The order matters. findAllViews creates keys and finds history before setTheme and
            // initDrawingArea use them. checkThemeSettings fills themePref before the ThemeDrawer
            // is given its name.
            findAllViews();
            checkIfInstallIsNew();
            checkThemeSettings();
            getMainHeight();
            theme = new ThemeDrawer();
            theme.setThemeName(themePref);
            // Wallpaper themes are passed to AsyncWallpaper with the image name instead of calling
            // setTheme here. Plain themes are applied at once.
            if(theme.wallpaperImage != null){
                new AsyncWallpaper(this).execute(theme.getWallpaperImage());
            }else{
                setTheme();
            }
            // Runs after the ThemeDrawer exists, because initDrawingArea reads the trail colour
            // from it.
            initDrawingArea();
            // keys.setLocation runs 50 ms later on the main thread instead of now, so it happens
            // after the current callback, the one in which the views were attached, has returned.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.setLocation();
                }
            }, 50);
            // hasNavBar compares the measured container height with displayHeight.
            // setHistoryHeight then uses the result to choose the navigation bar correction.
            navigationVisible = hasNavBar();
            setHistoryHeight(history);
            // PremiumDaysLeft is computed only for "Test" accounts and is 0 otherwise. So the ad
            // is skipped here only for a trial with at least 6 days left, for example 7 just after
            // a rewarded week (604800 s / 86400). A new five-day trial (432000 s = 5 days) loads
            // the video.
            if(Premium && PremiumDaysLeft >= 6){
                hideMenuAd();
            }else{
                // The listener is attached before the first load, so onRewardedVideoAdLoaded and
                // the failure callback reach this activity. The menu spinner shown below stays
                // visible until onRewardedVideoAdLoaded hides it.
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
                mRewardedVideoAd.setRewardedVideoAdListener(this);
                MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
                loadRewardedVideoAd();
                showMenuAdProgress();
            }
        }
    }

    public void hideMenuAd(){
        watchVideoMenu.setVisibility(View.GONE);
    }

    /**
     * Inflates the about layout without a parent, so the root's layout params are ignored and
     * WRAP_CONTENT sizes the popup. Every call replaces mPopupWindow, and the close button
     * dismisses whichever popup the field holds when it is tapped.
     */
    public void popAbout(View view){
        hideMenu();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popabout_layout, null);

        mPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if(Build.VERSION.SDK_INT>=21){
            mPopupWindow.setElevation(15.0f);
        }
        ImageButton closeButton = (ImageButton) popupView.findViewById(R.id.ib_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss the popup window
                mPopupWindow.dismiss();
            }
        });
       mPopupWindow.showAtLocation(maincontainerCalculator, Gravity.CENTER, 0, 0);
    }

    public void showMenuAd(){
        watchVideoMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same pattern as the other asyncInflate methods. AsyncLayoutInflater inflates off
     * the main thread without attaching the view and calls the listener on the main thread; the
     * synchronous path inflates directly and calls the same listener. The keyboard and a new
     * drawing area are added to bottomCont only if historyInflated was already true. The call
     * counts toward inflationsFinished either way.
     */
    public void asyncInflateKeyboard(View caller, Boolean async){

        final android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener listener = new android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                if(historyInflated){
                    parent.addView(view);
                    LayoutInflater drawer = getLayoutInflater();
                    // The drawing area is inflated with attachToRoot false, so the parent's layout
                    // params apply. It is added after the keyboard and therefore sits after it in
                    // the child order.
                    View drawingArea = drawer.inflate(R.layout.drawingarea_layout, parent, false);
                    parent.addView(drawingArea);
                }
                inflationsFinished();
                keyboardInflated = true;
            }
        };
        if(async){
            android.support.v4.view.AsyncLayoutInflater inflater = new android.support.v4.view.AsyncLayoutInflater(this);
            inflater.inflate(R.layout.keyboard_layout,bottomCont,listener);
        }else{
            LayoutInflater inf = getLayoutInflater();
            View keyboard = inf.inflate(R.layout.keyboard_layout, null);
            listener.onInflateFinished(keyboard, R.layout.keyboard_layout, bottomCont);
        }
    }

    /**
     * Attaches the history layout and stores history and draghook at once, because
     * setHistoryHeight and later steps need them. It then chains the calculation window inflation
     * into the history view. historyInflated is set only after that chain has started, and the
     * keyboard callback checks this flag.
     */
    public void asyncInflateHistory(ViewGroup parent, Boolean async){
        final android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener listener = new android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                parent.addView(view);
                history = findViewById(R.id.history_card);
                draghook = findViewById(R.id.draghook);
                // A null outline provider gives the drag handle no outline, so no elevation shadow
                // is drawn for it.
                draghook.setOutlineProvider (null);
                asyncInflateCalcWind((ViewGroup) view,true);
                historyInflated = true;
            }
        };
        if(async){
            android.support.v4.view.AsyncLayoutInflater inflater = new android.support.v4.view.AsyncLayoutInflater(this);
            inflater.inflate(R.layout.history_layout,parent,listener);
        }else{
            LayoutInflater inf = getLayoutInflater();
            View keyboard = inf.inflate(R.layout.history_layout, null);
            listener.onInflateFinished(keyboard, R.layout.history_layout, parent);
        }
    }

    /**
     * Fills the theme card with its items. loadMenuItems calls this only while the card has no
     * children, so the items are added once.
     */
    public void asyncInflateTheme(ViewGroup parent, Boolean async){
        final android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener listener = new android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                parent.addView(view);
            }
        };
        if(async){
            android.support.v4.view.AsyncLayoutInflater inflater = new android.support.v4.view.AsyncLayoutInflater(this);
            inflater.inflate(R.layout.themecard_layout,parent,listener);
        }else{
            LayoutInflater inf = getLayoutInflater();
            View keyboard = inf.inflate(R.layout.themecard_layout, null);
            listener.onInflateFinished(keyboard, R.layout.themecard_layout, parent);
        }
    }
    /**
     * Adds a WebView with no background drawable, sized to its content, and loads the tutorial
     * page from the app's assets. It is called once, on the first scroll event after the symbol
     * card content exists.
     */
    public void loadFuncTut(){
        LinearLayout tutwebviewcont =  findViewById(R.id.tutwebviewcont);
        WebView wv = new WebView(this);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wv.setLayoutParams(layoutParams);
        wv.setBackground(null);

        tutwebviewcont.addView(wv);
        String url = "file:///android_asset/gifs/functut.html";
        wv.loadUrl(url);
    }
    /**
     * Goes from the resting layout to full screen. The container grows from HistoryHeight to
     * displayHeight while the expand card slides in from a 600 dp bottom margin, both over 300 ms.
     * An open more card (histCondition 0) is collapsed first. histCondition is set to 2 before
     * autoExpandHistoryCard, so that method's end listener keeps the card visible.
     */
    public void openHistory(View view){
        hideMenu();
        autoExpandHistoryContainer(HistoryHeight,displayHeight,300f);
        marginExpand = convertDPinPixel(600);
        if(histCondition == 0){
            autoCollapseMoreCard(300);
        }
        histCondition =2;
        autoExpandHistoryCard(300);
    }

    /**
     * Inflates the symbol card content; showSymbolCard guards this with Symbolinflated so it
     * happens once. When it finishes, it hides the card's spinner and replaces the history list's
     * scroll listener with one that also loads the tutorial page on the first scroll.
     */
    public void asyncInflateSymbols(ViewGroup parent, Boolean async){
        final android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener listener = new android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                parent.addView(view);
                spinnerSymb.setVisibility(View.GONE);
                lstHist.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if(functutloaded == false){
                            loadFuncTut();
                            functutloaded = true;
                        }
                        // This listener takes the place of the history's own, so it keeps its scroll tracking.
                        try {
                            historyCardGetCurrentScroll();
                        }catch (Exception e){

                        }
                    }
                });
            }
        };
        if(async){
            android.support.v4.view.AsyncLayoutInflater inflater = new android.support.v4.view.AsyncLayoutInflater(this);
            inflater.inflate(R.layout.recosymb_layout,parent,listener);
        }else{
            LayoutInflater inf = getLayoutInflater();
            View moresymb = inf.inflate(R.layout.recosymb_layout, null);
            listener.onInflateFinished(moresymb, R.layout.recosymb_layout, parent);
        }
    }

    /**
     * Adds the conversion popup over the calculator and sets its live or no-internet label from
     * the current isInternetCon. loadLiveCurrency refreshes the label when its fetch finishes, if
     * the popup is still attached.
     */
    public void asyncInflatePopConv(ViewGroup parent, Boolean async){
        final android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener listener = new android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                parent.addView(view);
                liveCurrency(isInternetCon);
            }
        };
        if(async){
            android.support.v4.view.AsyncLayoutInflater inflater = new android.support.v4.view.AsyncLayoutInflater(this);
            inflater.inflate(R.layout.conversion_pop,parent,listener);
        }else{
            LayoutInflater inf = getLayoutInflater();
            View moresymb = inf.inflate(R.layout.conversion_pop, null);
            listener.onInflateFinished(moresymb, R.layout.conversion_pop, parent);
        }
    }

    /**
     * Adds the expansion row to moreExpans. This is one of the three inflations counted by
     * inflationsFinished.
     */
    public void asyncInflateExpand(ViewGroup parent, Boolean async){
        final android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener listener = new android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                parent.addView(view);
                inflationsFinished();
            }
        };
        if(async){
            android.support.v4.view.AsyncLayoutInflater inflater = new android.support.v4.view.AsyncLayoutInflater(this);
            inflater.inflate(R.layout.expansion_layout,parent,listener);
        }else{
            LayoutInflater inf = getLayoutInflater();
            View calculation = inf.inflate(R.layout.expansion_layout, null);
            listener.onInflateFinished(calculation, R.layout.expansion_layout, parent);
        }
    }

    /**
     * asyncInflateHistory nests this inflation inside the history view. Its completion is the
     * history's contribution to the count of three.
     */
    public void asyncInflateCalcWind(ViewGroup parent, Boolean async){
        final android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener listener = new android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                parent.addView(view);
                inflationsFinished();
            }
        };
        if(async){
            android.support.v4.view.AsyncLayoutInflater inflater = new android.support.v4.view.AsyncLayoutInflater(this);
            inflater.inflate(R.layout.calculation_window,parent,listener);
        }else{
            LayoutInflater inf = getLayoutInflater();
            View calculation = inf.inflate(R.layout.calculation_window, null);
            listener.onInflateFinished(calculation, R.layout.calculation_window, parent);
        }
    }

    /**
     * drawingArea stays null until inflationsFinished has run, for example when the first-launch
     * branch of onCreate only opened SetUp. Hence the null check.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(drawingArea!= null){
            drawingArea.trimMemory();
        }

    }

    /**
     * bp and mRewardedVideoAd are created only on some paths: billing for "Test" and "Free", ads
     * when the trial check does not skip them. Each is released only if it exists.
     */
    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Read once in onCreate. Every size derived from displayWidth and displayHeight keeps using
     * these values even after the window changes.
     */
    private void setDisplaySizes() {
        display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        displayWidth = size.x;
        displayHeight = size.y;
    }

    /**
     * Must run after all three inflations, because it looks up views from every piece. Besides the
     * lookups it creates AsyncInflate, KeyBoard and AsyncLoadHistory, and reads ANDROID_ID as
     * phoneID for the cloud user record. It also starts loading the history, applies the premium
     * menu state and attaches the listeners.
     */
    private void findAllViews() {

        asyncInflate = new AsyncInflate(this);
        phoneID = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
        spinner = findViewById(R.id.progressBar1);
        spinnerSymb = findViewById(R.id.progressBarSymb);
        spinnerMenu = findViewById(R.id.progressBarAdMenu);
        PACKAGE_NAME = getPackageName();
        historyExpand = findViewById(R.id.history_expand);
        themeframe = findViewById(R.id.themeframe);
        themecard = findViewById(R.id.themecard);
        keycont = findViewById(R.id.keyboard_frame);
        disableClipOnParents(keycont);
        bottomCont = findViewById(R.id.bottomCont);
        gestureFound = (TextView) findViewById(R.id.gesturefoundsymbol);
        gestureFoundCont = findViewById(R.id.gesturefoundanim);
        moresymbutton = findViewById(R.id.moresymbbutton);
        highlightmore = findViewById(R.id.highlightmoresymb);
        moresymcard = findViewById(R.id.moresymbcard);
        designdesc = findViewById(R.id.designdesc);
        symbslider =findViewById(R.id.symbslider);
        maincontainerCalculator = findViewById(R.id.maincontainerCalculator);
        keys = new KeyBoard(maincontainerCalculator,this, displayWidth);
        keys.setAvenir(avenirNext);
        menubutton = findViewById(R.id.show_menu);
        sharebutton = findViewById(R.id.share_app);
        moreExpansInner = (ConstraintLayout) findViewById(R.id.expanscontainer);
        // Below API 23 the expansion row's height is set in code to displayWidth / 5.4, for
        // example 200 px on a 1080 px wide screen. This is the same value dispatchTouchEvent uses
        // as moreHeight.
        if(Build.VERSION.SDK_INT <23){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) moreExpansInner.getLayoutParams();
            layoutParams.height = (int) (displayWidth / 5.4);
            moreExpansInner.setLayoutParams(layoutParams);
        }
        popPicker = findViewById(R.id.picker_pop);
        statusDBG = findViewById(R.id.statusdbg);
        underkeypad = findViewById(R.id.underkeypad);
        lstHist = (ListView) findViewById(R.id.lstHist);
        historyMenu = findViewById(R.id.historymenu);
        asyncLoadHistory = new AsyncLoadHistory(this);
        premiumDaysText = findViewById(R.id.menuPremiumleft);
        watchVideoMenu = findViewById(R.id.watchclipmenu);
        watchclipbtnMenu = findViewById(R.id.watchclipbtnmenu);
        premiumStamp = findViewById(R.id.premiumStamp);
        equation = (EditText) findViewById(R.id.equation);
        // The soft keyboard stays hidden while the field keeps focus and its cursor. Input arrives
        // through KeyBoard instead.
        equation.setShowSoftInputOnFocus(false);
        equation.requestFocus();
        result_text = (TextView)findViewById(R.id.result_text);
        calculationWindow = findViewById(R.id.calculation_window);
        collapse_menu = findViewById(R.id.popmenu);
        menu_card = findViewById(R.id.menucard);
        monetization_container = findViewById(R.id.monetization_container);
        // Seeds hheight with the history's current height. dispatchTouchEvent reads the height
        // again on each qualifying ACTION_DOWN.
        setHheight(history.getHeight());
        loadHistoryData();
        setMenuPremium();
        openPrivacyPolicy();
        convin = (TextView) findViewById(R.id.convin);
        to = (TextView) findViewById(R.id.to);
        from = (TextView) findViewById(R.id.from);
        startEventlisters();
    }

    /**
     * Walks up from v, turning off child clipping on v if it is a ViewGroup and on each ancestor
     * reached, so content of the keyboard frame can draw outside its own and its parents' bounds.
     * It stops at a view with no parent, or when the parent is not a View, as at the window root.
     */
    public void disableClipOnParents(View v) {
        if (v.getParent() == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            ((ViewGroup) v).setClipChildren(false);
        }

        if (v.getParent() instanceof View) {
            disableClipOnParents((View) v.getParent());
        }
    }

    /**
     * Attaches listeners that depend on the views from findAllViews. The history list listener set
     * here is replaced once asyncInflateSymbols has run.
     */
    public void startEventlisters() {

        moresymbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showSymbolCard(v);
            }
        });

        moresymcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Each scroll event updates HistoryCardScrollBottom, which gates history dragging in
        // dispatchTouchEvent. Exceptions are swallowed so that a scroll callback never fails.
        lstHist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    historyCardGetCurrentScroll();
                }catch (Exception e){

                }
            }
        });



        // When the navigation bar shows or hides, the window height changes, so the history height
        // and the key positions are recomputed. An open more card is collapsed to the resting
        // state, locationSet is cleared and setLocation runs 100 ms later. Nothing happens before
        // setHistoryHeight has run for the first time.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0){

                            navigationVisible = true;
                            if(isHistoryHeigthSet == true){
                                setHistoryHeight(history);
                                if(histCondition == 0){
                                    autoCollapseMoreCard(100);
                                    histCondition = 1;
                                }
                                keys.locationSet = false;
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        keys.setLocation();
                                    }
                                }, 100);
                            }
                        }else{
                            navigationVisible = false;
                            if(isHistoryHeigthSet == true){
                                setHistoryHeight(history);
                                keys.locationSet = false;
                                if(histCondition == 0){
                                    autoCollapseMoreCard(100);
                                    histCondition = 1;
                                }
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        keys.setLocation();
                                    }
                                }, 100);
                            }

                        }
                    }
                });
    }

    /**
     * True when the root container is exactly displayHeight tall. It is false while the container
     * is not yet laid out, because the height is then 0.
     */
    public boolean hasNavBar() {
        return getMainHeight() == displayHeight;
    }

    /**
     * Each symbol view carries its text in its tag. The card starts hiding before the symbol is
     * written through KeyBoard.
     */
    public void writefromSymbolCard(View v){
        String symb = v.getTag().toString();
        hideSymbolCard();
        keys.write(symb);
    }

    /**
     * applyDimension multiplies by the screen density, and the cast truncates: 83 dp at density
     * 2.625 is 217.875 and becomes 217 px.
     */
    public int convertDPinPixel(int dp){
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int)px;
    }

    /**
     * Over 300 ms the slider widens from 0 to 250 dp (n × 2.5 dp, with n from 0 to 100) while the
     * card fades in. The 250 dp end width is the line isTDinsideSymbol tests. The content is
     * inflated only on the first call, and an open menu is closed first.
     */
    public void showSymbolCard(View v){
        if(firstlaunch){
            firstlaunch = false;
        }
        if(Symbolinflated == false){
            asyncInflateSymbols(moresymcard,true);
            Symbolinflated = true;
        }
        if(menuOpened){
            hideMenu();
        }
        darkenStatus();



        final ValueAnimator animator = ValueAnimator.ofFloat(0,100);
        animator.setDuration(300);
        final ConstraintLayout.LayoutParams sliderParams = (ConstraintLayout.LayoutParams) symbslider.getLayoutParams();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();
                sliderParams.width = convertDPinPixel((int) (n*2.5));
                symbslider.setLayoutParams(sliderParams);
                moresymcard.setAlpha(n/100);
                moresymcard.setVisibility(View.VISIBLE);
                symbcardvisible = true;
            }
        });
        animator.start();
    }

    /**
     * Runs the same animation in reverse. symbcardvisible is cleared at once, not when the
     * animation ends, so touches are handled normally while the card is still fading.
     */
    public void hideSymbolCard(){
        lightenStatus();
            final ValueAnimator animator = ValueAnimator.ofFloat(100,0);
        animator.setDuration(300);
        final ConstraintLayout.LayoutParams sliderParams = (ConstraintLayout.LayoutParams) symbslider.getLayoutParams();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {


                float n = (float) animation.getAnimatedValue();
                sliderParams.width = convertDPinPixel((int) (n*2.5));
                symbslider.setLayoutParams(sliderParams);
                moresymcard.setAlpha(n/100);
                symbcardvisible = false;

            }
        });
        animator.start();
        symbcardvisible = false;
    }

    /**
     * Request codes 3 and 2 are the ones passed by isReadStoragePermissionGranted and
     * isWriteStoragePermissionGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2: {
                int i = grantResults[0];
                break;
            }
            case 3: {
                int i = grantResults[0];
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets or clears the given bits in the window's layout flags, then reapplies the attributes so
     * the change takes effect.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * On API 23 and later, false means a permission request has just been started. The answer
     * arrives later in onRequestPermissionsResult with code 3, so false does not mean the user
     * refused.
     */
    public boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }


    /**
     * Same rule as the read check: false starts a request whose answer arrives with request code
     * 2.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Reads the platform's status_bar_height dimension and returns 0 when that identifier is not
     * found. setTheme sizes the statusDBG strip with this value.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * On KitKat only, the translucent status flag is set. From KitKat on, the layout is kept
     * stable and extends under the status bar. From Lollipop on, the translucent flag is cleared
     * again, because setStatusBarColor needs it off, and the bar is made transparent. Content then
     * draws behind a clear status bar.
     */
    public void setTransparentStatus(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Moves the history panel down by the status bar height. removeHistoryPadding resets the
     * margin to 0 and reapplies the params.
     */
    public void setHistoryPadding(){
        ConstraintLayout.LayoutParams historyparams = (ConstraintLayout.LayoutParams) history.getLayoutParams();
        historyparams.topMargin = getStatusBarHeight();
    }
    /**
     * These two methods show or hide the empty-history placeholder. expandHistoryCard chooses one
     * of them from isHistoryEmpty on every drag step.
     */
    public void setHistoryEmpty(){
        View emptyview = findViewById(R.id.emptydetails);
        emptyview.setVisibility(View.VISIBLE);
    }

    public void removeHistoryEmpty(){
        View emptyview = findViewById(R.id.emptydetails);
        emptyview.setVisibility(View.GONE);
    }

    public void removeHistoryPadding(){
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) history.getLayoutParams();
        params.topMargin = 0;
        history.setLayoutParams(params);
    }

    /**
     * Hides the darkening strip behind the status bar for every theme except those whose status
     * bar style is "light".
     */
    public void lightenStatus(){
        if(theme.getStatusbar() != "light"){
            statusDBG.setAlpha(0);
        }
    }

    public void darkenStatus(){
    }

    public void setWallpaperTheme(Palette p){
    }
    public void removeStatusBarPadding(){

    }


    @Override
    public void onBillingInitialized() {

    }

    /**
     * Any completed purchase reported here is treated as the premium product; productId is not
     * checked. The menu ad is hidden after boughtPremium has updated the state.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        Toast.makeText(this,getResources().getString(R.string.buyPsuccess),Toast.LENGTH_SHORT).show();
        boughtPremium();
        hideMenuAd();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    /**
     * Results of the purchase flow go to bp first. The default handling runs only when bp does not
     * claim the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies the current ThemeDrawer to the views found by findAllViews: status bar mode, drag
     * handle tint, keypad size, backgrounds, fonts and text colours, then the keys through
     * setKeyThemes. Every colour is resolved by name in this package, so each name the theme
     * returns must be an existing colour resource. On the very first launch it also opens the
     * theme picker, once, guarded by firstthemelaunch.
     */
    public void setTheme() {
        if (firstlaunch == true){
            if(firstthemelaunch == true){
                loadMenuItems();
                showThemeCard(statusDBG);
                fadeInView(designdesc);
                firstthemelaunch = false;
            }

        }
        keys.setThemeDrawer(theme);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) statusDBG.getLayoutParams();
        params.height = getStatusBarHeight();
        statusDBG.setLayoutParams(params);
        // Light themes get dark status bar icons, and both the darkening strip and the history's
        // top margin are removed. Other themes apply setTransparentStatus again.
        if("light".equals(theme.getStatusbar())){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            removeStatusBarPadding();
            lightenStatus();
            maincontainerCalculator.setPadding(0,0,0,0);
            removeHistoryPadding();

        }else{
            setTransparentStatus();
        }
        Resources res = draghook.getResources();
        int bcolor = res.getColor(res.getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME));
        draghook.setBackgroundTintList(ColorStateList.valueOf(bcolor));
        // The drag handle takes the theme's text colour at 22% opacity.
        draghook.setAlpha((float) 0.22);

        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) keycont.getLayoutParams();
        // The keypad height is three quarters of the screen width, rounded down first: a 1080 px
        // width gives 270 × 3 = 810 px. initDrawingArea gives the drawing area the same height.
        int height = (displayWidth/4)*3;
        params1.height = height;
        params1.bottomMargin = 50;
        keycont.setLayoutParams(params1);
        // Themes with transButton paint the history and under-keypad areas with the ExtendBG
        // colour. All other themes leave both transparent.
        if(theme.transButton == true){
            history.setBackgroundColor(getResources().getColor(getResources().getIdentifier(theme.getExtendBG(), "color", PACKAGE_NAME)));
            underkeypad.setBackgroundColor(getResources().getColor(getResources().getIdentifier(theme.getExtendBG(), "color", PACKAGE_NAME)));
        }else{
            history.setBackgroundColor(Color.TRANSPARENT);
            underkeypad.setBackgroundColor(Color.TRANSPARENT);
        }
        ViewGroup keyboard = (ViewGroup) findViewById(R.id.keyboard_frame);
        String fontPath = "fonts/avenir_reg.otf";
        // The typeface is created from assets each time a theme is applied and stored in
        // avenirNext, which setKeyThemes and setConvTheme then use.
        avenirNext = Typeface.createFromAsset(getAssets(),fontPath);
        equation.setTypeface(avenirNext);
        gestureFound.setTypeface(avenirNext);
        res = menubutton.getResources();
        bcolor = res.getColor(res.getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME));
        menubutton.setBackgroundTintList(ColorStateList.valueOf(bcolor));
        res = menubutton.getResources();
        bcolor = res.getColor(res.getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME));
        sharebutton.setBackgroundTintList(ColorStateList.valueOf(bcolor));
        res = bottomCont.getResources();
        bcolor = res.getColor(res.getIdentifier(theme.getForegroundColor(), "color", PACKAGE_NAME));
        bottomCont.setBackgroundTintList(ColorStateList.valueOf(bcolor));
        // Wallpaper themes keep the background set from the wallpaper. Only themes without a
        // wallpaper image get a solid background colour.
        if(theme.getWallpaperImage() == null){
            res = getResources();
            bcolor = res.getColor(res.getIdentifier(theme.getBackgroundColor(), "color", PACKAGE_NAME));
            maincontainerCalculator.setBackgroundColor(bcolor);
        }
        // The expansion row uses ExtendBG when the theme defines one and falls back to the
        // foreground colour otherwise.
        if (theme.getExtendBG() != null){
            res = getResources();
            bcolor = res.getColor(res.getIdentifier(theme.getExtendBG(), "color", PACKAGE_NAME));
            moreExpans.setBackgroundColor(bcolor);
        }else{
            res = getResources();
            bcolor = res.getColor(res.getIdentifier(theme.getForegroundColor(), "color", PACKAGE_NAME));
            moreExpans.setBackgroundColor(bcolor);
        }

        res = keycont.getResources();
        bcolor = res.getColor(res.getIdentifier(theme.getSecondHightlight(), "color", PACKAGE_NAME));
        historyExpand.setBackgroundTintList(ColorStateList.valueOf(bcolor));

        res = equation.getResources();
        bcolor = res.getColor(res.getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME));
        equation.setTextColor(bcolor);
        res = result_text.getResources();
        bcolor = res.getColor(res.getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME));
        result_text.setTextColor(bcolor);

        res = getResources();
        bcolor = res.getColor(res.getIdentifier(theme.getMainHighlight(), "color", PACKAGE_NAME));
        convin.setTextColor(bcolor);

        res = getResources();
        bcolor = res.getColor(res.getIdentifier(theme.getTextColorKeys(), "color", PACKAGE_NAME));
        to.setTextColor(bcolor);
        res = getResources();
        bcolor = res.getColor(res.getIdentifier(theme.getTextColorKeys(), "color", PACKAGE_NAME));
        from.setTextColor(bcolor);

        res = equation.getResources();
        bcolor = res.getColor(res.getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME));
        gestureFound.setTextColor(bcolor);
        result_text.setTypeface(avenirNext);
            // setConvTheme recolours the views found by findConvViews. It runs here only while
            // popConvOpened is true.
            if(popConvOpened == true){
                setConvTheme();
            }
        setKeyThemes();
    }

    /**
     * Writes the theme name, its background colour name (read by getbg at the next onCreate) and
     * its wallpaper, if any, in one apply. It also replaces the theme field with a new ThemeDrawer
     * for the same name and updates themePref.
     */
    private void storeThemePref(String setname){
        theme = new ThemeDrawer();
        theme.setThemeName(setname);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("theme",setname);
        editor.putString("bg",theme.getBackgroundColor());
        if(theme.getWallpaperImage() != null){
            editor.putString("wallpaper",theme.getWallpaperImage());
        }
        editor.apply();
        themePref = setname;
    }

    /**
     * With no stored theme, "round_white_basic" is stored and firstlaunch is set, which makes
     * setTheme open the theme card once. Otherwise the stored name is used and firstlaunch is
     * cleared.
     */
    private void checkThemeSettings(){
        String themeStored = sharedPref.getString("theme", "false");
        if(themeStored == "false"){
            storeThemePref("round_white_basic");
            firstlaunch = true;
        }else{
            themePref = themeStored;
            firstlaunch = false;
        }
    }

    /**
     * Used only in onCreate, before any ThemeDrawer exists. Without a stored "bg" value it returns
     * the colour name "White".
     */
    private String getbg(){
        String themeStored = sharedPref.getString("bg", "false");
        if(themeStored == "false"){
            return "White";
        }
        return themeStored;

    }

    /**
     * The cloud user list is read only while the local "install" flag is absent. setUser with
     * "local" or "all" writes that flag, so after one successful read this check does nothing on
     * later starts.
     */
    private void checkIfInstallIsNew(){
        String  usercheck = sharedPref.getString("install", "false");
        if(usercheck == "false"){
            databaseUser = FirebaseDatabase.getInstance().getReference("users");
            checkUserExistsCloud();
        }
    }

    /**
     * type selects where the record goes: "cloud" writes only to the database, "local" only to the
     * preferences, "all" to both. The local write is what marks the install as known.
     */
    private void setUser(String type, String membership, String timeStamp){
        SharedPreferences.Editor editor = sharedPref.edit();
        if(type == "cloud"){
            dataBaseNewUser(membership,timeStamp);
        }
        if(type == "local"){
            editor.putString("install", "true");
            editor.putString("membership",membership);
            editor.putString("timestamp",timeStamp);
            editor.apply();
        }
        if(type == "all"){
            editor.putString("install", "true");
            editor.putString("membership",membership);
            editor.putString("timestamp",timeStamp);
            editor.apply();
            dataBaseNewUser(membership,timeStamp);
        }
    }

    /**
     * Clears the three local install keys, so the next checkIfInstallIsNew reads the cloud list
     * again.
     */
    private void deleteUser(){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("install");
        editor.remove("membership");
        editor.remove("timestamp");
        editor.apply();
    }

    /**
     * Writes the record under the "users" node, keyed by phoneID (ANDROID_ID), and overwrites any
     * record already at that key.
     */
    private void dataBaseNewUser(String membership,String timeStamp){
        UserData User = new UserData(phoneID,timeStamp,membership);
        databaseUser.child(phoneID).setValue(User);
    }

    /**
     * Reads the whole "users" node once. If it has a child for this device, that record's
     * membership and timestamp are copied to the preferences only. Otherwise a new record with
     * membership "TestPeriod" and the current time in seconds is written both locally and to the
     * cloud. A cancelled read stores nothing, so the check runs again on the next start.
     */
    private void checkUserExistsCloud(){
        final String timeStamp = System.currentTimeMillis()/1000 +"";
        databaseUser.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.hasChild(phoneID)){
                    UserData user = dataSnapshot.child(phoneID).getValue(UserData.class);
                    String membership = user.getMembership();
                    String Timestamp = user.getTimeStamp();
                    setUser("local",membership+"",Timestamp);
                }else{
                    setUser("all","TestPeriod",timeStamp);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Styles the keys by the tag on each direct child of the keyboard frame. Children tagged
     * "primary" or "secondary" must be Buttons, because tagged children are cast. The tagged
     * children of the expansion row are all tinted with the text colour.
     */
    private void setKeyThemes(){
        ViewGroup keycont = this.keycont;
        ViewGroup moreExpansInner = this.moreExpansInner;
        int childCount = keycont.getChildCount();
        int childCount1 = moreExpansInner.getChildCount();
        int drawablePrimary = 0;
        int drawableSecondary = 0;

        // A button drawable named "none" keeps the existing key backgrounds, and the drawable ids
        // stay 0. For transButton themes the secondary drawable's name comes from
        // getSecondaryButtonColor.
        if(theme.getButtonDrawable() != "none" ){
            drawablePrimary = keycont.getResources().getIdentifier(theme.getButtonDrawable(),"drawable",keycont.getContext().getPackageName());

            if(theme.transButton == true){
                drawableSecondary = keycont.getResources().getIdentifier(theme.getSecondaryButtonColor(),"drawable",keycont.getContext().getPackageName());
            }

        }

        for (int i = 0; i < childCount1; i++) {
            View v = moreExpansInner.getChildAt(i);
            if(v.getTag() != null){
                String moretag = (String) v.getTag();
                Resources r = v.getResources();
                int color = r.getColor(r.getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME));
                v.setBackgroundTintList(ColorStateList.valueOf(color));
            }
    }

        for (int i = 0; i < childCount; i++) {
            View child = keycont.getChildAt(i);
            if(child.getTag() != null) {
                String keytag = (String) child.getTag();
                Button v = (Button) child;

                switch (keytag){
                case "primary":
                    // Sets the drawable first and the tint after it. An empty colour name clears
                    // the tint; any other name tints the drawable with that colour.
                    if(drawablePrimary != 0){
                    v.setBackgroundResource(drawablePrimary);
                }
                    if(theme.getPrimaryButtonColor() != ""){
                        Resources r = v.getResources();
                        int color = r.getColor(r.getIdentifier(theme.getPrimaryButtonColor(), "color", PACKAGE_NAME));
                        v.setBackgroundTintList(ColorStateList.valueOf(color));
                    }else{
                        v.setBackgroundTintList(null);
                    }
                    Resources r = v.getResources();
                    int color2 = r.getColor(r.getIdentifier(theme.getTextColorKeys(), "color", PACKAGE_NAME));
                    v.setTextColor(color2);
                    v.setTypeface(avenirNext);
                    break;
                case "secondary":

                    // Secondary keys of transButton themes end up with the secondary drawable.
                    // Otherwise they take the primary drawable with their own tint, which is
                    // cleared when the colour name is empty.
                    if(theme.transButton == true){
                        v.setBackgroundColor(getResources().getColor(getResources().getIdentifier(theme.getExtendBG(), "color", PACKAGE_NAME)));

                        v.setBackgroundResource(drawableSecondary);
                    }else{
                        if(drawablePrimary != 0){
                            v.setBackgroundResource(drawablePrimary);
                        }
                        if(theme.getSecondaryButtonColor() != ""){
                            Resources r1 = v.getResources();
                            int color1 = r1.getColor(r1.getIdentifier(theme.getSecondaryButtonColor(), "color", PACKAGE_NAME));
                            v.setBackgroundTintList(ColorStateList.valueOf(color1));
                        }else{
                            v.setBackgroundTintList(null);
                        }
                    }
                    Resources r1 = v.getResources();
                    int color3 = r1.getColor(r1.getIdentifier(theme.getTextColorKeys(), "color", PACKAGE_NAME));
                    v.setTextColor(color3);
                    v.setTypeface(avenirNext);
                    break;
                default:
                    break;
            }
                }
        }
        // The two named wallpaper themes show the keypad and history at full opacity at once.
        // Every other theme fades them in from 0.75 over 500 ms. The loading spinner fades out in
        // both cases.
        if(theme.getThemeName().equals("wallpaper_white_greenspecs") || theme.getThemeName().equals("wallpaper_white_purplered")){
            fadeOutView(spinner);
            keycont.setAlpha(1);
            history.setAlpha(1);
        }else{
            fadeOutView(spinner);
            fadeInViewFast(keycont);
            fadeInViewFast(history);
        }
    }


/**
 * Passes the touch-down point to KeyBoard. dispatchTouchEvent calls this on ACTION_DOWN when no
 * card or popup is open, and also while the conversion window is shown.
 */
public void setTouchdown(int x, int y){
            keys.setTD(x,y);
}
    public void clearCalc() {
        drawingArea.clearCalc();
    }

    /**
     * Runs once; later calls leave the existing area untouched. It needs theme for the trail
     * colour, plus keys and asyncInflate, so it has to follow findAllViews and the creation of the
     * ThemeDrawer. Its height matches the keypad's (displayWidth / 4) × 3.
     */
    private void initDrawingArea() {
        if(drawingArea == null) {
            drawingArea = (DrawingArea) findViewById(R.id.drawing_area);
            drawingArea.initTrailDrawer();
            drawingArea.setTRAIL_COLOR(theme.getTRAIL_COLOR());
            drawingArea.setGestureCont(gestureFoundCont,gestureFound,equation);
            drawingArea.setPremium(Premium);
            drawingArea.setKeys(keys);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) drawingArea.getLayoutParams();
            params.height = (displayWidth/4) * 3;
            drawingArea.setLayoutParams(params);
            drawingArea.setAsyncInflate(asyncInflate);
        }
    }

    private void changeGestureCode(String gesture){
        gestureFound.setText(gesture);
    }

    /**
     * Resolves a colour resource by name in this package. An unknown name gives id 0, and getColor
     * then throws.
     */
    public int getColorByName(String name) {
        Resources r = getResources();
        int id = r.getIdentifier(name, "color", PACKAGE_NAME);
        int color = r.getColor(id);
        return color;
    }

    /**
     * These button handlers forward to the drawing area, so they need initDrawingArea to have run
     * first.
     */
    public void onQuillSelected(View v) {
        drawingArea.onQuillSelected();
    }

    public void onMarkerSelected(View v) {
        drawingArea.onMarkerSelected();
    }

    public void onClearSelected(View v) {
        drawingArea.onClearSelected();
    }

    /**
     * hideAdProgress and showAdProgress work on the views stored through these setters.
     */
    public void setAdprogress(ProgressBar adprogress) {
        this.adprogress = adprogress;
    }

    public void setProgressdesc(TextView progressdesc) {
        this.progressdesc = progressdesc;
    }

    public void setWatchclipbtn(Button watchclipbtn) {
        this.watchclipbtn = watchclipbtn;
    }

    public void setCollapse_menu_height(int collapse_menu_height) {
        this.collapse_menu_height = collapse_menu_height;
    }

    public void setCollapse_menu(View collapse_menu) {
        this.collapse_menu = collapse_menu;
    }

    public void setHheight(int hheight) {
        this.hheight = hheight;
    }

    public int getHheight(){
        return hheight;
    }

    public void setHistory_container(LinearLayout history_container) {
        this.history_container = history_container;
    }

    public LinearLayout getHistory_container() {
        return history_container;
    }

    /**
     * With the navigation bar visible, navBarheight is 0. Otherwise it is the measured container
     * height minus displayHeight, or the status bar height if that read throws. Example: a 1920 ×
     * 1080 display with the bar visible gives |1900 + 0 − 810| = 1090 px. That value becomes
     * HistoryHeight and hheight and is applied as the panel height.
     */
    public void setHistoryHeight(ConstraintLayout history){
        int navBarheight=0;
        if(navigationVisible == false){
            try{
                int height = getMainHeight();
                navBarheight = height - displayHeight ;
            }catch (Exception e){
                navBarheight = getStatusBarHeight();
            }
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) history.getLayoutParams();
        HistoryHeight = Math.abs((displayHeight-20)+navBarheight-(displayWidth/4)*3);
        setHheight(HistoryHeight);
        params.height = HistoryHeight;
        isHistoryHeigthSet = true;
        this.history.setLayoutParams(params);
    }

    /**
     * Returns the platform's navigation_bar_height dimension, or 0 when it is not found. This is
     * the configured size and does not say whether the bar is currently shown.
     */
    public int navigationHeight(){
        int navBarheight=0;
        Resources resources = MenuActivity.this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return  resources.getDimensionPixelSize(resourceId);
        }
        return navBarheight;
    }

    public ConstraintLayout getHistory(){
        return history;
    }

    /**
     * Called on each drag step above HistoryHeight. It fades and slides the expand card and
     * history menu in proportion to how far the panel has grown toward full screen.
     */
    public void expandHistoryCard(float newHeight){
        if(isHistoryEmpty){
            setHistoryEmpty();
        }else{
            removeHistoryEmpty();
        }
        // The expression simplifies to (newHeight − HistoryHeight) / (displayHeight −
        // HistoryHeight) × 100, the percentage of the way from resting to full height. Example:
        // HistoryHeight 1090, displayHeight 1920 and newHeight 1173 give 83 / 830 × 100 = 10.
        expansion = ((newHeight-displayHeight)+(displayHeight-HistoryHeight))/(displayHeight-HistoryHeight)*100;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) historyExpand.getLayoutParams();
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) historyMenu.getLayoutParams();
        // Opacity reaches 1 a third of the way up (expansion 33.3). An expansion of 10 gives 0.3,
        // which is rounded to two decimals before it is applied.
        float a = (expansion/100)*3;
        a = a > 1? 1 : a;
        if(a < 0){
            historyExpand.setVisibility(View.GONE);
            a = 0;
        }
        historyExpand.setVisibility(View.VISIBLE);
        historyMenu.setVisibility(View.VISIBLE);
        historyExpand.setAlpha((float) (Math.round(a*100.0)/100d));
        historyMenu.setAlpha((float) (Math.round(a*100.0)/100d));
        String statusthemecolor = theme.getStatusbar();
        // The bottom margin shrinks by 6 dp per percent, starting from 600 dp, and is clamped to
        // 0…600 dp. At density 3, expansion 10 gives 1800 − 180 = 1620 px and expansion 100 gives
        // 0. The menu gets a sixth of the margin, and marginExpand keeps it for the next automatic
        // animation.
        float minus = convertDPinPixel(600);
        minus = (int) (minus - (expansion*convertDPinPixel(6)));
        minus = minus > convertDPinPixel(600)? convertDPinPixel(600) : minus;
        minus = minus <0 ? 0 : minus;
        params.bottomMargin = (int) minus;
        params1.bottomMargin = (int) (minus/6);
        marginExpand = minus;
        historyExpand.setLayoutParams(params);
        historyMenu.setLayoutParams(params1);
    }



    boolean isInHistory = false;
    /**
     * Records the list's scroll position as the baseline for historyCardGetCurrentScroll. This
     * happens only while watchforscroll is true and only if no baseline has been recorded yet.
     */
    public void setHistoryStartScroll(){
        if(watchforscroll && isStartscrollset == false){
            historyStartScroll = historyGetScrollPos();
            isStartscrollset = true;
        }
    }

    int HistoryHeight = 0;
    /**
     * Estimates the list's pixel offset from its first child, assuming all rows have the same
     * height. A row height of 120, first visible position 3 and top −40 give 40 + 360 = 400. With
     * no child, as in an empty list, the lookup throws; scroll watching is then switched off and 0
     * is returned.
     */
    private int historyGetScrollPos(){
        View c;
        int currentScroll;
        try {
            c = lstHist.getChildAt(0);
            currentScroll = -c.getTop() + (lstHist.getFirstVisiblePosition() * c.getHeight());
        }catch (Exception e){
            watchforscroll = false;
            return 0;
        }
        return currentScroll;
    }

    /**
     * HistoryCardScrollBottom becomes false once the list sits above the recorded start (start −
     * current > 0). dispatchTouchEvent then leaves MOVE and UP to the list. It is always true
     * while scroll watching is off.
     */
    private void historyCardGetCurrentScroll(){
        if(watchforscroll == true){
            if((historyStartScroll - historyGetScrollPos())>0){
                HistoryCardScrollBottom = false;
            }else{
                HistoryCardScrollBottom = true;
            }
        }else{
            HistoryCardScrollBottom = true;
        }
    }

    /**
     * Slides the expand card and history menu from marginExpand to a bottom margin of 0 at full
     * opacity. The end listener hides the card again if histCondition is no longer 2 by then,
     * meaning a collapse was chosen during the animation.
     */
    public void autoExpandHistoryCard(int time){
        ValueAnimator animator = ValueAnimator.ofFloat(marginExpand,0);
        animator.setDuration(time);
        historyExpand.setVisibility(View.VISIBLE);
        historyMenu.setVisibility(View.VISIBLE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) historyExpand.getLayoutParams();
                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) historyMenu.getLayoutParams();
                n=(int) n;
                params.bottomMargin = (int) n;
                params1.bottomMargin = (int) n;
                historyExpand.setLayoutParams(params);
                historyExpand.setAlpha(1);
                historyMenu.setLayoutParams(params1);
                historyMenu.setAlpha(1);

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(histCondition != 2){
                    historyExpand.setAlpha(0);
                    String statusthemecolor = theme.getStatusbar();
                    if(statusthemecolor != "light"){
                        statusDBG.setAlpha(0);
                    }
                    historyExpand.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
        setHistoryStartScroll();
    }
    /**
     * Pushes the expand card's bottom margin from marginExpand out to 900 dp. The card and menu
     * are made transparent and GONE only if histCondition is not 2 when the animation ends, so
     * callers must set histCondition before that point.
     */
    public void autoCollapseHistoryCard(int time){
        ValueAnimator animator = ValueAnimator.ofFloat(marginExpand,convertDPinPixel(900));
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) historyExpand.getLayoutParams();
                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) historyMenu.getLayoutParams();
                n=(int) n;
                params.bottomMargin = (int) n;
                historyExpand.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(histCondition != 2){
                    historyExpand.setAlpha(0);
                    historyMenu.setAlpha(0);
                    String statusthemecolor1 = theme.getStatusbar();
                    if(statusthemecolor1 != "light"){
                        statusDBG.setAlpha(0);
                    }
                    historyExpand.setVisibility(View.GONE);
                    historyMenu.setVisibility(View.GONE);
                }

            }
        });
        animator.start();

    }
    /**
     * Used while dragging up from the resting state. The card's height is how far the finger has
     * moved up since touch-down, clamped to 0…200 px: down at 900 and now at 780 gives 120.
     * Nothing changes once the panel would fall below HistoryHeight − moreHeight.
     */
    public void expandMoreCard(float y){
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) moreExpans.getLayoutParams();
        if(newHeight < HistoryHeight-moreHeight){

        }else{

            moreExpansInner.setVisibility(View.VISIBLE);
            moreExpHeight = touchDownY-y;
            if(moreExpHeight > 200){
                moreExpHeight = 200;
            }
            moreExpHeight = moreExpHeight <0 ? 0 : moreExpHeight;
            params.height = (int) moreExpHeight;
            moreExpans.setLayoutParams(params);
        }
    }

    /**
     * Used while the more card is open (histCondition 0). Its height starts at moreHeight and
     * shrinks as the finger moves down: moreHeight 200 and a 50 px downward drag give 150. It does
     * nothing while the panel is taller than HistoryHeight.
     */
    public void collapseMoreCard(float y){
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) moreExpans.getLayoutParams();
        if(newHeight > HistoryHeight){

        }else{
            moreExpHeight = (touchDownY - y) + moreHeight;
            params.height = (int) moreExpHeight;
            moreExpans.setLayoutParams(params);
        }
    }

    /**
     * Animates the card from its last height to 0. Heights are applied only while moreExpHeight is
     * below displayWidth / 5.4, which is moreHeight, and the inner content is hidden once the
     * value drops under 1 px. moreExpHeight itself is not updated by this method.
     */
    public void autoCollapseMoreCard(int time){
        ValueAnimator animator = ValueAnimator.ofFloat(moreExpHeight,0);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) moreExpans.getLayoutParams();
                params.height = (int) n;
                if(moreExpHeight < (displayWidth/5.4)){
                    moreExpans.setLayoutParams(params);
                }

                if(n < 1){
                    moreExpansInner.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * Animates up to moreHeight under the same moreExpHeight guard. The inner content keeps the
     * visibility that expandMoreCard gave it.
     */
    public void autoExpandMoreCard(int time){
        ValueAnimator animator = ValueAnimator.ofFloat(moreExpHeight,moreHeight);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) moreExpans.getLayoutParams();
                params.height = (int) n;
                if(moreExpHeight < (displayWidth/5.4)){
                    moreExpans.setLayoutParams(params);
                }
            }
        });
        animator.start();
    }

    /**
     * histCondition is set to 1 before the animations, so the end listener in
     * autoCollapseHistoryCard hides the card. The panel shrinks from full height to HistoryHeight
     * over 300 ms.
     */
    public void backCollapseHistory(View v){
        histCondition = 1;
        autoExpandHistoryContainer(displayHeight,HistoryHeight,300f);
        autoCollapseHistoryCard(300);
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) historyMenu.getLayoutParams();
        params1.bottomMargin = 200;
        historyMenu.setLayoutParams(params1);
    }

    /**
     * Animates the history panel's height from the first value to the second, whether that grows
     * or shrinks it, over the given number of milliseconds.
     */
    public void autoExpandHistoryContainer(float from, float to, float time){
        ValueAnimator animator = ValueAnimator.ofFloat(from,to);
        int duration = (int)time;
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) history.getLayoutParams();
                params.height = (int) n;
                history.setLayoutParams(params);

            }
        });
        animator.start();
    }

    // Quadratic ease-out from x0 to x0 + x1 over the duration d
    public float calculate(float x, float x0, float x1, float d) {
        // Worked example: with fraction 0.5, x0 = 0 and x1 = 432, the result is −432 × 0.5 ×
        // (−1.5) = 324, which is three quarters of the distance at half the time.
        float fraction = x / d;
        return (-x1 * fraction * (fraction - 2) + x0);
    }
    /**
     * touchDownY is the y of the last ACTION_DOWN that could start a history drag. TDY is set on
     * every ACTION_DOWN and is used only to detect a downward move of more than 20 px.
     */
    float touchDownY;
    float TDY = 0;
    float newHeight;
    float moveY;
    /**
     * History layout state used by the touch code: 0 means the more card is open and the panel is
     * HistoryHeight − moreHeight tall, 1 means resting at HistoryHeight, 2 means expanded to
     * displayHeight.
     */
    int histCondition = 1;
    /**
     * Height of the open more card. It is recomputed as displayWidth / 5.4 at the start of every
     * dispatched touch event.
     */
    float moreHeight;

    boolean themeCardOpened = false;

    private float rate = 30.0f;
    public boolean isHistoryEmpty = false;
    int historyStartScroll = 0;
    public boolean HistoryCardScrollBottom = true;
    public boolean watchforscroll = false;
    /**
     * Runs before any child view sees a touch, so the history panel can be resized by dragging
     * anywhere inside it. ACTION_DOWN closes open menus and cards or records the start point,
     * ACTION_MOVE resizes the panel and cards as the finger moves, and ACTION_UP snaps to one of
     * the three histCondition states.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        try{
        moreHeight = (float) (displayWidth / 5.4);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                TDY = e.getY();
                nodispatch = false;
                    // With the symbol card open, a touch-down at or beyond its 250 dp width closes
                    // the card and returns false, so the event is not passed on to child views.
                    if(symbcardvisible == false){
                        // A touch outside the open menu or theme card closes it. An open popup or
                        // conversion window sets nodispatch, so MOVE and UP skip the history
                        // logic.
                        if (menuOpened) {
                            boolean a = isTDinsideMenu(e);
                            if (a) {
                            } else {
                                hideMenu();
                            }
                        }else{
                            if(themeCardOpened){
                                boolean a = isTDinsideTheme(e);
                                if (a) {

                                } else {
                                    hideThemeCard();
                                }
                            }else if(popConvOpened == true){
                                nodispatch = true;


                            }else if(conversion == true){
                                nodispatch = true;
                                setTouchdown((int) e.getX(), (int) e.getY());
                            }
                            else{
                                touchDownY = e.getY();
                                hheight = history.getHeight();
                                setTouchdown((int) e.getX(), (int) e.getY());
                                // A drag counts as inside the history only when it starts more
                                // than 200 px from the top and above the panel's current bottom.
                                // The field stays set until an ACTION_UP handled by the history
                                // logic clears it.
                                final boolean isInHistory = e.getY() < hheight & e.getY() > 200;
                                if (isInHistory) {
                                    this.isInHistory = true;
                                }
                            }
                            }
                        }else{
                        boolean isTDinsideSymbol = isTDinsideSymbol(e);
                        if(isTDinsideSymbol){
                            hideSymbolCard();
                            return false;
                        }
                        }

                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts as coming down only when the finger is more than 20 px below its
                // touch-down y.
                final boolean isComingDown = ((TDY + 20) < e.getY());
                if(HistoryCardScrollBottom){
                    if(symbcardvisible == true){
                        if(e.getX()>(td_x-50)){

                        }else{
                            hideSymbolCard();
                        }
                    }
                    if(nodispatch) {
                    }else{
                        if(e.getX() >= (td_x+rate) | e.getX() <= (td_x-rate)){
                        }else{
                        }
                        if(e.getY() >= (td_y+rate)){

                        }else{
                            float a = (td_y+rate);
                        }
                        if (isInHistory) {
                            moveY = e.getY() - touchDownY;
                            boolean minorhist = false;
                            // The proposed height is the height at touch-down plus the vertical
                            // movement. It is clamped at the bottom to HistoryHeight − moreHeight,
                            // which sets minorhist, and at the top to displayHeight, and is
                            // applied to the panel at once.
                            newHeight = hheight + moveY;
                            if (newHeight < (HistoryHeight - moreHeight)) {
                                newHeight = HistoryHeight - moreHeight;
                                minorhist = true;
                            }

                            if (newHeight > displayHeight) {
                                newHeight = displayHeight;
                            }
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) history.getLayoutParams();
                            params.height = (int) newHeight;
                            history.setLayoutParams(params);
                            // Which card follows the drag depends on the state at touch-down. From
                            // rest (1) or with the more card open (0), the more card tracks drags
                            // below HistoryHeight unless the height is clamped. In every state,
                            // drags above HistoryHeight reveal the expand card.
                            if (histCondition == 1) {
                                if (newHeight < HistoryHeight) {
                                    if (minorhist == true) {

                                    } else {
                                        expandMoreCard(e.getY());
                                    }

                                } else {
                                    expandHistoryCard(newHeight);
                                }
                            }
                            if (histCondition == 0) {
                                if (newHeight < HistoryHeight) {
                                    if (minorhist == true) {

                                    } else {
                                        collapseMoreCard(e.getY());
                                    }
                                } else {
                                    expandHistoryCard(newHeight);
                                }
                            }

                            if (histCondition == 2) {
                                if (newHeight < HistoryHeight) {
                                } else {
                                    expandHistoryCard(newHeight);
                                }
                            }

                            // Unless the finger is more than 20 px below its touch-down point,
                            // true is returned and the move is not passed to child views. Downward
                            // moves also reach the list.
                            if (isComingDown == true) {

                            } else {
                                return true;
                            }
                        }
                        }
                    }

                break;
            case MotionEvent.ACTION_UP:
                if(nodispatch){

                }else{
                    if(HistoryCardScrollBottom){
                        // localHistCondition keeps the state as it was at release, so when one
                        // branch below changes histCondition, the next branch does not act on the
                        // new value.
                        int localHistCondition = histCondition;
                        if (isInHistory) {
                            isInHistory = false;
                            // With the more card open, a release between HistoryHeight −
                            // moreHeight and 1.15 × HistoryHeight returns to rest, and a release
                            // beyond 1.15 × HistoryHeight expands to full screen. With
                            // HistoryHeight 1090 that line is 1253.5 px. A release at the clamped
                            // minimum matches neither branch and leaves the card open.
                            if (localHistCondition == 0) {
                                if (newHeight > (HistoryHeight - moreHeight) & newHeight < HistoryHeight + (HistoryHeight * 0.15)) {
                                    autoExpandHistoryContainer(newHeight, HistoryHeight, 100);
                                    autoCollapseMoreCard(100);
                                    histCondition = 1;
                                    setHheight(HistoryHeight);
                                    autoCollapseHistoryCard(100);
                                }

                                if (newHeight > HistoryHeight + (HistoryHeight * 0.15)) {
                                    autoExpandHistoryContainer(newHeight, displayHeight, 100);
                                    autoExpandHistoryCard(100);
                                    autoCollapseMoreCard(100);
                                    setHheight(displayHeight);
                                    historyExpand.setAlpha(1);
                                    histCondition = 2;
                                }

                            }
                            // From rest, with moreHeight 200 and HistoryHeight 1090: a release
                            // above 930 (HistoryHeight − 0.8 × moreHeight) and below 1253.5 snaps
                            // back. A release at 1253.5 or more expands. A release at 930 or less
                            // opens the more card and settles the panel at 890 px.
                            if (localHistCondition == 1) {
                                if (newHeight > (HistoryHeight - (moreHeight - (moreHeight * 0.2))) & newHeight < HistoryHeight + (HistoryHeight * 0.15)) {
                                    autoExpandHistoryContainer(newHeight, HistoryHeight, 100);
                                    autoCollapseHistoryCard(100);
                                    autoCollapseMoreCard(100);
                                    setHheight(HistoryHeight);
                                }

                                if (newHeight >= HistoryHeight + (HistoryHeight * 0.15)) {
                                    autoExpandHistoryContainer(newHeight, displayHeight, 100);
                                    autoExpandHistoryCard(100);
                                    setHheight(displayHeight);
                                    histCondition = 2;
                                }
                                if (newHeight <= HistoryHeight - (moreHeight - (moreHeight * 0.2))) {
                                    autoExpandMoreCard(100);
                                    autoExpandHistoryContainer(newHeight, HistoryHeight - moreHeight, 100);
                                    setHheight((int) (HistoryHeight - moreHeight));
                                    histCondition = 0;
                                }

                            }

                            // (displayHeight / 100) * 90 uses integer division, so 1920 gives 19 ×
                            // 90 = 1710. Releasing below that line returns the panel to rest and
                            // parks the expand card at a 950 px bottom margin. Releasing above it
                            // keeps the panel expanded.
                            if (localHistCondition == 2) {
                                if (newHeight < (displayHeight / 100) * 90 & newHeight > HistoryHeight + (HistoryHeight * 0.15)) {
                                    autoExpandHistoryContainer(newHeight, HistoryHeight, 100);
                                    autoCollapseHistoryCard(100);
                                    historyExpand.setAlpha(0);
                                    historyMenu.setAlpha(0);
                                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) historyExpand.getLayoutParams();
                                    params.bottomMargin = 900+50;
                                    historyExpand.setLayoutParams(params);
                                    histCondition = 1;
                                }

                                if (newHeight < HistoryHeight + (HistoryHeight * 0.15)) {
                                    setHheight(HistoryHeight);
                                    autoExpandHistoryContainer(newHeight, HistoryHeight, 100);
                                    autoCollapseHistoryCard(100);
                                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) historyExpand.getLayoutParams();
                                    params.bottomMargin = 900+50;
                                    historyExpand.setLayoutParams(params);
                                    histCondition = 1;
                                }
                                if (newHeight > (displayHeight / 100) * 90) {
                                    setHheight(displayHeight);
                                    autoExpandHistoryContainer(newHeight, displayHeight, 100);
                                    historyExpand.setAlpha(1);
                                    histCondition = 2;
                                }


                                }
                            }
                        }
                }
                break;
            default:
                break;

            }
        } catch (Exception ex){
            // Any exception in the touch logic is recorded in crascheddispatch and logged as
            // "DispatchCrashCaught". The event still reaches super.dispatchTouchEvent below.
            crascheddispatch = true;
            Bundle bundle = new Bundle();
            bundle.putString("prem_over", "true");
            mFirebaseAnalytics.logEvent("DispatchCrashCaught", bundle);
        }

        return super.dispatchTouchEvent(e);
    }




    private int menuHeight = 0;
    private double menuWidth = 0;
    public void openSettings(View v){
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
    }

    /**
     * Shows the buy container only if AsyncInflate has already inflated it. Otherwise nothing
     * happens and no event is logged.
     */
    public void popBuyContainer(){
        if(asyncInflate.buyContainerInflated == true){
            asyncInflate.buyCont.setVisibility(View.VISIBLE);
            asyncInflate.setBuyContVisible(true);
            hideMenu();
            Bundle bundle = new Bundle();
            bundle.putString("prem_over", "true");
            mFirebaseAnalytics.logEvent("premium_over", bundle);
        }
    }

    /**
     * Switches the buy container's video button from the grey loading look to the blue ready
     * colour, and does the same for the menu entry through hideMenuAdProgress.
     */
    public void hideAdProgress() {
        adprogress.setVisibility(View.GONE);
        progressdesc.setVisibility(View.GONE);
        Resources res = bottomCont.getResources();
        int color = res.getColor(res.getIdentifier("BlueOneButton", "color", PACKAGE_NAME));
        watchclipbtn.setBackgroundTintList(ColorStateList.valueOf(color));
        hideMenuAdProgress();
    }

    /**
     * The reverse of hideAdProgress. Any exception, for example while the setter-provided views
     * are still unset, ends the call silently.
     */
    public void showAdProgress() {
        try{
            adprogress.setVisibility(View.VISIBLE);
            progressdesc.setVisibility(View.VISIBLE);
            Resources res = bottomCont.getResources();
            int color = res.getColor(res.getIdentifier("greyDark", "color", PACKAGE_NAME));
            watchclipbtn.setBackgroundTintList(ColorStateList.valueOf(color));
            showMenuAdProgress();
        }catch (Exception e){

        };

    }

    /**
     * Menu version of the loading state: the spinner is visible and the button grey while a video
     * loads. hideMenuAdProgress undoes both.
     */
    public void showMenuAdProgress(){
        spinnerMenu.setVisibility(View.VISIBLE);
        Resources res = bottomCont.getResources();
        int color = res.getColor(res.getIdentifier("greyDark", "color", PACKAGE_NAME));
        watchclipbtnMenu.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void hideMenuAdProgress(){
        spinnerMenu.setVisibility(View.GONE);
        Resources res = bottomCont.getResources();
        int color = res.getColor(res.getIdentifier("BlueOneButton", "color", PACKAGE_NAME));
        watchclipbtnMenu.setBackgroundTintList(ColorStateList.valueOf(color));

    }

    /**
     * Logs "chose_free" on every call, including the calls from boughtPremium and onRewarded, and
     * then hides the buy container.
     */
    public void hideBuyContainer(View v){
        Bundle bundle = new Bundle();
        bundle.putString("share","app");
        mFirebaseAnalytics.logEvent("chose_free", bundle);
        asyncInflate.buyCont.setVisibility(View.GONE);
    }

    /**
     * drawingArea must already exist, so this method must not run before initDrawingArea.
     */
    public void setPremium(boolean premium) {
        this.Premium = premium;
        drawingArea.setPremium(premium);
    }


    /**
     * The card is fixed at 40% of the screen width while the frame's width eases from 0 to that
     * value over 350 ms and the card fades in. On a 1080 px screen the target is 432 px, reached
     * as 324 px at half the time.
     */
    public void showThemeCard(View v){
        final int marginAdapt = (int) (displayWidth*0.4);
        hideMenu();
        darkenStatus();
        ConstraintLayout.LayoutParams themeparams = (ConstraintLayout.LayoutParams) themecard.getLayoutParams();
        themeparams.width = marginAdapt;
        themecard.setLayoutParams(themeparams);
        themecard.setVisibility(View.VISIBLE);
        final ValueAnimator animator = ValueAnimator.ofFloat(0,100);
        animator.setDuration(350);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();
                n = n / 100;
                ConstraintLayout.LayoutParams Params = (ConstraintLayout.LayoutParams) themeframe.getLayoutParams();
                Params.width = (int) evaluate(n,0, marginAdapt, 350);
                themeframe.setLayoutParams(Params);
                themecard.setAlpha(n);
            }
        });
        animator.start();
        themeCardOpened = true;
    }

    public void pulsateAvail(){
        try{
            fadeInView(highlightmore);
        }catch (Exception e){

        };
    }

    /**
     * On first launch the design hint fades out and is removed together with the card. The frame's
     * width eases between 432 and 100 px as n falls from 1 to 0, because evaluate gets 100 as its
     * start. The card is set GONE only when the 250 ms animation ends, but themeCardOpened is
     * cleared at once.
     */
    public void hideThemeCard(){
        if(firstlaunch == true) {
            firstlaunch = false;
            fadeOutView(designdesc);
            designdesc.setVisibility(View.GONE);
        }
        lightenStatus();
        final int marginAdapt = (int) (displayWidth*0.4);
        final ValueAnimator animator = ValueAnimator.ofFloat(100,0);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();
                n = n / 100;
                ConstraintLayout.LayoutParams Params = (ConstraintLayout.LayoutParams) themeframe.getLayoutParams();
                Params.width = (int) evaluate(n,100, marginAdapt, 250);
                themeframe.setLayoutParams(Params);
                themecard.setAlpha(n);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                themecard.setVisibility(View.GONE);
            }
        });
        animator.start();
        themeCardOpened = false;
    }
    boolean firstthemelaunch = true;
    /**
     * The theme card's items are inflated only while the card has no children, which keeps
     * repeated calls from adding duplicates.
     */
    public void loadMenuItems() {
        themecardGroup = themecard;
        int menucount = themecardGroup.getChildCount();
        if(menucount < 1){
            asyncInflateTheme(themecard,true);
        }
    }

    private ViewGroup themecardGroup;
    /**
     * The menu eases open over 350 ms. Its height grows from 0 to menu_card's height, and its
     * width is scaled by the card's width-to-height ratio. For a 600 × 400 card the ratio is 1.5,
     * and at half time the size is 450 × 300. menuHeight and menuWidth track the current size for
     * isTDinsideMenu.
     */
    public void showMenu(View v){
        widthtoheigthRatio = ((double) menu_card.getWidth()/ (double)menu_card.getHeight());
        loadMenuItems();
        final int marginAdapt = menu_card.getHeight();
        final ValueAnimator animator = ValueAnimator.ofFloat(0,100);
        animator.setDuration(350);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();
                n = n / 100;
                ConstraintLayout.LayoutParams Params = (ConstraintLayout.LayoutParams) collapse_menu.getLayoutParams();
                menuHeight = (int) evaluate(n,0, marginAdapt, 350);
                menuWidth = (int) (evaluate(n,0, marginAdapt, 350) * widthtoheigthRatio);
                Params.height = menuHeight;
                Params.width = (int) menuWidth;
                collapse_menu.setLayoutParams(Params);
            }
        });
        animator.start();
        menuOpened = true;
    }

    boolean menuOpened = false;
    /**
     * Shrinks the menu linearly from the card's size to 0 over 250 ms. It does nothing when the
     * menu is not open, so callers may call it unconditionally.
     */
    public void hideMenu(){
        if(menuOpened == true){
            final int marginAdapt = menu_card.getHeight();
            final ValueAnimator animator = ValueAnimator.ofFloat(100,0);
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    float n = (float) animation.getAnimatedValue();
                    n = n / 100;
                    ConstraintLayout.LayoutParams Params = (ConstraintLayout.LayoutParams) collapse_menu.getLayoutParams();
                    menuHeight = (int) (marginAdapt * n);
                    menuWidth = (int) (marginAdapt * widthtoheigthRatio * n);
                    Params.height = menuHeight;
                    Params.width = (int) menuWidth;
                    collapse_menu.setLayoutParams(Params);
                }
            });
            animator.start();
            menuOpened = false;
        }
    }

    /**
     * Treats the menu as a box of the current menuWidth × menuHeight at the right edge and top of
     * the screen. With a 1080 px screen and a 450 px wide menu, a touch is inside only with x >
     * 630 and y < menuHeight.
     */
    public boolean isTDinsideMenu(MotionEvent e){

        boolean isTDinsideHeight = false;
        double widthMinus = displayWidth - menuWidth;
        boolean isTDinsideWidth = widthMinus< e.getX();
        if(isTDinsideWidth){
            isTDinsideHeight = menuHeight > e.getY();
        }
        return isTDinsideHeight;
    }

    /**
     * Returns true when the touch is at or to the right of 250 dp, the width the slider reaches in
     * showSymbolCard. dispatchTouchEvent then closes the card.
     */
    public boolean isTDinsideSymbol(MotionEvent e){

        int maxSymbWidth = convertDPinPixel(250);
        boolean noTdinsidemoresymb = maxSymbWidth > e.getX();
        return !noTdinsidemoresymb;
    }

    /**
     * True for touches in the right third of the screen (x > 0.66 × displayWidth). A touch left of
     * that line closes the theme card.
     */
    public boolean isTDinsideTheme(MotionEvent e){
        double widthMinus = displayWidth*0.66;
        boolean isTDinsideWidth = widthMinus< e.getX();
        return isTDinsideWidth;
    }

    /**
     * Turns an animation fraction into an eased value between valueStart and valueEnd. It passes
     * the elapsed time, fraction × duration, to calculate, which divides by duration again, so
     * duration does not change the result.
     */
    public float evaluate(float fraction, int valueStart, int valueEnd, int duration) {
        float progression = fraction * duration;
        return calculate(progression, valueStart, valueEnd - valueStart, duration);
    }

    /**
     * Inflates the keyboard layout on a worker thread into the inflateKeyboard field. It attaches
     * nothing, and its onPostExecute is empty.
     */
    public class AsyncKeyboard extends AsyncTask<Void, Integer, Void> {
        AsyncKeyboard() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg) {
            LayoutInflater inf = getLayoutInflater();

            inflateKeyboard = inf.inflate(R.layout.keyboard_layout, null);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }


    }



/**
 * Sets a toolbar as the action bar and links a drawer toggle to draw_layout. The toolbar's
 * navigation click listener, set last, opens or closes the drawer on the end side. Both views must
 * be present in the current layout.
 */
public void makeDrawer() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    drawer = (DrawerLayout) findViewById(R.id.draw_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
        }
        @Override
        public void onDrawerClosed(View drawerView){
            super.onDrawerClosed(drawerView);
        }
    };
    drawer.addDrawerListener(toggle);
    toggle.syncState();

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                drawer.openDrawer(GravityCompat.END);
            }
        }
    });
}

    /**
     * getResourceName returns "package:type/entry", so the checks search the full name. Their
     * order matters: the first match of "add", "subst", "mult" or "divi" decides, and the method
     * writes +, U+2212 minus, U+00D7 multiplication or U+00F7 division. A view id matching none of
     * them writes nothing.
     */
    public void manOperators(View v){
        String content = v.getResources().getResourceName(v.getId());
        if (content.indexOf("add") > 0) {
            keys.write("+");
        }else{
            if(content.indexOf("subst")>0){
                keys.write("\u2212");
            }else{
                if(content.indexOf("mult") > 0){
                    keys.write("\u00D7");
                }else{
                    if(content.indexOf("divi") >0){
                        keys.write("\u00F7");
                    }
                }
            }
        }
    }

    /**
     * The tapped view's tag names the theme. On the first launch the picker closes after the first
     * choice. The theme is applied, through AsyncWallpaper for wallpaper themes, and then stored,
     * which replaces the theme field with another ThemeDrawer of the same name. Finally the trail
     * colour is passed to the drawing area.
     */
    public void pickTheme(View v) {
        if(firstlaunch){
            hideThemeCard();
        }
        String tag = v.getTag().toString();
        theme = new ThemeDrawer();
        theme.setThemeName(tag);
        if(theme.wallpaperImage != null){
                new AsyncWallpaper(this).execute(theme.getWallpaperImage());
        }else{
            setTheme();
        }
        storeThemePref(tag);
        drawingArea.setTRAIL_COLOR(theme.getTRAIL_COLOR());
    }
    boolean popConvOpened = false;
    /**
     * Each call inflates and adds a new popup. Currency rates are fetched on every call until one
     * fetch has succeeded and set currencyloaded.
     */
    public void popConversion(View v){
        if(menuOpened){
            hideMenu();
        }
        asyncInflatePopConv(maincontainerCalculator,true);
        popConvOpened = true;
        if(!currencyloaded){
            loadLiveCurrency();
        }
    }

    /**
     * The popup must be attached, because convlivelabel belongs to its layout.
     */
    private void liveCurrency(boolean live){
        TextView liveconvlabel = findViewById(R.id.convlivelabel);
        if(live){
            liveconvlabel.setText(getResources().getString(R.string.live));
        }else{
            liveconvlabel.setText(getResources().getString(R.string.nointernet));
        }

    }

    public void clickBackConvPop(View v){
        destroyPopConversion();
    }

    /**
     * Removes the popup card from the main container and clears popConvOpened, so history dragging
     * works again from the next touch.
     */
    public void destroyPopConversion(){
        CardView card = findViewById(R.id.convpop_cont);
        maincontainerCalculator.removeView(card);
        popConvOpened = false;
    }

    public void swapToConverter(View v){
        Toast.makeText(this,getResources().getString(R.string.converterdelay) ,Toast.LENGTH_LONG).show();
    }

    boolean converterOpened = false;
    public void pickConversion(View v){
        openConversionWindow(v.getTag().toString(), v);
    }

    /**
     * Builds a Converter for the category tag. For "currency" it passes the last fetched rates,
     * which stay null until loadLiveCurrency has succeeded. The window is inflated into the
     * history panel, and the popup is removed at once, before that inflation completes.
     */
    public void openConversionWindow(String cat, View v){
        converter = new Converter(cat);
        if(cat.equals("currency")){
            converter.setCurrencyData(getLiveCurrencyData());
        }
        asyncInflateConvWind(history,true);
        clickBackConvPop(v);
        converterOpened = true;
    }
    private JSONObject LiveCurrencyData;

    /**
     * Any conversion window already present is removed first, so only one is ever attached to the
     * history.
     */
    public void asyncInflateConvWind(ViewGroup parent, Boolean async){
        if(conversion){
            removeConversionWindow();
        }
        final android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener listener = new android.support.v4.view.AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {

                // Views are found, the unit list loaded and the theme applied before the view is
                // added. The calculation window then fades out, the last result is copied into the
                // from field and KeyBoard is switched to the conversion field. The panel animates
                // back to HistoryHeight from the last drag height. conversion = true makes later
                // touches set nodispatch, and the inflationsFinished call here only raises the
                // count.
                findConvViews(view);
                loadUnitList();
                setConvTheme();
                parent.addView(view);
                fadeOutView(calculationWindow);
                fadeInView(view);
                autoCollapseMoreCard(700);
                conversionWindow = view;
                convFromVal.setText(result_text.getText().toString());
                keys.setEntryfield("conv", history);
                convToVal.setText("");
                float startheight = newHeight;
                float toupHeight = HistoryHeight;
                autoExpandHistoryContainer(startheight,toupHeight,700f);
                histCondition = 1;
                inflationsFinished();
                conversion = true;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        keys.setLocation();
                    }
                }, 100);
            }
        };
        if(async){
            android.support.v4.view.AsyncLayoutInflater inflater = new android.support.v4.view.AsyncLayoutInflater(this);
            inflater.inflate(R.layout.conversion_window,parent,listener);
        }else{
            LayoutInflater inf = getLayoutInflater();
            View calculation = inf.inflate(R.layout.conversion_window, null);
            listener.onInflateFinished(calculation, R.layout.conversion_window, parent);
        }
    }

    public void findConvViews(View view){
        convIcon = view.findViewById(R.id.convcaticon);
        convFromVal = (EditText) view.findViewById(R.id.conv_val);
        convToVal = (TextView) view.findViewById(R.id.conv_result);
        convFromList = (TextView) view.findViewById(R.id.from);
        convToList = (TextView) view.findViewById(R.id.to);
        convInVal = (TextView) view.findViewById(R.id.convin);
        iconLine = view.findViewById(R.id.icon_line);
        toLine = view.findViewById(R.id.to_line);
        fromLine = view.findViewById(R.id.from_line);
        backToCalc = view.findViewById(R.id.backtocalc);
        convToValAbb = (TextView) view.findViewById(R.id.conv_resultAbbr);
        convFromValAbb = (TextView) view.findViewById(R.id.conv_valAbbr);
        // As with the equation field, the soft keyboard stays hidden; the value is typed through
        // KeyBoard.
        convFromVal.setShowSoftInputOnFocus(false);
        convFromVal.requestFocus();
    }

    /**
     * Every conversion label, value, line and the icon tint take the theme's text colour, resolved
     * by name. This is valid only after findConvViews has run.
     */
    public void setConvTheme(){
        Resources res = convIcon.getResources();
        int bcolor = res.getColor(res.getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME));
        convIcon.setBackgroundTintList(ColorStateList.valueOf(bcolor));
        backToCalc.setBackgroundTintList(ColorStateList.valueOf(bcolor));
        convToList.setTextColor(equation.getResources().getColor(equation.getResources().getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME)));
        convToVal.setTextColor(equation.getResources().getColor(equation.getResources().getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME)));
        convFromVal.setTextColor(equation.getResources().getColor(equation.getResources().getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME)));
        convInVal.setTypeface(avenirNext);
        convFromVal.setTypeface(avenirNext);
        convToVal.setTypeface(avenirNext);
        convFromValAbb.setTypeface(avenirNext);
        convToValAbb.setTypeface(avenirNext);
        convFromList.setTextColor(equation.getResources().getColor(equation.getResources().getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME)));
        convInVal.setTextColor(equation.getResources().getColor(equation.getResources().getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME)));
        convToValAbb.setTextColor(equation.getResources().getColor(equation.getResources().getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME)));
        convFromValAbb.setTextColor(equation.getResources().getColor(equation.getResources().getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME)));
        iconLine.setBackgroundColor(getResources().getColor(getResources().getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME)));
        toLine.setBackgroundColor(getResources().getColor(getResources().getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME)));
        fromLine.setBackgroundColor(getResources().getColor(getResources().getIdentifier(theme.getTextColor(), "color", PACKAGE_NAME)));
    }

    /**
     * Animates alpha from 1 to 0 over 700 ms without changing visibility, so the faded view still
     * takes up space and still receives touches.
     */
    public void fadeOutView(final View v){
        final ValueAnimator animator = ValueAnimator.ofFloat(100,0);
        animator.setDuration(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();
                v.setAlpha(n/100);
            }
        });
        animator.start();
    }

    public void fadeInView(final View v){
        final ValueAnimator animator = ValueAnimator.ofFloat(0,100);
        animator.setDuration(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();
                v.setAlpha(n/100);
            }
        });
        animator.start();
    }

    /**
     * Starts at 0.75 instead of 0, so the view jumps to 75% opacity and then reaches full opacity
     * over 500 ms.
     */
    public void fadeInViewFast(final View v){
        final ValueAnimator animator = ValueAnimator.ofFloat(75,100);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();
                v.setAlpha(n/100);
            }
        });
        animator.start();
    }

    /**
     * removeConversionWindow detaches the window in this same call, so the visible change is the
     * calculation window fading back in.
     */
    public void clickBackCalc(View v){
        fadeInView(calculationWindow);
        fadeOutView(conversionWindow);
        removeConversionWindow();
    }

    /**
     * Returns KeyBoard input to the calculation field and gives the equation focus. conversion =
     * false lets history dragging resume.
     */
    public void removeConversionWindow(){
        history.removeView(conversionWindow);
        keys.setEntryfield("calc",history);
        equation.requestFocus();
        conversion = false;
    }

    /**
     * Maps the converter type to its unit string array, icon and picker title. Type names must
     * match exactly as written here, for example "temperatur". An unknown type gets an empty title
     * and a two-entry fallback list.
     */
    public void loadUnitList(){
        switch (converter.getType()){
            case "area":
                convUnitsArray = getResources().getStringArray(R.array.area);
                convIcon.setBackgroundResource(R.drawable.ic_area);
                convUnitTitle = "Select Area Unit";
                break;
            case "currency":
                convUnitsArray = getResources().getStringArray(R.array.currency);
                convIcon.setBackgroundResource(R.drawable.dollar_symb);
                convUnitTitle = "Select Currency";
                break;
            case "angle":
                convUnitsArray = getResources().getStringArray(R.array.planeangle);
                convIcon.setBackgroundResource(R.drawable.ic_angle_of_acute_shape);
                convUnitTitle = "Select Angle Unit";
                break;
            case "mass":
                convUnitsArray = getResources().getStringArray(R.array.mass);
                convIcon.setBackgroundResource(R.drawable.one_weight);
                convUnitTitle = "Select Mass Unit";
                break;
            case "speed":
                convUnitsArray = getResources().getStringArray(R.array.speed);
                convIcon.setBackgroundResource(R.drawable.ic_runer_silhouette_running_fast);
                convUnitTitle = "Select Speed Unit";
                break;
            case "frequency":
                convUnitsArray = getResources().getStringArray(R.array.frequency);
                convIcon.setBackgroundResource(R.drawable.ic_sound_frequency);
                convUnitTitle = "Select Frequency Unit";
                break;
            case "data":
                convUnitsArray = getResources().getStringArray(R.array.datatr);
                convIcon.setBackgroundResource(R.drawable.ic_transfer);
                convUnitTitle = "Select Data Transfer Unit";
                break;
            case "storage":
                convUnitsArray = getResources().getStringArray(R.array.digitalstorage);
                convIcon.setBackgroundResource(R.drawable.storage);
                convUnitTitle = "Select Digital Storage Unit";
                break;
            case "temperatur":
                convUnitsArray = getResources().getStringArray(R.array.temperature);
                convIcon.setBackgroundResource(R.drawable.ic_temperature);
                convUnitTitle = "Select Temperature Unit";
                break;
            case "volume":
                convUnitsArray = getResources().getStringArray(R.array.volume);
                convIcon.setBackgroundResource(R.drawable.ic_cube);
                convUnitTitle = "Select Volume Unit";
                break;
            case "time":
                convUnitsArray = getResources().getStringArray(R.array.time);
                convIcon.setBackgroundResource(R.drawable.ic_time);
                convUnitTitle = "Select Time Unit";
                break;
            case "energy":
                convUnitsArray = getResources().getStringArray(R.array.energy);
                convIcon.setBackgroundResource(R.drawable.ic_power);
                convUnitTitle = "Select Energy Unit";
                break;
            case "pressure":
                convUnitsArray = getResources().getStringArray(R.array.pressure);
                convIcon.setBackgroundResource(R.drawable.ic_pressure);
                convUnitTitle = "Select Pressure Unit";
                break;
            case "fueleco":
                convUnitsArray = getResources().getStringArray(R.array.fueleco);
                convIcon.setBackgroundResource(R.drawable.ic_fuel);
                convUnitTitle = "Select Fuel Economy Unit";
                break;
            case "length":
                convUnitsArray = getResources().getStringArray(R.array.length);
                convIcon.setBackgroundResource(R.drawable.ic_length);
                convUnitTitle = "Select Length Unit";
                break;
            default:
                convUnitTitle = "";
                convUnitsArray = new String[]{"Bright Mode", "Normal Mode"};
                break;
        }
    }

    /**
     * The view's tag, "from" or "to", says which side a picked unit fills. The dialog field first
     * holds a plain Dialog and is then replaced by the built AlertDialog. The item listener reads
     * the field at click time, so it dismisses the dialog that is shown. Each pick raises that
     * side's counter and tries a conversion.
     */
    public void showPickerDialog(View v) {
        final String tag = v.getTag().toString();
        dialog = new Dialog(this);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(convUnitTitle);
        final ListView modeList = new ListView(this);
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,android.R.id.text1, convUnitsArray);
        modeList.setAdapter(modeAdapter);
        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String modeFromPicker = modeList.getItemAtPosition(position).toString().trim();

                switch (tag){
                    case "from":
                        convFromList.setText(modeFromPicker);
                        convFromValAbb.setText(getAbbreviation(modeFromPicker));
                        setUnitCountFrom++;
                        break;
                    case "to":
                        setUnitCountTo++;
                        convToList.setText(modeFromPicker);
                        convToValAbb.setText(getAbbreviation(modeFromPicker));
                        break;
                    default :
                        break;
                }
                readyToConvert();
                dialog.dismiss();
            }
        });
        builderSingle.setView(modeList);
        dialog = builderSingle.create();
        dialog.show();
    }

    /**
     * Returns the text between the first "(" and the first ")", so "Metre (m)" gives "m". Without
     * a ")", indexOf returns −1 and substring throws StringIndexOutOfBoundsException.
     */
    public String getAbbreviation(String text){
        return text.substring(text.indexOf("(")+1, text.indexOf(")"));
    }

    /**
     * Converts only after both sides have been picked at least once. Empty or non-numeric input
     * makes parseDouble throw; the exception is swallowed and the previous result stays on screen.
     */
    public void readyToConvert(){
        boolean ready = setUnitCountFrom>0 & setUnitCountTo>0;
        if(ready){
            try{
                String result = converter.convert(convFromList.getText().toString(),convToList.getText().toString(), Double.parseDouble(convFromVal.getText().toString()));
                convToVal.setText(result);
            }catch (Exception e){

            }
        }
    }

    /**
     * An AsyncTask instance can execute only once, so this works once for each asyncLoadHistory
     * created in findAllViews. deleteHistoryData builds a new task on every call.
     */
    public void loadHistoryData(){
        asyncLoadHistory.execute();
    }
    public void deleteHistoryData(View v){
        new AsyncDeleteHistory(this).execute();
    }

    AsyncLoadHistory asyncLoadHistory;
    private ListView lstHist;

    public void setLiveCurrencyData(JSONObject data){
        LiveCurrencyData = data;
    }

    public JSONObject getLiveCurrencyData(){
        return LiveCurrencyData;
    }

    /**
     * Unix time in whole seconds. Values are stored as decimal strings in the preferences and
     * compared by daysLeft.
     */
    public Long timestamp()
    {
        Long tsLong = System.currentTimeMillis()/1000;
        return tsLong;
    }

    /**
     * Current time plus 604800 s, which is 7 × 86400.
     */
    public Long extendOneWeek(){
        Long tsLong = System.currentTimeMillis()/1000;
        return tsLong + 604800;
    }

    /**
     * Current time plus 432000 s, which is 5 × 86400.
     */
    public Long extendFiveDays(){
        Long tsLong = System.currentTimeMillis()/1000;
        return tsLong + 432000;
    }

    /**
     * Both arguments must be decimal second counts; Long.parseLong throws NumberFormatException
     * for anything else. A positive difference is rounded to the nearest whole day: 129600 s (1.5
     * days) gives 2, and 43199 s gives 0.
     */
    public int daysLeft(String currtstamp, String stampExtend){

        long compareTs = Long.parseLong(stampExtend) - Long.parseLong(currtstamp);

        if(compareTs <= 0){
            return 0;
        }else{
            return Math.round(compareTs/86400f);
        }
    }

    /**
     * Shows the rewarded video only if it has finished loading. Otherwise the tap just closes the
     * menu and logs "chose_AD".
     */
    public void showVideoAd(View v) {
        hideMenu();
        Bundle bundle = new Bundle();
        bundle.putString("share","app");
        mFirebaseAnalytics.logEvent("chose_AD", bundle);
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    private void loadRewardedVideoAd(){
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    /**
     * A reward restarts the trial as "Test" ending one week from now, overwriting any later end
     * stamp, and enables premium for this session. It also sets reward so that
     * onRewardedVideoAdClosed shows the confirmation.
     */
    @Override
    public void onRewarded(RewardItem item) {
        storePref("Premium","Test");
        storePref("TestStamp",extendOneWeek()+"");
        setPremium(true);
        reward = true;
        try{
            hideBuyContainer(convIcon);
        }catch (Exception e){

        };
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * Without a reward, the next video is loaded at once and both buttons show the loading state
     * until onRewardedVideoAdLoaded. With a reward, the ad entry is hidden and the counter is set
     * to "7", matching extendOneWeek.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if(reward == true){
            Toast.makeText(this,getResources().getString(R.string.mon_sevdext) ,Toast.LENGTH_SHORT).show();
            hideMenuAd();
            hideMenu();
            premiumDaysText.setText("7");
        }else{
            loadRewardedVideoAd();
            showAdProgress();
            showMenuAdProgress();
        }
    }

    /**
     * A failed load marks the connection as missing, and the conversion popup shows that as its
     * no-internet label. loadLiveCurrency sets the flag again from its own result.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        isInternetCon = false;
    }

    boolean internetCon = true;

    /**
     * The buy container's button is reset only when AsyncInflate has inflated it. The menu button
     * is always reset.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        rewardloaded = true;
        if(asyncInflate.buyContainerInflated == true){
            hideAdProgress();
        }
        hideMenuAdProgress();
    }

    boolean rewardloaded = false;

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Fetches JSON from the URL stored as "currencyUrl", or from the currency_url string resource,
     * on a worker thread with 5 s connect and read timeouts. The \A delimiter makes Scanner return
     * the whole response as one token, and only its "rates" object is kept. Any failure yields
     * null. onPostExecute, on the main thread, stores the rates and sets currencyloaded only on
     * success, and updates the popup's label if it is attached.
     */
    private void loadLiveCurrency(){
        final String address = sharedPref.getString("currencyUrl", getResources().getString(R.string.currency_url));
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... arg) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    return new JSONObject(scanner.next()).getJSONObject("rates");
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject rates) {
                isInternetCon = rates != null;
                if (isInternetCon) {
                    setLiveCurrencyData(rates);
                    currencyloaded = true;
                }
                if (findViewById(R.id.convlivelabel) != null) {
                    liveCurrency(isInternetCon);
                }
            }
        }.execute();
    }

    public void toggleMenu(int visibility, int moreVisibility,float x, float y){
    }
}
