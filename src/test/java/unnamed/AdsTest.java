/*
 * Drives the ad flow against a local HTTP server and reads its requests back from printed(). The
 * class setup starts a server that answers the status with ON, starts the emulator, and waits for
 * the tracking post, keeping the output up to then for the first test. The other tests call
 * AdRequestTask directly through refresh, after setting the static run counter. The server field
 * is shared across tests: the last test stops it and must restart it with ON so that later tests
 * and the class teardown still find a running server.
 */
package unnamed;

import static com.sensiblemobiles.template.Emulator.await;
import static com.sensiblemobiles.template.Emulator.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sensiblemobiles.template.Emulator;
import com.sensiblemobiles.template.HitTheBeavers;
import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

public class AdsTest {

    private static HttpServer server;
    private static String atStart;

    @BeforeClass
    public static void startWithAdsOn() throws IOException {
        server = StubServer.start(Emulator.PORT, "ON");
        Emulator.start();
        // Waiting for the tracking post means the snapshot taken next already holds it, along with
        // the status and ad requests the first test expects.
        await(() -> printed().contains("POST /ads/track"));
        atStart = printed();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void theMidletsStartFetchesTheStatusAndWhileOnTheAdAndPostsTracking() {
        assertTrue(atStart, atStart.contains("GET /ads/status") && atStart.contains("GET /ads/ad"));
        // Starting from the tracking request keeps the parameter checks to text printed with or
        // after it, not to earlier requests' queries.
        String track = atStart.substring(atStart.indexOf("POST /ads/track"));
        assertTrue(track, track.contains("SMAppID=1001") && track.contains("PlatformID=3")
                && track.contains("AdsNetworkID=7"));
    }

    @Test
    public void theAdIsFetchedOnlyOnEveryTwelfthRun() {
        AdService service = new AdService(HitTheBeavers.midlet);
        // With 11 runs before, the exact match shows only the status was fetched, while 24 runs
        // before also brings the ad request.
        assertEquals("GET /ads/status\n", refresh(service, 11));
        assertTrue(AdService.canRequest(service));
        assertTrue(refresh(service, 24).contains("GET /ads/ad"));
    }

    @Test
    public void offOrAFailedFetchTurnsAdsOffAndSkipsTheAd() throws IOException {
        // With no server the status fetch fails, and enabling ads first shows that the failure is
        // what turns them off.
        server.stop(0);
        AdService service = new AdService(HitTheBeavers.midlet);
        AdService.setEnabled(service, true);
        assertFalse(refresh(service, 0).contains("GET"));
        assertFalse(AdService.canRequest(service));

        // A server answering OFF gets the status request but not the ad request.
        server = StubServer.start(Emulator.PORT, "OFF");
        AdService.setEnabled(service, true);
        assertEquals("GET /ads/status\n", refresh(service, 0));
        assertFalse(AdService.canRequest(service));
        server.stop(0);
        server = StubServer.start(Emulator.PORT, "ON");
    }

    /** Runs the refresh as the run after runs others, giving the requests the stub server printed. */
    private static String refresh(AdService service, int runs) {
        // runs is static and shared by every AdService, so each call sets it first.
        AdService.runs = runs;
        int from = printed().length();
        new AdRequestTask(service, HitTheBeavers.midlet.getAppProperty("Ads-URL")).run();
        // The multiline pattern drops every newline-ended line not starting with "GET " or "POST
        // ", leaving one line per request, e.g. "GET /ads/status\n".
        return printed().substring(from).replaceAll("(?m)^(?!(GET|POST) ).*\n", "");
    }
}
