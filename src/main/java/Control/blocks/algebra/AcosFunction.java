/*
 * Returns Math.acos of its input for the function named "acos"; inputs outside -1..1 give NaN, and
 * the block is not stored.
 */
package Control.blocks.algebra;

//   Acos function
final class AcosFunction extends MathFunction
{
	private AcosFunction(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "acos"; }
    public final double apply(double value) { return Math.acos(value);}
	AcosFunction(AlgebraBlock block, byte unused) { this(block); }
}
