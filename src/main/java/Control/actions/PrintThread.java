/*
 * Runs a PrinterJob's print on its own thread so the caller returns at once; a PrinterException is
 * only printed to standard error.
 */
package Control.actions;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public final class PrintThread extends Thread 
{
	 private PrinterJob printerJob; 
	 
	 public PrintThread(PrinterJob printerJob) 
		 {
			  this.printerJob = printerJob;
		 }
	 @Override
	 public final void run() 
		 {
			 try 
			 {
				 printerJob.print();
			 }
			 catch (PrinterException e)
			 {
				 e.printStackTrace();	
			 }
		 }	
}
