/*
 * Starts an Android game SDK in two phases and then passes on activity lifecycle events.
 * initInApplication runs in the main process and probes the classpath for each optional module
 * class to set the enable flags. It also starts the application-phase parts of AppsFlyer and
 * Adjust. initInActivity then builds the services, attaches the module implementations created by
 * reflection when their flag is set, and registers each service by name with the
 * RalleLioSDKWrapper singleton. initializeMobileAdsSdk starts the chosen ad network later, and the
 * static on* methods forward host callbacks to the wrapper. The flags and the AppsFlyer instance
 * are static state shared between the phases, so initInApplication must run before initInActivity.
 */
package com.rallelio.agsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rallelio.agsdk.service.AdjustService;
import com.rallelio.agsdk.service.AnalyticsService;
import com.rallelio.agsdk.service.AppsFlyerService;
import com.rallelio.agsdk.service.BannerService;
import com.rallelio.agsdk.service.BillingService;
import com.rallelio.agsdk.service.CMPService;
import com.rallelio.agsdk.service.FacebookAnalyticsService;
import com.rallelio.agsdk.service.FacebookSignInService;
import com.rallelio.agsdk.service.FirebaseAnalyticsService;
import com.rallelio.agsdk.service.FirebaseRCService;
import com.rallelio.agsdk.service.FirebaseRDBService;
import com.rallelio.agsdk.service.GameAnalyticsService;
import com.rallelio.agsdk.service.GoogleSignInService;
import com.rallelio.agsdk.service.InterstitialService;
import com.rallelio.agsdk.service.JSExceptionService;
import com.rallelio.agsdk.service.LineSignInService;
import com.rallelio.agsdk.service.NotificationService;
import com.rallelio.agsdk.service.OpenAdService;
import com.rallelio.agsdk.service.RewardInterstitialService;
import com.rallelio.agsdk.service.RewardVideoService;
import com.rallelio.agsdk.service.SysService;
import com.rallelio.base.RalleLioConfig;
import com.rallelio.base.RalleLioSDKClass;
import com.rallelio.base.RalleLioSDKWrapper;
import com.rallelio.base.AbstractAnalyticsApi;
import com.rallelio.base.AbstractBannerApi;
import com.rallelio.base.AbstractCMPApi;
import com.rallelio.base.AbstractInterstitialApi;
import com.rallelio.base.AbstractNotificationApi;
import com.rallelio.base.AbstractOpenAdApi;
import com.rallelio.base.AbstractRewardInterstitialApi;
import com.rallelio.base.AbstractRewardVideoApi;
import com.rallelio.base.AbstractSignInApi;
import com.rallelio.base.ad.AGAdConst;
import com.rallelio.base.mgr.BillingMgr;
import com.rallelio.base.utils.CommonUtil;
import com.rallelio.base.utils.LogUtil;
import com.rallelio.base.utils.SysUtils;
import com.rallelio.firebase.FirebaseAnalyticsBusiness;
import com.rallelio.firebase.FirebaseRCBusiness;
import com.rallelio.firebase.FirebaseRDBBusiness;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Static entry point of the SDK. Optional modules are switched on by whether their classes are on
 * the classpath, which initInApplication checks. initInActivity then builds services from those
 * flags and registers each one by name with RalleLioSDKWrapper. The on* methods below forward host
 * lifecycle events to that wrapper.
 */
public class AGSDK {

    /**
     * Fully qualified names of the optional module classes. initInApplication passes each one to
     * isClassExist, and the init methods load the same names again by reflection. Renaming a
     * module class therefore means changing its string here, because there is no compile-time link
     * and a mismatch only shows up as a false flag.
     */
    private final static String GA_BUSINESS_CLZ_NAME = "com.rallelio.ga.GameAnalyticsBusiness";
    private final static String MAX_BUSINESS_CLZ_NAME = "com.rallelio.max.MaxBannerBusiness";
    private final static String ADMOB_BUSINESS_CLZ_NAME = "com.rallelio.admob.AdMobBannerBusiness";
    private final static String ADJUST_BUSINESS_CLZ_NAME = "com.rallelio.adjust.AdjustBusiness";
    private final static String FACEBOOK_ANALYTICS_BUSINESS_CLZ_NAME = "com.rallelio.fb.FacebookAnalyticsBusiness";
    private final static String CMP_BUSINESS_CLZ_NAME = "com.rallelio.cmp.CMPBusiness";
    private final static String GP_BILLING_BUSINESS_CLZ_NAME = "com.rallelio.gpbilling.GPBillingMgr";
    private final static String AM_BILLING_BUSINESS_CLZ_NAME = "com.rallelio.ambilling.AMBillingMgr";
    private final static String GP_SIGNIN_BUSINESS_CLZ_NAME = "com.rallelio.gpsignin.GoogleSignInBusiness";
    private final static String FACEBOOK_SIGNIN_BUSINESS_CLZ_NAME = "com.rallelio.fb.FacebookSignInBusiness";
    private final static String LINE_SIGNIN_BUSINESS_CLZ_NAME = "com.rallelio.linesignin.LineSignInBusiness";
    private final static String INVITE_SERVICE_CLZ_NAME = "com.rallelio.invite.InviteService";
    private final static String NOTIFICATION_BUSINESS_CLZ_NAME = "com.rallelio.notification.NotificationHelper";
    private final static String AF_BUSINESS_CLZ_NAME = "com.rallelio.af.AppsFlyerBusiness";

