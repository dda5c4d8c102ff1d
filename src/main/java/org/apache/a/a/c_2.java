package org.apache.a.a;

import java.util.Map;

/**
 * Joins Map and b_2, so each instance also provides a d_2 through a.
 */
public interface c_2<K, V> extends Map<K, V>, b_2<K, V> {

}
