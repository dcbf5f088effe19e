package five.player;

/**
 * 玩家接口。
 */
public interface Player {
    /**
     * 告诉AI对面走的棋子坐标，获取自己下一位置。
     *
     * @param opponent 对面走的棋子坐标。
     * @return 自己下一位置。
     */
    Point step(Point opponent);
}
