/*
 * Single-method callback that signals an operation has finished, passing no result.
 */
package itry.it.mynotepad.callbacks;

public interface VoidCallback {
    void onCompleted();
}
