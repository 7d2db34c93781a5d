package unnamed;

import java.util.Hashtable;

/**
 * Runnable that refreshes the ads on/off flag from the status URL, and on some runs fetches the ad
 * URL and posts tracking parameters.
 */
final class AdRequestTask implements Runnable {

	/** URL fetched when a request is due, or {@code null} to skip it. */
	private final String adUrl;

	private final AdService adService;

	AdRequestTask(AdService adService, String adUrl) {
		this.adService = adService;
		this.adUrl = adUrl;
	}

	/**
	 * Fetches the ad status; a response of {@code "ON"} enables ads, anything
	 * else disables them.
	 * <p>
	 * If requests are allowed and the request counter is a multiple of 12, it
	 * also fetches the ad URL and posts tracking parameters.
	 */
	@Override
	public final void run() {
		try {
			// Cleared first so that a failed or empty fetch leaves null, which disables ads.
			adService.lastResponse = null;

			byte[] raw = AdService.fetch(adService, AdService.statusUrl(adService), null);
			if (raw != null) {
				adService.lastResponse = new String(raw);
			}

			if (adService.lastResponse != null && adService.lastResponse.equalsIgnoreCase("ON")) {
				AdService.setEnabled(adService, true);
			} else {
				AdService.setEnabled(adService, false);
			}

			// The ad fetch runs only when the counter is a multiple of 12, such as 0, 12 or 24.
			if (adUrl != null && AdService.canRequest(adService) && AdService.requestCount() % 12 == 0) {
				AdService.fetch(adService, adUrl, null);

				Hashtable trackParams = new Hashtable();
				trackParams.put("SMAppID", "" + AdService.appId(adService));
				trackParams.put("PlatformID", "3");
				trackParams.put("AdsNetworkID", adService.adsNetworkId);

				AdService.fetch(adService, AdService.trackingUrl(adService), trackParams);

			}
		} catch (Exception ex) {
			System.out.println(" Exception  in handleInnerActiveSuv = " + ex);
		}
	}
}
