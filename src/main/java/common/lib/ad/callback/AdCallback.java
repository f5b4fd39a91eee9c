package common.lib.ad.callback;

/**
 * Handed to the ad configuration request by the screen that waits for it.
 */
public interface AdCallback {
}
