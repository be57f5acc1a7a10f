/*
 * Rounds down for the function named "floor", so 2.9 gives 2.0 and -2.1 gives -3.0; the block is
 * not stored.
 */
package Control.blocks.algebra;

// Floor function
final class FloorFunction extends MathFunction
{
	private FloorFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "floor"; }
    public final double apply(double value) { return Math.floor(value);}
	FloorFunction(AlgebraBlock block, byte unused) { this(block); }
}
