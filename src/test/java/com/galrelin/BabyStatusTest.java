/*
 * Drives a fresh server per test by typing console lines through Host.run, then checks the baby
 * rules from outside: command replies and permissions, attribute changes, saved state across
 * leave, join and restart, sync packets to clients, the claustrophobia check, combat penalties,
 * death handling and body size. Each test builds its own players. Assertions read both the printed
 * text that Host.run returns and the server-side player objects that Host.player looks up by name.
 */
package com.galrelin;

import static com.galrelin.Host.player;
import static com.galrelin.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrelin.effect.ModEffects;

import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BabyStatusTest {
    @BeforeEach
    void freshServer() throws Exception {
        // A new server on a new world folder for each test keeps players, baby flags and saved
        // state from leaking from one test into the next.
        Host.fresh();
    }

    /**
     * Reads the attribute value the tests treat as speed: 0.1 for an adult after debaby and 0.09
     * for a baby.
     */
    private static double speed(class_3222 player) {
        return player.method_5996(class_5134.field_23719).method_6194();
    }

    /**
     * Gives the remaining duration of the first matching effect instance, or 0 when the effect is
     * absent, so 0 also means "not applied".
     */
    private static int effect(class_1309 entity, net.minecraft.class_1291 effect) {
        return entity.getStatusEffects().stream().filter(i -> i.effect == effect).mapToInt(i -> i.duration).findFirst().orElse(0);
    }

    @Test
    void babyAndDebabyChangeAttributesAndTellEveryone() {
        // Watcher's client joins before Ann, so the printed text shows whether the baby_status
        // packet reaches a player other than the target.
        String printed = run("client Watcher", "join Watcher", "join Ann", "/baby Ann");
        class_3222 ann = player("Ann");
        // As a baby, health and max health are both 6.
        assertEquals(6, ann.method_6032());
        assertEquals(6, ann.getMaxHealth());
        assertEquals(0.09, speed(ann), 1e-9);
        assertTrue(printed.contains("S2C galrelin:baby_status -> Watcher"));
        assertTrue(printed.contains("[to Ann] §e你现在是小孩了!"));
        assertTrue(printed.contains("[feedback to Server] §a成功将 Ann 变成小孩!"));

        printed = run("/debaby Ann");
        // Health goes back to the full 20, not only the max, after being 6.
        assertEquals(20, ann.method_6032());
        assertEquals(0.1, speed(ann), 1e-9);
        assertTrue(printed.contains("S2C galrelin:baby_status -> Watcher"));
        assertTrue(printed.contains("[to Ann] §a你恢复正常了!"));
    }

    @Test
    void commandMistakesAreRefused() {
        // Ben starts as a baby and Cid as an adult, so each refusal below comes from a different
        // check.
        run("join Ben", "join Cid", "/baby Ben");
        assertTrue(run("/baby Nobody").contains("§c玩家不存在!"));
        assertTrue(run("/debaby Nobody").contains("§c玩家不存在!"));
        assertTrue(run("/baby Ben").contains("§c该玩家已经是小孩了!"));
        assertTrue(run("/debaby Cid").contains("§c该玩家不是小孩!"));
        // Without op, the requirement hides the debaby node from Cid, so the reply is an unknown
        // command rather than a permission message.
        assertTrue(run("as Cid /debaby Ben").contains("Unknown or incomplete command"));
        assertTrue(BabyManager.isBaby(player("Ben").method_5667()));
        run("op Cid", "as Cid /debaby Ben");
        assertFalse(BabyManager.isBaby(player("Ben").method_5667()));
        // Completing after "/baby " lists both online players.
        assertEquals("[suggest] Ben Cid", run("suggest /baby ").trim());
    }

    @Test
    void savedStateComesBackOnJoinAndAfterRestart() {
        // Dan takes 2 damage as a baby, dropping from 6 to 4, then rejoins; the state saved on
        // leave must give back 4 rather than a fresh 6.
        run("join Dan", "/baby Dan", "hurt Dan 2", "leave Dan", "join Dan");
        assertTrue(BabyManager.isBaby(player("Dan").method_5667()));
        assertEquals(4, player("Dan").method_6032());
        assertEquals(0.09, speed(player("Dan")), 1e-9);

        // The restart reopens the same world folder, so the saved health of 4 and max of 6 survive
        // it.
        run("restart", "join Dan");
        assertEquals(4, player("Dan").method_6032());
        assertEquals(6, player("Dan").getMaxHealth());

        // setBaby saves at once, and a saved health is capped at the saved max on join.
        UUID dan = player("Dan").method_5667();
        PlayerStateManager states = PlayerStateManager.get(Host.console.server);
        BabyManager.setBaby(player("Dan"), false);
        assertFalse(states.isPlayerBaby(dan));
        BabyManager.setBaby(player("Dan"), true);
        assertTrue(states.isPlayerBaby(dan));
        // Dan is offline while his stored values are edited, so the next join loads exactly these
        // values: health 5 against a max of 4 should come back as 4.
        run("leave Dan");
        states.getPlayerState(dan).setMaxHealth(4);
        states.getPlayerState(dan).setHealth(5);
        run("join Dan");
        assertEquals(4, player("Dan").method_6032());
    }

    @Test
    void joiningClientIsSentBabiesBoatPlacersAndCarryLinks() {
        // Eve is a baby with a boat and Fay carries her, so when Gus's client joins afterwards
        // each of the three sync kinds has something to send.
        run("join Eve", "join Fay", "/baby Eve", "boat Eve", "sneak Fay on", "use Fay Eve", "client Gus");
        String printed = run("join Gus");
        assertTrue(printed.contains("S2C galrelin:baby_status -> Gus"));
        assertTrue(printed.contains("S2C galrelin:boat_placer -> Gus"));
        assertTrue(printed.contains("S2C galrelin:carry_state_sync -> Gus"));
    }

    @Test
    void claustrophobiaNeedsDarkAndFiveOfSixNeighbours() {
        // Hal has stone on all four sides at his own height and nothing above him; the assertion
        // messages count this as four neighbours at light 7.
        run("join Hal", "/baby Hal", "tp Hal 10 64 10", "block 10 64 9 stone", "block 10 64 11 stone",
                "block 11 64 10 stone", "block 9 64 10 stone", "light 10 64 10 3 4", "tick");
        assertEquals(0, effect(player("Hal"), ModEffects.CLAUSTROPHOBIA), "four neighbours, light 7");
        // Water above counts as a fifth neighbour, but at light 7 the effect still stays off.
        run("block 10 65 10 water", "tick");
        assertEquals(0, effect(player("Hal"), ModEffects.CLAUSTROPHOBIA), "five neighbours, light 7");
        run("light 10 64 10 3 3", "tick");
        // Only with both conditions met, five neighbours and light 6, does the effect appear.
        assertTrue(effect(player("Hal"), ModEffects.CLAUSTROPHOBIA) > 0, "five neighbours, light 6");
        run("block 10 65 10 air", "tick");
        // Removing the fifth neighbour clears the effect on the next tick, so it does not stay on
        // once given.
        assertEquals(0, effect(player("Hal"), ModEffects.CLAUSTROPHOBIA), "four neighbours, light 6");
    }

    @Test
    void babiesHitSoftlyAndAdultsHittingBabiesAreDisciplined() {
        // Baby Ida's 5-point hit takes only 1 from adult Jon, leaving him at 19 of 20.
        run("join Ida", "join Jon", "/baby Ida", "attack Ida Jon 5");
        assertEquals(19, player("Jon").method_6032());
        // Jon's 5-point hit leaves Ida at her full 6. Jon gets 100 ticks of discipline, and Ida
        // gets regeneration for 100 ticks at amplifier 1.
        run("attack Jon Ida 5");
        assertEquals(6, player("Ida").method_6032());
        assertEquals(100, effect(player("Jon"), ModEffects.LOVE_DISCIPLINE));
        class_1293 regeneration = player("Ida").getStatusEffects().stream().filter(i -> i.effect == class_1294.field_5924).findFirst().orElseThrow();
        assertEquals(100, regeneration.duration);
        assertEquals(1, regeneration.amplifier);
    }

    @Test
    void babyDeathKillsTheAdultsAndRespawnKeepsTheBaby() {
        // Kim and Max are babies and Lee is an adult; 6 damage kills Kim at 6 health, which kills
        // only Lee and sends the failure message only to Lee.
        String printed = run("join Kim", "join Lee", "join Max", "/baby Kim", "/baby Max", "hurt Kim 6");
        assertTrue(player("Lee").method_29504());
        assertFalse(player("Max").method_29504());
        assertTrue(printed.contains("[to Lee] §c小孩 Kim 死了，你的保护任务失败!"));
        assertFalse(printed.contains("[to Max] §c"));

        class_3222 dead = player("Kim");
        // Kim's client is attached before respawn so the sync packet shows up; the respawned
        // player is a new object that must keep the baby flag and attributes.
        printed = run("client Kim", "respawn Kim");
        assertTrue(player("Kim") != dead && BabyManager.isBaby(player("Kim").method_5667()));
        assertEquals(6, player("Kim").getMaxHealth());
        assertEquals(0.09, speed(player("Kim")), 1e-9);
        assertTrue(printed.contains("S2C galrelin:baby_status -> Kim"));
    }

    @Test
    void babyBodyIsSmallWithLowEyesAndLowJumps() {
        // Standing, a baby is 1.0 tall with eyes at 0.81.
        run("join Ned", "/baby Ned");
        class_3222 ned = player("Ned");
        assertEquals(1.0f, ned.getDimensionsNow().height);
        assertEquals(0.81f, ned.getEyeHeight(), 1e-6);
        // Sneaking keeps width 0.6 and height 1.0 but lowers the eyes to 0.635, and a jump gives a
        // vertical velocity of 0.21.
        run("sneak Ned on", "jump Ned");
        assertEquals(0.6f, ned.getDimensionsNow().width);
        assertEquals(1.0f, ned.getDimensionsNow().height);
        assertEquals(0.635f, ned.getEyeHeight(), 1e-6);
        assertEquals(0.21, ned.method_18798().field_1351, 1e-9);
    }
}
