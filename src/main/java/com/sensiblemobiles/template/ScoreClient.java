package com.sensiblemobiles.template;

import java.util.Hashtable;

import unnamed.AdService;

/**
 * Sends a score to the score server named by the Score-URL property, and keeps the high score.
 */
public class ScoreClient implements Runnable {

    private final MainCanvas mainCanvas;
    private final Hashtable params = new Hashtable();

    public ScoreClient(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    /**
     * Stores the score as the high score when it beats the stored one, then posts it with the names
     * on a thread of its own. The server's answer, or that the post failed, shows on the main canvas.
     */
    public void submit(long score, String name, String nick) {
        String stored = RecordStorage.read("highscore");
        if (stored.length() == 0 || score > Long.parseLong(stored)) {
            RecordStorage.write("highscore", "" + score);
        }
        params.put("score", "" + score);
        params.put("name", name);
        params.put("nick", nick);
        new Thread(this).start();
    }

    public void run() {
        byte[] answer = AdService.fetch(null, HitTheBeavers.midlet.getAppProperty("Score-URL"), params);
        mainCanvas.showMessage(answer == null ? "Score not sent" : "Score sent: " + new String(answer));
    }
}
