package com.nordato.teacher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.utils.Utils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the hub's tests share: a signed-in hub, the session's own view of the server, pages. */
public final class HubTestSupport {

    public static final String SCHOOL_PHONE = "13900139000";

    private HubTestSupport() {
    }

    /** Signs the teacher in as LoginActivity does, then starts the hub on the given FragmentTag. */
    public static TeaClassroomActivity openHub(String phone, String fragmentTag) throws Exception {
        JSONObject r = TestSupport.call("login", params("t", "0", "phone", phone, "pwd", TestSupport.PASSWORD));
        Context ctx = RuntimeEnvironment.getApplication();
        Utils.putValue(ctx, "UID", r.getString("UID"));
        Utils.putValue(ctx, "TOKEN", r.getString("Token"));
        Utils.putValue(ctx, "t", "0");
        Utils.putValue(ctx, "UFlag", r.getString("uFlag"));
        Utils.putValue(ctx, "ABCToken", r.getString("ABCToken"));
        Utils.putValue(ctx, "FragmentTag", fragmentTag);
        return Robolectric.buildActivity(TeaClassroomActivity.class).setup().get();
    }

    /** An endpoint called with the signed-in session. */
    public static JSONObject callAsMe(String endpoint, String... keyValues) {
        Context ctx = RuntimeEnvironment.getApplication();
        Map<String, String> p = params(keyValues);
        p.put("uid", Utils.getValue(ctx, "UID"));
        p.put("Token", Utils.getValue(ctx, "TOKEN"));
        return TestSupport.call(endpoint, p);
    }

    public static Map<String, String> params(String... keyValues) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        return p;
    }

    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static Fragment shown(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.fl_tea_classroom);
    }

    public static List<String> texts(Activity a) {
        return TestSupport.visibleTexts(a.findViewById(R.id.fl_tea_classroom));
    }

    /** Clicks the view and lets the click's work (ButterKnife's debounce, transactions) run. */
    public static void click(Activity a, int id) {
        TestSupport.click(a.findViewById(id));
        TestSupport.waitFor("click", () -> true);
    }

    public static void waitForText(Activity a, String text) {
        TestSupport.waitFor("\"" + text + "\" on screen", () -> texts(a).contains(text));
    }
}
