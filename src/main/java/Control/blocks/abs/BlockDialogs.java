/*
 * Name dialog with one constructor for each block type, each passing the frame and block straight
 * to BlockNameDialog. Overload resolution picks a constructor from the argument's compile-time
 * type. A reference typed only as Block matches none of them and will not compile, and a bare null
 * literal is ambiguous among the overloads. Supporting another block type means adding a
 * constructor for its class.
 */
package Control.blocks.abs;

import Control.BlockNameDialog;
import Control.blocks.analogedge.AnalogEdgeBlock;
import Control.blocks.aswitch.ASwitchBlock;
import Control.blocks.average2.Average2Block;
import Control.blocks.average3.Average3Block;
import Control.blocks.average4.Average4Block;
import Control.blocks.changeover.ChangeoverBlock;
import Control.blocks.comfort.ComfortBlock;
import Control.blocks.datetime.DateTimeBlock;
import Control.blocks.daylight.DaylightBlock;
import Control.blocks.dayofweek.DayOfWeekBlock;
import Control.blocks.delaytimer.DelayTimerBlock;
import Control.blocks.digitaledge.DigitalEdgeBlock;
import Control.blocks.dlatch.DLatchBlock;
import Control.blocks.dof.DOFBlock;
import Control.blocks.dpid.DPIDBlock;
import Control.blocks.eev.EevBlock;
import Control.blocks.equals.EqualsBlock;
import Control.blocks.greaterthan.GreaterThanBlock;
import Control.blocks.greaterthanorequal.GreaterThanOrEqualBlock;
import Control.blocks.inrange.InRangeBlock;
import Control.blocks.lessthan.LessThanBlock;
import Control.blocks.lessthanorequal.LessThanOrEqualBlock;
import Control.blocks.levels.LevelsBlock;
import Control.blocks.limit.LimitBlock;
import Control.blocks.matchdate.MatchDateBlock;
import Control.blocks.minmaxavg.MinMaxAvgBlock;
import Control.blocks.optimisation.OptimisationBlock;
import Control.blocks.pulsecounter.PulseCounterBlock;
import Control.blocks.pulsetimer.PulseTimerBlock;
import Control.blocks.rof.ROFBlock;
import Control.blocks.rpid.RPIDBlock;
import Control.blocks.runhours.RunhoursBlock;
import Control.blocks.runon.RunonBlock;
import Control.blocks.sched.SchedBlock;
import Control.blocks.srlatch.SRLatchBlock;
import Control.blocks.time.TimeBlock;
import Control.blocks.twowayswitch.TwoWaySwitchBlock;
import Control.blocks.xpowery.XPowerYBlock;

import javax.swing.JFrame;

public class BlockDialogs extends BlockNameDialog
{
	/**
	 * AbsBlock.setDialog accepts this type, so a dialog built here can be attached to an AbsBlock.
	 */
	public BlockDialogs(JFrame f, AbsBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, AnalogEdgeBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, ASwitchBlock block)
	{
		super(f, block);
	}
	/**
	 * The averaging, comparison and latch blocks each need their own overload because they are
	 * distinct classes with no shared parameter type here.
	 */
	public BlockDialogs(JFrame f, Average2Block block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, Average3Block block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, Average4Block block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, ChangeoverBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, ComfortBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, DateTimeBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, DaylightBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, DayOfWeekBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, DelayTimerBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, DigitalEdgeBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, DLatchBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, DOFBlock block)
	{
		super(f, block);
	}
	/**
	 * Each overload does the same work; they differ only in which block class the compiler
	 * accepts.
	 */
	public BlockDialogs(JFrame f, DPIDBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, EevBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, EqualsBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, GreaterThanBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, GreaterThanOrEqualBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, InRangeBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, LessThanBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, LessThanOrEqualBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, LevelsBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, LimitBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, MatchDateBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, MinMaxAvgBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, OptimisationBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, PulseCounterBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, PulseTimerBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, ROFBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, RPIDBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, RunhoursBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, RunonBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, SchedBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, SRLatchBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, TimeBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, TwoWaySwitchBlock block)
	{
		super(f, block);
	}
	public BlockDialogs(JFrame f, XPowerYBlock block)
	{
		super(f, block);
	}
}
