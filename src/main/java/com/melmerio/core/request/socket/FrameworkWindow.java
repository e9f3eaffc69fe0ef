/*
 * Runs a LogicProcessor on its own thread in a loop, padding each pass with sleep so that a pass
 * lasts at least rate milliseconds. The thread starts in the constructor. It stops once exit
 * clears the flag and the current pass finishes.
 */
package com.melmerio.core.request.socket;

/**
 * 固定帧率游戏框架
 */
public class  FrameworkWindow {

    //控制帧率
    public static long useTime;
    /**
     * Static, so it is shared by every instance. With 40, a 15 ms pass sleeps 25 ms, and a 50 ms
     * pass does not sleep.
     */
    public static int rate = 40;

    private Thread thread;
    private volatile boolean run = true;

    public FrameworkWindow(final LogicProcessor logic) {
        thread = new Thread(new Runnable() {
            public void run() {
                while (run) {
                    try {
                        long startTime = System.currentTimeMillis();
                        if (logic != null) {
                            logic.run();
                        }
                        useTime = System.currentTimeMillis() - startTime;
                        if (useTime < rate) {
                            Thread.sleep(rate - useTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    public void exit() {
        run = false;
    }

    public int getRate() {
        return rate;
    }
}
