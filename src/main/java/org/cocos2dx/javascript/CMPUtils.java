/*
 * Coordinates the UMP consent flow with starting ads through Max.getInstance().init, and tells
 * AppLovin whether the user consented. A singleton holds the activity, a main-thread Handler, the
 * remote switches and phase lengths passed to setIsOpen, and an AtomicBoolean so that only the
 * first of initializeMobileAdsSdk or initMax ever runs. First-open, last-prompt, first-click and
 * agreement timestamps are kept through App.getInstance().save/read and compared in whole days.
 * init must be called before any method that uses activity or mainHandler. setIsOpen decides from
 * day counts whether to prompt, setGameCmpView fetches the status and then retries, starts ads,
 * asks the game script for its popup or calls initCMP, and initCMP shows the form and picks
 * consent from the purpose-1 character.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CMPUtils {
    private static final String TAG = "CMPUTILS_TAG";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CMPUtils instance;
    private Activity activity;
    private ConsentInformation consentInformation;

    /**
     * All three switches default to true until setIsOpen overwrites them.
     */
    private boolean cmp_switch = true;
    private boolean cmp_reset_2_switch = true;
    private boolean cmp_reset_1_switch = true;

    /**
     * Phase lengths are in days. During the first CMP_phase_3 days a re-prompt needs CMP_phase_1
     * days since the last prompt. After that it needs CMP_phase_2 days.
     */
    private double CMP_phase_1 = 2.0; //默认2天
    private double CMP_phase_2 = 7.0; //默认7天
    private double CMP_phase_3 = 7.0; // 默认7天
    /**
     * Set once the form callback in initCMP has run. After that, onInitCMPView does nothing.
     */
    private boolean isOpenning = false;
    private Handler mainHandler;

    /**
     * Delay in milliseconds before setTimeLoopStatus retries setGameCmpView.
     */
    private int cmpInterval = 30000;
    /**
     * Non-null only while a retry is posted. Starting ads removes it so no prompt comes after ads
     * start.
     */
    private Runnable cmpRunnable;

    public static CMPUtils getInstance() {
        if(instance == null){
            instance = new CMPUtils();
        }
        return instance;
    }
    /**
     * Shared by initializeMobileAdsSdk and initMax, so the consent value given to AppLovin is the
     * one from whichever of them runs first.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    public static void initMaxSdk(){
        Log.i(TAG, "initMaxSdk----" );
        int contentStatus = getInstance().getConsentStatus();
        // REQUIRED resets and shows the form. Any other status starts ads directly.
        if (contentStatus == ConsentInformation.ConsentStatus.REQUIRED){
            getInstance().initCMP(true,false);
        }else {
            getInstance().initMax();
        }
    }

    /**
     * Consent-granted path. It is a no-op if either start path has already run.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        Log.i(TAG, "cmp_max_initializeMobileAdsSdk---" );
        AppLovinPrivacySettings.setHasUserConsent(true, activity);
        if(cmpRunnable != null) {
            mainHandler.removeCallbacks(cmpRunnable);
        }
        Max.getInstance().init(activity);
    }

    public void init(Activity mActivity){
        this.activity = mActivity;
        // The Handler is bound to the main looper, so posted retries run on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The first call stores the current time and returns 0. Later calls return the whole days
     * elapsed since that time, for example 2 for 50 hours. The value goes through
     * getSubDay(String) and is widened to double.
     */
    public double getSubDay(){
        String firstOpenTime = App.getInstance().read("first_open.txt");
        Log.i(TAG, "firstOpenTime: " + firstOpenTime);
        if(firstOpenTime  == null  || firstOpenTime  == ""){
            Date date = new Date(System.currentTimeMillis());
            long dateTime = date.getTime();
            App.getInstance().save(""+dateTime,"first_open.txt");
            return 0.0;
        } else {
            long subDay = 0;
            try {
                subDay = getSubDay(firstOpenTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "subDay: " + subDay);
            return subDay;
        }
    }

    /**
     * Whole days since sendLastOpenDay last wrote a time, or 0 when nothing is stored.
     */
    public double getLastOpenDay(){
        String lastOpenTime = App.getInstance().read("last_open.txt");
        Log.i(TAG, "lastOpenTime: " + lastOpenTime);

        long subDay = 0;
        if(lastOpenTime  == null  || lastOpenTime  == ""){

        } else {
            try {
                subDay = getSubDay(lastOpenTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "last_subDay: " + subDay);

        return subDay;
    }

    /**
     * True when last_open.txt holds nothing, so it checks whether a prompt time was ever recorded.
     */
    public boolean IsFitstOpen(){
        String firstOpenTime = App.getInstance().read("last_open.txt");

        Log.i(TAG, "--IsFitstOpen: " + firstOpenTime);

        boolean isFitstOpen = false;
        if(firstOpenTime  == null  || firstOpenTime  == ""){
            isFitstOpen = true;
        }

        return isFitstOpen;
    }

    /**
     * Stays true until setFirstClickView has stored a time.
     */
    public boolean IsFitstClickView(){
        String firstOpenTime = App.getInstance().read("first_click.txt");

        boolean isFitstOpen = false;
        if(firstOpenTime  == null  || firstOpenTime  == ""){
            isFitstOpen = true;
        }
        return isFitstOpen;
    }

    /**
     * Writes the current time as the last prompt, which resets the getLastOpenDay count to 0.
     */
    public void sendLastOpenDay(){
        Date date = new Date(System.currentTimeMillis());
        long dateTime = date.getTime();
        App.getInstance().save(""+dateTime,"last_open.txt");
    }

    public void setFirstClickView(){
        Date date = new Date(System.currentTimeMillis());
        long dateTime = date.getTime();
        App.getInstance().save(""+dateTime,"first_click.txt");
    }

    /**
     * Integer division truncates. For example, a gap of 176400000 ms (2 days 1 hour) gives
     * 176400000 / 86400000 = 2. A stored time in the future gives 0.
     */
    public static long getSubDay(String time) throws ParseException {
        Log.v(TAG, "getSubDay---" + time);
        Date date = new Date(System.currentTimeMillis());
        long l1 = Long.valueOf(time);
        long l = date.getTime() - l1;
        Log.v(TAG, "getSubDay--yy---" + l + "--" + date.getTime());
        if (l < 0) { return 0;
        } else{
            long day = l / 1000/60/60/24;//核心
            return day;
        }
    }

    /**
     * Shows the consent form if UMP requires one. The stored purpose-1 choice then decides between
     * initMax (consent false) and initializeMobileAdsSdk (consent true). getconsentstatus marks a
     * call made because the status was REQUIRED.
     */
    public void initCMP(Boolean isNeedReset, Boolean getconsentstatus){
        Log.i(TAG, "CMP----->initCMP---");
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity).build();

        ConsentRequestParameters params = new ConsentRequestParameters
            .Builder()
            .setConsentDebugSettings(debugSettings)
            .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        if(isNeedReset){
            // Clearing the stored consent makes UMP treat the form as required again, so it is
            // shown even after an earlier answer.
            consentInformation.reset();
        }
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            (ConsentInformation.OnConsentInfoUpdateSuccessListener) () -> {
                Log.i(TAG, "requestConsentInfoUpdate--success--" );
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    activity,
                    loadAndShowError -> {
                        if (loadAndShowError != null) {
                            // Consent gathering failed.
                            Log.w(TAG, String.format("%s: %s",
                                loadAndShowError.getErrorCode(),
                                loadAndShowError.getMessage()));
                        }

                        Log.i(TAG, "canRequestAds--" + consentInformation.canRequestAds());

                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                        // This is the IAB TCF purpose-consent string. Character 0 is purpose 1,
                        // and '0' means refused while '1' means granted. Any other first character
                        // starts nothing here.
                        String purposeConsents = sp.getString("IABTCF_PurposeConsents", "");
                        isOpenning = true;
                        if(!purposeConsents.isEmpty()) {
                            char purposeOneString = purposeConsents.charAt(0);
                            Log.i(TAG, "purposeOneString---" + purposeOneString);

                            if(purposeOneString == '0'){
                                Log.i(TAG, "purposeOneString--用户拒绝存储--");
                                // The last-prompt time is recorded on the first refusal, or when
                                // the call was made for a REQUIRED status.
                                if(IsFitstClickView() || getconsentstatus){
                                    sendLastOpenDay();
                                }

                                if(isNeedReset){
                                    App.getInstance().logEvent("CMP_purpose_1_Off");

                                    sendLastOpenDay();
                                }
                                // Recording the first click makes IsFitstClickView false from now
                                // on, which stops onInitCMPView from prompting again.
                                setFirstClickView();
                                initMax();
                            }else if(purposeOneString == '1'){
                                Log.i(TAG, "purposeOneString--用户同意存储--");

                                if(isNeedReset){
                                    App.getInstance().logEvent("CMP_purpose_1_On");

                                    // This marker makes isAgree_CMP true, so setIsOpen no longer
                                    // schedules prompts.
                                    App.getInstance().save("user_agree_cmp","agree_cmp.txt");

                                    // The OffToOn event is logged only when a first click was
                                    // already stored, meaning an earlier answer is being changed.
                                    if (!IsFitstClickView()){
                                        App.getInstance().logEvent("CMP_purpose_1_OffToOn");
                                    }

                                }
                                setFirstClickView();
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            }
                        }else{
                            // When no TCF string is stored, the consent-granted path is used.
                            initializeMobileAdsSdk();
                        }
                    }
                );

            },
            (ConsentInformation.OnConsentInfoUpdateFailureListener) requestConsentError -> {
                Log.i(TAG, "requestConsentInfoUpdate--failed--" );
                Log.w(TAG, String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
            });
        // requestConsentInfoUpdate returns before its callbacks run, so the checks below use the
        // status UMP already holds, for example from an earlier session. Whichever start path runs
        // first, here or in the callback, wins the AtomicBoolean.
        Log.i(TAG, "requestConsentInfoUpdate--getConsentStatus--" + consentInformation.getConsentStatus());
        Log.i(TAG, "requestConsentInfoUpdate--canRequestAds--" + consentInformation.canRequestAds());
        Log.i(TAG, "requestConsentInfoUpdate--contentStatus--" + getInstance().getConsentStatus());
        if (consentInformation.canRequestAds()) { // 拿取最新的权限查看是否改变
            if(isAgree_CMP()){
                initializeMobileAdsSdk();
            }else {
                initMax();
            }
        }

    }

    /**
     * True when the agreement marker is stored or when cmp_switch is off. In either case setIsOpen
     * skips prompting.
     */
    public boolean isAgree_CMP(){
        boolean isAgree_CMP  = false;
        String agree_cmp = App.getInstance().read("agree_cmp.txt");
        if (agree_cmp != null && agree_cmp != "") {
            isAgree_CMP = true;
        }
        if(cmp_switch != true){
            isAgree_CMP = true;
        }
        return isAgree_CMP;
    }

    /**
     * The two early returns come first. After that, the prompt schedule runs only until a first
     * click has been recorded.
     */
    public void onInitCMPView(){
        Log.i(TAG, "onInitCMPView" );
        if(Firebase.getInstance().getIsYandex()){
            Log.i(TAG, "CMP----->onInitCMPView---getIsYandex" );
            return;
        }
        if(isOpenning){
            Log.i(TAG, "CMP----->onInitCMPView---isOpenning" );
            return;
        }
        if(IsFitstClickView()){
            setIsOpen(cmp_switch, cmp_reset_1_switch, cmp_reset_2_switch, CMP_phase_1, CMP_phase_2, CMP_phase_3);
        }
    }

    public static void resetCmpView(){
        Log.i(TAG, "resetCmpView----" );
        getInstance().initCMP(true, false);
    }

    public static void setShowCmpView(){
        Log.i(TAG, "setShowCmpView----" );
        getInstance().sendLastOpenDay();
    }

    /**
     * UNKNOWN schedules one setGameCmpView after cmpInterval (30000 ms), skipped while one is
     * pending. NOT_REQUIRED starts ads if allowed, and other statuses are ignored.
     */
    public void setTimeLoopStatus(int status, boolean isNeedReset, boolean canRequestAds){
        Log.i(TAG, "----setTimeLoopStatus----" + status + isNeedReset + canRequestAds);
        if(status == ConsentInformation.ConsentStatus.UNKNOWN){
            if(cmpRunnable == null){
                cmpRunnable = new Runnable() {
                    public void run() {
                        // The field is cleared before calling back, so an UNKNOWN result inside
                        // setGameCmpView can post a fresh retry.
                        cmpRunnable = null;
                        Log.i(TAG, "pop from runnaable");
                        setGameCmpView(isNeedReset);
                    }
                };
                mainHandler.postDelayed(cmpRunnable, cmpInterval);
            }
        }else if(status == ConsentInformation.ConsentStatus.NOT_REQUIRED){
            if(canRequestAds){
                initializeMobileAdsSdk();
            }
        }
    }

    /**
     * UNKNOWN retries in 30 s, and NOT_REQUIRED starts ads. Otherwise, a reset without REQUIRED
     * asks the game to show its own popup, and anything else goes to initCMP.
     */
    public void setGameCmpView(Boolean isNeedReset){
        Log.i(TAG, "setGameCmpView1" );
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity).build();
        ConsentRequestParameters params = new ConsentRequestParameters
            .Builder()
            .setConsentDebugSettings(debugSettings)
            .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            (ConsentInformation.OnConsentInfoUpdateSuccessListener) () -> {
                int contentStatus = consentInformation.getConsentStatus();
                Log.i(TAG, "pop from contentStatus----" + contentStatus);
                if(contentStatus == ConsentInformation.ConsentStatus.UNKNOWN){
                    Log.i(TAG, "setGameCmpView2" );
                    setTimeLoopStatus(contentStatus, isNeedReset, consentInformation.canRequestAds());
                }else if(contentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED){
                    initializeMobileAdsSdk();
                }else {
                    // Example: isNeedReset true with OBTAINED gives the game popup. REQUIRED
                    // always goes to initCMP(isNeedReset, true), which resets only if isNeedReset
                    // is set.
                    boolean isRequired = false;
                    if(contentStatus == ConsentInformation.ConsentStatus.REQUIRED){
                        isRequired = true;
                    }
                    if(isNeedReset && !isRequired){
                        // evalString must run on the GL thread, so the script call is posted there
                        // instead of running in this UI-thread callback.
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("app.platform.popCmpWindow()");
                                if(cmpRunnable != null) {
                                    // The game popup replaces the retry loop, so any pending retry
                                    // is dropped.
                                    mainHandler.removeCallbacks(cmpRunnable);
                                }
                            }
                        });
                    }else {
                        getInstance().initCMP(isNeedReset, isRequired);
                    }
                }
            },
            (ConsentInformation.OnConsentInfoUpdateFailureListener) requestConsentError -> {
                Log.i(TAG, "getConsentStatus----requestConsentError----" );
                int contentStatus = consentInformation.getConsentStatus();
                Log.i(TAG, "setGameCmpView----requestConsentError----" + contentStatus);
                // A failed update falls back to the cached status. UNKNOWN keeps the 30 s retry
                // loop going.
                setTimeLoopStatus(contentStatus, isNeedReset, consentInformation.canRequestAds());
            });
    }

    /**
     * Returns the status held right after starting an update. The empty listeners mean the
     * refreshed result is seen only by later calls.
     */
    public int getConsentStatus() {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity).build();
        ConsentRequestParameters params = new ConsentRequestParameters
            .Builder()
            .setConsentDebugSettings(debugSettings)
            .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            (ConsentInformation.OnConsentInfoUpdateSuccessListener) () -> {
            },
            (ConsentInformation.OnConsentInfoUpdateFailureListener) requestConsentError -> {
            });
        int contentStatus = consentInformation.getConsentStatus();
        return contentStatus;
    }

    /**
     * Consent-denied counterpart of initializeMobileAdsSdk. Both use the same guard, so ads start
     * once.
     */
    public void initMax(){
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        Log.i(TAG, "initMax----" );
        AppLovinPrivacySettings.setHasUserConsent(false, activity);
        if(cmpRunnable != null) {
            mainHandler.removeCallbacks(cmpRunnable);
        }
        Max.getInstance().init(activity);
    }

    /**
     * Stores the remote config, then schedules a prompt from the day counts. A prompt goes through
     * setGameCmpView, whose argument says whether the form should be reset.
     */
    public  void setIsOpen(boolean cmp_switch,boolean cmp_reset_1_switch,boolean cmp_reset_2_switch,double cmp_phase_1, double cmp_phase_2, double cmp_phase_3){
        Log.i(TAG, "CMP----->setIsOpen---" );
        this.cmp_switch = cmp_switch;
        this.cmp_reset_1_switch = cmp_reset_1_switch;
        this.cmp_reset_2_switch = cmp_reset_2_switch;
        this.CMP_phase_1 = cmp_phase_1;
        this.CMP_phase_2 = cmp_phase_2;
        this.CMP_phase_3 = cmp_phase_3;

        Log.i(TAG, "setIsOpen---: " + cmp_switch + "--" + cmp_reset_1_switch + "--" + cmp_reset_2_switch + "--" + cmp_phase_1 + "--" + cmp_phase_2 + "--" + cmp_phase_3);

        boolean isAgree =isAgree_CMP();
        Log.i(TAG, "isAgree---: " + isAgree);
        if (cmp_switch == true && isAgree == false) {
            double subDay = getSubDay();
            boolean isNeedOpen = false;
            boolean isFitstOpen = IsFitstClickView();
            Log.i(TAG, "subDay-----: " + subDay + "---" + isFitstOpen);

            if (subDay == 0) { //首次打开当天
                Log.i(TAG, "pop from setisopen1");
                // On the first day, a reset is asked for only if the user has never clicked.
                getInstance().setGameCmpView(isFitstOpen);
                return;
            }else if(subDay <= CMP_phase_3){
                double last_subDay = getLastOpenDay();
                Log.i(TAG, "last_subDay00---: " + last_subDay);
                // Example: with CMP_phase_1 2.0 and a last prompt 3 days ago, 3 / 2 = 1.5 >= 1, so
                // the prompt resets the form.
                if (last_subDay / CMP_phase_1 >= 1) { // 间隔CMP_phase_1天弹1次
                    isNeedOpen = true;
                }
                if(cmp_reset_1_switch){
                    Log.i(TAG, "pop from setisopen2");
                    getInstance().setGameCmpView(isNeedOpen);
                }
            }else if(cmp_reset_2_switch){
                double last_subDay = getLastOpenDay();
                Log.i(TAG, "last_subDay11---: " + last_subDay);
                // Example: with both phases 7.0, a subDay of 10 is below 14, so last_subDay
                // becomes 0 and no reset is asked. With a subDay of 15 and a last prompt 8 days
                // ago, 8 / 7 >= 1 and a reset is asked.
                last_subDay = subDay >= CMP_phase_2 + CMP_phase_3 ? last_subDay : 0;
                if (last_subDay / CMP_phase_2 >= 1) { // 间隔CMP_phase_2天弹1次
                    isNeedOpen = true;
                }
                Log.i(TAG, "isNeedOpen---: " + isNeedOpen);

                Log.i(TAG, "pop from setisopen3");
                getInstance().setGameCmpView(isNeedOpen);
            }
        }else if(cmp_switch != true){
            initializeMobileAdsSdk();
        }else {
            initCMP(false, false);
        }
    }

}
