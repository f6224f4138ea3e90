/*
 * Exercises SyncGate's static waits from the test thread, while helper threads send the matching
 * releases, and also covers its reset and peer checks. The waits share a private static lock, and
 * one test takes that lock by reflection so a release can come before the wait begins. GameState,
 * CancelState, PeerRegistry and PeerTable are static state that the tests set directly.
 */
package app.sync;

import static org.junit.jupiter.api.Assertions.*;

import app.sync.angelchip.main.GameCanvas;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

class SyncGateTest {
    /** Another thread runs the given notify 200 ms from now, once the caller waits. */
    private static Thread later(Runnable notify) {
        Thread thread = new Thread(() -> {
            NetworkHub.sleep(200);
            notify.run();
        });
        thread.start();
        return thread;
    }

    /** Waits up to two seconds for the thread to reach the given state. */
    private static void awaitState(Thread thread, Thread.State state) {
        // Polls every 10 ms, at most 200 times, and does not fail if the state is never reached.
        for (int i = 0; i < 200 && thread.getState() != state; i++) {
            NetworkHub.sleep(10);
        }
    }

    @Test
    void eachWaitEndsOnItsNotifyOrAtItsTimeout() {
        later(SyncGate::releaseTwoSeconds);
        // The release comes 200 ms later, inside the two-second limit, so the wait reports true;
        // the half-second wait gets no release, times out and reports false.
        assertTrue(SyncGate.waitTwoSecondsNotified());
        assertFalse(SyncGate.waitHalfSecondNotified());

        AutoBidder bot = AutoBidder.getInstance();
        bot.onLoad();
        GameCanvas.currentScreen = null;
        // The progress wait reports true only when bot.tick ran before the release; the bare
        // release that follows leaves it false.
        later(() -> {
            bot.tick();
            SyncGate.releaseProgressWait();
        });
        assertTrue(SyncGate.waitForProgress());
        later(SyncGate::releaseProgressWait);
        assertFalse(SyncGate.waitForProgress());

        // With the cancel flag set, the twenty-second wait reports false despite its release, and
        // the flag is cleared.
        CancelState.cancelled = true;
        later(SyncGate::releaseTwentySeconds);
        assertFalse(SyncGate.waitTwentySecondsNotified());
        assertFalse(CancelState.cancelled);
    }

    @Test
    void resetWakesEveryWaiterAndClearsTheMap() {
        GameState.mapId = 22;
        GameState.active = true;
        Thread waiter = new Thread(SyncGate::waitIndefinitely);
        waiter.start();
        // resetGate is repeated every 50 ms, up to 100 times, so that one call comes after the
        // waiter has started waiting; the loop stops once the waiter has ended.
        for (int i = 0; i < 100 && waiter.isAlive(); i++) {
            NetworkHub.sleep(50);
            SyncGate.resetGate();
        }
        assertFalse(waiter.isAlive());
        assertEquals(-1, GameState.mapId);
        assertFalse(GameState.active);
    }

    @Test
    void theEndlessWaitIsWokenByANotifyAfterAnEarlyOneAndByARestart() throws Exception {
        Field lock = SyncGate.class.getDeclaredField("lock");
        lock.setAccessible(true);
        Thread waiter = new Thread(SyncGate::waitIndefinitely);
        // Holding the lock keeps the new waiter BLOCKED before it can wait, so this release comes
        // early; the waiter must still end on a second release, made once it is WAITING.
        synchronized (lock.get(null)) {
            waiter.start();
            awaitState(waiter, Thread.State.BLOCKED);
            SyncGate.releaseIndefinitely();
        }
        awaitState(waiter, Thread.State.WAITING);
        SyncGate.releaseIndefinitely();
        waiter.join(1000);
        assertFalse(waiter.isAlive());

        waiter = new Thread(SyncGate::waitIndefinitely);
        waiter.start();
        awaitState(waiter, Thread.State.WAITING);
        // cinitclone also ends a waiting waiter within the one-second join.
        SyncGate.cinitclone();
        waiter.join(1000);
        assertFalse(waiter.isAlive());
    }

    @Test
    void thePartyIsNearbyWithinAHundred() throws InterruptedException {
        LocationProvider.getPlayer().x = 0;
        LocationProvider.getPlayer().y = 0;
        PeerRegistry.names.clear();
        PeerRegistry.names.addElement("An");
        PeerTable.entries.clear();
        PeerEntry an = new PeerEntry();
        an.id = "An";
        // An is 60 and 80 from the player at the origin, a distance of exactly 100, which still
        // counts as nearby.
        an.location = new Location(60, 80);
                        PeerTable.entries.addElement(an);
        assertTrue(SyncGate.allPeersNearby());
        // A longitude of 82 puts An just past 100, and a null location fails too.
        an.location.longitude = 82;
        assertFalse(SyncGate.allPeersNearby());
        an.location = null;
        assertFalse(SyncGate.allPeersNearby());
        // Presence only needs each name in PeerRegistry.names to have a PeerTable entry, so An
        // passes without a location, and Binh, who has no entry, makes the check false.
        assertTrue(SyncGate.allPeersPresent());
        PeerRegistry.names.addElement("Binh");
        assertFalse(SyncGate.allPeersPresent());

        // With no server, all three waits return at once, even with a 60000 ms limit; the test
        // needs all three done within a second.
        PeerRegistry.server = null;
        long start = System.currentTimeMillis();
        SyncGate.waitForPeersNearby(60000);
        SyncGate.waitForPeersLinked();
        SyncGate.waitForPeersPresent();
        assertTrue(System.currentTimeMillis() - start < 1000);
    }
}
