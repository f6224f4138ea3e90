package unnamed;

/**
 * All waits here block on one shared monitor, so a wake call for one kind also releases threads
 * waiting for every other kind. The flags only decide whether a wake call notifies at all, not
 * which thread wakes.
 */
public final class WaitSignals {

	/** If true, the current thread is waiting for a notification signal. */
	private static volatile boolean signalFlag;

	/** Public flag; cleared on initialisation and reset. */
	public static boolean stopFlag;

	/** If true, the current thread is waiting for a half-second timeout signal. */
	public static volatile boolean halfSecondFlag;

	/** If true, the current thread is waiting for a reply signal. */
	private static volatile boolean replyFlag;

	/** If true, the current thread is waiting for an acknowledgement signal. */
	private static volatile boolean ackFlag;

	/** If true, the current thread is waiting for a connection signal. */
	private static volatile boolean connectionFlag;

	/** If true, the current thread is waiting for a sync signal. */
	private static volatile boolean syncFlag;

	/** If true, the current thread is waiting for a load signal. */
	private static volatile boolean loadFlag;

	/** If true, the current thread is waiting for a two-second timeout signal. */
	private static volatile boolean twoSecondFlag;

	/**
	 * If true, the current thread should block indefinitely until woken explicitly.
	 */
	private static volatile boolean foreverFlag;

	/** If true, the current thread is waiting for a seven-second timeout signal. */
	private static volatile boolean sevenSecondFlag;

	/** If true, the current thread is waiting for a version-change signal. */
	private static volatile boolean versionFlag;

	/** If true, the current thread is waiting for a three-second timeout signal. */
	private static volatile boolean threeSecondFlag;

	/** If true, the current thread is waiting for a five-second timeout signal. */
	private static volatile boolean fiveSecondFlag;

	/** If true, the current thread is waiting for a twenty-second timeout signal. */
	private static volatile boolean twentySecondFlag;

	/** If true, the current thread is waiting for a brief timeout signal. */
	private static volatile boolean briefFlag;

	/** Only cleared in cinitclone() and clears(); not otherwise read here. */
	private static boolean resetFlag;

	/** Monitor object used for all wait/notify operations. */
	private static Object lock;

	/** Snapshot of TimedTask.version captured before waitForVersionChange() waits. */
	private static int savedVersion;

	static {
		Static.regClass(53);
		cinitclone();
	}

