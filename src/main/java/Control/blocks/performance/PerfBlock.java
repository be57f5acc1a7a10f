/*
 * Turns a sampled process value into a performance score by comparing it with a set point, allowed
 * deviation bands and upper and lower limits. Each readValues call checks two timers kept in a
 * PerfState: every two minutes it folds the input into a smoothed level, and every five minutes
 * computeScore runs a fuzzy classification of the smoothed deviation and its trend and smooths the
 * result. The stored score is written to the single output on every call, so the output changes
 * only in five-minute steps. A nonzero hold input stops both sampling and scoring.
 */
package Control.blocks.performance;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;

import java.awt.Image;
import java.util.Hashtable;

/*** Performance classification block ***/
public class PerfBlock extends Block
{
    /**
     * Builds a block with no ports. The factory uses the image constructor instead, which adds the
     * ports that readValues needs.
     */
    public PerfBlock()
	{
		blockType = (byte) 82;
        typeName = Resources.getString("S.IDS_PERFORMANCE");
		name = Resources.getString("PerfBlock.name");
		init();
	}

	public PerfBlock(Image pImage, Image pAltImage)
	{
		init();

		image = pImage;

        // The order of these ports fixes the positions readValues reads. readValues does nothing
        // unless exactly these eight inputs and one output exist.
        addSpecialInput(new DPoint(0, 10),Resources.getString("PerfBlock.Value"));
		addInput(new DPoint(0, 25),Resources.getString("PerfBlock.Hold"));
        addInput(new DPoint(0, 40),Resources.getString("PerfBlock.Reset"));
		addSpecialInput(new DPoint(0, 55),Resources.getString("PerfBlock.Setpoint"));
		addSpecialInput(new DPoint(0, 70),Resources.getString("PerfBlock.DiffAbove"));
		addSpecialInput(new DPoint(0, 85),Resources.getString("PerfBlock.DiffBelow"));
		addSpecialInput(new DPoint(0, 100),Resources.getString("PerfBlock.MaxVal"));
		addSpecialInput(new DPoint(0, 115),Resources.getString("PerfBlock.MinVal"));

		addSpecialOutput(new DPoint(40, 63),Resources.getString("PerfBlock.name"));
	}
	
	@Override
	public final String getDisplayName()
    {
        return(Resources.getString("PerfBlock.name")); 
    }

    private void init()
	{
		blockType = (byte) 82;
        typeName = Resources.getString("S.IDS_PERFORMANCE");
		name = Resources.getString("PerfBlock.name");
	}	
	
    /**
     * One state per block, kept across readValues calls and cleared by resetState.
     */
    private  PerfState state = new PerfState(this);
    /**
     * Maps level class j to one of eight output classes, for j from 0 to 4, lowest to highest
     * smoothed deviation. Trend class k is 0 falling, 1 steady and 2 rising. alpha gives each
     * output class the score used in computeScore's weighted mean.
     */
    private int row_of[][] = {{6, 7, 5}, {3, 4, 2}, {1, 0, 1}, {2, 4, 3}, {5, 7, 6}};
    private double alpha[] = {-10.0, 2.0, 3.0, 4.0, 5.0, 6.0, 8.0, 10.0};
	/**
	 * Weight of a new sample in updateAverage, so each new value contributes 10 percent.
	 */
	private static double C2 = 0.1;
	private static  String className =  "Control.blocks.performance.PerfBlock";
	static {
		Resources.getString("common.categoryFunction");
		BlockFactory.creators.put(className, new PerfBlockFactory());
	}

    /**
     * Stays true until the first readValues call, which clears the state and starts both timers.
     */
    private boolean initialized=true;

    /**
     * Zeroing the three flags makes the next updateAverage call on each average store the new
     * value as is. Zeroing both timestamps makes the next readValues call sample and score at
     * once.
     */
    private void resetState()
    {
        state.integral = 0;
        state.smoothedScore = 0;
        state.smoothedLevel = 0;
        state.sampleFlag = 0;
        state.scoreFlag = 0;
        state.levelFlag = 0;
        state.last_val = 0;
        state.lastLevelTime = 0;
        state.lastScoreTime = 0;
    }

