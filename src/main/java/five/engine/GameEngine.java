/*
 * Runs one two-player game on a Board and reports it through events. After two joins, call
 * alternates moves, running each one on its own executor with a time limit and giving it the
 * opponent's last point. A move that throws, times out or lands on an invalid or taken cell loses,
 * and a move that completes a line wins. A full board goes to the faster player. The outcome is
 * kept in volatile fields for other threads to read and is also returned.
 */
package five.engine;

import five.engine.GameEvent.EventType;
import five.player.Point;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class GameEngine extends Observable implements Callable<NamedPlayer> {
	private int maxWaitSeconds = 60;
	private final Board board = new Board();
	private final int maxSteps = board.getMaxSteps();
	private final PlayerWrapper[] players = new PlayerWrapper[2];
	private int playerCount = 0;
	private int steps = 0;
	private volatile boolean gameOver = false;
	private volatile PlayerWrapper winner = null;
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public synchronized void join(NamedPlayer p) {
		PlayerWrapper wrap = new PlayerWrapper(p);
		// A third join throws; the first player joined moves on even steps with value 1, the
		// second on odd steps with -1.
		if (playerCount < 2) {
			players[playerCount] = wrap;
			playerCount++;
			super.fireEvent(new GameEvent(null, wrap, EventType.JOIN));
		}
		else
			throw new IllegalStateException("Already two players!");

	}

	public boolean isGameOver() {
		return gameOver;
	}

	public PlayerWrapper getWinner() {
		return winner;
	}

	@Override
	public NamedPlayer call() {
		if (playerCount < 2)
			throw new IllegalStateException(
					"No enought players! Now " + playerCount + ". ");
		super.fireEvent(new GameEvent(null, null, EventType.START));
		// Last accepted move, handed to the next player as the opponent's point; it is null for
		// the first move.
		Point point = null;
		int value = 1;
		while (steps < this.maxSteps) {
			try {
				Thread.sleep(1L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			final PlayerWrapper thisPlayer = this.players[steps & 1];
			try {
				final Point last = point;
				Future<Point> future = this.executor.submit(() -> {
					return thisPlayer.step(last);
				});
				point = future.get(maxWaitSeconds, TimeUnit.SECONDS);
			} catch (Throwable ex) {
				super.fireEvent(new GameEvent(null,thisPlayer, EventType.FAIL));
				// Addition binds before &, so this picks the other player: at steps 4 player 0
				// moves, and on failure player 1 wins.
				winner = this.players[steps + 1 & 1];
				gameOver = true;
				super.fireEvent(new GameEvent(null,winner, EventType.OVER));
				ex.printStackTrace();
				break;
			}
			// A null point fails valid, so it is handled like a taken cell.
			if (board.available(point)) {
				board.setValue(point, value);
				if (board.win(point)) {
					super.fireEvent(new GameEvent(point,thisPlayer, EventType.STEP));
					winner = thisPlayer;
					gameOver = true;
					super.fireEvent(new GameEvent(point,winner, EventType.OVER));
					break;
				}
				super.fireEvent(new GameEvent(point,thisPlayer, EventType.STEP));
				steps++;
				value = -value;
			} else {
				super.fireEvent(new GameEvent(point,thisPlayer, EventType.FAIL));
				winner = this.players[steps + 1 & 1];
				gameOver = true;
				super.fireEvent(new GameEvent(point,winner, EventType.OVER));
				break;
			}
		}
		if (!gameOver) {
			// board is full: the player who used clearly less time wins
			winner = null;
			gameOver = true;
			// Times are in milliseconds: with 5000 and 3500 the gap is 1500, so player 1 wins; a
			// gap of 1000 or less leaves winner null.
			long t0 = players[0].getTime();
			long t1 = players[1].getTime();
			if (t0 - t1 > 1000L) {
				winner = players[1];
			} else if (t1 - t0 > 1000L) {
				winner = players[0];
			}
			super.fireEvent(new GameEvent(point,winner, EventType.OVER));
		}
		if (!gameOver)
			throw new IllegalStateException("Game not over");
		return winner == null ? null : (NamedPlayer) winner.getPlayer();
	}

	@Override
	public void destroy() {
		// Waits until queued events are delivered, then interrupts any move still running.
		super.destroy();
		executor.shutdownNow();
	}

}
