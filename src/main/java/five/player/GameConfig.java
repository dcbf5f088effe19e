package five.player;

/**
 * 游戏配置。
 */
public final class GameConfig {
    /**
     * 获取游戏界面的格子宽度。
     *
     * @return 宽度。
     */
    public static int getWidth() {
        // Width equals getHeight(), so the board is a 19 by 19 square.
        return 19;
    }

    /**
     * 获取游戏界面的格子高度。
     *
     * @return 游戏界面的格子高度。
     */
    public static int getHeight() {
        return 19;
    }

    /**
     * 获取胜利条件。
     *
     * @return 胜利条件。
     */
    public static int getWinCondition() {
        return 5;
    }
}
