/*
 * Plays one scripted game with a file log, an image logger and a recorder attached, then checks
 * each output after destroy(): the log lines and that the file is closed, a black pixel in the
 * image, and the player names after a store and load.
 */
package five.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ListenersTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void gameIsLoggedDrawnAndRecorded() throws Exception {
		File log = folder.newFile("game.log");
		File png = folder.newFile("game.png");
		File record = folder.newFile("game.ser");
		ImageLogger image = new ImageLogger();
		GameRecorder recorder = new GameRecorder();
		GameEngine engine = new GameEngine();
		engine.addListener(new LogListener(log));
		engine.addListener(image);
		engine.addListener(recorder);
		engine.join(GameEngineTest.row("Black", 2));
		engine.join(GameEngineTest.row("White", 3));
		engine.call();
		engine.destroy();
		// Both outputs are written after destroy(), once every event has been delivered.
		image.writeImage(png);
		recorder.store(record);

		List<String> lines = Files.readAllLines(log.toPath());
		// Nine STEP lines, five for Black and four for White, then the GAME OVER line; JOIN and
		// START write nothing.
		assertEquals(10, lines.size());
		assertTrue(lines.get(0).endsWith("\tSTEP\t0\tBlack\tPoint [x=0, y=2]"));
		assertTrue(lines.get(8).endsWith("\tSTEP\t8\tBlack\tPoint [x=4, y=2]"));
		assertTrue(lines.get(9).endsWith("\tGAME OVER!\tWinner\tBlack"));
		// The log file is closed when the game is over: no open descriptor of this process names it.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertNotEquals(log.getCanonicalFile(), fd.getCanonicalFile());
		// Left of the move number, inside the stone at (0, 2).
		assertEquals(0xff000000, ImageIO.read(png).getRGB(7, 75));

		// A new recorder proves the names come back from the file, not from memory.
		GameRecorder loaded = new GameRecorder();
		loaded.load(record);
		assertArrayEquals(new String[] {"Black", "White"},
				new String[] {loaded.getPlayers()[0].getName(),
						loaded.getPlayers()[1].getName()});
	}
}
