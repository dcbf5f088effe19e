/*
 * Runs Main as from the command line with two player classes and checks its standard output, then
 * drives the Gui's interactive player with a synthetic mouse click.
 */
package five.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import five.player.Player;
import five.player.Point;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest {

	/** Plays (0, 0), (1, 0)... and has no name of its own. */
	public static class Black implements Player {
		/**
		 * Main builds a fresh instance by reflection, so the counter starts at 0 for each game.
		 */
		private int x = 0;

		@Override
		public Point step(Point opponent) {
			return new Point(x++, 0);
		}
	}

	/** Plays (0, 1), (1, 1)... under its own name. */
	public static class White implements NamedPlayer {
		private int x = 0;

		@Override
		public Point step(Point opponent) {
			return new Point(x++, 1);
		}

		@Override
		public String getName() {
			return "White";
		}
	}

	/**
	 * Loads MouseEvent before any window opens: loading it takes the AWT lock, which the toolkit
	 * thread may hold while it waits for the same class.
	 */
	@BeforeClass
	public static void loadMouseEvent() throws Exception {
		Class.forName(MouseEvent.class.getName());
	}

	@Test
	public void mainPlaysTwoPlayerClasses() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With no file, LogListener is expected to print to System.out, which is captured here and
		// restored in finally.
		System.setOut(new PrintStream(out, true));
		try {
			Main.main(new String[] {Black.class.getName(),
					White.class.getName()});
		} finally {
			System.setOut(stdout);
		}
		String log = out.toString();
		assertTrue(log, log.contains("STEP\t1\tWhite\tPoint [x=0, y=1]"));
		// Black has no name of its own, so Main wraps it under the class name it was given, the
		// binary name with $.
		assertTrue(log, log.contains(
				"GAME OVER!\tWinner\tfive.engine.MainTest$Black"));
	}

	@Test
	public void userClickIsTheMove() throws Exception {
		Gui gui = new Gui();
		Player user = gui.getInteractivePlayer();
		Component board = (Component) user;
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// step blocks until a click, so it runs on another thread.
		Future<Point> step = executor.submit(() -> user.step(null));
		// The click is sent again every 10 ms until step returns, so the test does not depend on
		// when the other thread starts waiting.
		while (!step.isDone()) {
			board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, 95, 40, 1, false));
			Thread.sleep(10);
		}
		// The click at pixel (95, 40) is expected to map to cell (3, 1).
		assertEquals("Point [x=3, y=1]", step.get().toString());
		executor.shutdown();
		// Closes the window the Gui opened.
		gui.dispose();
	}
}
