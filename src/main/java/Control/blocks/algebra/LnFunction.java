/*
 * Returns the natural logarithm for the function named "ln"; 0 gives -Infinity and negative inputs
 * give NaN.
 */
package Control.blocks.algebra;

// Ln function
final class LnFunction extends MathFunction
{
	private LnFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "ln"; }
	public final double apply(double value) { return Math.log(value); }
	LnFunction(AlgebraBlock block, byte unused) { this(block); }
}
