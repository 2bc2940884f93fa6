/*
 * Checks baby boats end to end. Who placed a boat is tracked, sent to the placer's client, written
 * to the boat's NBT and read back from that NBT after a restart. Baby boats seat babies low and
 * refuse damage from their own baby, and in water an adult rider slows and sinks them. A baby
 * riding a boat gets an adult eye height and a raised camera. Boats and mobs are addressed by the
 * entity number a console line prints, read through Host.number.
 */
package com.galrelin;

import static com.galrelin.Host.number;
import static com.galrelin.Host.player;
import static com.galrelin.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_7264;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BoatTest {
    @BeforeEach
    void freshServer() throws Exception {
        Host.fresh();
    }

    /**
     * Looks up an entity by the number the console printed for it; after the restart the test
     * switches to UUID lookups instead.
     */
    private static class_1297 entity(String number) {
        return Host.console.server.method_30002().byId(Integer.parseInt(number));
    }

    /**
     * Throws if no entity in the world has this UUID.
     */
    private static class_1297 byUuid(UUID uuid) {
        return Host.console.server.method_30002().entities.stream().filter(e -> e.method_5667().equals(uuid)).findFirst().orElseThrow();
    }

    @Test
    void boatsPlacedByBabiesKeepTheirPlacerThroughTheirNbt() {
        String printed = run("client Ari", "join Ari", "join Bo", "/baby Ari", "boat Ari");
        UUID ari = player("Ari").method_5667();
        class_1297 boat = entity(number(printed));
        class_1297 chestBoat = entity(number(run("boat Ari chest")));
        assertTrue(printed.contains("S2C galrelin:boat_placer -> Ari"));
        assertTrue(chestBoat instanceof class_7264);
        assertEquals(ari, BoatDataTracker.getPlacer(boat.method_5667()));
        // A boat placed by the adult Bo has no recorded placer.
        assertNull(BoatDataTracker.getPlacer(entity(number(run("boat Bo"))).method_5667()));
        class_2487 nbt = new class_2487();
        // Writing the chest boat's data stores the placer under the Placer key.
        chestBoat.method_5652(nbt);
        assertEquals(ari, nbt.method_25926("Placer"));

        // The tracker forgets them between two runs; only the saved NBT brings the placers back.
        Host.console.server.stop();
        BoatDataTracker.clearBoatPlacer(boat.method_5667());
        BoatDataTracker.clearBoatPlacer(chestBoat.method_5667());
        Host.console.start(Host.world);
        // By the time Ari rejoins the reopened world, both placers are back in the tracker,
        // restored only from the saved NBT.
        run("join Ari");
        assertEquals(ari, BoatDataTracker.getPlacer(boat.method_5667()));
        assertEquals(ari, BoatDataTracker.getPlacer(chestBoat.method_5667()));
        run("ride Ari " + byUuid(chestBoat.method_5667()).id);
        // Even after the restart, the baby riding her own chest boat cannot damage it.
        assertTrue(run("attack Ari " + byUuid(chestBoat.method_5667()).id + " 1").contains("damage refused"));
    }

    @Test
    void babyBoatSeatsRefusesItsBabyAndSinksUnderAdultsInWater() {
        run("join Cy", "join Di", "/baby Cy");
        String boat = number(run("boat Cy"));
        String cow = number(run("spawn cow baby"));
        // Cy and a baby cow ride Cy's first boat, and adult Di rides a second boat Cy placed;
        // after a tick both babies sit at 64.45.
        run("ride Cy " + boat, "ride " + cow + " " + boat, "ride Di " + number(run("boat Cy")), "tick");
        assertEquals(64.45, player("Cy").method_23318(), 1e-9);
        assertEquals(64.45, entity(cow).method_23318(), 1e-9);
        assertTrue(player("Di").method_23318() != 64.45, "adult players sit where the host seats them");
        // Only the baby's own hit is refused; adult Di can damage the same boat.
        assertTrue(run("attack Cy " + boat + " 1").contains("damage refused"));
        assertTrue(run("attack Di " + boat + " 1").contains("damage taken"));

        // Only an adult passenger in water slows a baby boat and pushes it down.
        String[][] passengers = {{"Di", "true"}, {"spawn zombie", "true"}, {"spawn piglin", "true"}, {"spawn zoglin", "true"},
            {"spawn cow", "true"}, {"spawn zombie baby", "false"}, {"spawn piglin baby", "false"}, {"spawn zoglin baby", "false"}};
        // The water stays for the whole loop; it is removed later for the no-water case.
        run("block 0 64 0 water");
        for (String[] passenger : passengers) {
            // Spawned mobs are addressed by their printed number, players by name.
            String rider = passenger[0].startsWith("spawn") ? number(run(passenger[0])) : passenger[0];
            String babyBoat = number(run("boat Cy"));
            run("ride " + rider + " " + babyBoat, "vel " + babyBoat + " 0.4 0.2 0.4", "tick");
            // With an adult rider the set velocity of y 0.2 becomes -0.15 and x is halved from 0.4
            // to 0.2; with a baby rider both keep their set values.
            double vertical = passenger[1].equals("true") ? -0.15 : 0.2;
            assertEquals(vertical, entity(babyBoat).method_18798().field_1351, 1e-9, passenger[0]);
            assertEquals(passenger[1].equals("true") ? 0.2 : 0.4, entity(babyBoat).method_18798().field_1352, 1e-9, passenger[0]);
        }
        // A boat placed by adult Di is not a baby boat, so even in water its velocity is left
        // alone.
        String adultsBoat = number(run("boat Di"));
        run("ride Di " + adultsBoat, "vel " + adultsBoat + " 0.4 0.2 0.4", "tick");
        assertEquals(0.2, entity(adultsBoat).method_18798().field_1351, 1e-9, "not a baby boat");
        // The first baby boat, with an adult aboard but no water, keeps its 0.2.
        run("block 0 64 0 air", "ride Di " + boat, "vel " + boat + " 0.4 0.2 0.4", "tick");
        assertEquals(0.2, entity(boat).method_18798().field_1351, 1e-9, "no water");
    }

    /**
     * How far the camera sits above the client player's eyes; a positive value means higher than
     * the eyes.
     */
    private static double cameraLift() {
        class_310 client = Host.console.client;
        return client.camera.getPos().field_1351 - client.field_1724.method_23318() - client.field_1724.getEyeHeight();
    }

    @Test
    void babyInABoatSeesFromAdultHeightAndTheCameraMoves() {
        run("client Ed", "join Ed", "join Flo", "/baby Ed", "view first");
        String babyBoat = number(run("boat Ed"));
        String adultsBoat = number(run("boat Flo"));
        // After two ticks of riding, the baby's eye height is the adult 1.62, and the camera sits
        // 0.5 above it in first person and 0.8 in third.
        run("ride Ed " + babyBoat, "tick 2");
        assertEquals(1.62f, player("Ed").getEyeHeight());
        assertEquals(0.5, cameraLift(), 1e-6);
        run("view third", "tick");
        assertEquals(0.8, cameraLift(), 1e-6);
        // In an adult's boat the lift is 0.9 in third person and 0.8 in first.
        run("ride Ed " + adultsBoat, "tick 2");
        assertEquals(0.9, cameraLift(), 1e-6);
        run("view first", "tick");
        assertEquals(0.8, cameraLift(), 1e-6);
        // With adult Flo as the viewer there is no lift in first person and -0.2 in third, so the
        // raised camera depends on the viewer being a baby.
        run("client Flo", "ride Flo " + adultsBoat, "tick 2");
        assertEquals(0.0, cameraLift(), 1e-6);
        run("view third", "tick");
        assertEquals(-0.2, cameraLift(), 1e-6);
    }
}
