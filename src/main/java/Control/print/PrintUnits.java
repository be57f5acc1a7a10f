/*
 * Holds screen resolution, zoom and origin; pixelsPerCm divides dots per inch by 2.54, so 96 dpi
 * gives about 37.8.
 */
package Control.print;

import java.awt.Toolkit;

/**
 * Represents printer units.
 */
public final class PrintUnits
{

  public static final double screenDpi = Toolkit.getDefaultToolkit().getScreenResolution();
  public double pixelsPerCm = screenDpi / 2.54;
  public double zoom = 1.0;

  public double originX, originY;
}
