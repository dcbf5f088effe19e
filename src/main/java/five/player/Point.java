package five.player;

/**
 * 棋盘上的坐标。
 */
public class Point {
    /**
     * 横坐标，从 0 开始。
     */
    public int x;
    /**
     * 纵坐标，从 0 开始。
     */
    public int y;

    /**
     * 创建坐标 (0, 0)。
     */
    public Point() {
    }

    /**
     * 创建指定坐标。
     *
     * @param x 横坐标。
     * @param y 纵坐标。
     */
    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point [x=" + x + ", y=" + y + "]";
    }
}
