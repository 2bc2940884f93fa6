// Stand-in for the Fabric loader's launcher: entrypoints from fabric.mod.json, the server, the client, the console.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_310;

/**
 * Boots the mods and a console, then feeds the console lines from standard input.
 */
public class Launcher {
    public static void main(String[] args) throws Exception {
        Console console = boot(new File(System.getProperty("galrelin.world", "world")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.run(line)) {
        }
        if (line == null) {
            console.run("stop");
        }
    }

    /** Main entrypoints, the server on the world folder, client entrypoints, then the one client. */
    public static Console boot(File world) throws Exception {
        JsonObject entrypoints = Agent.modJson().getAsJsonObject("entrypoints");
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(main)).onInitialize();
        }
        Console console = new Console();
        console.start(world);
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(client)).onInitializeClient();
        }
        console.client = new class_310();
        return console;
    }

    private static Object create(JsonElement entrypoint) throws Exception {
        // Entries must be plain class names, whereas Fabric also accepts adapter objects and
        // Class::member references.
        return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
    }
}
