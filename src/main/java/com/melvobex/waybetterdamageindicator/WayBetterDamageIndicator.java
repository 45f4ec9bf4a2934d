/*
 * Client-only entry point that registers the client config spec under a file in a subfolder and
 * subscribes DamageNumberManager's handlers to the game event bus.
 */
package com.melvobex.waybetterdamageindicator;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = WayBetterDamageIndicator.MOD_ID, dist = Dist.CLIENT)
public final class WayBetterDamageIndicator {

    public static final String MOD_ID = "waybetterdamageindicator";

    public WayBetterDamageIndicator(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC, "waybetter/waybetterdamageindicator.toml");
        // Registering the class rather than an instance hooks only its static @SubscribeEvent
        // methods.
        NeoForge.EVENT_BUS.register(DamageNumberManager.class);
    }
}
