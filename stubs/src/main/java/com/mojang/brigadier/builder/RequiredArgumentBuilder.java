// Stand-in for Brigadier's RequiredArgumentBuilder: a named argument with optional suggestions.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

/**
 * Unlike Brigadier, the constructor is public; Brigadier creates these through argument().
 */
public class RequiredArgumentBuilder<S> extends ArgumentBuilder<S, RequiredArgumentBuilder<S>> {
    public RequiredArgumentBuilder(String name, StringArgumentType type) {
        super(name, type);
    }

    public RequiredArgumentBuilder<S> suggests(SuggestionProvider<S> provider) {
        this.suggestions = provider;
        return this;
    }

    @Override
    protected RequiredArgumentBuilder<S> getThis() {
        return this;
    }
}
