/*
 * Returns the sine of an angle in radians for the function named "sin"; the block passed in is not
 * stored.
 */
package Control.blocks.algebra;

// Sin function
final class SinFunction extends MathFunction
{
	private SinFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "sin"; }
	public final double apply(double value) { return Math.sin(value); }
	SinFunction(AlgebraBlock block, byte unused) { this(block); }
}
