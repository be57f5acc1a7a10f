/*
 * Returns the square root for the function named "sqrt"; negative inputs give NaN, and the block
 * is not stored.
 */
package Control.blocks.algebra;

// Sqrt function
final class SqrtFunction extends MathFunction
{
	private SqrtFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "sqrt"; }
    public final double apply(double value) { return Math.sqrt(value);}
	SqrtFunction(AlgebraBlock block, byte unused) { this(block); }
}
