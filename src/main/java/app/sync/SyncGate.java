/*
 * Pairs waiting threads with the threads that release them through one shared monitor, lock, and
 * one pending flag for each kind of wait. A wait method raises its flag under lock and then
 * blocks, either for a fixed time or with no limit. Its release method calls notifyAll only while
 * that flag is up, and then lowers it. Because every wait shares lock, any release, reset or
 * cinitclone call wakes all waiting threads, whatever they are waiting for. The Notified variants
 * judge a wake-up by elapsed time, and the peer helpers poll the registry against the peer table
 * every two seconds.
 */
package app.sync;

public final class SyncGate {

    // ---- waiting flags ----
    private static boolean signalPending;
    /**
     * resetFlag and halfSecondPending are public, so code outside this class can read or set them;
     * the other flags change only inside this class.
     */
    public static boolean resetFlag;
    public static boolean halfSecondPending;
    private static boolean ackPending;
    private static boolean replyPending;
    private static boolean syncPending;
    private static boolean startPending;
    private static boolean stopPending;
    private static boolean twoSecondPending;
    private static boolean indefinitePending;
    private static boolean sevenSecondPending;
    private static boolean progressPending;
    private static boolean threeSecondPending;
    private static boolean fiveSecondPending;
    private static boolean twentySecondPending;
    private static boolean halfSecondWaitPending;
    private static boolean spareFlag;
    /**
     * The one monitor that every wait, release and reset synchronizes on; cinitclone creates it
     * when it is null and clears sets it back to null.
     */
    private static Object lock;
    private static int progressCounter;

    static {
        // Class loading runs cinitclone, which creates lock because it is still null at that
        // point, so waits and releases can use it once the class is loaded.
        Static.regClass(53);
        cinitclone();
    }

    /**
     * Runs from the static block and may be called again. A later call keeps lock and wakes the
     * threads still waiting on it, since the flags that pair them with their releases are cleared.
     */
    public static void cinitclone() {
        signalPending = false;
        resetFlag = false;
        halfSecondPending = false;
        ackPending = false;
        replyPending = false;
        syncPending = false;
        startPending = false;
        stopPending = false;
        twoSecondPending = false;
        indefinitePending = false;
        sevenSecondPending = false;
        progressPending = false;
        threeSecondPending = false;
        fiveSecondPending = false;
        twentySecondPending = false;
        halfSecondWaitPending = false;
        spareFlag = false;

        // Reusing the existing object matters: a new one would leave threads already blocked on
        // the old monitor reachable only by their own timeouts.
        if (lock == null) {
            lock = new Object();
        }
        synchronized (lock) {
            lock.notifyAll();
        }

    }

    // ---- waitSignal ----

