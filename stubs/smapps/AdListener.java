package smapps;

/**
 * Stand-in for the ad SDK's listener interface: the callbacks an ad manager makes to the game.
 */
public interface AdListener {

    void onAdEvent(int eventCode);

    void onAdClosed();
}
