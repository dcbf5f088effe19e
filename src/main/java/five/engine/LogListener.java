/*
 * Writes one tab-separated line per move, failure and result, each prefixed with milliseconds
 * since START, either to System.out or to a file opened by the constructor.
 */
package five.engine;

import five.player.Point;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

public class LogListener implements GameListener {
	private PrintStream out;
	/**
	 * Only a file opened here is closed when the game is over; System.out stays open.
	 */
	private boolean closeOnOver = false;

	/**
	 * Throws if the file cannot be created or opened for writing.
	 */
	public LogListener(File file) throws FileNotFoundException {
		out = new PrintStream(file);
		closeOnOver = true;
	}

	public LogListener() {
		out = System.out;
	}

	void console(String msg) {
		out.println((System.currentTimeMillis() - startTime) + "\t" + msg);
	}

	@Override
	public void onJoin(GameEvent event) {
	}

	/**
	 * Until START arrives, times count from construction.
	 */
	private long startTime = System.currentTimeMillis();

	@Override
	public void onStart(GameEvent event) {
		startTime = System.currentTimeMillis();
	}

	/**
	 * Shared by STEP and FAIL lines, so a failure takes the next move number.
	 */
	private int step = 0;

	@Override
	public void onStep(GameEvent event) {
		Point point = event.getPoint();
		NamedPlayer player = event.getPlayer();
		console("STEP\t" + (step++) + "\t" + player.getName() + "\t" + point);
	}

	@Override
	public void onError(GameEvent event) {
		console("FAIL\t" + (step++)+"\t" + event.getPlayer().getName() + "\t" + event.getPoint());
	}

	@Override
	public void onOver(GameEvent event) {
		NamedPlayer player = event.getPlayer();
		console("GAME OVER!\tWinner\t" + (player == null ? "NO-WINNER" : player.getName()));
		if (closeOnOver)
			out.close();
	}

}
