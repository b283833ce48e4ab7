// Stand-in for Mojang's Brigadier CommandSyntaxException: only what the host needs.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
