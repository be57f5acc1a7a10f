/*
 * Converts radians to degrees for the function named "deg", so π gives 180.0; the block passed in
 * is not stored.
 */
package Control.blocks.algebra;

// ToDegrees function
final class DegreesFunction extends MathFunction
{
	private DegreesFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "deg"; }
	public final double apply(double value) { return Math.toDegrees(value); }
	DegreesFunction(AlgebraBlock block, byte unused) { this(block); }
}
