/*
 * Holds three mutable strings, which stay null until assigned.
 */
package Nothing;

public final class TextTriple {
	public String first;
	public String second;
	public String third;
}