    /**
     * Returns x/y floored at zero, and zero when y is zero, so membership degrees never go
     * negative. No upper cap is applied.
     */
    private double divideClamped(double x, double y) {
        if (y != 0) {
            double result = x/y;
			return 0.0 > result ? 0.0 : result; 
        }
        return 0.0;
    }

    /**
     * Degree to which x is at or below a: 1 up to a, then falling linearly to 0 at a+b. For
     * example, rampUp(-5, -10, 10) gives (10-10+5)/10 = 0.5.
     */
    private double rampUp(double x, double a, double b) {
        if (x <= a) return 1.0;
        return divideClamped(b+a-x, b);
    }

	/**
	 * Mirror of rampUp: 1 from a upward, falling linearly to 0 at a-b. For example, rampDown(5,
	 * 10, 10) gives (10-10+5)/10 = 0.5.
	 */
	private double rampDown(double x, double a, double b) {
        if (x >= a) return 1.0;
        return divideClamped(b-a+x, b);
    }

    /**
     * Triangle with 1 at a, reaching 0 at a-b below and at a+c above. For example,
     * symmetricRatio(3, 0, 10, 10) gives (10-3+0)/10 = 0.7.
     */
    private double symmetricRatio(double x, double a, double b, double c) {
        double num, den;
        if (x >= a) {
            num = c-x+a;
            den = c;
        } else {
            num = b-a+x;
            den = b;
        }
        return divideClamped(num, den);
    }

    /**
     * The first call on an empty average stores y directly. Later calls blend C2*y + (1-C2)*x, so
     * x=5 and y=10 give 5.5. The return value is always 1 and no caller uses it.
     */
    private static int updateAverage(RunningAverage av, double y) {
        if (av.i == 0) {
            av.x = y;
            av.i = 1;
        } else {
            av.x = C2*y + (1-C2)*av.x;
        }
        return 1;
    }

