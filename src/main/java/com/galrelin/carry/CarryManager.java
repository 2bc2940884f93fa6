/*
 * Tracks which adult player carries which baby player and moves the baby with the adult. tryPickup
 * writes the pair into two mirrored maps, carriedBabies and carriedBy, and onServerTick then
 * places the baby ahead of the adult each tick, falling back through other clear spots when the
 * first is blocked. A carry ends in one of four ways: the adult's charge press and release drops
 * or throws the baby depending on how long it was held, the baby holds a break-free key long
 * enough, or the tick loop finds the pair no longer valid. Any change to the maps must update both
 * of them together, and pickup, drop and throw broadcast the new state through CarryNetworking.
 */
package com.galrelin.carry;

import com.galrelin.BabyManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 核心抱娃逻辑：蓄力→投掷/掉落、实时位置绑定、挣脱。
 */
public class CarryManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("GalreLin-Carry");

    /**
     * Carry state lives only in these static maps, so it is shared by the whole server and starts
     * empty each time the class loads.
     */
    // 成人UUID → 宝宝UUID
    private static final ConcurrentHashMap<UUID, UUID> carriedBabies = new ConcurrentHashMap<>();
    // 宝宝UUID → 成人UUID（反向查找，检查宝宝是否已被抱）
    private static final ConcurrentHashMap<UUID, UUID> carriedBy = new ConcurrentHashMap<>();
    // 蓄力开始时间（毫秒）
    private static final ConcurrentHashMap<UUID, Long> chargeStartTime = new ConcurrentHashMap<>();
    // 宝宝挣脱按键按下时间
    private static final ConcurrentHashMap<UUID, Long> breakFreeStartTime = new ConcurrentHashMap<>();

    /**
     * The throw velocity is the unit look vector times THROW_FORCE, plus THROW_UPWARD on y. An
     * adult looking level along +z launches the baby at (0, 0.6, 1.8).
     */
    private static final double THROW_FORCE = 1.8;
    private static final double THROW_UPWARD = 0.6;
    /**
     * The comparison is >=, so a hold of exactly 600 ms counts as a throw.
     */
    private static final long MIN_CHARGE_TIME_MS = 600; // 0.6秒以上为投掷，以下为掉落
    /**
     * Measured from the press packet to the release packet. Releasing early does nothing, and the
     * next press starts the timing again.
     */
    private static final long BREAK_FREE_TIME_MS = 5000;
    /**
     * Used both as the carry height in the tick loop and as the starting height of a throw.
     */
    private static final double CARRY_Y_OFFSET = 0.9;
    private static final double CARRY_HORIZONTAL_OFFSET = 1.0;
    /**
     * Added to CARRY_HORIZONTAL_OFFSET, so a sprinting adult holds the baby 2.2 blocks ahead
     * instead of 1.0.
     */
    private static final double SPRINT_EXTRA_OFFSET = 1.2;     // 疾跑时额外的水平距离

    /**
     * 拾取宝宝。
     */
    public static boolean tryPickup(class_3222 adult, class_3222 baby) {
        // Any failed check returns false before either map is touched.
        if (adult == null || baby == null) return false;

        // 必须蹲着才能拾取
        if (!adult.method_5715()) return false;
        if (adult.method_5667().equals(baby.method_5667())) return false;
        // The adult must not be a baby and the target must be one, according to BabyManager.
        if (BabyManager.isBaby(adult.method_5667())) return false;
        if (!BabyManager.isBaby(baby.method_5667())) return false;

        // These two checks keep the maps one-to-one: an adult holds at most one baby, and a baby
        // is held by at most one adult.
        if (carriedBabies.containsKey(adult.method_5667())) return false;
        if (carriedBy.containsKey(baby.method_5667())) return false;
        // Compared by reference, like the check in onServerTick that ends a carry, so a pair that
        // would be ended on the next tick is refused here.
        if (adult.method_37908() != baby.method_37908()) return false;

        // 成人双手必须空闲（主手+副手都没持物品）
        if (!adult.method_6047().method_7960() || !adult.method_6079().method_7960()) return false;

        // Both maps are written together. Every later lookup assumes each one mirrors the other.
        carriedBabies.put(adult.method_5667(), baby.method_5667());
        carriedBy.put(baby.method_5667(), adult.method_5667());

        // 让宝宝停止移动，并取消重力
        baby.method_18799(class_243.field_1353);
        baby.field_6017 = 0;
        baby.method_5875(true);

        // Sent only after the maps are set, so clients hear of the carry once the server already
        // treats it as active.
        CarryNetworking.broadcastCarryState(adult.method_5682(), adult.method_5667(), baby.method_5667(), true);
        LOGGER.info("\u73a9\u5bb6 {} \u62b1\u8d77\u4e86\u5b9d\u5b9d {}", adult.method_5477().getString(), baby.method_5477().getString());
        return true;
    }

    /**
     * 放下宝宝：宝宝掉在身前。
     */
    public static void dropBaby(class_3222 adult) {
        // Does nothing when this adult carries no one.
        UUID babyUuid = carriedBabies.get(adult.method_5667());
        if (babyUuid == null) return;

        // The baby is looked up before cleanup, and cleanup runs even when the baby is offline, so
        // the map entry cannot be left behind.
        class_3222 baby = findPlayer(adult.method_5682(), babyUuid);
        cleanup(adult.method_5667());

        if (baby != null) {
            // The baby lands 0.8 blocks along the adult's horizontal facing and 0.1 above the
            // adult's feet. At yaw 0 the direction is (0,0,1), so the drop point is the adult
            // position plus (0, 0.1, 0.8).
            class_243 horizontalDir = getHorizontalDir(adult.method_36454());
            class_243 dropPos = adult.method_19538()
                .method_1019(horizontalDir.method_1021(0.8))
                .method_1031(0, 0.1, 0);

            // Undoes the method_5875(true) set on pickup and on each tick.
            baby.method_5875(false);
            baby.method_14251(adult.method_51469(),
                dropPos.field_1352, dropPos.field_1351, dropPos.field_1350,
                baby.method_36454(), baby.method_36455());
            baby.method_18799(class_243.field_1353);
            baby.field_6017 = 0;
        }
        // Broadcast even when the baby was not found, so clients still clear the pair.
        CarryNetworking.broadcastCarryState(adult.method_5682(), adult.method_5667(), babyUuid, false);
    }

    /**
     * 清理抱起状态并恢复宝宝重力，不传送宝宝。
     */
    private static void dropBabyOnCleanup(UUID adultUuid, class_3222 baby) {
        // The adult's UUID and the baby are passed in because the adult may be offline.
        UUID babyUuid = carriedBabies.get(adultUuid);
        // Returns early when the entry has already been removed, which is why callers must invoke
        // this before cleanup.
        if (babyUuid == null) return;

        cleanup(adultUuid);
        baby.method_5875(false);
        baby.method_18799(class_243.field_1353);
        baby.field_6017 = 0;
        CarryNetworking.broadcastCarryState(baby.method_5682(), adultUuid, babyUuid, false);
    }

    /**
     * 投掷宝宝：沿成人视线方向抛出。
     */
    private static void throwBaby(class_3222 adult) {
        UUID babyUuid = carriedBabies.get(adult.method_5667());
        if (babyUuid == null) return;

        // Same lookup-then-cleanup order as dropBaby.
        class_3222 baby = findPlayer(adult.method_5682(), babyUuid);
        cleanup(adult.method_5667());

        if (baby != null) {
            class_243 look = adult.method_5720().method_1029();
            // The start point is offset by only the x and z parts of the unit look vector, so it
            // lies closer than one block horizontally when the adult looks steeply up or down.
            baby.method_14251(adult.method_51469(),
                adult.method_23317() + look.field_1352,
                adult.method_23318() + CARRY_Y_OFFSET,
                adult.method_23321() + look.field_1350,
                baby.method_36454(), baby.method_36455());
            baby.method_5875(false);
            baby.method_18799(look.method_1021(THROW_FORCE).method_1031(0, THROW_UPWARD, 0));
            baby.field_6037 = true;
            baby.method_6092(new class_1293(
                class_1294.field_5906, 80, 0, false, false, true));
        }

        CarryNetworking.broadcastCarryState(adult.method_5682(), adult.method_5667(), babyUuid, false);
        LOGGER.info("\u73a9\u5bb6 {} \u6295\u63b7\u4e86\u5b9d\u5b9d", adult.method_5477().getString());
    }

    /**
     * 开始蓄力计时（需要正在抱宝宝且双手空闲）。
     */
    public static void startCharge(class_3222 adult) {
        // A repeated press while already charging overwrites the start time.
        if (!carriedBabies.containsKey(adult.method_5667())) return;
        if (!adult.method_6047().method_7960() || !adult.method_6079().method_7960()) return;
        chargeStartTime.put(adult.method_5667(), System.currentTimeMillis());
    }

    /**
     * 释放蓄力：蓄力足够则投掷，否则放下。
     */
    public static void releaseCharge(class_3222 adult) {
        // The timer is removed first, so a release with no matching press, or a second release,
        // does nothing.
        Long start = chargeStartTime.remove(adult.method_5667());
        if (start == null) return;
        // The carry may have ended between press and release, for example through a break-free or
        // the tick loop.
        if (!carriedBabies.containsKey(adult.method_5667())) return;

        long duration = System.currentTimeMillis() - start;
        // A 450 ms hold drops the baby; a 600 ms or longer hold throws it.
        if (duration >= MIN_CHARGE_TIME_MS) {
            throwBaby(adult);
        } else {
            dropBaby(adult);
        }
    }

    /**
     * 宝宝按下挣脱按键，开始计时。
     */
    public static void startBabyBreakFree(class_3222 baby) {
        UUID babyUuid = baby.method_5667();
        // Only a baby that is currently carried can start the timer.
        if (!carriedBy.containsKey(babyUuid)) return;
        breakFreeStartTime.put(babyUuid, System.currentTimeMillis());
    }

    /**
     * 宝宝挣脱按键释放，检查是否达到5秒。
     */
    public static void releaseBabyBreakFree(class_3222 baby) {
        Long start = breakFreeStartTime.remove(baby.method_5667());
        if (start == null) return;
        // A carry that ended while the key was held cancels the break-free.
        if (!carriedBy.containsKey(baby.method_5667())) return;

        long duration = System.currentTimeMillis() - start;
        // A 4999 ms hold does nothing; 5000 ms or more frees the baby.
        if (duration >= BREAK_FREE_TIME_MS) {
            breakFree(baby);
        }
    }

    /**
     * Clears the pair from the baby's side, as cleanupByBaby does, also drops any charge timer,
     * then resets the baby. The broadcast and log happen only when the adult is online.
     */
    private static void breakFree(class_3222 baby) {
        UUID adultUuid = carriedBy.remove(baby.method_5667());
        if (adultUuid != null) {
            carriedBabies.remove(adultUuid);
            chargeStartTime.remove(adultUuid);
        }
        baby.method_5875(false);
        baby.method_18799(class_243.field_1353);
        baby.field_6017 = 0;

        class_3222 adult = adultUuid != null
            ? baby.method_5682().method_3760().method_14602(adultUuid) : null;
        if (adult != null) {
            CarryNetworking.broadcastCarryState(baby.method_5682(), adult.method_5667(), baby.method_5667(), false);
            LOGGER.info("\u5b9d\u5b9d {} \u6323\u8131\u4e86\u73a9\u5bb6 {} \u7684\u62b1\u8d77", baby.method_5477().getString(), adult.method_5477().getString());
        }
    }

    /**
     * 每Tick执行：更新宝宝位置，跟随成人朝向。
     * 自动寻找安全位置，防止卡墙卡方块。
     */
    public static void onServerTick(MinecraftServer server) {
        // ConcurrentHashMap.forEach tolerates entries being removed by cleanup during the
        // iteration.
        carriedBabies.forEach((adultUuid, babyUuid) -> {
            class_3222 adult = findPlayer(server, adultUuid);
            class_3222 baby = findPlayer(server, babyUuid);

            // The carry ends if either player is missing, if either reports method_29504, or if
            // their method_37908 objects differ.
            if (adult == null || baby == null || adult.method_29504() || baby.method_29504()
                || adult.method_37908() != baby.method_37908()) {

                // 必须在 cleanup 之前对宝宝执行落地逻辑
                if (baby != null && !baby.method_29504()) {
                    // dropBabyOnCleanup reads carriedBabies to find the baby, so calling it after
                    // cleanup would make it return without restoring the baby.
                    dropBabyOnCleanup(adultUuid, baby);
                }
                // Still needed when the baby is missing or reports method_29504, since
                // dropBabyOnCleanup is skipped in that case.
                cleanup(adultUuid);
                return;
            }

            // 实时位置绑定：宝宝在成人前方，疾跑时更远
            class_243 horizontalDir = getHorizontalDir(adult.method_36454());
            // At yaw 90 the direction is (-1,0,0). A sprinting adult then targets their position
            // plus (-2.2, 0.9, 0).
            double horizontalOffset = CARRY_HORIZONTAL_OFFSET;
            if (adult.method_5624()) {
                horizontalOffset += SPRINT_EXTRA_OFFSET;
            }
            class_243 targetPos = adult.method_19538()
                .method_1019(horizontalDir.method_1021(horizontalOffset))
                .method_1031(0, CARRY_Y_OFFSET, 0);

            // 安全位置寻找：检测宝宝碰撞箱，防止卡墙卡方块
            class_243 safePos = findSafePosition(baby, targetPos, adult.method_19538(), horizontalOffset);
            // When no clear spot exists, the baby stays where it is this tick but remains carried.
            if (safePos != null) {
                baby.method_5875(true);
                baby.field_6017 = 0;
                baby.method_5814(safePos.field_1352, safePos.field_1351, safePos.field_1350);
                baby.field_6037 = true;

                // 成人移动时给宝宝一个向前的速度，否则静止
                if (adult.method_18798().method_1027() > 0.001) {
                    class_243 forwardVel = horizontalDir.method_1029().method_1021(0.15);
                    baby.method_18799(forwardVel);
                } else {
                    baby.method_18799(class_243.field_1353);
                }
            }
        });
    }

    /**
     * 根据成人朝向获取水平单位向量。
     */
    private static class_243 getHorizontalDir(float yawDeg) {
        // Always a unit vector, since sin² + cos² = 1. Yaw 0 gives (0,0,1) and yaw 90 gives
        // (-1,0,0).
        double rad = Math.toRadians(yawDeg);
        return new class_243(-Math.sin(rad), 0, Math.cos(rad));
    }

    /**
     * 寻找安全位置：先检测目标点的碰撞箱，若被遮挡则尝试上下偏移、向成人方向回退。
     */
    private static class_243 findSafePosition(class_3222 baby, class_243 targetPos,
                                                class_243 adultPos, double horizontalOffset) {
        // 1. 检查原目标点
        if (isPositionClear(baby, targetPos)) return targetPos;

        // 2. 尝试向上偏移
        for (double dy = 0.5; dy <= 2.0; dy += 0.5) {
            // Tries the target raised by 0.5, 1.0, 1.5 and 2.0, in that order.
            class_243 testPos = targetPos.method_1031(0, dy, 0);
            if (isPositionClear(baby, testPos)) return testPos;
        }

        // 3. 尝试向下偏移
        for (double dy = -0.5; dy >= -1.5; dy -= 0.5) {
            // Then tries it lowered by 0.5, 1.0 and 1.5.
            class_243 testPos = targetPos.method_1031(0, dy, 0);
            if (isPositionClear(baby, testPos)) return testPos;
        }

        // 4. 尝试向成人方向回退（水平方向）
        class_243 horizontalDir = new class_243(
            targetPos.field_1352 - adultPos.field_1352, 0,
            targetPos.field_1350 - adultPos.field_1350).method_1029();
        // Steps back toward the adult in 0.2 steps, from horizontalOffset - 0.2 down to about 0.2,
        // at the adult's height plus CARRY_Y_OFFSET. With an offset of 1.0 that is roughly 0.8,
        // 0.6, 0.4 and 0.2.
        for (double dist = horizontalOffset - 0.2; dist >= 0.2; dist -= 0.2) {
            class_243 testPos = adultPos.method_1019(horizontalDir.method_1021(dist))
                .method_1031(0, CARRY_Y_OFFSET, 0);
            if (isPositionClear(baby, testPos)) return testPos;
        }
        // Returns null only after all the raised, lowered and pulled-back positions have failed.
        return null;
    }

    /**
     * 检测指定位置宝宝碰撞箱是否被遮挡。
     * 检测范围：水平半宽0.25，高度1.5。
     */
    private static boolean isPositionClear(class_3222 baby, class_243 pos) {
        // The box is 0.5 wide in x and z, centred on pos, and rises 1.5 from pos's y.
        class_238 checkBox = new class_238(
            pos.field_1352 - 0.25, pos.field_1351, pos.field_1350 - 0.25,
            pos.field_1352 + 0.25, pos.field_1351 + 1.5, pos.field_1350 + 0.25);
        return baby.method_37908().method_18026(checkBox);
    }

    /**
     * 根据成人UUID清理抱起状态。
     */
    public static void cleanup(UUID adultUuid) {
        // Sends no broadcast and does not reset the baby. Callers that need either must do it
        // themselves.
        UUID babyUuid = carriedBabies.remove(adultUuid);
        if (babyUuid != null) {
            carriedBy.remove(babyUuid);
        }
        // Also clears the charge timer, so a later charge release does not act on a carry that has
        // ended.
        chargeStartTime.remove(adultUuid);
    }

    /**
     * 根据宝宝UUID清理抱起状态。
     */
    public static void cleanupByBaby(UUID babyUuid) {
        UUID adultUuid = carriedBy.remove(babyUuid);
        if (adultUuid != null) {
            carriedBabies.remove(adultUuid);
            chargeStartTime.remove(adultUuid);
        }
    }

    public static boolean isCarrying(UUID adultUuid) {
        return carriedBabies.containsKey(adultUuid);
    }

    public static boolean isBabyCarried(UUID babyUuid) {
        return carriedBy.containsKey(babyUuid);
    }

    public static UUID getCarriedBabyUuid(UUID adultUuid) {
        return carriedBabies.get(adultUuid);
    }

    /**
     * Callers treat a null result as the player being absent.
     */
    private static class_3222 findPlayer(MinecraftServer server, UUID uuid) {
        return server.method_3760().method_14602(uuid);
    }
}
