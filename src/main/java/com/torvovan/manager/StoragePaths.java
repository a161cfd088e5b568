/*
 * Picks a storage root and derives the app's directory paths into static fields. checkStorage uses
 * external storage when it is mounted and the app's internal files directory otherwise. initPaths
 * then builds the paths under Valririo/kitchen/ and creates four of them. For external storage, a
 * free-space status code is also returned. zipFile compresses one file into a single-entry zip
 * archive.
 */
package com.torvovan.manager;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import app.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StoragePaths {

    /**
     * Replaced by checkStorage with the chosen root. The other path fields stay null until
     * checkStorage has run.
     */
    public static String sdCardPath = "/mnt/SDCard";
    public static String valririoRoot;
    public static String downloadDir;
    public static String adDir;
    public static String imageDir;
    public static String crashDir;
    public static String logDir;

    /**
     * 创建子目录
     */
    private static void createDirectories(){
        //创建广告的子目录
        File adDirFile = new File(adDir);
        if (!adDirFile.exists()) {
            adDirFile.mkdirs();
        }
        //创建图片的子目录
        File imageDirFiles = new File(imageDir);
        if (!imageDirFiles.exists()) {
            imageDirFiles.mkdirs();
        }
        File crashDirFiles = new File(crashDir);
        if (!crashDirFiles.exists()) {
            crashDirFiles.mkdirs();
        }
        File logDirFiles = new File(logDir);
        if (!logDirFiles.exists()) {
            logDirFiles.mkdirs();
        }
    }

    /**
     * 检查是否有sdcard设备并初始化目录
     *
     * @param ctx
     * @return  98701 没有sdcard设备；98702 可用空间高于50M；98703 可用空间20M-50M；98704 可用空间低于20M
     */
    public static int checkStorage(Context ctx) {
        String sdStatus = Environment.getExternalStorageState();
        Logger2.info("AAAAAAAA getSDCardStatue = " + sdStatus);
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            // With no mounted external storage, the root falls back to internal storage and 98701
            // is returned without checking free space.
            sdCardPath = ctx.getFilesDir().getAbsolutePath();
            initPaths(sdCardPath + "/");
            Logger2.info("AAAAAAA VALRIRIO_ROOT = " + valririoRoot);
            return 98701;
        } else {
            File sDcardDir = Environment.getExternalStorageDirectory(); //获取SDCard根目录
            sdCardPath = sDcardDir.getAbsolutePath();
            initPaths(sdCardPath + "/");
            Logger2.info("AAAAAA sdcardDir = " + sDcardDir.getAbsolutePath());

            // 取得sdcard文件路径
            StatFs statFs = new StatFs(sDcardDir.getPath());
            // 获取block的SIZE
            long blockSize = statFs.getBlockSize();
            // 可使用的Block的数量
            long availableBlocks = statFs.getAvailableBlocks();
            // 剩余空间大小(M)=可使用Block数量*block的size
            long Remain_Size = blockSize * availableBlocks / 1024 / 1024;
            Logger2.info("AAAAAAA VALRIRIO_ROOT = " + valririoRoot);
            // Both bounds are exclusive: exactly 50 MB returns 98703 and exactly 20 MB returns
            // 98704, while 100 MB returns 98702.
            if (Remain_Size > 50) {
                //有设备，可用空间高于50M
                return 98702;
            } else if (Remain_Size > 20) {
                //有设备，可用空间20M-50M
                return 98703;
            } else {
                //有设备，可用空间低于20M
                return 98704;
            }
        }
    }

    /**
     * 初始化一些文件夹
     */
    private static void initPaths(String root) {
        // All directories hang off root plus "Valririo/kitchen/"; only the ad, image, crash and log
        // directories are created.
        valririoRoot = root + "Valririo/kitchen/";

        String tmpDir = valririoRoot + "tmp/";
        String cacheDir = valririoRoot + "cache/";
        String bakDir = valririoRoot + "bak/";
        String confDir = valririoRoot + "conf/";
        String sdCardRawDir = root + "raw/";
        String rawDir = valririoRoot + "raw/";
        downloadDir = valririoRoot + "download/";
        adDir = valririoRoot + "ad/";
        String dishMuneDir = valririoRoot + "dishMune/";
        crashDir = valririoRoot + "crash/";
        logDir =  valririoRoot + ".logs/";//放置日志
        imageDir = valririoRoot +  ".image/";//放置图片
        //创建子目录
        createDirectories();
    }

    /**
     * Writes the single file as one entry named after the file's own name, not its full path. Any
     * existing file at zippedFile is overwritten.
     */
    public static void zipFile(String inputFileName, File zippedFile) {

        ZipOutputStream out = null;
        FileInputStream in = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zippedFile));

            File sourceFile = new File(inputFileName);
            //把文件读入到一个输入流当中
            in = new FileInputStream(sourceFile);
            //压缩单个文件
            //新建一个ZipEntry,并设置Entry的名称
            ZipEntry entry = new ZipEntry(sourceFile.getName());
            out.putNextEntry(entry);
            // The compression method and best level are set before any data is written, so the
            // whole entry is deflated at that level.
            out.setMethod(ZipOutputStream.DEFLATED);
            out.setLevel(Deflater.BEST_COMPRESSION);

            byte[] buf = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1 at end of file.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            //当全部写完之后，先关闭ZipEntry，然后关闭ZipOutputStream。
            out.closeEntry();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally even after an error. Each close is guarded so a
            // failed close does not stop the other.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
