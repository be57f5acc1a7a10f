package Control;

import Control.blocks.CustomBlock;
import Control.blocks.CustomBlockDialog;
import Control.blocks.abs.AbsBlock;
import Control.blocks.abs.BlockDialogs;
import Control.blocks.accumulator.AccumulatorBlock;
import Control.blocks.accumulator.AccumulatorBlockDialog;
import Control.blocks.add.AddBlock;
import Control.blocks.add.AddBlockDialog;
import Control.blocks.adisplay.ADisplayBlock;
import Control.blocks.ain.AInBlock;
import Control.blocks.ain.AInBlockDialog;
import Control.blocks.ain.AInBlockSimDialog;
import Control.blocks.ain_device.AInDeviceBlock;
import Control.blocks.ain_device.AInDeviceBlockDialog;
import Control.blocks.ain_device.AInDeviceBlockSimDialog;
import Control.blocks.ainsensor.AInSensorBlock;
import Control.blocks.ainsensor.AInSensorBlockDialog;
import Control.blocks.alarm.AlarmBlock;
import Control.blocks.alarm.AlarmBlockDialog;
import Control.blocks.alarminput.AlarmInputBlock;
import Control.blocks.alarminput.AlarmInputBlockSimDialog;
import Control.blocks.algebra.AlgebraBlock;
import Control.blocks.algebra.AlgebraBlockDialog;
import Control.blocks.analogedge.AnalogEdgeBlock;
import Control.blocks.and2.And2Block;
import Control.blocks.and2.And2BlockDialog;
import Control.blocks.and3.And3Block;
import Control.blocks.and3.And3BlockDialog;
import Control.blocks.and4.And4Block;
import Control.blocks.and4.And4BlockDialog;
import Control.blocks.aout.AOutBlock;
import Control.blocks.aout.AOutBlockDialog;
import Control.blocks.astore.AnalogStoreBlock;
import Control.blocks.astore.AnalogStoreBlockDialog;
import Control.blocks.aswitch.ASwitchBlock;
import Control.blocks.average2.Average2Block;
import Control.blocks.average3.Average3Block;
import Control.blocks.average4.Average4Block;
import Control.blocks.changeover.ChangeoverBlock;
import Control.blocks.coldroom.ColdroomBlock;
import Control.blocks.coldroom.ColdroomBlockDialog;
import Control.blocks.coldroom.ColdroomBlockSimDialog;
import Control.blocks.comfort.ComfortBlock;
import Control.blocks.ctmonitor.CtMonitorBlock;
import Control.blocks.ctmonitor.CtMonitorBlockDialog;
import Control.blocks.ctmonitor.CtMonitorBlockSimDialog;
import Control.blocks.ctmonitor2.CtMonitor2Block;
import Control.blocks.ctmonitor2.CtMonitor2BlockDialog;
import Control.blocks.ctmonitor2.CtMonitor2BlockSimDialog;
import Control.blocks.datetime.DateTimeBlock;
import Control.blocks.datetime.DateTimeBlockSimDialog;
import Control.blocks.daylight.DaylightBlock;
import Control.blocks.dayofweek.DayOfWeekBlock;
import Control.blocks.ddisplay.DDisplayBlock;
import Control.blocks.defrost.DefrostTimerBlock;
import Control.blocks.defrost.DefrostTimerBlockDialog;
import Control.blocks.defrost.DefrostTimerBlockSimDialog;
import Control.blocks.delaytimer.DelayTimerBlock;
import Control.blocks.dfsignal.DfSignalBlock;
import Control.blocks.dfsignal.DfSignalBlockDialog;
import Control.blocks.dfsignal.DfSignalBlockSimDialog;
import Control.blocks.digitaledge.DigitalEdgeBlock;
import Control.blocks.din.DInBlock;
import Control.blocks.din.DInBlockDialog;
import Control.blocks.din.DInBlockSimDialog;
import Control.blocks.dispcascade.DispCascadeBlock;
import Control.blocks.dispcascade.DispCascadeBlockDialog;
import Control.blocks.dispcascade.DispCascadeBlockSimDialog;
import Control.blocks.dispoverride.DispOverrideBlock;
import Control.blocks.dispoverride.DispOverrideBlockDialog;
import Control.blocks.dispoverride.DispOverrideBlockDialog2;
import Control.blocks.dispslide.DispSlideBlock;
import Control.blocks.dispslide.DispSlideBlockDialog;
import Control.blocks.dispslide.DispSlideBlockSimDialog;
import Control.blocks.dispthreeway.DispThreeWayBlock;
import Control.blocks.dispthreeway.DispThreeWayBlockDialog;
import Control.blocks.dispthreeway.DispThreeWayBlockSimDialog;
import Control.blocks.divide.DivideBlock;
import Control.blocks.divide.DivideBlockDialog;
import Control.blocks.dlatch.DLatchBlock;
import Control.blocks.dof.DOFBlock;
import Control.blocks.dof2.DOF2Block;
import Control.blocks.dof2.DOF2BlockDialog;
import Control.blocks.dout.DOutBlock;
import Control.blocks.dout.DOutBlockDialog;
import Control.blocks.dpid.DPIDBlock;
import Control.blocks.dpid2.DPID2Block;
import Control.blocks.dpid2.DPID2BlockDialog;
import Control.blocks.droplist.DropListBlock;
import Control.blocks.droplist.DropListBlockDialog;
import Control.blocks.droplist.DropListBlockSimDialog;
import Control.blocks.eev.EevBlock;
import Control.blocks.equals.EqualsBlock;
import Control.blocks.filter.FilterBlock;
import Control.blocks.filter.FilterBlockDialog;
import Control.blocks.gptimer.GPTimerBlock;
import Control.blocks.gptimer.GPTimerBlockDialog;
import Control.blocks.gptimer.GPTimerBlockSimDialog;
import Control.blocks.gptimer2.GPTimer2Block;
import Control.blocks.gptimer2.GPTimer2BlockDialog;
import Control.blocks.gptimer2.GPTimer2BlockSimDialog;
import Control.blocks.gptimer3.GPTimer3Block;
import Control.blocks.gptimer3.GPTimer3BlockDialog;
import Control.blocks.gptimer3.GPTimer3BlockSimDialog;
import Control.blocks.greaterthan.GreaterThanBlock;
import Control.blocks.greaterthanorequal.GreaterThanOrEqualBlock;
import Control.blocks.heartbeat.HeartbeatBlock;
import Control.blocks.heartbeat.HeartbeatBlockDialog;
import Control.blocks.humidistat.HumidistatBlock;
import Control.blocks.humidistat.HumidistatBlockDialog;
import Control.blocks.humidistat.HumidistatBlockSimDialog;
import Control.blocks.humidistat_2.Humidistat_2_Block;
import Control.blocks.humidistat_2.Humidistat_2_BlockDialog;
import Control.blocks.humidistat_2.Humidistat_2_BlockSimDialog;
import Control.blocks.inrange.InRangeBlock;
import Control.blocks.intuitive.IntuitiveBlock;
import Control.blocks.intuitive.IntuitiveBlockDialog;
import Control.blocks.intuitive.IntuitiveBlockSimDialog;
import Control.blocks.intuitivev2.IntuitiveV2Block;
import Control.blocks.intuitivev2.IntuitiveV2BlockDialog;
import Control.blocks.intuitivev2.IntuitiveV2BlockSimDialog;
import Control.blocks.lessthan.LessThanBlock;
import Control.blocks.lessthanorequal.LessThanOrEqualBlock;
import Control.blocks.levels.LevelsBlock;
import Control.blocks.limit.LimitBlock;
import Control.blocks.matchdate.MatchDateBlock;
import Control.blocks.matchdate.MatchDateBlockSimDialog;
import Control.blocks.max.MaxBlock;
import Control.blocks.max.MaxBlockDialog;
import Control.blocks.mercury2display.Mercury2Block;
import Control.blocks.mercury2display.Mercury2BlockDialog;
import Control.blocks.mercury2display.Mercury2BlockSimDialog;
import Control.blocks.mercurydisplay.MercuryBlock;
import Control.blocks.mercurydisplay.MercuryBlockDialog;
import Control.blocks.mercurydisplay.MercuryBlockSimDialog;
import Control.blocks.min.MinBlock;
import Control.blocks.min.MinBlockDialog;
import Control.blocks.minmaxavg.MinMaxAvgBlock;
import Control.blocks.multiply.MultiplyBlock;
import Control.blocks.multiply.MultiplyBlockDialog;
import Control.blocks.networkain.NetworkAInBlock;
import Control.blocks.networkain.NetworkAInBlockDialog;
import Control.blocks.networkain.NetworkAInBlockSimDialog;
import Control.blocks.networkdin.NetworkDInBlock;
import Control.blocks.networkdin.NetworkDInBlockDialog;
import Control.blocks.networkdin.NetworkDInBlockSimDialog;
import Control.blocks.not.NotBlock;
import Control.blocks.not.NotBlockDialog;
import Control.blocks.nwparam.NwParamBlock;
import Control.blocks.nwparam.NwParamBlockDialog;
import Control.blocks.occupation.OccupationBlock;
import Control.blocks.occupation2.Occupation2Block;
import Control.blocks.occupation2.Occupation2BlockDialog;
import Control.blocks.occupation2.Occupation2BlockSimDialog;
import Control.blocks.offline.OfflineBlock;
import Control.blocks.optimisation.OptimisationBlock;
import Control.blocks.optimisation.OptimisationBlockDialog;
import Control.blocks.or2.Or2Block;
import Control.blocks.or2.Or2BlockDialog;
import Control.blocks.or3.Or3Block;
import Control.blocks.or3.Or3BlockDialog;
import Control.blocks.or4.Or4Block;
import Control.blocks.or4.Or4BlockDialog;
import Control.blocks.performance.PerfBlock;
import Control.blocks.performance.PerfBlockDialog;
import Control.blocks.plantdisplay.PlantDisplayBlock;
import Control.blocks.plantdisplay.PlantDisplayBlockDialog;
import Control.blocks.plantdisplay.PlantDisplayBlockSimDialog;
import Control.blocks.ptot.PtoTBlock;
import Control.blocks.ptot.PtoTBlockDialog;
import Control.blocks.ptot2.PtoT2Block;
import Control.blocks.ptot2.PtoT2BlockDialog;
import Control.blocks.pulsecounter.PulseCounterBlock;
import Control.blocks.pulseinput.PulseInputBlock;
import Control.blocks.pulseinput.PulseInputDialog;
import Control.blocks.pulseinput.PulseInputSimDialog;
import Control.blocks.pulsetimer.PulseTimerBlock;
import Control.blocks.pump.PumpBlock;
import Control.blocks.pump.PumpBlockDialog;
import Control.blocks.pushtext.PushTextBlock;
import Control.blocks.pushtext.PushTextBlockDialog;
import Control.blocks.rof.ROFBlock;
import Control.blocks.rof2.ROF2Block;
import Control.blocks.rof2.ROF2BlockDialog;
import Control.blocks.rpid.RPIDBlock;
import Control.blocks.rpid2.RPID2Block;
import Control.blocks.rpid2.RPID2BlockDialog;
import Control.blocks.runhours.RunhoursBlock;
import Control.blocks.runon.RunonBlock;
import Control.blocks.sched.SchedBlock;
import Control.blocks.srlatch.SRLatchBlock;
import Control.blocks.state.StateBlock;
import Control.blocks.state.StateBlockDialog;
import Control.blocks.state.StateBlockSimDialog;
import Control.blocks.stringinput.StringInputBlock;
import Control.blocks.stringinput.StringInputBlockDialog;
import Control.blocks.stringinput.StringInputBlockSimDialog;
import Control.blocks.subtract.SubtractBlock;
import Control.blocks.subtract.SubtractBlockDialog;
import Control.blocks.summerwinter.SummerWinterBlock;
import Control.blocks.syslog.SysLogBlock;
import Control.blocks.syslog.SysLogBlockDialog;
import Control.blocks.time.TimeBlock;
import Control.blocks.twowayswitch.TwoWaySwitchBlock;
import Control.blocks.xor.XORBlock;
import Control.blocks.xor.XORBlockDialog;
import Control.blocks.xpowery.XPowerYBlock;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.JPanel;

