/**
 * A stopwatch: start runs it on from the time it holds, stop pauses it and reset sets it to zero.
 */
public class CubeTimer {
	private long startTime;
	private long elapsed;
	private boolean running;

	public void start() {
		if (!running) {
			startTime = System.currentTimeMillis();
			running = true;
		}
	}

	public void stop() {
		// getTime is read before running is cleared, so the run so far is kept; a second stop
		// changes nothing.
		elapsed = getTime();
		running = false;
	}

	public void reset() {
		elapsed = 0;
		startTime = System.currentTimeMillis();
	}

	public boolean isRunning() {
		return running;
	}

	// The elapsed time in milliseconds.
	public long getTime() {
		return running ? elapsed + System.currentTimeMillis() - startTime : elapsed;
	}
}
