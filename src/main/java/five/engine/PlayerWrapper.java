package five.engine;

import five.player.Player;
import five.player.Point;

import java.io.Serializable;

/**
 * Adds a name and the total time spent in step to a player. A serialized wrapper keeps the name
 * and the time, not the player itself.
 */
public class PlayerWrapper implements Player, NamedPlayer, Serializable {
	private static final long serialVersionUID = 1L;
	private transient Player player;
	private String name;
	private long time;

	public PlayerWrapper(NamedPlayer player) {
		super();
		this.player = player;
		this.name = player.getName();
	}
	/**
	 * For players that have no name of their own.
	 */
	public PlayerWrapper(Player player,String name) {
		super();
		this.player = player;
		this.name = name;
	}

	public void addTime(long used) {
		this.time += used;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Point step(Point opponent) {
		// The finally block counts the time even when step throws, including time spent waiting
		// for clicks.
		long t = System.currentTimeMillis();
		try {
			return player.step(opponent);
		} finally {
			time += System.currentTimeMillis() - t;
		}

	}

	@Override
	public String toString() {
		return name == null ? "null" : name;
	}
	public Player getPlayer() {
		return player;
	}
}
