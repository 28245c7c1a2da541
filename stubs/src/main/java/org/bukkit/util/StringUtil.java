// Stand-in for Bukkit's StringUtil: case-insensitive prefix matching.
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {
	/**
	 * Bukkit rejects null arguments with IllegalArgumentException; this stub does not check them.
	 */
	public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
		for (String string : originals) {
			if (string.regionMatches(true, 0, token, 0, token.length())) {
				collection.add(string);
			}
		}
		return collection;
	}
}
