// Stand-in for Minecraft's PlayerList (stubs/).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Never changes from 10 here.
     */
    private int viewDistance = 10;

    public List<ServerPlayer> getPlayers() { return players; }
    public int getViewDistance() { return viewDistance; }
}
