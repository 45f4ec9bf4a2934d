/*
 * Builds a client config spec with three on/off switches, all defaulting to true, that decide
 * whether healing, plain damage and critical-hit numbers are created.
 */
package com.melvobex.waybetterdamageindicator;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ClientConfig {

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue SHOW_HEALING_INDICATORS;
    public static final ModConfigSpec.BooleanValue SHOW_DAMAGE_INDICATORS;
    public static final ModConfigSpec.BooleanValue SHOW_CRITICAL_INDICATORS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        SHOW_HEALING_INDICATORS = builder.define("showHealingIndicators", true);
        SHOW_DAMAGE_INDICATORS = builder.define("showDamageIndicators", true);
        SHOW_CRITICAL_INDICATORS = builder.define("showCriticalIndicators", true);
        // The spec is built only after every define call, so all three values belong to it.
        SPEC = builder.build();
    }

    private ClientConfig() {
    }
}
