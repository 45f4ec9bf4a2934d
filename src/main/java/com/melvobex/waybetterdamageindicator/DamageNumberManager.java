/*
 * Shows floating numbers above living entities whenever their health changes between client ticks.
 * Each tick, onClientTick compares each rendered living entity's health with the value stored in
 * LAST_HEALTH and spawns a damage or healing number for the difference. onAttackEntity marks a
 * target for a short window when the local player's swing meets the critical conditions, so the
 * next damage number for that entity is drawn red. Numbers live in ACTIVE_NUMBERS, move and age
 * once per tick, and are drawn after particles with partial-tick interpolation. Logging out resets
 * all of this shared state.
 */
package com.melvobex.waybetterdamageindicator;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

public final class DamageNumberManager {

    /**
     * A number is removed once its age reaches 35 ticks, and during the last SHRINK_TICKS of them
     * renderNumber scales it from 1 down to 0.
     */
    private static final int LIFETIME_TICKS = 35;
    private static final int SHRINK_TICKS = 6;
    /**
     * Packed light value passed to drawInBatch so the text is drawn at full brightness whatever
     * the world light is.
     */
    private static final int FULL_BRIGHT = 0x00F000F0;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int CRITICAL_TEXT_COLOR = 0xFFFF0000;
    private static final int HEALING_TEXT_COLOR = 0xFF55FF55;
    private static final int SHADOW_COLOR = 0xFF000000;
    /**
     * Compared with squared camera distances, so numbers farther than 64 blocks are skipped
     * without taking a square root.
     */
    private static final double MAX_DISTANCE_SQUARED = 64.0 * 64.0;
    private static final double HITBOX_CLEARANCE = 0.5;
    private static final double VERTICAL_POP_SCALE = 0.18;
    /**
     * Horizontal drift per tick, chosen in turn by spawn order so that consecutive numbers spread
     * left and right instead of stacking; index 0 rises straight up.
     */
    private static final float[] HORIZONTAL_SPEEDS = {0.0F, -0.25F, 0.12F, -0.12F, 0.25F};

    /**
     * Health seen on the previous tick, keyed by entity id; an entity's first sighting only
     * records its health, so nothing spawns for entities just coming into view.
     */
    private static final Map<Integer, Float> LAST_HEALTH = new HashMap<>();
    /**
     * Entity id mapped to the last game tick at which its critical mark still counts.
     */
    private static final Map<Integer, Long> PENDING_CRITICALS = new HashMap<>();
    private static final List<DamageNumber> ACTIVE_NUMBERS = new ArrayList<>();

    /**
     * Running count of spawned numbers, used to cycle through HORIZONTAL_SPEEDS.
     */
    private static long sequence;

    private DamageNumberManager() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // While paused nothing is compared or ticked, so numbers neither spawn nor age.
        if (minecraft.level == null || minecraft.player == null || minecraft.isPaused()) {
            return;
        }

        Set<Integer> visibleIds = new HashSet<>();

        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (!(entity instanceof LivingEntity living) || living.isRemoved()) {
                continue;
            }

            int id = living.getId();
            float health = living.getHealth();
            visibleIds.add(id);

            // put stores the new health and returns the old one in a single step.
            Float lastHealth = LAST_HEALTH.put(id, health);
            if (lastHealth == null) {
                continue;
            }

