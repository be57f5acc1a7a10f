/*
 * Base-10 logarithm for the function named "log", computed as ln(x)/ln(10), so 100 gives about
 * 2.0, within rounding.
 */
package Control.blocks.algebra;

// Log10 function
final class Log10Function extends MathFunction
{
	private Log10Function(AlgebraBlock block) { super(block, (byte) 0); }
	final String name() { return "log"; }
	public final double apply(double value) { return Math.log(value)/Math.log(10.0); }
	Log10Function(AlgebraBlock block, byte unused) { this(block); }
}