    /**
     * v is the value, s the set point, ha and hb the bands above and below, and u and l the upper
     * and lower limits. Both the deviation average and the score average are updated in state.
     */
    private double computeScore(double v, double s, double ha, double hb, double u, double l) {
        double m[] = new double[8];
        RunningAverage av = new RunningAverage(this);
        int i;
        double hap, hbp;
        double y, d, dp;
        double n[] = new double[5];
        // set deviation ranges
        hap= Math.abs(ha);
        hbp= Math.abs(hb);
        // Five breakpoints of the smoothed deviation, running from the lower limit minus the lower
        // band, through 0, to the upper limit minus the upper band. With s=50, l=30, u=70 and
        // ha=hb=4 they are -24, -12, 0, 8, 16.
        n[0]= (l-s-hbp);
        n[1]= (l-s-hbp)/2.0;
        n[2]= 0;
        n[3]= (u-s-hap)/2.0;
        n[4]= u-s-hap;
        // check for +/- limits of deviation above and below set point
        if (v > s+ha && s+ha >= u) {
            av.x = state.smoothedScore;
            av.i = state.scoreFlag;
            updateAverage(av, 1.0);
            state.smoothedScore = av.x;
            state.scoreFlag = av.i;
            return state.smoothedScore;
        }
        // The same shortcut for a lower band that reaches the lower limit.
        if (v < s-hb && s-hb <= l) {
            av.x = state.smoothedScore;
            av.i = state.scoreFlag;
            updateAverage(av, 1.0);
            state.smoothedScore = av.x;
            state.scoreFlag = av.i;
            return state.smoothedScore;
        }
        // check that deviation limits are monotonic
        boolean monotonic = true;
        for (i = 0; i < 4; ++i) {
            if (n[i] > n[i+1]) {
                monotonic = false;
                break;
            }
        }
        // Breakpoints out of order return 0 and leave every average unchanged.
        if (!monotonic) {
            return 0.0;
        }
        d = v-s;
        y = state.integral;
        av.x = state.integral;
        av.i = state.sampleFlag;
        updateAverage(av, d);
        state.integral = av.x;
        state.sampleFlag = av.i;
        // dp is how much this sample moved the smoothed deviation, used as the trend. y is the new
        // smoothed deviation.
        dp = state.integral-y;
        y = state.integral;
        for (i = 0; i < 8; ++i) {
            m[i] = 0.0;
        }
        for (int j = 0; j <= 4; ++j) {
            double w;
            switch (j) {
                case 0:
                    // Membership of y in each level class. A class whose bounding breakpoints
                    // coincide counts 0 rather than 1.
                    w = n[0] != n[1] ? rampUp(y, n[0], Math.abs(n[1]-n[0])) : 0.0;
                    break;
                case 1:
                    w = n[1] != n[2] ? symmetricRatio(y, n[1], Math.abs(n[1]-n[0]), Math.abs(n[2]-n[1])) : 0.0;
                    break;
                case 2:
                    w = n[2] != n[3] ? symmetricRatio(y, n[2], Math.abs(n[2]-n[1]), Math.abs(n[3]-n[2])) : 0.0;
                    break;
                case 3:
                    w = n[3] != n[4] ? symmetricRatio(y, n[3], Math.abs(n[3]-n[2]), Math.abs(n[4]-n[3])) : 0.0;
                    break;
                case 4:
                    w = n[3] != n[4] ? rampDown(y, n[4], Math.abs(n[4]-n[3])) : 0.0;
                    break;
                default:
                    w = 0.0;
            }
            for (int k = 0; k <= 2; ++k) {
                double r;
                switch (k) {
                    case 0:
                        // Trend memberships with fixed breakpoints at -10, 0 and 10.
                        r = rampUp(dp, -10.0, 10.0);
                        break;
                    case 1:
                        r = symmetricRatio(dp, 0.0, 10.0, 10.0);
                        break;
                    case 2:
                        r = rampDown(dp, 10.0, 10.0);
                        break;
                    default:
                        r = 0.0;
                }
                // Each rule fires with the smaller of its two degrees. Squares are summed per
                // output class and rooted below, so two rules of 0.6 give sqrt(0.72), about 0.85.
                double z = w < r ? w : r;
                m[row_of[j][k]] += z*z;
            }
        }
        double sum = 0;
        double total = 0;
        for (int k = 0; k < 8; ++k) {
            m[k] = Math.sqrt(m[k]);
            sum += m[k];
            total += m[k] * alpha[k];
        }
        // compute the weighted average score
        double q = 0;
        // The score is the alpha-weighted mean of the class strengths, clamped to 1..10. If only
        // m[1]=1, it is 2. If no rule fires, it stays 0.
        if ( sum != 0) {
          q = total / sum;
          if ( q < 1.0 ) q = 1.0;
          if ( q > 10.0 ) q = 10.0;
        }
        av.x = state.smoothedScore;
        av.i = state.scoreFlag;
        updateAverage(av, q);
		state.smoothedScore = av.x;
		state.scoreFlag = av.i;
    	return state.smoothedScore;
	}
		
