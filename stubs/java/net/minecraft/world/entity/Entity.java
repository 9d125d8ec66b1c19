// Stand-in for the game's Entity: position, rotation, riding and the mouse turn.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final String name;
    private double x, y, z;
    private float yRot, xRot;
    private Entity vehicle;

    public Entity(String name) { this.name = name; }

    public String getName() { return name; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    /**
     * Every entity here is 0.6 wide and 1.8 tall, horses included, while the game takes the size
     * from the entity's type and pose.
     */
    public float getBbWidth() { return 0.6f; }
    public float getBbHeight() { return 1.8f; }
    /**
     * Never moving and never sneaking here, unlike the game, where both follow the entity's motion
     * and input.
     */
    public Vec3 getDeltaMovement() { return Vec3.ZERO; }
    public boolean isShiftKeyDown() { return false; }
    public Entity getVehicle() { return vehicle; }
    public void setVehicle(Entity vehicle) { this.vehicle = vehicle; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = Math.max(-90f, Math.min(90f, xRot));
    }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition().getX() >> 4, blockPosition().getZ() >> 4); }

    public Vec3 getEyePosition() { return new Vec3(x, y + getBbHeight() * 0.85, z); }

    public AABB getBoundingBox() {
        double r = getBbWidth() / 2;
        return new AABB(x - r, y, z - r, x + r, y + getBbHeight(), z + r);
    }

    /** The mouse turns the entity by 0.15 degree a unit; the pitch stays within ±90. */
    public void turn(double yRot, double xRot) {
        setRot(this.yRot + (float) yRot * 0.15f, this.xRot + (float) xRot * 0.15f);
    }
}
