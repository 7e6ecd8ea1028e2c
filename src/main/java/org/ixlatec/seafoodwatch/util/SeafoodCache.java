/*
 * Stores and fetches API values by string key in the Ehcache cache named "cache". That cache comes
 * from the singleton CacheManager, which is looked up on first use and kept in a static field.
 */
package org.ixlatec.seafoodwatch.util;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

/**
 * 
 * SeafoodCache 
 * ehcache utility class for apis
 *
 */
public class SeafoodCache {
	
	private static Cache cache;
	
	private static Cache getCache() throws Exception
	{
		if(cache == null)
		{
			CacheManager cacheManager = CacheManager.getInstance();
			// If the manager's configuration has no cache with this name, getCache returns null,
			// and put and get then throw NullPointerException.
			cache = cacheManager.getCache("cache");
			
		}
		return cache;
	}
	
	public static void put(String key, Object value) throws Exception
	{
		getCache().put(new Element(key, value));
	}
	
	public static Object get(String key) throws Exception
	{
		// Returns null when the key is absent or has expired; a key that is present is looked up
		// twice.
		return getCache().get(key) != null ? getCache().get(key).getObjectValue() : null;
	}

}
