/*
 * Maps block coordinates to chunk coordinates by shifting right 4, so 33 gives 2 and -1 gives -1.
 */
package com.vellalin.litefarm.managers;

public class ChunkManager {
    public static int blockToChunk(int coordinate){
        return coordinate >> 4;
    }
    public static String blockToChunk(int x, int z){
        return blockToChunk(x) + "," + blockToChunk(z);
    }
}
