/*
 * Decides whether the store holds a newer version than the one installed. It fetches the app's
 * public store page, pulls the first version string out of it, and compares the two part by part
 * as integers.
 */
package com.jalvenix.bizbox.oneffice.phone.utils;

import android.content.Context;

import com.ixriren.bizbox.next.common.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 마켓(Play 스토어)에 올라간 버전과 설치된 버전을 비교한다. The store's details page is read
 * synchronously; when it can't be read, no update is reported.
 */
public class MarketVersionCheckUtils {
    private static final String MARKET_DETAILS_URL = "https://play.google.com/store/apps/details?hl=en&id=";
    // The details page lists the current version as [[["x.y.z"]] in its data.
    private static final Pattern MARKET_VERSION = Pattern.compile("\\[\\[\\[\"(\\d+(?:\\.\\d+)+)\"\\]\\]");

    /**
     * Blocks on network I/O. On Android's main thread the connection is refused, which
     * getMarketVersion turns into null and so into false. Example: market "1.2.10" against
     * installed "1.2.9" compares 1=1, 2=2, then 10>9 and returns true. "1.2" against "1.2.0" pads
     * the shorter with 0 and returns false.
     */
    public static boolean isVersionNeedUpdate(Context context) {
        String installed = SystemUtils.getPackageVersionName(context);
        String market = getMarketVersion(context.getPackageName());
        if (installed == null || market == null) return false;

        String[] marketParts = market.split("\\.");
        String[] installedParts = installed.split("\\.");
        for (int i = 0; i < Math.max(marketParts.length, installedParts.length); i++) {
            int m = i < marketParts.length ? parse(marketParts[i]) : 0;
            int n = i < installedParts.length ? parse(installedParts[i]) : 0;
            if (m != n) return m > n;
        }
        return false;
    }

    /**
     * A part that isn't a plain integer, such as "3a", counts as 0.
     */
    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String getMarketVersion(String packageName) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(MARKET_DETAILS_URL + packageName).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any answer other than 200 means no version, and so no update.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;

            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    page.write(buffer, 0, read);
                }
            }
            // Only the first match is used, and a page that does not fit the pattern yields null.
            Matcher matcher = MARKET_VERSION.matcher(page.toString("UTF-8"));
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