    private static final String TAG = "AGSDK";
    /**
     * Shared between the two phases. initAppsFlyerInApplication stores the instance it built here,
     * and initAppsFlyer later calls init on this same object and wraps it in AppsFlyerService. The
     * application step therefore has to run first.
     */
    private static AbstractAnalyticsApi afBusiness;
    /**
     * Set to true only at the very end of a full run of initInApplication in the main process.
     * Until then, repeated calls redo the probing. A call from a secondary process returns before
     * reaching that point, so it stays false there.
     */
    private static boolean mIsInitInApplication;
    /**
     * Module switches. They are false by default and are assigned only in initInApplication from
     * isClassExist probes. They are public and mutable, so anything that reads them before that
     * call, including initInActivity, sees every module as absent.
     */
    public static boolean enableAppsFlyer;
    public static boolean enableGameAnalytics;
    public static boolean enableAdjust;
    public static boolean enableFacebookAnalytics;
    public static boolean enableCMP;
    public static boolean enableMax;
    public static boolean enableAdmob;
    public static boolean enableGoogleBilling;
    public static boolean enableAmazonBilling;
    public static boolean enableGoogleSignIn;
    public static boolean enableFacebookSignIn;
    public static boolean enableLineSignIn;
    public static boolean enableInvite;
    public static boolean enableNotification;
    /**
     * These two probe third-party ad adapter classes rather than SDK module classes.
     * initInApplication copies them into RalleLioConfig.
     */
    public static boolean enableMaxAmazon;
    public static boolean enableMaxUnity;


