/*
 * Returns the arc tangent of its input for the function named "atan", in the range -π/2..π/2; the
 * block is not stored.
 */
package Control.blocks.algebra;

// Atan function
final class AtanFunction extends MathFunction
{
	private AtanFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "atan"; }
    public final double apply(double value) { return Math.atan(value);}
	AtanFunction(AlgebraBlock block, byte unused) { this(block); }
}
