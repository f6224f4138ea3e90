/*
 * Tests SignalGate's static waits from the caller's side. Helper threads sleep and then notify or
 * reset, and each test checks what the wait returns, whether it ended and what it left in
 * GameConfig and CancelState. The Table, Camera and Player fields set here feed the peer checks.
 */
package app.betting;

import static org.junit.jupiter.api.Assertions.*;

import betting.angelchip.main.Game;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

class SignalGateTest {
    /** Another thread runs the given notify 200 ms from now, once the caller waits. */
    private static Thread later(Runnable notify) {
        // The 200 ms sleep lets the caller enter its wait before the notify lands.
        Thread thread = new Thread(() -> {
            BaseTask.pause(200);
            notify.run();
        });
        thread.start();
        return thread;
    }

    /** Waits up to two seconds for the thread to reach the given state. */
    private static void awaitState(Thread thread, Thread.State state) {
        for (int i = 0; i < 200 && thread.getState() != state; i++) {
            BaseTask.pause(10);
        }
    }

    @Test
    void eachWaitEndsOnItsNotifyOrAtItsTimeout() {
        later(SignalGate::notifyTwoSecondWaiter);
        assertTrue(SignalGate.waitTwoSecondsChecked());
        // No notify comes, so the half-second wait times out and returns false.
        assertFalse(SignalGate.waitHalfSecondNotified());

        AutoBetter bot = AutoBetter.getInstance();
        bot.initFromSettings();
        Game.currentScreen = null;
        // waitForAdvance returns true when a bot tick ran before the notify; a bare notify gives
        // false.
        later(() -> {
            bot.tick();
            SignalGate.notifyAdvanceWaiter();
        });
        assertTrue(SignalGate.waitForAdvance());
        later(SignalGate::notifyAdvanceWaiter);
        assertFalse(SignalGate.waitForAdvance());

        // With cancelled set, the twenty-second wait returns false though notified, and clears the
        // flag.
        CancelState.cancelled = true;
        later(SignalGate::notifyTwentySecondWaiter);
        assertFalse(SignalGate.waitTwentySecondsForFlag());
        assertFalse(CancelState.cancelled);
    }

    @Test
    void resetWakesEveryWaiterAndClearsTheMap() {
        GameConfig.currentMapId = 22;
        GameConfig.pending = true;
        Thread waiter = new Thread(SignalGate::waitIndefinitely);
        waiter.start();
        // resetAllSignals is repeated because one call might come before the waiter is waiting;
        // once it ends, the map is -1 and pending false.
        for (int i = 0; i < 100 && waiter.isAlive(); i++) {
            BaseTask.pause(50);
            SignalGate.resetAllSignals();
        }
        assertFalse(waiter.isAlive());
        assertEquals(-1, GameConfig.currentMapId);
        assertFalse(GameConfig.pending);
    }

    @Test
    void theEndlessWaitIsWokenByANotifyAfterAnEarlyOneAndByARestart() throws Exception {
        Field lock = SignalGate.class.getDeclaredField("lock");
        lock.setAccessible(true);
        Thread waiter = new Thread(SignalGate::waitIndefinitely);
        // Holding the private lock keeps the waiter BLOCKED outside its wait, so this notify comes
        // too early; the waiter still needs the second notify once WAITING.
        synchronized (lock.get(null)) {
            waiter.start();
            awaitState(waiter, Thread.State.BLOCKED);
            SignalGate.notifyIndefiniteWaiter();
        }
        awaitState(waiter, Thread.State.WAITING);
        SignalGate.notifyIndefiniteWaiter();
        waiter.join(1000);
        assertFalse(waiter.isAlive());

        waiter = new Thread(SignalGate::waitIndefinitely);
        waiter.start();
        awaitState(waiter, Thread.State.WAITING);
        // initFields also wakes an endless waiter.
        SignalGate.initFields();
        waiter.join(1000);
        assertFalse(waiter.isAlive());
    }

    @Test
    void thePartyIsNearbyWithinAHundred() throws InterruptedException {
        Player.getInstance().x = 0;
        Player.getInstance().y = 0;
        Camera.peerNames.clear();
        Camera.peerNames.addElement("An");
        Table.entries.clear();
        PeerEntry an = new PeerEntry();
        an.name = "An";
        an.location = new Player();
        // (60, 80) is exactly 100 from (0, 0) and counts as nearby; (60, 82) is about 101.6 and
        // does not.
        an.location.x = 60;
        an.location.y = 80;
        Table.entries.addElement(an);
        assertTrue(SignalGate.allPeersNearby());
        an.location.y = 82;
        assertFalse(SignalGate.allPeersNearby());
        // A peer with no location is not nearby but still present; a listed name with no entry
        // fails presence.
        an.location = null;
        assertFalse(SignalGate.allPeersNearby());
        assertTrue(SignalGate.allPeersPresent());
        Camera.peerNames.addElement("Binh");
        assertFalse(SignalGate.allPeersPresent());

        // With Camera.active null, all three peer waits return within a second, even with a 60,000
        // ms limit.
        Camera.active = null;
        long start = System.currentTimeMillis();
        SignalGate.waitPeersNearby(60000);
        SignalGate.waitForPeersStable();
        SignalGate.waitUntilPeersPresent();
        assertTrue(System.currentTimeMillis() - start < 1000);
    }
}
