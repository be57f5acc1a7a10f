/*
 * Cycles the loading dialog's title through four resource strings, one every 100 ms, on a thread
 * that the constructor starts.
 */
package Control;

public final class LoadingTitleAnimator implements Runnable {
    private Thread animator;
    volatile boolean stopThread = false;

    public LoadingTitleAnimator() {
        animator = new Thread(this);
        animator.start();
    }

    public final void run() {
        // stopThread is volatile so another thread's write is seen here, but it is checked only
        // once per four-title cycle, about every 400 ms.
        while (!stopThread && Thread.currentThread() == animator) {
            try {
                Thread.sleep(100);

                // A title change is skipped while loadingDialog is null.
                if (RDMControlEditor.loadingDialog != null)
                    RDMControlEditor.loadingDialog.setTitle(Resources.getString("ProgressThread.Loading_Resources1"));
                Thread.sleep(100);

                if (RDMControlEditor.loadingDialog != null)
                    RDMControlEditor.loadingDialog.setTitle(Resources.getString("ProgressThread.Loading_Resources2"));
                Thread.sleep(100);

                if (RDMControlEditor.loadingDialog != null)
                    RDMControlEditor.loadingDialog.setTitle(Resources.getString("ProgressThread.Loading_Resources3"));
                Thread.sleep(100);

                if (RDMControlEditor.loadingDialog != null)
                    RDMControlEditor.loadingDialog.setTitle(Resources.getString("ProgressThread.Loading_Resources4"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
