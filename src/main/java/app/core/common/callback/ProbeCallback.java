package app.core.common.callback;

/**
 * Receives the exit status and the output of a probe.
 */
public interface ProbeCallback {
    void onProbeResult(int status, String output);
}
