/*
 * Alex and Bob join in every test. Alex unlocks /rcon by sending the configured password with
 * /rcon_password, and /rcon then runs its words as a console command, which the tests observe
 * through Bob's inventory. They also expect the default password to be written on enable and again
 * on disable. Wrong or malformed logins leave Alex locked, five wrong tries refuse even the right
 * password after joining again, and a new join undoes a correct login.
 */
package me.Gartarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads RCON from its plugin.yml in the stand-in server and types console lines. */
class RconTest {
    static final String USAGE = "Alex: \u00a76[RCON] \u00a7cUsage: /rcon_password {password} THEN /rcon {command}\n";
    static final String LOCKED = "Alex: \u00a76[RCON] \u00a7cEnter a valid password! /rcon_password {password}!\n";
    @TempDir
    File folder;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(out, true));
        server.load("target/classes");
        type("join Alex", "join Bob");
    }

    String type(String... lines) {
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString();
    }

    @Test
    void enableWritesTheDefaultPasswordThatDisableSavesAgain() throws Exception {
        File config = new File(folder, "plugins/RCON/config.yml");
        // The whole file is this single key, so the plugin writes nothing else.
        assertEquals("RCON Password: changeme\n", Files.readString(config.toPath()));
        config.delete();
        type("stop");
        assertEquals("RCON Password: changeme\n", Files.readString(config.toPath()));
    }

    @Test
    void theRightPasswordLetsRconRunAConsoleCommand() {
        assertEquals("Alex: \u00a76[RCON] \u00a7aCorrect password! You can now use /rcon {command}!\n", type("as Alex rcon_password changeme"));
        assertTrue(type("as Alex rcon give Bob diamond 2").contains("Command: give Bob diamond 2 , has been successfully executed by the console!"));
        assertEquals("Bob slot 0: DIAMOND x2\n", type("inv Bob"));
        // Once unlocked, /rcon with no command answers with the usage.
        assertEquals(USAGE, type("as Alex rcon"));
    }

    @Test
    void wrongOrMissingPasswordsLeaveThePlayerLocked() {
        assertEquals(LOCKED, type("as Alex rcon give Bob diamond 2"));
        assertEquals("Alex: \u00a76[RCON] \u00a7cWrong password!\n", type("as Alex rcon_password wrong"));
        // No password, or two words, give the usage rather than a wrong-password answer.
        assertEquals(USAGE, type("as Alex rcon_password"));
        assertEquals(USAGE, type("as Alex rcon_password changeme twice"));
        assertEquals(LOCKED, type("as Alex rcon give Bob diamond 2"));
        assertEquals("", type("inv Bob"));
    }

    @Test
    void fiveWrongPasswordsRefuseTheRightOneEvenAfterJoiningAgain() {
        type("as Alex rcon_password a", "as Alex rcon_password b", "as Alex rcon_password c", "as Alex rcon_password d");
        // join on a player already online keeps the same Player but fires PlayerJoinEvent again;
        // the failed tries outlast it.
        type("as Alex rcon_password e", "join Alex");
        assertEquals("Alex: \u00a76[RCON] \u00a7cToo many wrong passwords!\n", type("as Alex rcon_password changeme"));
        assertEquals(LOCKED, type("as Alex rcon give Bob diamond 2"));
    }

    @Test
    void joiningAgainLocksThePlayer() {
        // The repeated join event drops the unlock that the correct password gave.
        type("as Alex rcon_password changeme", "join Alex");
        assertEquals(LOCKED, type("as Alex rcon give Bob diamond 2"));
    }
}
