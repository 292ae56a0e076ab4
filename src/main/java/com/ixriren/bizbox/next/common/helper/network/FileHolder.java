package com.ixriren.bizbox.next.common.helper.network;

import java.io.File;

/**
 * A downloaded file and the length the server announced for it (-1 when none).
 */
public class FileHolder {
    private final File file;
    private final long length;

    public FileHolder(File file, long length) {
        this.file = file;
        this.length = length;
    }

    public File getFile() {
        return file;
    }

    public long getLength() {
        return length;
    }
}
