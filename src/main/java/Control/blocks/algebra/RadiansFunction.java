/*
 * Converts degrees to radians for the function named "rad", so 180 gives π; the block passed in is
 * not stored.
 */
package Control.blocks.algebra;

// ToRadians function
final class RadiansFunction extends MathFunction
{
	private RadiansFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "rad"; }
	public final double apply(double value) { return Math.toRadians(value); }
	RadiansFunction(AlgebraBlock block, byte unused) { this(block); }
}
