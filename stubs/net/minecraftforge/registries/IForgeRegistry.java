// Stand-in for Forge 47: a registry of game objects by id.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public <T extends V> T register(ResourceLocation id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public ResourceLocation getKey(V value) { return byValue.get(value); }

    /**
     * Unknown ids give null here, while Forge's item and block registries return their default,
     * air.
     */
    public V getValue(ResourceLocation id) { return byId.get(id); }

    public Collection<V> getValues() { return Collections.unmodifiableCollection(byId.values()); }
}
