/*
 * Checks NextSUtil.getLoadPage against one content root. A relative page becomes a file URL under
 * that root, and an absolute web URL comes back as given. Paths that climb out with dot segments
 * throw IllegalArgumentException.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web root rule of the pages the bridge opens: a page stays under the content root. */
@RunWith(RobolectricTestRunner.class)
public class LoadPageRootTest {

    @Test
    public void pageUnderTheRootOpensAndEscapesAreRefused() {
        // The root and the relative path are joined with a slash, and the file scheme with its
        // empty host goes in front.
        assertEquals("file:///data/NextS/ONEFFICE/main/a.html", NextSUtil.getLoadPage("/data/NextS/ONEFFICE", "main/a.html"));
        assertEquals("https://x.example/a", NextSUtil.getLoadPage("/data/NextS/ONEFFICE", "https://x.example/a"));
        assertThrows(IllegalArgumentException.class, () -> NextSUtil.getLoadPage("/data/NextS/ONEFFICE", "main/../../secret.html"));
        // %2E%2E is the percent-encoded form of two dots, so the refusal must still hold after
        // percent-decoding.
        assertThrows(IllegalArgumentException.class, () -> NextSUtil.getLoadPage("/data/NextS/ONEFFICE", "%2E%2E/secret.html"));
    }
}
