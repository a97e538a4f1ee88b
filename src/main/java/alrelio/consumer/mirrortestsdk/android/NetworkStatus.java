/*
 * Keeps a process-wide online flag and a numeric state in static fields, which setOnline updates
 * together. getStatusMessage turns the state into a user-facing string, and getState and isOnline
 * read the fields back.
 */
package alrelio.consumer.mirrortestsdk.android;

import android.content.Context;

import alrelio.consumer.mirrortestsdk.R;

public class NetworkStatus {
    /**
     * Starts at 1, the value setOnline(true) sets, to match online starting as true.
     */
    private static int state = 1;
    private static boolean online = true;

    public static int getDefaultState() {
        return 0;
    }

    public static int getState() {
        return state;
    }

    public static String getStatusMessage(Context context) {
        // State 2 gives the refreshing text and 3 gives the offline text. Any other state, such as
        // 1 after setOnline(true), falls through and returns an empty string.
        switch (state) {
            case 2:
                return context.getString(R.string.serv_refreshing_data);
            case 3:
                return context.getString(R.string.serv_you_seem_to_be_offline);
        }

        return "";
    }

    public static boolean isOnline() {
        return online;
    }

    /**
     * Returns false for every argument, since isMockEnabled returns false.
     */
    public static boolean isEnabled(boolean enabled) {
        return isMockEnabled() && enabled;
    }

    public static boolean isMockEnabled() {
        return false;
    }

    public static void setOnline(boolean isOnline) {
        online = isOnline;

        if (isOnline) {
            state = 1;
        } else {
            state = 3;
        }
    }
}
