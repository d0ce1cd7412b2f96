// Stand-in for Minecraft's EntityDataSerializers (stubs/).
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    /**
     * Empty markers; the game's serializers encode values for the network.
     */
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
}
