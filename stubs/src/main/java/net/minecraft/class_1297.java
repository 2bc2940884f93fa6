// Stand-in for the game's Entity: plain state that is set and read back; velocity is stored, not integrated.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private static int lastId;
    /** The number the console names the entity by. */
    public final int id = ++lastId;
    public final class_1299<?> type;
    private final class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.field_1353;
    public boolean field_6037;
    public float field_6017;
    private boolean noGravity, sneaking, sprinting;
    private class_4050 pose = class_4050.STANDING;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private class_4048 dimensions;
    private float eyeHeight;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        method_18382();
    }

    public UUID method_5667() { return uuid; }
    public void setUuid(UUID uuid) { this.uuid = uuid; }
    public class_1937 method_37908() { return world; }
    public MinecraftServer method_5682() { return world.method_8503(); }
    public class_2561 method_5477() { return class_2561.method_43470(type.name); }

    public class_243 method_19538() { return new class_243(x, y, z); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { this.velocity = new class_243(x, y, z); }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean hasNoGravity() { return noGravity; }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** The look vector of yaw and pitch. */
    public class_243 method_5720() {
        double pitchRad = Math.toRadians(pitch);
        double yawRad = Math.toRadians(-yaw);
        return new class_243(Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
    }

    public boolean method_5715() { return sneaking; }
    public boolean method_5624() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
        this.pose = sneaking ? class_4050.CROUCHING : class_4050.STANDING;
        method_18382();
    }

    public boolean method_5765() { return vehicle != null; }
    public class_1297 method_5854() { return vehicle; }
    /**
     * Returns the live list, which callers can change, where the game's list is immutable.
     */
    public List<class_1297> method_5685() { return passengers; }
    public boolean method_5626(class_1297 passenger) { return passengers.contains(passenger); }

    /** Sets the vehicle without joining its passengers, as the client's copy of a player does. */
    public void setVehicle(class_1297 vehicle) {
        if (this.vehicle != vehicle) {
            this.vehicle = vehicle;
            method_18382();
        }
    }

    /**
     * Always succeeds with no checks, unlike the game's, which can refuse and reports whether the
     * entity now rides.
     */
    public void startRiding(class_1297 vehicle) {
        stopRiding();
        vehicle.passengers.add(this);
        setVehicle(vehicle);
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            setVehicle(null);
        }
    }

    public boolean method_5799() {
        // Checks only the block at the entity's feet, where the game tests fluid over its whole
        // box.
        return world.method_8320(method_24515()) == class_2680.WATER;
    }

    public float method_17682() { return dimensions.height; }
    public class_4048 getDimensionsNow() { return dimensions; }
    public float getEyeHeight() { return eyeHeight; }

    public void method_18382() {
        dimensions = method_18377(pose);
        eyeHeight = method_18394(pose, dimensions);
    }

    public class_4048 method_18377(class_4050 pose) {
        return type.dimensions;
    }

    protected float method_18394(class_4050 pose, class_4048 dimensions) {
        return dimensions.height * 0.85f;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    /**
     * Empty here, where the game's entity tick runs its base update.
     */
    public void method_5773() {
    }

    public void method_5865(class_1297 passenger) {
        passenger.method_5814(x, y + dimensions.height * 0.75, z);
    }

    public void method_5652(class_2487 nbt) {
    }

    public void method_5749(class_2487 nbt) {
    }
}
