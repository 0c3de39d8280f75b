// Stand-in for NeoForge's RegisterKeyMappingsEvent: mods register key mappings and their categories on the mod bus.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void registerCategory(KeyMapping.Category category) {
        if (options.categories.contains(category)) throw new IllegalArgumentException("Category registered twice: " + category.id());
        options.categories.add(category);
    }

    public void register(KeyMapping key) {
        options.keyMappings.add(key);
    }
}
