/*
 * Mutable coordinate holder with optional z and a flag; the no-argument form starts at origin.
 */
package Nothing;

public final class Point {
	public int x;
	public int y;
	public int z;
	public byte flag = 0;

	public Point() {
		this.x = 0;
		this.y = 0;
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
