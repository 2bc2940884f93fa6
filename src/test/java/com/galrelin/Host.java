package com.galrelin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_3222;
import standin.Console;
import standin.Launcher;

/**
 * Boots the mod once per JVM through the stand-in launcher; each test gets a fresh server on a new
 * world folder and types console lines.
 */
final class Host {
    static Console console;
    static File world;

    static Console fresh() throws Exception {
        // A new world folder per test, so saves from one test never show up in the next.
        world = Files.createTempDirectory(Path.of("target"), "world").toFile();
        // The mod boots once per JVM; later tests only stop the server and start it on the new
        // world.
        if (console == null) {
            console = Launcher.boot(world);
        } else {
            console.server.stop();
            console.start(world);
        }
        return console;
    }

    /** Runs the lines and returns what they printed. */
    static String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Every line's output is captured; the finally restores System.out even when a line
        // throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                console.run(line);
            }
        } finally {
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        // The captured text is echoed so it still shows in the test log.
        out.print(text);
        return text;
    }

    /** The number a console line printed last, such as a new entity's. */
    static String number(String printed) {
        // Trailing whitespace is allowed after the last number.
        Matcher matcher = Pattern.compile("(\\d+)\\s*$").matcher(printed);
        matcher.find();
        // If the text does not end in digits, group throws IllegalStateException.
        return matcher.group(1);
    }

    static class_3222 player(String name) {
        return console.server.method_3760().method_14566(name);
    }
}
