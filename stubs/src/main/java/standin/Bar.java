// Part of the stand-in Minecraft server: a boss bar; Steve sees it while he is on it.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class Bar implements BossBar {
    private final MemoryServer server;
    private final List<Player> players = new ArrayList<>();
    private String title;
    private double progress = 1;

    Bar(MemoryServer server, String title) {
        this.server = server;
        this.title = title;
    }

    @Override
    public void setTitle(String title) {
        // Unlike a real boss bar, a new title shows up in Steve's output only at the next
        // addPlayer.
        this.title = title;
    }

    @Override
    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) throw new IllegalArgumentException("A boss bar is filled from 0 to 1, not " + progress);
        this.progress = progress;
    }

    @Override
    public void addPlayer(Player player) {
        if (!players.contains(player)) players.add(player);
        server.print("bossbar: " + title + " (" + Math.round(progress * 100) + "%)");
    }

    @Override
    public void removeAll() {
        if (!players.isEmpty()) server.print("bossbar gone: " + title);
        players.clear();
    }
}
