/*
 * Gathers diagnostic files into the crash directory as zip archives and uploads each archive to
 * the log service, deleting it once the server reports success. backupAndUploadLogs runs three
 * steps in order: it zips the database file, then zips the local log directory, then uploads
 * whatever the crash directory holds. Archive names share a prefix of account (or push alias when
 * the account is empty), device id, model and SDK level. Zipping runs on the caller's thread,
 * while uploading runs on a new background thread.
 */
package com.torvovan.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.log.Logger2;
import app.database.ValririoTokenDao;
import app.kitchen.adapter.KdsLocalLogWriter;
import app.net.MultipartUploader;
import app.net.ServiceUrls;
import app.util.DeviceInfo2;

import com.torvovan.mo.ValririoToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 日志上传工具类
 */
public class LogUploader {

	/**
	 * 备份并上传日志文件
	 */
	public static final void backupAndUploadLogs(Context ctx) {

		// The database archive must exist before uploadLogs lists the crash directory, so this
		// step and zipLocalLogs come first; uploadLogs returns as soon as its worker thread
		// starts.
		archiveFile(ManagerApp.getInstance().getFilesDir().getParentFile().getPath() + "/databases/torvovan.db");

		/* 将本地日志目录打包到 crash 目录 */
		zipLocalLogs();

		uploadLogs(ctx);

	}

