/*
 * Abstract subclass of Config that declares no members of its own.
 */
package Nothing;

public abstract class AbstractScreen extends Config {
}
