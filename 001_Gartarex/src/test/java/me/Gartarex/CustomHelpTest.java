/*
 * Each test starts a fresh Server over a temporary folder, loads the plugin from target/classes,
 * makes Alex join as an operator and then feeds console lines, comparing what they print. The
 * tests expect several things of the plugin. Enabling registers the help and reload nodes and
 * writes the default message. Help prints each Message line to the sender. Too many arguments are
 * refused, and an unknown word or a missing node gives the usage line.
 */
package me.Gartarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads CustomHelp from its plugin.yml in the stand-in server and types console lines. */
class CustomHelpTest {
    @TempDir
    File folder;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(out, true));
        // The path is resolved from the working directory, so the plugin and its plugin.yml must
        // be compiled there before the tests run.
        server.load("target/classes");
        type("join Alex", "op Alex");
    }

    String type(String... lines) {
        // Clearing first leaves only the output of these lines, not that of setup or of earlier
        // steps in the same test.
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString();
    }

    @Test
    void enableRegistersNodesAndWritesDefaultsThatDisableSavesAgain() throws Exception {
        assertNotNull(server.getPluginManager().getPermission("customhelp.help"));
        assertNotNull(server.getPluginManager().getPermission("customhelp.reload"));
        File config = new File(folder, "plugins/CustomHelp/config.yml");
        assertTrue(Files.readString(config.toPath()).contains("- Welcome to the server!"));
        config.delete();
        // stop runs onDisable once, and it must write the deleted file back with its default
        // message.
        type("stop");
        assertTrue(Files.readString(config.toPath()).contains("- Welcome to the server!"));
    }

    @Test
    void helpSendsEveryMessageLine() {
        assertEquals("Alex: Welcome to the server!\nAlex: Ask a staff member if you need help.\n", type("as Alex help"));
    }

    @Test
    void reloadRefreshesTheLinesReadAtCreation() throws Exception {
        Files.writeString(new File(folder, "plugins/CustomHelp/config.yml").toPath(), "Message:\n- Edited line\n");
        // Editing the file alone changes nothing: help keeps printing the default lines until
        // reload is asked.
        assertTrue(type("as Alex help").contains("Welcome to the server!"));
        assertTrue(type("as Alex help reload").contains("Config has been reloaded!"));
        assertEquals("Alex: Edited line\n", type("as Alex help"));
    }

    @Test
    void wrongArgumentsSendersAndMissingNodesGetTheUsageOrAnError() {
        assertTrue(type("as Alex help a b").contains("Too many arguments!"));
        assertEquals("Alex: /help [reload]\n", type("as Alex help other"));
        // The console gets the usage too, printed without the name prefix that messages to a
        // player carry.
        assertEquals("/help [reload]\n", type("help"));
        type("join Bob");
        assertEquals("Bob: /help [reload]\n", type("as Bob help"));
        type("perm Bob customhelp.help");
        assertEquals("Bob: /help [reload]\n", type("as Bob help reload"));
    }
}
