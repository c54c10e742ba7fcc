// Stand-in for Forge 47: extension point marker.
package net.minecraftforge.fml;

public interface IExtensionPoint<T extends Record> {
}
