package com.sensiblemobiles.template;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the game in MicroEmulator's headless device (176x220, touch) with the settings of
 * test.jad, which point at a stub server on localhost:18766, and presses its keys and taps its
 * screen as a player would. Each test class runs in a JVM of its own.
 */
public final class Emulator {

    public static final int PORT = 18766;
    /** What the program and the stub server print. */
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public static synchronized HitTheBeavers start() {
        if (HitTheBeavers.midlet == null) {
            System.setOut(new PrintStream(out, true));
            Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad",
                    "src/test/resources/test.jad", HitTheBeavers.class.getName() });
            await(() -> HitTheBeavers.midlet != null && current() == HitTheBeavers.midlet.mainCanvas);
        }
        return HitTheBeavers.midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(HitTheBeavers.midlet).getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    public static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    /** Chooses the current screen's command with the given label, as its soft key would. */
    public static void command(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, current());
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /** Waits up to 10 s for condition, failing the test when it does not come true. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the program printed:\n" + printed());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the program and the stub server printed since the emulator started. */
    public static String printed() {
        return out.toString();
    }
}
