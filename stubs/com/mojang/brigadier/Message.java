// Stand-in for Brigadier (Mojang's command library): text message interface.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
