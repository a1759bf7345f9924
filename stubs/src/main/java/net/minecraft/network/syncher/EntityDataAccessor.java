// Stand-in for Minecraft's EntityDataAccessor (host program): the key of one synched value.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    public final int id;

    public EntityDataAccessor(int id) {
        this.id = id;
    }
}
