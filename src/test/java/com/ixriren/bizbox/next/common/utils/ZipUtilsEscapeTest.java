/*
 * Builds one-entry zips with Ant's ZipOutputStream, naming the entries in EUC-KR, and unzips them
 * with ZipUtils inside a JUnit temporary folder. One case expects an IOException for an entry that
 * starts with a parent segment, and checks that nothing landed beside the target. The other checks
 * that a non-ASCII path is recreated with its subfolder.
 */
package com.ixriren.bizbox.next.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Unzipping downloaded web content: EUC-KR entry names, and no entry may leave the target folder. */
public class ZipUtilsEscapeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void entryEscapingTheFolderIsRefused() throws Exception {
        // "../evil.txt" would resolve into the parent of out, which is why the check looks in
        // out.getParentFile().
        File zip = zip("../evil.txt");
        File out = tmp.newFolder("web", "FUND");
        try {
            ZipUtils.unzip(zip, out, "EUC-KR");
            // Getting here means unzip returned normally, so the empty catch below is the passing
            // path.
            fail("escaping entry was extracted");
        } catch (IOException expected) {
        }
        assertFalse(new File(out.getParentFile(), "evil.txt").exists());
    }

    @Test
    public void euckrNamesAreExtracted() throws Exception {
        File out = tmp.newFolder("web2");
        ZipUtils.unzip(zip("main/한글.html"), out, "EUC-KR");
        assertEquals("data", new String(Files.readAllBytes(new File(out, "main/한글.html").toPath()), StandardCharsets.UTF_8));
    }

    private File zip(String entryName) throws Exception {
        File zip = tmp.newFile();
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        // Entry names are written in EUC-KR to match the charset given to unzip, while the content
        // bytes are UTF-8 either way.
        zos.setEncoding("EUC-KR");
        zos.putNextEntry(new ZipEntry(entryName));
        zos.write("data".getBytes(StandardCharsets.UTF_8));
        zos.closeEntry();
        zos.close();
        return zip;
    }
}
