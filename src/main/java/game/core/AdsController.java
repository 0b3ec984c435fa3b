package game.core;

/**
 * Banner, interstitial and rewarded ad operations exposed to the core game code.
 */
public interface AdsController {
	public void loadRewarded();
	public void setBannerVisible(boolean v);
	public void loadInterstitial();
	public void showRewarded();
	public void showInterstitial();
}
