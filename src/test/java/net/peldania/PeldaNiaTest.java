/*
 * Drives the carry mod end to end through the host's typed commands, then checks what each step
 * leaves behind: the server's carried and lastInteract maps, the client's carrying state, chat
 * lines printed to standard output, pixels of the drawn HUD frame and the posed player models. The
 * host starts once for the whole class, and "me" joins first, so it becomes the client's player
 * and owns every throw request and all client-side state. Each test places its own players at
 * distinct coordinates. Before each test, reset empties the static maps and sets so that no carry
 * or cooldown carries over from one test into the next.
 */
package net.peldania;

import static net.minecraft.class_1268.field_5808;
import static net.minecraft.class_1269.field_5811;
import static net.peldania.PeldaNiaMod.carried;
import static net.peldania.ThrowPower.barPosition;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.*;

import host.Game;
import host.Host;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Each test has players of its own beside this client's player "me", who stands at 0 0 0.
class PeldaNiaTest {
    /**
     * JUnit makes a new instance for each test, so this buffer holds only the lines printed since
     * that test's own reset.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeAll
    static void load() throws Exception {
        Host.start();
        // Joining first makes "me" the client's player, and so the sender of every throw request.
        run("join me 0 0 0");
    }

    @BeforeEach
    void reset() {
        // These collections are static and outlive each test; a leftover carry, such as me still
        // holding x4, would make later grabs fail.
        carried.clear();
        PeldaNiaMod.lastInteract.clear();
        PeldaNiaClient.carryingPlayers.clear();
        // Chat lines and sounds print to standard output, so redirecting it lets a test search
        // what was said.
        System.setOut(new PrintStream(out, true));
    }

    private static void run(String... lines) throws Exception {
        for (String line : lines) Game.run(line);
    }

    private static class_3222 p(String name) { return Game.players.get(name); }

    private static UUID id(String name) { return p(name).method_5667(); }

    /**
     * The request reaches the server as if from "me", whichever player the test has in mind; the
     * float is the requested power.
     */
    private static void throwWith(float power) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeFloat(power);
        ClientPlayNetworking.send(PeldaNiaMod.THROW_REQUEST, buf);
    }

    /**
     * Calls the callback for the given hand only and returns its result, unlike the host's use
     * command, which tries the off hand after a pass and discards the result.
     */
    private static class_1269 use(String player, class_1268 hand, class_1297 target) {
        return UseEntityCallback.EVENT.invoker().interact(p(player), p(player).method_37908(), hand, target, null);
    }

    @Test
    void loadingBindsRAndAppliesTheMixin() {
        // 82 is GLFW_KEY_R, the key that the host's key command presses.
        assertEquals(82, PeldaNiaMod.throwKey.code);
        // Passes only once the mixin has added its handler method to class_591.
        assertTrue(Arrays.stream(class_591.class.getDeclaredMethods()).anyMatch(m -> m.getName().endsWith("onSetAngles")));
    }

    @Test
    void grab() throws Exception {
        run("join a1 0 0 10", "join b1 3 0 10", "use a1 b1");
        assertEquals(id("b1"), carried.get(id("a1")));
        // Each chat line prints as "name: text", and the grabber's line comes before the target's.
        assertTrue(out.toString().contains("a1: Grabbed!\nb1: You've been grabbed!"));
    }

    @Test
    void carryHoldsTheTargetInFrontEachTick() throws Exception {
        run("join a2 10 0 0", "join b2 11 0 0", "look a2 1 0 0", "use a2 b2");
        p("b2").velocity = new class_243(1, 1, 1);
        p("b2").field_6017 = 3;
        run("tick 1");
        // a2 at x 10 looks along +x, so after one tick b2 sits 0.8 ahead (10 + 0.8 = 10.80) and
        // 1.1 above, and the velocity and fall distance set just before are cleared.
        assertEquals("10.80 1.10 0.00", p("b2").pos.toString());
        assertEquals("0.00 0.00 0.00", p("b2").velocity.toString());
        assertEquals(0, p("b2").field_6017);
    }

    @Test
    void escapeNeedsFiveSecondsOfUnbrokenShift() throws Exception {
        // b3 sneaks 40 ticks, lets go for 1, then sneaks 70 more: 110 sneaking ticks in all, past
        // the 100 of five seconds, yet there is no escape, so the break reset the count; 32 more
        // ticks make 102 unbroken ticks and the carry ends, with the target's message before the
        // carrier's.
        run("join a3 20 0 0", "join b3 21 0 0", "use a3 b3", "sneak b3 on", "tick 40", "sneak b3 off", "tick 1", "sneak b3 on", "tick 70");
        assertFalse(carried.isEmpty());
        run("tick 32");
        assertTrue(carried.isEmpty());
        assertTrue(out.toString().contains("b3: You escaped!\na3: Player escaped!"));
    }

    @Test
    void throwUsesTheLookAndTheClampedPowerAndEndsTheCarry() throws Exception {
        run("join x4 1 0 0", "look me 1 0 0", "use me x4");
        throwWith(0.5f);
        // At power 0.5 along +x the velocity is 1.75 forward and 0.5 up, so full power gives 3.5
        // and 1.0.
        assertEquals("1.75 0.50 0.00", p("x4").velocity.toString());
        assertFalse(PeldaNiaClient.localCarrying);
        assertTrue(out.toString().contains("me: Thrown! Power: 50%"));
        // A requested power of NaN becomes 0; -1 and 2 are clamped to 0 and 1.
        for (float power : new float[] {Float.NaN, -1, 2}) {
            // Clears the cooldown so the regrab right after the throw is not ignored.
            PeldaNiaMod.lastInteract.clear();
            run("use me x4");
            throwWith(power);
            // Only 2 exceeds 1 and clamps to full power, giving 3.50 1.00; NaN and -1 both give no
            // velocity.
            assertEquals(power > 1 ? "3.50 1.00 0.00" : "0.00 0.00 0.00", p("x4").velocity.toString());
        }
    }

    @Test
    void clientsFollowTheCarryUntilTheTargetLeavesOrIsRemoved() throws Exception {
        run("join x5 0 0 1", "join a5 30 0 0", "join b5 31 0 0", "use me x5", "use a5 b5");
        assertTrue(PeldaNiaClient.localCarrying);
        assertEquals(Set.of(id("me"), id("a5")), PeldaNiaClient.carryingPlayers);
        // x5 is only flagged removed and stays joined, while b5 leaves, so one tick must end a
        // carry in either case and drop both carriers from the client's set.
        p("x5").removed = true;
        run("leave b5", "tick 1");
        assertTrue(carried.isEmpty());
        assertFalse(PeldaNiaClient.localCarrying);
        assertTrue(PeldaNiaClient.carryingPlayers.isEmpty());
    }

    @Test
    void heldKeyDrawsTheBouncingBarAndLettingGoThrowsWithItsPower() throws Exception {
        run("join x6 0 0 1", "use me x6", "key on", "tick 5");
        // Five ticks of holding move the bar above its resting 0.5; the pixel at 213, 204, in the
        // middle column of the 427-wide frame, is expected to be set while the bar is drawn and 0
        // after.
        assertTrue(barPosition.get(id("me")) > 0.5f);
        assertNotEquals(0, Game.frame.image.getRGB(213, 204));
        barPosition.put(id("me"), 0.9999f);
        // From 0.9999 one tick brings the bar back below 1, and from 0.0001 it stays above 0, so
        // it turns at both ends.
        run("tick 1");
        assertTrue(barPosition.get(id("me")) < 1f);
        barPosition.put(id("me"), 0.0001f);
        run("tick 1");
        float power = barPosition.get(id("me"));
        assertTrue(power > 0f);
        run("key off", "tick 1");
        // Letting go throws with the bar's position as power, and the upward speed is 1.0 per unit
        // of power, as in the throw test; the bar then returns to 0.5.
        assertEquals(power, p("x6").velocity.field_1351, 1e-6);
        assertEquals(0.5f, barPosition.get(id("me")));
        assertEquals(0, Game.frame.image.getRGB(213, 204));
        // A carry that ends while charging drops the bar.
        run("tick 2", "use me x6", "key on", "tick 1", "leave x6", "tick 1", "key off");
        assertEquals(0, Game.frame.image.getRGB(213, 204));
    }

    @Test
    void carriersArmsRise() throws Exception {
        run("join a8 40 0 0", "join b8 41 0 0", "use a8 b8", "tick 2");
        class_591 model = Game.models.get(id("a8"));
        // The carrier is expected at -1.5 * 0.51 = -0.765 and -0.2 * 0.51 = -0.102 after two
        // ticks, while the carried b8 stays at 0.
        assertEquals(-1.5f * 0.51f, model.field_3401.field_3654, 1e-4);
        assertEquals(-0.2f * 0.51f, model.field_27433.field_3675, 1e-4);
        assertEquals(model.field_3401.field_3654, model.field_3486.field_3654);
        assertEquals(0, Game.models.get(id("b8")).field_3401.field_3654);
    }

    @Test
    void useCallbackPassesOnTheClientForTheOffHandAndForNonPlayers() throws Exception {
        run("join a9 50 0 0", "join b9 51 0 0");
        // The client world, the off hand and a non-player target each get pass, and none of them
        // starts a carry.
        assertEquals(field_5811, UseEntityCallback.EVENT.invoker().interact(p("a9"), Game.client.field_1687, field_5808, p("b9"), null));
        assertEquals(field_5811, use("a9", class_1268.field_5810, p("b9")));
        assertEquals(field_5811, use("a9", field_5808, new class_1297(p("a9").method_37908(), UUID.randomUUID())));
        assertTrue(carried.isEmpty());
    }

    @Test
    void ignoredClicksWithinTheCooldownDoNotRefreshIt() throws Exception {
        // b10 starts 4 away, out of range, yet this click starts the cooldown: at tick 6 b10 is 1
        // away and the grab is still refused.
        run("join a10 60 0 0", "join b10 64 0 0", "use a10 b10");
        p("b10").pos = new class_243(61, 0, 0);
        run("tick 6", "use a10 b10");
        assertTrue(carried.isEmpty());
        // At tick 11 the grab works, though only 5 ticks have passed since the refused click, so
        // that click did not restart the cooldown.
        run("tick 5", "use a10 b10");
        assertFalse(carried.isEmpty());
    }

    @Test
    void noGrabWhileCarryingNorByTheCarriedAndOutOfRangeConsumesTheClick() throws Exception {
        // a11 carries b11, so b11's click on c11 is refused because b11 is carried; after the
        // cooldown is cleared, a11's click on c11 is refused because a11 is already carrying.
        run("join a11 70 0 0", "join b11 71 0 0", "join c11 72 0 0", "join d11 75.5 0 0", "use a11 b11", "use b11 c11");
        PeldaNiaMod.lastInteract.clear();
        run("use a11 c11");
        // d11 is 3.5 from c11, out of range, yet the click returns success (field_5812), so it
        // goes no further; carried still holds only a11 to b11.
        assertEquals(class_1269.field_5812, use("c11", field_5808, p("d11")));
        assertEquals(Map.of(id("a11"), id("b11")), carried);
    }
}
