/*
 * Single-method callback that hands a submitted text result to its implementer.
 */
package itry.it.mynotepad.callbacks;

public interface TextCallback {
    void onTextSubmitted(String result);
}
