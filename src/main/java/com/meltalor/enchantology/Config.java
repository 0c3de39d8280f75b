package com.meltalor.enchantology;

import net.neoforged.neoforge.common.ModConfigSpec;

// The mod's LOCAL config, registered by Enchantology. It has no options yet.
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    static final ModConfigSpec SPEC = BUILDER.build();
}
