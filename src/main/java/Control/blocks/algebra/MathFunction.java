/*
 * Base for one-argument math functions: each subclass supplies its lookup name and apply, and the
 * block argument is discarded.
 */
package Control.blocks.algebra;

// base class for functions
abstract class MathFunction
{
	private MathFunction(AlgebraBlock block)
	{
	}

	abstract String name();
    abstract double apply(double value); 

	MathFunction(AlgebraBlock block, byte unused)
	{
		this(block);
	}
}
