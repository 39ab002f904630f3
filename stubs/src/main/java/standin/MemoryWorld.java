// Part of the stand-in Minecraft server: the one flat world in memory (GRASS_BLOCK at y 64, DIRT below, AIR above,
// one biome), its blocks with their data; entities spawned and items dropped in it are printed.
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class MemoryWorld implements World {
    final MemoryServer server;
    private final String name;
    private final Map<String, Data> blocks = new ConcurrentHashMap<>();
    volatile Biome biome = Biome.PLAINS;

    MemoryWorld(MemoryServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new MemoryBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    Data data(int x, int y, int z) {
        Data data = blocks.get(x + "," + y + "," + z);
        return data != null ? data : Data.of(y > 64 ? Material.AIR : y == 64 ? Material.GRASS_BLOCK : Material.DIRT);
    }

    void setData(int x, int y, int z, BlockData data) {
        blocks.put(x + "," + y + "," + z, (Data) data.clone());
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        return add(type == EntityType.EXPERIENCE_ORB ? new Orb(this, location) : new Living(this, type, location), "");
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        // The class is ignored and an experience orb is always spawned. Asking for any class that
        // an Orb is not fails at the cast with ClassCastException, where Bukkit spawns an entity
        // of that class.
        return clazz.cast(spawnEntity(location, EntityType.EXPERIENCE_ORB));
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        return add(new Drop(this, location), " " + Console.describe(item));
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // Unlike Bukkit, no random offset is added, so the item lands exactly at the location.
        return dropItem(location, item);
    }

    private <T extends Ent> T add(T entity, String what) {
        server.print((entity instanceof Drop ? "drop:" + what : "spawn: " + entity.type) + " at " + entity.location);
        return entity;
    }

    /**
     * Particles do nothing in this stub.
     */
    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
    }

    /**
     * Sounds are neither played nor printed.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    /** Block data: Ageable crops, Bisected two-high plants, plain others. */
    static class Data implements BlockData {
        final Material material;

        Data(Material material) {
            this.material = material;
        }

        static Data of(Material material) {
            if (material.maxAge() >= 0) return new Age(material);
            return material.isBisected() ? new Half(material) : new Data(material);
        }

        @Override
        public Material getMaterial() {
            return material;
        }

        @Override
        public Data clone() {
            try {
                return (Data) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static class Age extends Data implements Ageable {
        private int age;

        Age(Material material) {
            super(material);
        }

        @Override
        public int getAge() {
            return age;
        }

        @Override
        public void setAge(int age) {
            if (age < 0 || age > getMaximumAge()) throw new IllegalArgumentException("age " + age + " out of 0.." + getMaximumAge());
            this.age = age;
        }

        @Override
        public int getMaximumAge() {
            return material.maxAge();
        }
    }

    static class Half extends Data implements Bisected {
        private Bisected.Half half = Bisected.Half.BOTTOM;

        Half(Material material) {
            super(material);
        }

        @Override
        public Bisected.Half getHalf() {
            return half;
        }

        @Override
        public void setHalf(Bisected.Half half) {
            this.half = half;
        }
    }

    record MemoryBlock(MemoryWorld world, int x, int y, int z) implements Block {
        @Override
        public Material getType() {
            return getBlockData().getMaterial();
        }

        @Override
        public void setType(Material type) {
            world.setData(x, y, z, Data.of(type));
        }

        @Override
        public BlockData getBlockData() {
            return world.data(x, y, z).clone();
        }

        @Override
        public void setBlockData(BlockData data) {
            world.setData(x, y, z, data);
        }

        @Override
        public BlockState getState() {
            return new State(this, world.data(x, y, z).clone());
        }

        @Override
        public Block getRelative(int modX, int modY, int modZ) {
            return new MemoryBlock(world, x + modX, y + modY, z + modZ);
        }

        @Override
        public Block getRelative(BlockFace face) {
            return getRelative(face.getModX(), face.getModY(), face.getModZ());
        }

        @Override
        public Biome getBiome() {
            // One biome holds for the whole world here, where Bukkit gives each position its own.
            return world.biome;
        }

        @Override
        public Location getLocation() {
            return new Location(world, x, y, z);
        }

        @Override
        public World getWorld() {
            return world;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getZ() {
            return z;
        }
    }

    static class State implements BlockState {
        private final Block block;
        private BlockData data;

        State(Block block, BlockData data) {
            this.block = block;
            this.data = data;
        }

        @Override
        public Material getType() {
            return data.getMaterial();
        }

        @Override
        public BlockData getBlockData() {
            return data.clone();
        }

        @Override
        public void setBlockData(BlockData data) {
            this.data = data.clone();
        }

        @Override
        public Block getBlock() {
            return block;
        }

        @Override
        public boolean update(boolean force, boolean applyPhysics) {
            // Both flags are ignored: the data is always written and true returned. Bukkit returns
            // false without writing when force is false and the block's type has changed since the
            // state was taken.
            block.setBlockData(data);
            return true;
        }
    }

    static class Ent implements Entity {
        final MemoryWorld world;
        final EntityType type;
        final Location location;
        private final UUID id;

        Ent(MemoryWorld world, EntityType type, Location location, UUID id) {
            this.world = world;
            this.type = type;
            this.location = location.clone();
            this.id = id;
        }

        @Override
        public EntityType getType() {
            return type;
        }

        @Override
        public Location getLocation() {
            return location.clone();
        }

        @Override
        public World getWorld() {
            return world;
        }

        @Override
        public UUID getUniqueId() {
            return id;
        }

        @Override
        public Server getServer() {
            return world.server;
        }
    }

    static class Living extends Ent implements LivingEntity {
        Living(MemoryWorld world, EntityType type, Location location) {
            this(world, type, location, UUID.randomUUID());
        }

        Living(MemoryWorld world, EntityType type, Location location, UUID id) {
            super(world, type, location, id);
        }

        /**
         * The swing does nothing here.
         */
        @Override
        public void swingMainHand() {
        }
    }

    static class Orb extends Ent implements ExperienceOrb {
        private int experience;

        Orb(MemoryWorld world, Location location) {
            super(world, EntityType.EXPERIENCE_ORB, location, UUID.randomUUID());
        }

        @Override
        public void setExperience(int value) {
            experience = value;
        }
    }

    static class Drop extends Ent implements Item {
        Drop(MemoryWorld world, Location location) {
            super(world, EntityType.DROPPED_ITEM, location, UUID.randomUUID());
        }
    }
}
