/*
 * File helpers: recursive deletion, an existence check, extension extraction and an MD5 digest
 * computed by streaming the file.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
    /**
     * Works depth-first, so each child is removed before the directory itself is deleted on the
     * last line.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    deleteRecursively(listFiles[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * Any exception while building or checking the File, such as one from a null path, yields
     * false.
     */
    public static boolean fileExists(String path) {
        File file;
        try {
            file = new File(path);
            boolean exists = file.exists();
            if (exists == false) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the text after the last '.', with its case kept: "photo.JPG" gives "JPG". With no
     * dot, or a dot at the very end, the whole input comes back lowercased: "README" gives
     * "readme".
     */
    public static String getFileExtension(String url) {
        if (url != null && url.length() > 0) {
            int i = url.lastIndexOf('.');
            if (i > -1 && i < url.length() - 1) {
                return url.substring(i + 1);
            }
        }
        return url.toLowerCase();
    }

    /**
     * The file's MD5 digest as lowercase hex.
     */
    public static String getFileMd5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        // Reads in 8 KB chunks so a large file is never held in memory at once, and the stream
        // closes in finally even if a read fails.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        // Two hex digits per byte turn the 16-byte digest into 32 characters.
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
