// Stand-in for Minecraft's ServerPlayer (stubs/): keeps the chat it receives.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private final String name;
    private final List<Component> chat = new ArrayList<>();
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level);
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public MinecraftServer getServer() { return server; }
    public List<Component> getChat() { return chat; }
    public void setPermissionLevel(int level) { permissionLevel = level; }
    @Override public void sendSystemMessage(Component message) { chat.add(message); }
    /**
     * The action-bar flag is ignored, so those messages land in the same list, while the game
     * shows them above the hotbar.
     */
    @Override public void displayClientMessage(Component message, boolean actionBar) { chat.add(message); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), serverLevel(), permissionLevel);
    }
}
