// Stand-in for Forge 47: the loaded mods.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /**
     * Forge has no such methods; its loaded set is fixed by the loader.
     */
    public void add(String modId) { loaded.add(modId); }

    public void remove(String modId) { loaded.remove(modId); }
}
