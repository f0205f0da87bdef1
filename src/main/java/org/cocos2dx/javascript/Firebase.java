/*
 * Wraps Firebase Analytics and Remote Config behind one shared instance, and init must set it up
 * with an activity before the other methods do anything useful. init starts an asynchronous fetch.
 * Its callback decides isYandex from the "yandex" config value, from a copy cached in
 * SharedPreferences, or from the device language. The callback then reads the consent-reset
 * settings and passes them to CMPUtils. Until that callback runs, getIsYandex returns false and
 * the phase and switch fields keep their initial values, while the logEvent overloads drop events
 * silently as long as firebaseAnalytics is null.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Firebase {
    /**
     * Created lazily on the first getInstance call, and that one object is then used across the
     * process.
     */
    private static Firebase instance;
    private static final String TAG = "FIREBASE_TAG";
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    private Activity activity;
    private boolean isYandex = false;

    /**
     * These initial values reach CMPUtils unchanged whenever the "cmp_android_reset_new" config
     * value is null or empty.
     */
    private double phase1 = 2.0;
    private double phase2 = 7.0;
    private double phase3 = 7.0;

    private boolean reset_switch_1 = true;
    private boolean reset_switch_2 = true;
    private boolean cmp_switch = true;

    public static Firebase getInstance() {
        if (instance == null) {
            instance = new Firebase();
        }
        return instance;
    }

    /**
     * Needs init to have set activity first. Each call adds another full-width button to the
     * activity's content view, and clicking it sends a broadcast to LocalReceiver.
     */
    public void crash () {
        activity.runOnUiThread(new Runnable() { // 在根窗口定义的GUI线程中运行这段代码
            @Override
            public void run() {
                Button btn2 = new Button(activity);
                btn2.setText("Crash!");
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(activity, LocalReceiver.class);
                        activity.sendBroadcast(intent);
                    }
                });
                activity.addContentView(btn2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
    }

    public boolean getIsYandex () {
        return isYandex;
    }

    public void init(Activity activity) {
        this.activity = activity;

        // CMPUtils is initialised here so it is ready before the fetch callback calls setIsOpen on
        // it.
        CMPUtils.getInstance().init(activity);

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Sets a 60-second minimum fetch interval, so repeated fetches within a minute may be
        // answered from cached values instead of the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60L)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // Stays null when the fetch failed and nothing was ever cached, which sends
                // control to the language fallback below.
                String responseStr = null;

                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    Log.d(TAG, "Config params updated: " + updated);
                    firebaseRemoteConfig.g();
                    responseStr = firebaseRemoteConfig.getString("yandex");
                    Log.d(TAG, "remote config yandex: " + responseStr);

                    // The fetched string is stored under "yandex" so that a later launch whose
                    // fetch fails can still decide isYandex from it.
                    SharedPreferences preferences = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    //用putString的方法保存数据
                    editor.putString("yandex", responseStr);
                    //apply()方法不会返回任何值。不会知道保存成功或是失败，效率比较高
                    //commit()方法会返回一个保存的状态，是否保存成功，是个布尔值
                    editor.commit();

                } else {
                    // On failure, this takes the last stored value, or null if none was ever
                    // stored.
                    SharedPreferences preferences = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
                    responseStr = preferences.getString("yandex",null);
                }

                // Text that does not parse as JSON, or has no boolean "isYandex", sets false. For
                // example, {"isYandex":true} sets true.
                if (responseStr != null) {
                    try {
                        JSONObject responseJson = new JSONObject(responseStr);
                        isYandex = responseJson.getBoolean("isYandex");
                        Log.d(TAG, "yandex value" + responseStr);
                    } catch (JSONException e) {
                        isYandex = false;
                    }
                } else {
                    // With no config value at all, a "ru" device language turns isYandex on, and
                    // any other language leaves it at its current value.
                    String language = Locale.getDefault().getLanguage();
                    Log.d(TAG, "language is " + language);

                    if ("ru".equals(language)) {
                        isYandex = true;
                    }
                }

                // Read even when the fetch failed, so it uses whatever values Remote Config holds
                // at that moment.
                responseStr = firebaseRemoteConfig.getString("cmp_android_reset_new");

                // If this value is null or empty, none of the fields below change, and the earlier
                // values go to CMPUtils.
                if (responseStr != null && !responseStr.isEmpty()) {
                    try {
                        JSONObject responseJson = new JSONObject(responseStr);
                        Log.d(TAG, "cmp_android is-- " + responseJson);

                        reset_switch_1 = responseJson.getBoolean("phase1_switch");
                        phase1 = responseJson.getDouble("phase1");

                        reset_switch_2 = responseJson.getBoolean("phase2_switch");
                        cmp_switch = true;
                        phase2 = responseJson.getDouble("phase2");
                        phase3 = responseJson.getDouble("phase3");

                    } catch (JSONException e) {
                        // Any missing or mistyped key resets every field together, so a partial
                        // parse (for example, phase1_switch read but phase2 missing) never leaves
                        // a mix of old and new values.
                        reset_switch_1 = true;
                        phase1 = 3.0;

                        reset_switch_2 = true;
                        cmp_switch = true;
                        phase2 = 7.0;
                        phase3 = 7.0;
                    }
                }

                // Runs on every completion, success or failure, so CMPUtils always receives its
                // settings once the fetch finishes.
                CMPUtils.getInstance().setIsOpen(cmp_switch, reset_switch_1, reset_switch_2, phase1, phase2, phase3);

                firebaseRemoteConfig.y();
            }
        });
    }

    /**
     * Sends the code as an "errorCode" integer parameter. For example, logEvent("x", 5) logs event
     * x with errorCode=5.
     */
    public void logEvent(String event, int errorCode) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putInt("errorCode", errorCode);

            firebaseAnalytics.logEvent(event, params);
        }
    }

    /**
     * Writes the parameters to logcat before sending, and params must not be null because toString
     * is called on it.
     */
    public void logEvent(String event, Bundle params) {
        if (firebaseAnalytics != null) {
            Log.d(TAG, "log event " + event + "/" + params.toString());
            firebaseAnalytics.logEvent(event, params);
        }
    }

    /**
     * Sends the event with an empty parameter bundle.
     */
    public void logEvent(String event) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            firebaseAnalytics.logEvent(event, params);
        }
    }
}
