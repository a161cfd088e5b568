package scale;

/**
 * Stand-in for the weighing-scale reader device that KeyboardPop can open (the scale and its
 * driver are outside hardware that can't be had here). It holds the reader's open/closed state
 * only; it reads no weights.
 */
public class ScaleDevice {
    private boolean running;

    public ScaleDevice() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
