package start;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

/** Lets a game run until something holds, for at most 10 s. */
public final class Await {
    private Await() {
    }

    public static void until(Play.Game game, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            game.settle(0);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
