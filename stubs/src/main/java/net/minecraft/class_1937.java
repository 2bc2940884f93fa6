// Stand-in for the game's World: entities, blocks (air by default) and light levels (block 0, sky 15 by default).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_1937 implements class_1922 {
    public final boolean field_9236;
    private final MinecraftServer server;
    public final List<class_1297> entities = new ArrayList<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, int[]> light = new HashMap<>();

    public class_1937(MinecraftServer server, boolean isClient) {
        this.server = server;
        this.field_9236 = isClient;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2680.AIR);
    }

    public void setBlock(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
    }

    public int method_8314(class_1944 type, class_2338 pos) {
        // Unset positions read block light 0 and sky light 15, not light the game would propagate.
        return light.getOrDefault(pos, new int[] {0, 15})[type.ordinal()];
    }

    public void setLight(class_2338 pos, int block, int sky) {
        light.put(pos, new int[] {block, sky});
    }

    /** True when no solid block meets the box; water does not collide. */
    public boolean method_18026(class_238 box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    // Only stone counts as solid here, where the game tests each block's collision
                    // shape.
                    if (method_8320(new class_2338(x, y, z)) == class_2680.STONE) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public List<class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_1657 player) {
                players.add(player);
            }
        }
        return players;
    }

    public void spawn(class_1297 entity) {
        entities.add(entity);
    }

    public void remove(class_1297 entity) {
        entity.stopRiding();
        List.copyOf(entity.method_5685()).forEach(class_1297::stopRiding);
        entities.remove(entity);
    }

    public class_1297 byId(int id) {
        return entities.stream().filter(e -> e.id == id).findFirst().orElse(null);
    }
}
