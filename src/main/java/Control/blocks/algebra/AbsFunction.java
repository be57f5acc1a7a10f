/*
 * Computes the absolute value of a double for the function named "abs"; the block passed to either
 * constructor is not stored.
 */
package Control.blocks.algebra;

// Abs function
final class AbsFunction extends MathFunction
{
	private AbsFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "abs"; }
    public final double apply(double value) { return Math.abs(value);}
	AbsFunction(AlgebraBlock block, byte unused) { this(block); }
}
