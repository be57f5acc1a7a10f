package Control;

/**
 * <CODE>Coe</CODE> class keeps a pair of points and a label.
 */
public class Coe {
   
   /** Start and end points */
   public double[] startPoint = new double[2];
   /**
    * Both arrays are allocated with the object, two coordinates each.
    */
   public double[] endPoint = new double[2];

   /** Label associated with the points */
   public String label;
}
