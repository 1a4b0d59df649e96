package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import com.whirlycott.cache.Cache;
import com.whirlycott.cache.CacheException;
import com.whirlycott.cache.CacheManager;

/**
 * Purpose:<br>
 * This class is designed for storing information in a cache in order to make available faster the the task. The cache objects are retrieved in a key/value pairs.
 * </p>
 */

public class CacheHandler {

    private static Cache cache = null;

    public static Object get(String key ) throws CacheException {
        if (cache == null)
            cache = CacheManager.getInstance().getCache();

        return cache.retrieve(key);
    }

    public static void put(String key, Object object) throws CacheException {
        if (cache == null)
            cache = CacheManager.getInstance().getCache();

        cache.store(key,object);
    }

        public static void clear() {
            if (cache != null)
                cache.clear();
        }
}
