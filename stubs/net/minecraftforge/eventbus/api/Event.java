// Stand-in for Forge 47 event bus: base event with cancelling and results.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCanceled() { return canceled; }

    /**
     * Any event can be canceled here; Forge throws for events not marked cancelable.
     */
    public void setCanceled(boolean canceled) { this.canceled = canceled; }

    public Result getResult() { return result; }

    public void setResult(Result result) { this.result = result; }
}
