/* Stand-in for the game engine, which is not available: only what the project's code uses. */
package org.selranix.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Values stored by version; a version reads the latest value stored at or before it.
 */
public class VersionedObjectStore<T> {

    private final TreeMap<Integer, T> versions = new TreeMap<>();

    public synchronized void store(int version, T object) {
        versions.put(version, object);
    }

    public synchronized T getObjectVersion(int version) {
        Map.Entry<Integer, T> entry = versions.floorEntry(version);
        return entry == null ? null : entry.getValue();
    }
}
