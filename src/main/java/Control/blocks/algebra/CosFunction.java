/*
 * Returns the cosine of an angle in radians for the function named "cos"; the block passed in is
 * not stored.
 */
package Control.blocks.algebra;

// Cos function
final class CosFunction extends MathFunction
{
	private CosFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "cos"; }
	public final double apply(double value) { return Math.cos(value); }
	CosFunction(AlgebraBlock block, byte unused) { this(block); }
}
