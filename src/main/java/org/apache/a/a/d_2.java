package org.apache.a.a;

import java.util.Iterator;

/**
 * An Iterator over K that also declares a, returning K, and b, returning V.
 */
public interface d_2<K, V> extends Iterator<K> {
    K a();

    V b();

    @Override
    boolean hasNext();

    @Override
    K next();
}
