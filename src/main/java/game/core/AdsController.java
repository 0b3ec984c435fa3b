package game.core;

/**
 * Banner and interstitial ad operations exposed to the core game code.
 */
public interface AdsController {
	public void showBanner();
	public void setBannerVisible(boolean v);
	public void loadInterstitial();
	public void hideInterstitial();
	public void showInterstitial();
}
