// Stand-in host console: one line a verb, as a player or operator acts in the game.
package standin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1749;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4836;
import net.minecraft.class_5134;
import net.minecraft.class_5136;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class Console {
    public MinecraftServer server;
    public class_310 client;
    private File world;
    private final Set<String> ops = new HashSet<>();

    /** A new server on the world folder; the client is left unbound. */
    public void start(File world) {
        this.world = world;
        server = new MinecraftServer(world);
        server.start();
        if (client != null) {
            client.bind(server, null);
        }
    }

    /** Runs one line; false once the server is stopped. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "op" -> ops.add(w[1]);
                case "as" -> command(line.substring(line.indexOf('/') + 1), new class_2168(server, w[1], ops.contains(w[1]) ? 4 : 0));
                case "suggest" -> System.out.println("[suggest] " + String.join(" ", server.dispatcher.suggest(line.substring(line.indexOf('/') + 1), console())));
                case "join" -> server.join(w[1]);
                case "leave" -> server.leave(player(w[1]));
                case "client" -> client.bind(server, w[1]);
                case "sneak" -> entity(w[1]).setSneaking(w[2].equals("on"));
                case "sprint" -> entity(w[1]).setSprinting(w[2].equals("on"));
                case "look" -> entity(w[1]).setRotation(Float.parseFloat(w[2]), Float.parseFloat(w[3]));
                case "tp" -> entity(w[1]).method_5814(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                case "vel" -> entity(w[1]).method_18800(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                case "hold" -> player(w[1]).mainHand = w[2].equals("empty") ? class_1799.EMPTY : new class_1799(w[2]);
                case "use" -> use(player(w[1]), entity(w[2]));
                case "key" -> {
                    (w[1].equals("use") ? client.field_1690.field_1904 : client.field_1690.field_1832).setPressed(w[2].equals("down"));
                    tick();
                }
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                        tick();
                    }
                }
                case "wait" -> Thread.sleep(Long.parseLong(w[1]));
                case "attack" -> {
                    class_1657 attacker = player(w[1]);
                    // Calls damage directly with a player attack source, bypassing the game's
                    // player attack, which is where Fabric API fires AttackEntityCallback.
                    boolean damaged = entity(w[2]).method_5643(attacker.method_48923().playerAttack(attacker), Float.parseFloat(w[3]));
                    System.out.println("[world] damage " + (damaged ? "taken" : "refused"));
                }
                case "hurt" -> entity(w[1]).method_5643(new class_1282(null), Float.parseFloat(w[2]));
                case "respawn" -> server.respawn(player(w[1]));
                case "jump" -> ((class_1309) entity(w[1])).method_6043();
                case "boat" -> {
                    class_3222 player = player(w[1]);
                    new class_1749(w.length > 2 && w[2].equals("chest")).method_7836(player.method_37908(), player, class_1268.field_5808);
                    class_1297 boat = player.method_37908().entities.get(player.method_37908().entities.size() - 1);
                    System.out.println("[world] " + boat.type.name + " " + boat.id);
                }
                case "spawn" -> spawn(w[1], w.length > 2 && w[2].equals("baby"));
                case "ride" -> entity(w[1]).startRiding(entity(w[2]));
                case "block" -> overworld().setBlock(pos(w), class_2680.valueOf(w[4].toUpperCase()));
                case "light" -> overworld().setLight(pos(w), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
                case "show" -> System.out.println(w[1].equals("client") ? showClient() : show(entity(w[1])));
                case "view" -> client.thirdPerson = w[1].equals("third");
                case "restart" -> {
                    server.stop();
                    start(world);
                }
                case "stop" -> {
                    server.stop();
                    return false;
                }
                default -> {
                    if (line.startsWith("/")) {
                        command(line.substring(1), console());
                    } else if (!line.isBlank()) {
                        System.out.println("[console] unknown verb: " + w[0]);
                    }
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException | CommandSyntaxException e) {
            System.out.println("[console] " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    /** One game tick: the client (which sends its packets), then the server (which runs them). */
    public void tick() {
        // Client and server take turns on one thread, where in the game an integrated server ticks
        // on a thread of its own.
        client.runTick();
        server.tick();
    }

    private class_2168 console() {
        return new class_2168(server, "Server", 4);
    }

    private void command(String command, class_2168 source) {
        try {
            server.dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private void use(class_3222 player, class_1297 target) {
        class_1269 result = class_1269.field_5811;
        for (class_1268 hand : class_1268.values()) {
            result = UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), hand, target, null);
            if (result != class_1269.field_5811) {
                break;
            }
        }
        System.out.println("[world] use " + (result == class_1269.field_5812 ? "success" : "pass"));
    }

    private void spawn(String kind, boolean baby) {
        class_3218 world = overworld();
        class_1297 mob = switch (kind) {
            case "zombie" -> new class_1642(world, baby);
            case "piglin" -> new class_4836(world, baby);
            case "zoglin" -> new class_5136(world, baby);
            case "cow" -> new class_1296(world, baby);
            default -> throw new IllegalArgumentException("unknown kind " + kind);
        };
        mob.method_5814(0, 64, 0);
        world.spawn(mob);
        System.out.println("[world] " + kind + " " + mob.id);
    }

    private class_3218 overworld() {
        return server.method_30002();
    }

    private static class_2338 pos(String[] w) {
        return new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    private class_3222 player(String name) {
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    /** A player by name, or another entity by the number the console printed. */
    private class_1297 entity(String name) {
        if (!name.chars().allMatch(Character::isDigit)) {
            return player(name);
        }
        class_1297 entity = overworld().byId(Integer.parseInt(name));
        if (entity == null) {
            throw new IllegalArgumentException("no entity " + name);
        }
        return entity;
    }

    private static String show(class_1297 e) {
        StringBuilder out = new StringBuilder("[show] " + e.method_5477().getString());
        if (e instanceof class_1309 living) {
            out.append(String.format(" health %.1f/%.1f speed %.3f", living.method_6032(), living.getMaxHealth(),
                    living.method_5996(class_5134.field_23719).method_6194()));
            out.append(" effects [").append(living.getStatusEffects().stream()
                    .map(i -> class_7923.field_41174.getId(i.effect) + " " + i.duration + " " + i.amplifier)
                    .collect(Collectors.joining(", "))).append("]");
            out.append(living.method_29504() ? " dead" : "");
        }
        out.append(" pos ").append(e.method_19538()).append(" vel ").append(e.method_18798());
        out.append(" noGravity ").append(e.hasNoGravity());
        out.append(String.format(" size %.2fx%.2f eye %.3f", e.getDimensionsNow().width, e.getDimensionsNow().height, e.getEyeHeight()));
        out.append(" vehicle ").append(e.method_5854() == null ? "none" : e.method_5854().id);
        out.append(" passengers ").append(e.method_5685().stream().map(p -> p.method_5477().getString()).collect(Collectors.toList()));
        return out.toString();
    }

    private String showClient() {
        class_3222 bound = client.boundPlayer();
        if (bound == null) {
            return "[show] client unbound";
        }
        return "[show] client " + bound.method_5477().getString()
                + String.format(" size %.2fx%.2f eye %.3f", client.field_1724.getDimensionsNow().width,
                        client.field_1724.getDimensionsNow().height, client.field_1724.getEyeHeight())
                + " camera " + client.camera.getPos();
    }
}
