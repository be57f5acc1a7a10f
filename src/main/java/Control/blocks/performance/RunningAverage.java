package Control.blocks.performance;

/**
 * Exponentially smoothed running average.
 */
public final class RunningAverage 
{
	/** average value */
	double x;

	/** set to 1 once the average holds a value */
	int    i;

	/**
	 * Fields start at zero, so the first update seeds the average.
	 */
	public RunningAverage(PerfBlock block) {}
}
