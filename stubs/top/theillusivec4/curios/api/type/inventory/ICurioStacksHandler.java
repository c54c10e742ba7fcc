// Stand-in for Curios (1.20.1): one slot type of an entity.
package top.theillusivec4.curios.api.type.inventory;

public class ICurioStacksHandler {
    private final IDynamicStackHandler stacks;

    public ICurioStacksHandler(int size) { this.stacks = new IDynamicStackHandler(size); }

    public IDynamicStackHandler getStacks() { return stacks; }
}
