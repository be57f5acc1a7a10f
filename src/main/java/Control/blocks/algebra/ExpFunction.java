/*
 * Returns e raised to its input for the function named "exp"; large inputs overflow to Infinity.
 */
package Control.blocks.algebra;

// Exp function
final class ExpFunction extends MathFunction
{
	private ExpFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "exp"; }
    public final double apply(double value) { return Math.exp(value);}
	ExpFunction(AlgebraBlock block, byte unused) { this(block); }
}
