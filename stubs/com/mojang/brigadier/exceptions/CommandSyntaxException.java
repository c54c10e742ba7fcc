// Stand-in for Brigadier (Mojang's command library): command syntax error.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) {
        super(message.getString(), null, false, false);
        this.message = message;
    }

    public Message getRawMessage() {
        return message;
    }

    @Override
    public String getMessage() {
        // Gives only the message text, without the input context Brigadier appends.
        return message.getString();
    }
}
