package Control;

//a structure to save x and y coords in floating point format (double)
public class DPoint
{
   public double xCoord;
   public double yCoord;

   /**
    * Coordinates are stored as given, with no range check.
    */
   public DPoint(double x, double y)
   {
   	super();
   	xCoord = x;
   	yCoord = y;
   }
}
