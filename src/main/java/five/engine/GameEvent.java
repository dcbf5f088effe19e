/*
 * Immutable record of one game event: its type, the player it concerns and the point played, which
 * is null for JOIN, START and a move call that failed.
 */
package five.engine;

import five.player.Point;

public class GameEvent {
	private final Point point;
	private final NamedPlayer player;
	private final EventType type;

	public static enum EventType {
		START, JOIN, OVER, STEP, FAIL
	};

	public GameEvent(Point point, NamedPlayer player, EventType type) {
		super();
		this.point = point;
		this.player = player;
		this.type = type;
	}

	public EventType getType() {
		return type;
	}

	public Point getPoint() {
		return point;
	}

	public NamedPlayer getPlayer() {
		return player;
	}

	@Override
	public String toString() {
		return "GameEvent [point=" + point + ", player=" + player + ", type="
				+ type + "]";
	}
}
