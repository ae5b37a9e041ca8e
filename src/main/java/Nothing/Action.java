/*
 * Single no-argument command, run for example when a screen's soft command is chosen.
 */
package Nothing;

public interface Action {
    void run();
}
