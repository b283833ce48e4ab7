// Stand-in for Mojang's Brigadier CommandDispatcher: literal words only, each node's requirement checked on the way.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    public final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /**
     * A literal registered twice replaces the earlier node here; Brigadier merges the new node
     * into the existing one.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) { roots.put(command.literal, command); return command; }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, LiteralArgumentBuilder<S>> next = roots;
        LiteralArgumentBuilder<S> node = null;
        for (String word : input.trim().split(" +")) {
            node = next.get(word);
            if (node == null || !node.requirement.test(source)) throw new CommandSyntaxException("Unknown or incomplete command");
            next = node.children;
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.command.run(new CommandContext<>(source));
    }
}
