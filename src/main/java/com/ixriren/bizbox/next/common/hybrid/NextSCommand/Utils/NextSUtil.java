package com.ixriren.bizbox.next.common.hybrid.NextSCommand.Utils;

import android.net.Uri;

import java.io.File;

public class NextSUtil {

    public static String getLoadPage(final String webRootPath, final String loadPageUrl) {
        if (loadPageUrl == null || loadPageUrl.length() == 0)
            throw new IllegalArgumentException("loadPage is wrong~! (loadPage:" + loadPageUrl + ")");

        String scheme = null;
        Uri uri = Uri.parse(loadPageUrl);
        if (uri != null)
            scheme = uri.getScheme();

        if (scheme != null && scheme.length() > 0) {

            return loadPageUrl;
        } else {
            if (webRootPath == null || webRootPath.length() == 0)

                return "file:///" + (loadPageUrl.startsWith(File.separator) ? loadPageUrl.substring(1, loadPageUrl.length()) : loadPageUrl);
            else {
                String pagePath = (uri != null && uri.getPath() != null) ? uri.getPath() : loadPageUrl;
                // Both the parsed path and the raw text are checked because the two can differ;
                // "a/../../x" fails either way when the depth reaches -1.
                if (!isWithinRoot(pagePath) || !isWithinRoot(loadPageUrl))
                    throw new IllegalArgumentException("loadPage is wrong~! (loadPage:" + loadPageUrl + ")");

                return "file:///" + (webRootPath.startsWith(File.separator) ? webRootPath.substring(1, webRootPath.length()) : webRootPath) +
                        (loadPageUrl.startsWith(File.separator) ? loadPageUrl : (File.separator + loadPageUrl));
            }
        }
    }

    private static boolean isWithinRoot(String relativePath) {
        int depth = 0;
        for (String segment : relativePath.split("[/\\\\]")) {
            if (segment.length() == 0 || segment.equals(".")) continue;
            if (segment.equals("..")) {
                if (--depth < 0) return false;
            } else {
                depth++;
            }
        }
        return true;
    }
}