            float healthDelta = health - lastHealth;
            // The 0.001 tolerance ignores float noise; health going from 20 to 14.5 gives a delta
            // of -5.5 and spawns a damage number of 5.5.
            if (healthDelta < -0.001F) {
                spawnDamage(living, -healthDelta);
            } else if (healthDelta > 0.001F) {
                spawnHealing(living, healthDelta);
            }
        }

        // Entities no longer rendered lose their stored health, so one that reappears starts fresh
        // and shows nothing for changes made while it was out of view.
        LAST_HEALTH.keySet().removeIf(id -> !visibleIds.contains(id));

        long gameTime = minecraft.level.getGameTime();
        // Marks expire once game time passes their deadline, so a critical swing that caused no
        // health drop cannot colour a later hit.
        PENDING_CRITICALS.entrySet().removeIf(entry -> entry.getValue() < gameTime);

        Iterator<DamageNumber> iterator = ACTIVE_NUMBERS.iterator();
        while (iterator.hasNext()) {
            DamageNumber number = iterator.next();
            number.tick();
            // tick runs before this check, so each number is ticked 35 times and removed on the
            // tick its age reaches LIFETIME_TICKS.
            if (number.age >= LIFETIME_TICKS) {
                iterator.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Only attacks made by the local player mark criticals.
        if (minecraft.player == null || event.getEntity() != minecraft.player) {
            return;
        }

        Entity target = event.getTarget();
        if (target instanceof LivingEntity && isVanillaCritical(minecraft.player)) {
            // The mark stays valid for 20 ticks after the swing, leaving time for the health drop
            // to show up in a later tick.
            PENDING_CRITICALS.put(target.getId(), minecraft.player.level().getGameTime() + 20L);
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Runs only at the after-particles stage, and returns early when there is nothing to draw.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || ACTIVE_NUMBERS.isEmpty()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        Camera camera = minecraft.gameRenderer.getMainCamera();
        Vec3 cameraPos = camera.getPosition();
        MultiBufferSource.BufferSource bufferSource = minecraft.renderBuffers().bufferSource();
        Font font = minecraft.font;
        float partialTick = minecraft.getTimer().getGameTimeDeltaPartialTick(true);

        for (DamageNumber number : ACTIVE_NUMBERS) {
            if (number.position.distanceToSqr(cameraPos) > MAX_DISTANCE_SQUARED) {
                continue;
            }
            renderNumber(number, partialTick, poseStack, camera, cameraPos, font, bufferSource);
        }

        // Flushes the batched text so it is drawn within this stage.
        bufferSource.endBatch();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    private static void spawnDamage(LivingEntity entity, float amount) {
        if (!Float.isFinite(amount) || amount <= 0.0F) {
            return;
        }

        // The mark is removed even when it is stale or the number is hidden by config, so one
        // critical swing colours at most one damage number.
        Long pendingCritical = PENDING_CRITICALS.remove(entity.getId());
        boolean critical = pendingCritical != null && pendingCritical >= entity.level().getGameTime();
        if (critical && !ClientConfig.SHOW_CRITICAL_INDICATORS.get()) {
            return;
        }
        if (!critical && !ClientConfig.SHOW_DAMAGE_INDICATORS.get()) {
            return;
        }

        // For example, 7.5 damage with a valid mark produces the red text "7.5 (1.5x)".
        spawn(entity, formatDamage(amount) + (critical ? " (1.5x)" : ""), critical ? CRITICAL_TEXT_COLOR : TEXT_COLOR);
    }

    private static void spawnHealing(LivingEntity entity, float amount) {
        if (!ClientConfig.SHOW_HEALING_INDICATORS.get() || !Float.isFinite(amount) || amount <= 0.0F) {
            return;
        }

        spawn(entity, formatDamage(amount), HEALING_TEXT_COLOR);
    }

    private static void spawn(LivingEntity entity, String text, int color) {
        long index = sequence++;
        float velocityX = HORIZONTAL_SPEEDS[(int) (index % HORIZONTAL_SPEEDS.length)];
        // The anchor is fixed at the entity's position at spawn time, 0.5 above its bounding box;
        // only the offsets animate afterwards.
        Vec3 position = new Vec3(entity.getX(), entity.getBoundingBox().maxY + HITBOX_CLEARANCE, entity.getZ());

        ACTIVE_NUMBERS.add(new DamageNumber(position, velocityX, text, color));
        // Caps the list at 128 by dropping the oldest number when a burst exceeds it.
        if (ACTIVE_NUMBERS.size() > 128) {
            ACTIVE_NUMBERS.removeFirst();
        }
    }

    private static String formatDamage(float amount) {
        // Near-whole values print without decimals: 4.97 is within 0.05 of 5 and shows "5", while
        // 4.5 shows "4.5".
        float rounded = Math.round(amount);
        if (Math.abs(amount - rounded) < 0.05F) {
            return Integer.toString((int) rounded);
        }
        return String.format(Locale.ROOT, "%.1f", amount);
    }

    /**
     * Client-side test for a critical swing: near-full attack charge, falling and airborne, and
     * not climbing, in water, blind, riding or sprinting.
     */
    private static boolean isVanillaCritical(Player player) {
        return player.getAttackStrengthScale(0.5F) > 0.9F
                && player.fallDistance > 0.0F
                && !player.onGround()
                && !player.onClimbable()
                && !player.isInWater()
                && !player.hasEffect(MobEffects.BLINDNESS)
                && !player.isPassenger()
                && !player.isSprinting();
    }

    private static void renderNumber(
            DamageNumber number,
            float partialTick,
            PoseStack poseStack,
            Camera camera,
            Vec3 cameraPos,
            Font font,
            MultiBufferSource.BufferSource bufferSource
    ) {
        float age = number.age + partialTick;
        // With 35 and 6, scale stays at 1 until age 29, then falls linearly, for example to 0.5 at
        // age 32, and reaches 0 at 35.
        float scale = age <= LIFETIME_TICKS - SHRINK_TICKS
                ? 1.0F
                : Mth.clamp((LIFETIME_TICKS - age) / SHRINK_TICKS, 0.0F, 1.0F);

        double dx = number.position.x - cameraPos.x;
        double dy = number.position.y - cameraPos.y;
        double dz = number.position.z - cameraPos.z;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Distance divided by 32 and capped at 5; it widens the sideways spread, and a quarter of
        // it the vertical lift, for far-away numbers.
        double distanceFactor = Mth.clamp(distance / 32.0, 0.0, 5.0);

        float lerpedOffsetX = Mth.lerp(partialTick, number.previousOffsetX, number.offsetX);
        float lerpedOffsetY = Mth.lerp(partialTick, number.previousOffsetY, number.offsetY);

        poseStack.pushPose();
        poseStack.translate(dx, dy, dz);
        poseStack.translate(0.0, (1.0 + distanceFactor / 4.0) * lerpedOffsetY * VERTICAL_POP_SCALE, 0.0);
        // Rotating by the camera's orientation makes the text face the viewer, and the sideways
        // offset applied after it runs along the screen's horizontal axis.
        poseStack.mulPose(camera.rotation());
        poseStack.translate((1.0 + distanceFactor) * lerpedOffsetX, 0.0, 0.0);

        // Scaling in proportion to distance keeps the text about the same size on screen; the
        // negative Y and Z flip font coordinates, whose Y grows downward, into world space.
        float worldScale = (float) (0.006 * distance);
        poseStack.scale(worldScale, -worldScale, -worldScale);
        // While shrinking, this moves the pivot down by up to 4 font units so the text collapses
        // toward about its middle rather than its top edge.
        poseStack.translate(0.0, 4.0 * (1.0 - scale), 0.0);
        poseStack.scale(scale, scale, scale);
        // Lifts the text by a tenth of the distance in font units, since negative Y points up
        // after the flip.
        poseStack.translate(0.0, -distance / 10.0, 0.0);

        MutableComponent text = Component.literal(number.text);
        // Centres the text horizontally on the anchor.
        float x = -font.width(text) / 2.0F + 0.5F;

        font.drawInBatch(text, x, 0.0F, number.color, false, poseStack.last().pose(),
                bufferSource, Font.DisplayMode.NORMAL, 0, FULL_BRIGHT);
        // The shadow is a second, black copy shifted one unit right and down and slightly in depth
        // so it sits behind the coloured text.
        poseStack.translate(1.0, 1.0, 0.03);
        font.drawInBatch(text, x, 0.0F, SHADOW_COLOR, false, poseStack.last().pose(),
                bufferSource, Font.DisplayMode.NORMAL, 0, FULL_BRIGHT);

        poseStack.popPose();
    }

    private static void clear() {
        LAST_HEALTH.clear();
        PENDING_CRITICALS.clear();
        ACTIVE_NUMBERS.clear();
        // Resetting the sequence restarts the drift pattern from the straight-up slot.
        sequence = 0L;
    }

    /**
     * One floating number with a fixed anchor, text and colour, plus an animated offset whose
     * previous value is kept for interpolation between ticks.
     */
    private static final class DamageNumber {
        private final Vec3 position;
        private final String text;
        private final int color;

        private float velocityX;
        /**
         * Rises one unit on the first tick, then halves on each tick while the offset stays inside
         * the ellipse checked in tick.
         */
        private float velocityY = 1.0F;
        private float offsetX;
        private float previousOffsetX;
        private float offsetY;
        private float previousOffsetY;
        private int age;

        private DamageNumber(Vec3 position, float velocityX, String text, int color) {
            this.position = position;
            this.velocityX = velocityX;
            this.text = text;
            this.color = color;
        }

        private void tick() {
            previousOffsetX = offsetX;
            previousOffsetY = offsetY;
            offsetX += velocityX;
            offsetY += velocityY;

            // Motion continues only while the offset is inside an ellipse of radius 0.9 around (0,
            // 1) with X stretched by 1.5; with zero drift, offsetY goes 1, 1.5, 1.75, 1.875,
            // 1.9375 and then stops for the rest of the number's life.
            if (Math.sqrt(Mth.square(offsetX * 1.5F) + Mth.square(offsetY - 1.0F)) < 0.9) {
                velocityY *= 0.5F;
            } else {
                velocityX = 0.0F;
                velocityY = 0.0F;
            }
            age++;
        }
    }
}
