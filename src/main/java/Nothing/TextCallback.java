/*
 * Single-method callback through which a string is handed over.
 */
package Nothing;

public interface TextCallback {
    void acceptText(String string);
}
