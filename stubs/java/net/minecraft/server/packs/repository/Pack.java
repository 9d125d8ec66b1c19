// Stand-in for the game's resource Pack.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

public record Pack(Component getTitle) {}
