package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

/**
 * The ad settings from the application properties, the ads on/off flag, and the HTTP requests that
 * AdRequestTask makes. startRefresh runs that task now and then at a fixed period.
 */
public final class AdService {

    /** Milliseconds between two refreshes of the ads on/off flag. */
    private static final long REFRESH_PERIOD = 30000;
    private static final String HEX = "0123456789ABCDEF";
    /** Refresh runs so far. */
    static int runs;

    String lastResponse;
    String adsNetworkId;
    private final MIDlet midlet;
    private boolean enabled;

    AdService(MIDlet midlet) {
        this.midlet = midlet;
        adsNetworkId = midlet.getAppProperty("Ads-Network-ID");
    }

    public static void startRefresh(MIDlet midlet) {
        final AdRequestTask task = new AdRequestTask(new AdService(midlet), midlet.getAppProperty("Ads-URL"));
        new Timer().schedule(new TimerTask() {
            public void run() {
                task.run();
                runs++;
            }
        }, 0, REFRESH_PERIOD);
    }

    /**
     * Requests url: a GET when params is null, else a POST of params form-encoded. Gives the body,
     * or null when the request fails or is not answered with 200 OK. The request needs nothing from
     * service, which may be null.
     */
    public static byte[] fetch(AdService service, String url, Hashtable params) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            if (params != null) {
                byte[] form = formEncode(params).getBytes("UTF-8");
                connection.setRequestMethod(HttpConnection.POST);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.openOutputStream();
                out.write(form);
                out.close();
            }
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                body.write(b);
            }
            in.close();
            return body.toByteArray();
        } catch (Exception e) {
            System.out.println("Request to " + url + " failed: " + e);
            return null;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static String formEncode(Hashtable params) throws IOException {
        StringBuffer form = new StringBuffer();
        for (Enumeration keys = params.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(key)).append('=').append(encode((String) params.get(key)));
        }
        return form.toString();
    }

    private static String encode(String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.*".indexOf(b) >= 0) {
                encoded.append((char) b);
            } else {
                encoded.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 15));
            }
        }
        return encoded.toString();
    }

    static String statusUrl(AdService service) {
        return service.midlet.getAppProperty("Ads-Status-URL");
    }

    static String trackingUrl(AdService service) {
        return service.midlet.getAppProperty("Ads-Track-URL");
    }

    static String appId(AdService service) {
        return service.midlet.getAppProperty("Ads-App-ID");
    }

    static void setEnabled(AdService service, boolean enabled) {
        service.enabled = enabled;
    }

    /** Requests are allowed while ads are on. */
    static boolean canRequest(AdService service) {
        return service.enabled;
    }

    /** The number of refresh runs before this one: 0 on the first. */
    static int requestCount() {
        return runs;
    }
}
