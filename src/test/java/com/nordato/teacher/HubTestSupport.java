package com.nordato.teacher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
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
        TestSupport.storeSession(ctx, r);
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

    /** The view under v that shows exactly the text, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row's swipe menu item that shows the text, with the menu swiped open. */
    public static View swipeMenuItem(SwipeMenuRecyclerView list, View row, String text) {
        View item = row;
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        list.smoothOpenRightMenu(list.getChildAdapterPosition(item), 0);
        item.computeScroll();
        return (View) find(item, text).getParent();
    }

    /** Puts a file in a folder of the signed-in teacher's cloud drive through the app's two upload steps; returns its ID. */
    public static String uploadToYun(String foldID, String name, byte[] bytes) throws Exception {
        HttpURLConnection c = (HttpURLConnection) TestSupport.url("/api/tc/upFileForYun1.ashx").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--*****\r\nContent-Disposition: form-data; name=\"uppic\";filename=\"" + name
                    + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write(bytes);
            out.write("\r\n--*****--\r\n".getBytes("UTF-8"));
        }
        String upFileID;
        try (InputStream in = c.getInputStream()) {
            upFileID = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("upFileID");
        }
        callAsMe("upFileForYun2", "foldID", foldID, "upFileID", upFileID);
        JSONArray lists = callAsMe("GetFolders", "foldID", foldID, "t", "0", "key", name).getJSONArray("Lists");
        return String.valueOf(lists.getJSONObject(lists.length() - 1).getInt("ID"));
    }

    /** A one-page PDF with a black square in the middle of its upper half. */
    public static byte[] pdf() throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream s = new PDPageContentStream(doc, page)) {
                s.addRect(150, 450, 300, 300);
                s.fill();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** A small red PNG (real bytes only under GraphicsMode NATIVE). */
    public static byte[] png() {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
