// Stand-in for Brigadier (Mojang's command library): fixed-message exception factory.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class SimpleCommandExceptionType {
    private final Message message;

    public SimpleCommandExceptionType(Message message) {
        this.message = message;
    }

    /**
     * Brigadier also offers createWithContext, which is absent here.
     */
    public CommandSyntaxException create() {
        return new CommandSyntaxException(message);
    }
}
