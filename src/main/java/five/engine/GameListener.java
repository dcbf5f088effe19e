/*
 * Receives game events. The default onGameEvent ignores null and routes each type to its own
 * callback, with FAIL going to onError, so implementers only write the five callbacks.
 */
package five.engine;

public interface GameListener {
	default public void onGameEvent(GameEvent event) {
		if (event != null) {
			GameEvent.EventType type = event.getType();
			if (type == GameEvent.EventType.START) {
				onStart(event);
			} else if (type == GameEvent.EventType.OVER) {
				onOver(event);
			} else if (type == GameEvent.EventType.FAIL) {
				onError(event);
			} else if (type == GameEvent.EventType.STEP) {
				onStep(event);
			} else if (type == GameEvent.EventType.JOIN) {
				onJoin(event);
			}

		}
	}
	public void onJoin(GameEvent event);
	public void onStart(GameEvent event);
	public void onStep(GameEvent event);
	public void onError(GameEvent event);
	public void onOver(GameEvent event);

}
