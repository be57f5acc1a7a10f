/*
 * Returns the tangent of an angle in radians for the function named "tan"; inputs near π/2 give
 * very large results.
 */
package Control.blocks.algebra;

// Tan function
final class TanFunction extends MathFunction
{
	private TanFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "tan"; }
	public final double apply(double value) { return Math.tan(value); }
	TanFunction(AlgebraBlock block, byte unused) { this(block); }
}
