/*
 * Reads entries of a jar file.
 */
package sk.quadedex.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Resources {

    private final String _jarName;

    public Resources(String jarName) {
        _jarName = jarName;
    }

    /**
     * Opens the jar afresh on each call, and try-with-resources closes it even when reading fails.
     * A missing entry becomes an IOException naming the path and the jar. The whole entry is read
     * into memory.
     */
    public byte[] getFileBytes(String path) throws IOException {
        try (ZipFile jar = new ZipFile(_jarName)) {
            ZipEntry entry = jar.getEntry(path);
            if (entry == null)
                throw new IOException(path + " not found in " + _jarName);
            try (InputStream in = jar.getInputStream(entry)) {
                return in.readAllBytes();
            }
        }
    }
}
