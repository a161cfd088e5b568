package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.log.Logger2;

import com.jakewharton.disklrucache.DiskLruCache;

import com.android.volley.toolbox.ImageLoader;
import com.torvovan.manager.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk-backed Volley image cache. Each URL is hashed to a file name and stored as a single entry
 * value at index 0. If setup fails, the cache stays null and every get or put becomes a no-op.
 */
public class DiskImageCache implements ImageLoader.ImageCache {
	private DiskLruCache diskCache;
	private static int bufferSize = 8192;
	/**
	 * Static, so every construction overwrites the quality used by all instances. The two-argument
	 * constructor passes the current static value back in.
	 */
	private static int quality = 100;

	/**
	 * A simple disk LRU bitmap cache.
	 * 
	 * @param context The context to use
	 * @param uniqueName A unique name by which the sub-directory for the disk cache can be created.
	 * @param diskCacheSize The maximum size of the cache in bytes.
	 * @param compressFormat Not used; the format is chosen from the key when a bitmap is written.
	 * @param quality The quality of the image file.
	 */
	public DiskImageCache(final Context context, final String uniqueName, final int diskCacheSize, final Bitmap.CompressFormat compressFormat, final int quality) {
		try {
			// Setup disk cache.
			final File diskCacheDir = getDiskCacheDir(context, uniqueName);

			Logger2.log("diskCacheDir = " + diskCacheDir.getAbsolutePath());

			if (!diskCacheDir.exists()) {
				boolean created = diskCacheDir.mkdirs();

				Logger2.log("mkdirs = " + created);
			}

			// Version 1 with one value per entry. getBitmap and writeBitmap both rely on that
			// single value at index 0.
			diskCache = DiskLruCache.open(diskCacheDir, 1, 1, diskCacheSize);

			Logger2.log("DiskLruImageCache mDiskCache = " + diskCache);

			this.quality = quality;
		}
		catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a cache of 64 MB with the current quality.
	 * 
	 * @param context The context to use
	 * @param uniqueName A unique name by which the sub-directory for the disk cache can be created.
	 */
	public DiskImageCache(final Context context, final String uniqueName) {
		this(context, uniqueName, 1024 * 1024 * 64, Bitmap.CompressFormat.JPEG, quality);
	}

	/**
	 * A hashing method that changes a string (like a URL) into a hash suitable for using as a disk filename.
	 * 
	 * @param key The key used to store the file.
	 */
	public static String hashKeyForDisk(final String key) {
		String cacheKey;
		try {
			// MD5 gives 16 bytes, which toHex turns into a 32-character file name. If MD5 is
			// unavailable, hashCode is used instead, which can go negative and collide.
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = toHex(mDigest.digest());
		}
		catch (final NoSuchAlgorithmException e) {
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	/**
	 * @param bytes
	 * @return String containing hexadecimal representation.
	 */
	private static String toHex(final byte[] bytes) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending. For example, byte -1
			// becomes "ff", and byte 10 becomes "a" and is padded to "0a" so every byte takes two
			// characters.
			final String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	@Override
	public Bitmap getBitmap(final String url) {
		Bitmap bitmap = null;
		final String key = hashKeyForDisk(url);
		DiskLruCache.Snapshot snapshot = null;
		try {
			if (diskCache == null) {
				return null;
			}
			snapshot = diskCache.get(key);
			if (snapshot == null) {
				return null;
			}
			else {
				final InputStream in = snapshot.getInputStream(0);
				if (in != null) {
					final InputStream buffIn = new BufferedInputStream(in, bufferSize);
					bitmap = BitmapFactory.decodeStream(buffIn);
				}
			}

		}
		catch (final IOException e) {
			e.printStackTrace();
		}
		finally {
			if (snapshot != null) {
				// The snapshot is closed even after a failed decode so its stream is released.
				snapshot.close();
			}
		}
		if (Logger2.enabled) {
			Logger2.logWithTag("cache_test_DISK_", bitmap == null ? "" : "image read from disk " + key);
		}
		return bitmap;
	}

	/**
	 * Returns the directory of the disk cache.
	 * 
	 * @param context Not used
	 * @param uniqueName A unique directory name to append to the image directory
	 * @return The cache dir
	 */
	private File getDiskCacheDir(final Context context, final String uniqueName) {
		return new File(StoragePaths.imageDir + File.separator + uniqueName);
	}

	@Override
	public void putBitmap(final String url, final Bitmap bitmap) {
		DiskLruCache.Editor editor = null;
		final String key = hashKeyForDisk(url);
		try {
			if (diskCache == null) {
				return;
			}
			editor = diskCache.edit(key);
			if (editor == null) {
				return;
			}
			if (writeBitmap(bitmap, editor, url)) {
				// The journal is flushed before commit. A missing editor means the entry is being
				// edited elsewhere, and the put is dropped.
				diskCache.flush();
				editor.commit();
				if (Logger2.enabled) {
					Logger2.logWithTag("cache_test_DISK_", "image put on disk cache " + key);
				}
			}
			else {
				// A failed compress aborts the entry so no partial file stays in the cache.
				editor.abort();
				if (Logger2.enabled) {
					Logger2.logWithTag("cache_test_DISK_", "ERROR on: image put on disk cache " + key);
				}
			}
		}
		catch (final IOException e) {
			if (Logger2.enabled) {
				Logger2.logWithTag("cache_test_DISK_", "ERROR on: image put on disk cache " + key);
			}
			try {
				if (editor != null) {
					editor.abort();
				}
			}
			catch (final Exception e2) {

			}
		}
	}

	/**
	 * Writes a bitmap to the first stream of the editor.
	 * 
	 * @param bitmap The bitmap to write
	 * @param editor The editor of the cache entry
	 * @param url The key of the image
	 * @return Whether the bitmap was compressed successfully
	 * @throws IOException
	 */
	private boolean writeBitmap(final Bitmap bitmap, final DiskLruCache.Editor editor, final String url) throws IOException {
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(editor.newOutputStream(0), bufferSize);
			// Keys ending in ".png" are written as PNG, all others as JPEG.

			final Bitmap.CompressFormat compressFormat = url.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			return bitmap.compress(compressFormat, quality, out);
		}
		finally {
			if (out != null) {
				out.close();
			}
		}
	}

}
