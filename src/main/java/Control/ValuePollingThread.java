/*
 * Runs a background loop every 25 ms that drives hover feedback, online value polling over HTTP
 * and simulation steps for the drawing pane. Three counters on RDMControlEditor.drawingPane act as
 * timers. Each pass adds 50 to activeCount and takes 50 from maxBlockCount and gridSize, and each
 * branch fires once its counter crosses its threshold. Online polling sends the map indexes of the
 * selected IO ports as query parameters and feeds each returned number to its port's block.
 */
package Control;

import Control.blocks.IO;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public final class ValuePollingThread implements Runnable {
    public Thread thread;
    /**
     * The thread starts inside the constructor, so run may begin before the caller receives this
     * object.
     */
    ValuePollingThread() {
        thread = new Thread(this);
        thread.start();
    }
    public final void run() {
        // An interrupt during sleep ends the loop and the thread without a message. Other
        // exceptions in a pass are reported and polling goes on.
        try {
            do {
                Thread.sleep(25);
                try {
                DrawingPane drawingpane = RDMControlEditor.drawingPane;
                // Rising from 0, activeCount reaches 500 after 10 passes, about 250 ms. Nothing in
                // this loop lowers it, so the hover check then runs every pass.
                drawingpane.activeCount += 50;
                drawingpane = RDMControlEditor.drawingPane;
                drawingpane.maxBlockCount -= 50;
                drawingpane = RDMControlEditor.drawingPane;
                drawingpane.gridSize -= 50;
                boolean onlinePolled = false;
                boolean simStepped = false;
                drawingpane = RDMControlEditor.drawingPane;
                if (drawingpane.activeCount >= 500) {
                	DrawingPane localDrawingPane = RDMControlEditor.drawingPane;
                    localDrawingPane.minusButton.setVisible(false);
                    if (!localDrawingPane.cancelled) {
                        IO port;
                        // A port under the mouse takes precedence; a block is looked for only when
                        // no port is found.
                        if ((port = (localDrawingPane = RDMControlEditor.drawingPane).findPortAt(drawingpane.mousePoint)) != null) {
                            DrawingPane.simulating = true;
                            localDrawingPane.minusButton.setVisible(true);
                            localDrawingPane.updateTooltip(true);
                        } else {
                            DrawingPane.simulating = false;
                            localDrawingPane.minusButton.setVisible(false);
                            localDrawingPane.updateTooltip(false);
                        }
                        if (!DrawingPane.simulating) {
                            Block block;
                            if((block = (localDrawingPane = RDMControlEditor.drawingPane).findBlockAt(drawingpane.mousePoint)) != null) {
                                DrawingPane.printing = true;
                                localDrawingPane.minusButton.setVisible(true);
                                localDrawingPane.updateTooltip(true);
                            } else {
                                DrawingPane.printing = false;
                                localDrawingPane.minusButton.setVisible(false);
                                localDrawingPane.updateTooltip(false);
                            }
                        }
                    }
                }
                PageModel pagemodel = RDMControlEditor.getCurrentDocument();
                if (pagemodel.runMode.equals(Resources.getString("S.ID_ONLINE_MODE"))) {
                	drawingpane = RDMControlEditor.drawingPane;
                	// A poll resets maxBlockCount to 4000, so the next one comes 80 passes later,
                	// about 2 s plus request time.
                	if (drawingpane.maxBlockCount <= 0) {
                		drawingpane = RDMControlEditor.drawingPane;
                		String s = "";
                		drawingpane.computeRunOrder();
                		Vector vector = new Vector();
                		for (int i = 0; ; i++) {
                			if (i >= RDMControlEditor.getCurrentDocument().selectedBlocks.size()) {
                				drawingpane.repaint();
                				break;
                			}
                			IO port = (IO) RDMControlEditor.getCurrentDocument().selectedBlocks.elementAt(i);
                			Integer integer;
                			// Only ports found in blockMap are queried and kept in vector, so
                			// vector's order matches the order of indexes in the query.
                			if ((integer = (Integer) drawingpane.blockMap.get(port)) != null) {
                				int j = integer.intValue();
                				s += "&Index=" + j;
                				vector.addElement(port);
                			}
                			// Sends a batch once the query passes 400 characters or at the last
                			// port. For example, 45 entries like &Index=12 (9 characters) make 405
                			// and trigger a request.
                			if (s.length() > 400 || i == RDMControlEditor.getCurrentDocument().selectedBlocks.size() - 1) {
                				if (RDMControlEditor.dialInMode) {
                					s = Resources.toDialUrl(s);
                				}
                				int k = 0;
                				// hoverIndex is set to 0 first, so every request carries
                				// PlcValue=0.
                				drawingpane.hoverIndex = 0;
                				try {
                					String s1 = DrawingPane.helpPath() + "?PlcValue=" + drawingpane.hoverIndex + s;
                					URL url;
                					// Standalone mode asks the editor's IP address on port 80;
                					// otherwise the path is resolved against the applet's code
                					// base.
                					if (RDMControlEditor.standaloneMode) {
                						url = new URL("http", RDMControlEditor.getIpAddress(), 80, s1);
                					} else {
                						url = new URL(RDMControlEditor.instance.getCodeBase(), s1);
                					}
                					System.out.println("URL : " + s1 + " : " + url);
                					URLConnection urlconnection = url.openConnection();
                					String s2 = urlconnection.getContentType();
                					// Any other content type resets to selection mode and drops
                					// the remaining batches. A null type makes this call throw
                					// into the catch below, with the same result.
                					if (!s2.equalsIgnoreCase("application/octet-stream")) {
                						drawingpane.resetToSelectionMode();
                						break;
                					}
                					InputStream inputstream = urlconnection.getInputStream();
                					BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
                					try {
                					// Replies are matched to ports by line position. An unparsable
                					// line still uses up a slot through k, and a line beyond the
                					// batch makes elementAt throw into the catch below.
                					for (String s3 = bufferedreader.readLine(); s3 != null; s3 = bufferedreader.readLine()) {
                						Double value;
                						try {
                							value = new Double(s3);
                						} catch (Exception e) {
                							k++;
                							continue;
                						}
                						port = (IO) vector.elementAt(k);
                						port.block.onIOChanged(port, value.doubleValue());
                						k++;
                					}
                					} finally {
                					bufferedreader.close();
                					inputstream.close();
                					}
                					// Clears the query and ports so the next batch starts empty.
                					s = "";
                					vector.removeAllElements();
                				} catch (Exception e) {
                					drawingpane.resetToSelectionMode();
                					break;
                				}
                			}
                		}
                		// Set even after a failed batch breaks the loop, so the 4000 wait restarts
                		// either way. With no selected blocks, no request is sent.
                		onlinePolled = true;
                	}
                }
                pagemodel = RDMControlEditor.getCurrentDocument();
                if (pagemodel.runMode.trim().equals(Resources.getString("S.ID_SIM_MODE").trim())) {
                	drawingpane = RDMControlEditor.drawingPane;
                	// gridSize goes 100, 50, 0 and then a step runs, so simulation advances every
                	// second pass, about 50 ms.
                	if (drawingpane.gridSize <= 0 && RDMControlEditor.getCurrentDocument().simItems != null) {
                		RDMControlEditor.getCurrentDocument().runSimulationStep();
                		simStepped = true;
                	}
                }
                if (onlinePolled) {
                	drawingpane = RDMControlEditor.drawingPane;
                	drawingpane.maxBlockCount = 4000;
                }
                if (simStepped) {
                	drawingpane = RDMControlEditor.drawingPane;
                	drawingpane.gridSize = 100;
                }
                } catch (Exception e) {
                	// An exception before the counters are reset leaves them at or below zero, so
                	// the same branch is tried again on the next pass.
                	e.printStackTrace();
                }
            } while (true);
        } catch (Exception e) {
        }
    }
}
