/*
 * Plays a level-1 race to a score of 10, loses it, and then opens the name form three times:
 * cancelled, with an empty name, and with "ann". Against a server answering ads OFF, the test
 * checks for a single score post that carries the score and the name, and for a high-score record
 * of 10.
 */
package unnamed;

import static com.sensiblemobiles.template.Emulator.await;
import static com.sensiblemobiles.template.Emulator.command;
import static com.sensiblemobiles.template.Emulator.current;
import static com.sensiblemobiles.template.Emulator.key;
import static com.sensiblemobiles.template.Emulator.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.sensiblemobiles.template.Emulator;
import com.sensiblemobiles.template.HitTheBeavers;
import com.sensiblemobiles.template.RecordStorage;
import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

public class GameOverTest {

    @Test
    public void theNameFormSendsTheScoreOnlyWithANameAndKeepsItAsTheHighScore() throws IOException {
        HttpServer server = StubServer.start(Emulator.PORT, "OFF");
        try {
            Race.begin(1);
            Race.roll();
            Race.tapOption(Race.rightOption());
            // Waiting until the answered flag clears lets the right answer's handling finish
            // before lose moves the computer's car.
            await(() -> RacingCanvas.score == 10 && !QuestionScreen.answeredCorrect);
            Race.lose();

            nameForm(false).setString("ann");
            command("Cancel");
            // The empty name followed by Ok must send nothing, which the single-post check below
            // proves.
            nameForm(true).setString("");
            command("Ok");
            nameForm(true).setString("ann");
            command("Ok");
            await(() -> current() == HitTheBeavers.midlet.mainCanvas && printed().contains("POST /score"));
            String post = printed().substring(printed().indexOf("POST /score"));
            assertTrue(post, post.contains("score=10") && post.contains("name=ann") && post.contains("nick=ann"));
            // Equal first and last positions mean exactly one score post was printed.
            assertEquals("one score sent", printed().indexOf("POST /score"), printed().lastIndexOf("POST /score"));
            assertEquals("10", RecordStorage.read("highscore"));
        } finally {
            // The server is stopped even when an assertion fails, which frees the port for the
            // other tests.
            server.stop(0);
        }
    }

    /** Opens the name form with -7 on the game-over screen, after going back to it from the main screen again. */
    private static TextField nameForm(boolean again) {
        // After Cancel or Ok the main screen shows, so fire returns to the racing canvas, and
        // state 4, the game-over state after a loss, is set directly.
        if (again) {
            await(() -> current() == HitTheBeavers.midlet.mainCanvas);
            key(-5);
            await(() -> current() == RacingCanvas.instance);
            RacingCanvas.currentState = 4;
        }
        key(-7);
        await(() -> current() instanceof Form);
        // The form's first item is taken as the name field.
        return (TextField) ((Form) current()).get(0);
    }
}
