/*
 * Remembers the players from JOIN events and can save itself to a file, or replace its state from
 * one, using Java serialization; the other events are ignored.
 */
package five.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GameRecorder implements GameListener, Serializable {

	private static final long serialVersionUID = 1L;
	private NamedPlayer[] players = new NamedPlayer[2];
	private int playerCount = 0;

	@Override
	public void onJoin(GameEvent event) {
		// The slot alternates, so a third join overwrites slot 0.
		players[(playerCount++) & 1] = event.getPlayer();
	}

	@Override
	public void onStart(GameEvent event) {
	}

	@Override
	public void onStep(GameEvent event) {
	}

	@Override
	public void onError(GameEvent event) {
	}

	@Override
	public void onOver(GameEvent event) {
	}

	public void store(File to) {
		try (ObjectOutputStream out = new ObjectOutputStream(
				new FileOutputStream(to))) {
			out.writeObject(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the stored fields into this object; on an I/O or class-lookup error the trace is
	 * printed and the current state stays.
	 */
	public void load(File from) {
		try (ObjectInputStream in = new ObjectInputStream(
				new FileInputStream(from))) {
			GameRecorder stored = (GameRecorder) in.readObject();
			players = stored.players;
			playerCount = stored.playerCount;
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public NamedPlayer[] getPlayers() {
		return players;
	}

}