    /**
     * Resolves the current process name through three fallbacks, each tried only while the result
     * is still empty. The first is Application.getProcessName on Android P and later, the second
     * is ActivityThread.currentProcessName via reflection, and the third is a scan of running app
     * processes for this pid. Returns null when all three fail, or when context is null at the
     * last step.
     */
    private static String getProcessName(Context context) {
        String pn = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pn = Application.getProcessName();
        }
        if (!TextUtils.isEmpty(pn)) {
            return pn;
        }
        // Reflection path for devices below P, or for when the static call returned empty. Any
        // Throwable, including a missing method, is printed and swallowed so that the next
        // fallback can still run.
        try {
            ClassLoader loader = Application.class.getClassLoader();
            Class<?> ActivityThread = Class.forName("android.app.ActivityThread", false, loader);
            Method method = ActivityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            // Invoked with a null receiver as a static method. A result that is not a String is
            // ignored and pn stays empty.
            Object result = method.invoke(null);
            if (result instanceof String) {
                pn = (String) result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(pn)) {
            return pn;
        }
        // The last fallback needs a Context to reach ActivityManager, so a null context ends the
        // search here.
        if (context == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list skips straight to the null return. Otherwise the first entry whose
        // pid matches this process supplies the name.
        List<ActivityManager.RunningAppProcessInfo> lst = am.getRunningAppProcesses();
        if (lst != null) {
            for (ActivityManager.RunningAppProcessInfo rpi : lst) {
                if (rpi.pid == pid) {
                    return rpi.processName;
                }
            }
        }
        return null;
    }

    /**
     * Starts the AdMob module through the static AdMobAdBoot.init, then hands the analytics API
     * list to AdMobOnPaidEventUtils. Both steps share one try, so a failure in the first skips the
     * second and is only logged. Only initializeMobileAdsSdk reaches this method.
     */
    private static void initAdMob(Context context, boolean debugMode) {
        if (!enableAdmob) {
            return;
        }
        try {
            LogUtil.i(TAG, "AdMob 初始化");
            Class.forName("com.rallelio.admob.AdMobAdBoot").getMethod("init", Context.class, boolean.class).invoke(null, context, debugMode);
            // Passes the list returned by AnalyticsService.getAnalyticsApis as it stands at the
            // moment this line runs.
            Class.forName("com.rallelio.admob.AdMobOnPaidEventUtils").getMethod("init", Context.class, List.class).invoke(null, context, AnalyticsService.getAnalyticsApis());
            LogUtil.i(TAG, "AdMob 初始化完成");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize Admob: " + e.getMessage());
        }
    }

    /**
     * Builds the Adjust module during the application phase and initialises it with the app token
     * and the Facebook app id. Either value may be null or empty, which initInApplication only
     * logs. The module is then wrapped in AdjustService and registered, making this the one
     * service this class registers before any activity exists.
     */
    private static void initAdjustInApplication(Context context, String appToken,String fbAppId) {
        if (!enableAdjust) {
            return;
        }
        try {
            LogUtil.i(TAG, "Adjust 初始化(application)");
            Class<?> clz = Class.forName(ADJUST_BUSINESS_CLZ_NAME);
            Object business = clz.getConstructor().newInstance();
            clz.getMethod("init",Context.class,String.class, String.class).invoke(business, context, appToken, fbAppId);
            AdjustService adjustService = new AdjustService();
            adjustService.init(context, (AbstractAnalyticsApi) business);
            RalleLioSDKWrapper.getInstance().addSDKClass("AdjustService", adjustService);
            LogUtil.i(TAG, "Adjust 初始化完成(application)");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize Adjust: " + e.getMessage());
        }
    }

    /**
     * Always registered, and registered before the ad services. Its static getAnalyticsApis list
     * is what initAdMob and initMax later hand to the ad modules.
     */
    private static void initAnalyticsService(Context context) {
        LogUtil.i(TAG, "AnalyticsService 初始化");
        AnalyticsService analyticsService = new AnalyticsService();
        analyticsService.init(context);
        RalleLioSDKWrapper.getInstance().addSDKClass("AnalyticsService", analyticsService);
        LogUtil.i(TAG, "AnalyticsService 初始化完成");
    }

    /**
     * Class.forName also runs the class's static initializers, so probing a module starts loading
     * it. Only Exception subclasses are caught: ClassNotFoundException yields false, while an
     * Error thrown during loading reaches the caller.
     */
    private static boolean isClassExist(String clzPath) {
        boolean clzExist;
        try {
            Class.forName(clzPath);
            clzExist = true;
        } catch (Exception e) {
            clzExist = false;
        }
        return clzExist;
    }

    /**
     * Activity-phase half of AppsFlyer. It calls init(Context, String) on the instance stored by
     * initAppsFlyerInApplication instead of creating a new one, then wraps that same instance in
     * AppsFlyerService and registers it. The dev key may be null or empty, which initInActivity
     * only logs.
     */
    private static void initAppsFlyer(Context context, String key) {
        if (!enableAppsFlyer) {
            return;
        }
        try {
            LogUtil.i(TAG, "AppFlyers 初始化(activity)");
            Class<?> clz = Class.forName(AF_BUSINESS_CLZ_NAME);
            clz.getMethod("init",Context.class, String.class).invoke(afBusiness, context, key);
            AppsFlyerService appsFlyerService = new AppsFlyerService();
            appsFlyerService.init(context, afBusiness);
            RalleLioSDKWrapper.getInstance().addSDKClass("AppsFlyerService", appsFlyerService);
            LogUtil.i(TAG, "AppFlyers 初始化完成(activity)");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize Appsflyer: " + e.getMessage());
        }
    }

    /**
     * Application-phase half of AppsFlyer. It creates the module, runs its initInApplication with
     * the dev key and keeps the instance in afBusiness. Nothing is registered with the wrapper at
     * this stage.
     */
    private static void initAppsFlyerInApplication(Context context, String key) {
        if (!enableAppsFlyer) {
            return;
        }
        try {
            LogUtil.i(TAG, "AppFlyers 初始化(application)");
            Class<?> clz = Class.forName(AF_BUSINESS_CLZ_NAME);
            Object business = clz.getConstructor().newInstance();
            clz.getMethod("initInApplication",Context.class, String.class).invoke(business, context, key);
            // Assigned only after the module's initInApplication call has returned. If any earlier
            // step throws, afBusiness keeps its previous value.
            afBusiness = (AbstractAnalyticsApi) business;
            LogUtil.i(TAG, "AppFlyers 初始化完成(application)");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize Appsflyer: " + e.getMessage());
        }
    }

    /**
     * The banner service is registered even when no ad module is present. Each network then gets
     * its own try, so a failure building the AdMob banner still lets the Max banner attach. When
     * both modules exist, both are attached, through initAdMob and initMax.
     */
    private static void initBannerService(Context context) {
        LogUtil.i(TAG, "BannerService 初始化");
        BannerService bannerService = new BannerService();
        bannerService.init(context);
        RalleLioSDKWrapper.getInstance().addSDKClass("BannerService", bannerService);
        LogUtil.i(TAG, "BannerService 初始化完成");
        if (enableAdmob) {
            try {
                LogUtil.i(TAG, "AdMobBannerBusiness 初始化");
                Class<?> clz = Class.forName(ADMOB_BUSINESS_CLZ_NAME);
                Object business = clz.getConstructor().newInstance();
                clz.getMethod("init",Context.class).invoke(business, context);
                bannerService.initAdMob((AbstractBannerApi) business);
                LogUtil.i(TAG, "AdMobBannerBusiness 初始化完成");
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to initialize AdMobBannerBusiness: " + e.getMessage());
            }
        }
        if (enableMax) {
            try {
                LogUtil.i(TAG, "MaxBannerBusiness 初始化");
                Class<?> clz = Class.forName(MAX_BUSINESS_CLZ_NAME);
                Object business = clz.getConstructor().newInstance();
                clz.getMethod("init",Context.class).invoke(business, context);
                bannerService.initMax((AbstractBannerApi) business);
                LogUtil.i(TAG, "MaxBannerBusiness 初始化完成");
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to initialize MaxBannerBusiness: " + e.getMessage());
            }
        }
    }

    /**
     * Does nothing unless at least one billing module is present. The service is registered before
     * any manager is attached. When both flags are true, billingService.init is called twice:
     * first with the Google manager, then with the Amazon one. A single try covers both steps, so
     * an exception in the Google step also skips the Amazon step.
     */
    private static void initBillingService(Context context) {
        if (!enableGoogleBilling && !enableAmazonBilling) {
            return;
        }
        try {
            LogUtil.i(TAG, "BillingService 初始化");
            BillingService billingService = new BillingService();
            RalleLioSDKWrapper.getInstance().addSDKClass("BillingService", billingService);
            LogUtil.i(TAG, "BillingService 初始化完成");

            if (enableGoogleBilling) {
                LogUtil.i(TAG, "GPBillingMgr 初始化");
                Class<?> clz = Class.forName(GP_BILLING_BUSINESS_CLZ_NAME);
                // Billing managers are fetched through their static getInstance, whereas the other
                // modules are constructed here with their no-argument constructor.
                BillingMgr billingMgr = (BillingMgr) clz.getMethod("getInstance").invoke(null);
                billingService.init(context, billingMgr);
                LogUtil.i(TAG, "GPBillingMgr 初始化完成");
            }
            if (enableAmazonBilling) {
                LogUtil.i(TAG, "AMBillingMgr 初始化");
                Class<?> clz = Class.forName(AM_BILLING_BUSINESS_CLZ_NAME);
                BillingMgr billingMgr = (BillingMgr) clz.getMethod("getInstance").invoke(null);
                billingService.init(context, billingMgr);
                LogUtil.i(TAG, "AMBillingMgr 初始化完成");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize Billing: " + e.getMessage());
        }
    }

    /**
     * Builds and initialises the CMP module, then registers CMPService before calling its init,
     * which is the reverse of most services here. If cmpService.init throws, the service stays
     * registered and the error is only logged.
     */
    private static void initCMP(Context context) {
        if(!enableCMP) {
            return;
        }
        try {
            LogUtil.i(TAG, "CMP 初始化");
            Class<?> clz = Class.forName(CMP_BUSINESS_CLZ_NAME);
            Object business = clz.getConstructor().newInstance();
            clz.getMethod("init",Context.class).invoke(business, context);
            CMPService cmpService = new CMPService();
            RalleLioSDKWrapper.getInstance().addSDKClass("CMPService", cmpService);
            cmpService.init(context, (AbstractCMPApi) business);
            LogUtil.i(TAG, "CMP 初始化完成");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize CMP: " + e.getMessage());
        }
    }

    /**
     * Constructs the Facebook analytics class, calls its init(Context), wraps it and registers it.
     * An exception at any step leaves no FacebookAnalyticsService in the wrapper.
     */
    private static void initFacebookAnalytics(Context context) {
        if (!enableFacebookAnalytics) {
            return;
        }
        try {
            LogUtil.i(TAG, "FacebookAnalytics 初始化");
            Class<?> clz = Class.forName(FACEBOOK_ANALYTICS_BUSINESS_CLZ_NAME);
            Object business = clz.getConstructor().newInstance();
            clz.getMethod("init",Context.class).invoke(business, context);
            FacebookAnalyticsService facebookAnalyticsService = new FacebookAnalyticsService();
            facebookAnalyticsService.init(context, (AbstractAnalyticsApi) business);
            RalleLioSDKWrapper.getInstance().addSDKClass("FacebookAnalyticsService", facebookAnalyticsService);
            LogUtil.i(TAG, "FacebookAnalytics 初始化完成");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize Appsflyer: " + e.getMessage());
        }
    }

    /**
     * The module is initialised before the service exists. The service is then initialised, given
     * the module through initBusiness, and registered last, so an exception anywhere in between
     * leaves no FacebookSignInService registered.
     */
    private static void initFacebookSignInService(Context context) {
        if (!enableFacebookSignIn) {
            return;
        }
        try {
            LogUtil.i(TAG, "FacebookSignInBusiness 初始化");
            Class<?> clz = Class.forName(FACEBOOK_SIGNIN_BUSINESS_CLZ_NAME);
            Object business = clz.getConstructor().newInstance();
            clz.getMethod("init",Context.class).invoke(business, context);
            LogUtil.i(TAG, "FacebookSignInBusiness 初始化完成");

            LogUtil.i(TAG, "FacebookSignInService 初始化");
            FacebookSignInService service = new FacebookSignInService();
            service.init(context);
            service.initBusiness((AbstractSignInApi)business);
            RalleLioSDKWrapper.getInstance().addSDKClass("FacebookSignInService", service);
            LogUtil.i(TAG, "FacebookSignInService 初始化完成");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize FacebookSignIn: " + e.getMessage());
        }
    }

    /**
     * Firebase is linked directly rather than loaded by reflection, so it has no enable flag and
     * no try/catch: an exception here propagates out of initInActivity. The analytics part uses
     * the shared FirebaseAnalyticsBusiness.getIns instance, while the RC and RDB businesses are
     * created new on each call.
     */
    private static void initFirebase(Context context) {
        LogUtil.i(TAG, "FirebaseAnalyticsService 初始化");
        FirebaseAnalyticsService firebaseAnalyticsService = new FirebaseAnalyticsService();
        FirebaseAnalyticsBusiness business = FirebaseAnalyticsBusiness.getIns();
        business.init(context);
        firebaseAnalyticsService.init(context, business);
        RalleLioSDKWrapper.getInstance().addSDKClass("FirebaseAnalyticsService", firebaseAnalyticsService);
        LogUtil.i(TAG, "FirebaseAnalyticsService 初始化完成");

        LogUtil.i(TAG, "FirebaseRCService 初始化");
        FirebaseRCService firebaseRCService = new FirebaseRCService();
        FirebaseRCBusiness firebaseRC = new FirebaseRCBusiness();
        firebaseRC.init(context);
        firebaseRCService.init(context, firebaseRC);
        RalleLioSDKWrapper.getInstance().addSDKClass("FirebaseRCService", firebaseRCService);
        LogUtil.i(TAG, "FirebaseRCService 初始化完成");

        LogUtil.i(TAG, "FirebaseRDBService 初始化");
        FirebaseRDBService firebaseRDBService = new FirebaseRDBService();
        FirebaseRDBBusiness firebaseRDB = new FirebaseRDBBusiness();
        firebaseRDB.init(context);
        firebaseRDBService.init(context, firebaseRDB);
        RalleLioSDKWrapper.getInstance().addSDKClass("FirebaseRDBService", firebaseRDBService);
        LogUtil.i(TAG, "FirebaseRDBService 初始化完成");
    }

    /**
     * Constructs the GameAnalytics module with the game key and secret key read in initInActivity.
     * Null or empty keys are passed through unchanged.
     */
    private static void initGameAnalytics(Context context, String key, String secretKey) {
        if (!enableGameAnalytics) {
            return;
        }
        try {
            LogUtil.i(TAG, "GameAnalytics 初始化");
            Class<?> clz = Class.forName(GA_BUSINESS_CLZ_NAME);
            Object business = clz.getConstructor().newInstance();
            clz.getMethod("init", Context.class, String.class, String.class).invoke(business, context, key, secretKey);
            GameAnalyticsService gameAnalyticsService = new GameAnalyticsService();
            gameAnalyticsService.init(context, (AbstractAnalyticsApi) business);
            RalleLioSDKWrapper.getInstance().addSDKClass("GameAnalyticsService", gameAnalyticsService);
            LogUtil.i(TAG, "GameAnalytics 初始化完成");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize GameAnalytics: " + e.getMessage());
        }
    }

    private static void initGoogleSignInService(Context context) {
        if (!enableGoogleSignIn) {
            return;
        }
        // The server client id comes from SysUtils.getMetaData and is passed on even when null or
        // empty. initLineSignInService, by contrast, returns early for an empty id.
        String key = SysUtils.getMetaData("AG_GOOGLE_SIGNIN_SERVER_CLIENT_ID");
        try {
            LogUtil.i(TAG, "GoogleSignInBusiness 初始化");
            Class<?> clz = Class.forName(GP_SIGNIN_BUSINESS_CLZ_NAME);
            Object business = clz.getConstructor().newInstance();
            clz.getMethod("init",Context.class, String.class).invoke(business, context, key);
            LogUtil.i(TAG, "GoogleSignInBusiness 初始化完成");

            LogUtil.i(TAG, "GoogleSignInService 初始化");
            GoogleSignInService service = new GoogleSignInService();
            service.init(context);
            service.initBusiness((AbstractSignInApi)business);
            RalleLioSDKWrapper.getInstance().addSDKClass("GoogleSignInService", service);
            LogUtil.i(TAG, "GoogleSignInService 初始化完成");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize GoogleSignIn: " + e.getMessage());
        }
    }

    /**
     * Builds the services in a fixed order. SysService comes first, then analytics, JS exceptions,
     * the ad format services, billing, notification, sign-in and invite, then Firebase, and
     * finally the keyed analytics modules and CMP. The enable flags set by initInApplication
     * decide which modules are attached. Calling it again builds new instances and registers them
     * again under the same names.
     */
    public static void initInActivity(Activity activity) {
        // Start time for the elapsed milliseconds logged under the Profiler tag at the end. For
        // example, starting at 1000 and ending at 1250 logs 250.
        long t = System.currentTimeMillis();

        initSysService(activity);

        initAnalyticsService(activity);
        initJSExceptionService(activity);
        initBannerService(activity);
        initInterstitialService(activity);
        initRewardVideoService(activity);

        initRewardInterstitialService(activity);
        initOpenAdService(activity);

        initBillingService(activity);
        initNotificationService(activity);

        initGoogleSignInService(activity);
        initFacebookSignInService(activity);
        initLineSignInService(activity);
        initInviteService(activity);
        // initFirebase has no try/catch, so if it throws, the AppsFlyer, GameAnalytics, Facebook
        // analytics and CMP steps below never run.
        initFirebase(activity);

        // A missing key is only logged; initialisation still goes ahead with the null or empty
        // value. The same rule applies to the GameAnalytics keys below.
        if (enableAppsFlyer) {
            String key = SysUtils.getMetaData("AG_AF_DEV_KEY");
            if (key == null || key.equals("")) {
                LogUtil.e(TAG, "AppsFlyer Key is empty, please check");
            }
            initAppsFlyer(activity,key);
        }
        if (enableGameAnalytics) {
            String key = SysUtils.getMetaData("AG_GA_GAME_KEY");
            String secretKey = SysUtils.getMetaData("AG_GA_SECRET_KEY");
            if (key == null || key.equals("") || secretKey == null || secretKey.equals("")) {
                LogUtil.e(TAG, "GameAnalytics key or secretKey is empty, please check");
            }
            initGameAnalytics(activity, key, secretKey);
        }
        if (enableFacebookAnalytics) {
            initFacebookAnalytics(activity);
        }
        if (enableCMP) {
            initCMP(activity);
        }

        LogUtil.i("Profiler", "初始化SDK: " + (System.currentTimeMillis() - t));
    }

    /**
     * Returns at once after a completed run, and runs only in the main process. Each flag becomes
     * true exactly when its class loads, so the packaged modules decide what runs. It then
     * publishes the Max Amazon and Unity flags, initialises CommonUtil, and starts the
     * application-phase parts of AppsFlyer and Adjust.
     */
    public static void initInApplication(Application application) {
        if (mIsInitInApplication) {
            return;
        }
        String processName = AGSDK.getProcessName(application);
        String packageName = application.getPackageName();
        // A null process name is treated as the main process. Otherwise the name must equal the
        // package name. For example, with package com.example.game, the process
        // com.example.game:push returns here without setting any flag or mIsInitInApplication.
        if (processName != null && !TextUtils.equals(processName, packageName)) {
            return;
        }
        // 判断实现类是否存在
        enableAppsFlyer = isClassExist(AF_BUSINESS_CLZ_NAME);
        enableGameAnalytics = isClassExist(GA_BUSINESS_CLZ_NAME);
        enableAdjust = isClassExist(ADJUST_BUSINESS_CLZ_NAME);
        enableFacebookAnalytics = isClassExist(FACEBOOK_ANALYTICS_BUSINESS_CLZ_NAME);
        enableCMP = isClassExist(CMP_BUSINESS_CLZ_NAME);
        enableMax = isClassExist(MAX_BUSINESS_CLZ_NAME);
        enableAdmob = isClassExist(ADMOB_BUSINESS_CLZ_NAME);
        enableGoogleBilling = isClassExist(GP_BILLING_BUSINESS_CLZ_NAME);
        enableAmazonBilling = isClassExist(AM_BILLING_BUSINESS_CLZ_NAME);
        enableGoogleSignIn = isClassExist(GP_SIGNIN_BUSINESS_CLZ_NAME);
        enableFacebookSignIn = isClassExist(FACEBOOK_SIGNIN_BUSINESS_CLZ_NAME);
        enableLineSignIn = isClassExist(LINE_SIGNIN_BUSINESS_CLZ_NAME);
        enableInvite = isClassExist(INVITE_SERVICE_CLZ_NAME);
        enableNotification = isClassExist(NOTIFICATION_BUSINESS_CLZ_NAME);
        // These two probe the third-party ad adapters' own classes, not an SDK module class.
        enableMaxAmazon = isClassExist("com.amazon.device.ads.AdRegistration");
        enableMaxUnity = isClassExist("com.unity3d.ads.metadata.MetaData");
        LogUtil.i(TAG, "初始化SDK: " +
                "version: " + "0.0.9.0-alpha" + "\n" +
                "enableAppsFlyer:" + enableAppsFlyer + "\n" +
                "enableGameAnalytics:" + enableGameAnalytics + "\n" +
                "enableAdjust:" + enableAdjust + "\n" +
                "enableFacebook:" + enableFacebookAnalytics + "\n" +
                "enableCMP:" + enableCMP + "\n" +
                "enableMax:" + enableMax + "\n" +
                "enableAdmob:" + enableAdmob + "\n" +
                "enableGoogleBilling:" + enableGoogleBilling + "\n" +
                "enableAmazonBilling:" + enableAmazonBilling + "\n" +
                "enableGoogleSignIn:" + enableGoogleSignIn + "\n" +
                "enableFacebookSignIn:" + enableFacebookSignIn + "\n" +
                "enableLineSignIn:" + enableLineSignIn + "\n" +
                "enableInvite:" + enableInvite + "\n" +
                "enableNotification:" + enableNotification + "\n" +
                "enableMaxAmazon:" + enableMaxAmazon + "\n" +
                "enableMaxUnity:" + enableMaxUnity + "\n");
        // Copied into RalleLioConfig so code outside this class can read them.
        RalleLioConfig.isApplovinAmazonAdEnabled = enableMaxAmazon;
        RalleLioConfig.isApplovinUnityAdEnabled = enableMaxUnity;

        // CommonUtil is set up after the flags are known and before the AppsFlyer and Adjust
        // starts below. initializeMobileAdsSdk later takes its context from
        // CommonUtil.getActivityContext.
        CommonUtil.initInApplication(application);

        // The dev key is read and checked here, and read again in initInActivity. An empty key is
        // logged, not rejected.
        if (enableAppsFlyer) {
            String key = SysUtils.getMetaData("AG_AF_DEV_KEY");
            if (key == null || key.equals("")) {
                LogUtil.e(TAG, "AppsFlyer Key is empty, please check");
            }
            initAppsFlyerInApplication(application, key);
        }
        // Adjust takes both its app token and the Facebook app id. Each missing value is logged
        // separately, and the call goes ahead regardless.
        if (enableAdjust) {
            String key = SysUtils.getMetaData("AG_ADJUST_APP_TOKEN");
            String fbAppId = SysUtils.getMetaData("AG_FB_APP_ID");
            if (key == null || key.equals("")) {
                LogUtil.e(TAG, "Adjust App Token is empty, please check");
            }
            if (fbAppId == null || fbAppId.equals("")) {
                LogUtil.e(TAG, "Facebook App Id is empty, please check");
            }
            initAdjustInApplication(application, key, fbAppId);
        }

        // Set last, so if an earlier line throws out of this method, the next call starts over
        // from the process check.
        mIsInitInApplication = true;
    }

    /**
     * Follows the same pattern as initBannerService. The service is always registered, then the
     * AdMob and Max implementations are built and attached independently, each inside its own try.
     */
    private static void initInterstitialService(Context context) {
        LogUtil.i(TAG, "InterstitialService 初始化");
        InterstitialService interstitialService = new InterstitialService();
        interstitialService.init(context);
        RalleLioSDKWrapper.getInstance().addSDKClass("InterstitialService", interstitialService);
        LogUtil.i(TAG, "InterstitialService 初始化完成");

        if (enableAdmob) {
            try {
                LogUtil.i(TAG, "AdMobInterstitialBusiness 初始化");
                Class<?> clz = Class.forName("com.rallelio.admob.AdMobInterstitialBusiness");
                Object business = clz.getConstructor().newInstance();
                clz.getMethod("init",Context.class).invoke(business, context);
                interstitialService.initAdMob((AbstractInterstitialApi) business);
                LogUtil.i(TAG, "AdMobInterstitialBusiness 初始化完成");
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to initialize AdMobInterstitialBusiness: " + e.getMessage());
            }
        }

        if (enableMax) {
            try {
                LogUtil.i(TAG, "MaxInterstitialBusiness 初始化");
                Class<?> clz = Class.forName("com.rallelio.max.MaxInterstitialBusiness");
                Object business = clz.getConstructor().newInstance();
                clz.getMethod("init",Context.class).invoke(business, context);
                interstitialService.initMax((AbstractInterstitialApi) business);
                LogUtil.i(TAG, "MaxInterstitialBusiness 初始化完成");
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to initialize MaxInterstitialBusiness: " + e.getMessage());
            }
        }
    }

    /**
     * The invite module class is itself the RalleLioSDKClass and is registered directly, without a
     * wrapper service. If it does not implement that type, the cast throws ClassCastException,
     * which is caught here.
     */
    private static void initInviteService(Context context) {
        if (!enableInvite) {
            return;
        }
        try {
            LogUtil.i(TAG, "InviteService 初始化");
            Class<?> clz = Class.forName(INVITE_SERVICE_CLZ_NAME);
            Object service = clz.getConstructor().newInstance();
            // Only the module's init(Context) runs before registration; there is no separate
            // initBusiness step as there is for the sign-in services.
            clz.getMethod("init",Context.class).invoke(service, context);
            LogUtil.i(TAG, "InviteService 添加安卓回调");
            RalleLioSDKWrapper.getInstance().addSDKClass("InviteService", (RalleLioSDKClass) service);
            LogUtil.i(TAG, "InviteService 初始化完成");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize LineSignIn: " + e.getMessage());
        }
    }

    /**
     * Always registered, and no module is attached to it here.
     */
    private static void initJSExceptionService(Context context) {
        LogUtil.i(TAG, "JSExceptionService 初始化");
        JSExceptionService jsExceptionService = new JSExceptionService();
        jsExceptionService.init(context);
        RalleLioSDKWrapper.getInstance().addSDKClass("JSExceptionService", jsExceptionService);
        LogUtil.i(TAG, "JSExceptionService 初始化完成");
    }

    /**
     * Unlike Google sign-in, an empty or null channel id stops here with a logged error, before
     * the module class is even loaded.
     */
    private static void initLineSignInService(Context context) {
        if (!enableLineSignIn) {
            return;
        }
        String key = SysUtils.getMetaData("AG_LINE_CHANNEL_ID");
        if (TextUtils.isEmpty(key)) {
            LogUtil.e(TAG, "Line channel id is empty, please check");
            return;
        }
        try {
            LogUtil.i(TAG, "LineSignInBusiness 初始化");
            Class<?> clz = Class.forName(LINE_SIGNIN_BUSINESS_CLZ_NAME);
            Object business = clz.getConstructor().newInstance();
            clz.getMethod("init",Context.class, String.class).invoke(business, context, key);
            LogUtil.i(TAG, "LineSignInBusiness 初始化完成");

            LogUtil.i(TAG, "LineSignInService 初始化");
            LineSignInService service = new LineSignInService();
            service.init(context);
            service.initBusiness((AbstractSignInApi)business);
            RalleLioSDKWrapper.getInstance().addSDKClass("LineSignInService", service);
            LogUtil.i(TAG, "LineSignInService 初始化完成");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize LineSignIn: " + e.getMessage());
        }
    }

    /**
     * Starts Max through the static MaxBoot.init with the debug flag, the AppLovin key and the
     * Amazon app id. It then gives MaxOnPaidEventUtils the current analytics API list. Both steps
     * share one try and failures are only logged. Only initializeMobileAdsSdk reaches this method.
     */
    private static void initMax(Context context, boolean debugMode, String key, String amazonAppId) {
        if (!enableMax) {
            return;
        }
        try {
            LogUtil.i(TAG, "Max 初始化");
            Class.forName("com.rallelio.max.MaxBoot").getMethod("init", Context.class, boolean.class, String.class, String.class).invoke(null, context, debugMode, key, amazonAppId);
            Class.forName("com.rallelio.max.MaxOnPaidEventUtils").getMethod("init", Context.class, List.class).invoke(null, context, AnalyticsService.getAnalyticsApis());
            LogUtil.i(TAG, "Max 初始化完成");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize Max: " + e.getMessage());
        }
    }

    /**
     * NotificationHelper is constructed and initialised first, then handed to NotificationService
     * through initBusiness before the service is registered. An exception at any step leaves
     * nothing registered.
     */
    private static void initNotificationService(Context context) {
        if (!enableNotification) {
            return;
        }
        try {
            LogUtil.i(TAG, "NotificationHelper 初始化");
            Class<?> clz = Class.forName(NOTIFICATION_BUSINESS_CLZ_NAME);
            Object business = clz.getConstructor().newInstance();
            clz.getMethod("init",Context.class).invoke(business, context);
            LogUtil.i(TAG, "NotificationHelper 初始化完成");

            LogUtil.i(TAG, "NotificationService 初始化");
            NotificationService service = new NotificationService();
            service.init(context);
            service.initBusiness((AbstractNotificationApi)business);
            RalleLioSDKWrapper.getInstance().addSDKClass("NotificationService", service);
            LogUtil.i(TAG, "NotificationService 初始化完成");
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to initialize NotificationHelper: " + e.getMessage());
        }
    }

    /**
     * Registered whether or not any module is present. The AdMob and Max open-ad implementations
     * are attached independently, and these branches log only on failure, not at start or
     * completion.
     */
    private static void initOpenAdService(Context context) {
        LogUtil.i(TAG, "OpenAdService 初始化");
        OpenAdService openApi = new OpenAdService();
        openApi.init(context);
        RalleLioSDKWrapper.getInstance().addSDKClass("OpenAdService", openApi);
        LogUtil.i(TAG, "OpenAdService 初始化完成");

        if (enableAdmob) {
            try {
                Class<?> openAdClz = Class.forName("com.rallelio.admob.AdMobOpenAdBusiness");
                Object openAdBusiness = openAdClz.getConstructor().newInstance();
                openAdClz.getMethod("init",Context.class).invoke(openAdBusiness, context);
                openApi.initAdMob((AbstractOpenAdApi) openAdBusiness);
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to initialize AdMobOpenAdBusiness: " + e.getMessage());
            }
        }
        if (enableMax) {
            try {
                Class<?> openAdClz = Class.forName("com.rallelio.max.MaxOpenAdBusiness");
                Object openAdBusiness = openAdClz.getConstructor().newInstance();
                openAdClz.getMethod("init",Context.class).invoke(openAdBusiness, context);
                openApi.initMax((AbstractOpenAdApi) openAdBusiness);
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to initialize MaxOpenAdBusiness: " + e.getMessage());
            }
        }
    }

    /**
     * Only AdMob has a reward interstitial implementation here. With only Max present, the service
     * is registered with no implementation attached.
     */
    private static void initRewardInterstitialService(Context context) {
        LogUtil.i(TAG, "RewardInterstitialService 初始化");
        RewardInterstitialService rewardInterstitialService = new RewardInterstitialService();
        rewardInterstitialService.init(context);
        RalleLioSDKWrapper.getInstance().addSDKClass("RewardInterstitialService", rewardInterstitialService);
        LogUtil.i(TAG, "RewardInterstitialService 初始化完成");

        if (enableAdmob) {
            try {
                LogUtil.i(TAG, "AdMobRewardInterstitialBusiness 初始化");
                Class<?> rewardInterstitialClz = Class.forName("com.rallelio.admob.AdMobRewardInterstitialBusiness");
                Object rewardInterstitialBusiness = rewardInterstitialClz.getConstructor().newInstance();
                rewardInterstitialClz.getMethod("init",Context.class).invoke(rewardInterstitialBusiness, context);
                rewardInterstitialService.initAdMob((AbstractRewardInterstitialApi) rewardInterstitialBusiness);
                LogUtil.i(TAG, "AdMobRewardInterstitialBusiness 初始化完成");
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to initialize AdMobRewardInterstitialBusiness: " + e.getMessage());
            }
        }
    }

    /**
     * The AdMob and Max reward video implementations can both attach, each in its own try, so one
     * failing leaves the other in place.
     */
    private static void initRewardVideoService(Context context) {
        LogUtil.i(TAG, "RewardVideoService 初始化");
        RewardVideoService rewardVideoService = new RewardVideoService();
        rewardVideoService.init(context);
        RalleLioSDKWrapper.getInstance().addSDKClass("RewardVideoService", rewardVideoService);
        LogUtil.i(TAG, "RewardVideoService 初始化完成");

        if (enableAdmob) {
            try {
                LogUtil.i(TAG, "AdMobRewardVideoBusiness 初始化");
                Class<?> rewardVideoClz = Class.forName("com.rallelio.admob.AdMobRewardVideoBusiness");
                Object rewardVideoBusiness = rewardVideoClz.getConstructor().newInstance();
                rewardVideoClz.getMethod("init",Context.class).invoke(rewardVideoBusiness, context);
                rewardVideoService.initAdMob((AbstractRewardVideoApi) rewardVideoBusiness);
                LogUtil.i(TAG, "AdMobRewardVideoBusiness 初始化完成");
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to initialize AdMobRewardVideoBusiness: " + e.getMessage());
            }
        }

        if (enableMax) {
            try {
                LogUtil.i(TAG, "MaxRewardVideoBusiness 初始化");
                Class<?> rewardVideoClz = Class.forName("com.rallelio.max.MaxRewardVideoBusiness");
                Object rewardVideoBusiness = rewardVideoClz.getConstructor().newInstance();
                rewardVideoClz.getMethod("init",Context.class).invoke(rewardVideoBusiness, context);
                rewardVideoService.initMax((AbstractRewardVideoApi) rewardVideoBusiness);
                LogUtil.i(TAG, "MaxRewardVideoBusiness 初始化完成");
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to initialize MaxRewardVideoBusiness: " + e.getMessage());
            }
        }
    }

    /**
     * Runs first in initInActivity, so SysService is registered before any other service.
     */
    private static void initSysService(Context context) {
        LogUtil.i(TAG, "SysService 初始化");
        SysService sysService = new SysService();
        sysService.init(context);
        RalleLioSDKWrapper.getInstance().addSDKClass("SysService", sysService);
        LogUtil.i(TAG, "SysService 初始化完成");
    }

    /**
     * Chooses the ad SDK by comparing adNetwork with AGAdConst.AgAdNetwork ordinals, so callers
     * pass the enum position rather than a name, and reordering the enum changes which value means
     * which network. ADMOB starts AdMob, YANDEX does nothing, MAX starts Max with keys read
     * through SysUtils.getMetaData, and any other value only logs.
     */
    public static void initializeMobileAdsSdk(boolean debugMode,int adNetwork) {
        if(adNetwork == AGAdConst.AgAdNetwork.ADMOB.ordinal()) {
            LogUtil.i(TAG,"initializeMobileAdsSdk--admob");
            // initAdMob still returns early when the AdMob module is absent, so choosing ADMOB
            // without that module does nothing beyond the log line.
            initAdMob(CommonUtil.getActivityContext(), debugMode);
        } else  if(adNetwork == AGAdConst.AgAdNetwork.YANDEX.ordinal()) {
            // nothing is initialized for Yandex
        } else {
            if(adNetwork == AGAdConst.AgAdNetwork.MAX.ordinal()) {
                LogUtil.i(TAG,"initializeMobileAdsSdk--max");
                // Both values may be null; they are passed to MaxBoot unchanged.
                String key = SysUtils.getMetaData("AG_APPLOVIN_KEY");
                String amazonAppId = SysUtils.getMetaData("AG_AMAZON_APP_ID");
                initMax(CommonUtil.getActivityContext(), debugMode, key, amazonAppId);
            } else {
                LogUtil.i(TAG,"initializeMobileAdsSdk--none");
            }
        }
    }

    /**
     * The host activity has to call each of these from its matching lifecycle callback. Every one
     * simply forwards to RalleLioSDKWrapper, which passes the event to the registered services.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        RalleLioSDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onBackPressed() {
        RalleLioSDKWrapper.getInstance().onBackPressed();
    }

    public static void onConfigurationChanged(Configuration configuration) {
        RalleLioSDKWrapper.getInstance().onConfigurationChanged(configuration);
    }

    /**
     * Only forwards the event. The static flags, afBusiness and mIsInitInApplication are not reset
     * here, so a later activity in the same process sees the same values.
     */
    public static void onDestroy() {
        RalleLioSDKWrapper.getInstance().onDestroy();
    }

    public static void onLowMemory() {
        RalleLioSDKWrapper.getInstance().onLowMemory();
    }

    public static void onNewIntent(Intent intent) {
        RalleLioSDKWrapper.getInstance().onNewIntent(intent);
    }

    public static void onPause() {
        RalleLioSDKWrapper.getInstance().onPause();
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        RalleLioSDKWrapper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onRestart() {
        RalleLioSDKWrapper.getInstance().onRestart();
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        RalleLioSDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    public static void onResume() {
        RalleLioSDKWrapper.getInstance().onResume();
    }

    public static void onSaveInstanceState(Bundle outState) {
        RalleLioSDKWrapper.getInstance().onSaveInstanceState(outState);
    }

    public static void onStart() {
        RalleLioSDKWrapper.getInstance().onStart();
    }

    public static void onStop() {
        RalleLioSDKWrapper.getInstance().onStop();
    }

    /**
     * Not a lifecycle event. It forwards the host's GLSurfaceView and a context to the wrapper.
     */
    public static void setGLSurfaceView(GLSurfaceView glSurfaceView, Context context) {
        RalleLioSDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, context);
    }

    /**
     * Uses the same ordinal mapping as initializeMobileAdsSdk. ADMOB opens AdMobAdBoot's mediation
     * debugger and MAX opens MaxBoot's, while YANDEX and unknown values do nothing after the log
     * line. Exceptions, including a module class that is not present, are caught and logged.
     */
    public static void showAdMediationDubugger(int mediationSdk) {
        LogUtil.i(TAG,"showAdMediationDubugger--mediation: " + mediationSdk);
        if(mediationSdk == AGAdConst.AgAdNetwork.ADMOB.ordinal()) {
            try {
                // The zero-parameter static method is invoked with a null receiver and a null
                // argument array, which reflection accepts for methods that take no parameters.
                Class.forName("com.rallelio.admob.AdMobAdBoot").getMethod("showMediationDebugger").invoke(null, null);
            } catch (Exception e) {
                LogUtil.e(TAG, "showAdMediationDubugger fail: " + e.getMessage());
            }
        } else  if(mediationSdk == AGAdConst.AgAdNetwork.YANDEX.ordinal()) {
            // no mediation debugger for Yandex
        } else {
            if(mediationSdk == AGAdConst.AgAdNetwork.MAX.ordinal()) {
                try {
                    Class.forName("com.rallelio.max.MaxBoot").getMethod("showMediationDebugger").invoke(null, null);
                } catch (Exception e) {
                    LogUtil.e(TAG, "showAdMediationDubugger fail: " + e.getMessage());
                }
            }
        }
    }
}
