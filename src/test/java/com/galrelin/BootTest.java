/*
 * Boots a server and checks the mod's wiring. Both status effects must be in the effect registry,
 * and the only root commands a level-4 source sees must be baby and debaby. Every mixin listed in
 * the mod's configs must have been applied. The mixins are collected from each config's common and
 * client lists; their target classes are then loaded so the mixins get applied, and last each
 * mixin's applied record is checked.
 */
package com.galrelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.Mixins;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.spongepowered.asm.service.MixinService;
import standin.Agent;
import standin.Console;

class BootTest {
    @Test
    void bootRegistersEffectsAndCommandsAndAppliesEveryMixin() throws Exception {
        Console console = Host.fresh();
        assertNotNull(class_7923.field_41174.get(new class_2960("galrelin", "love_discipline")));
        assertNotNull(class_7923.field_41174.get(new class_2960("galrelin", "claustrophobia")));
        // Suggesting on an empty line lists the root literals, so an extra or missing command
        // fails here.
        assertEquals(List.of("baby", "debaby"), console.server.dispatcher.suggest("", new class_2168(console.server, "op", 4)));

        Set<String> listed = new TreeSet<>();
        // Each config named in the mod JSON is read from the classpath, and its mixin names are
        // prefixed with that config's package.
        for (JsonElement name : Agent.modJson().getAsJsonArray("mixins")) {
            JsonObject config = new JsonParser().parse(new InputStreamReader(
                    ClassLoader.getSystemResourceAsStream(name.getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String side : List.of("mixins", "client")) {
                if (config.has(side)) {
                    config.getAsJsonArray(side).forEach(m -> listed.add(config.get("package").getAsString() + "." + m.getAsString()));
                }
            }
        }
        // Loads every target class named in each mixin's @Mixin annotation.
        for (String mixin : listed) {
            for (AnnotationNode annotation : MixinService.getService().getBytecodeProvider().getClassNode(mixin).invisibleAnnotations) {
                // An annotation's values list alternates names and values, so index 1 is the first
                // attribute's value, taken here as the list of target types.
                for (Object target : (List<?>) annotation.values.get(1)) {
                    Class.forName(((Type) target).getClassName());
                }
            }
        }
        // A mixin's own class info records each time it was applied.
        Set<String> applied = new TreeSet<>(listed);
        // A mixin whose info list is empty was never applied, so it drops out of the set and the
        // sets no longer match.
        applied.removeIf(mixin -> Mixins.getMixinsForClass(mixin).isEmpty());
        assertEquals(listed, applied);
    }
}
