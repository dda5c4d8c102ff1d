package org.apache.a.a;

/**
 * Declares a single method a, which returns a d_2.
 */
public interface b_2<K, V> {

    d_2<K, V> a();
}
