/*
 * Exercises WaitSignals' static waits from the test thread, while helper threads send the matching
 * wakes, and also covers its reset and peer checks. The waits share a private static lock, and one
 * test takes that lock by reflection so a wake can come before the wait begins. LocationInfo,
 * CancelState, GameSession and GameRoom are static state that the tests set directly.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import angelchip.main.GameClient;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

class WaitSignalsTest {
    /** Another thread runs the given notify 200 ms from now, once the caller waits. */
    private static Thread later(Runnable notify) {
        Thread thread = new Thread(() -> {
            TimedTask.pause(200);
            notify.run();
        });
        thread.start();
        return thread;
    }

    /** Waits up to two seconds for the thread to reach the given state. */
    private static void awaitState(Thread thread, Thread.State state) {
        // Polls every 10 ms, at most 200 times, and does not fail if the state is never reached.
        for (int i = 0; i < 200 && thread.getState() != state; i++) {
            TimedTask.pause(10);
        }
    }

    @Test
    void eachWaitEndsOnItsNotifyOrAtItsTimeout() {
        later(WaitSignals::wakeTwoSecondsWaiter);
        // The wake comes 200 ms later, inside the two-second limit, so the wait reports true; the
        // half-second wait gets no wake and reports false.
        assertTrue(WaitSignals.waitTwoSecondsChecked());
        assertFalse(WaitSignals.waitHalfSecond());

        AutoBet bot = AutoBet.getInstance();
        bot.setup();
        GameClient.screen = null;
        // The version wait reports true only when bot.tick ran before the wake; the bare wake that
        // follows leaves it false.
        later(() -> {
            bot.tick();
            WaitSignals.wakeVersionWaiter();
        });
        assertTrue(WaitSignals.waitForVersionChange());
        later(WaitSignals::wakeVersionWaiter);
        assertFalse(WaitSignals.waitForVersionChange());

        // With the cancel flag set, the twenty-second wait reports false despite its wake, and the
        // flag is cleared.
        CancelState.cancelled = true;
        later(WaitSignals::wakeTwentySecondsWaiter);
        assertFalse(WaitSignals.waitTwentySeconds());
        assertFalse(CancelState.cancelled);
    }

    @Test
    void resetWakesEveryWaiterAndClearsTheMap() {
        LocationInfo.gameId = 22;
        LocationInfo.active = true;
        Thread waiter = new Thread(WaitSignals::waitForever);
        waiter.start();
        // resetWaitState is repeated every 50 ms, up to 100 times, so that one call comes after
        // the waiter has started waiting; the loop stops once the waiter has ended.
        for (int i = 0; i < 100 && waiter.isAlive(); i++) {
            TimedTask.pause(50);
            WaitSignals.resetWaitState();
        }
        assertFalse(waiter.isAlive());
        assertEquals(-1, LocationInfo.gameId);
        assertFalse(LocationInfo.active);
    }

    @Test
    void theEndlessWaitIsWokenByANotifyAfterAnEarlyOneAndByARestart() throws Exception {
        Field lock = WaitSignals.class.getDeclaredField("lock");
        lock.setAccessible(true);
        Thread waiter = new Thread(WaitSignals::waitForever);
        // Holding the lock keeps the waiter BLOCKED before it can wait, so this wake comes early;
        // the waiter must still end on a second wake, made once it is WAITING.
        synchronized (lock.get(null)) {
            waiter.start();
            awaitState(waiter, Thread.State.BLOCKED);
            WaitSignals.wakeForeverWaiter();
        }
        awaitState(waiter, Thread.State.WAITING);
        WaitSignals.wakeForeverWaiter();
        waiter.join(1000);
        assertFalse(waiter.isAlive());

        waiter = new Thread(WaitSignals::waitForever);
        waiter.start();
        awaitState(waiter, Thread.State.WAITING);
        // cinitclone also ends a waiting waiter within the one-second join.
        WaitSignals.cinitclone();
        waiter.join(1000);
        assertFalse(waiter.isAlive());
    }

    @Test
    void thePartyIsNearbyWithinAHundred() throws InterruptedException {
        PlayerProfile.getInstance().posX = 0;
        PlayerProfile.getInstance().posY = 0;
        GameSession.playerNames.clear();
        GameSession.playerNames.addElement("An");
        GameRoom.peers.clear();
        PeerEntry an = new PeerEntry();
        an.name = "An";
        // An is 60 and 80 from the player at the origin, a distance of exactly 100, which still
        // counts as nearby.
        an.location = new Location(60, 80);
                        GameRoom.peers.addElement(an);
        assertTrue(WaitSignals.allPeersNearby());
        // A longitude of 82 puts An just past 100, and a null location fails too.
        an.location.longitude = 82;
        assertFalse(WaitSignals.allPeersNearby());
        an.location = null;
        assertFalse(WaitSignals.allPeersNearby());
        // Presence only needs each name in playerNames to have a GameRoom.peers entry, so Binh,
        // who has none, makes the check false.
        assertTrue(WaitSignals.allPeersPresent());
        GameSession.playerNames.addElement("Binh");
        assertFalse(WaitSignals.allPeersPresent());

        // With no connection, all three waits return at once, even with a 60000 ms limit.
        GameSession.connection = null;
        long start = System.currentTimeMillis();
        WaitSignals.waitForNearbyPeers(60000);
        WaitSignals.waitForPeersConnected();
        WaitSignals.waitForAllPresent();
        assertTrue(System.currentTimeMillis() - start < 1000);
    }
}
