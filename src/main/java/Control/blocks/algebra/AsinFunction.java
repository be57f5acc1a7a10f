/*
 * Returns Math.asin of its input for the function named "asin"; inputs outside -1..1 give NaN, and
 * the block is not stored.
 */
package Control.blocks.algebra;

// Asin function
final class AsinFunction extends MathFunction
{
	private AsinFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "asin"; }
    public final double apply(double value) { return Math.asin(value);}
	AsinFunction(AlgebraBlock block, byte unused) { this(block); }
}
