/*
 * Implements the analog-output block of the control diagram: it holds whether the output goes to a
 * fixed board pin or to a network value, the board and output numbers, the kind flags, and the
 * curve, stepper and PWM parameters, and writes them out as XML and as a binary record. The block
 * is tied to a pin through three tables in the current document: analog for universal pins, PWM,
 * and plain output. Each table is keyed by block. resolveOutput and findBlock choose a free pin,
 * set the kind flags from the pin's label, and drop any other entry on that board and output
 * before adding this one; onReset removes the entry again. isUnusedOutput decides whether a pin is
 * free by checking the type lists filled by the image constructor. getOutputType and getBoardName
 * return the stored text while the editor runs and a resource lookup when it is stopped; paint,
 * toXml, writeBinary and duplicate all read through them.
 */
package Control.blocks.aout;

import Control.IntPair;
import Control.Block;
import Control.BlockFactory;
import Control.DrawingPane;
import Control.BoardIoNames;
import Control.DMPwm;
import Control.DPoint;
import Control.IntStringPairB;
import Control.PhysicalIOInfo;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.IO;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AOutBlock extends Block {

  /**
   * Registry key set in the static block; duplicate passes it to BlockFactory.create so that
   * copies come from the registered factory.
   */
  private static String className;
  /**
   * Displayed output kind, the network text by default; initialize may switch it to the fixed
   * text. paint, toXml and writeBinary only recognise these two values, and any other text leaves
   * the board or device details out.
   */
  String outputTypeLabel = Resources.getString("S.IDS_NETWORK");
  /**
   * Resource key that matches outputTypeLabel. getOutputType records it only while the editor is
   * not stopped, and reads it back when the editor is stopped, so it must have been set at least
   * once beforehand.
   */
  private String outputTypeKey = null;
  /**
   * Written to XML for pins that are neither stepper nor PWM; when it is empty, the milliamp
   * resource text is written in its place.
   */
  String outputMode = "";
  /**
   * deviceName and valueName only matter for network output: toXml writes them, and duplicate
   * enters them in outputScaling for the copy.
   */
  String deviceName = "";
  String valueName = "";
  /**
   * boardNum and outputNum use -1 for unassigned. paint shows "-:-" when the board is negative and
   * displays the output one-based, and writeBinary stores outputNum in a single byte.
   */
  public int boardNum = -1;
  public int outputNum = -1;
  public String boardName = "";
  /**
   * Returned by canDelete; it also sets the lowest flag bit in writeBinary and appends the name to
   * the binary parameters.
   */
  public boolean internal = false;
  /**
   * universal and pwm choose the scaling table for the mapping. Every chain that tests them checks
   * universal first, so universal wins when both flags are set.
   */
  public boolean universal = false;
  /**
   * Written as an XML attribute and as flag value 8 in the binary record.
   */
  boolean broadcast = false;
  public boolean pwm = false;

  /**
   * Written to XML only when the bound pin's type is PWM.
   */
  boolean pullup = true;
  /**
   * resistances and values form a curve paired by position. toXml counts the points from
   * resistances, while writeBinary counts them from values and reads both lists, so the two lists
   * have to stay the same length.
   */
  Vector resistances = new Vector();
  Vector values = new Vector();

  // stepper and PWM output parameters
  double period = 6.0;
  /**
   * steps, resetSteps, current, rate, halfStep, holdCurrent and overdriveOnZero reach the XML only
   * when the bound pin's type is stepper.
   */
  int steps = 0;
  int resetSteps = 0;
  int current = 0;
  /**
   * duplicate shares this Double with the copy; Double is immutable, so the sharing has no side
   * effects.
   */
  Double rate = new Double(0.0);
  boolean halfStep = false;
  int holdCurrent = 0;
  boolean overdriveOnZero = false;
  /**
   * Set by resolveOutput and findBlock to the entry that findPhysicalIO returns for the chosen
   * pin.
   */
  public PhysicalIOInfo physicalInfo = null;

  /**
   * Accepted type labels per pin kind. Only the image constructor fills them, and isUnusedOutput
   * looks a pin's label up in the list that matches its kind.
   */
  private Vector maTypes = new Vector();
  private Vector universalTypes = new Vector();
  private Vector pwmTypes = new Vector();

  static {
    Resources.getString("common.categoryIO");
    // Registering the factory when the class loads lets BlockFactory.create build this block by
    // name, as duplicate does.
    className = "Control.blocks.aout.AOutBlock";
    BlockFactory.creators.put(className, new AOutBlockFactory());
  }
 
  /**
   * Builds a block with no image and no input port, and leaves the type lists empty. initialize
   * then sets the type and name again and may make the name unique.
   */
  public AOutBlock() {
    new Vector();
    new Vector();
    this.blockType = 6;
    this.typeName = Resources.getString("S.IDS_AOUT");
    this.name = Resources.getString("AOutBlock.name");
    this.initialize();
  }

  /**
   * initialize runs before the image is stored and before the input port and type lists are added,
   * so a unique name is chosen first.
   */
  public AOutBlock(Image image, Image unusedImage) {
    new Vector();
    new Vector();
    this.initialize();
    this.image = image;
    // Single input port at offset (0, 20) in block coordinates; writeBinary writes one port id for
    // each input.
    this.addSpecialInput(new DPoint(0.0D, 20.0D), Resources.getString("common.Input"));
    // Four labels count as plain outputs, and the universal and PWM lists hold one label each.
    // isUnusedOutput compares with equals, so a pin's label must match these resource texts
    // exactly.
    this.maTypes.addElement(Resources.getString("S.IDS_IOTYPE_MA_OUT"));
    this.maTypes.addElement(Resources.getString("S.IDS_IOTYPE_VOUT"));
    this.maTypes.addElement(Resources.getString("S.IDS_IOTYPE_ANALOG_OUT"));
    this.maTypes.addElement(Resources.getString("S.IDS_IOTYPE_STEPPER"));
    this.universalTypes.addElement(Resources.getString("S.IDS_IOTYPE_UNIVERSAL"));
    this.pwmTypes.addElement(Resources.getString("S.IDS_IOTYPE_PWM"));
  }

  // Binds the purged block to an unused output on the first board that still has one,
  // so the output does not have to be reassigned by hand after a conversion.
  public final AOutBlock resolveOutput(AOutBlock purged, boolean forConvert) {
    // Boards 0 through 13 are scanned in order. Once a board with a free pin is found, the method
    // returns at the end of that board's pass, even if nothing was bound, so later boards are
    // never reached.
    for (int i = 0; 14 > i; ++i) {
      // First pass: it only records whether this board has any pin that is free for this block;
      // the mapping check is made against this block, not purged.
      Vector boardIOs = RDMControlEditor.getCurrentDocument().physicalIOs;
      boolean pinActive = false;
      for (int j = 0; j < boardIOs.size() && !pinActive; ++j) {
        PhysicalIOInfo info = (PhysicalIOInfo) boardIOs.elementAt(j);
        if (info != null && info.board == i && this.isUnusedOutput(info, this)) {
          pinActive = true;
        }
      }

      if (pinActive) {
        // k holds the board number as text, and parsing it back gives the same i, so the board
        // being examined does not change.
        String k = Integer.toString(i);
        if (k != null) {
          i = Integer.parseInt(k);
          // An unknown board type gives a null descriptor, and the method then returns purged
          // unchanged at the end of this board's pass.
          BoardIoNames rb = RDMControlEditor.getBoardTypeById(RDMControlEditor.getCurrentDocument().getBoardType(i));

          if (rb != null) {
            // Second pass over the same pins: the first pin that is free for this block is the one
            // that gets bound, or, for an unchanged output on the same page, the one that gets
            // skipped.
            boardIOs = RDMControlEditor.getCurrentDocument().physicalIOs;
            for (int j = 0; j < boardIOs.size(); ++j) {
              PhysicalIOInfo info = (PhysicalIOInfo) boardIOs.elementAt(j);
              if (info != null && info.board == i && this.isUnusedOutput(info, this)) {
                i = Integer.parseInt(k);
                rb = RDMControlEditor.getBoardTypeById(RDMControlEditor.getCurrentDocument().getBoardType(i));

                // In conversion mode the first free pin is always taken, and the method returns in
                // one of the two branches below, depending on whether the document's file path
                // equals this block's pageTitle.
                if (forConvert) {
                  // On the same page, purged keeps its current board and output numbers; only its
                  // flags and physicalInfo change, and the mapping is keyed to the numbers it
                  // already had.
                  if (RDMControlEditor.getCurrentDocument().filePath.equals(this.pageTitle)) {
                    // A flag that is already true stays true: universal becomes true when the
                    // label contains "Universal" anywhere, and pwm when it contains "PWM". The
                    // checks that follow leave both flags as they are at this point.
                    boolean universalLabel = false;
                    if (info.label.indexOf("Universal") >= 0) {
                      purged.universal = true;
                      universalLabel = true;
                    }

                    boolean pwmLabel = false;
                    if (info.label.indexOf("PWM") >= 0) {
                      purged.pwm = true;
                      pwmLabel = true;
                    }

                    // Kind text for the lookup: universal wins over PWM, and otherwise the plain
                    // output text is used. For a label containing both words, the universal text
                    // is chosen.
                    String label = Resources.getString("S.IDS_OUTPUT");
                    if (universalLabel)
                      label = Resources.getString("S.IDS_UNIVERSAL");
                    else if (pwmLabel)
                      label = Resources.getString("S.IDS_PWM");

                    // Looks up the physical IO by board i, the pin's label and the kind text; the
                    // result replaces purged's physicalInfo.
                    purged.physicalInfo = RDMControlEditor.getCurrentDocument().findPhysicalIO(i, info.label, label);

                    if (!purged.universal)
                      purged.universal = false;
                    if (!purged.pwm) 
                      purged.pwm = false;

                    if (purged.universal) {
                      if (info.label.indexOf("Universal") == 0)
                        purged.universal = true;
                      if (info.label.indexOf("Universal") != 0)
                        purged.universal = true;
                    } else if (purged.pwm) {
                      if (info.label.indexOf("PWM") == 0)
                        purged.pwm = true;
                      if (info.label.indexOf("PWM") != 0)
                        purged.pwm = true;
                    }

                    // The table follows the final flags. Any entry already at this board and
                    // output is removed first, so each board and output pair maps to at most one
                    // block, and then purged is put in with the pair.
                    if (purged.universal) {
                      Hashtable m = RDMControlEditor.getCurrentDocument().analogScaling;
                      removeKMatches(m, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                      m.put(purged, new IntPair(purged.boardNum, purged.outputNum));
                    } else if (purged.pwm) {
                      Hashtable m = RDMControlEditor.getCurrentDocument().pwmScaling;
                      removePwmMatches(m, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                      m.put(purged, new DMPwm(purged.boardNum, purged.outputNum));
                    } else {
                      Hashtable m = RDMControlEditor.getCurrentDocument().outputScaling;
                      removeJMatches(m, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                      m.put(purged, new IntStringPairB(purged.boardNum, purged.outputNum));
                    }
                    return purged;
                  }

                  // On another page, purged takes the pin's board and output numbers, and each
                  // flag ends up true only when the label starts with its word.
                  if (!RDMControlEditor.getCurrentDocument().filePath.equals(this.pageTitle)) {
                    boolean universalLabel = false;
                    if (info.label.indexOf("Universal") >= 0) {
                      purged.universal = true;
                      universalLabel = true;
                    }

                    boolean pwmLabel = false;
                    if (info.label.indexOf("PWM") >= 0) {
                      purged.pwm = true;
                      pwmLabel = true;
                    }

                    String label = Resources.getString("S.IDS_OUTPUT");
                    if (universalLabel)
                      label = Resources.getString("S.IDS_UNIVERSAL");
                    else if (pwmLabel)
                      label = Resources.getString("S.IDS_PWM");

                    PhysicalIOInfo found = RDMControlEditor.getCurrentDocument().findPhysicalIO(i, info.label, label);
                    purged.outputNum = info.index;
                    purged.boardNum = info.board;
                    purged.physicalInfo = found;

                    if (!purged.universal)
                      purged.universal = false;
                    if (!purged.pwm)
                      purged.pwm = false;

                    // Net effect of this step and the four checks after it: universal equals
                    // whether the label starts with "Universal", and pwm whether it starts with
                    // "PWM". For example, a label "Out PWM 2" contains "PWM" and so picks the PWM
                    // kind text above, but pwm ends up false and the mapping goes to
                    // outputScaling.
                    if (info.label.indexOf("Universal") == 0)
                      purged.universal = true;
                    if (info.label.indexOf("PWM") == 0)
                      purged.pwm = true;

                    if (!purged.universal)
                      if (info.label.indexOf("Universal") == 0)
                        purged.universal = true;
                      else
                        purged.universal = false;
                    if (purged.universal)
                      if (info.label.indexOf("Universal") != 0)
                        purged.universal = false;
                      else
                        purged.universal = true;
                    if (!purged.pwm)
                      if (info.label.indexOf("PWM") == 0)
                        purged.pwm = true;
                      else
                        purged.pwm = false;
                    if (purged.pwm)
                      if (info.label.indexOf("PWM") != 0)
                        purged.pwm = false;
                      else
                        purged.pwm = true;

                    // Same table choice and replacement of existing entries as in the conversion
                    // branch above, but keyed to the board and output numbers just taken from the
                    // pin.
                    if (purged.universal) {
                      Hashtable m = RDMControlEditor.getCurrentDocument().analogScaling;
                      removeKMatches(m, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                      m.put(purged, new IntPair(purged.boardNum, purged.outputNum));
                    } else if (purged.pwm) {
                      Hashtable m = RDMControlEditor.getCurrentDocument().pwmScaling;
                      removePwmMatches(m, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                      m.put(purged, new DMPwm(purged.boardNum, purged.outputNum));
                    } else {
                      Hashtable m = RDMControlEditor.getCurrentDocument().outputScaling;
                      removeJMatches(m, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                      m.put(purged, new IntStringPairB(purged.boardNum, purged.outputNum));
                    }
                    return purged;
                  }
                }

                // When the pin lies on a different board than this block, purged's numbers are
                // cleared to -1. For example, if this block is on board 1 and the first free pin
                // is on board 2, purged reads -1/-1 until a pin is bound; if every pin is skipped,
                // it is returned that way.
                if (this.boardNum != info.board) {
                  purged.outputNum = -1;
                  purged.boardNum = -1;
                }

                // A pin whose index differs from this block's output is bound straight away, using
                // the same flag rules as the other-page branch.
                if (this.outputNum != info.index) {
                  boolean universalLabel = false;
                  if (info.label.indexOf("Universal") >= 0) {
                    purged.universal = true;
                    universalLabel = true;
                  }

                  boolean pwmLabel = false;
                  if (info.label.indexOf("PWM") >= 0) {
                    purged.pwm = true;
                    pwmLabel = true;
                  }

                  String label = Resources.getString("S.IDS_OUTPUT");
                  if (universalLabel)
                    label = Resources.getString("S.IDS_UNIVERSAL");
                  else if (pwmLabel)
                    label = Resources.getString("S.IDS_PWM");

                  PhysicalIOInfo found = RDMControlEditor.getCurrentDocument().findPhysicalIO(i, info.label, label);
                  purged.outputNum = info.index;
                  purged.boardNum = info.board;
                  purged.physicalInfo = found;

                  if (!purged.universal)
                    purged.universal = false;
                  if (!purged.pwm)
                    purged.pwm = false;

                  // As in the other-page branch, the final flags are whether the label starts with
                  // "Universal" and whether it starts with "PWM".
                  if (info.label.indexOf("Universal") == 0)
                    purged.universal = true;
                  if (info.label.indexOf("PWM") == 0)
                    purged.pwm = true;

                  if (!purged.universal)
                    if (info.label.indexOf("Universal") == 0)
                      purged.universal = true;
                    else
                      purged.universal = false;
                  if (purged.universal)
                    if (info.label.indexOf("Universal") != 0)
                      purged.universal = false;
                    else
                      purged.universal = true;
                  if (!purged.pwm)
                    if (info.label.indexOf("PWM") == 0)
                      purged.pwm = true;
                    else
                      purged.pwm = false;
                  if (purged.pwm)
                    if (info.label.indexOf("PWM") != 0)
                      purged.pwm = false;
                    else
                      purged.pwm = true;

                  // Drops any entry already at the new board and output from the chosen table,
                  // then maps purged there, and returns at once.
                  if (purged.universal) {
                    Hashtable m = RDMControlEditor.getCurrentDocument().analogScaling;
                    removeKMatches(m, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                    m.put(purged, new IntPair(purged.boardNum, purged.outputNum));
                  } else if (purged.pwm) {
                    Hashtable m = RDMControlEditor.getCurrentDocument().pwmScaling;
                    removePwmMatches(m, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                    m.put(purged, new DMPwm(purged.boardNum, purged.outputNum));
                  } else {
                    Hashtable m = RDMControlEditor.getCurrentDocument().outputScaling;
                    removeJMatches(m, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                    m.put(purged, new IntStringPairB(purged.boardNum, purged.outputNum));
                  }
                  return purged;
                }

                // Decision for a pin with this block's own output index. On the same page, a pin
                // whose label starts with neither "PWM" nor "Universal" is skipped and the next
                // pin is tried. Every other case binds the pin: the other-page branch below, or
                // the common code further down for labels starting with "PWM" or "Universal" on
                // the same page.
                if (this.outputNum == info.index) {
                  // Takes the branch unless the page matches and the label starts with "PWM"; that
                  // case goes directly to the binding code below.
                  if (!RDMControlEditor.getCurrentDocument().filePath.equals(this.pageTitle) || info.label.indexOf("PWM") != 0) {
                    if (info.label.indexOf("Universal") != 0) {
                      // Only reached for labels that do not start with "Universal". On another
                      // page the pin is bound; on the same page, the continue below moves on to
                      // the next pin.
                      if (!RDMControlEditor.getCurrentDocument().filePath.equals(this.pageTitle)) {
                        boolean universalLabel = false;
                        if (info.label.indexOf("Universal") >= 0) {
                          purged.universal = true;
                          universalLabel = true;
                        }
                        boolean pwmLabel = false;
                        if (info.label.indexOf("PWM") >= 0) {
                          purged.pwm = true;
                          pwmLabel = true;
                        }
                        String label = Resources.getString("S.IDS_OUTPUT");
                        if (universalLabel) {
                          label = Resources.getString("S.IDS_UNIVERSAL");
                        } else if (pwmLabel) {
                          label = Resources.getString("S.IDS_PWM");
                        }
                        PhysicalIOInfo found = RDMControlEditor.getCurrentDocument().findPhysicalIO(i, info.label, label);
                        purged.outputNum = info.index;
                        purged.boardNum = info.board;
                        purged.physicalInfo = found;

                        if (!purged.universal) {
                          purged.universal = false;
                        }
                        if (!purged.pwm) {
                          purged.pwm = false;
                        }
                        if (info.label.indexOf("Universal") == 0) {
                          purged.universal = true;
                        }
                        if (info.label.indexOf("PWM") == 0) {
                          purged.pwm = true;
                        }
                        if (!purged.universal) {
                          if (info.label.indexOf("Universal") == 0) {
                            purged.universal = true;
                          } else {
                            purged.universal = false;
                          }
                        }
                        if (purged.universal) {
                          if (info.label.indexOf("Universal") != 0) {
                            purged.universal = false;
                          } else {
                            purged.universal = true;
                          }
                        }
                        if (!purged.pwm) {
                          if (info.label.indexOf("PWM") == 0) {
                            purged.pwm = true;
                          } else {
                            purged.pwm = false;
                          }
                        }
                        if (purged.pwm) {
                          if (info.label.indexOf("PWM") != 0) {
                            purged.pwm = false;
                          } else {
                            purged.pwm = true;
                          }
                        }
                        if (purged.universal) {
                          Hashtable analog = RDMControlEditor.getCurrentDocument().analogScaling;
                          removeKMatches(analog, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                          analog.put(purged, new IntPair(purged.boardNum, purged.outputNum));
                        } else if (purged.pwm) {
                          Hashtable pwmMap = RDMControlEditor.getCurrentDocument().pwmScaling;
                          removePwmMatches(pwmMap, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                          pwmMap.put(purged, new DMPwm(purged.boardNum, purged.outputNum));
                        } else {
                          Hashtable output = RDMControlEditor.getCurrentDocument().outputScaling;
                          removeJMatches(output, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                          output.put(purged, new IntStringPairB(purged.boardNum, purged.outputNum));
                        }
                        return purged;
                      }
                      // Applies to the pin loop, so purged keeps any -1/-1 numbers set above while
                      // the next pin is examined.
                      continue;
                    }
                  }

                  // Binding for a matching output index whose label starts with "PWM" or
                  // "Universal" on the same page, or starts with "Universal" on another page; the
                  // flag and table rules are the same as above.
                  boolean universalLabel = false;
                  if (info.label.indexOf("Universal") >= 0) {
                    purged.universal = true;
                    universalLabel = true;
                  }
                  boolean pwmLabel = false;
                  if (info.label.indexOf("PWM") >= 0) {
                    purged.pwm = true;
                    pwmLabel = true;
                  }
                  String label = Resources.getString("S.IDS_OUTPUT");
                  if (universalLabel) {
                    label = Resources.getString("S.IDS_UNIVERSAL");
                  } else if (pwmLabel) {
                    label = Resources.getString("S.IDS_PWM");
                  }
                  PhysicalIOInfo found = RDMControlEditor.getCurrentDocument().findPhysicalIO(i, info.label, label);
                  purged.outputNum = info.index;
                  purged.boardNum = info.board;
                  purged.physicalInfo = found;
                  if (!purged.universal) {
                    purged.universal = false;
                  }
                  if (!purged.pwm) {
                    purged.pwm = false;
                  }
                  if (info.label.indexOf("Universal") == 0) {
                    purged.universal = true;
                  }
                  if (info.label.indexOf("PWM") == 0) {
                    purged.pwm = true;
                  }
                  if (!purged.universal) {
                    if (info.label.indexOf("Universal") == 0) {
                      purged.universal = true;
                    } else {
                      purged.universal = false;
                    }
                  }
                  if (purged.universal) {
                    if (info.label.indexOf("Universal") != 0) {
                      purged.universal = false;
                    } else {
                      purged.universal = true;
                    }
                  }
                  if (!purged.pwm) {
                    if (info.label.indexOf("PWM") == 0) {
                      purged.pwm = true;
                    } else {
                      purged.pwm = false;
                    }
                  }
                  if (purged.pwm) {
                    if (info.label.indexOf("PWM") != 0) {
                      purged.pwm = false;
                    } else {
                      purged.pwm = true;
                    }
                  }
                  if (purged.universal) {
                    Hashtable analog = RDMControlEditor.getCurrentDocument().analogScaling;
                    removeKMatches(analog, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                    analog.put(purged, new IntPair(purged.boardNum, purged.outputNum));
                  } else if (purged.pwm) {
                    Hashtable pwmMap = RDMControlEditor.getCurrentDocument().pwmScaling;
                    removePwmMatches(pwmMap, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                    pwmMap.put(purged, new DMPwm(purged.boardNum, purged.outputNum));
                  } else {
                    Hashtable output = RDMControlEditor.getCurrentDocument().outputScaling;
                    removeJMatches(output, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
                    output.put(purged, new IntStringPairB(purged.boardNum, purged.outputNum));
                  }
                  return purged;
                }
              }
            }
          }
        }
        // Reached when the board had a free pin but nothing was bound, for example because of an
        // unknown board type or because every pin was skipped.
        return purged;
      }
    }
    // No board from 0 to 13 had a free pin, so purged is returned untouched.
    return purged;
  }

  /**
   * A pin counts as free when its mode is the unused-mode text, the document's label for it is one
   * of this block's accepted type labels, and no mapping exists at that board and index. Only the
   * first matching kind (output, universal, PWM) is checked. The type lists are filled only by the
   * image constructor, so a block from the no-arg constructor never sees a free pin.
   */
  private boolean isUnusedOutput(PhysicalIOInfo info, AOutBlock block) {
    boolean unused = false;
    if (info != null) {
      // The pin kinds are tried in the order plain output, universal, PWM, and the mode must equal
      // the localized unused-mode text exactly.
      if (info.isOutput() && info.mode.equals(Resources.getString("S.IDS_MODE_UNUSED"))) {
        int board = info.board;
        int index = info.index;
        String label = RDMControlEditor.getCurrentDocument().getOutputLabel(board, index);
        // Vector.indexOf compares with equals, so the label the document gives for this board and
        // index must match one of the plain-output texts.
        boolean matches = this.maTypes.indexOf(label) >= 0;
          // A pin already mapped at this board and index is not free; that lookup is passed the
          // block argument.
          if (matches && !RDMControlEditor.getCurrentDocument().hasOutputMapping(block, board, index)) {
            unused = true;
          }
      } else if (info.isUniversal() && info.mode.equals(Resources.getString("S.IDS_MODE_UNUSED"))) {
        int board = info.board;
        int index = info.index;
        String label = RDMControlEditor.getCurrentDocument().getUniversalLabel(board, index);
        boolean matches = this.universalTypes.indexOf(label) >= 0;
          if (matches && !RDMControlEditor.getCurrentDocument().hasAnalogMapping(block, board, index)) {
            unused = true;
          }
      } else if (info.isPwm() && info.mode.equals(Resources.getString("S.IDS_MODE_UNUSED"))) {
        int board = info.board;
        int index = info.index;
        String label = RDMControlEditor.getCurrentDocument().getPwmLabel(board, index);
        boolean matches = this.pwmTypes.indexOf(label) >= 0;
          if (matches && !RDMControlEditor.getCurrentDocument().hasPwmMapping(block, board, index)) {
            unused = true;
          }
      }
    }
    return unused;
  }

  @Override
  public final String getDisplayName() {
    // Always the localized default name, whatever name the block has been given; getTypeString
    // likewise returns a fixed text.
    return Resources.getString("AOutBlock.name");
  }

  /**
   * Also called by both constructors: it sets the block type to 6, sets the localized name, and
   * sets the starting output kind.
   */
  private void initialize() {
    this.blockType = 6;
    this.typeName = Resources.getString("S.IDS_AOUT");
    this.name = Resources.getString("AOutBlock.name");
    // With a drawing pane present, the default name is made unique among the blocks of the current
    // document's file path.
    if (RDMControlEditor.drawingPane != null) {
      this.name = RDMControlEditor.getCurrentDocument().uniqueBlockName(this.name, RDMControlEditor.getCurrentDocument().filePath);
    }

  // The output kind becomes fixed when ioFlagB is false or ioFlagC is true, and stays network only
  // when ioFlagB is true and ioFlagC is false. With no current document, it stays network.
  if(RDMControlEditor.getCurrentDocument() != null) {
    if(!RDMControlEditor.getCurrentDocument().ioFlagB) {
      this.outputTypeLabel = Resources.getString("S.IDS_FIXED");
    } else if(RDMControlEditor.getCurrentDocument().ioFlagC) {
        this.outputTypeLabel = Resources.getString("S.IDS_FIXED");
    }
  }

    // Called so that outputTypeKey gets recorded while the editor is running; a later
    // stopped-state lookup depends on it.
    this.getOutputType();
  }

  @Override
  public final void onReset() {
    try {
      Hashtable scaling;
      if (this.universal) {
        scaling = RDMControlEditor.getCurrentDocument().analogScaling;
        removeKMatches(scaling, Integer.toString(this.boardNum), Integer.toString(this.outputNum));
        scaling.remove(this);
      } else if (this.pwm) {
        scaling = RDMControlEditor.getCurrentDocument().pwmScaling;
        removePwmMatches(scaling, Integer.toString(this.boardNum), Integer.toString(this.outputNum));
        scaling.remove(this);
      } else {
        scaling = RDMControlEditor.getCurrentDocument().outputScaling;
        removeJMatches(scaling, Integer.toString(this.boardNum), Integer.toString(this.outputNum));
        scaling.remove(this);
      }
  } catch(Exception e) {
        e.printStackTrace();
  }
  }

  /**
   * Binds purged to the first pin on the board numbered by the text argument that isUnusedOutput
   * accepts for purged, and returns purged unchanged for null text or an unknown board type.
   * Integer.parseInt throws NumberFormatException if the text is not numeric.
   */
  public final AOutBlock findBlock(String k, AOutBlock purged) {
    if(k != null) {
      int i = Integer.parseInt(k);
      BoardIoNames result = RDMControlEditor.getBoardTypeById(RDMControlEditor.getCurrentDocument().getBoardType(i));
      if(result == null)
        return purged;

      Vector boardIOs = RDMControlEditor.getCurrentDocument().physicalIOs;
      for (int j = 0; j < boardIOs.size(); ++j) {
        PhysicalIOInfo info = (PhysicalIOInfo) boardIOs.elementAt(j);
        if (info != null && info.board == i && this.isUnusedOutput(info, purged)) {
          int board = Integer.parseInt(k);
          RDMControlEditor.getCurrentDocument().getBoardType(board);

          // The flag steps below end with universal true exactly when the label starts with
          // "Universal", and pwm true exactly when it starts with "PWM". For example, for
          // "Universal 3" universal ends true, pwm ends false, and the mapping goes to
          // analogScaling.
          boolean universalLabel = false;
          if (info.label.indexOf("Universal") >= 0) {
            purged.universal = true;
            universalLabel = true;
          }

          if (!purged.pwm)
            purged.pwm = false;

          boolean pwmLabel = false;
          if (info.label.indexOf("PWM") >= 0) {
            purged.pwm = true;
            pwmLabel = true;
          }

          // Same kind-text choice as in resolveOutput: universal wins over PWM, and otherwise the
          // plain output text is used.
          String m = Resources.getString("S.IDS_OUTPUT");
          if (universalLabel)
            m = Resources.getString("S.IDS_UNIVERSAL");
          else if (pwmLabel)
            m = Resources.getString("S.IDS_PWM");

          purged.physicalInfo = RDMControlEditor.getCurrentDocument().findPhysicalIO(board, info.label, m);
          purged.outputNum = info.index;
          purged.boardNum = info.board;

          if (info.label.indexOf("Universal") == 0)
            purged.universal = true;

          if (info.label.indexOf("PWM") == 0)
            purged.pwm = true;

          if (!purged.universal)
            if (info.label.indexOf("Universal") == 0)
              purged.universal = true;
            else
              purged.universal = false;
          if (purged.universal)
            if (info.label.indexOf("Universal") != 0)
              purged.universal = false;
            else
              purged.universal = true;
          if (!purged.pwm)
            if (info.label.indexOf("PWM") == 0)
              purged.pwm = true;
            else
              purged.pwm = false;
          if (purged.pwm)
            if (info.label.indexOf("PWM") != 0)
              purged.pwm = false;
            else
              purged.pwm = true;

          // Clears every entry on the new board and output in the chosen table before mapping
          // purged, so only one block keeps that pin.
          if (purged.universal) {
            Hashtable n = RDMControlEditor.getCurrentDocument().analogScaling;
            removeKMatches(n, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
            n.put(purged, new IntPair(purged.boardNum, purged.outputNum));
          } else if (purged.pwm) {
            Hashtable n = RDMControlEditor.getCurrentDocument().pwmScaling;
            removePwmMatches(n, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
            n.put(purged, new DMPwm(purged.boardNum, purged.outputNum));
          } else {
            Hashtable n = RDMControlEditor.getCurrentDocument().outputScaling;
            removeJMatches(n, Integer.toString(purged.boardNum), Integer.toString(purged.outputNum));
            n.put(purged, new IntStringPairB(purged.boardNum, purged.outputNum));
          }
          return purged;
          }
        }
      }
    return purged;
  }

  /**
   * Removes from an outputScaling-style table every block whose pair matches the board number in
   * the first text argument and the output number in the second. The second test compares String
   * references, so it matches only when the entry holds these exact String objects. new Integer
   * throws NumberFormatException for non-numeric text; "-1" parses to -1.
   */
  public static void removeJMatches(Hashtable m, String k, String i) {
    for (Enumeration blockEnum = m.keys(); blockEnum.hasMoreElements(); ) {
      Block block = (Block) blockEnum.nextElement();
      IntStringPairB map = (IntStringPairB) m.get(block);
      if (map.intValue == (new Integer(k)).intValue() && map.secondIntValue == (new Integer(i)).intValue()) {
        m.remove(block);
      } else if (map.stringValue == k && map.secondStringValue == i) {
        m.remove(block);
      }
    }
  }

  /**
   * Same removal rule as removeJMatches, applied to analog tables whose values are IntPair
   * entries.
   */
  public static void removeKMatches(Hashtable m, String k, String i) {
    for (Enumeration blockEnum = m.keys(); blockEnum.hasMoreElements(); ) {
      Block block = (Block) blockEnum.nextElement();
      IntPair map = (IntPair) m.get(block);
      if (map.intValue == (new Integer(k)).intValue() && map.secondIntValue == (new Integer(i)).intValue()) {
        m.remove(block);
      } else if (map.stringValue == k && map.secondStringValue == i) {
        m.remove(block);
      }
    }
  }

  /**
   * Same removal rule for PWM tables: the board text is compared with channel and the output text
   * with period.
   */
  public static void removePwmMatches(Hashtable m, String k, String i) {
    for (Enumeration blockEnum = m.keys(); blockEnum.hasMoreElements(); ) {
      Block block = (Block) blockEnum.nextElement();
      DMPwm map = (DMPwm) m.get(block);
      if (map.channel == (new Integer(k)).intValue() && map.period == (new Integer(i)).intValue()) {
        m.remove(block);
      } else if (map.channelName == k && map.periodName == i) {
        m.remove(block);
      }
    }
  }

  @Override
  public final void readValues(Hashtable table, double[] readings) {
  }

  @Override
  public final void paint(Graphics graphics, double scale) {
    super.paint(graphics, scale);
    graphics.setColor(Resources.getColor(Resources.getString("S.Colorblack")));
    // An exact scale of 1.0 uses the medium bold font. Bands are checked from high to low, so a
    // boundary such as 0.9 falls into the higher band (b10). A scale above 1.0 or below 0 matches
    // no band and keeps the current font.
    if(scale == 1.0D) {
      graphics.setFont(Resources.getFont(Resources.getString("S.mediumBoldFont")));
    } else if(scale >= 0.9D && scale <= 1.0D) {
      graphics.setFont(Resources.getFont(Resources.getString("S.b10Font")));
    }
    else if (scale >= 0.8D && scale <= 0.9D) {
        graphics.setFont(Resources.getFont(Resources.getString("S.b9Font")));
    }
    else if (scale >= 0.7D && scale <= 0.8D) {
        graphics.setFont(Resources.getFont(Resources.getString("S.b8Font")));
    }
    else if (scale >= 0.6D && scale <= 0.7D) {
        graphics.setFont(Resources.getFont(Resources.getString("S.b7Font")));
    }
    else if (scale >= 0.5D && scale <= 0.6D) {
        graphics.setFont(Resources.getFont(Resources.getString("S.b6Font")));
    }
    else if (scale >= 0.4D && scale <= 0.5D) {
        graphics.setFont(Resources.getFont(Resources.getString("S.b5Font")));
    }
    else if (scale >= 0.3D && scale <= 0.4D) {
        graphics.setFont(Resources.getFont(Resources.getString("S.b4Font")));
    }
    else if (scale >= 0.2D && scale <= 0.3D) {
        graphics.setFont(Resources.getFont(Resources.getString("S.b3Font")));
    }
    else if (scale >= 0.15D && scale <= 0.2D) {
        graphics.setFont(Resources.getFont(Resources.getString("S.b2Font")));
    }
    else if (scale >= 0.1D && scale <= 0.15D) {
        graphics.setFont(Resources.getFont(Resources.getString("S.b1Font")));
    }
    else if (scale >= 0.0D && scale <= 0.1D) {
        graphics.setFont(Resources.getFont(Resources.getString("S.b0Font")));
    }

    // Moves the origin to the block's scaled position so the label can be drawn at a fixed offset.
    // The matching translate at the end restores the origin for later painting.
    graphics.translate((int) (this.position.xCoord * scale), (int) (this.position.yCoord * scale));
    String text = "";
    if(this.getOutputType().equals(Resources.getString("S.IDS_FIXED"))) {
      if(this.boardNum >= 0) {
        String suffix = "";
        if(this.universal) {
          suffix = "U";
        } else if(this.pwm) {
            suffix = "P";
        }

          // Board, kind letter and one-based output. For example, board 2 with universal set and
          // outputNum 3 shows "2:U4", while a plain output at board 0, index 0 shows "0:1".
          text = this.boardNum + ":" + suffix + (this.outputNum + 1);
      }
        else {
          text = "-:-";
        }
    } else {
        // A network block shows "NET"; any other output kind leaves the label empty.
        if(this.getOutputType().equals(Resources.getString("S.IDS_NETWORK"))) {
          text = "NET";
      }
    }

    // Drawn at (12, 34) in block units, scaled; at scale 0.5 that is (6, 17) from the block's
    // origin.
    graphics.drawString(text, (int) (12.0D * scale), (int) (34.0D * scale));
    graphics.translate((int) (-(this.position.xCoord * scale)), (int) (-(this.position.yCoord * scale)));
  }

  @Override
  public final String getTypeString() {
    return Resources.getString("S.IDS_AOUT");
  }

  public final String getOutputType() {
    // While the editor runs, the stored label is returned and its resource key is recorded. When
    // it is stopped, the text is looked up again from that key.
    if(!RDMControlEditor.stopped) {
      if(this.outputTypeLabel.equals(Resources.getString("S.IDS_NETWORK"))) {
        this.outputTypeKey = "S.IDS_NETWORK";
      }

      if(this.outputTypeLabel.equals(Resources.getString("S.IDS_FIXED"))) {
        this.outputTypeKey = "S.IDS_FIXED";
      }
    }

        return RDMControlEditor.stopped ? Resources.getString(this.outputTypeKey) : this.outputTypeLabel;
    }

  public final String getBoardName() {
    // When stopped, the stored board name is resolved to its board descriptor, the descriptor's
    // index is turned into a raw resource key through rawNamesByCode, and that key's localized
    // text is returned.
    if(RDMControlEditor.stopped) {
      BoardIoNames rb = RDMControlEditor.getBoardTypeByName(this.boardName);
      String key = (String) RDMControlEditor.rawNamesByCode.get(Integer.toString(rb.index));
      return Resources.getString(key);
    }
      return this.boardName;
  }

  @Override
  public final boolean canDelete() {
    // Deletion follows the internal flag, so only internal blocks can be deleted.
    return this.internal;
  }

  @Override
  public final Block duplicate() {
    // Built through the registered factory, so the copy gets its image, input port and type lists
    // as the factory builds them, and a fresh unique name before setName overwrites it.
    AOutBlock copy = (AOutBlock) BlockFactory.create(className);
    copy.setPosition(this.position);
    copy.imageObserver = this.imageObserver;
    ((Block) copy).pageTitle = super.pageTitle;
    copy.setName(this.name);
    copy.setUnit(this.getUnit());
    copy.minValue = this.minValue;
    copy.maxValue = this.maxValue;
    copy.internal = this.internal;
    copy.universal = this.universal;
    copy.pwm = this.pwm;
    copy.broadcast = this.broadcast;
    // Output kind and board name go through their getters, so while the editor is stopped the copy
    // stores the looked-up text instead of the raw fields.
    copy.outputTypeLabel = this.getOutputType();
    copy.boardNum = this.boardNum;
    copy.outputNum = this.outputNum;
    copy.boardName = this.getBoardName();
    copy.outputMode = this.outputMode;
    // The copy gets its own vectors filled with the same elements, so later changes to either
    // block's curve lists do not affect the other.
    copy.setResistances(this.resistances);
    copy.setValues(this.values);
    copy.period = this.period;
    copy.pullup = this.pullup;
    copy.steps = this.steps;
    copy.resetSteps = this.resetSteps;
    copy.current = this.current;
    copy.rate = this.rate;
    copy.halfStep = this.halfStep;
    copy.holdCurrent = this.holdCurrent;
    copy.overdriveOnZero = this.overdriveOnZero;
    // Only network blocks get an outputScaling entry for the copy, built from the device and value
    // names; a fixed-pin copy keeps the board numbers but has no mapping until it is bound.
    if(this.outputTypeLabel.equals(Resources.getString("S.IDS_NETWORK"))) {
      copy.deviceName = this.deviceName;
      copy.valueName = this.valueName;
      Hashtable scaling = RDMControlEditor.getCurrentDocument().outputScaling;
      scaling.put(copy, new IntStringPairB(this.deviceName, this.valueName));
    }

    return copy;
  }

  /**
   * Clears the list before copying, so passing this block's own resistances vector leaves it
   * empty.
   */
  public final void setResistances(Vector vector) {
    this.resistances.removeAllElements();

    for(int n = 0; n < vector.size(); ++n) {
      this.resistances.addElement(vector.elementAt(n));
    }

  }

  /**
   * Same clear-then-copy behaviour as setResistances, applied to the values list.
   */
  public final void setValues(Vector vector) {
    this.values.removeAllElements();

    for(int n = 0; n < vector.size(); ++n) {
      this.values.addElement(vector.elementAt(n));
    }

  }

  @Override
  public final String toXml(Hashtable table) {
    int blockIndex = -1;
    Vector matches = new Vector();
    DrawingPane panel = (DrawingPane) this.imageObserver;
    // Collects the blocks of this block's file whose type text equals the AOutBlock type resource,
    // so that the name-matching step below can take a saved index from them.
    Vector blocks = RDMControlEditor.getCurrentDocument().findBlocksByFile(panel.document.dataModel.filePath);

    int n;
    for(n = 0; n < blocks.size(); ++n) {
      Block block;
      if((block = (Block) blocks.elementAt(n)).getTypeString().equals(Resources.getString("AOutBlock.type"))) {
        matches.add(block);
        }
      }

      // Takes the index of the last AOut block in this file with the same type, the same
      // name and an index set. When there is none, the index attribute is omitted.
      for(n = 0; n < matches.size(); ++n) {
        Block block = (Block) matches.get(n);
        if(block.blockType == this.blockType
          && block.name.equals(this.name)
          && block.index != -1) {
            blockIndex = block.index;
        }
      }

      StringBuffer buffer;
      (buffer = new StringBuffer()).append("<block type=\"" + this.blockType + "\" internal=\"" + (this.internal?1:0) + "\" broadcast=\"" + (this.broadcast?1:0) + "\"");
      panel = (DrawingPane) this.imageObserver;
      buffer.append(" pageName=\"" + Resources.escapeXml(panel.filePath) + "\"");
      buffer.append(" pageIndex=\"" + this.pageIndex + "\"");
      if(blockIndex != -1) {
        buffer.append(" index=\"" + blockIndex + "\"");
      }

      buffer.append(">\n");
      buffer.append("<typeString>" + Resources.getString("S.IDS_AOUT") + "</typeString>\n");
      buffer.append(this.inputsToXml(table));
      buffer.append(this.outputsToXml(table));
      buffer.append("<parameters>\n");
      buffer.append("<name>" + Resources.escapeXml(this.name) + "</name>\n");
      // min and max are formatted through parseValue with the block's unit; muldiv is left out for
      // the hours:minutes and minutes:seconds units.
      buffer.append("<min>" + parseValue(this.minValue, this.getUnit()) + "</min>\n");
      buffer.append("<max>" + parseValue(this.maxValue, this.getUnit()) + "</max>\n");
      if(!this.getUnit().equals(Resources.getString("S.IDS_HRSMIN")) && !this.getUnit().equals(Resources.getString("S.IDS_MINSEC"))) {
        buffer.append("<muldiv>" + this.getStepCode() + "</muldiv>\n");
      }

      buffer.append("<units>" + Resources.escapeXml(this.getUnit()) + "</units>\n");
      buffer.append("<outputType>" + this.getOutputType() + "</outputType>\n");
      if(this.getOutputType().equals(Resources.getString("S.IDS_FIXED"))) {
        buffer.append("<boardNum>" + this.boardNum + "</boardNum>\n");
        buffer.append("<boardName>" + this.getBoardName() + "</boardName>\n");
        buffer.append("<outputNum>" + this.outputNum + "</outputNum>\n");
        buffer.append("<universal>" + (this.universal?1:0) + "</universal>\n");
        buffer.append("<pwm>" + (this.pwm?1:0) + "</pwm>\n");
        // Kind text for the pin lookup, universal first, then PWM, then plain output. When no pin
        // matches the board, output and kind, only the board fields are written and the stepper,
        // PWM, mode and curve parts are left out.
        String ioLabel = Resources.getString("S.IDS_OUTPUT");
        if(this.universal) {
          ioLabel = Resources.getString("S.IDS_UNIVERSAL");
        } else if(this.pwm) {
            ioLabel = Resources.getString("S.IDS_PWM");
        }

          PhysicalIOInfo ioInfo;
          if((ioInfo = RDMControlEditor.getCurrentDocument().findPhysicalIOByIndex(this.boardNum, this.outputNum, ioLabel)) != null) {
          if(ioInfo.type.equals(Resources.getString("S.IDS_IOTYPE_STEPPER"))) {
            buffer.append("<steps>" + this.steps + "</steps>\n");
            buffer.append("<resetsteps>" + this.resetSteps + "</resetsteps>\n");
            buffer.append("<current>" + this.current + "</current>\n");
            buffer.append("<holdcurrent>" + this.holdCurrent + "</holdcurrent>\n");
            buffer.append("<rate>" + this.rate + "</rate>\n");
            buffer.append("<halfstep>" + this.halfStep + "</halfstep>\n");
            buffer.append("<overdriveonzero>" + this.overdriveOnZero + "</overdriveonzero>\n");
          } else {
            // PWM pins write period and pullup, and other pins write outputMode; both then get the
            // customMapping curve, which stepper pins never get.
            if(ioInfo.type.equals(Resources.getString("S.IDS_IOTYPE_PWM"))) {
              buffer.append("<period>" + this.period + "</period>\n");
              buffer.append("<pullup>" + (this.pullup?1:0) + "</pullup>\n");
            } else {
              buffer.append("<outputMode>");
              if(this.outputMode.length() > 0) {
                buffer.append(this.outputMode);
              } else {
                buffer.append(Resources.getString("S.IDS_MILLIAMPS"));
              }

              buffer.append("</outputMode>\n");
            }

            buffer.append("<customMapping ");
            double value;
            double resistance;
            int point;
            // Stored points are written as resN and valN attribute pairs, with values read by the
            // same position as resistances.
            if(this.resistances.size() > 0) {
              for(point = 0; point < this.resistances.size(); ++point) {
                resistance = ((Double) this.resistances.elementAt(point)).doubleValue();
                value = ((Double) this.values.elementAt(point)).doubleValue();
                buffer.append("res" + point + "=\"" + resistance + "\" val" + point + "=\"" + value + "\" ");
              }
            } else {
              // Without stored points, a default 11-point curve is written: resistance 0 to 100 in
              // steps of 10, and value 4 + point/10 × 16, giving 4 to 20. Point 5, for example,
              // gives res5="50.0" val5="12.0".
              for(point = 0; point < 11; ++point) {
                resistance = (double) (point * 10);
                value = 4.0D + (double) point / 10.0D * 16.0D;
                buffer.append("res" + point + "=\"" + resistance + "\" val" + point + "=\"" + value + "\" ");
              }
            }

            buffer.append("/>\n");
          }
        }
    } else if(this.getOutputType().equals(Resources.getString("S.IDS_NETWORK"))) {
      buffer.append("<deviceName>" + Resources.escapeXml(this.deviceName) + "</deviceName>\n");
      buffer.append("<valueName>" + Resources.escapeXml(this.valueName) + "</valueName>\n");
    }

    buffer.append("</parameters>\n");
    buffer.append(this.toLayoutXml());
    buffer.append(this.connectionsToXml(table));
    return buffer.toString();
  }

  @Override
  public final int writeBinary(byte[] data, int offset, Hashtable portIds) {
    int flags = 1610612736;
    // Being internal adds 1 to the base flag value, setting its lowest bit, and broadcast then ORs
    // in 8.
    if(this.internal) {
      flags = 1610612737;
    }

    if(this.broadcast) {
      flags |= 8;
    }

    int length = 0;
    // start marks the 2-byte slot that receives the total length at the very end.
    int start = offset;
    offset += 2;
    length += 2;
    Resources.writeShort(data, offset, this.blockType);
    length += 2;
    offset += 2;
    Resources.writeInt(data, offset, flags);
    length += 4;
    offset += 4;
    Resources.writeShort(data, offset, this.subType);
    length += 2;
    offset += 2;
    Resources.writeShort(data, offset, this.inputs.size());
    length += 2;
    offset += 2;
    Resources.writeShort(data, offset, this.outputs.size());
    length += 2;
    offset += 2;

    int n;
    for(n = 0; n < this.inputs.size(); ++n) {
      // Each input and output port needs an Integer id in portIds. Ids are written as shorts,
      // inputs first, then outputs.
      Resources.writeShort(data, offset, ((Integer) portIds.get((IO) this.inputs.elementAt(n))).intValue());
      length += 2;
      offset += 2;
    }

    for(n = 0; n < this.outputs.size(); ++n) {
      Resources.writeShort(data, offset, ((Integer) portIds.get((IO) this.outputs.elementAt(n))).intValue());
      length += 2;
      offset += 2;
    }

    int pointCount;
    // The point count is taken from values; a null or empty list gives 0.
    if(this.values != null && this.values.size() > 0) {
      pointCount = this.values.size();
    } else {
      pointCount = 0;
    }

    byte[] nameBytes = this.name.getBytes();
    // Slot for the declared size of the parameter bytes, filled once the curve is known: a name
    // length byte plus the name when internal, three fixed bytes, then 8 bytes per curve point, or
    // 1 when there are none. An internal block named "Out" with 11 points gives 4 + 3 + 88 = 95.
    int sizeOffset = offset;
    length += 2;
    offset += 2;
    // Output kind byte: 0 for fixed, 1 for network, and -1 for any other text.
    if(this.getOutputType().equals(Resources.getString("S.IDS_FIXED"))) {
      data[offset] = 0;
    } else if(this.getOutputType().equals(Resources.getString("S.IDS_NETWORK"))) {
      data[offset] = 1;
    } else {
      data[offset] = -1;
    }

    ++length;
    ++offset;
    // The output number is stored in a single byte, so -1 is written as the byte -1.
    data[offset] = (byte) this.outputNum;
    ++length;
    ++offset;
    // Only when there are no points and the output is 5, 6 or 7 does board 0's type add a default
    // 11-point curve. Types 18 and 25 give values 0 to 10, and types 21 and 26 give 4 + n × 1.6,
    // up to 20. The points are appended to the block's own lists, so they stay and later writes
    // and toXml see them; other board types keep 0 points.
    if(pointCount == 0 && (this.outputNum == 5 || this.outputNum == 6 || this.outputNum == 7)) {
      if(RDMControlEditor.getCurrentDocument().getBoardType(0) == 18) {
        for(n = 0; n < 11; ++n) {
          this.resistances.addElement(Double.valueOf((double) (n * 10)));
          this.values.addElement(Double.valueOf((double) n));
        }

          pointCount = this.resistances.size();
      } else if(RDMControlEditor.getCurrentDocument().getBoardType(0) == 21) {
        for(n = 0; n < 11; ++n) {
          this.resistances.addElement(Double.valueOf((double) (n * 10)));
          this.values.addElement(Double.valueOf(4.0D + (double) n * 1.6D));
        }

        pointCount = this.resistances.size();
      } else if(RDMControlEditor.getCurrentDocument().getBoardType(0) == 25) {
          for(n = 0; n < 11; ++n) {
            this.resistances.addElement(Double.valueOf((double) (n * 10)));
            this.values.addElement(Double.valueOf((double) n));
          }

        pointCount = this.resistances.size();
      } else if(RDMControlEditor.getCurrentDocument().getBoardType(0) == 26) {
        for(n = 0; n < 11; ++n) {
          this.resistances.addElement(Double.valueOf((double) (n * 10)));
          this.values.addElement(Double.valueOf(4.0D + (double) n * 1.6D));
        }

          pointCount = this.resistances.size();
      }
    }

    // With no points the declared size still counts 1 byte for the curve, matching the single zero
    // count byte written next.
    Resources.writeShort(data, sizeOffset, (this.internal?nameBytes.length + 1:0) + 3 + (pointCount != 0?pointCount * 2 * 4:1));
    data[offset] = (byte) pointCount;
    ++length;
    ++offset;

    for(n = 0; n < pointCount; ++n) {
      // Each point is narrowed to float and written as resistance then value, 8 bytes in all.
      float resistance = ((Double) this.resistances.elementAt(n)).floatValue();
      float value = ((Double) this.values.elementAt(n)).floatValue();
      Resources.writeFloat(data, offset, resistance);
      length += 4;
      offset += 4;
      Resources.writeFloat(data, offset, value);
      length += 4;
      offset += 4;
    }

    // An internal block appends its name: a length byte, then the bytes from String.getBytes,
    // which uses the platform's default charset.
    if(this.internal) {
      data[offset] = (byte) nameBytes.length;
      ++length;
      ++offset;

      for(n = 0; n < nameBytes.length; ++n) {
        data[offset++] = nameBytes[n];
        ++length;
      }
    }

    int x;
    // Blocks past the first page are shifted right by the offset of the page before them, so x is
    // written in one coordinate space across pages; the first page is written as is.
    if(this.pageIndex > 0) {
      x = (int) (this.position.xCoord + RDMControlEditor.getCurrentDocument().pageOffset(this.pageIndex - 1));
    } else {
      x = (int) this.position.xCoord;
    }

    Resources.writeShort(data, offset, x);
    length += 2;
    offset += 2;
    Resources.writeShort(data, offset, (int) this.position.yCoord);
    length += 2;
    offset += 2;
    // The index is the last field. The length counts it, but the offset is not moved on, and the
    // total is then written into the slot at start.
    Resources.writeShort(data, offset, this.index);
    length += 2;
    Resources.writeShort(data, start, length);
    return length;
  }

  public final void setDialog(AOutBlockDialog dialog) {
    // Stores the dialog in the inherited dialog field.
    this.dialog = dialog;
  }
}