    public static void waitSignal() {
        // The flag is raised while lock is held, and lock.wait gives up the monitor. A releasing
        // thread therefore enters its synchronized block only after this thread is already
        // waiting.
        synchronized (lock) {
            signalPending = true;
            try {
                // The outcome is discarded: a release, another thread's notifyAll on lock, an
                // interrupt or the two-second timeout all return the same way.
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseSignal() {
        // Does nothing unless a waitSignal call has raised the flag since the last release or
        // reset. The notifyAll also wakes threads in the other wait methods, since they share
        // lock.
        if (signalPending) {
            synchronized (lock) {
                lock.notifyAll();
                signalPending = false;
            }
        }
    }

    // ---- waitHalfSecond ----

    /**
     * Waits up to half a second; returns true if woken before the timeout.
     */
    public static boolean waitHalfSecondNotified() {
        // The start time is read before entering lock, so time spent blocked on entering the
        // monitor counts toward the 500 ms.
        long start = System.currentTimeMillis();
        synchronized (lock) {
            halfSecondPending = true;
            try {
                lock.wait(500);
            } catch (InterruptedException e) {
            }
        }
        // A release after 120 ms gives 120 < 500, which is true; running out gives at least 500,
        // which is false. Because the exception is swallowed, an early interrupt also yields true.
        return (System.currentTimeMillis() - start) < 500;
    }

    public static void releaseHalfSecond() {
        // The flag is read before taking lock, so a call made while no one has raised it never
        // enters the monitor.
        if (halfSecondPending) {
            synchronized (lock) {
                lock.notifyAll();
                halfSecondPending = false;
            }
        }
    }

    // ---- waitForAck ----

    public static void waitForAck() {
        synchronized (lock) {
            ackPending = true;
            try {
                // Capped at two seconds as in waitSignal; the caller cannot tell whether
                // releaseAck arrived in time.
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseAck() {
        // The flag is lowered after notifyAll, still under lock, so a second releaseAck right away
        // does nothing until waitForAck raises it again.
        if (ackPending) {
            synchronized (lock) {
                lock.notifyAll();
                ackPending = false;
            }
        }
    }

    // ---- waitForReply ----

    public static void waitForReply() {
        synchronized (lock) {
            replyPending = true;
            try {
                // Any other release also ends this wait early, because every wait shares lock.
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseReply() {
        if (replyPending) {
            synchronized (lock) {
                lock.notifyAll();
                replyPending = false;
            }
        }
    }

    // ---- waitIndefinitely ----

    public static void waitIndefinitely() {
        synchronized (lock) {
            indefinitePending = true;
            try {
                // There is no timeout here: the thread returns only when something calls notifyAll
                // on lock, such as any release, resetGate or cinitclone, or when it is
                // interrupted.
                lock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseIndefinitely() {
        // This release is the matching wake-up for waitIndefinitely, although the other releases
        // would end that wait as well.
        if (indefinitePending) {
            synchronized (lock) {
                lock.notifyAll();
                indefinitePending = false;
            }
        }
    }

    // ---- waitForSync ----

    public static void waitForSync() {
        synchronized (lock) {
            syncPending = true;
            try {
                // The same two-second pattern, under syncPending.
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseSync() {
        if (syncPending) {
            synchronized (lock) {
                lock.notifyAll();
                syncPending = false;
            }
        }
    }

    // ---- waitForStart ----

    public static void waitForStart() {
        synchronized (lock) {
            startPending = true;
            try {
                // The same two-second pattern, under startPending.
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseStart() {
        if (startPending) {
            synchronized (lock) {
                lock.notifyAll();
                startPending = false;
            }
        }
    }

    // ---- waitForStop ----

    public static void waitForStop() {
        synchronized (lock) {
            stopPending = true;
            try {
                // The same two-second pattern, under stopPending.
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseStop() {
        if (stopPending) {
            synchronized (lock) {
                lock.notifyAll();
                stopPending = false;
            }
        }
    }

    // ---- waitTwoSeconds ----

    /**
     * Like waitHalfSecondNotified but waits up to two seconds.
     */
    public static boolean waitTwoSecondsNotified() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            twoSecondPending = true;
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
        // A release after 1500 ms gives 1500 < 2000, which is true; a full timeout gives false.
        return (System.currentTimeMillis() - start) < 2000;
    }

    public static void releaseTwoSeconds() {
        if (twoSecondPending) {
            synchronized (lock) {
                lock.notifyAll();
                twoSecondPending = false;
            }
        }
    }

    // ---- waitSevenSeconds ----

    /**
     * Like waitHalfSecondNotified but waits up to seven seconds.
     */
    public static boolean waitSevenSecondsNotified() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            sevenSecondPending = true;
            try {
                lock.wait(7000);
            } catch (InterruptedException e) {
            }
        }
        // A release after 6900 ms still counts, since 6900 < 7000.
        return (System.currentTimeMillis() - start) < 7000;
    }

    public static void releaseSevenSeconds() {
        if (sevenSecondPending) {
            synchronized (lock) {
                lock.notifyAll();
                sevenSecondPending = false;
            }
        }
    }

    // ---- waitForProgress ----

    /**
     * Waits up to three seconds; returns true if there is no active link or
     * its counter advanced during the wait.
     */
    public static boolean waitForProgress() {
        // Snapshot taken before waiting, one per caller. If the counter is 7 now and 9 after the
        // wait, the result is true, and if it is still 7, false.
        int startCounter = NetworkHub.activeLink != null
                ? NetworkHub.activeLink.counter : 0;
        synchronized (lock) {
            progressPending = true;
            try {
                // Three seconds is the most the caller waits before the counter is read again.
                lock.wait(3000);
            } catch (InterruptedException e) {
            }
        }
        // A link that vanished during the wait counts as true. If there was no link at the start,
        // the snapshot is 0, so a link that appears with counter 3 also gives true. A replacement
        // link is compared against the old link's snapshot.
        return NetworkHub.activeLink == null
                || NetworkHub.activeLink.counter > startCounter;
    }

    public static void releaseProgressWait() {
        if (progressPending) {
            synchronized (lock) {
                lock.notifyAll();
                progressPending = false;
            }
        }
    }

    // ---- waitThreeSeconds ----

    public static void waitThreeSeconds() {
        synchronized (lock) {
            threeSecondPending = true;
            try {
                // This three-second wait has no result, unlike waitForProgress, which uses the
                // same timeout.
                lock.wait(3000);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseThreeSeconds() {
        if (threeSecondPending) {
            synchronized (lock) {
                lock.notifyAll();
                threeSecondPending = false;
            }
        }
    }

    // ---- waitFiveSeconds ----

    /**
     * Like waitHalfSecondNotified but waits up to five seconds.
     */
    public static boolean waitFiveSecondsNotified() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            fiveSecondPending = true;
            try {
                // The same elapsed-time test, with a limit of 5000 ms.
                lock.wait(5000);
            } catch (InterruptedException e) {
            }
        }
        return (System.currentTimeMillis() - start) < 5000;
    }

    public static void releaseFiveSeconds() {
        if (fiveSecondPending) {
            synchronized (lock) {
                lock.notifyAll();
                fiveSecondPending = false;
            }
        }
    }

    // ---- waitTwentySeconds ----

    /**
     * Like waitHalfSecondNotified but waits up to twenty seconds.
     * Returns false (and clears the flag) if the wait was cancelled.
     */
    public static boolean waitTwentySecondsNotified() {
        if (20000 < 0) {
            synchronized (lock) {
                twentySecondPending = true;
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
            if (CancelState.cancelled) {
                CancelState.cancelled = false;
                return false;
            }
            return true;
        }
        // The timing is measured on the 20000 ms path, the one the constant condition above leads
        // to.
        long start = System.currentTimeMillis();
        synchronized (lock) {
            twentySecondPending = true;
            try {
                lock.wait(20000);
            } catch (InterruptedException e) {
            }
        }
        // Cancellation takes priority over timing. A cancelled wait returns false even if released
        // after 50 ms, and clearing the flag keeps it from cancelling the next wait too.
        if (CancelState.cancelled) {
            CancelState.cancelled = false;
            return false;
        }
        // A release after 19000 ms gives true; waiting the full 20000 ms gives false.
        return (System.currentTimeMillis() - start) < 20000;
    }

    public static void releaseTwentySeconds() {
        if (twentySecondPending) {
            synchronized (lock) {
                lock.notifyAll();
                twentySecondPending = false;
            }
        }
    }

    // ---- waitHalfSecond (no result) ----

    public static void waitHalfSecond() {
        synchronized (lock) {
            halfSecondWaitPending = true;
            try {
                // Same length as waitHalfSecondNotified but with its own flag, so a release meant
                // for one leaves the other's flag up.
                lock.wait(500);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void releaseHalfSecondWait() {
        if (halfSecondWaitPending) {
            synchronized (lock) {
                lock.notifyAll();
                halfSecondWaitPending = false;
            }
        }
    }

    // ---- logNotify ----
    public static void logNotify() {
        // Prints a fixed text to standard output and touches no flag or lock.
        System.out.println("NotifyDV");
    }

    // ---- Peer connectivity helpers ----

    /**
     * Checks whether every registered peer is currently in the peer table.
     */
    public static boolean allPeersPresent() {
        // This is a nested linear search costing names times entries. An empty registry gives
        // true, and the first missing name ends the check with false.
        for (int i = 0; i < PeerRegistry.names.size(); i++) {
            String name = (String) PeerRegistry.names.elementAt(i);
            boolean found = false;
            for (int j = 0; j < PeerTable.entries.size(); j++) {
                PeerEntry entry = (PeerEntry) PeerTable.entries.elementAt(j);
                // A null id in the table throws NullPointerException here; the first entry whose
                // id matches decides the result.
                if (entry.id.equals(name)) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /**
     * Checks whether every registered peer is in the peer table with a location
     * no farther than 100 from the current position.
     */
    public static boolean allPeersNearby() {
        for (int i = 0; i < PeerRegistry.names.size(); i++) {
            String name = (String) PeerRegistry.names.elementAt(i);
            boolean found = false;
            for (int j = 0; j < PeerTable.entries.size(); j++) {
                PeerEntry entry = (PeerEntry) PeerTable.entries.elementAt(j);
                if (entry.id.equals(name)) {
                    // One matched peer with no location fails the whole check, even if every other
                    // peer is close.
                    if (entry.location == null) return false;
                    int dist = GeoMath.distance(LocationProvider.currentFix().latitude,
                            LocationProvider.currentFix().longitude, entry.location.latitude, entry.location.longitude);
                    // A distance of exactly 100 still passes; 101 fails.
                    if (dist > 100) return false;
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /**
     * timeout is in milliseconds. With timeout 5000, checks run at about 0, 2000 and 4000 ms, and
     * the check at 6000 ms exits, so the call can overrun by up to two seconds. An interrupt
     * during sleep escapes to the caller.
     */
    public static void waitForPeersNearby(long timeout) throws InterruptedException {
        if (PeerRegistry.server == null) return;
        long start = System.currentTimeMillis();
        while (!allPeersNearby() && (System.currentTimeMillis() - start) < timeout) {
            Thread.sleep(2000);
        }
    }
    /**
     * Waits up to five minutes until every registered peer is in the peer table
     * with a known location.
     */
    public static void waitForPeersLinked() throws InterruptedException {
        // With no server set, the call returns at once without scanning.
        if (PeerRegistry.server == null) return;
        {
            long start = System.currentTimeMillis();
            while (true) {
                boolean allPresent = true;
                for (int i = 0; i < PeerRegistry.names.size(); i++) {
                    String name = (String) PeerRegistry.names.elementAt(i);
                    boolean found = false;
                    for (int j = 0; j < PeerTable.entries.size(); j++) {
                        PeerEntry entry = (PeerEntry) PeerTable.entries.elementAt(j);
                        if (entry.id.equals(name)) {
                            // A matching entry with no location leaves found false, and the break
                            // still stops the scan, so a later duplicate entry with a location is
                            // never looked at.
                            if (entry.location != null) {
                                found = true;
                            }
                            break;
                        }
                    }
                    if (!found) {
                        allPresent = false;
                        break;
                    }
                }
                // The scan runs before the first sleep, so a condition already met returns without
                // sleeping; the 300000 ms limit is only tested after a full scan.
                if (allPresent || (System.currentTimeMillis() - start) >= 300000) break;
                Thread.sleep(2000);
            }
        }
    }
    public static void waitForPeersPresent() throws InterruptedException {
        if (PeerRegistry.server == null) return;
        long start = System.currentTimeMillis();
        // The limit is 60000 ms, tested before each two-second sleep, so the call ends by about 62
        // seconds at most.
        while (!allPeersPresent() && (System.currentTimeMillis() - start) < 60000) {
            Thread.sleep(2000);
        }
    }

    // ---- Game lifecycle ----

    /**
     * Wakes every waiting thread, clears the pending flags and resets the game state.
     */
    public static void resetGate() {

        // Flags are cleared before the wake-up, so a wait that starts after it keeps its flag, and
        // later release calls do nothing until a new wait raises them again. spareFlag,
        // progressCounter and lock are left unchanged, so waits keep working after a reset.
        halfSecondPending = false;
        ackPending = false;
        replyPending = false;
        syncPending = false;
        startPending = false;
        stopPending = false;
        indefinitePending = false;
        signalPending = false;
        twoSecondPending = false;
        resetFlag = false;
        sevenSecondPending = false;
        progressPending = false;
        threeSecondPending = false;
        fiveSecondPending = false;
        twentySecondPending = false;
        halfSecondWaitPending = false;
        synchronized (lock) {

            // Wakes every thread blocked on lock, whatever it is waiting for; their flags are
            // already false, so later releases find nothing to notify.
            lock.notifyAll();
        }
        // Game state is reset after the waiters are woken, on the calling thread, outside lock.
        GameState.active = false;
        GameState.clearState();

    }

    /**
     * Lowers every flag like cinitclone does but wakes no one, and drops the monitor instead of
     * keeping it.
     */
    public static void clears() {

        signalPending = false;
        resetFlag = false;
        halfSecondPending = false;
        ackPending = false;
        replyPending = false;
        syncPending = false;
        startPending = false;
        stopPending = false;
        twoSecondPending = false;
        indefinitePending = false;
        sevenSecondPending = false;
        progressPending = false;
        threeSecondPending = false;
        fiveSecondPending = false;
        twentySecondPending = false;
        halfSecondWaitPending = false;
        spareFlag = false;

        // Until cinitclone creates a new object, any wait here throws NullPointerException on
        // entering synchronized (lock); releases stay harmless because every flag is now false.
        lock = null;
        progressCounter = 0;
    }
}
