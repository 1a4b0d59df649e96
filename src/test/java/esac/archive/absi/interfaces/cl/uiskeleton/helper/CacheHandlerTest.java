/*
 * Checks the static key-value cache: a later put replaces the earlier value for its key, an absent
 * key gives null, and clear removes every entry.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CacheHandlerTest {

	/** Values put are got back by key until the cache is cleared. */
	@Test
	public void putsGetsAndClears() throws Exception {
		Object a = new Object(), b = new Object();
		CacheHandler.put("a", a);
		CacheHandler.put("b", b);
		assertSame(a, CacheHandler.get("a"));
		assertSame(b, CacheHandler.get("b"));
		assertNull(CacheHandler.get("c"));
		CacheHandler.put("a", b);
		assertSame(b, CacheHandler.get("a"));
		CacheHandler.clear();
		assertNull(CacheHandler.get("a"));
		assertNull(CacheHandler.get("b"));
	}
}