/**
 * A final Swing panel that acts as its own action, adjustment, item, key, mouse, mouse-motion and
 * mouse-wheel listener. It also owns blockMap2, the dialog cache that showBlockDialog fills on
 * first use and rebinds on every later call.
 */
public final class DrawingPane extends JPanel implements ActionListener,
    AdjustmentListener, ItemListener, KeyListener, MouseListener,
    MouseMotionListener, MouseWheelListener, Accessible {

  private int state;
  // dialogs are created once per block type and reused, keyed by name
  private Hashtable blockMap2;
  private Vector items;
  private BlockInfo context;

  // Each block type is matched by its type name or its numeric type id;
  // its cached dialogs are rebound to the given block and titled after it.
  private void showBlockDialog(Block selectedBlock) {
    // A null selectedBlock, or a block whose getTypeString returns null, throws
    // NullPointerException on this first test. If the resource lookup returns null,
    // equalsIgnoreCase returns false and the numeric id alone decides the match. A block that
    // matches no branch, and is not a CustomBlock, is left without a dialog.
    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_STATIC_TEXT"))
        || selectedBlock.blockType == 20) {
      TextBlockDialog dialog = null;
      // The cast runs before blockMap2 is consulted. A block that matches by name or id but has
      // another class throws here and leaves the cache unchanged.
      TextBlock blk = (TextBlock) selectedBlock;
      // For single-dialog types, the presence of the one key decides between building a new dialog
      // and rebinding the cached one. Hashtable keys are case-sensitive, so containsKey, put and
      // get must use the exact same spelling.
      if (!blockMap2.containsKey("textdialog")) {
        // A newly built dialog receives the block through its constructor, which is why no
        // setBlock call follows on this path.
        dialog = new TextBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("textdialog", dialog);
      } else {
        // Hashtable never stores null values, so a key found by containsKey always yields a dialog
        // and this cast never sees null.
        dialog = (TextBlockDialog) blockMap2.get("textdialog");
        // One cached dialog serves every block of this type. After this rebinding, any block that
        // received the same dialog earlier holds a dialog that now points at this newer block.
        dialog.setBlock(blk);
      }
      // The title is reapplied on every call because a reused dialog still carries the name of the
      // block it was last bound to.
      dialog.setTitle(selectedBlock.getName());
      blk.setDialog(dialog);

    } else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_SHORTCUT"))
        || selectedBlock.blockType == 19) {
      ShortcutBlockDialog dialog = null;
      ShortcutReceiverBlock blk = (ShortcutReceiverBlock) selectedBlock;
      // The shortcut dialog has its own key, so shortcut and static text blocks never share a
      // dialog instance even though both follow the same single-dialog pattern.
      if (!blockMap2.containsKey("shortcutdialog")) {
        dialog = new ShortcutBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("shortcutdialog", dialog);
      } else {
        dialog = (ShortcutBlockDialog) blockMap2.get("shortcutdialog");
        dialog.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      blk.setDialog(dialog);
    }
    else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_SETTING"))
        || selectedBlock.blockType == 21) {
      SettingBlockDialog dialog = null;
      SettingBlockSimDialog simDialog = null;
      // Although the type is matched as a setting, the cast target is PlaybackSettingBlock. A
      // block reaching this branch by name or by id must be of that class, or the cast throws
      // before any dialog is made.
      AlarmInputBlock2 blk = (AlarmInputBlock2) selectedBlock;
      // Two-dialog types test only the first key. The sim key is always put right after it, so
      // both keys are present or neither is. Storing one without the other would make the second
      // get return null, and setBlock on it would throw.
      if (!blockMap2.containsKey("settingdialog")) {
        // Both dialogs are constructed before either is stored. If a constructor throws, nothing
        // is cached and the next call starts over with a clean pair.
        dialog = new SettingBlockDialog(RDMControlEditor.getParentFrame(), blk);
        simDialog = new SettingBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("settingdialog", dialog);
        blockMap2.put("settingsimDialog", simDialog);
      } else {
        dialog = (SettingBlockDialog) blockMap2.get("settingdialog");
        simDialog = (SettingBlockSimDialog) blockMap2.get("settingsimDialog");
        dialog.setBlock(blk);
        simDialog.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      // The sim dialog title is the block name, a space, then the common.SimValue resource text.
      // For a block named T1 it reads T1, a space, then that text; most two-dialog types below use
      // the same form.
      simDialog.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));

      // Both dialogs are handed to the block together on either path, so a block never holds a
      // settings dialog from one call and a sim dialog from another.
      blk.setDialogs(dialog, simDialog);
    }

    else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_TAG")) ||
        selectedBlock.blockType == 47) {
      TagBlockDialog dialog = null;
      TagBlockSimDialog simDialog = null;
      TagBlock blk = (TagBlock) selectedBlock;
      // The tag keys are all lowercase, tagdialog and tagsimdialog, unlike the mixed-case sim keys
      // of most other types. Any edit must keep put and get spelled identically.
      if (!blockMap2.containsKey("tagdialog")) {
        dialog = new TagBlockDialog(RDMControlEditor.getParentFrame(), blk);
        simDialog = new TagBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("tagdialog", dialog);
        blockMap2.put("tagsimdialog", simDialog);
      } else {
        dialog = (TagBlockDialog) blockMap2.get("tagdialog");
        simDialog = (TagBlockSimDialog) blockMap2.get("tagsimdialog");
        dialog.setBlock(blk);
        simDialog.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      simDialog.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));

      blk.setDialogs(dialog, simDialog);
    }


    else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DOutBlock.type"))
        || selectedBlock.blockType == 8) {
      DOutBlockDialog dialog = null;
      DOutBlock blk = (DOutBlock) selectedBlock;
      // Digital output has no sim dialog, so setDialog rather than setDialogs is used and only one
      // key is cached.
      if (!blockMap2.containsKey("doutdialog")) {
        dialog = new DOutBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("doutdialog", dialog);
      } else {
        dialog = (DOutBlockDialog) blockMap2.get("doutdialog");
        dialog.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      blk.setDialog(dialog);

    } else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DInBlock.type"))
        || selectedBlock.blockType == 7) {
      DInBlockDialog dialog = null;
      DInBlockSimDialog dialog2 = null;
      DInBlock blk = (DInBlock) selectedBlock;
      // Digital input caches its pair under dindialog and dinsimDialog; the capital D in the sim
      // key must match between put and get.
      if (!blockMap2.containsKey("dindialog")) {
        dialog = new DInBlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new DInBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("dindialog", dialog);
        blockMap2.put("dinsimDialog", dialog2);
      } else {
        dialog = (DInBlockDialog) blockMap2.get("dindialog");
        dialog2 = (DInBlockSimDialog) blockMap2.get("dinsimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
      blk.setDialogs(dialog, dialog2);

    } else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AInBlock.type"))
        || selectedBlock.blockType == 5) {
      AInBlockDialog dialog = null;
      AInBlockSimDialog dialog2 = null;
      AInBlock blk = (AInBlock) selectedBlock;
      // The analog input pair is stored apart from the sensor pair below, though both sim dialogs
      // are AInBlockSimDialog, so each type keeps its own instance.
      if (!blockMap2.containsKey("aindialog")) {
        dialog = new AInBlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new AInBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("aindialog", dialog);
        blockMap2.put("ainsimDialog", dialog2);
      } else {
        dialog = (AInBlockDialog) blockMap2.get("aindialog");
        dialog2 = (AInBlockSimDialog) blockMap2.get("ainsimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
      blk.setDialogs(dialog, dialog2);

    }
    else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_AIN_SENSOR")) ||
        selectedBlock.blockType == 106) {
      AInSensorBlockDialog dialog = null;
      AInBlockSimDialog dialog2 = null;
      AInSensorBlock blk = (AInSensorBlock) selectedBlock;
      if (!blockMap2.containsKey("ainsensorDialog")) {
        dialog = new AInSensorBlockDialog(RDMControlEditor.getParentFrame(), blk);
        // The AInBlockSimDialog class is reused here for an AInSensorBlock, but under its own key
        // ainsensorsimDialog. A sensor block and a plain analog input therefore never share one
        // sim dialog instance. The cast on the reuse path must stay AInBlockSimDialog to match
        // what is stored.
        dialog2 = new AInBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("ainsensorDialog", dialog);
        blockMap2.put("ainsensorsimDialog", dialog2);
      } else {
        dialog = (AInSensorBlockDialog) blockMap2.get("ainsensorDialog");
        dialog2 = (AInBlockSimDialog) blockMap2.get("ainsensorsimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
      blk.setDialogs(dialog, dialog2);
    }
    else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AInDeviceBlock.type"))
        || selectedBlock.blockType == 99) {
      AInDeviceBlockDialog dialog = null;
      AInDeviceBlockSimDialog dialog2 = null;
      AInDeviceBlock blk = (AInDeviceBlock) selectedBlock;
      // The analog input device pair is cached under ainblockdialog and ainblocksimDialog. This
      // must not be confused with aindialog, which holds an AInBlockDialog and would fail the
      // AInDeviceBlockDialog cast.
      if (!blockMap2.containsKey("ainblockdialog")) {
        dialog = new AInDeviceBlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new AInDeviceBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("ainblockdialog", dialog);
        blockMap2.put("ainblocksimDialog", dialog2);
      } else {
        dialog = (AInDeviceBlockDialog) blockMap2.get("ainblockdialog");
        dialog2 = (AInDeviceBlockSimDialog) blockMap2.get("ainblocksimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      // This sim title does not come from resources. For a block named T1 it reads "T1"- Sim.
      // Value, with the quotes, the hyphen and the fixed English text, unlike the SimValue
      // resource used by most other types.
      dialog2.setTitle("\"" + selectedBlock.getName() + "\"- Sim. Value");
      blk.setDialogs(dialog, dialog2);

    } else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AOutBlock.type"))
        || selectedBlock.blockType == 6) {
      AOutBlockDialog dialog = null;
      AOutBlock blk = (AOutBlock) selectedBlock;
      // Analog output keeps a single settings dialog under the mixed-case key aoutBlockDialog and
      // has no sim dialog.
      if (!blockMap2.containsKey("aoutBlockDialog")) {
        dialog = new AOutBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("aoutBlockDialog", dialog);
      } else {
        dialog = (AOutBlockDialog) blockMap2.get("aoutBlockDialog");
        dialog.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      blk.setDialog(dialog);

    } else if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("NetworkAInBlock.type"))
        || selectedBlock.blockType == 54) {
      NetworkAInBlockDialog dialog = null;
      NetworkAInBlockSimDialog dialog2 = null;
      NetworkAInBlock blk = (NetworkAInBlock) selectedBlock;
      if (!blockMap2.containsKey("networkaindialog")) {
        dialog = new NetworkAInBlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new NetworkAInBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("networkaindialog", dialog);
        blockMap2.put("networkainsimDialog", dialog2);
      } else {
        dialog = (NetworkAInBlockDialog) blockMap2.get("networkaindialog");
        dialog2 = (NetworkAInBlockSimDialog) blockMap2.get("networkainsimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      // Titles are set once after the branch, so a newly built pair and a reused pair both show
      // the current block's name.
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
      blk.setDialogs(dialog, dialog2);

    }

    // From here on each type is tested with its own if rather than else-if, so every test below
    // still runs after a block has matched. This only works if a block's type string and numeric
    // id name the same type. If they named two different types handled here, both branches would
    // fire and one of the two casts would throw ClassCastException.
    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("NetworkDInBlock.type"))
        || selectedBlock.blockType == 53) {
      NetworkDInBlock blk = (NetworkDInBlock) selectedBlock;
      if (!blockMap2.containsKey("networkdindialog")) {
        NetworkDInBlockDialog dialog = new NetworkDInBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        NetworkDInBlockSimDialog dialog2 = new NetworkDInBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        // In this and most branches below, titles are set inside each path rather than after it.
        // Both paths set them, so new and reused dialogs alike show the current name.
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("networkdindialog", dialog);
        blockMap2.put("networkdinsimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);

      } else {
        NetworkDInBlockDialog dialog = (NetworkDInBlockDialog) blockMap2
            .get("networkdindialog");
        NetworkDInBlockSimDialog dialog2 = (NetworkDInBlockSimDialog) blockMap2
            .get("networkdinsimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("PulseInputBlock.type"))
        || selectedBlock.blockType == 59) {
      PulseInputBlock blk = (PulseInputBlock) selectedBlock;
      if (!blockMap2.containsKey("pulseInputBlockDialog")) {
        PulseInputDialog dialog = new PulseInputDialog(
            RDMControlEditor.getParentFrame(), blk);
        PulseInputSimDialog dialog2 = new PulseInputSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        // The keys start with pulseInputBlock while the classes are PulseInputDialog and
        // PulseInputSimDialog. The key and the cast on the reuse path must stay paired with these
        // exact classes.
        blockMap2.put("pulseInputBlockDialog", dialog);
        blockMap2.put("pulseInputBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);

      } else {
        PulseInputDialog dialog = (PulseInputDialog) blockMap2
            .get("pulseInputBlockDialog");
        PulseInputSimDialog dialog2 = (PulseInputSimDialog) blockMap2
            .get("pulseInputBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_CTMONITOR"))
        || selectedBlock.blockType == 100) {
      CtMonitorBlock blk = (CtMonitorBlock) selectedBlock;
      // The key repeats Block, as ctMonitorBlockBlockDialog, and containsKey, put and get must all
      // use that spelling. It differs from the CtMonitor2 key only by the digit, so the two types
      // keep separate pairs.
      if (!blockMap2.containsKey("ctMonitorBlockBlockDialog")) {
        CtMonitorBlockDialog dialog = new CtMonitorBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        CtMonitorBlockSimDialog dialog2 = new CtMonitorBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("ctMonitorBlockBlockDialog", dialog);
        blockMap2.put("ctMonitorBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        CtMonitorBlockDialog dialog = (CtMonitorBlockDialog) blockMap2
            .get("ctMonitorBlockBlockDialog");
        CtMonitorBlockSimDialog dialog2 = (CtMonitorBlockSimDialog) blockMap2
            .get("ctMonitorBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_CTMONITOR2"))
        || selectedBlock.blockType == 111) {
      // CtMonitor2 has its own dialog classes under its own keys and shares no instance with the
      // CtMonitor branch above.
      CtMonitor2Block blk = (CtMonitor2Block) selectedBlock;
      if (!blockMap2.containsKey("ctMonitor2BlockBlockDialog")) {
        CtMonitor2BlockDialog dialog = new CtMonitor2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        CtMonitor2BlockSimDialog dialog2 = new CtMonitor2BlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("ctMonitor2BlockBlockDialog", dialog);
        blockMap2.put("ctMonitor2BlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        CtMonitor2BlockDialog dialog = (CtMonitor2BlockDialog) blockMap2
            .get("ctMonitor2BlockBlockDialog");
        CtMonitor2BlockSimDialog dialog2 = (CtMonitor2BlockSimDialog) blockMap2
            .get("ctMonitor2BlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("GPTimerBlock.type"))
        || selectedBlock.blockType == 22) {
      GPTimerBlock blk = (GPTimerBlock) selectedBlock;
      // GPTimer, GPTimer2 and GPTimer3 each cache a separate pair. Their dialog classes differ, so
      // if two of them shared a key the cast on reuse would throw ClassCastException.
      if (!blockMap2.containsKey("gptimerBlockDialog")) {
        GPTimerBlockDialog dialog = new GPTimerBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        GPTimerBlockSimDialog dialog2 = new GPTimerBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("gptimerBlockDialog", dialog);
        blockMap2.put("gptimerBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        GPTimerBlockDialog dialog = (GPTimerBlockDialog) blockMap2
            .get("gptimerBlockDialog");
        GPTimerBlockSimDialog dialog2 = (GPTimerBlockSimDialog) blockMap2
            .get("gptimerBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("GPTimer2Block.type"))
        || selectedBlock.blockType == 62) {
      GPTimer2Block blk = (GPTimer2Block) selectedBlock;
      // The second timer type keeps its pair under gptimer2 keys, apart from the first timer type
      // above.
      if (!blockMap2.containsKey("gptimer2BlockDialog")) {
        GPTimer2BlockDialog dialog = new GPTimer2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        GPTimer2BlockSimDialog dialog2 = new GPTimer2BlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("gptimer2BlockDialog", dialog);
        blockMap2.put("gptimer2BlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        GPTimer2BlockDialog dialog = (GPTimer2BlockDialog) blockMap2
            .get("gptimer2BlockDialog");
        GPTimer2BlockSimDialog dialog2 = (GPTimer2BlockSimDialog) blockMap2
            .get("gptimer2BlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }


    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_GPTIMER3"))
        || selectedBlock.blockType == 84) {
      GPTimer3Block blk = (GPTimer3Block) selectedBlock;
      GPTimer3BlockDialog dialog = null;
      GPTimer3BlockSimDialog dialog2 = null;
      // Here the dialogs are declared before the branch so that the title calls after it can reach
      // them on either path.
      if (!blockMap2.containsKey("gptimer3BlockDialog")) {
        dialog = new GPTimer3BlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new GPTimer3BlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("gptimer3BlockDialog", dialog);
        blockMap2.put("gptimer3BlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        dialog = (GPTimer3BlockDialog) blockMap2
            .get("gptimer3BlockDialog");
        dialog2 = (GPTimer3BlockSimDialog) blockMap2
            .get("gptimer3BlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
        blk.setDialogs(dialog, dialog2);
      }
      // Titles are set after the branch, so they apply to a newly built pair and a reused pair
      // alike.
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " "
          + Resources.getString("common.SimValue"));

    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DefrostTimerBlock.type"))
        || selectedBlock.blockType == 40) {
      DefrostTimerBlock blk = (DefrostTimerBlock) selectedBlock;
      // The defrost timer follows the two-dialog pattern with its pair under
      // defrosttimerBlockDialog and defrosttimerBlockSimDialog.
      if (!blockMap2.containsKey("defrosttimerBlockDialog")) {
        DefrostTimerBlockDialog dialog = new DefrostTimerBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        DefrostTimerBlockSimDialog dialog2 = new DefrostTimerBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("defrosttimerBlockDialog", dialog);
        blockMap2.put("defrosttimerBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        DefrostTimerBlockDialog dialog = (DefrostTimerBlockDialog) blockMap2
            .get("defrosttimerBlockDialog");
        DefrostTimerBlockSimDialog dialog2 = (DefrostTimerBlockSimDialog) blockMap2
            .get("defrosttimerBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DfSignalBlock.type"))
        || selectedBlock.blockType == 60) {
      DfSignalBlock blk = (DfSignalBlock) selectedBlock;
      // The DfSignal pair is cached under dfsignal keys; both dialogs are rebound and retitled
      // together on reuse.
      if (!blockMap2.containsKey("dfsignalBlockDialog")) {
        DfSignalBlockDialog dialog = new DfSignalBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        DfSignalBlockSimDialog dialog2 = new DfSignalBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("dfsignalBlockDialog", dialog);
        blockMap2.put("dfsignalBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        DfSignalBlockDialog dialog = (DfSignalBlockDialog) blockMap2
            .get("dfsignalBlockDialog");
        DfSignalBlockSimDialog dialog2 = (DfSignalBlockSimDialog) blockMap2
            .get("dfsignalBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ALARMINPUT"))
        || selectedBlock.blockType == 93) {
      AlarmInputBlock blk = (AlarmInputBlock) selectedBlock;
      Control.blocks.alarminput.AlarmInputBlockDialog dialog = null;
      AlarmInputBlockSimDialog dialog2 = null;
      // Both alarm input dialogs are declared before the branch so the titles and setDialogs after
      // it work on either path.
      if (!blockMap2.containsKey("alarminputBlockDialog")) {
        dialog = new Control.blocks.alarminput.AlarmInputBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog2 = new AlarmInputBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("alarminputBlockDialog", dialog);
        blockMap2.put("alarminputBlockSimDialog", dialog2);
      }
      else {
        // The alarm input keys begin alarminput, so they never collide with alarmdialog, which
        // holds an AlarmBlockDialog.
        dialog = (Control.blocks.alarminput.AlarmInputBlockDialog) blockMap2.get("alarminputBlockDialog");
        dialog2 = (AlarmInputBlockSimDialog) blockMap2.get("alarminputBlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      // Unlike the other sim titles, this one uses the common.Sim_Value resource and adds no
      // space. Any separator must come from that resource text itself; for a block named T1 the
      // title is T1 immediately followed by it.
      dialog2.setTitle(selectedBlock.getName() + Resources.getString("common.Sim_Value"));
      blk.setDialogs(dialog, dialog2);
    }


    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DispCascadeBlock.type"))
        || selectedBlock.blockType == 74) {
      DispCascadeBlock blk = (DispCascadeBlock) selectedBlock;
      // Display cascade follows the two-dialog pattern under dispcascade keys.
      if (!blockMap2.containsKey("dispcascadeBlockDialog")) {
        DispCascadeBlockDialog dialog = new DispCascadeBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        DispCascadeBlockSimDialog dialog2 = new DispCascadeBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("dispcascadeBlockDialog", dialog);
        blockMap2.put("dispcascadeBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        DispCascadeBlockDialog dialog = (DispCascadeBlockDialog) blockMap2
            .get("dispcascadeBlockDialog");
        DispCascadeBlockSimDialog dialog2 = (DispCascadeBlockSimDialog) blockMap2
            .get("dispcascadeBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DispOverrideBlock.type"))
        || selectedBlock.blockType == 75) {
      DispOverrideBlock blk = (DispOverrideBlock) selectedBlock;
      if (!blockMap2.containsKey("dispoverrideBlockDialog")) {
        DispOverrideBlockDialog dialog = new DispOverrideBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        // The second dialog of this type is DispOverrideBlockDialog2. It is stored under the sim
        // key, titled as the sim dialog, and passed to setDialogs in the sim position.
        DispOverrideBlockDialog2 dialog2 = new DispOverrideBlockDialog2(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("dispoverrideBlockDialog", dialog);
        blockMap2.put("dispoverrideBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        DispOverrideBlockDialog dialog = (DispOverrideBlockDialog) blockMap2
            .get("dispoverrideBlockDialog");
        DispOverrideBlockDialog2 dialog2 = (DispOverrideBlockDialog2) blockMap2
            .get("dispoverrideBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DISPTHREEWAY"))
        || selectedBlock.blockType == 95) {
      DispThreeWayBlock blk = (DispThreeWayBlock) selectedBlock;
      DispThreeWayBlockDialog dialog = null;
      DispThreeWayBlockSimDialog dialog2 = null;
      // Titles for the three-way display are set after the branch, so new and reused dialogs both
      // show the current name.
      if (!blockMap2.containsKey("dispthreewayBlockDialog")) {
        dialog = new DispThreeWayBlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new DispThreeWayBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("dispthreewayBlockDialog", dialog);
        blockMap2.put("dispthreewayBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        dialog = (DispThreeWayBlockDialog) blockMap2.get("dispthreewayBlockDialog");
        dialog2 = (DispThreeWayBlockSimDialog) blockMap2.get("dispthreewayBlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
        blk.setDialogs(dialog, dialog2);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DispSlideBlock.type"))
        || selectedBlock.blockType == 78) {
      DispSlideBlock blk = (DispSlideBlock) selectedBlock;
      // The slide display pair is cached under dispslide keys; the display types above and below
      // each use their own keys.
      if (!blockMap2.containsKey("dispslideBlockDialog")) {
        DispSlideBlockDialog dialog = new DispSlideBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        DispSlideBlockSimDialog dialog2 = new DispSlideBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("dispslideBlockDialog", dialog);
        blockMap2.put("dispslideBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        DispSlideBlockDialog dialog = (DispSlideBlockDialog) blockMap2
            .get("dispslideBlockDialog");
        DispSlideBlockSimDialog dialog2 = (DispSlideBlockSimDialog) blockMap2
            .get("dispslideBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("StateBlock.type"))
        || selectedBlock.blockType == 66) {
      StateBlock blk = (StateBlock) selectedBlock;
      if (!blockMap2.containsKey("stateBlockDialog")) {
        StateBlockDialog dialog = new StateBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        // The settings title is set before the sim dialog is built. Both dialogs are stored only
        // after both are constructed, so a failure in the second constructor caches neither.
        dialog.setTitle(selectedBlock.getName());
        StateBlockSimDialog dialog2 = new StateBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blockMap2.put("stateBlockDialog", dialog);
        blockMap2.put("stateBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        StateBlockDialog dialog = (StateBlockDialog) blockMap2
            .get("stateBlockDialog");
        StateBlockSimDialog dialog2 = (StateBlockSimDialog) blockMap2
            .get("stateBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        dialog.setBlock(blk);
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("PlantDisplayBlock.type"))
        || selectedBlock.blockType == 48) {
      PlantDisplayBlock blk = (PlantDisplayBlock) selectedBlock;
      // The plant display pair follows the two-dialog pattern under plantDisplay keys.
      if (!blockMap2.containsKey("plantDisplayBlockDialog")) {
        PlantDisplayBlockDialog dialog = new PlantDisplayBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        PlantDisplayBlockSimDialog dialog2 = new PlantDisplayBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("plantDisplayBlockDialog", dialog);
        blockMap2.put("plantDisplayBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        PlantDisplayBlockDialog dialog = (PlantDisplayBlockDialog) blockMap2
            .get("plantDisplayBlockDialog");
        PlantDisplayBlockSimDialog dialog2 = (PlantDisplayBlockSimDialog) blockMap2
            .get("plantDisplayBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("IntuitiveBlock.type"))
        || selectedBlock.blockType == 83) {
      IntuitiveBlock blk = (IntuitiveBlock) selectedBlock;
      // IntuitiveBlock is cached under intuitiveDisplay keys, while the second version below uses
      // intuitiveV2Display keys, so the two never share dialogs.
      if (!blockMap2.containsKey("intuitiveDisplayBlockDialog")) {
        IntuitiveBlockDialog dialog = new IntuitiveBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        IntuitiveBlockSimDialog dialog2 = new IntuitiveBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("intuitiveDisplayBlockDialog", dialog);
        blockMap2.put("intuitiveDisplayBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        IntuitiveBlockDialog dialog = (IntuitiveBlockDialog) blockMap2
            .get("intuitiveDisplayBlockDialog");
        IntuitiveBlockSimDialog dialog2 = (IntuitiveBlockSimDialog) blockMap2
            .get("intuitiveDisplayBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_INTUITIVEV2DISPLAY"))
        || selectedBlock.blockType == 105) {
      IntuitiveV2Block blk = (IntuitiveV2Block) selectedBlock;
      // The second intuitive display has its own dialog classes and its own key pair.
      if (!blockMap2.containsKey("intuitiveV2DisplayBlockDialog")) {
        IntuitiveV2BlockDialog dialog = new IntuitiveV2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        IntuitiveV2BlockSimDialog dialog2 = new IntuitiveV2BlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("intuitiveV2DisplayBlockDialog", dialog);
        blockMap2.put("intuitiveV2DisplayBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        IntuitiveV2BlockDialog dialog = (IntuitiveV2BlockDialog) blockMap2
            .get("intuitiveV2DisplayBlockDialog");
        IntuitiveV2BlockSimDialog dialog2 = (IntuitiveV2BlockSimDialog) blockMap2
            .get("intuitiveV2DisplayBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }


    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("HumidistatBlock.type"))
        || selectedBlock.blockType == 49) {
      HumidistatBlock blk = (HumidistatBlock) selectedBlock;
      // The first humidistat type is cached under humidistatBlock keys; the second type below uses
      // humidistat_2 keys with its own classes.
      if (!blockMap2.containsKey("humidistatBlockDialog")) {
        HumidistatBlockDialog dialog = new HumidistatBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        HumidistatBlockSimDialog dialog2 = new HumidistatBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("humidistatBlockDialog", dialog);
        blockMap2.put("humidistatBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        HumidistatBlockDialog dialog = (HumidistatBlockDialog) blockMap2
            .get("humidistatBlockDialog");
        HumidistatBlockSimDialog dialog2 = (HumidistatBlockSimDialog) blockMap2
            .get("humidistatBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    // The type string for the second humidistat comes from the HumidistatBlock_2.type resource;
    // the id is the other way to reach this branch.
    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("HumidistatBlock_2.type"))
        || selectedBlock.blockType == 103) {
      Humidistat_2_Block blk = (Humidistat_2_Block) selectedBlock;
      if (!blockMap2.containsKey("humidistat_2_BlockDialog")) {
        Humidistat_2_BlockDialog dialog = new Humidistat_2_BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        Humidistat_2_BlockSimDialog dialog2 = new Humidistat_2_BlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("humidistat_2_BlockDialog", dialog);
        blockMap2.put("humidistat_2_BlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        Humidistat_2_BlockDialog dialog = (Humidistat_2_BlockDialog) blockMap2
            .get("humidistat_2_BlockDialog");
        Humidistat_2_BlockSimDialog dialog2 = (Humidistat_2_BlockSimDialog) blockMap2
            .get("humidistat_2_BlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    // The type string comes from the StringInput.type resource, not StringInputBlock.type. If that
    // resource is missing or renamed, only the numeric id can reach this branch.
    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("StringInput.type"))
        || selectedBlock.blockType == 104) {
      StringInputBlock blk = (StringInputBlock) selectedBlock;
      if (!blockMap2.containsKey("stringinputdialog")) {
        StringInputBlockDialog dialog = new StringInputBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        StringInputBlockSimDialog dialog2 = new StringInputBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("stringinputdialog", dialog);
        blockMap2.put("stringinputsimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        StringInputBlockDialog dialog = (StringInputBlockDialog) blockMap2
            .get("stringinputdialog");
        StringInputBlockSimDialog dialog2 = (StringInputBlockSimDialog) blockMap2
            .get("stringinputsimDialog");
        // On reuse both dialogs are rebound before they are retitled, and setDialogs follows last,
        // as in the other two-dialog branches.
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("ColdroomBlock.type"))
        || selectedBlock.blockType == 57) {
      ColdroomBlock blk = (ColdroomBlock) selectedBlock;
      // The coldroom pair follows the two-dialog pattern under coldroom keys.
      if (!blockMap2.containsKey("coldroomBlockDialog")) {
        ColdroomBlockDialog dialog = new ColdroomBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        ColdroomBlockSimDialog dialog2 = new ColdroomBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("coldroomBlockDialog", dialog);
        blockMap2.put("coldroomBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        ColdroomBlockDialog dialog = (ColdroomBlockDialog) blockMap2
            .get("coldroomBlockDialog");
        ColdroomBlockSimDialog dialog2 = (ColdroomBlockSimDialog) blockMap2
            .get("coldroomBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("MercuryBlock.type"))
        || selectedBlock.blockType == 58) {
      MercuryBlock blk = (MercuryBlock) selectedBlock;
      // This display type caches its pair under mercuryBlock keys; the second display type below
      // uses mercury2Block keys and different classes.
      if (!blockMap2.containsKey("mercuryBlockDialog")) {
        MercuryBlockDialog dialog = new MercuryBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        MercuryBlockSimDialog dialog2 = new MercuryBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("mercuryBlockDialog", dialog);
        blockMap2.put("mercuryBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        MercuryBlockDialog dialog = (MercuryBlockDialog) blockMap2
            .get("mercuryBlockDialog");
        MercuryBlockSimDialog dialog2 = (MercuryBlockSimDialog) blockMap2
            .get("mercuryBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " "
            + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_MERCURY2DISPLAY"))
        || selectedBlock.blockType == 94) {
      Mercury2Block blk = (Mercury2Block) selectedBlock;
      Mercury2BlockDialog dialog = null;
      Mercury2BlockSimDialog dialog2 = null;
      // Both dialogs are declared before the branch, so the titles and setDialogs after it work on
      // either path.
      if (!blockMap2.containsKey("mercury2BlockDialog")) {
        dialog = new Mercury2BlockDialog(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new Mercury2BlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("mercury2BlockDialog", dialog);
        blockMap2.put("mercury2BlockSimDialog", dialog2);
      } else {
        dialog = (Mercury2BlockDialog) blockMap2.get("mercury2BlockDialog");
        dialog2 = (Mercury2BlockSimDialog) blockMap2.get("mercury2BlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " "
          + Resources.getString("common.SimValue"));
      blk.setDialogs(dialog, dialog2);
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PUMP"))
        || selectedBlock.blockType == 102) {
      PumpBlock blk = (PumpBlock) selectedBlock;
      // The pump has a single settings dialog cached under pumpdialog and no sim dialog.
      if (!blockMap2.containsKey("pumpdialog")) {
        PumpBlockDialog dialog = new PumpBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("pumpdialog", dialog);
        blk.setDialog(dialog);
      } else {
        PumpBlockDialog dialog = (PumpBlockDialog) blockMap2
            .get("pumpdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }


    // The AND, OR, NOT and XOR gates below each cache one settings dialog of their own class under
    // their own key, and none has a sim dialog.
    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("And2Block.type"))
        || selectedBlock.blockType == 13) {
      And2Block blk = (And2Block) selectedBlock;
      // The two-, three- and four-input AND gates use different dialog classes, so each needs a
      // distinct key for its cast on reuse to succeed.
      if (!blockMap2.containsKey("and2dialog")) {
        And2BlockDialog dialog = new And2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("and2dialog", dialog);
        blk.setDialog(dialog);
      } else {
        And2BlockDialog dialog = (And2BlockDialog) blockMap2.get("and2dialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);

      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("And3Block.type"))
        || selectedBlock.blockType == 14) {
      And3Block blk = (And3Block) selectedBlock;
      if (!blockMap2.containsKey("and3dialog")) {
        And3BlockDialog dialog = new And3BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("and3dialog", dialog);
        blk.setDialog(dialog);
      } else {
        And3BlockDialog dialog = (And3BlockDialog) blockMap2.get("and3dialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("And4Block.type"))
        || selectedBlock.blockType == 15) {
      And4Block blk = (And4Block) selectedBlock;
      if (!blockMap2.containsKey("and4dialog")) {
        And4BlockDialog dialog = new And4BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("and4dialog", dialog);
        blk.setDialog(dialog);
      } else {
        And4BlockDialog dialog = (And4BlockDialog) blockMap2.get("and4dialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("Or2Block.type"))
        || selectedBlock.blockType == 9) {
      Or2Block blk = (Or2Block) selectedBlock;
      // The OR gates keep one key per input count, matching their separate dialog classes.
      if (!blockMap2.containsKey("or2BlockDialog")) {
        Or2BlockDialog dialog = new Or2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("or2BlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        Or2BlockDialog dialog = (Or2BlockDialog) blockMap2.get("or2BlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("Or3Block.type"))
        || selectedBlock.blockType == 10) {
      Or3Block blk = (Or3Block) selectedBlock;
      if (!blockMap2.containsKey("or3BlockDialog")) {
        Or3BlockDialog dialog = new Or3BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("or3BlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        Or3BlockDialog dialog = (Or3BlockDialog) blockMap2.get("or3BlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("Or4Block.type"))
        || selectedBlock.blockType == 11) {
      Or4Block blk = (Or4Block) selectedBlock;
      if (!blockMap2.containsKey("or4BlockDialog")) {
        Or4BlockDialog dialog = new Or4BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("or4BlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        Or4BlockDialog dialog = (Or4BlockDialog) blockMap2.get("or4BlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("NotBlock.type"))
        || selectedBlock.blockType == 18) {
      NotBlock blk = (NotBlock) selectedBlock;
      // The NOT gate has one dialog under notBlockDialog.
      if (!blockMap2.containsKey("notBlockDialog")) {
        NotBlockDialog dialog = new NotBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("notBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        NotBlockDialog dialog = (NotBlockDialog) blockMap2.get("notBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("XORBlock.type"))
        || selectedBlock.blockType == 12) {
      XORBlock blk = (XORBlock) selectedBlock;
      // The XOR gate has one dialog under xorBlockDialog.
      if (!blockMap2.containsKey("xorBlockDialog")) {
        XORBlockDialog dialog = new XORBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("xorBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        XORBlockDialog dialog = (XORBlockDialog) blockMap2.get("xorBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AbsBlock.type"))
        || selectedBlock.blockType == 77) {
      AbsBlock blk = (AbsBlock) selectedBlock;
      // Abs uses the shared BlockDialogs class, but under its own key absBlockDialog, so it gets
      // its own instance. Every BlockDialogs type below does the same; merging two of those keys
      // would make their blocks share one dialog.
      if (!blockMap2.containsKey("absBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("absBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("absBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AccumulatorBlock.type"))
        || selectedBlock.blockType == 79) {
      AccumulatorBlock blk = (AccumulatorBlock) selectedBlock;
      // The accumulator has its own dialog class and no sim dialog.
      if (!blockMap2.containsKey("accumulatorBlockDialog")) {
        AccumulatorBlockDialog dialog = new AccumulatorBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("accumulatorBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        AccumulatorBlockDialog dialog = (AccumulatorBlockDialog) blockMap2
            .get("accumulatorBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("HeartbeatBlock.type"))
        || selectedBlock.blockType == 80) {
      HeartbeatBlock blk = (HeartbeatBlock) selectedBlock;
      // The heartbeat has its own dialog class and no sim dialog.
      if (!blockMap2.containsKey("heartbeatBlockDialog")) {
        HeartbeatBlockDialog dialog = new HeartbeatBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("heartbeatBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        HeartbeatBlockDialog dialog = (HeartbeatBlockDialog) blockMap2
            .get("heartbeatBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("XPowerYBlock.type"))
        || selectedBlock.blockType == 76) {
      XPowerYBlock blk = (XPowerYBlock) selectedBlock;
      // XPowerY uses BlockDialogs under its own key, xpoweryBlockDialog.
      if (!blockMap2.containsKey("xpoweryBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("xpoweryBlockDialog", dialog);
        blk.setDialog(dialog);

      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("xpoweryBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AddBlock.type"))
        || selectedBlock.blockType == 1) {
      AddBlock blk = (AddBlock) selectedBlock;
      // Add, Subtract, Multiply and Divide each have their own dialog class and key; none has a
      // sim dialog.
      if (!blockMap2.containsKey("addBlockDialog")) {
        AddBlockDialog dialog = new AddBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("addBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        AddBlockDialog dialog = (AddBlockDialog) blockMap2.get("addBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("SubtractBlock.type"))
        || selectedBlock.blockType == 2) {
      SubtractBlock blk = (SubtractBlock) selectedBlock;
      if (!blockMap2.containsKey("subtractBlockDialog")) {
        SubtractBlockDialog dialog = new SubtractBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("subtractBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        SubtractBlockDialog dialog = (SubtractBlockDialog) blockMap2
            .get("subtractBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(
        Resources.getString("MultiplyBlock.type"))
        || selectedBlock.blockType == 3) {
      MultiplyBlock blk = (MultiplyBlock) selectedBlock;
      if (!blockMap2.containsKey("multiplyBlockDialog")) {
        MultiplyBlockDialog dialog = new MultiplyBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("multiplyBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        MultiplyBlockDialog dialog = (MultiplyBlockDialog) blockMap2
            .get("multiplyBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DivideBlock.type"))
        || selectedBlock.blockType == 4) {
      DivideBlock blk = (DivideBlock) selectedBlock;
      if (!blockMap2.containsKey("divideBlockDialog")) {
        DivideBlockDialog dialog = new DivideBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("divideBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        DivideBlockDialog dialog = (DivideBlockDialog) blockMap2.get("divideBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("MinBlock.type"))
        || selectedBlock.blockType == 24) {
      MinBlock blk = (MinBlock) selectedBlock;
      // Min and Max use separate dialog classes under minBlockDialog and maxBlockDialog.
      if (!blockMap2.containsKey("minBlockDialog")) {
        MinBlockDialog dialog = new MinBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("minBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        MinBlockDialog dialog = (MinBlockDialog) blockMap2.get("minBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("MaxBlock.type"))
        || selectedBlock.blockType == 23) {
      MaxBlock blk = (MaxBlock) selectedBlock;
      if (!blockMap2.containsKey("maxBlockDialog")) {
        MaxBlockDialog dialog = new MaxBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("maxBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        MaxBlockDialog dialog = (MaxBlockDialog) blockMap2.get("maxBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("EqualsBlock.type"))
        || selectedBlock.blockType == 29) {
      EqualsBlock blk = (EqualsBlock) selectedBlock;
      // The comparison types use BlockDialogs, each under its own key, so equals, less-than,
      // greater-than and the or-equal forms never share an instance.
      if (!blockMap2.containsKey("equalsBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("equalsBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("equalsBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("LessThanBlock.type"))
        || selectedBlock.blockType == 26) {
      LessThanBlock blk = (LessThanBlock) selectedBlock;
      // The less-than dialog is cached under lessThanBlockDialog and bound to the current
      // LessThanBlock.
      if (!blockMap2.containsKey("lessThanBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("lessThanBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("lessThanBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("LessThanBlock.type"))
        || selectedBlock.blockType == 26) {
      LessThanBlock blk = (LessThanBlock) selectedBlock;
      if (!blockMap2.containsKey("lessThanBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("lessThanBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("lessThanBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("GreaterThanBlock.type"))
        || selectedBlock.blockType == 25) {
      GreaterThanBlock blk = (GreaterThanBlock) selectedBlock;
      // The greater-than dialog has its own key, separate from the or-equal form below.
      if (!blockMap2.containsKey("greaterThanBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("greaterThanBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("greaterThanBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("LessThanOrEqualBlock.type"))
        || selectedBlock.blockType == 27) {
      LessThanOrEqualBlock blk = (LessThanOrEqualBlock) selectedBlock;
      // The less-than-or-equal dialog has its own key, separate from the strict less-than form.
      if (!blockMap2.containsKey("lessThanOrEqualBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("lessThanOrEqualBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("lessThanOrEqualBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("GreaterThanOrEqualBlock.type"))
        || selectedBlock.blockType == 28) {
      GreaterThanOrEqualBlock blk = (GreaterThanOrEqualBlock) selectedBlock;
      // The greater-than-or-equal dialog has its own key, separate from the strict form.
      if (!blockMap2.containsKey("greaterThanOrEqualBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("greaterThanOrEqualBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("greaterThanOrEqualBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("Average2Block.type"))
        || selectedBlock.blockType == 30) {
      Average2Block blk = (Average2Block) selectedBlock;
      // The two-, three- and four-input averages each keep a separate BlockDialogs instance under
      // their own key.
      if (!blockMap2.containsKey("average2BlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("average2BlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("average2BlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("Average3Block.type"))
        || selectedBlock.blockType == 31) {
      Average3Block blk = (Average3Block) selectedBlock;
      if (!blockMap2.containsKey("average3BlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("average3BlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("average3BlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("Average4Block.type"))
        || selectedBlock.blockType == 32) {
      Average4Block blk = (Average4Block) selectedBlock;
      if (!blockMap2.containsKey("average4BlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("average4BlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("average4BlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("LimitBlock.type"))
        || selectedBlock.blockType == 36) {
      LimitBlock blk = (LimitBlock) selectedBlock;
      // Limit uses BlockDialogs under limitBlockDialog.
      if (!blockMap2.containsKey("limitBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("limitBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("limitBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("InRangeBlock.type"))
        || selectedBlock.blockType == 67) {
      InRangeBlock blk = (InRangeBlock) selectedBlock;
      // InRange uses BlockDialogs under inRangeBlockDialog.
      if (!blockMap2.containsKey("inRangeBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("inRangeBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("inRangeBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("MinMaxAvgBlock.type"))
        || selectedBlock.blockType == 68) {
      MinMaxAvgBlock blk = (MinMaxAvgBlock) selectedBlock;
      // MinMaxAvg uses BlockDialogs under minMaxAvgBlockDialog, apart from the separate Min and
      // Max dialogs.
      if (!blockMap2.containsKey("minMaxAvgBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("minMaxAvgBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("minMaxAvgBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("FilterBlock.type"))
        || selectedBlock.blockType == 70) {
      FilterBlock blk = (FilterBlock) selectedBlock;
      // The filter has its own dialog class under filterdialog and no sim dialog.
      if (!blockMap2.containsKey("filterdialog")) {
        FilterBlockDialog dialog = new FilterBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("filterdialog", dialog);
        blk.setDialog(dialog);
      } else {
        FilterBlockDialog dialog = (FilterBlockDialog) blockMap2
            .get("filterdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AlarmBlock.type"))
        || selectedBlock.blockType == 39) {
      AlarmBlock blk = (AlarmBlock) selectedBlock;
      // AlarmBlock keeps a single dialog under alarmdialog, apart from the alarm input pair above.
      if (!blockMap2.containsKey("alarmdialog")) {
        AlarmBlockDialog dialog = new AlarmBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("alarmdialog", dialog);
        blk.setDialog(dialog);
      } else {
        AlarmBlockDialog dialog = (AlarmBlockDialog) blockMap2
            .get("alarmdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    // The algebra type string comes from the common.typeAlgebra resource rather than a per-class
    // .type key.
    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("common.typeAlgebra"))
        || selectedBlock.blockType == 81) {
      AlgebraBlock blk = (AlgebraBlock) selectedBlock;
      if (!blockMap2.containsKey("algebradialog")) {
        AlgebraBlockDialog dialog = new AlgebraBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("algebradialog", dialog);
        blk.setDialog(dialog);
      } else {
        AlgebraBlockDialog dialog = (AlgebraBlockDialog) blockMap2
            .get("algebradialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("ASwitchBlock.type"))
        || selectedBlock.blockType == 35) {
      ASwitchBlock blk = (ASwitchBlock) selectedBlock;
      // The analog switch uses BlockDialogs under analogswitchdialog; the two-way switch below has
      // its own key.
      if (!blockMap2.containsKey("analogswitchdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("analogswitchdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("analogswitchdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_TWOWAYSWITCH"))
        || selectedBlock.blockType == 97) {
      TwoWaySwitchBlock blk = (TwoWaySwitchBlock) selectedBlock;
      // The two-way switch uses BlockDialogs under twowayswitchdialog.
      if (!blockMap2.containsKey("twowayswitchdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("twowayswitchdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("twowayswitchdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("AnalogStoreBlock.type"))
        || selectedBlock.blockType == 43) {
      AnalogStoreBlock blk = (AnalogStoreBlock) selectedBlock;
      // Analog store has its own dialog class under analogstoredialog.
      if (!blockMap2.containsKey("analogstoredialog")) {
        AnalogStoreBlockDialog dialog = new AnalogStoreBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("analogstoredialog", dialog);
        blk.setDialog(dialog);
      } else {
        AnalogStoreBlockDialog dialog = (AnalogStoreBlockDialog) blockMap2
            .get("analogstoredialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DelayTimerBlock.type"))
        || selectedBlock.blockType == 41) {
      DelayTimerBlock blk = (DelayTimerBlock) selectedBlock;
      // Delay timer, pulse timer and pulse counter each use BlockDialogs under their own key.
      if (!blockMap2.containsKey("delaytimerdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("delaytimerdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("delaytimerdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("PulseTimerBlock.type"))
        || selectedBlock.blockType == 42) {
      PulseTimerBlock blk = (PulseTimerBlock) selectedBlock;
      if (!blockMap2.containsKey("pulsetimerdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("pulsetimerdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("pulsetimerdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("PulseCounterBlock.type"))
        || selectedBlock.blockType == 51) {
      PulseCounterBlock blk = (PulseCounterBlock) selectedBlock;
      if (!blockMap2.containsKey("pulsecounterdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("pulsecounterdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("pulsecounterdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DLatchBlock.type"))
        || selectedBlock.blockType == 38) {
      DLatchBlock blk = (DLatchBlock) selectedBlock;
      // The D latch and the SR latch each use BlockDialogs under their own key.
      if (!blockMap2.containsKey("dlatchblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("dlatchblockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("dlatchblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("SRLatchBlock.type"))
        || selectedBlock.blockType == 37) {
      SRLatchBlock blk = (SRLatchBlock) selectedBlock;
      if (!blockMap2.containsKey("srlatchblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("srlatchblockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("srlatchblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("ROFBlock.type"))
        || selectedBlock.blockType == 46) {
      ROFBlock blk = (ROFBlock) selectedBlock;
      // ROF is cached under revon_offblockdialog using BlockDialogs. ROF2 below uses
      // revon_off2blockdialog and its own dialog class, so the two keys must stay distinct for the
      // casts to hold.
      if (!blockMap2.containsKey("revon_offblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("revon_offblockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("revon_offblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }


    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ROF2"))
        || selectedBlock.blockType == 108) {
      ROF2Block blk = (ROF2Block) selectedBlock;
      // ROF2 has its own dialog class, unlike ROF, which uses BlockDialogs.
      if (!blockMap2.containsKey("revon_off2blockdialog")) {
        ROF2BlockDialog dialog = new ROF2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("revon_off2blockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        ROF2BlockDialog dialog = (ROF2BlockDialog) blockMap2
            .get("revon_off2blockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DOFBlock.type"))
        || selectedBlock.blockType == 16) {
      DOFBlock blk = (DOFBlock) selectedBlock;
      // DOF uses BlockDialogs; DOF2 below has its own dialog class under dof2blockdialog.
      if (!blockMap2.containsKey("dofblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("dofblockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("dofblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DOF2"))
        || selectedBlock.blockType == 107) {
      DOF2Block blk = (DOF2Block) selectedBlock;
      if (!blockMap2.containsKey("dof2blockdialog")) {
        DOF2BlockDialog dialog = new DOF2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("dof2blockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        DOF2BlockDialog dialog = (DOF2BlockDialog) blockMap2.get("dof2blockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DPIDBlock.type"))
        || selectedBlock.blockType == 17) {
      DPIDBlock blk = (DPIDBlock) selectedBlock;
      // DPID uses BlockDialogs; DPID2 below has its own dialog class and key.
      if (!blockMap2.containsKey("dpidblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("dpidblockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("dpidblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DPID2"))
        || selectedBlock.blockType == 109) {
      DPID2Block blk = (DPID2Block) selectedBlock;
      if (!blockMap2.containsKey("dpid2blockdialog")) {
        DPID2BlockDialog dialog = new DPID2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("dpid2blockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        DPID2BlockDialog dialog = (DPID2BlockDialog) blockMap2.get("dpid2blockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("RPIDBlock.type"))
        || selectedBlock.blockType == 44) {
      RPIDBlock blk = (RPIDBlock) selectedBlock;
      // RPID uses BlockDialogs; RPID2 below has its own dialog class and key.
      if (!blockMap2.containsKey("rpidblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("rpidblockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("rpidblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_RPID2"))
        || selectedBlock.blockType == 110) {
      RPID2Block blk = (RPID2Block) selectedBlock;
      if (!blockMap2.containsKey("rpid2blockdialog")) {
        RPID2BlockDialog dialog = new RPID2BlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("rpid2blockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        RPID2BlockDialog dialog = (RPID2BlockDialog) blockMap2.get("rpid2blockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("LevelsBlock.type"))
        || selectedBlock.blockType == 69) {
      LevelsBlock blk = (LevelsBlock) selectedBlock;
      // Levels uses BlockDialogs under levelsblockdialog.
      if (!blockMap2.containsKey("levelsblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("levelsblockdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("levelsblockdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("OccupationBlock.type"))
        || selectedBlock.blockType == 61) {
      OccupationBlock blk = (OccupationBlock) selectedBlock;
      // The occupation pair is cached under occupationblock keys; both dialogs are built before
      // either is stored.
      if (!blockMap2.containsKey("occupationblockdialog")) {
        Control.blocks.occupation.OccupationBlockDialog dialog = new Control.blocks.occupation.OccupationBlockDialog(
            RDMControlEditor.getParentFrame(),
            blk);
        Control.blocks.occupation.OccupationBlockSimDialog dialog2 = new Control.blocks.occupation.OccupationBlockSimDialog(
            RDMControlEditor
                .getParentFrame(),
            blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("occupationblockdialog", dialog);
        blockMap2.put("occupationblocksimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        Control.blocks.occupation.OccupationBlockDialog dialog = (Control.blocks.occupation.OccupationBlockDialog) blockMap2
            .get("occupationblockdialog");
        Control.blocks.occupation.OccupationBlockSimDialog dialog2 = (Control.blocks.occupation.OccupationBlockSimDialog) blockMap2
            .get("occupationblocksimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_OCCUPATION2"))
        || selectedBlock.blockType == 112) {
      Occupation2Block blk = (Occupation2Block) selectedBlock;
      // The second occupation type keeps its own pair under occupation2block keys.
      if (!blockMap2.containsKey("occupation2blockdialog")) {
        Occupation2BlockDialog dialog = new Occupation2BlockDialog(
            RDMControlEditor.getParentFrame(),
            blk);
        Occupation2BlockSimDialog dialog2 = new Occupation2BlockSimDialog(
            RDMControlEditor
                .getParentFrame(),
            blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("occupation2blockdialog", dialog);
        blockMap2.put("occupation2blocksimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        Occupation2BlockDialog dialog = (Occupation2BlockDialog) blockMap2
            .get("occupation2blockdialog");
        Occupation2BlockSimDialog dialog2 = (Occupation2BlockSimDialog) blockMap2
            .get("occupation2blocksimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }


    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("RunhoursBlock.type"))
        || selectedBlock.blockType == 64) {
      RunhoursBlock blk = (RunhoursBlock) selectedBlock;
      // Runhours uses BlockDialogs under runhourdialog.
      if (!blockMap2.containsKey("runhourdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("runhourdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("runhourdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("PerfBlock.type"))
        || selectedBlock.blockType == 82) {
      PerfBlock blk = (PerfBlock) selectedBlock;
      // The performance type has its own dialog class under perfBlockDialog.
      if (!blockMap2.containsKey("perfBlockDialog")) {
        PerfBlockDialog dialog = new PerfBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("perfBlockDialog", dialog);
        blk.setDialog(dialog);
      } else {
        PerfBlockDialog dialog = (PerfBlockDialog) blockMap2.get("perfBlockDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("PtoTBlock.type"))
        || selectedBlock.blockType == 71) {
      PtoTBlock blk = (PtoTBlock) selectedBlock;
      PtoTBlockDialog dialog;
      // PtoT sets the title after the branch, so both new and reused dialogs get it; PtoT2 below
      // uses its own class and key.
      if (!blockMap2.containsKey("ptotdialog")) {
        dialog = new PtoTBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("ptotdialog", dialog);
        blk.setDialog(dialog);
      } else {
        dialog = (PtoTBlockDialog) blockMap2.get("ptotdialog");
        dialog.setBlock(blk);
        blk.setDialog(dialog);
      }
      dialog.setTitle(selectedBlock.getName());
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PTOT2"))
        || selectedBlock.blockType == 113) {
      PtoT2Block blk = (PtoT2Block) selectedBlock;
      PtoT2BlockDialog dialog;
      // PtoT2 follows the same single-dialog pattern under ptot2dialog.
      if (!blockMap2.containsKey("ptot2dialog")) {
        dialog = new PtoT2BlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("ptot2dialog", dialog);
        blk.setDialog(dialog);
      } else {
        dialog = (PtoT2BlockDialog) blockMap2.get("ptot2dialog");
        dialog.setBlock(blk);
        blk.setDialog(dialog);
      }
      dialog.setTitle(selectedBlock.getName());
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("RunonBlock.type"))
        || selectedBlock.blockType == 65) {
      RunonBlock blk = (RunonBlock) selectedBlock;
      // Runon pairs a BlockDialogs settings dialog with its own sim dialog class, cached under
      // runonblockdialog and runonblocksimDialog.
      if (!blockMap2.containsKey("runonblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        Control.blocks.runon.RunonBlockSimDialog dialog2 = new Control.blocks.runon.RunonBlockSimDialog(
            RDMControlEditor.getParentFrame(),
            blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("runonblockdialog", dialog);
        blockMap2.put("runonblocksimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("runonblockdialog");
        Control.blocks.runon.RunonBlockSimDialog dialog2 = (Control.blocks.runon.RunonBlockSimDialog) blockMap2
            .get("runonblocksimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("ChangeoverBlock.type"))
        || selectedBlock.blockType == 63) {
      ChangeoverBlock blk = (ChangeoverBlock) selectedBlock;
      if (!blockMap2.containsKey("changeoverdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("changeoverdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("changeoverdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("SummerWinterBlock.type"))
        || selectedBlock.blockType == 45) {
      SummerWinterBlock blk = (SummerWinterBlock) selectedBlock;
      if (!blockMap2.containsKey("summerwinterdialog")) {
        // The sim slot for summer-winter holds SummerWinterBlockDialog2; the first
        // SummerWinterBlockDialog is the settings dialog.
        Control.blocks.summerwinter.SummerWinterBlockDialog dialog = new Control.blocks.summerwinter.SummerWinterBlockDialog(
            RDMControlEditor.getParentFrame(),
            blk);
        Control.blocks.summerwinter.SummerWinterBlockDialog2 dialog2 = new Control.blocks.summerwinter.SummerWinterBlockDialog2(
            RDMControlEditor
                .getParentFrame(),
            blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("summerwinterdialog", dialog);
        blockMap2.put("summerwintersimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        Control.blocks.summerwinter.SummerWinterBlockDialog dialog = (Control.blocks.summerwinter.SummerWinterBlockDialog) blockMap2
            .get("summerwinterdialog");
        Control.blocks.summerwinter.SummerWinterBlockDialog2 dialog2 = (Control.blocks.summerwinter.SummerWinterBlockDialog2) blockMap2
            .get("summerwintersimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DATETIME"))
        || selectedBlock.blockType == 85) {
      DateTimeBlock blk = (DateTimeBlock) selectedBlock;
      BlockDialogs dialog;
      DateTimeBlockSimDialog dialog2;
      if (!blockMap2.containsKey("datetimeBlockDialog")) {
        // Date-time pairs a BlockDialogs settings dialog with its own sim dialog class. Titles are
        // set after the branch, so both paths get them.
        dialog = new BlockDialogs(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new DateTimeBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("datetimeBlockDialog", dialog);
        blockMap2.put("datetimeBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      }
      else {
        dialog = (BlockDialogs) blockMap2.get("datetimeBlockDialog");
        dialog2 = (DateTimeBlockSimDialog) blockMap2.get("datetimeBlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
        blk.setDialogs(dialog, dialog2);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_MATCHDATE"))
        || selectedBlock.blockType == 86) {
      MatchDateBlock blk = (MatchDateBlock) selectedBlock;
      BlockDialogs dialog;
      MatchDateBlockSimDialog dialog2;
      if (!blockMap2.containsKey("matchdateBlockDialog")) {
        // Match-date follows the same pairing as date-time, under matchdate keys.
        dialog = new BlockDialogs(RDMControlEditor.getParentFrame(), blk);
        dialog2 = new MatchDateBlockSimDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("matchdateBlockDialog", dialog);
        blockMap2.put("matchdateBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      }
      else {
        dialog = (BlockDialogs) blockMap2.get("matchdateBlockDialog");
        dialog2 = (MatchDateBlockSimDialog) blockMap2.get("matchdateBlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
        blk.setDialogs(dialog, dialog2);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_EEV"))
        || selectedBlock.blockType == 92) {
      EevBlock blk = (EevBlock) selectedBlock;
      if (!blockMap2.containsKey("eevBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(RDMControlEditor.getParentFrame(), blk);
        // EevBlockDialog is the second dialog here. It is stored under eevBlockSimDialog and
        // titled as the sim dialog, while BlockDialogs serves as the settings dialog.
        Control.blocks.eev.EevBlockDialog dialog2 = new Control.blocks.eev.EevBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("eevBlockDialog", dialog);
        blockMap2.put("eevBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      }
      else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("eevBlockDialog");
        Control.blocks.eev.EevBlockDialog dialog2 = (Control.blocks.eev.EevBlockDialog) blockMap2
            .get("eevBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }


    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_OPTIMISATION"))
        || selectedBlock.blockType == 96) {
      OptimisationBlock blk = (OptimisationBlock) selectedBlock;
      BlockDialogs dialog;
      OptimisationBlockDialog dialog2;
      if (!blockMap2.containsKey("optimisationBlockDialog")) {
        dialog = new BlockDialogs(RDMControlEditor.getParentFrame(), blk);
        // OptimisationBlockDialog fills the sim slot, stored under optimisationBlockSimDialog,
        // with BlockDialogs as the settings dialog.
        dialog2 = new OptimisationBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("optimisationBlockDialog", dialog);
        blockMap2.put("optimisationBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      }
      else {
        dialog = (BlockDialogs) blockMap2.get("optimisationBlockDialog");
        dialog2 = (OptimisationBlockDialog) blockMap2.get("optimisationBlockSimDialog");
        dialog.setBlock(blk);
        dialog2.setBlock(blk);
        blk.setDialogs(dialog, dialog2);
      }
      dialog.setTitle(selectedBlock.getName());
      dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DaylightBlock.type"))
        || selectedBlock.blockType == 73) {
      DaylightBlock blk = (DaylightBlock) selectedBlock;
      if (!blockMap2.containsKey("daylightblockdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        // DaylightBlockDialog is the sim dialog for this type, cached under daylightsimDialog.
        Control.blocks.daylight.DaylightBlockDialog dialog2 = new Control.blocks.daylight.DaylightBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("daylightblockdialog", dialog);
        blockMap2.put("daylightsimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2
            .get("daylightblockdialog");
        Control.blocks.daylight.DaylightBlockDialog dialog2 = (Control.blocks.daylight.DaylightBlockDialog) blockMap2
            .get("daylightsimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("TimeBlock.type"))
        || selectedBlock.blockType == 50) {
      TimeBlock blk = (TimeBlock) selectedBlock;
      if (!blockMap2.containsKey("timedialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        // TimeBlockDialog is the sim dialog for this type, cached under timesimDialog;
        // BlockDialogs is the settings dialog.
        Control.blocks.time.TimeBlockDialog dialog2 = new Control.blocks.time.TimeBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("timedialog", dialog);
        blockMap2.put("timesimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("timedialog");
        Control.blocks.time.TimeBlockDialog dialog2 = (Control.blocks.time.TimeBlockDialog) blockMap2
            .get("timesimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("SchedBlock.type"))
        || selectedBlock.blockType == 72) {
      SchedBlock blk = (SchedBlock) selectedBlock;
      if (!blockMap2.containsKey("schedBlockDialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        // The scheduler pairs BlockDialogs with its own sim dialog under schedBlock keys.
        Control.blocks.sched.SchedBlockSimDialog dialog2 = new Control.blocks.sched.SchedBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("schedBlockDialog", dialog);
        blockMap2.put("schedBlockSimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("schedBlockDialog");
        Control.blocks.sched.SchedBlockSimDialog dialog2 = (Control.blocks.sched.SchedBlockSimDialog) blockMap2
            .get("schedBlockSimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("ComfortBlock.type"))
        || selectedBlock.blockType == 52) {
      ComfortBlock blk = (ComfortBlock) selectedBlock;
      // Comfort uses BlockDialogs alone under comfortdialog.
      if (!blockMap2.containsKey("comfortdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("comfortdialog", dialog);
        blk.setDialog(dialog);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("comfortdialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("OfflineBlock.type"))
        || selectedBlock.blockType == 55) {
      OfflineBlock blk = (OfflineBlock) selectedBlock;
      if (!blockMap2.containsKey("offlinedialog")) {
        // The offline type's settings dialog is OfflineBlockSettingsDialog, which goes in the
        // first slot of setDialogs; its sim dialog goes in the second.
        Control.blocks.offline.OfflineBlockSettingsDialog dialog = new Control.blocks.offline.OfflineBlockSettingsDialog(
            RDMControlEditor
                .getParentFrame(),
            blk);
        Control.blocks.offline.OfflineBlockSimDialog dialog2 = new Control.blocks.offline.OfflineBlockSimDialog(
            RDMControlEditor.getParentFrame(),
            blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("offlinedialog", dialog);
        blockMap2.put("offlinesimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        Control.blocks.offline.OfflineBlockSettingsDialog dialog = (Control.blocks.offline.OfflineBlockSettingsDialog) blockMap2
            .get("offlinedialog");
        Control.blocks.offline.OfflineBlockSimDialog dialog2 = (Control.blocks.offline.OfflineBlockSimDialog) blockMap2
            .get("offlinesimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DayOfWeekBlock.type"))
        || selectedBlock.blockType == 56) {
      DayOfWeekBlock blk = (DayOfWeekBlock) selectedBlock;
      if (!blockMap2.containsKey("dayofweekdialog")) {
        BlockDialogs dialog = new BlockDialogs(
            RDMControlEditor.getParentFrame(), blk);
        // DayOfWeekBlockDialog is the sim dialog for this type, cached under dayofweeksimDialog.
        Control.blocks.dayofweek.DayOfWeekBlockDialog dialog2 = new Control.blocks.dayofweek.DayOfWeekBlockDialog(
            RDMControlEditor
                .getParentFrame(),
            blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blockMap2.put("dayofweekdialog", dialog);
        blockMap2.put("dayofweeksimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        BlockDialogs dialog = (BlockDialogs) blockMap2.get("dayofweekdialog");
        Control.blocks.dayofweek.DayOfWeekBlockDialog dialog2 = (Control.blocks.dayofweek.DayOfWeekBlockDialog) blockMap2
            .get("dayofweeksimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle(selectedBlock.getName() + " " + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("ADisplayBlock.type"))
        || selectedBlock.blockType == 34) {
      ADisplayBlock blk = (ADisplayBlock) selectedBlock;
      // The analog display has a single dialog under adisplaydialog; the digital display below
      // uses ddisplaydialog.
      if (!blockMap2.containsKey("adisplaydialog")) {
        Control.blocks.adisplay.ADisplayBlockDialog dialog = new Control.blocks.adisplay.ADisplayBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("adisplaydialog", dialog);
        blk.setDialog(dialog);
      } else {
        Control.blocks.adisplay.ADisplayBlockDialog dialog = (Control.blocks.adisplay.ADisplayBlockDialog) blockMap2
            .get("adisplaydialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("DDisplayBlock.type"))
        || selectedBlock.blockType == 33) {
      DDisplayBlock blk = (DDisplayBlock) selectedBlock;
      // The digital display has a single dialog under ddisplaydialog.
      if (!blockMap2.containsKey("ddisplaydialog")) {
        Control.blocks.ddisplay.DDisplayBlockDialog dialog = new Control.blocks.ddisplay.DDisplayBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        blockMap2.put("ddisplaydialog", dialog);
        blk.setDialog(dialog);
      } else {
        Control.blocks.ddisplay.DDisplayBlockDialog dialog = (Control.blocks.ddisplay.DDisplayBlockDialog) blockMap2
            .get("ddisplaydialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        blk.setDialog(dialog);
      }
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DIGITAL_EDGE"))
        || selectedBlock.blockType == 87) {
      DigitalEdgeBlock blk = (DigitalEdgeBlock) selectedBlock;
      BlockDialogs dialog;
      // The digital edge dialog is titled after the branch so new and reused dialogs both show the
      // current name.
      if (!blockMap2.containsKey("digitaledgeBlockDialog")) {
        dialog = new BlockDialogs(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("digitaledgeBlockDialog", dialog);
        blk.setDialog(dialog);
      }
      else {
        dialog = (BlockDialogs) blockMap2.get("digitaledgeBlockDialog");
        dialog.setBlock(blk);
        blk.setDialog(dialog);
      }
      dialog.setTitle(selectedBlock.getName());
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_ANALOGUE_EDGE"))
        || selectedBlock.blockType == 89) {
      AnalogEdgeBlock blk = (AnalogEdgeBlock) selectedBlock;
      BlockDialogs dialog;
      // The analog edge dialog has its own key, so it never shares an instance with the digital
      // edge dialog.
      if (!blockMap2.containsKey("analogedgeBlockDialog")) {
        dialog = new BlockDialogs(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("analogedgeBlockDialog", dialog);
        blk.setDialog(dialog);
      }
      else {
        dialog = (BlockDialogs) blockMap2.get("analogedgeBlockDialog");
        dialog.setBlock(blk);
        blk.setDialog(dialog);
      }
      dialog.setTitle(selectedBlock.getName());
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_SYSLOG"))
        || selectedBlock.blockType == 88) {
      SysLogBlock blk = (SysLogBlock) selectedBlock;
      SysLogBlockDialog dialog;
      // Syslog has its own dialog class and sets its title after the branch.
      if (!blockMap2.containsKey("syslogBlockDialog")) {
        dialog = new SysLogBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("syslogBlockDialog", dialog);
        blk.setDialog(dialog);
      }
      else {
        dialog = (SysLogBlockDialog) blockMap2.get("syslogBlockDialog");
        dialog.setBlock(blk);
        blk.setDialog(dialog);
      }
      dialog.setTitle(selectedBlock.getName());
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_PUSHTEXT"))
        || selectedBlock.blockType == 98) {
      PushTextBlock blk = (PushTextBlock) selectedBlock;
      PushTextBlockDialog dialog;
      // Push text has its own dialog class and sets its title after the branch.
      if (!blockMap2.containsKey("pushtextBlockDialog")) {
        dialog = new PushTextBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("pushtextBlockDialog", dialog);
        blk.setDialog(dialog);
      }
      else {
        dialog = (PushTextBlockDialog) blockMap2.get("pushtextBlockDialog");
        dialog.setBlock(blk);
        blk.setDialog(dialog);
      }
      dialog.setTitle(selectedBlock.getName());
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_NW_PARAM"))
        || selectedBlock.blockType == 90) {
      NwParamBlock blk = (NwParamBlock) selectedBlock;
      NwParamBlockDialog dialog;
      if (!blockMap2.containsKey("nwParamDialog")) {
        dialog = new NwParamBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("nwParamDialog", dialog);
      }
      else {
        dialog = (NwParamBlockDialog) blockMap2.get("nwParamDialog");
        dialog.setBlock(blk);
      }
      dialog.setTitle(selectedBlock.getName());
      // setDialog is called once after both paths, so the block always receives the dialog,
      // whether it was just built or reused.
      blk.setDialog(dialog);
    }

    if (selectedBlock.getTypeString().equalsIgnoreCase(Resources.getString("S.IDS_DROPLIST"))
        || selectedBlock.blockType == 101) {
      DropListBlock blk = (DropListBlock) selectedBlock;
      // The drop list pair is cached under droplistblock keys; its sim title differs in format
      // from most other types.
      if (!blockMap2.containsKey("droplistblockdialog")) {
        DropListBlockDialog dialog = new DropListBlockDialog(
            RDMControlEditor.getParentFrame(), blk);
        DropListBlockSimDialog dialog2 = new DropListBlockSimDialog(
            RDMControlEditor.getParentFrame(), blk);
        dialog.setTitle(selectedBlock.getName());
        // The name is wrapped in double quotes and followed by the SimValue resource text with no
        // space between. For a block named T1 the title is "T1" directly joined to that text. The
        // reuse path below builds the same string.
        dialog2.setTitle("\"" + selectedBlock.getName() + "\"" + Resources.getString("common.SimValue"));
        blockMap2.put("droplistblockdialog", dialog);
        blockMap2.put("droplistblocksimDialog", dialog2);
        blk.setDialogs(dialog, dialog2);
      } else {
        DropListBlockDialog dialog = (DropListBlockDialog) blockMap2
            .get("droplistblockdialog");
        DropListBlockSimDialog dialog2 = (DropListBlockSimDialog) blockMap2
            .get("droplistblocksimDialog");
        dialog.setBlock(blk);
        dialog.setTitle(selectedBlock.getName());
        dialog2.setBlock(blk);
        dialog2.setTitle("\"" + selectedBlock.getName() + "\"" + Resources.getString("common.SimValue"));
        blk.setDialogs(dialog, dialog2);
      }
    }


    // Custom blocks are matched by class, not by type string or id. This test runs even when an
    // earlier branch has already matched. Every custom block shares the single CustomBlockDialog
    // cached under customblockdialog, whatever its type string, and that dialog is rebound to each
    // block in turn.
    if (selectedBlock instanceof CustomBlock) {
      CustomBlock blk = (CustomBlock) selectedBlock;
      CustomBlockDialog dialog;

      if (!blockMap2.containsKey("customblockdialog")) {
        dialog = new CustomBlockDialog(RDMControlEditor.getParentFrame(), blk);
        blockMap2.put("customblockdialog", dialog);
      } else {
        dialog = (CustomBlockDialog) blockMap2.get("customblockdialog");
        dialog.setBlock(blk);
      }
      // The title uses the block's type string rather than its name. The
      // CustomBlockDialog.Custom_Blk resource text follows it with no space added. Every custom
      // block of one type therefore gets the same title; a type string T1 gives T1 immediately
      // followed by that text.
      dialog.setTitle(blk.getTypeString() + Resources.getString("CustomBlockDialog.Custom_Blk"));
      // The dialog is handed over once, after both paths, so the block holds it whether it was
      // just built or taken from the cache.
      blk.setDialog(dialog);
    }

  }

}
