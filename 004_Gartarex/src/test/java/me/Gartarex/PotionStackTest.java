/*
 * Alex joins and receives seven stacks, each in its own slot in the order given: potions with the
 * data values 16430, 8238 and 16 around a stack of diamonds. The tests check that /pstack needs
 * its node, takes no argument, and merges potions of equal data value.
 */
package me.Gartarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads PotionStack from its plugin.yml in the stand-in server and types console lines. */
class PotionStackTest {
    /**
     * What inv prints for the untouched inventory, with each potion's data value in brackets after
     * its count.
     */
    static final String SCATTERED = "Alex slot 0: POTION x1 (16430)\nAlex slot 1: DIAMOND x5\nAlex slot 2: POTION x1 (8238)\n"
            + "Alex slot 3: POTION x1 (16430)\nAlex slot 4: POTION x1 (16)\nAlex slot 5: POTION x1 (8238)\nAlex slot 6: POTION x1 (16430)\n";
    @TempDir
    File folder;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(out, true));
        server.load("target/classes");
        type("join Alex", "give Alex potion 1 16430", "give Alex diamond 5", "give Alex potion 1 8238", "give Alex potion 1 16430",
                "give Alex potion 1 16", "give Alex potion 1 8238", "give Alex potion 1 16430");
    }

    String type(String... lines) {
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString();
    }

    @Test
    void enableRegistersTheNode() {
        assertNotNull(server.getPluginManager().getPermission("potionstack.stack"));
    }

    @Test
    void pstackMergesEachListedValueAndLeavesTheRest() {
        type("perm Alex potionstack.stack");
        // A successful merge prints nothing to the player.
        assertEquals("", type("as Alex pstack"));
        // Each value's copies gather in its first slot: 16430 x3 at slot 0 and 8238 x2 at slot 2,
        // both past POTION's stack limit of 1. Slots 3, 5 and 6 are left empty, and the single 16
        // stays at slot 4.
        assertEquals("Alex slot 0: POTION x3 (16430)\nAlex slot 1: DIAMOND x5\nAlex slot 2: POTION x2 (8238)\nAlex slot 4: POTION x1 (16)\n",
                type("inv Alex"));
    }

    @Test
    void anArgumentOrAMissingNodeIsRefusedAndTheInventoryStays() {
        assertEquals("Alex: \u00a76[PotionStack] \u00a7cYou do not have permission!\n", type("as Alex pstack"));
        type("perm Alex potionstack.stack");
        assertEquals("Alex: \u00a76[PotionStack] \u00a7cToo many arguments!\n", type("as Alex pstack all"));
        assertEquals(SCATTERED, type("inv Alex"));
    }
}
