// Stand-in for Minecraft's LocalPlayer (stubs/): the client's player, keeping the messages shown to it.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    private final List<Component> messages = new ArrayList<>();

    public LocalPlayer(Level level) { super(level); }

    public List<Component> getMessages() { return messages; }
    @Override public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }
}
