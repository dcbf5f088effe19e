/*
 * Keeps game listeners and delivers events to them on one background thread, in the order they are
 * fired, without making the firing thread wait. destroy stops that thread after the queue drains.
 */
package five.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Observable {
	/**
	 * Guarded by this; duplicates are allowed, so a listener added twice gets each event twice.
	 */
	private List<GameListener> listeners = new ArrayList<GameListener>();
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	public synchronized void addListener(
			GameListener listener) {
		if (listener == null)
			return;
		listeners.add(listener);
	}

	public synchronized void removeListener(
			GameListener listener) {
		if (listener == null)
			return;
		// Removes every entry equal to the listener.
		Iterator<GameListener> it = listeners.iterator();
		while (it.hasNext()) {
			if (listener.equals(it.next())) {
				it.remove();
			}
		}
	}

	private synchronized void fireEventInSync(GameEvent event){
		for(GameListener l:listeners){
			l.onGameEvent(event);
		}
	}
	public void fireEvent(GameEvent event){
		executor.submit(()->{
			fireEventInSync(event);
		});
	}
	public void destroy(){
		// Returns once the events already queued have been delivered.
		executor.shutdown();
		try {
			executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
