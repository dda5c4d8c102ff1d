package org.apache.a.a;

/**
 * Redeclares put, inherited from Map through c_2, without changing its signature.
 */
public interface a_2<K, V> extends c_2<K, V> {
    @Override
    V put(K arg1, V arg2);
}
