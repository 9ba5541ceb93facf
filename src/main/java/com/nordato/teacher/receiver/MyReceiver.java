/*
 * Handles JPush broadcasts by switching on the intent action. A registration ID is saved through
 * Utils. An arriving notification's EXTRA JSON is parsed into two counts; when the app is in the
 * foreground with TeaClassroomActivity on top, the receiver either restarts that activity or posts
 * a count through NotificationCenter under NotificationKey.xxNum. A tapped notification relaunches
 * SplashActivity only when the app is in the background. The two isForeground overloads ask
 * ActivityManager, one about the app process and one about the top activity, and printBundle only
 * builds log text.
 */
package com.nordato.teacher.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.nordato.teacher.activity.SplashActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.bean.XXNumBean;
import com.nordato.teacher.utils.Utils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器，处理极光推送的广播
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Tag for every Logger call here and for the final Log.e in onReceive.
     */
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception below is logged and the broadcast ends with no further action. This
        // covers a null bundle and a non-numeric count.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs for every action before dispatch, so all extras are logged even for
            // actions that are then only logged again or ignored.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // Each action test puts the constant first, so a null action matches no branch and
            // reaches the final else, which logs it as unhandled.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

                Log.d("br", "极光推送RegistrationID：" + regId);
                // TeaClassroomActivity submits it to the server (submitBdPushID) when it starts.
                Utils.putValue(context.getApplicationContext(), "RegistrationID", regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt gives 0 when the key is absent; the ID is only logged.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                String json = bundle.getString("cn.jpush.android.EXTRA");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的json: " + json);
                Gson gson = new Gson();
                // The EXTRA JSON is mapped onto XXNumBean; if EXTRA is missing Gson yields null,
                // and the next line then throws into the catch block.
                XXNumBean xxNumBean = gson.fromJson(json, XXNumBean.class);
                // Both counts come in as strings, and both must parse before any navigation or
                // posting happens; for example, strings "3" and "0" give xxNum 3 and passed 0.
                int xxNum = Integer.parseInt(xxNumBean.getNewMsg());
                int passed = Integer.parseInt(xxNumBean.getPassed());
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的xxNum: " + xxNum);
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的passed: " + passed);
                // Both checks must hold: the app's own process must be at foreground importance,
                // and the top activity of the newest task must be TeaClassroomActivity by its
                // fully qualified name. In any other state the notification is only logged.
                if (isForeground(context) && isForeground(context, "com.nordato.teacher.activity.TeaClassroomActivity")) {
                    Log.d("br", "怎么没有反应的？？");
                    Utils.getValue(context.getApplicationContext(), "UID");
                    Utils.getValue(context.getApplicationContext(), "TOKEN");
                    Utils.getValue(context.getApplicationContext(), "t");
                    // The FragmentTag value decides between two reactions: "Inform" restarts the
                    // classroom activity, and any other value, null included, posts a count
                    // instead.
                    String FragmentTag = Utils.getValue(context.getApplicationContext(), "FragmentTag");
                    if ("Inform".equals(FragmentTag)) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(context.getApplicationContext(), TeaClassroomActivity.class);
                        // CLEAR_TASK together with NEW_TASK replaces the current task with a fresh
                        // TeaClassroomActivity, and NEW_TASK is required because a receiver
                        // context is not an activity.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    } else {
                        // xxNum takes priority over passed: 3 and 5 posts 3, 0 and 5 posts 5, and
                        // 0 and 0 posts nothing but still writes the log line below. The receiver
                        // itself is passed as the sender.
                        if (xxNum != 0) {
                            NotificationCenter.defaultCenter.postNotification(NotificationKey.xxNum, this, xxNum);
                        } else {
                            if (passed != 0) {
                                NotificationCenter.defaultCenter.postNotification(NotificationKey.xxNum, this, passed);
                            }
                        }
                        Log.d("br", "发出通知发出通知发出通知发出通知发出通知发出通知");
                    }
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // A tap while the app is in the foreground does nothing here; only the background
                // case opens the app.
                if (!isForeground(context))
                {
                    //应用在后台
                    Intent myIntent = new Intent();
                    myIntent.setClass(context.getApplicationContext(), SplashActivity.class);
                    // The combined flags start SplashActivity in a new task that replaces whatever
                    // stack the app had.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(myIntent);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection extra defaults to false when it is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Failures go through Log.e with the stack trace rather than Logger.
            Log.e(TAG, "[MyReceiver] onReceive failed for " + intent.getAction(), e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per bundle key, choosing the typed getter by key
        // because NOTIFICATION_ID holds an int and CONNECTION_CHANGE holds a boolean.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA adds nothing to the text and is noted with an info log
                // instead.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // EXTRA is expanded into one line per JSON key; for example, {"a":"1","b":"2"}
                    // gives "value: [a - 1]" and "value: [b - 2]", both under the EXTRA key.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed EXTRA JSON adds no lines, and the loop carries on with the
                    // remaining keys.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Every other key is read as a string, so a value of another type prints as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    /**
     * 判断某一个类是否存在任务栈顶端
     * */
    public static boolean isForeground(Context context, String className) {
        boolean isForeground = false;
        // Returns false for a null context or an empty name without querying the system.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent one, and only its top activity is compared.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName cpn = runningTaskInfos.get(0).topActivity;
            // The comparison is an exact match on the fully qualified class name, as passed at the
            // call in onReceive.
            if (className.equals(cpn.getClassName())) {
                isForeground = true;
            }
        }
        return isForeground;
    }

    /*
         * 判断应用是否在前台
         */
    private boolean isForeground(Context context) {
        // Returns a list of application processes that are running on the device
        if(context !=null ){
            // A null context skips the scan and returns false.
            ActivityManager activityManager = (ActivityManager) context.
                    getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only the process whose name equals the package name counts, and only at
                // IMPORTANCE_FOREGROUND; any other process of the app is ignored.
                if (appProcess.processName.equals(context.getPackageName())
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }




}
