/*
 * A Player that also has a name for events and logs.
 */
package five.engine;

import five.player.Player;

public interface NamedPlayer extends Player {
	public String getName();
}
