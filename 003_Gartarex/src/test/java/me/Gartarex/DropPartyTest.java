/*
 * Each test loads the plugin from target/classes into a fresh Server over a temporary folder, lets
 * Alex join as an operator at 0, 64, 0, and moves time with tick lines, which run every task due
 * up to the end tick. The tests pin down several timings and rules. The countdown runs 1200 ticks
 * from /dp start to the party. The automatic check comes every 144000 ticks and needs two players.
 * The box between the two saved corners decides who can win. The set and reload commands write or
 * read config keys.
 */
package me.Gartarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

/** Loads DropParty from its plugin.yml in the stand-in server, types console lines and ticks its clock. */
class DropPartyTest {
    /**
     * One winners line with ten names; all are Alex because he is the only player in the box.
     */
    static final String WINNERS = "Alex: \u00a76[DropParty] \u00a7aWinners are: Alex, Alex, Alex, Alex, Alex, Alex, Alex, Alex, Alex, Alex\n";
    @TempDir
    File folder;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(out, true));
        server.load("target/classes");
        type("join Alex", "op Alex");
    }

    String type(String... lines) {
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString();
    }

    String config() throws Exception {
        return Files.readString(new File(folder, "plugins/DropParty/config.yml").toPath());
    }

    @Test
    void enableRegistersNodesAndWritesDefaultsThatDisableSavesAgain() throws Exception {
        for (String node : new String[] {"tp", "reload", "start", "stop", "setpos", "settp"}) {
            assertNotNull(server.getPluginManager().getPermission("dropparty." + node));
        }
        assertTrue(config().contains("Start Every (In Hours): 2\n") && config().contains("R10 Type: kit\n"));
        new File(folder, "plugins/DropParty/config.yml").delete();
        type("stop");
        // After the delete, the onDisable run by stop must save the defaults again.
        assertTrue(config().contains("Minimum Players: 2\n"));
    }

    @Test
    void dpListsTheCommands() {
        String list = type("as Alex dp");
        assertTrue(list.contains("Alex: \u00a7d/dp start\n") && list.contains("Alex: \u00a7d/dp setTP\n"));
    }

    @Test
    void startCountsDownThenRewardsTheBoxAndSchedulesTheCheckAgain() {
        assertTrue(type("as Alex dp start").contains("Alex: \u00a76[DropParty] \u00a7aA drop party is starting in 1 minute!"));
        assertTrue(type("as Alex dp start").contains("A drop party is already active!"));
        // The steps follow 20 ticks a second: 30 seconds are left at tick 600, 10 at 1000, 3 at
        // 1140, then one step each 20 ticks until the party starts at 1200, a minute after start.
        assertEquals("", type("tick 599"));
        assertTrue(type("tick 1").contains("Alex: \u00a76[DropParty] \u00a7aA drop party is starting in 30 seconds!"));
        assertTrue(type("tick 400").contains("starting in 10 seconds!"));
        assertTrue(type("tick 140").contains("starting in 3 seconds!"));
        assertTrue(type("tick 20").contains("starting in 2 seconds!"));
        assertTrue(type("tick 20").contains("starting in 1 seconds!"));
        String party = type("tick 20");
        assertTrue(party.contains("Alex: \u00a76[DropParty] \u00a7aA drop party has started!"));
        // The R10 reward of type kit runs kit starter Alex as a console line, which this server
        // answers as unknown.
        assertTrue(party.contains("Unknown command: kit starter Alex\n"));
        assertTrue(party.contains(WINNERS));
        assertTrue(type("inv Alex").contains("DIAMOND x3"));
        // No check fires at tick 144000; the next falls 144000 ticks (2 hours at 20 a second)
        // after the party, at tick 145200, and with Alex alone it cancels for too few players.
        assertEquals("", type("tick 143999"));
        assertTrue(type("tick 1").contains("A drop party has been canceled, not enough players!"));
    }

    @Test
    void onlyPlayersInsideTheBoxWinWhicheverCornerComesFirst() {
        // Pos1 holds the larger coordinates, so the box from -10, 60, -10 to 10, 70, 10 must be
        // found whichever corner comes first; Alex ends on its edge.
        type("tp Alex 10 70 10", "as Alex dp setpos1", "tp Alex -10 60 -10", "as Alex dp setpos2", "tp Alex 10 60 -10");
        // Bob stands half a block outside the box at x 10.5, so he sees the party start but
        // receives nothing.
        type("join Bob", "tp Bob 10.5 65 0", "as Alex dp start");
        String party = type("tick 1200");
        assertTrue(party.contains(WINNERS));
        assertTrue(party.contains("Bob: \u00a76[DropParty] \u00a7aA drop party has started!"));
        assertTrue(type("inv Alex").contains("DIAMOND"));
        assertEquals("", type("inv Bob"));
    }

    @Test
    void everyoneInTheBoxDrawsFromOneRoundOfRewardsAndOtherTypesAreSkipped() throws Exception {
        Files.writeString(new File(folder, "plugins/DropParty/config.yml").toPath(), "R10 Type: none\n");
        type("as Alex dp reload", "join Bob", "as Alex dp start");
        String party = type("tick 1200");
        // The winners line reaches three receivers: Alex, Bob and the console. The regex asks for
        // nine names, one fewer than in WINNERS, since the R10 reward of type none yields no draw.
        assertEquals(3, party.split("Winners are: ").length - 1);
        assertTrue(party.matches("(?s).*Winners are: (Alex|Bob)(, (Alex|Bob)){8}\n.*"));
    }

    @Test
    void aPartyWithNobodyInTheBoxStillSchedulesTheNextCheck() {
        type("tp Alex 50 64 50", "as Alex dp start");
        assertFalse(type("tick 1200").contains("Winners"));
        assertEquals("", type("tick 143999"));
        assertTrue(type("tick 1").contains("not enough players!"));
    }

    @Test
    void stopCancelsThePendingPartySoThatANewOneRunsAlone() {
        type("as Alex dp start");
        assertTrue(type("as Alex dp stop").contains("A drop party has been canceled!"));
        assertEquals("", type("tick 600"));
        assertTrue(type("as Alex dp stop").contains("A drop party isn't starting!"));
        type("as Alex dp start");
        // The restarted countdown began at tick 600, so nothing of it is due before 1200, and its
        // party starts at 1800, the end of the next 601 ticks.
        assertEquals("", type("tick 599"));
        assertTrue(type("tick 601").contains("A drop party has started!"));
    }

    @Test
    void tpWorksOnlyDuringTheCountdown() {
        assertTrue(type("as Alex dp tp").contains("A Drop Party is not currently active!"));
        type("as Alex dp start");
        // During the countdown, /dp tp moves Alex to the default teleport point 0, 65, 0.
        assertEquals("Alex teleported to 0.0, 65.0, 0.0\n", type("as Alex dp tp"));
    }

    @Test
    void setCommandsSaveThePlayersCoordinates() throws Exception {
        type("tp Alex 3 61 4");
        assertTrue(type("as Alex dp setpos1").contains("Pos1 has been set!"));
        assertTrue(type("as Alex dp setpos2").contains("Pos2 has been set!"));
        assertTrue(type("as Alex dp settp").contains("Teleport position has been set!"));
        String config = config();
        // The corners and teleport point are all stored as doubles taken from Alex's position 3,
        // 61, 4.
        assertTrue(config.contains("Position 1 X: 3.0\n") && config.contains("Position 2 Y: 61.0\n") && config.contains("Teleport Z: 4.0\n"));
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception {
        Files.writeString(new File(folder, "plugins/DropParty/config.yml").toPath(), "Teleport X: 7\n");
        assertTrue(type("as Alex dp reload").contains("Config has been reloaded!"));
        type("as Alex dp start");
        // The edited file sets only X, so Y and Z keep their default values.
        assertEquals("Alex teleported to 7.0, 65.0, 0.0\n", type("as Alex dp tp"));
    }

    @Test
    void automaticCheckWaitsItsHoursAndCancelsWithTooFewPlayersThenWaitsAgain() {
        // The first automatic check is due 144000 ticks after enable; with only Alex online it
        // cancels and waits another 144000.
        assertEquals("", type("tick 143999"));
        assertTrue(type("tick 1").contains("Alex: \u00a76[DropParty] \u00a7cA drop party has been canceled, not enough players!"));
        assertEquals("", type("tick 143999"));
        assertTrue(type("tick 1").contains("not enough players!"));
    }

    @Test
    void automaticCheckStartsAPartyWithEnoughPlayersAndSchedulesTheNextEvenWhenStopped() {
        type("join Bob");
        assertTrue(type("tick 144000").contains("A drop party is starting in 1 minute!"));
        assertTrue(type("tick 1200").contains("A drop party has started!"));
        // The party started at tick 145200, and this span ends at 289200, where a check due 144000
        // ticks after that party falls.
        assertTrue(type("tick 144000").contains("A drop party is starting in 1 minute!"));
        type("as Alex dp stop");
        // Though stop cancels that countdown, another begins by tick 433200, the end of this span.
        assertTrue(type("tick 144000").contains("A drop party is starting in 1 minute!"));
    }

    @Test
    void wrongWordsAndMissingNodesAreRefused() {
        assertTrue(type("as Alex dp party").contains("Invalid syntax, do /dp!"));
        assertTrue(type("as Alex dp start now").contains("Too many arguments! Do /dp!"));
        type("join Bob");
        // Bob, lacking the node, gets a refusal without the plugin's prefix, and no countdown
        // begins.
        assertEquals("Bob: \u00a7cYou do not have permission for this command!\n", type("as Bob dp start"));
        assertFalse(type("tick 1200").contains("has started"));
    }
}
