/*
 * Rounds half up via Math.round for the function named "round", so 2.5 gives 3.0 and -2.5 gives
 * -2.0.
 */
package Control.blocks.algebra;

// Round function
final class RoundFunction extends MathFunction
{
	private RoundFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "round"; }
    public final double apply(double value) { return (double)Math.round(value);}
	RoundFunction(AlgebraBlock block, byte unused) { this(block); }
}
