// Example host: does the loader's and the game's part for 50 ticks, and prints what the stand-in
// renderer holds each frame once the mod has flushed it.

import com.mojang.blaze3d.vertex.PoseStack;
import com.melvobex.waybetterdamageindicator.WayBetterDamageIndicator;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

public final class Example {

    public static void main(String[] args) {
        // Built by hand as the loader would; any config it registers is read then, so this comes
        // before any event.
        new WayBetterDamageIndicator(new ModContainer());

        Minecraft minecraft = Minecraft.getInstance();
        Level level = new Level();
        // The mod finds the level and player through this singleton, so both are set before the
        // first tick.
        minecraft.level = level;
        minecraft.player = new Player(level);
        LivingEntity hurt = new LivingEntity(level);
        hurt.z = 4.0;
        LivingEntity healed = new LivingEntity(level);
        // Both are inside the 64-block range around the camera at the origin.
        healed.z = 4.0;
        healed.health = 10.0F;
        level.entities.add(minecraft.player);
        level.entities.add(hurt);
        level.entities.add(healed);
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();

        for (int tick = 1; tick <= 50; tick++) {
            level.gameTime++;
            switch (tick) {
                // A 5.5 drop from 20, drawn white with a black shadow.
                case 3 -> hurt.health = 14.5F;
                // 10 to 14, a rise of 4, drawn green.
                case 6 -> healed.health = 14.0F;
                case 12 -> {
                    // Airborne with some fall distance and full attack strength, so the swing
                    // counts as critical.
                    minecraft.player.onGround = false;
                    minecraft.player.fallDistance = 1.0F;
                    NeoForge.EVENT_BUS.post(new AttackEntityEvent(minecraft.player, hurt));
                }
                // A 6.5 drop within 20 ticks of the swing, so it is drawn red with the 1.5x mark.
                case 13 -> hurt.health = 8.0F;
                default -> { }
            }
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            // The mod draws nothing at AFTER_ENTITIES, so only this stage is posted.
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack()));
            for (MultiBufferSource.Drawn text : buffers.drawn) {
                System.out.printf("tick %d: %s #%x%n", tick, text.text(), text.color());
            }
            // Cleared so each frame prints only what it drew.
            buffers.drawn.clear();
        }
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }
}
