package Control;

/**
 * <CODE>DMPwm</CODE> class keeps a PWM channel and period with their resource names.
 */

public class DMPwm {

   /** Index of PWM channel */
   public int channel = -1;
   
   /** Index of PWM period */
   public int period = -1;
   
   /** Name of PWM resource */
   public String channelName = "";
   
   /**  Name of period resource */
   public String periodName = "";
   
   
   /**
    * Only channel and period are set here. The resource names stay empty until assigned
    * separately.
    */
   public DMPwm(int channel, int period){
        this.channel = channel;
        this.period  = period;
   }
}
