/*
 * Rounds up for the function named "ceil", so 2.1 gives 3.0 and -2.1 gives -2.0; the block is not
 * stored.
 */
package Control.blocks.algebra;

// Ceil function
final class CeilFunction extends MathFunction
{
	private CeilFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "ceil"; }
    public final double apply(double value) { return Math.ceil(value);}
	CeilFunction(AlgebraBlock block, byte unused) { this(block); }
}
