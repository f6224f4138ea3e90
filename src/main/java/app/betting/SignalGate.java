/*
 * Provides named wait and notify pairs that let one thread pause until another signals it or a
 * timeout passes, plus polling loops that wait for listed peers to appear in a table. Every pair
 * shares one static monitor. A wait method raises its own flag and then waits on the monitor. The
 * matching notify calls notifyAll only while that flag is up, then lowers it, so any notify wakes
 * every thread waiting in any of the methods. The checked variants time the wait to report whether
 * it ended early. The monitor must exist before any wait, which initFields guarantees and clears
 * undoes.
 */
package app.betting;

public final class SignalGate {
   /**
    * Each waiting flag is raised by its wait method and read and lowered by the matching notify;
    * while a flag is down, its notify leaves the monitor untouched.
    */
   private static boolean waitingSignalA;
   /**
    * Public, and within this class only ever set to false, by initFields, resetAllSignals and
    * clears.
    */
   public static boolean signalA;
   public static boolean waitingHalfSecond;
   private static boolean waitingResponse;
   private static boolean waitingAck;
   private static boolean waitingLoad;
   private static boolean waitingSync;
   private static boolean waitingReply;
   private static boolean waitingTwoSeconds;
   private static boolean waitingIndefinite;
   private static boolean waitingSevenSeconds;
   private static boolean waitingAdvance;
   private static boolean waitingThreeSeconds;
   private static boolean waitingFiveSeconds;
   private static boolean waitingTwentySeconds;
   private static boolean waitingHalfSecondSimple;
   private static boolean halfSecondSimpleSignal;
   /**
    * The single monitor behind every pair; a wait on it while it is null throws
    * NullPointerException, so it has to be created before the first wait.
    */
   private static Object lock;
   /**
    * Version of the current task recorded when waitForAdvance starts, compared with the version
    * after the wait.
    */
   private static int lastVersion;

   static {
      Static.regClass(53);
      // Runs at class load so the monitor exists before any caller can reach a wait method.
      initFields();
   }

   /**
    * Puts every flag down and reuses an existing monitor; lastVersion is not touched here.
    */
   public static void initFields() {
      waitingSignalA = false;
      signalA = false;
      waitingHalfSecond = false;
      waitingResponse = false;
      waitingAck = false;
      waitingLoad = false;
      waitingSync = false;
      waitingReply = false;
      waitingTwoSeconds = false;
      waitingIndefinite = false;
      waitingSevenSeconds = false;
      waitingAdvance = false;
      waitingThreeSeconds = false;
      waitingFiveSeconds = false;
      waitingTwentySeconds = false;
      waitingHalfSecondSimple = false;
      halfSecondSimpleSignal = false;
      // The monitor is kept, and a thread still waiting on it is woken, since the flags that pair
      // it with its notify were cleared above.
      if (lock == null) {
         lock = new Object();
      }

      synchronized(lock) {
         lock.notifyAll();
      }
   }

