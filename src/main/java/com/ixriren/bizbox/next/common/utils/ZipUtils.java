/*
 * Extracts a zip archive into a directory using the Apache Ant zip classes, which take a charset
 * for entry names. Each entry's canonical path is checked against the output directory before
 * anything is written for it.
 */
package com.ixriren.bizbox.next.common.utils;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * Zip 압축 해제.
 */
public class ZipUtils {

    /**
     * Extracts every entry of zipFile under outputDirectory, decoding entry names with encoding
     * (e.g. "EUC-KR"). An entry whose path resolves outside outputDirectory stops the extraction
     * with an IOException.
     */
    public static void unzip(File zipFile, File outputDirectory, String encoding) throws IOException {
        // Canonical paths resolve ".." and symlinks, so the check compares where files would
        // really land. Under /out, an entry named a/../../x resolves to /x and is rejected.
        String dirPath = outputDirectory.getCanonicalPath();
        ZipFile zip = new ZipFile(zipFile, encoding);
        try {
            byte[] buffer = new byte[8192];
            for (Enumeration<ZipEntry> entries = zip.getEntries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File target = new File(outputDirectory, entry.getName());
                String targetPath = target.getCanonicalPath();
                // Appending the separator stops a sibling such as /out2/f from passing as a prefix
                // match of /out. Entries written before a rejected one stay on disk.
                if (!targetPath.equals(dirPath) && !targetPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Creates any missing parent folders, since a file entry may come before its
                // directory entry or have none at all.
                target.getParentFile().mkdirs();
                InputStream is = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(target);
                try {
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                } finally {
                    os.close();
                    is.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
