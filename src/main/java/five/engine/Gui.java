/*
 * Shows a game in a window: a text log, and a board drawn into an off-screen image that event
 * callbacks paint stones on and the panel copies to the screen. The inner panel also serves as a
 * Player for a human. Its step blocks the calling thread until the next mouse click and returns
 * the clicked cell.
 */
package five.engine;

import five.player.GameConfig;
import five.player.Player;
import five.player.Point;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Gui extends JFrame implements GameListener {
	private static final long serialVersionUID = 1L;
	private final int diameter = 30;
	/**
	 * One 30-pixel cell per column and per row.
	 */
	private final int imgWidth = GameConfig.getWidth() * diameter;
	private final int imgHeight = GameConfig.getHeight() * diameter;
	private BufferedImage img;
	private Graphics2D gImg;
	private JTextArea text;
	private JScrollPane textScroll;
	private NamedPlayer black;
	private ChessBoardPanel panel;
	private NamedPlayer[] players = new NamedPlayer[2];
	private int playerCount = 0;
	/**
	 * Reset at START; console prints milliseconds since then.
	 */
	private long startTime = System.currentTimeMillis();
	private StringBuffer consoleBuffer = new StringBuffer();

	public Gui() {
		super("Five Chess Gui");
		img = new BufferedImage(imgWidth, imgHeight,
				BufferedImage.TYPE_INT_ARGB);
		gImg = (Graphics2D) img.getGraphics();
		gImg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		initDrawImage();
		initGuiComponents();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void initGuiComponents() {
		Container con = getContentPane();
		con.setLayout(new BorderLayout());
		text = new JTextArea();
		text.setBackground(Color.black);
		text.setForeground(Color.white);
		text.setEditable(false);
		textScroll = new JScrollPane(text);
		textScroll.setPreferredSize(new Dimension(300, imgHeight));
		text.scrollRectToVisible(new Rectangle(0, 2000000, 10, 10));
		con.add(textScroll, BorderLayout.CENTER);
		this.panel = new ChessBoardPanel();
		this.panel.setPreferredSize(new Dimension(imgWidth, imgHeight));
		this.panel.setSize(imgWidth, imgHeight);
		con.add(new JScrollPane(this.panel), BorderLayout.EAST);
		setSize(300 + imgWidth, imgHeight + 60);
	}

	private void initDrawImage() {
		gImg.setColor(new Color(240, 240, 240));
		gImg.fillRect(0, 0, imgWidth, imgHeight);
		// The background picture is drawn over the plain fill; if it cannot be read, the trace is
		// printed and the plain fill stays.
		try {
			gImg.drawImage(ImageIO.read(ClassLoader
					.getSystemResourceAsStream("five/engine/bg.jpg")), 0, 0, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		gImg.setColor(Color.black);
		// Lines run through cell centres at 15, 45, 75 pixels and so on, so stones drawn at x * 30
		// with width 30 sit on intersections.
		for (int x = 15; x < imgWidth; x += diameter) {
			gImg.drawLine(x, 15, x, imgHeight - 15);
		}
		for (int y = 15; y < imgHeight; y += diameter) {
			gImg.drawLine(15, y, imgWidth - 15, y);
		}
	}

	void console(String msg) {
		consoleBuffer.append((System.currentTimeMillis() - startTime) + ": "
				+ msg + "\n");
		// The whole text is set again and then scrolled down so the latest line shows.
		text.setText(consoleBuffer.toString());
		text.scrollRectToVisible(new Rectangle(0, 10000, 10, 10));
	}

	@Override
	public void onJoin(GameEvent event) {
		NamedPlayer player = event.getPlayer();
		console("Player join: " + player.getName());
		// The first player to join is black; the title is set once both players have joined.
		players[(playerCount++) & 1] = player;
		if (playerCount == 1)
			black = player;
		else
			this.setTitle(players[0].getName() + "(BLACK) vs "
					+ players[1].getName() + "(WHITE)");
	}

	@Override
	public void onStart(GameEvent event) {
		startTime = System.currentTimeMillis();
		console("START...");
	}

	private int step = 0;

	@Override
	public void onStep(GameEvent event) {
		Point point = event.getPoint();
		NamedPlayer player = event.getPlayer();
		console("STEP " + player.getName() + ": " + point);
		// Without a JOIN, the first player to move is taken as black.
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
		// Labels the stone with its move number in the opposite colour, shifted 3 pixels left per
		// digit: move 12 on column 4 starts at 120 + 15 - 6 = 129.
		String strStep = step + "";
		gImg.drawString(strStep, point.x * diameter + diameter / 2
				- strStep.length() * 3, point.y * diameter + 20);
		// The panel rings the newest stone in red.
		this.panel.focus = event.getPoint();
		this.panel.repaint();
		step++;
	}

	@Override
	public void onError(GameEvent event) {
		console("FAIL " + event.getPlayer().getName() + ": " + event.getPoint());
	}

	@Override
	public void onOver(GameEvent event) {
		NamedPlayer player = event.getPlayer();
		String winner = player == null ? " No Winner" : player.getName();
		console("GAME OVER! Winner: " + winner);
		// The result is painted into the board image in translucent green at fixed positions.
		gImg.setFont(new Font("Arial", Font.PLAIN, 36));
		gImg.setColor(new Color(0, 255, 0, 150));
		gImg.drawString("Game Over!", 180, 200);
		gImg.drawString("Winner: " + winner, 180, 250);
		this.panel.repaint();
	}

	/**
	 * The panel as a Player whose moves come from clicks on the board.
	 */
	public Player getInteractivePlayer() {
		return this.panel;
	}

	private final class ChessBoardPanel extends JPanel
			implements
				MouseListener,
				Player {
		private static final long serialVersionUID = 1L;
		private final ReentrantLock lock = new ReentrantLock();
		private final Condition con = lock.newCondition();
		private volatile Point point = null;
		private volatile Point focus = null;

		ChessBoardPanel() {
			addMouseListener(this);
		}

		@Override
		public void paintComponent(Graphics gg) {
			super.paintComponent(gg);
			Graphics2D g = (Graphics2D) gg;
			g.drawImage(img, 0, 0, null);
			if (this.focus != null) {
				g.setColor(Color.red);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				// A 50-pixel ring starting 10 pixels up and left of the cell corner is centred on
				// the 30-pixel stone: column 2 spans 50 to 100, centre 75.
				g.drawOval(this.focus.x * diameter - diameter / 3,
						this.focus.y * diameter - diameter / 3,
						50, 50);
			}
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			lock.lock();
			try {
				// Pixels map to cells by integer division: a click at (95, 40) gives (3, 1).
				point = new Point(e.getX() / diameter, e.getY() / diameter);
				con.signalAll();
			} finally {
				lock.unlock();
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		@Override
		public Point step(Point opponent) {
			console("WAIT FOR INTERACTIVE USER");
			this.lock.lock();
			try {
				// A click made before this call wakes nothing, since signalAll only reaches
				// threads already waiting; an interrupt becomes an unchecked RuntimeException.
				this.con.await();
				return this.point;
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			} finally {
				this.lock.unlock();
			}
		}
	}
}
