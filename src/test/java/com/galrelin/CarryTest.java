/*
 * Exercises carrying. An adult sneaking with an empty hand picks up a baby, who then has no
 * gravity and follows the adult every tick. The carry ends on a short put-down, a charged throw, a
 * five-second break-free hold, the adult's death, or either player leaving. Server links are read
 * through CarryManager and client links through ClientCarryManager, while key lines act out the
 * client's input timing.
 */
package com.galrelin;

import static com.galrelin.Host.player;
import static com.galrelin.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrelin.carry.CarryManager;
import com.galrelin.client.carry.ClientCarryManager;

import net.minecraft.class_1294;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CarryTest {
    @BeforeEach
    void freshServer() throws Exception {
        Host.fresh();
    }

    private static void assertAt(class_3222 player, double x, double y, double z) {
        class_243 pos = player.method_19538();
        assertEquals(x, pos.field_1352, 1e-6);
        assertEquals(y, pos.field_1351, 1e-6);
        assertEquals(z, pos.field_1350, 1e-6);
    }

    /**
     * Gives false when the adult carries nothing, since comparing a UUID with null is false.
     */
    private static boolean carries(String adult, String baby) {
        return player(baby).method_5667().equals(CarryManager.getCarriedBabyUuid(player(adult).method_5667()));
    }

    @Test
    void sneakingAdultWithEmptyHandsPicksUpABaby() {
        // Bea is given velocity before the pickup, so the later check for 0 shows the pickup
        // cleared it.
        String printed = run("client Ada", "join Ada", "join Bea", "/baby Bea", "sneak Ada on", "vel Bea 1 0 0", "use Ada Bea");
        assertTrue(carries("Ada", "Bea"));
        assertTrue(player("Bea").hasNoGravity());
        assertEquals(0, player("Bea").method_18798().method_1027());
        assertTrue(printed.contains("S2C galrelin:carry_state_sync -> Ada"));
    }

    @Test
    void pickupMistakesChangeNothing() {
        // Each refusal below changes one condition at a time: not sneaking, item in hand, a target
        // that is not a baby, a baby as carrier, a carrier already full, a baby already carried.
        run("join Cal", "join Dee", "join Eli", "join Fox", "/baby Dee", "/baby Fox");
        assertTrue(run("use Cal Dee").contains("use pass"), "not sneaking");
        run("sneak Cal on", "hold Cal stick");
        assertTrue(run("use Cal Dee").contains("use pass"), "hand not empty");
        run("hold Cal empty");
        assertTrue(run("use Cal Eli").contains("use pass"), "target not a baby");
        run("sneak Fox on");
        assertTrue(run("use Fox Dee").contains("use pass"), "carrier a baby");
        run("use Cal Dee");
        assertTrue(run("use Cal Fox").contains("use pass"), "already carrying");
        run("sneak Eli on");
        assertTrue(run("use Eli Dee").contains("use pass"), "baby already carried");
        // After all the refusals, only the one valid pickup stands, and Fox was never picked up.
        assertTrue(carries("Cal", "Dee"));
        assertFalse(CarryManager.isBabyCarried(player("Fox").method_5667()));
        assertFalse(player("Fox").hasNoGravity());
    }

    @Test
    void carriedBabyFollowsTheAdultUntilTheAdultDies() {
        run("join Gil", "join Hub", "/baby Hub", "sneak Gil on", "use Gil Hub", "tick");
        // The carried baby is held at y 64.9, one block out along z.
        assertAt(player("Hub"), 0, 64.9, 1.0);
        // Sprinting while facing yaw 90 puts the baby at -2.2 on x, and its x velocity is -0.15
        // rather than the adult's 0.2.
        run("sprint Gil on", "look Gil 90 0", "vel Gil 0.2 0 0", "tick");
        assertAt(player("Hub"), -2.2, 64.9, 0);
        assertEquals(-0.15, player("Hub").method_18798().field_1352, 1e-9);

        // A wall in front: no clear spot above or below, so the baby comes back towards the adult.
        run("sprint Gil off", "look Gil 0 0", "vel Gil 0 0 0");
        for (int y = 62; y <= 68; y++) {
            run("block 0 " + y + " 1 stone");
        }
        run("tick");
        // With every height from 62 to 68 blocked at z 1, the baby comes back to 0.6 on z instead
        // of 1.0.
        assertAt(player("Hub"), 0, 64.9, 0.6);

        // 20 damage kills Gil; on the next tick the link is gone and Hub falls again.
        run("hurt Gil 20", "tick");
        assertFalse(CarryManager.isBabyCarried(player("Hub").method_5667()));
        assertFalse(player("Hub").hasNoGravity());
    }

    @Test
    void shortReleasePutsDownAndLongReleaseThrows() {
        // Holding use for 300 ms counts as a short release, which sets Jo down at 64.1 and 0.8 on
        // z.
        run("client Ian", "join Ian", "join Jo", "/baby Jo", "sneak Ian on", "use Ian Jo",
                "key use down", "wait 300", "key use up");
        assertFalse(CarryManager.isBabyCarried(player("Jo").method_5667()));
        assertAt(player("Jo"), 0, 64.1, 0.8);
        assertFalse(player("Jo").hasNoGravity());

        // Holding for 650 ms while looking 30 degrees up throws Jo. With 1.8 as the scale, the
        // expected vertical speed is 0.5 × 1.8 + 0.6 = 1.5 and the forward speed is cos 30° × 1.8
        // ≈ 1.559, along with at least 78 ticks of an effect.
        run("use Ian Jo", "look Ian 0 -30", "key use down", "wait 650", "key use up", "tick");
        assertFalse(CarryManager.isBabyCarried(player("Jo").method_5667()));
        class_243 velocity = player("Jo").method_18798();
        assertEquals(0.5 * 1.8 + 0.6, velocity.field_1351, 1e-6);
        assertEquals(Math.cos(Math.toRadians(30)) * 1.8, velocity.field_1350, 1e-6);
        assertTrue(player("Jo").getStatusEffects().stream().anyMatch(i -> i.effect == class_1294.field_5906 && i.duration >= 78));
    }

    @Test
    void breakingFreeTakesAFiveSecondHold() {
        // Lu holds sneak for 1000 ms, which is not enough to break free.
        run("join Kai", "client Lu", "join Lu", "/baby Lu", "sneak Kai on", "use Kai Lu", "tick",
                "key sneak down", "wait 1000", "key sneak up", "tick");
        assertTrue(carries("Kai", "Lu"));
        // The 5000 ms hold frees Lu and sends her a carry sync.
        String printed = run("key sneak down", "wait 5000", "key sneak up", "tick");
        assertFalse(CarryManager.isBabyCarried(player("Lu").method_5667()));
        assertFalse(player("Lu").hasNoGravity());
        assertTrue(printed.contains("S2C galrelin:carry_state_sync -> Lu"));
    }

    @Test
    void leavingDropsTheLinkWhicheverSideLeaves() {
        // When adult Mo leaves, Nia is released, falls again and her client clears the carry.
        run("client Nia", "join Mo", "join Nia", "/baby Nia", "sneak Mo on", "use Mo Nia", "tick", "leave Mo", "tick");
        assertFalse(CarryManager.isBabyCarried(player("Nia").method_5667()));
        assertFalse(player("Nia").hasNoGravity());
        assertFalse(ClientCarryManager.isBabyBeingCarried());
        // When the baby leaves instead, Mo stops carrying.
        run("join Mo", "sneak Mo on", "use Mo Nia", "leave Nia");
        assertFalse(CarryManager.isCarrying(player("Mo").method_5667()));
    }

    @Test
    void clientKeepsLinksAndSendsOnKeyEdgesOnly() {
        run("client Oz", "join Oz", "join Pia", "/baby Pia", "sneak Oz on", "use Oz Pia", "tick");
        assertTrue(ClientCarryManager.isCarrying(player("Oz").method_5667()));
        // Pressing and releasing sneak while carrying sends no break-free, and holding use over
        // three ticks sends charge_start exactly once with no release yet.
        String printed = run("key sneak down", "key sneak up", "key use down", "tick 3");
        assertFalse(printed.contains("baby_break_free"), "sneak key while carrying");
        assertEquals(1, printed.split("C2S galrelin:charge_start").length - 1);
        assertFalse(printed.contains("charge_release"));
        // Another adult's carry ends while Oz charges: Oz's release must still be sent.
        run("join Qi", "join Ray", "/baby Ray", "sneak Qi on", "use Qi Ray", "hurt Qi 20", "tick");
        // Although Qi's unrelated carry ended, Oz's release is still sent, after which Oz's client
        // no longer shows a carry.
        run("key use up", "tick");
        assertFalse(ClientCarryManager.isCarrying(player("Oz").method_5667()));
        // Once Oz is not carrying, use key presses send nothing to the server.
        assertFalse(run("key use down", "key use up").contains("C2S"), "use key while not carrying");
    }

    @Test
    void clientResizesItsPlayerWhenItsBabyStatusArrives() {
        run("client Rex", "join Rex", "/baby Rex");
        // Right after the command the client player is still 1.8 tall; the baby height of 1.0
        // shows only after the next tick handles the status packet.
        assertEquals(1.8f, Host.console.client.field_1724.getDimensionsNow().height);
        run("tick");
        assertEquals(1.0f, Host.console.client.field_1724.getDimensionsNow().height);
    }
}