	/**
	 * Zips one file into the crash directory under the prefix plus a type suffix: '.db' gives
	 * '-db', '.xml' gives '-xml', and anything else gives '-' plus the file name plus '-log'. It
	 * does nothing when the crash directory isn't writable (it is not created here) or the source
	 * is missing, and exceptions are only printed.
	 */
	public static void archiveFile(String currentFilePath) {

		try {
			// 备份文件到crash目录
			File sd = new File(StoragePaths.crashDir);
			if (!sd.canWrite()) {
				return;
			}

			// 在Crash目录创建一个新文件
			StringBuilder buf = new StringBuilder(64);
			buf.append(TextUtils.isEmpty(KitchenSettings.getLoginAccount()) ? KitchenSettings.getGeTuiPushAlias() : KitchenSettings.getLoginAccount()).append("-").append
					(DeviceInfo2.getDeviceId()).append("-").append(Build.MODEL).append("-").append(Build.VERSION.SDK_INT);

			// Spaces are removed and dots become hyphens, e.g. account 'shop.01', device 'abc',
			// model 'SM T500', SDK 30 give 'shop-01-abc-SMT500-30'; the suffix added later is not
			// cleaned, so 'app.log' yields '...-app.log-log.zip'.
			String zipFilename = buf.toString().replace(" ", "").replace(".", "-");
			Logger2.debug("sd = " + sd);
			Logger2.debug("currentFilePath = " + currentFilePath);

			String tarSrcPath = currentFilePath;
			File currentFile = new File(currentFilePath);

			String subfix;
			// 备份数据库
			if (currentFilePath.endsWith(".db")) {
				subfix = "-db";
			} else if (currentFilePath.endsWith(".xml")) {  // 备份 xml 本地数据
				subfix = "-xml";
			} else {
				subfix = "-" + currentFile.getName() + "-log";
			}

			if (currentFile.exists()) {
				Logger2.debug("currentFile.exists");
				Logger2.debug("zipFilename == " + zipFilename + subfix + ".zip");
				StoragePaths.zipFile(tarSrcPath, new File(sd, zipFilename + subfix + ".zip"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 将本地日志目录打包到 crash 目录
	 */
	private static void zipLocalLogs() {

		try {

			// Pending log writes are flushed first so the directory listing below includes the
			// latest entries.
			KdsLocalLogWriter.flushPending();

			if (TextUtils.isEmpty(StoragePaths.logDir)) {
				Logger2.debug("ManagerLog 本地日志目录未初始化，跳过上传");
				return;
			}

			File logDirFile = new File(StoragePaths.logDir);
			File[] localFiles = logDirFile.listFiles();
			if (!logDirFile.exists() || !logDirFile.isDirectory() || localFiles == null || localFiles.length == 0) {
				Logger2.debug("ManagerLog 本地日志为空，跳过上传");
				return;
			}

			File sd = new File(StoragePaths.crashDir);
			if (!sd.exists()) {
				sd.mkdirs();
			}
			if (!sd.canWrite()) {
				Logger2.debug("ManagerLog 上传目录不可写，跳过本地日志上传");
				return;
			}

			// The name is the same on every call, so FileOutputStream truncates any earlier
			// archive that an upload has not yet deleted.
			File zipLogFile = new File(sd, buildLogPrefix() + "-local-log.zip");
			zipFiles(localFiles, zipLogFile);
			Logger2.debug("ManagerLog 本地日志已打包：" + zipLogFile.getAbsolutePath());

		} catch (Exception e) {
			Logger2.error(e);
		}

	}

	private static String buildLogPrefix() {
		StringBuilder buf = new StringBuilder(64);
		buf.append(TextUtils.isEmpty(KitchenSettings.getLoginAccount()) ? KitchenSettings.getGeTuiPushAlias() : KitchenSettings.getLoginAccount()).append("-")
				.append(DeviceInfo2.getDeviceId()).append("-").append(Build.MODEL).append("-").append(Build.VERSION.SDK_INT);
		return buf.toString().replace(" ", "").replace(".", "-");
	}

	/**
	 * Each regular file becomes a flat 'logs/<name>' entry that keeps its modification time; null
	 * entries and subdirectories are skipped, not recursed. I/O errors reach the caller after both
	 * streams are closed.
	 */
	private static void zipFiles(File[] files, File zipFile) throws IOException {

		ZipOutputStream zos = null;
		byte[] buffer = new byte[4096];

		try {
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			for (File file : files) {
				if (file == null || !file.isFile()) {
					continue;
				}

				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					ZipEntry zipEntry = new ZipEntry("logs/" + file.getName());
					zipEntry.setTime(file.lastModified());
					zos.putNextEntry(zipEntry);
					int len;
					while ((len = fis.read(buffer)) != -1) {
						zos.write(buffer, 0, len);
					}
					zos.closeEntry();
				} finally {
					if (fis != null) {
						fis.close();
					}
				}
			}
		} finally {
			if (zos != null) {
				zos.close();
			}
		}

	}

	/**
	 * 发送日志文件
	 */
	private static boolean sendLogFile(String account, String password, String logFile) {

		// Returns true only when the JSON 'status' equals 'success'; a path without '/', a missing
		// status key, a non-JSON body or any network error logs and returns false.
		try {
			Logger2.debug("FFFFF ManagerLog logFile = " + logFile);
			int index = logFile.lastIndexOf("/");
			if (index == -1) {
				return false;
			}

			Hashtable<String, String> data = new Hashtable<String, String>();
			// 版本号
			data.put("versionNumber", DeviceInfo2.getVersionName());
			// 客户端类型
			data.put("clientType", "android_kitchen_valririo");
			// 文件类型
			data.put("fileType", "0");
			data.put("account", account);
			// An empty password, as when no token was found, leaves the field out of the form.
			if (!TextUtils.isEmpty(password)) {
				data.put("password", password);
			}

			// The last path segment is the upload name, and '.log' becomes '.txt': 'app.log' is
			// sent as 'app.txt' with part name 'app', while a '.zip' name passes unchanged.
			String fileName = logFile.substring(index + 1);
			if (fileName.endsWith(".log")) {
				fileName = fileName.replace(".log", ".txt");
			}
			MultipartUploader req = new MultipartUploader(
					ServiceUrls.cloudHost("https://api.kitchen-vendor.example/pos/v1/Log/SendFile"), data,
					fileName.replace(".txt", ""), fileName, "text", logFile);
			Logger2.debug("FFFFF ManagerLog req.send()");
			byte[] result = req.upload();
			String resp = new String(result);

			JSONObject rsp = new JSONObject(resp);
			String status = rsp.getString("status");
			Logger2.debug("ManagerLog 上传响应 status=" + status + ", errorCode="
					+ rsp.optString("errorCode") + ", messages="
					+ rsp.optString("messages"));
			if (status != null && status.equals("success")) {
				Logger2.debug("FFFFF ManagerLog ok");
				return true;
			}

		} catch (ConnectTimeoutException e) {
			Logger2.error(e);
		} catch (SocketTimeoutException e) {
			Logger2.error(e);
		} catch (IOException e) {
			Logger2.error(e);
		} catch (Exception e) {
			Logger2.error(e);
		}
		return false;
	}

	/**
	 * 上传日志
	 */
	public static void uploadLogs(Context ctx) {

		// Checks run on the calling thread: the crash directory must exist and hold files, and the
		// network state must be 1 or 2. The account falls back to the push alias, and its stored
		// token supplies the password, or an empty one when no token exists.
		Logger2.debug("XXXXXX uploadLogs start, crashFile = " + StoragePaths.crashDir);
		File crashFileDir = new File(StoragePaths.crashDir);
		if (!crashFileDir.exists() || !crashFileDir.isDirectory()) {
			return;
		}

		// The worker sends only this snapshot; files added later wait for the next call.
		final File[] crashFiles = crashFileDir.listFiles();
		if (crashFiles == null || crashFiles.length == 0) {
			Logger2.debug("XXXXXX uploadLogs crashFiles == null");
			return;
		}

		// 仅在有网络时上传
		if (NetworkUtils.getNetworkState(ManagerApp.getAppContext()) != 2
				&& NetworkUtils.getNetworkState(ManagerApp.getAppContext()) != 1) {
			Logger2.debug("XXXXXX uploadLogs no net");
			return;
		}

		String account = KitchenSettings.getLoginAccount();
		if (TextUtils.isEmpty(account)) {
			account = KitchenSettings.getGeTuiPushAlias();
		}
		ValririoToken token = ValririoTokenDao.getInstance().findByAccount(account);
		final String pwd = token == null ? "" : token.getPassword();
		
		Logger2.debug("XXXXXX uploadLogs crashFiles > 0");
		final String account_ = account;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int count = 0;

				// 最多发送10个文件
				for (File f : crashFiles) {
					Logger2.debug("XXXXXX uploadLogs file = " + f.getAbsolutePath());

					count++;
					// The eleventh file ends the thread, so only the first ten in listing order
					// are tried per run.
					if (count > 10) {
						return;
					}

					// 失败后重传3次
					int retryTimes = 3;
					// A file gets up to three attempts, each failure followed by a one-second
					// pause; a sent file is deleted, and one failing all three stays for a later
					// run.
					while (retryTimes > 0) {
						if (sendLogFile(account_, pwd, f.getAbsolutePath())) {
							Logger2.debug("FFFFF ManagerLog okok");
							f.delete();
							break;
						} else {
							Logger2.debug("FFFFF ManagerLog error");
						}
						retryTimes--;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();

	}
}
