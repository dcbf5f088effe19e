/*
 * Holds the stones of a width-by-height grid, sized from GameConfig, in one flat array where 0 is
 * an empty cell and any other value is a stone. Callers check a point with valid or available
 * before reading or writing it, then place a value with setValue. win and maxDepth measure lines
 * through a point by adding depth counts in opposite directions along the four axes.
 */
package five.engine;

import five.player.GameConfig;
import five.player.Point;

public class Board {
	private final int width = GameConfig.getWidth();
	private final int height = GameConfig.getHeight();
	/**
	 * One move per cell, so a full board is reached after width * height moves.
	 */
	private final int maxSteps = width * height;
	private final int[] status = new int[maxSteps];

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getMaxSteps() {
		return maxSteps;
	}

	public boolean available(Point p) {
		if (valid(p) && getValue(p) == 0)
			return true;
		return false;
	}
	public boolean available(int x,int y) {
		if (valid(x,y) && getValue(x,y) == 0)
			return true;
		return false;
	}

	public boolean valid(Point p) {
		if (p != null)
			if (p.x >= 0 && p.x < width)
				if (p.y >= 0 && p.y < height)
					return true;
		return false;
	}
	public boolean valid(int x,int y) {
		if (x >= 0 && x < width)
			if (y >= 0 && y < height)
				return true;
		return false;
	}

	/**
	 * Row-major index: on a board 15 wide, point (3,2) is status[33]. There is no bounds check, so
	 * the point should pass valid first.
	 */
	public int getValue(Point p) {
		return status[width * p.y + p.x];
	}
	public int getValue(int x,int y) {
		return status[width * y + x];
	}

	/**
	 * Copies the cells into values when that array is large enough, otherwise into a new array,
	 * and returns whichever array was written.
	 */
	public int[] getStatus(int[] values) {
		if (values == null || values.length < status.length)
			values = new int[status.length];
		System.arraycopy(status, 0, values, 0, status.length);
		return values;
	}

	public void setValue(Point p, int v) {
		status[width * p.y + p.x] = v;
	}
	public void setValue(int x,int y, int v) {
		status[width * y + x] = v;
	}

	/**
	 * Both depth calls count p itself, so a sum above the win condition means at least that many
	 * in a line; for example, 3 to the left plus 3 to the right is five stones.
	 */
	public boolean win(Point p) {
		if (depth(p, -1, 0) + depth(p, 1, 0) > GameConfig.getWinCondition()
				|| depth(p, 0, 1) + depth(p, 0, -1) > GameConfig.getWinCondition()
				|| depth(p, -1, -1) + depth(p, 1, 1) > GameConfig.getWinCondition()
				|| depth(p, -1, 1) + depth(p, 1, -1) > GameConfig.getWinCondition()) {
			return true;
		}
		return false;
	}

	/**
	 * Each sum counts p twice, once per direction, so the result is one more than the longest line
	 * through p.
	 */
	public int maxDepth(Point p) {
		return Math.max(Math.max(depth(p, -1, 0) + depth(p, 1, 0),
				depth(p, 0, 1) + depth(p, 0, -1)),
				Math.max(depth(p, -1, -1) + depth(p, 1, 1),
						depth(p, -1, 1) + depth(p, 1, -1)));
	}

	/**
	 * Counts the cells from p onward, p included, in steps of (i, j) that hold the same value as
	 * p, stopping at the edge or at the first different value.
	 */
	public int depth(Point p, int i, int j) {
		Point pn = new Point();
		pn.x = p.x;
		pn.y = p.y;
		int v = getValue(pn);
		int n = 0;
		while (valid(pn) && getValue(pn) == v) {
			n++;
			pn.x += i;
			pn.y += j;
		}
		return n;
	}

}
