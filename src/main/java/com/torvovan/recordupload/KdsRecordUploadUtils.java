/*
 * Builds the diagnostic upload package and logs its progress. prepareDbXmlZip empties the key's
 * work directory under the cache and copies the app's databases and shared_prefs XML files into
 * it. It then zips the directory to a sibling "<dir>.zip" and returns that path. The private
 * helpers copy and zip the files, open and close every stream, and let IO errors propagate;
 * deleteDir and closeQuietly are public for callers.
 */
package com.torvovan.recordupload;

import android.content.Context;

import app.kitchen.adapter.KdsLogKt;
import app.push.util.StackTraceUtil;

import com.torvovan.manager.ManagerApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * KDS 记录上传的文件工具：工作目录、数据库和 XML 打包、日志。
 */
class KdsRecordUploadUtils {

    /**
     * Static helpers only; the private constructor blocks instances.
     */
    private KdsRecordUploadUtils() {
    }

    /**
     * The work directory of one upload under the app cache; characters other than letters,
     * digits, '-' and '_' in the key become '_', so the key cannot leave that directory.
     */
    public static String getRecordPath(String key) {
        Context context = ManagerApp.getAppContext();
        // For example, "a/../b" becomes "a____b"; a null key gives the directory "kds_".
        String name = key == null ? "" : key.replaceAll("[^A-Za-z0-9_-]", "_");
        return new File(new File(context.getCacheDir(), "record_upload"), "kds_" + name).getAbsolutePath();
    }

    /**
     * Copies the app's databases and shared_prefs XML files into the work directory, zips it to
     * "<dir>.zip" and returns the zip path.
     */
    public static String prepareDbXmlZip(String key) throws Exception {
        Context context = ManagerApp.getAppContext();
        File recordDir = new File(getRecordPath(key));
        // Clears an earlier run first, so stale copies do not end up in the zip.
        deleteDir(recordDir);
        File dataDir = new File(context.getApplicationInfo().dataDir);
        // A null suffix copies every file; a missing source directory is skipped.
        copyDir(new File(dataDir, "databases"), new File(recordDir, "databases"), null);
        copyDir(new File(dataDir, "shared_prefs"), new File(recordDir, "shared_prefs"), ".xml");
        // Creates the directory even when both sources were missing, so an empty zip is still
        // written.
        recordDir.mkdirs();

        // The zip sits beside the directory, not inside it, so zipDir never packs the zip into
        // itself.
        File zipFile = new File(recordDir.getAbsolutePath() + ".zip");
        zipFile.delete();
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            zipDir(zipOutputStream, recordDir, "");
        } finally {
            // Closing writes the zip's central directory; it also runs when zipDir throws, and the
            // exception still propagates.
            closeQuietly(zipOutputStream);
        }
        // Logs after close, so the length is the finished zip's size.
        logInfo("打包完成：" + zipFile.getAbsolutePath() + "，大小=" + zipFile.length());
        return zipFile.getAbsolutePath();
    }

    public static void logInfo(String message) {
        KdsLogKt.logRemote("[RecordUpload] " + message);
    }

    public static String getFullErrorMessage(Exception e) {
        return StackTraceUtil.stackTraceToString(e);
    }

    /**
     * Depth-first, because File.delete fails on a directory that still has children.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /**
     * Close errors are swallowed so cleanup in finally blocks cannot hide the first exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static void copyDir(File sourceDir, File targetDir, String suffix) throws Exception {
        File[] files = sourceDir.listFiles();
        if (files == null) {
            return;
        }
        targetDir.mkdirs();
        for (File file : files) {
            // Only plain files at the top level are copied; subdirectories are not followed.
            if (!file.isFile() || (suffix != null && !file.getName().endsWith(suffix))) {
                continue;
            }
            InputStream inputStream = new FileInputStream(file);
            OutputStream outputStream = new FileOutputStream(new File(targetDir, file.getName()));
            try {
                copy(inputStream, outputStream);
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
    }

    private static void zipDir(ZipOutputStream zipOutputStream, File dir, String prefix) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String entryName = prefix + file.getName();
            if (file.isDirectory()) {
                // Entry names are relative to the work directory with "/" separators, such as
                // "databases/x.db". Directories get no entry of their own, so empty ones are left
                // out.
                zipDir(zipOutputStream, file, entryName + "/");
                continue;
            }
            zipOutputStream.putNextEntry(new ZipEntry(entryName));
            InputStream inputStream = new FileInputStream(file);
            try {
                copy(inputStream, zipOutputStream);
            } finally {
                closeQuietly(inputStream);
            }
            // Ends this entry before the next putNextEntry.
            zipOutputStream.closeEntry();
        }
    }

    /**
     * Closes neither stream, because the caller owns both. Closing zipOutputStream here would end
     * the whole zip after one entry.
     */
    private static void copy(InputStream inputStream, OutputStream outputStream) throws Exception {
        byte[] buffer = new byte[8192];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
    }
}
