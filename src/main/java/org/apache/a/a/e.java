package org.apache.a.a;

import java.util.Iterator;

/**
 * A raw Iterator with no type parameter that adds no methods.
 */
public interface e extends Iterator {

}
