package Control.blocks.performance;

/**
 * State kept by a performance block between runs.
 */
public final class PerfState 
{
	/** most recently computed score */
	 double 	last_val;
	/** running average of the deviation from the set point */
	 double    integral;
	/** running average of the sampled input values */
	 double 	smoothedLevel;
	/** running average of the computed scores */
	 double 	smoothedScore;

	 /**
	  * Each flag is 0 until its average holds a value, then 1.
	  */
	 int    sampleFlag;
     int    scoreFlag;
	 int    levelFlag;
	 /**
	  * Milliseconds of the last sample and last score.
	  */
	 long 	lastLevelTime;
	 long 	lastScoreTime;

	public PerfState(PerfBlock block) {}
}