	/**
	 * hash maps each port symbol to its slot in values. Inputs are read from that array and the
	 * score is written back into it.
	 */
	@Override
	public final void readValues(Hashtable hash, double values[])
	{
		// Initializations at the first run
        if (initialized) {
            initialized = false;
            resetState();
            state.lastLevelTime = System.currentTimeMillis();
            state.lastScoreTime = System.currentTimeMillis();
        }

        //Retrieve input symbols
		if ( (inputs.size()==8) && (outputs.size()==1) )
		{
			OutputSymbol in1_val    = (OutputSymbol) inputs.elementAt(0);
			OutputSymbol in2_hold   = (OutputSymbol) inputs.elementAt(1);
			OutputSymbol in3_reset  = (OutputSymbol) inputs.elementAt(2);  
			OutputSymbol in4_sp     = (OutputSymbol) inputs.elementAt(3); 		
			OutputSymbol in5_ha     = (OutputSymbol) inputs.elementAt(4);  
			OutputSymbol in6_hb     = (OutputSymbol) inputs.elementAt(5);  
			OutputSymbol in7_hi     = (OutputSymbol) inputs.elementAt(6);  
			OutputSymbol in8_lo     = (OutputSymbol) inputs.elementAt(7);  
					
			InputSymbol os = (InputSymbol) outputs.elementAt(0);

			
			//Retrive corresponding indices in the values array
			int i_value    = ((Integer)hash.get(in1_val)).intValue();
			int i_hold     = ((Integer)hash.get(in2_hold)).intValue();
            ((Integer)hash.get(in3_reset)).intValue();
			int i_sp  = ((Integer)hash.get(in4_sp)).intValue();
			int i_ha    = ((Integer)hash.get(in5_ha)).intValue();
			int i_hb     = ((Integer)hash.get(in6_hb)).intValue();
			int i_hi    = ((Integer)hash.get(in7_hi)).intValue();
			int i_lo      = ((Integer)hash.get(in8_lo)).intValue();

	        int i_p     = ((Integer)hash.get(os)).intValue();

			//Retrive input values
			double input_value    = values[i_value];   
			double hold     = values[i_hold]; 
			
			// Sample the value of the variable assigned to Input 1 every two minutes;  
			if (System.currentTimeMillis() >= state.lastLevelTime + 2 * 60 * 1000) { 
				state.lastLevelTime = System.currentTimeMillis(); 
				// Update the running average of the sampled values if Input 2 is not asserted and the  
				// sampled value is defined, i.e, not equal to the magic number -1.999999999E8.  
				if (hold == 0 && input_value != -1.999999999E8) {
					RunningAverage av;
					av = new RunningAverage(this);
					av.x = state.smoothedLevel;
					av.i = state.levelFlag;
					updateAverage(av, input_value);
					state.smoothedLevel = av.x;
					state.levelFlag = av.i;
				}
			}
			
			// Every five minutes, compute a new score unless Input 2 is asserted:  
			// from the sampled value if it is defined, otherwise from the running  
			// average of the sampled values, if there is one.  
			if (System.currentTimeMillis() >= state.lastScoreTime + 5 * 60 * 1000) { 
				state.lastScoreTime = System.currentTimeMillis(); 
				double current_score;
				if (hold == 0) {
					double sp = values[i_sp];
					double ha = values[i_ha];
					double hb = values[i_hb];
					double hi = values[i_hi];
					double lo = values[i_lo];
					if (input_value != -1.999999999E8) {
						current_score = computeScore(input_value, sp, ha, hb, hi, lo);
					} else {
						// With no current sample, the smoothed level is scored once and then the
						// whole state is cleared. The clear also zeroes both timers, so sampling
						// and scoring rerun on the next call.
						if (state.levelFlag != 0) {
							current_score = computeScore(state.smoothedLevel, sp, ha, hb, hi, lo);
							resetState();
						} else {
							current_score = 0;
						}
					}
				} else {
					// While held, the previous score is kept and the five-minute timer still
					// restarts.
					current_score = state.last_val;
				}
				state.last_val = current_score;
			}
			
			// Output the most recently computed score  
			values[i_p] = state.last_val;
				
		}
	}
				

	
	@Override
	public final String getTypeString()
	{
		return (Resources.getString("S.IDS_PERFORMANCE"));
	}
	
	@Override
	public final Block duplicate()
	{
		// Goes through the registered factory, so the copy gets ports and shared images but a
		// fresh PerfState and timers. Only position, observer, page title and name are copied.
		Block b = BlockFactory.create(className);
		b.setPosition(position);
		b.imageObserver = imageObserver;
		b.pageTitle = pageTitle;
		b.setName(name);
		return b;
	}

	public final void setDialog(PerfBlockDialog d) 
	{
		dialog = d;
	}	



}
