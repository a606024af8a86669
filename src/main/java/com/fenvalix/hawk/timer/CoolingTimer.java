package com.fenvalix.hawk.timer;

import android.os.Handler;
import android.os.Message;

/**
 * Ticks once a second while running: each tick sends the handler a message with arg1 == 101.
 * setRunning(false) together with interrupt() ends the thread.
 */
public class CoolingTimer extends Thread {

	public static final int TICK = 101;
	private static final long TICK_MILLIS = 1000;

	private volatile boolean running = true;
	private Handler handler;

	/**
	 * @param name     the thread name
	 * @param priority the thread priority (Thread.MIN_PRIORITY to Thread.MAX_PRIORITY)
	 */
	public CoolingTimer(String name, int priority) {
		super(name);
		setPriority(priority);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			try {
				Thread.sleep(TICK_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
			if (running && handler != null) {
				Message msg = handler.obtainMessage();
				msg.arg1 = TICK;
				handler.sendMessage(msg);
			}
		}
	}
}
