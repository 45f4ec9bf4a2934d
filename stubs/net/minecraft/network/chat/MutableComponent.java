// Stand-in for the game's mutable chat component: plain text only.
package net.minecraft.network.chat;

public record MutableComponent(String getString) implements Component {
}
