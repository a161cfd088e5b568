package app.image.cache;

import androidx.collection.LruCache;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.torvovan.manager.ManagerApp;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * Implementation of a very simple in-memory image cache on top of an LRU cache. Evicted bitmaps are kept as soft references,
 * and bitmaps missing in memory are read from the disk cache.
 */
public class MemoryImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
	/**
	 * Stores bitmaps evicted from the LRU, keyed by URL. Entries are removed only when promoted
	 * back, so keys whose reference was cleared stay in the map.
	 */
	private LinkedHashMap<String, SoftReference<Bitmap>> softReferences = new LinkedHashMap<String, SoftReference<Bitmap>>(25);
	/**
	 * Static and replaced on every construction, so the last instance created decides the disk
	 * cache for all of them.
	 */
	private static DiskImageCache diskCache;

	/**
	 * Constructor of <code>MemoryImageCache</code>.
	 * 
	 * @param maxSize The maximum total size of the entries in bytes
	 */
	public MemoryImageCache(final int maxSize) {
		super(maxSize);
		diskCache = new DiskImageCache(ManagerApp.getInstance(), ManagerApp.appName);
	}

	// Keeps evicted bitmaps as soft references.
	@Override
	protected void entryRemoved(final boolean evicted, final String key, final Bitmap oldValue, final Bitmap newValue) {
		if (evicted) {
			// Only real evictions are kept. Replacements and removals just pass through to the
			// superclass.
			final SoftReference<Bitmap> ref = new SoftReference(oldValue);
			softReferences.put(key, ref);
		}
		super.entryRemoved(evicted, key, oldValue, newValue);
	}

	@Override
	public Bitmap getBitmap(final String key) {
		// Lookup order is memory, then soft references, then disk. A hit at a lower level is
		// promoted back into memory.
		Bitmap bitmap = get(key);

		if (bitmap == null) {
			// Get bitmap from SoftReference cache if it has the picture.
			final SoftReference<Bitmap> ref = softReferences.get(key);
			if (key != null && ref != null && ref.get() != null) {
				bitmap = ref.get();
				put(key, bitmap);
				softReferences.remove(key);
			}
			else {
				bitmap = diskCache.getBitmap(key);
				if (key != null && bitmap != null) {
					put(key, bitmap);
				}
			}
		}
		return bitmap;
	}

	// Size of an entry in bytes.
	@Override
	protected int sizeOf(final String key, final Bitmap value) {
		// The LRU maximum is counted in bytes. For example, a 100x100 ARGB_8888 bitmap counts as
		// 40,000.
		return value.getByteCount();
	}

	@Override
	public void putBitmap(final String key, final Bitmap bitmap) {
		if (bitmap != null && key != null) {
			// Keys already in memory are skipped, so the disk copy is written only on the first
			// put seen in memory.
			if (get(key) == null) {
				put(key, bitmap);
				diskCache.putBitmap(key, bitmap);
			}
		}
	}

}
