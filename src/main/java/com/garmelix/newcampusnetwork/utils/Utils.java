/*
 * Static helpers for the app. String and boolean settings live in one private SharedPreferences
 * file, and every read and write reopens that file by name, so all callers share one store. Work
 * can be posted to the main thread. Mobile numbers, landline numbers and 18-digit identity numbers
 * are checked against their formats.
 */
package com.garmelix.newcampusnetwork.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class Utils {
    private static final String SP_NAME = "config";
    /**
     * Bound to the main looper when the class loads, so runnables posted from any thread run on
     * the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string, not null.
        return getSp(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        // apply() writes to disk in the background, but the next read already sees the new value
        // in memory.
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean_False(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    // 在主线程中执行
    public static void runOnUIThread(Runnable runnable) {
        sHandler.post(runnable);
    }

    // 手机号
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits, a leading 1 and a second digit from 3 to 9, for example 13800000001. A
        // null argument throws.
        return mobiles.matches("^1[3-9]\\d{9}$");
    }

    // 固定电话
    public static boolean isMobileNO1(String mobiles) {
        // A leading 0, a 2–3 digit area code, an optional hyphen and a 7–8 digit number, for
        // example 010-12345678.
        return mobiles.matches("^0\\d{2,3}-?\\d{7,8}$");
    }

    // 18位身份证号（含校验位）
    public static boolean isLegalId(String id) {
        // The pattern checks a nonzero first digit, a year starting 19 or 20, month 01–12 and day
        // 01–31. It does not check whether the day exists in that month.
        if (!id.matches("^[1-9]\\d{5}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < weights.length; i++) {
            // Only the first 17 characters enter the sum, and the pattern has already made them
            // digits.
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // The sum mod 11 indexes the check characters: a remainder of 0 requires 1, and a
        // remainder of 2 requires X in either case.
        return checks.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
