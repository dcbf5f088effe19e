package five.engine;

import five.player.Player;

import javax.swing.JFrame;

/**
 * Plays one game in the window. Each argument names a Player class with a public no-argument
 * constructor, the first moving first as black; a missing argument is a user clicking the board.
 */
public class Main {

	public static void main(String[] args) throws Exception {
		Gui gui = new Gui();
		gui.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		GameEngine engine = new GameEngine();
		engine.addListener(gui);
		engine.addListener(new LogListener());
		for (int i = 0; i < 2; i++) {
			if (i < args.length) {
				Player player = (Player) Class.forName(args[i])
						.getDeclaredConstructor().newInstance();
				engine.join(player instanceof NamedPlayer
						? (NamedPlayer) player
						: new PlayerWrapper(player, args[i]));
			} else
				engine.join(new PlayerWrapper(gui.getInteractivePlayer(),
						"User " + (i + 1)));
		}
		engine.call();
		engine.destroy();
	}

}
