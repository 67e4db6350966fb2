/*
 * Helpers shared across the SDK: reading asset property files, turning beans into maps by
 * reflection, building and signing parameter strings, preference access through QuYouSdk's
 * context, and on-screen tips that open a link. The joining and signing helpers both walk the map
 * in its iteration order, so the caller's choice of map decides the order and with it the
 * signature. The preference helpers need QuYouSdk's context to be set; the tips need a live
 * activity.
 */
package cn.tellevel.qysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.tellevel.qysdk.QuYouSdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LwCommonUtils {

    /**
     * Reads a file of the app's assets as properties; null when it cannot be read.
     */
    public static Properties readPropertites(Context context, String fileName) {
        // try-with-resources closes the asset stream even when parsing fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties props = new Properties();
            // Read as UTF-8 through a Reader, so non-Latin text in the file survives;
            // Properties.load on a raw stream would assume ISO-8859-1.
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return props;
        } catch (IOException e) {
            // A missing file and a read error both give null, so callers must check.
            return null;
        }
    }

    /**
     * True for one or more ASCII digits; false for null.
     */
    public static boolean isNumeric(String str) {
        // Only ASCII 0 to 9: "12" is true, while "-1", "1.5" and "١٢" are false.
        return str != null && str.matches("[0-9]+");
    }

    /**
     * A bean's instance fields by name.
     */
    public static Map<String, Object> obj2Map(Object obj) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        // getDeclaredFields covers only the object's own class, not its superclasses. The result
        // is a HashMap, so its key order is unspecified.
        for (Field field : obj.getClass().getDeclaredFields()) {
            // Skips static constants and compiler-made fields such as an inner class's outer
            // reference, leaving only the bean's own data.
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                // Null field values are kept as entries with null values.
                map.put(field.getName(), field.get(obj));
            }
        }
        return map;
    }

    /**
     * MD5 hex of the entries, in the map's order, followed by the key.
     */
    public static String getParamSgin(Map<String, Object> params, String key) {
        try {
            // For example, {a=1, b=2} with key K hashes the text "a=1&b=2K".
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((concatParams(params) + key).getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so the hex is always 32 characters even when the
            // digest starts with zero bytes.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * "k=v&k=v" in the map's order.
     */
    public static String concatParams(Map<String, Object> params) {
        StringBuilder concat = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (concat.length() > 0) {
                concat.append('&');
            }
            // Values are appended unencoded and a null prints as null; for example, {a=1, b=null}
            // gives "a=1&b=null".
            concat.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return concat.toString();
    }

    public static void putString(String file, String key, String value) {
        // file names a preference file under QuYouSdk's context; apply writes it in the
        // background.
        prefs(file).edit().putString(key, value).apply();
    }

    public static String getString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static int getInt(String file, String key, int defValue) {
        return prefs(file).getInt(key, defValue);
    }

    private static SharedPreferences prefs(String file) {
        // Needs QuYouApplication to have set the context first.
        return QuYouSdk.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Shows the title at the top of the screen; a tap opens the url, when there is one, and takes
     * the tip away.
     */
    public static void showTipsOnTop(Activity activity, String title, String url) {
        TextView tip = tipView(activity, title, url);
        // Replaces the listener tipView set, so a tap both opens the url and removes the tip.
        tip.setOnClickListener(v -> {
            openUrl(activity, url);
            ((ViewGroup) tip.getParent()).removeView(tip);
        });
        // Laid over the activity's content at the top, full width.
        activity.addContentView(tip, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * A message view: light text on a dark ground.
     */
    public static TextView tipView(Activity activity, String title, String url) {
        TextView tip = new TextView(activity);
        tip.setText(title);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0xCC333333);
        // Padding is in pixels, so it looks smaller on dense screens.
        tip.setPadding(24, 16, 24, 16);
        tip.setOnClickListener(v -> openUrl(activity, url));
        return tip;
    }

    private static void openUrl(Activity activity, String url) {
        // With a null or empty url, the tap opens nothing.
        if (!TextUtils.isEmpty(url)) {
            // If no app can handle the url, startActivity throws ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