	/**
	 * Initialises all wait flags and the monitor object to their default (false/new) state.
	 * Called from the static initialiser.
	 */
	public static void cinitclone() {
		signalFlag = false;
		stopFlag = false;
		halfSecondFlag = false;
		replyFlag = false;
		ackFlag = false;
		connectionFlag = false;
		syncFlag = false;
		loadFlag = false;
		twoSecondFlag = false;
		foreverFlag = false;
		sevenSecondFlag = false;
		versionFlag = false;
		threeSecondFlag = false;
		fiveSecondFlag = false;
		twentySecondFlag = false;
		briefFlag = false;
		resetFlag = false;
		// An earlier monitor is kept, and threads still blocked on it are woken, since the flags
		// that pair them with their wake methods were cleared above.
		if (lock == null) {
			lock = new Object();
		}
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	// -------------------------------------------------------------------------
	// Signal wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Blocks until wakeSignalWaiter() is called or a 2-second timeout fires.
	 */
	public static void waitForSignal() {
		// The flag is raised before the lock is taken. A wake that runs before wait() is entered
		// clears the flag with nobody waiting, and this call then sleeps the full 2000 ms. After a
		// timeout the flag stays true until a wake or reset clears it.
		signalFlag = true;
		synchronized (lock) {
			try {
				// An interrupt or a notifyAll meant for any other wait kind also ends this wait
				// early, and the empty catch absorbs the interrupt.
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Wakes any thread currently inside {@link #waitForSignal()}. */
	public static void wakeSignalWaiter() {
		// With the flag false this takes no lock and does nothing, so a wake is never remembered
		// for a later wait.
		if (signalFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			signalFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Half-second wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Waits up to half a second for a wakeHalfSecondWaiter() call.
	 *
	 * @return true if woken explicitly, false if the half-second timeout fired first
	 */
	public static boolean waitHalfSecond() {
		halfSecondFlag = true;
		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(500L);
			} catch (InterruptedException e) {
			}
		}
		// Any return before the full 500 ms counts as woken, whether from a wake for another kind
		// or an interrupt. Returning after 120 ms gives true; returning after 500 ms gives false.
		if (System.currentTimeMillis() - startTime < 500L)
			return true;
		return false;
	}

	/** Wakes any thread currently inside {@link #waitHalfSecond()}. */
	public static void wakeHalfSecondWaiter() {
		if (halfSecondFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			halfSecondFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Reply wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Blocks until wakeReplyWaiter() is called or a 2-second timeout fires.
	 */
	public static void waitForReply() {
		replyFlag = true;
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Wakes any thread currently inside {@link #waitForReply()}. */
	public static void wakeReplyWaiter() {
		if (replyFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			replyFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Ack wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Blocks until wakeAckWaiter() is called or a 2-second timeout fires.
	 */
	public static void waitForAck() {
		ackFlag = true;
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Wakes any thread currently inside {@link #waitForAck()}. */
	public static void wakeAckWaiter() {
		if (ackFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			ackFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Forever wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Blocks indefinitely until wakeForeverWaiter() is called.
	 */
	public static void waitForever() {
		synchronized (lock) {
			foreverFlag = true;
			try {
				// With no timeout, only a notifyAll on the current monitor releases this thread,
				// from any wake method or resetWaitState(). The flag is raised inside the monitor,
				// so a wake that sees it finds this thread waiting.
				lock.wait();
			} catch (InterruptedException e) {
			}
		}
	}

	/** Wakes any thread currently inside {@link #waitForever()}. */
	public static void wakeForeverWaiter() {
		if (foreverFlag) {
			synchronized (lock) {
				lock.notifyAll();
				foreverFlag = false;
			}
		}
	}

	// -------------------------------------------------------------------------
	// Connection wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Blocks until wakeConnectionWaiter() is called or a 2-second timeout fires.
	 */
	public static void waitForConnection() {
		connectionFlag = true;
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Wakes any thread currently inside {@link #waitForConnection()}. */
	public static void wakeConnectionWaiter() {
		if (connectionFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			connectionFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Sync wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Blocks until wakeSyncWaiter() is called or a 2-second timeout fires.
	 */
	public static void waitForSync() {
		syncFlag = true;
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Wakes any thread currently inside {@link #waitForSync()}. */
	public static void wakeSyncWaiter() {
		if (syncFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			syncFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Load wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Blocks until wakeLoadWaiter() is called or a 2-second timeout fires.
	 */
	public static void waitForLoad() {
		loadFlag = true;
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Wakes any thread currently inside {@link #waitForLoad()}. */
	public static void wakeLoadWaiter() {
		if (loadFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			loadFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Two-second wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Waits up to 2 seconds for a wakeTwoSecondsWaiter() call.
	 *
	 * @return true if woken explicitly, false if the timeout fired first
	 */
	public static boolean waitTwoSecondsChecked() {
		twoSecondFlag = true;
		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
		// Same elapsed-time rule at 2000 ms: returning after 1300 ms gives true, returning after
		// 2000 ms gives false.
		if (System.currentTimeMillis() - startTime < 2000L)
			return true;
		return false;
	}

	/** Wakes any thread currently inside {@link #waitTwoSecondsChecked()}. */
	public static void wakeTwoSecondsWaiter() {
		if (twoSecondFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			twoSecondFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Seven-second wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Waits up to 7 seconds for a wakeSevenSecondsWaiter() call.
	 *
	 * @return true if woken explicitly, false if the timeout fired first
	 */
	public static boolean waitSevenSeconds() {
		sevenSecondFlag = true;
		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(7000L);
			} catch (InterruptedException e) {
			}
		}
		if (System.currentTimeMillis() - startTime < 7000L)
			return true;
		return false;
	}

	/** Wakes any thread currently inside {@link #waitSevenSeconds()}. */
	public static void wakeSevenSecondsWaiter() {
		if (sevenSecondFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			sevenSecondFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Version change wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Records TimedTask.version (0 if there is no task), then blocks until
	 * wakeVersionWaiter() is called or a 3-second timeout fires.
	 *
	 * @return false if a task exists and its version did not increase, true otherwise
	 */
	public static boolean waitForVersionChange() {
		// When there is no task, version 0 is recorded as the baseline.
		if (TimedTask.task != null) {
			savedVersion = TimedTask.task.version;
		} else {
			savedVersion = 0;
		}
		versionFlag = true;
		synchronized (lock) {
			try {
				lock.wait(3000L);
			} catch (InterruptedException e) {
			}
		}
		// Only a task present after the wait whose version has not risen gives false. With 4
		// saved, a version of 4 gives false and 5 gives true. A task that vanished during the wait
		// gives true. A task that appeared with version 0 when none was recorded gives false.
		if (TimedTask.task != null && TimedTask.task.version <= savedVersion) {
			return false;
		}
		return true;
	}

	/** Wakes any thread currently inside {@link #waitForVersionChange()}. */
	public static void wakeVersionWaiter() {
		if (versionFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			versionFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Three-second wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Blocks until wakeThreeSecondsWaiter() is called or a 3-second timeout fires.
	 */
	public static void waitThreeSeconds() {
		threeSecondFlag = true;
		synchronized (lock) {
			try {
				lock.wait(3000L);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Wakes any thread currently inside {@link #waitThreeSeconds()}. */
	public static void wakeThreeSecondsWaiter() {
		if (threeSecondFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			threeSecondFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Five-second wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Waits up to 5 seconds for a wakeFiveSecondsWaiter() call.
	 *
	 * @return true if woken explicitly, false if the timeout fired first
	 */
	public static boolean waitFiveSeconds() {
		fiveSecondFlag = true;
		long startTime = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(5000L);
			} catch (InterruptedException e) {
			}
		}
		if (System.currentTimeMillis() - startTime < 5000L)
			return true;
		return false;
	}

	/** Wakes any thread currently inside {@link #waitFiveSeconds()}. */
	public static void wakeFiveSecondsWaiter() {
		if (fiveSecondFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			fiveSecondFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Twenty-second wait/wake
	// -------------------------------------------------------------------------

	/**
	 * Waits up to 20 seconds for a wakeTwentySecondsWaiter() call.
	 *
	 * @return true if woken explicitly, false if the timeout fired first or the
	 *         wait was cancelled
	 */
	public static boolean waitTwentySeconds() {
		twentySecondFlag = true;

		if (20000L >= 0L) {
			long waitMs = 20000L;
			long startTime = System.currentTimeMillis();
			synchronized (lock) {
				try {
					lock.wait(waitMs);
				} catch (InterruptedException e) {
				}
			}
			// If cancelled, clear the flag and report failure immediately.
			if (CancelState.cancelled) {
				// Cancellation is consumed here, so it fails only one wait, and it takes
				// precedence over an early wake.
				CancelState.cancelled = false;
				return false;
			}
			// Returning before 20000 ms counts as woken; for example, returning after 8000 ms
			// gives true.
			if (System.currentTimeMillis() - startTime < waitMs)
				return true;
			return false;
		}

		// Block indefinitely (timeout < 0)
		synchronized (lock) {
			try {
				lock.wait();
			} catch (InterruptedException e) {
			}
		}
		// If cancelled, clear the flag and report failure immediately.
		if (CancelState.cancelled) {
			CancelState.cancelled = false;
			return false;
		}
		return true;
	}

	/** Wakes any thread currently inside {@link #waitTwentySeconds()}. */
	public static void wakeTwentySecondsWaiter() {
		if (twentySecondFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			twentySecondFlag = false;
		}
	}

	// -------------------------------------------------------------------------
	// Notification DV / reset
	// -------------------------------------------------------------------------

	/** Blocks until wakeBrieflyWaiter() is called or a half-second timeout fires. */
	public static void waitBriefly() {
		briefFlag = true;
		synchronized (lock) {
			try {
				lock.wait(500L);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Wakes any thread currently inside {@link #waitBriefly()}. */
	public static void wakeBrieflyWaiter() {
		if (briefFlag) {
			synchronized (lock) {
				lock.notifyAll();
			}
			briefFlag = false;
		}
	}

	/**
	 * Prints a NotifyDV marker to standard output.
	 */
	public static void logNotify() {
		System.out.println("NotifyDV");
	}

	// -------------------------------------------------------------------------
	// Player presence helpers
	// -------------------------------------------------------------------------

	/**
	 * Returns true if every player in session.playerNames is currently tracked
	 * in session.peers with a known location within a distance of 100 of this
	 * player's location.
	 *
	 * @return true if all players are within proximity
	 */
	public static boolean allPeersNearby() {
		// An empty playerNames list makes this true at once.
		for (int i = 0; i < GameSession.playerNames.size(); i++) {
			String name = (String) GameSession.playerNames.elementAt(i);
			boolean found = false;
			for (int j = 0; j < GameRoom.peers.size(); j++) {
				PeerEntry entry = (PeerEntry) GameRoom.peers.elementAt(j);
				// Only the first peer entry with a matching name is judged; later entries with the
				// same name are ignored.
				if (entry.name.equals(name)) {
					// Distance check: must have a location close to ours
					if (entry.location == null) {
						return false;
					}
					int dist = GeoMath.distance(
							PlayerProfile.currentLocation().latitude, PlayerProfile.currentLocation().longitude,
							entry.location.latitude, entry.location.longitude);
					// The bound is inclusive, so a distance of exactly 100 still counts as nearby.
					if (dist > 100)
						return false;
					found = true;
					break;
				}
			}
			if (!found)
				return false;
		}
		return true;
	}

	/**
	 * Returns true if every player in session.playerNames has at least appeared
	 * in session.peers at some point (location check not required).
	 *
	 * @return true if all players have been seen
	 */
	public static boolean allPeersPresent() {
		// An empty playerNames list gives true; peer locations are not looked at here.
		for (int i = 0; i < GameSession.playerNames.size(); i++) {
			String name = (String) GameSession.playerNames.elementAt(i);
			boolean found = false;
			for (int j = 0; j < GameRoom.peers.size(); j++) {
				PeerEntry entry = (PeerEntry) GameRoom.peers.elementAt(j);
				if (entry.name.equals(name)) {
					found = true;
					break;
				}
			}
			if (!found)
				return false;
		}
		return true;
	}

	/**
	 * Polls until all peers are within proximity or maxMs elapses (whichever
	 * comes first). Checks every 2 seconds.
	 *
	 * @param maxMs maximum wait time in milliseconds
	 * @throws InterruptedException if the sleeping thread is interrupted
	 */
	public static void waitForNearbyPeers(long maxMs) throws InterruptedException {
		// Without a connection this returns at once and peers are never checked.
		if (GameSession.connection == null) return;
		long startTime = System.currentTimeMillis();
		while (!allPeersNearby()) {
			// Peers are checked before the clock, so there is always at least one check, even with
			// maxMs of zero or below. The 2000 ms sleep can overrun maxMs: with maxMs 5000 the
			// checks fall near 0, 2, 4 and 6 s, and the last one ends the loop.
			if (System.currentTimeMillis() - startTime >= maxMs) break;
			Thread.sleep(2000);
		}
	}

	/**
	 * Polls until all session players appear in session.peers with a known
	 * location (regardless of proximity) or a 5-minute deadline is reached.
	 * Checks every 2 seconds.
	 *
	 * @throws InterruptedException if the sleeping thread is interrupted
	 */
	public static void waitForPeersConnected() throws InterruptedException {
		if (GameSession.connection == null) return;
		// 300000 ms puts the deadline five minutes after the call.
		long deadline = System.currentTimeMillis() + 300000L;
		// We need both name-present AND location-known.
		boolean done = false;
		while (!done) {
			// Inline check: every player must be in peers with non-null location.
			done = true;
			for (int i = 0; i < GameSession.playerNames.size(); i++) {
				String name = (String) GameSession.playerNames.elementAt(i);
				boolean found = false;
				for (int j = 0; j < GameRoom.peers.size(); j++) {
					PeerEntry entry = (PeerEntry) GameRoom.peers.elementAt(j);
					if (entry.name.equals(name)) {
						// A known name with no location keeps the polling going, but the scan
						// still moves on to the next player. Only a missing name cuts the scan
						// short.
						if (entry.location == null) { done = false; }
						found = true;
						break;
					}
				}
				if (!found) { done = false; break; }
			}
			if (done) break;
			// A full scan always runs before the deadline is tested, so the last check can come up
			// to one sleep past five minutes.
			if (System.currentTimeMillis() >= deadline) break;
			Thread.sleep(2000);
		}
	}

	/**
	 * Polls until every player in session.playerNames has been seen in
	 * session.peers (location not required) or a 60-second deadline is
	 * reached.  Checks every 2 seconds.
	 *
	 * @throws InterruptedException if the sleeping thread is interrupted
	 */
	public static void waitForAllPresent() throws InterruptedException {
		if (GameSession.connection == null) return;
		// 60000 ms puts the deadline one minute after the call.
		long deadline = System.currentTimeMillis() + 60000L;
		while (!allPeersPresent()) {
			if (System.currentTimeMillis() >= deadline) break;
			Thread.sleep(2000);
		}
	}

	// -------------------------------------------------------------------------
	// Reset / cleanup
	// -------------------------------------------------------------------------

	/**
	 * Clears all wait flags, wakes every outstanding wait, then marks
	 * LocationInfo inactive and calls LocationInfo.onReset().
	 */
	public static void resetWaitState() {
		// This notifies unconditionally and after the flags are cleared, so every thread blocked on
		// the monitor is released whatever its flag, and a wait that starts after the notify keeps
		// its flag. resetFlag is left unchanged.
		halfSecondFlag = false;
		replyFlag = false;
		ackFlag = false;
		connectionFlag = false;
		loadFlag = false;
		syncFlag = false;
		foreverFlag = false;
		signalFlag = false;
		twoSecondFlag = false;
		stopFlag = false;
		sevenSecondFlag = false;
		versionFlag = false;
		threeSecondFlag = false;
		fiveSecondFlag = false;
		twentySecondFlag = false;
		briefFlag = false;
		synchronized (lock) {
			lock.notifyAll();
		}
		// LocationInfo changes only after all waiters have been released and the flags cleared.
		LocationInfo.active = false;
		LocationInfo.onReset();
	}

	/**
	 * Clears all wait-signal state back to defaults and drops the monitor object.
	 */
	public static void clears() {
		signalFlag = false;
		stopFlag = false;
		halfSecondFlag = false;
		replyFlag = false;
		ackFlag = false;
		connectionFlag = false;
		syncFlag = false;
		loadFlag = false;
		twoSecondFlag = false;
		foreverFlag = false;
		sevenSecondFlag = false;
		versionFlag = false;
		threeSecondFlag = false;
		fiveSecondFlag = false;
		twentySecondFlag = false;
		briefFlag = false;
		resetFlag = false;
		// Until cinitclone() runs again, every wait method, resetWaitState(), and any wake call
		// whose flag is true throws NullPointerException when it synchronizes on the null lock.
		lock = null;
		savedVersion = 0;
	}
}
