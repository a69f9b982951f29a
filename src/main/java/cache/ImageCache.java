/*
 * Creates the shared instance on the first getInstance call and keeps bitmaps in an LruCache of at
 * most ten entries.
 */
package cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * One process-wide bitmap cache, keyed by name ("original", "temp").
 */
public class ImageCache {
    public static ImageCache instance;
    // Sized by entry count, so a large bitmap is never evicted as soon as it is stored.
    public LruCache<String, Bitmap> store = new LruCache<String, Bitmap>(10);

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public void put(String key, Bitmap bitmap) {
        // A repeated key replaces its bitmap; an eleventh key evicts the least recently used one.
        store.put(key, bitmap);
    }
}
