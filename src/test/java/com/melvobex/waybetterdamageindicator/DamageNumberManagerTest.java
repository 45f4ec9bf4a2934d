package com.melvobex.waybetterdamageindicator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DamageNumberManagerTest {

    /**
     * render() appends a space and the color as lowercase hex; with alpha ff, all eight digits
     * show.
     */
    private static final String WHITE = " ffffffff";
    private static final String RED = " ffff0000";
    private static final String GREEN = " ff55ff55";
    private static final String SHADOW = " ff000000";
    private static final Path CONFIG = Path.of("config/waybetter/waybetterdamageindicator.toml");

    private final Minecraft minecraft = Minecraft.getInstance();
    private final MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
    private Level level;
    private LivingEntity target;

    @BeforeEach
    void startGame() throws IOException {
        Files.deleteIfExists(CONFIG);
        loadMod();
        level = new Level();
        minecraft.level = level;
        minecraft.player = new Player(level);
        minecraft.pause = false;
        target = living(4.0);
    }

    private void loadMod() {
        new WayBetterDamageIndicator(new ModContainer());
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    private LivingEntity living(double z) {
        LivingEntity entity = new LivingEntity(level);
        entity.z = z;
        level.entities.add(entity);
        return entity;
    }

    private List<String> tick() {
        level.gameTime++;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        return render(Stage.AFTER_PARTICLES);
    }

    private List<String> render(Stage stage) {
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack()));
        List<String> texts = buffers.drawn.stream().map(d -> d.text() + " " + Integer.toHexString(d.color())).toList();
        buffers.drawn.clear();
        return texts;
    }

    private void swing(Consumer<Player> state) {
        Player player = minecraft.player;
        player.onGround = false;
        player.fallDistance = 1.0F;
        // Runs after the airborne setup, so a tweak can undo part of it or swap the player.
        state.accept(player);
        NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target));
    }

    @Test
    void dropDrawsWhiteWithShadowOnlyAfterParticles() {
        tick();
        target.health = 14.5F;
        // Ticks without rendering so that one frame can be drawn at each stage in turn.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());

        assertEquals(List.of(), render(Stage.AFTER_ENTITIES));
        assertEquals(List.of("5.5" + WHITE, "5.5" + SHADOW), render(Stage.AFTER_PARTICLES));
    }

    @Test
    void riseDrawsGreen() {
        tick();
        target.health = 21.5F;
        assertEquals(List.of("1.5" + GREEN, "1.5" + SHADOW), tick());
    }

    @Test
    void criticalSwingMarksTheNextDropRedWithinTwentyTicksUnlessAConditionFails() {
        tick();
        swing(player -> { });
        target.health = 18.0F;
        // 20 - 18 = 2, marked; getFirst is the number rather than its shadow.
        assertEquals("2 (1.5x)" + RED, tick().getFirst());
        target.health = 17.0F;
        // Index 2 skips the red number and shadow still alive; the mark went with the first drop,
        // so this one is white.
        assertEquals("1" + WHITE, tick().get(2));

        // Each tweak breaks one condition: weak swing, no fall, grounded, climbing, in water,
        // blind, riding, sprinting, or, last, an attacker other than the client's player.
        List<Consumer<Player>> failures = List.of(
                player -> player.attackStrengthScale = 0.9F,
                player -> player.fallDistance = 0.0F,
                player -> player.onGround = true,
                player -> player.onClimbable = true,
                player -> player.inWater = true,
                player -> player.effects.add(MobEffects.BLINDNESS),
                player -> player.passenger = true,
                player -> player.sprinting = true,
                player -> {
                    minecraft.player = new Player(level);
                    minecraft.player.onGround = false;
                    minecraft.player.fallDistance = 1.0F;
                });
        for (Consumer<Player> failure : failures) {
            loadMod();
            minecraft.player = new Player(level);
            tick();
            swing(failure);
            target.health--;
            assertEquals("1" + WHITE, tick().getFirst());
        }

        minecraft.player = new Player(level);
        swing(player -> { });
        for (int i = 0; i < 20; i++) {
            tick();
        }
        // The drop is seen on the 21st tick after the swing, past its window; index 2 skips the
        // last pass's number, still alive.
        target.health--;
        assertEquals("1" + WHITE, tick().get(2));
    }

    @Test
    void eachToggleInTheConfigFileHidesOnlyItsOwnKind() throws IOException {
        LivingEntity hurt = living(5.0);
        LivingEntity healed = living(6.0);
        List<String> keys = List.of("showCriticalIndicators", "showDamageIndicators", "showHealingIndicators");
        // In entity order: the target's marked 2-point drop, hurt's 1-point drop, healed's 3-point
        // rise.
        List<String> kinds = List.of("2 (1.5x)" + RED, "1" + WHITE, "3" + GREEN);
        Files.createDirectories(CONFIG.getParent());
        for (int i = 0; i < keys.size(); i++) {
            Files.writeString(CONFIG, keys.get(i) + " = false\n");
            loadMod();
            tick();
            swing(player -> { });
            target.health -= 2.0F;
            hurt.health -= 1.0F;
            healed.health += 3.0F;

            List<String> expected = new ArrayList<>(kinds);
            expected.remove(i);
            assertEquals(expected, tick().stream().filter(text -> !text.endsWith(SHADOW)).toList());
        }
    }

    @Test
    void numbersLiveThirtyFiveTicksAtMostOneHundredTwentyEightWithinSixtyFourBlocks() {
        tick();
        target.health = 19.0F;
        int ticksDrawn = 0;
        while (!tick().isEmpty()) {
            ticksDrawn++;
        }
        // Its 35th tick, counting the one that spawns it, removes it.
        assertEquals(34, ticksDrawn);

        for (int i = 0; i < 129; i++) {
            living(4.0);
        }
        // At 65 blocks it is past the 64-block range from the camera at the origin.
        LivingEntity far = living(65.0);
        tick();
        // Entity i loses (i + 1) / 10: the target 0.1, the 129 others 0.2 up to 13.0, all
        // different.
        for (int i = 0; i < level.entities.size(); i++) {
            ((LivingEntity) level.entities.get(i)).health -= (i + 1) / 10.0F;
        }
        far.health = 1.0F;
        List<String> texts = tick();

        // Of 131, the three oldest are dropped and the far one is not drawn.
        assertEquals(254, texts.size());
        // 0.1 to 0.3 were dropped, so 0.4 is first; index 252 is the last number, 13, with the far
        // one's 19 absent.
        assertEquals("0.4" + WHITE, texts.getFirst());
        assertEquals("13" + WHITE, texts.get(252));
    }

    @Test
    void loggingOutClearsNumbersMarksAndBaselines() {
        tick();
        target.health = 15.0F;
        tick();
        swing(player -> { });
        // Logout after a number and a mark exist: the old 5 is gone and the drop to 10 has no
        // baseline.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        target.health = 10.0F;
        assertEquals(List.of(), tick());

        target.health = 9.0F;
        // The baseline is back at 10, and this plain 1 shows the mark was cleared too.
        assertEquals("1" + WHITE, tick().getFirst());
    }

    @Test
    void onlyAChangeSinceTheLastSightingBeyondTheDeadBandDrawsANumber() {
        target.health = 15.0F;
        assertEquals(List.of(), tick());

        level.entities.remove(target);
        tick();
        target.health = 10.0F;
        level.entities.add(target);
        // The change happened while the entity was out of the level, so its return only sets a new
        // baseline.
        assertEquals(List.of(), tick());

        target.removed = true;
        tick();
        target.health = 5.0F;
        target.removed = false;
        assertEquals(List.of(), tick());

        target.health -= 0.0005F;
        assertEquals(List.of(), tick());
        target.health += 0.001F;
        assertEquals(List.of(), tick());
    }

    @Test
    void aPausedGameNeitherAgesNorSpawnsNumbers() {
        tick();
        target.health = 19.0F;
        tick();
        minecraft.pause = true;
        target.health = 17.0F;
        // Forty paused ticks neither age the first number past its 35 ticks nor spawn one for the
        // drop to 17.
        for (int i = 0; i < 40; i++) {
            tick();
        }
        minecraft.pause = false;
        // The surviving 1 comes first, then the 2 from 19 to 17.
        assertEquals(List.of("1" + WHITE, "1" + SHADOW, "2" + WHITE, "2" + SHADOW), tick());
    }

    @Test
    void nearIntegersPrintWithoutADecimal() {
        tick();
        target.health -= 4.97F;
        // 4.97 is near enough to 5 to print without a decimal.
        assertEquals("5" + WHITE, tick().getFirst());
        target.health -= 4.9F;
        assertEquals("4.9" + WHITE, tick().get(2));
    }
}
