// Stand-in for Minecraft 1.20.1: synced entity data (no tracked values here).
package net.minecraft.network.syncher;

import java.util.List;

public class SynchedEntityData {
    /**
     * Lacks the serializer that Minecraft's DataValue carries.
     */
    public record DataValue<T>(int id, T value) {}

    public List<DataValue<?>> m_252804_() { return List.of(); }
}
