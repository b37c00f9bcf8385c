/*
 * Each test loads the plugin from target/classes into a fresh Server over a temporary folder and
 * lets Alex join without operator status, so every test grants the nodes it needs with perm lines.
 * These tests expect help to print the message lines whatever words follow it, except reload, and
 * a player lacking a node to get a refusal message instead.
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

/** Loads the second CustomHelp from its plugin.yml in the stand-in server and types console lines. */
class CustomHelpTest {
    /**
     * The two default Message lines as Alex receives them, each behind his name.
     */
    static final String LINES = "Alex: Welcome to the server!\nAlex: Ask a staff member if you need help.\n";
    static final String REFUSED = "Alex: \u00a76[CustomHelp] \u00a7cYou do not have permission for this command!\n";
    @TempDir
    File folder;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(out, true));
        server.load("target/classes");
        type("join Alex");
    }

    String type(String... lines) {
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
        type("stop");
        assertTrue(Files.readString(config.toPath()).contains("- Welcome to the server!"));
    }

    @Test
    void helpWithNoneOneOrSeveralArgumentsSendsTheLines() {
        // With only the help node, no argument, an unknown word and two words all print the same
        // lines.
        type("perm Alex customhelp.help");
        assertEquals(LINES, type("as Alex help"));
        assertEquals(LINES, type("as Alex help other"));
        assertEquals(LINES, type("as Alex help a b"));
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception {
        // Reload needs its own node besides customhelp.help.
        type("perm Alex customhelp.help", "perm Alex customhelp.reload");
        Files.writeString(new File(folder, "plugins/CustomHelp/config.yml").toPath(), "Message:\n- Edited line\n");
        assertTrue(type("as Alex help reload").contains("Config has been reloaded!"));
        assertEquals("Alex: Edited line\n", type("as Alex help"));
    }

    @Test
    void aPlayerWithoutTheNodeIsRefused() {
        assertEquals(REFUSED, type("as Alex help"));
        assertEquals(REFUSED, type("as Alex help other"));
        type("perm Alex customhelp.help");
        // The help node alone does not open reload, which gets the same refusal.
        assertEquals(REFUSED, type("as Alex help reload"));
    }
}
