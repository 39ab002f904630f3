// Stand-in for Boss's BossSpawnReason (org.mineacademy.boss): only what LiteCore uses.
package org.mineacademy.boss.model;

public enum BossSpawnReason {
    COMMAND
}
