/*
 * Reads the current locale and the default time zone on each call, with nothing cached.
 */
package sdk.core.common.util;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device's language and time zone, as the customer-service handshake sends them.
 */
public class LocaleInfo {

    /**
     * Language and country, for example "en_US".
     */
    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Gives only the language, such as "en", when the locale has no country.
        return locale.toString();
    }

    /**
     * The zone id, for example "Asia/Shanghai".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
