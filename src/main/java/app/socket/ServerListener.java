package app.socket;

/**
 * Result callback of a one-shot socket send (printers, TV, ADS, shared KDS).
 */
public interface ServerListener {

    /**
     * The send failed; the senders report every failure as 87823.
     */
    void onState(int state);

    /**
     * The data was written and flushed.
     */
    void onReset();
}
