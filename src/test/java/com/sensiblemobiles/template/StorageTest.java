/*
 * Checks RecordStorage's replace-by-key writes and ScoreClient's high-score rule in the emulator's
 * record store.
 */
package com.sensiblemobiles.template;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class StorageTest {

    @BeforeClass
    public static void device() {
        Emulator.start();
    }

    @Test
    public void readGivesWhatWasLastWrittenUnderTheKeyOrNothing() {
        // No record holds this key yet, so read gives an empty string.
        assertEquals("", RecordStorage.read("name"));
        RecordStorage.write("name", "ann");
        RecordStorage.write("level", "3");
        // The second write replaces the existing record for this key, and the record for level
        // stays as it was.
        RecordStorage.write("name", "bob");
        assertEquals("bob", RecordStorage.read("name"));
        assertEquals("3", RecordStorage.read("level"));
    }

    @Test
    public void aScoreBecomesTheHighScoreOnlyWhenItBeatsTheStoredOne() {
        ScoreClient client = new ScoreClient(HitTheBeavers.midlet.mainCanvas);
        client.submit(20, "ann", "ann");
        assertEquals("20", RecordStorage.read("highscore"));
        // 10 does not beat the stored 20, so the stored high score is not overwritten.
        client.submit(10, "bob", "bob");
        assertEquals("20", RecordStorage.read("highscore"));
        client.submit(30, "cy", "cy");
        assertEquals("30", RecordStorage.read("highscore"));
    }
}
