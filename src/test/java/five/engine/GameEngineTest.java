/*
 * Checks the game engine by playing scripted players against each other: play() joins two players
 * to a new engine with the shared Events listener, takes the winner from call() and destroys the
 * engine before the test reads the collected events. Tests cover a normal win, losing by a bad
 * move or exception, a full board, win detection on Board in four directions, and the rule of
 * exactly two players.
 */
package five.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import five.engine.GameEvent.EventType;
import five.player.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class GameEngineTest {

	/**
	 * Collects every event it is sent, slowly for OVER, so that the list is read whole after
	 * destroy() only when destroy() waits for delivery.
	 */
	static class Events extends GameRecorder {
		private static final long serialVersionUID = 1L;
		/**
		 * Filled in arrival order; tests read it only after play() has returned.
		 */
		final List<GameEvent> list = new ArrayList<GameEvent>();

		@Override
		public void onGameEvent(GameEvent event) {
			if (event.getType() == EventType.OVER) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					// onGameEvent declares no checked exceptions, so the interruption is rethrown
					// unchecked.
					throw new RuntimeException(e);
				}
			}
			list.add(event);
		}
	}

	/** A player named name that plays the given moves in order. */
	static NamedPlayer scripted(String name, List<Point> moves) {
		// The iterator is shared by every call, so each step returns the next listed move whatever
		// the opponent played; asking for more moves than listed throws NoSuchElementException.
		Iterator<Point> it = moves.iterator();
		return new PlayerWrapper(last -> it.next(), name);
	}

	/**
	 * Five moves along row y, from (0, y) to (4, y), which win if nothing blocks them.
	 */
	static NamedPlayer row(String name, int y) {
		List<Point> moves = new ArrayList<Point>();
		for (int x = 0; x < 5; x++)
			moves.add(new Point(x, y));
		return scripted(name, moves);
	}

	private final Events events = new Events();

	private NamedPlayer play(NamedPlayer first, NamedPlayer second) {
		GameEngine engine = new GameEngine();
		engine.addListener(events);
		engine.join(first);
		engine.join(second);
		NamedPlayer winner = engine.call();
		engine.destroy();
		return winner;
	}

	@Test
	public void fiveInARowWins() {
		NamedPlayer black = row("Black", 0);
		// Black plays (0,0)..(4,0) and White (0,1)..(3,1), so Black's fifth move is the ninth STEP
		// and White never reaches (4,1).
		assertSame(black, play(black, row("White", 1)));
		List<EventType> types = new ArrayList<EventType>();
		for (GameEvent e : events.list)
			types.add(e.getType());
		assertEquals(Arrays.asList(EventType.JOIN, EventType.JOIN,
				EventType.START, EventType.STEP, EventType.STEP,
				EventType.STEP, EventType.STEP, EventType.STEP,
				EventType.STEP, EventType.STEP, EventType.STEP,
				EventType.STEP, EventType.OVER), types);
		GameEvent over = events.list.get(events.list.size() - 1);
		assertEquals("Black", over.getPlayer().getName());
		// The OVER event carries the winner and the winning move.
		assertEquals("Point [x=4, y=0]", over.getPoint().toString());
	}

	@Test
	public void badMoveOrErrorLoses() {
		// Each loser fails on its first move: (0, 0) was just taken by Black, x = 19 lies past the
		// last column 18, a null move, or an exception from step.
		List<NamedPlayer> losers = Arrays.asList(
				scripted("Occupied", Arrays.asList(new Point(0, 0))),
				scripted("OffBoard", Arrays.asList(new Point(19, 0))),
				scripted("Null", Arrays.asList((Point) null)),
				new PlayerWrapper(last -> {
					throw new IllegalStateException("broken");
				}, "Throws"));
		for (NamedPlayer loser : losers) {
			events.list.clear();
			NamedPlayer black = row("Black", 0);
			// The loser's name is the assertion message, so a failure shows which case broke.
			assertSame(loser.getName(), black, play(black, loser));
			int n = events.list.size();
			assertEquals(EventType.FAIL, events.list.get(n - 2).getType());
			assertEquals(loser.getName(),
					events.list.get(n - 2).getPlayer().getName());
			assertEquals(EventType.OVER, events.list.get(n - 1).getType());
			assertEquals("Black", events.list.get(n - 1).getPlayer().getName());
		}
	}

	/**
	 * Fills the board without five in a row: (x / 2 + y) even is black's, 181 cells, and white
	 * gets the other 180; no line holds more than two alike.
	 */
	private NamedPlayer fullBoard(long whiteDelay) {
		List<Point> black = new ArrayList<Point>();
		List<Point> white = new ArrayList<Point>();
		for (int y = 0; y < 19; y++)
			for (int x = 0; x < 19; x++)
				((x / 2 + y) % 2 == 0 ? black : white).add(new Point(x, y));
		Iterator<Point> it = white.iterator();
		NamedPlayer slow = new PlayerWrapper(last -> {
			// White makes 180 moves and Black's 181st fills the board, so a further request means
			// the engine kept playing.
			if (!it.hasNext())
				fail("board is full");
			// Black's list starts at (0, 0), so White waits only before its first move.
			if (last.x == 0 && last.y == 0) {
				try {
					Thread.sleep(whiteDelay);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			return it.next();
		}, "White");
		return play(scripted("Black", black), slow);
	}

	@Test
	public void fullBoardGoesToTheClearlyFasterPlayer() {
		// The test expects Black to win when White has spent 1100 ms more, and no winner when both
		// are quick.
		assertEquals("Black", fullBoard(1100).getName());
		assertNull(fullBoard(0));
		// Events gather over both games, so the last one belongs to the second.
		GameEvent over = events.list.get(events.list.size() - 1);
		assertEquals(EventType.OVER, over.getType());
		assertNull(over.getPlayer());
	}

	@Test
	public void winSeesFiveInEachDirection() {
		// Horizontal, vertical and both diagonals; from (7, 7) the (1, -1) line ends at (11, 3),
		// inside the board.
		int[][] directions = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
		for (int[] d : directions) {
			Board board = new Board();
			Point p = null;
			for (int i = 0; i < 5; i++) {
				p = new Point(7 + i * d[0], 7 + i * d[1]);
				board.setValue(p, 1);
				// Four in a row must not yet win.
				if (i == 3)
					assertFalse(board.win(p));
			}
			assertTrue(board.win(p));
			// A middle stone must also see the five, so counting has to run both ways along the
			// line.
			assertTrue(board.win(new Point(7 + 2 * d[0], 7 + 2 * d[1])));
		}
	}

	@Test
	public void engineNeedsExactlyTwoPlayers() {
		GameEngine engine = new GameEngine();
		engine.join(row("A", 0));
		try {
			// call() with one player must throw IllegalStateException.
			engine.call();
			fail("started with one player");
		} catch (IllegalStateException expected) {
		}
		engine.join(row("B", 1));
		try {
			engine.join(row("C", 2));
			fail("joined a third player");
		} catch (IllegalStateException expected) {
		}
		engine.destroy();
	}
}
