/*
 * Stand-in for the phone's OAID service (the system's anonymous device id), which is not to be had
 * here: it makes this device's id on the first ask and keeps it, so every later ask gets the same.
 */
package oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OaidService {

    public static String getOaid(Context context) {
        // A random UUID saved in this app's preferences, not a system id.
        SharedPreferences prefs = context.getSharedPreferences("oaid_service", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