   /**
    * Raises its flag, then waits at most 2000 ms. The return does not tell a notify, a timeout or
    * an interrupt apart, and an interrupt is caught and dropped. waitForResponse, waitForAck,
    * waitForLoad, waitForSync and waitForReply work the same way with their own flags.
    */
   public static void waitForSignal() {
      waitingSignalA = true;
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }

      }
   }

   /**
    * Does nothing unless waitForSignal has raised the flag, so a second call before the next wait
    * is a no-op. The notifyAll still reaches every thread on the shared monitor, not only this
    * pair's waiter.
    */
   public static void notifySignal() {
      if (waitingSignalA) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingSignalA = false;
      }

   }

   // Returns true when woken before the timeout elapsed.
   public static boolean waitHalfSecondNotified() {
      waitingHalfSecond = true;
      // For example, a notify 120 ms in gives elapsed 120 < 500 and true, while a full timeout
      // gives 500 or more and false. An interrupt, a notify meant for another pair or a spurious
      // wakeup also ends the wait early and yields true.
      long start = System.currentTimeMillis();
      synchronized(lock) {
         try {
            lock.wait(500L);
         } catch (InterruptedException e) {
         }
      }

      if (System.currentTimeMillis() - start < 500L) {
         return true;
      } else {
         return false;
      }
   }

   public static void notifyHalfSecondWaiter() {
      if (waitingHalfSecond) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingHalfSecond = false;
      }

   }

   public static void waitForResponse() {
      waitingResponse = true;
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }

      }
   }

   public static void notifyResponseWaiter() {
      if (waitingResponse) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingResponse = false;
      }

   }

   public static void waitForAck() {
      waitingAck = true;
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }

      }
   }

   public static void notifyAckWaiter() {
      if (waitingAck) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingAck = false;
      }

   }

   public static void waitIndefinitely() {
      // There is no timeout. Only a notifyAll on this monitor or an interrupt ends the wait. The
      // flag is raised inside the monitor, so a notify that sees it finds this thread waiting.
      synchronized(lock) {
         waitingIndefinite = true;
         try {
            lock.wait();
         } catch (InterruptedException e) {
         }

      }
   }

   /**
    * Unlike the other notify methods, the flag is lowered inside the monitor, matching
    * waitIndefinitely, which raises it there.
    */
   public static void notifyIndefiniteWaiter() {
      if (waitingIndefinite) {
         synchronized(lock) {
            lock.notifyAll();
            waitingIndefinite = false;
         }
      }

   }

   public static void waitForLoad() {
      waitingLoad = true;
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }

      }
   }

   public static void notifyLoadWaiter() {
      if (waitingLoad) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingLoad = false;
      }

   }

   public static void waitForSync() {
      waitingSync = true;
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }

      }
   }

   public static void notifySyncWaiter() {
      if (waitingSync) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingSync = false;
      }

   }

   public static void waitForReply() {
      waitingReply = true;
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }

      }
   }

   public static void notifyReplyWaiter() {
      if (waitingReply) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingReply = false;
      }

   }

   /**
    * Uses the same elapsed-time test as waitHalfSecondNotified with a 2000 ms limit; for example,
    * being woken at 1500 ms returns true.
    */
   public static boolean waitTwoSecondsChecked() {
      waitingTwoSeconds = true;
      long start = System.currentTimeMillis();
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }
      }

      if (System.currentTimeMillis() - start < 2000L) {
         return true;
      } else {
         return false;
      }
   }

   public static void notifyTwoSecondWaiter() {
      if (waitingTwoSeconds) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingTwoSeconds = false;
      }

   }

   /**
    * Uses the same test with a 7000 ms limit; a wait that runs the full 7000 ms or longer returns
    * false.
    */
   public static boolean waitSevenSecondsChecked() {
      waitingSevenSeconds = true;
      long start = System.currentTimeMillis();
      synchronized(lock) {
         try {
            lock.wait(7000L);
         } catch (InterruptedException e) {
         }
      }

      if (System.currentTimeMillis() - start < 7000L) {
         return true;
      } else {
         return false;
      }
   }

   public static void notifySevenSecondWaiter() {
      if (waitingSevenSeconds) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingSevenSeconds = false;
      }

   }

   // Returns false only if the current version did not increase while waiting.
   public static boolean waitForAdvance() {
      // If there is no current task, the starting version is recorded as 0.
      lastVersion = BaseTask.current != null ? BaseTask.current.version : 0;
      waitingAdvance = true;
      synchronized(lock) {
         try {
            lock.wait(3000L);
         } catch (InterruptedException e) {
         }
      }

      // For example, lastVersion 4 and version 5 afterwards give true, while version 4 gives
      // false. With no current task after the wait, the result is true whatever happened.
      return BaseTask.current == null || BaseTask.current.version > lastVersion;
   }

   public static void notifyAdvanceWaiter() {
      if (waitingAdvance) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingAdvance = false;
      }

   }

   /**
    * A plain 3000 ms wait that reports nothing, paired with notifyThreeSecondWaiter.
    */
   public static void waitThreeSeconds() {
      waitingThreeSeconds = true;
      synchronized(lock) {
         try {
            lock.wait(3000L);
         } catch (InterruptedException e) {
         }

      }
   }

   public static void notifyThreeSecondWaiter() {
      if (waitingThreeSeconds) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingThreeSeconds = false;
      }

   }

   /**
    * Uses the elapsed-time test with a 5000 ms limit; for example, being woken at 4999 ms gives
    * true and being woken at 5000 ms gives false.
    */
   public static boolean waitFiveSecondsChecked() {
      waitingFiveSeconds = true;
      long start = System.currentTimeMillis();
      synchronized(lock) {
         try {
            lock.wait(5000L);
         } catch (InterruptedException e) {
         }
      }

      if (System.currentTimeMillis() - start < 5000L) {
         return true;
      } else {
         return false;
      }
   }

   public static void notifyFiveSecondWaiter() {
      if (waitingFiveSeconds) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingFiveSeconds = false;
      }

   }

   // A pending cancellation is consumed and reported as false.
   public static boolean waitTwentySecondsForFlag() {
      waitingTwentySeconds = true;
      if (20000L < 0L) {
         synchronized(lock) {
            try {
               lock.wait();
            } catch (InterruptedException e) {
            }
         }

         if (CancelState.cancelled) {
            CancelState.cancelled = false;
            return false;
         } else {
            return true;
         }
      } else {
         // The cancel flag is checked before the elapsed time, so a cancel that also woke the wait
         // is reported as false. Otherwise being woken at 3000 ms gives true and the full 20000 ms
         // gives false.
         long start = System.currentTimeMillis();
         synchronized(lock) {
            try {
               lock.wait(20000L);
            } catch (InterruptedException e) {
            }
         }

         if (CancelState.cancelled) {
            CancelState.cancelled = false;
            return false;
         } else if (System.currentTimeMillis() - start < 20000L) {
            return true;
         } else {
            return false;
         }
      }
   }

   public static void notifyTwentySecondWaiter() {
      if (waitingTwentySeconds) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingTwentySeconds = false;
      }

   }

   /**
    * Waits at most 500 ms like waitHalfSecondNotified but returns no result.
    */
   public static void waitHalfSecondSimple() {
      waitingHalfSecondSimple = true;
      synchronized(lock) {
         try {
            lock.wait(500L);
         } catch (InterruptedException e) {
         }

      }
   }

   public static void notifyHalfSecondSimpleWaiter() {
      if (waitingHalfSecondSimple) {
         synchronized(lock) {
            lock.notifyAll();
         }

         waitingHalfSecondSimple = false;
      }

   }

   /**
    * Only writes a fixed marker to standard output and changes no state.
    */
   public static void printNotifyDv() {
      System.out.println("NotifyDV");
   }

   /**
    * Returns true only if every name in Camera.peerNames matches an entry in Table.entries that
    * has a location within 100 of the player. For each name, the first entry with that name
    * decides. An empty name list gives true.
    */
   public static boolean allPeersNearby() {
      for(int peerIndex = 0; peerIndex < Camera.peerNames.size(); ++peerIndex) {
         String peerName = (String)Camera.peerNames.elementAt(peerIndex);
         int entryIndex = 0;

         while(true) {
            if (entryIndex >= Table.entries.size()) {
               return false;
            }

            PeerEntry entry;
            if ((entry = (PeerEntry)Table.entries.elementAt(entryIndex)).name.equals(peerName)) {
               // The test is strictly greater than, so a distance of exactly 100 still passes and
               // 101 fails.
               if (entry.location == null || GeoMath.distance(Player.getInstance().x, Player.getInstance().y, entry.location.x, entry.location.y) > 100) {
                  return false;
               }
               break;
            }

            ++entryIndex;
         }
      }

      return true;
   }

   /**
    * Checks names only: true when each peer name has some entry in the table, whatever its
    * location. An empty name list gives true.
    */
   public static boolean allPeersPresent() {
      for(int peerIndex = 0; peerIndex < Camera.peerNames.size(); ++peerIndex) {
         String peerName = (String)Camera.peerNames.elementAt(peerIndex);
         int entryIndex = 0;

         while(true) {
            if (entryIndex >= Table.entries.size()) {
               return false;
            }

            if (((PeerEntry)Table.entries.elementAt(entryIndex)).name.equals(peerName)) {
               break;
            }

            ++entryIndex;
         }
      }

      return true;
   }

   /**
    * Returns at once when there is no active camera. Otherwise it polls every 2000 ms until the
    * peers are nearby or the timeout passes, so with a timeout of 5000 the checks run at about 0,
    * 2000 and 4000 ms before the loop stops. Callers learn nothing about which case ended it, and
    * an interrupt during the sleep is thrown to them.
    */
   public static void waitPeersNearby(long timeoutMillis) throws InterruptedException {
      if (Camera.active != null) {
         long start = System.currentTimeMillis();

         while(!allPeersNearby() && System.currentTimeMillis() - start < timeoutMillis) {
            Thread.sleep(2000L);
         }

      }
   }

   /**
    * Polls every 2000 ms until each peer name has a table entry with a non-null location, with no
    * distance test, or until the time cap passes.
    */
   public static void waitForPeersStable() throws InterruptedException {
      if (Camera.active != null) {
         long start = System.currentTimeMillis();

         while(true) {
            boolean allLocated;
            // break scan leaves the whole search with allLocated false at the first peer that has
            // no entry or no location; getting through every peer reaches the true assignment.
            scan: {
               for(int peerIndex = 0; peerIndex < Camera.peerNames.size(); ++peerIndex) {
                  String peerName = (String)Camera.peerNames.elementAt(peerIndex);
                  int entryIndex = 0;

                  while(true) {
                     if (entryIndex >= Table.entries.size()) {
                        allLocated = false;
                        break scan;
                     }

                     PeerEntry entry;
                     if ((entry = (PeerEntry)Table.entries.elementAt(entryIndex)).name.equals(peerName)) {
                        if (entry.location == null) {
                           allLocated = false;
                           break scan;
                        }
                        break;
                     }

                     ++entryIndex;
                  }
               }

               allLocated = true;
            }

            // 300000 ms is a five-minute cap, measured from before the first check.
            if (allLocated || System.currentTimeMillis() - start >= 300000L) {
               return;
            }

            Thread.sleep(2000L);
         }

      }
   }

   /**
    * Same polling as waitPeersNearby, but it uses allPeersPresent and a fixed 60000 ms cap.
    */
   public static void waitUntilPeersPresent() throws InterruptedException {
      if (Camera.active != null) {
         long start = System.currentTimeMillis();

         while(!allPeersPresent() && System.currentTimeMillis() - start < 60000L) {
            Thread.sleep(2000L);
         }

      }
   }

   public static void resetAllSignals() {
      // The flags are cleared before the notify, so a waiter that comes after the notify keeps its
      // flag, and every current waiter still wakes. The monitor is kept, unlike in clears.
      waitingHalfSecond = false;
      waitingResponse = false;
      waitingAck = false;
      waitingLoad = false;
      waitingSync = false;
      waitingReply = false;
      waitingIndefinite = false;
      waitingSignalA = false;
      waitingTwoSeconds = false;
      signalA = false;
      waitingSevenSeconds = false;
      waitingAdvance = false;
      waitingThreeSeconds = false;
      waitingFiveSeconds = false;
      waitingTwentySeconds = false;
      waitingHalfSecondSimple = false;
      synchronized(lock) {
         lock.notifyAll();
      }

      // The game config is reset only after the waiters have been woken.
      GameConfig.pending = false;
      GameConfig.reset();
   }

   /**
    * Lowers every flag, drops the monitor and zeroes lastVersion without waking anyone. initFields
    * has to run again before the next wait so that a monitor exists.
    */
   public static void clears() {
      waitingSignalA = false;
      signalA = false;
      waitingHalfSecond = false;
      waitingResponse = false;
      waitingAck = false;
      waitingLoad = false;
      waitingSync = false;
      waitingReply = false;
      waitingTwoSeconds = false;
      waitingIndefinite = false;
      waitingSevenSeconds = false;
      waitingAdvance = false;
      waitingThreeSeconds = false;
      waitingFiveSeconds = false;
      waitingTwentySeconds = false;
      waitingHalfSecondSimple = false;
      halfSecondSimpleSignal = false;
      lock = null;
      lastVersion = 0;
   }
}
