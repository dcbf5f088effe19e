/*
 * Draws a game into an image without a window: a grey board with grid lines, each stone with its
 * move number, and the result on top, which writeImage saves as a PNG file. The first joined
 * player, or failing that the first to move, is drawn black.
 */
package five.engine;

import five.player.GameConfig;
import five.player.Point;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageLogger implements GameListener {
	private final int diameter = 30;
	private final int imgWidth = GameConfig.getWidth() * diameter;
	private final int imgHeight = GameConfig.getHeight() * diameter;
	private BufferedImage img;
	private Graphics2D gImg;
	private NamedPlayer black;
	private NamedPlayer[] players = new NamedPlayer[2];
	private int playerCount = 0;

	public ImageLogger() {
		img = new BufferedImage(imgWidth, imgHeight,
				BufferedImage.TYPE_INT_ARGB);
		gImg = (Graphics2D) img.getGraphics();
		gImg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		initDrawImage();
	}

	private void initDrawImage() {
		gImg.setColor(new Color(136, 136, 136));
		gImg.fillRect(0, 0, imgWidth, imgHeight);
		gImg.setColor(Color.black);
		// Lines pass through cell centres at 15, 45, 75 pixels and so on, so each 30-pixel stone
		// drawn at x * 30 sits on an intersection.
		for (int x = 15; x < imgWidth; x += diameter) {
			gImg.drawLine(x, 15, x, imgHeight - 15);
		}
		for (int y = 15; y < imgHeight; y += diameter) {
			gImg.drawLine(15, y, imgWidth - 15, y);
		}
	}

	@Override
	public void onJoin(GameEvent event) {
		NamedPlayer player = event.getPlayer();
		players[(playerCount++) & 1] = player;
		if (playerCount == 1)
			black = player;
	}

	@Override
	public void onStart(GameEvent event) {
	}

	private int step = 0;

	@Override
	public void onStep(GameEvent event) {
		Point point = event.getPoint();
		NamedPlayer player = event.getPlayer();
		if (black == null) {
			black = player;
		}
		if (black == player) {
			gImg.setColor(Color.black);
			gImg.fillOval(point.x * diameter, point.y * diameter, diameter,
					diameter);
			gImg.setColor(Color.white);
		} else {
			gImg.setColor(Color.white);
			gImg.fillOval(point.x * diameter, point.y * diameter, diameter,
					diameter);
			gImg.setColor(Color.black);
		}
		// Move numbers start at 0 and are written in the opposite colour, 3 pixels further left
		// per digit to stay centred.
		String strStep = step + "";
		gImg.drawString(strStep, point.x * diameter + diameter / 2
				- strStep.length() * 3, point.y * diameter + 20);
		step++;
	}

	@Override
	public void onError(GameEvent event) {
	}

	@Override
	public void onOver(GameEvent event) {
		NamedPlayer player = event.getPlayer();
		// The winner is tagged BLACK or WHITE by comparing it with the black player.
		String winner = player == null ? " No Winner" : player == black
				? player.getName() + "(BLACK)"
				: player.getName() + "(WHITE)";
		gImg.setFont(new Font("Arial", Font.PLAIN, 36));
		gImg.setColor(new Color(0, 255, 0, 150));
		gImg.drawString("Game Over!", 180, 200);
		gImg.drawString("Winner: " + winner, 100, 250);
	}

	public void writeImage(File file) {
		try {
			// Writes the image as drawn so far, so a call before OVER shows the game in progress;
			// an I/O error is printed, not thrown.
			ImageIO.write(img, "png", file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
