// Stand-in for Minecraft's CommandSourceStack (stubs/).
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Messages go only to the player, if there is one. allowLogging is ignored, so nothing is
 * broadcast to operators as the game does.
 */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, Vec3 position, ServerLevel level, int permissionLevel) {
        this.player = player;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    /** Typed as Level here (the game says ServerLevel) so that the mod's pattern test compiles on Java 17. */
    public Level getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        if (player != null) player.sendSystemMessage(message.get());
    }
    public void sendFailure(Component message) {
        if (player != null) player.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
