/*
 * Runs an automated lucky-wheel betting loop driven by repeated update() calls while a PeerTable
 * screen is showing. In betMode 0 it takes other players' coins through trades, records them in
 * shared static tables, places the bet itself once secondsLeft reaches triggerSeconds, and pays a
 * winner 90% through a later trade. In any other betMode it only places its own bet, between
 * configured bounds, at PeerRegistry.betSecond. onRoundResult restarts the countdown from each
 * result, settles the round and re-arms pendingBid. The static tables must exist, via cinitclone,
 * before any of this runs.
 */
package app.sync;

import app.sync.angelchip.main.GameCanvas;

import java.util.Enumeration;
import java.util.Hashtable;

public final class AutoBidder extends NetworkHub implements CommandListener {

    /**
     * Lazily created singleton; clears() nulls it so the next getInstance() call builds a fresh
     * one.
     */
    private static AutoBidder instance;

    /**
     * Last result text handled by onRoundResult; the same text arriving again skips settlement, so
     * a round is settled once.
     */
    private String lastResult = "";
    /**
     * Start of the current countdown in epoch milliseconds; update() adds durationSeconds to get
     * the round's end.
     */
    private long startTime;
    private short durationSeconds = 2 * 60;
    /**
     * Public static tables keyed by player name: botBets maps to the coins this bot will stake for
     * that player, reservedBets to a winning amount still owed to that player. onRoundResult
     * clears normalBets, and case 43 of processBidState accepts trades from names in it.
     */
    public static Hashtable normalBets;
    public static Hashtable botBets;
    public static Hashtable reservedBets;
    /**
     * The bidder whose coins were last recorded in botBets by state 58; onRoundResult uses it to
     * notify and credit the round's bidder, then clears it.
     */
    private LocationProvider leadingBidder;
    /**
     * Whole seconds until the round ends, recomputed at the start of each update(); it goes
     * negative once the end has passed.
     */
    private long secondsLeft;
    /**
     * Time the partner cancelled; state 57 gives up once 5000 ms have passed since it.
     */
    public long cancelledAt;
    /**
     * Armed by onRoundResult and cleared as soon as a bet is sent, so at most one bet goes out per
     * round.
     */
    private boolean pendingBid = false;
    /**
     * actionStart times the trade states -45, -46, -47 and -58, and waitStart times state -37.
     */
    private long actionStart = 0, waitStart = 0;
    private LocationProvider currentBidder = null;
    /**
     * state drives the processBidState switch, with 0 meaning idle. selectedIndex is the trade
     * partner's index for PeerTable.findChar, where -1 means no partner. pendingAmount holds the
     * coins to record once a trade completes. triggerSeconds is the countdown second at which the
     * collected bet is placed, with -1 meaning not set.
     */
    public int triggerSeconds = -1, pendingAmount = 0, selectedIndex = -1, state = 0;
    /**
     * Chat lines sent in rotation, one every 6 seconds, while no trade is active; null turns the
     * rotation off.
     */
    public String[] broadcastLines = null;
    /**
     * Anchor position taken in onLoad; update() walks back to it when the player drifts 60 or more
     * in x or 40 or more in y.
     */
    private static int lastControlX;
    private static int lastControlY;
    private int broadcastIndex = 0;
    private long lastBroadcastTime = 0L;

    static {
        // The tables are built in the static initializer, so they exist before any instance can be
        // used.
        Static.regClass(39);
        cinitclone();
    }

    public static AutoBidder getInstance() {
        if (instance == null) {
            instance = new AutoBidder();
        }
        return instance;
    }

    /**
     * Captures the current map, zone and player position as the place this bot must stay, which
     * update() checks on every tick.
     */
    public void onLoad() {
        super.onLoad();
        super.mapId = GameState.mapId;
        super.zoneId = GameState.zoneId;
        super.anyZone = GameState.ignoresZone(GameState.mapId);
        lastControlX = LocationProvider.getPlayer().x;
        lastControlY = LocationProvider.getPlayer().y;
    }

    /**
     * Restarts the countdown at the default 120 seconds and drops any trade in progress. The
     * broadcast text is split on the literal "/n/" into rotation lines, and an empty text turns
     * the rotation off. With the wheel enabled and betMode 1, request code 101 is sent with byte 0
     * when wheelType is 1 and byte 1 otherwise; the same byte pairing appears with VIP and normal
     * bets in update().
     */
    public void reset() {
        durationSeconds = 2 * 60;
        startTime = System.currentTimeMillis();
        currentBidder = null;
        pendingAmount = 0;
        selectedIndex = -1;
        state = 0;
        if (PeerRegistry.broadcastText.equals("")) {
            broadcastLines = null;
        } else {
            broadcastLines = PeerRegistry.split(PeerRegistry.broadcastText, "/n/");
        }
        if (PeerRegistry.wheelEnabled == 1 && PeerRegistry.betMode == 1) {
            if (PeerRegistry.wheelType == 1) {
                GameService.getInstance().sendLuckyWheel((short) 101, "", (byte) 0);
            } else {
                GameService.getInstance().sendLuckyWheel((short) 101, "", (byte) 1);
            }
        }
        WheelWatcher.getInstance().refresh();
    }

    public static void startIfReady() {
        // With Java precedence this reads !enabled || (wheelEnabled != 0 && betMode != 0), so the
        // table is shown when the watcher is off, or when both flags are non-zero.
        if (!WheelWatcher.enabled || PeerRegistry.wheelEnabled != 0 && PeerRegistry.betMode != 0) {
            PeerTable.getInstance().show();
        }
    }

    /**
     * Receives each wheel result. When WheelWatcher is off the data is only displayed. When it is
     * on, the countdown restarts from the duration sent with the result, and a result text not
     * seen before is settled once.
     */
    public void onRoundResult(String name, short duration, String title, short flags, String tag, short kind, String result, String extra, byte code) {
        if (WheelWatcher.enabled) {
            durationSeconds = duration;
            startTime = System.currentTimeMillis();
            if (!lastResult.equals(result)) {
                String[] poolLines = PeerRegistry.split(result, "\n");
                String winner = poolLines[0].substring(23);
                String winAmount = poolLines[1].substring(13, poolLines[1].length() - 3);
                String amount = poolLines[2].substring(16, poolLines[2].length() - 3);

                // In betMode 0 the bot bet with a bidder's coins, so a win by this player is owed
                // to the leading bidder and is stored in reservedBets.
                if (PeerRegistry.betMode == 0) {
                    if (this.leadingBidder != null) {
                        if (winner.equals(LocationProvider.getPlayer().name)) {
                            // strip the thousands separators before parsing
                            String clean;
                            if (winAmount == null) {
                                clean = winAmount;
                            } else {
                                if (winAmount.length() <= 1) {
                                    clean = winAmount;
                                } else {
                                    char[] inBuf = winAmount.toCharArray();
                                    char[] outBuf = new char[inBuf.length];
                                    int j = 0;

                                    // Copies every character except '.', so "12.500" becomes
                                    // "12500" before parsing.
                                    for (int i = 0; i < inBuf.length; i++) {
                                        if (inBuf[i] != '.') {
                                            outBuf[j] = inBuf[i];
                                            j++;
                                        }
                                    }

                                    clean = new String(outBuf, 0, j);
                                }
                            }

                            try {
                                int winXu = Integer.parseInt(clean);
                                // The owed amount is kept under the bidder's name until a later
                                // trade pays it out, and state 58 then removes it.
                                reservedBets.put(this.leadingBidder.name, new Integer(winXu));
                                PeerRegistry.sendPrivateMessage(this.leadingBidder.name, "Chúc mừng bạn đã thắng " + winAmount + " xu. Giao dịch với Bot để nhận xu!");
                            } catch (NumberFormatException e) {
                                System.out.println("Error: Parse xu win");
                            }
                        } else {
                            PeerRegistry.sendPrivateMessage(this.leadingBidder.name, "Chúc bạn may mắn lần sau!");
                            PeerRegistry.sendPrivateMessage(this.leadingBidder.name, "Người thắng: " + winner + ". Xu thắng: " + winAmount + ". Xu tham gia: " + amount);
                        }
                        // Clearing the leading bidder lets a new bidder be accepted for the next
                        // round.
                        this.leadingBidder = null;
                    }
                }

                if (winner.equals(LocationProvider.getPlayer().name)) {
                    PeerTable.showInfo("Thắng vxmm: " + winAmount + " xu");
                    System.out.println("Thắng vxmm: " + winAmount + " / Xu tham gia: " + amount);
                }
                this.lastResult = result;

                // auto cược xin tiền vxmm tiếp theo
                this.pendingBid = true;
                // Resetting triggerSeconds to -1 blocks placement in update() until a new bid sets
                // it.
                this.triggerSeconds = -1;

                // Bets from the finished round are discarded, and endRound closes any dialog or
                // trade still open.
                normalBets.clear();
                botBets.clear();
                endRound();
            }

            if (PeerRegistry.wheelEnabled == 1 && PeerRegistry.betMode == 1) {
                PeerTable.getInstance().showLuckyWheel(name, duration, title, flags, tag, kind, result, extra, code);
                // The command ids 0 and 1 come back to onEvent, where 0 opens the input dialog and
                // 1 closes the table.
                PeerTable.getInstance().leftCommand = new Command(Texts.okLabel, this, 0, null);
                PeerTable.getInstance().rightCommand = new Command(Texts.closeLabel, this, 1, null);
            }

            WheelWatcher.finish();
        } else {
            PeerTable.getInstance().showLuckyWheel(name, duration, title, flags, tag, kind, result, extra, code);
        }
    }

    /**
     * Closes whatever trade UI is open and returns the state machine to idle. An open dialog is
     * closed and, in state 43, the trade invitation is also declined; otherwise an open trade is
     * cancelled, or the table is shown again.
     */
    private void endRound() {
        if (GameCanvas.currentDialog != null) {
            GameCanvas.endDialog();
            if (state == 43) {
                GameService.getInstance().declineTrade();
            }
        } else if (PeerTable.tradeOpen) {
            GameService.getInstance().cancelTrade();
        } else {
            PeerTable.getInstance().show();
        }

        state = 0;
        selectedIndex = -1;
        currentBidder = null;
        pendingAmount = 0;
    }

    /**
     * True when any slot of the partner's item array holds an item, so a trade made only of coins
     * passes; a null array counts as no items.
     */
    private static boolean hasExtraItems() {
        if (PeerTable.partnerItems != null) {
            for (int i = 0; i < PeerTable.partnerItems.length; i++) {
                if (PeerTable.partnerItems[i] != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs one step of the trade state machine on each tick. This class only assigns states 0, -1,
     * -37, -45, -46, -47 and -58, so the other cases enter through the public state and
     * selectedIndex fields. Any exception thrown inside the switch, such as a missing table entry,
     * is caught and dropped, leaving state as it was for the next tick.
     */
    private void processBidState() {
        // With no partner selected, stray dialogs and trades are closed and the broadcast rotation
        // runs instead.
        if (selectedIndex == -1) {
            if (GameCanvas.currentDialog != null) {
                GameCanvas.endDialog();
                if (state == 43) {
                    GameService.getInstance().declineTrade();
                }
            }
            if (PeerTable.tradeOpen) {
                PeerTable.getInstance().show();
            }
            if (broadcastLines != null) {
                long now = System.currentTimeMillis();
                if (now - lastBroadcastTime > 6000) {
                    // The index wraps to 0 before sending. With three lines, the sends run 0, 1,
                    // 2, 0, and so on, one every 6 seconds.
                    if (broadcastIndex >= broadcastLines.length) {
                        broadcastIndex = 0;
                    }
                    PeerRegistry.chat.send(broadcastLines[broadcastIndex]);
                    broadcastIndex++;
                    lastBroadcastTime = System.currentTimeMillis();
                }
            }
            return;
        }
        currentBidder = PeerTable.findChar(selectedIndex);

        // Under 5 seconds left, any trade in progress is abandoned so that no coins change hands
        // too late for the bet.
        if (secondsLeft < 5) {
            if (currentBidder != null) {
                PeerRegistry.sendMessage(currentBidder.name, "Hết thời gian đặt cược.");
            }
            endRound();
            return;
        }
        try {
            switch (state) {
                // After confirming, the bot waits up to 16 seconds for the completed-trade state,
                // then gives up.
                case -58:
                    if (currentBidder == null) {
                        endRound();
                        break;
                    }
                    long elapsed = System.currentTimeMillis() - actionStart;
                    if (elapsed >= 16000) {
                        endRound();
                    }
                    break;
                // Top-up by the leading bidder. Once the partner has locked (partnerTradeState at
                // least 2) and 6 seconds have passed, the trade is confirmed and the new coins are
                // added to the earlier stake, so 50000 already held plus 20000 offered gives
                // pendingAmount 70000. A partner who stays unlocked for more than 30 seconds is
                // dropped.
                case -47:
                    if (currentBidder == null || PeerTable.getInstance().partnerCoins <= 0) {
                        endRound();
                        break;
                    } else if (hasExtraItems()) {
                        PeerRegistry.sendMessage(currentBidder.name, "không được thêm vật phẩm vào giao dịch này");
                        endRound();
                        break;
                    } else {
                        elapsed = System.currentTimeMillis() - actionStart;
                        if (elapsed > 30000) {
                            PeerRegistry.sendMessage(currentBidder.name, "Quá thời gian thao tác!");
                            endRound();
                            break;
                        }
                        if (PeerTable.getInstance().partnerTradeState >= 2 && elapsed >= 6000) {
                            PeerTable.getInstance().confirmTrade();
                            pendingAmount = ((Integer) botBets.get(currentBidder.name)).intValue() + PeerTable.getInstance().partnerCoins;
                            state = -58;
                        }
                    }
                    break;
                // Payout to a winner: the only check is that no items were added, then the same
                // lock, 6-second wait and 30-second limit as a top-up, with nothing recorded in
                // pendingAmount.
                case -46:
                    if (currentBidder == null) {
                        endRound();
                        break;
                    } else if (hasExtraItems()) {
                        PeerRegistry.sendMessage(currentBidder.name, "không được thêm vật phẩm vào giao dịch này");
                        endRound();
                        break;
                    } else {
                        elapsed = System.currentTimeMillis() - actionStart;
                        if (elapsed > 30000) {
                            PeerRegistry.sendMessage(currentBidder.name, "Quá thời gian thao tác!");
                            endRound();
                            break;
                        }
                        if (PeerTable.getInstance().partnerTradeState >= 2 && elapsed >= 6000) {
                            PeerTable.getInstance().confirmTrade();
                            state = -58;
                        }
                    }
                    break;
                case -45:
                    if (currentBidder == null) {
                        endRound();
                        break;
                    } else if (hasExtraItems()) {
                        PeerRegistry.sendMessage(currentBidder.name, "không được thêm vật phẩm vào giao dịch này");
                        endRound();
                        // Allowed stakes are inclusive: 10000 to 100000 when wheelType is 0, and
                        // 1000000 to 50000000 when wheelType is 1. The check is repeated here
                        // because the partner can change the offer after state 45 accepted it.
                        break;
                    } else if (((PeerRegistry.wheelType == 0) &&
                            ((PeerTable.getInstance().partnerCoins < 10000) || ((PeerTable.getInstance().partnerCoins > 100000)))) ||
                            ((PeerRegistry.wheelType == 1) &&
                                    ((PeerTable.getInstance().partnerCoins < 1000000) || (PeerTable.getInstance().partnerCoins > 50000000)))) {
                        PeerRegistry.sendPrivateMessage(currentBidder.name, "Số xu cược không hợp lệ!");
                        endRound();
                        break;
                    } else {
                        elapsed = System.currentTimeMillis() - actionStart;
                        if (elapsed > 30000) {
                            PeerRegistry.sendMessage(currentBidder.name, "Quá thời gian thao tác!");
                            endRound();
                            break;
                        }
                        if (PeerTable.getInstance().partnerTradeState >= 2 && elapsed >= 6000) {
                            PeerTable.getInstance().confirmTrade();
                            pendingAmount = PeerTable.getInstance().partnerCoins;
                            state = -58;
                        }
                    }
                    break;
                // Sorts an opened trade into a payout, a top-up or a new bet, and waits while the
                // partner has not acted (partnerTradeState 0 or less).
                case 45:
                    if (currentBidder == null) {
                        endRound();
                        break;
                    } else if (PeerTable.getInstance().partnerTradeState <= 0) {
                        break;
                    } else if (hasExtraItems()) {
                        PeerRegistry.sendMessage(currentBidder.name, "không được thêm vật phẩm vào giao dịch này");
                        endRound();
                        break;
                    }
                    if (!reservedBets.isEmpty() && reservedBets.containsKey(currentBidder.name)) {
                        // The offer is only set while our side is unlocked. Coins already offered
                        // are first added back to the local count so they are not deducted twice.
                        if (PeerTable.getInstance().myTradeState == 0) {
                            if (PeerTable.getInstance().offeredCoins != 0) {
                                LocationProvider.getPlayer().coins += PeerTable.getInstance().offeredCoins;
                                PeerTable.getInstance().offeredCoins = 0;
                            }
                            // the winner receives 90% of the prize
                            int xuTong = ((Integer) reservedBets.get(currentBidder.name)).intValue();
                            // The winner gets 90% rounded down, so an owed 200000 gives 180000,
                            // which is also removed from the local coin count.
                            int xu90 = (int) Math.floor(xuTong * 0.9f);
                            PeerTable.getInstance().offeredCoins = xu90;
                            LocationProvider.getPlayer().coins -= xu90;
                            PeerTable.getInstance().lockTrade();
                        }
                        state = -46;
                        actionStart = System.currentTimeMillis();
                    } else if (this.leadingBidder != null &&
                            currentBidder.id == this.leadingBidder.id &&
                            !botBets.isEmpty() && botBets.containsKey(currentBidder.name)) {
                        // A top-up is refused when no trigger second is set or the countdown has
                        // already reached it.
                        if (this.triggerSeconds <= 0 || secondsLeft <= this.triggerSeconds) {
                            PeerRegistry.sendPrivateMessage(currentBidder.name, "Bot đã đặt cược rồi không thể thay đổi xu cược!");
                            endRound();
                            break;
                        } else {
                            if (PeerTable.getInstance().myTradeState == 0) {
                                PeerTable.getInstance().lockTrade();
                            }
                            state = -47;
                            actionStart = System.currentTimeMillis();
                        }
                    } else if (((PeerRegistry.wheelType == 0) && ((PeerTable.getInstance().partnerCoins < 10000) || ((PeerTable.getInstance().partnerCoins > 100000))))) {
                        PeerRegistry.sendPrivateMessage(currentBidder.name, "Mình chỉ nhận đặt thuê vxmm Thường từ 10.000 xu đến 100.000 xu!");
                        endRound();
                    } else if (((PeerRegistry.wheelType == 1) &&
                            ((PeerTable.getInstance().partnerCoins < 1000000) || (PeerTable.getInstance().partnerCoins > 50000000)))) {
                        PeerRegistry.sendPrivateMessage(currentBidder.name, "Mình chỉ nhận đặt thuê vxmm VIP từ 10tr xu đến 50tr xu!");
                        endRound();
                    } else {
                        if (PeerTable.getInstance().myTradeState == 0) {
                            PeerTable.getInstance().lockTrade();
                        }
                        state = -45;
                        actionStart = System.currentTimeMillis();
                    }
                    break;
                // Answers a trade invitation dialog. While a leading bidder exists, only that
                // player can trade, and only when they already have a stake. Otherwise the player
                // must be in normalBets or in reservedBets.
                case 43:
                    if (currentBidder == null) {
                        endRound();
                        break;
                    } else if (GameCanvas.currentDialog != null) {
                        if (this.leadingBidder != null) {
                            if (currentBidder.id == this.leadingBidder.id &&
                                    !botBets.isEmpty() && botBets.containsKey(currentBidder.name)) {
                                GameCanvas.endDialog();
                                GameService.getInstance().acceptTrade(this.leadingBidder.id);
                            } else {
                                endRound();
                                break;
                            }
                        } else if (normalBets.isEmpty() || !normalBets.containsKey(currentBidder.name)) {
                            if (reservedBets.isEmpty() || !reservedBets.containsKey(currentBidder.name)) {
                                endRound();
                                break;
                            }
                            GameCanvas.endDialog();
                            GameService.getInstance().acceptTrade(currentBidder.id);
                        } else {
                            GameCanvas.endDialog();
                            GameService.getInstance().acceptTrade(currentBidder.id);
                        }
                    }
                    break;
                // Waits after a cancellation and ends the round once 5 seconds have passed since
                // cancelledAt.
                case 57:
                    if (currentBidder == null) {
                        endRound();
                        break;
                    } else if (System.currentTimeMillis() - cancelledAt >= 5000) {
                        System.out.println("Error trade by cancel");
                        endRound();
                        break;
                    }
                    break;
                // Completed trade: a paid winner is removed from reservedBets; otherwise a
                // positive pendingAmount is stored as this player's stake and the player becomes
                // the leading bidder. In both cases state moves to -1.
                case 58:

                    if (currentBidder == null) {
                        endRound();
                        break;
                    } else if (!reservedBets.isEmpty() && reservedBets.containsKey(currentBidder.name)) {
                        reservedBets.remove(currentBidder.name);
                        PeerRegistry.sendMessage(currentBidder.name, "Cám ơn bạn đã ủng hộ.");
                    } else if (pendingAmount > 0) {
                        // put replaces any earlier value, so after a top-up the table holds the
                        // combined total computed in state -47.
                        botBets.put(currentBidder.name, new Integer(pendingAmount));
                        PeerRegistry.sendPrivateMessage(currentBidder.name, "Đã nhận " + NumberText.format(String.valueOf(pendingAmount))
                                + " xu. Đặt ở giây thứ " + triggerSeconds + ".");
                        this.leadingBidder = currentBidder;
                    }
                    state = -1;
                    break;
                // Locks our side of an open trade after a 1 second pause. For a winner in
                // reservedBets, 90% of the amount is offered first, as in state 45. It then waits
                // up to 60 seconds in state -37.
                case 37:
                    if (currentBidder == null) {
                        endRound();
                        break;
                    } else if (PeerTable.tradeOpen) {
                        if (!reservedBets.isEmpty() && reservedBets.containsKey(currentBidder.name)) {
                            int xuTong = ((Integer) reservedBets.get(currentBidder.name)).intValue();
                            int xu90 = (int) Math.floor(xuTong * 0.9f);
                            PeerTable.getInstance().offeredCoins = xu90;
                            LocationProvider.getPlayer().coins -= xu90;
                        }
                        NetworkHub.sleep(1000L);
                        PeerTable.getInstance().lockTrade();
                        state = -37;
                        waitStart = System.currentTimeMillis();
                    }
                    break;
                case -37:
                    if (currentBidder == null) {
                        endRound();
                        break;
                    } else if (System.currentTimeMillis() - waitStart >= 60000) {
                        PeerRegistry.sendPrivateMessage(currentBidder.name, "Quá thời gian thao tác!");
                        endRound();
                        break;
                    }
                    break;
                // Returns to idle without closing anything, because the trade has already
                // finished.
                case -1:
                    pendingAmount = 0;
                    selectedIndex = -1;
                    currentBidder = null;
                    state = 0;
                    break;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called on every tick. It does nothing unless a PeerTable is the current screen and
     * NetworkHub is not busy. It refreshes secondsLeft and then follows either the betting-service
     * path (betMode 0) or the own-bet path.
     */
    protected void update() {
        if (!(GameCanvas.currentScreen instanceof PeerTable)) {
            return;
        }
        if (NetworkHub.isBusy()) {
            NetworkHub.setBusy(true);
            return;
        }
        PeerRegistry.tick();
        // Example: with durationSeconds 120 and startTime t, endTime is t + 120000 ms, so 30500 ms
        // before that point secondsLeft is 30 (integer division).
        long endTime = startTime + durationSeconds * 1000;
        long now = System.currentTimeMillis();
        secondsLeft = (endTime - now) / 1000;

        if (PeerRegistry.betMode == 0) {
            // A VIP service needs at least 10000000 coins in hand, since a winner's payout is
            // taken from the player's coins; below that the auto is stopped.
            if ((PeerRegistry.wheelType == 1 &&
                    (LocationProvider.getPlayer().coins < 10000000))) {
                PeerTable.showInfo("Không đủ xu nhận đặt thuê vxmm VIP!");
                PeerRegistry.stopAuto();
                return;
            } else {
                // The player must be on the recorded map, and in the recorded zone unless anyZone
                // is set; otherwise the player travels back to targetX and targetY.
                if (mapId == GameState.mapId && (super.anyZone || super.zoneId == GameState.zoneId)) {
                    if (Math.abs(lastControlX - LocationProvider.getPlayer().x) < 60 &&
                            Math.abs(lastControlY - LocationProvider.getPlayer().y) < 40) {
                        if (pendingBid) {
                            // Placement needs all of these: pendingBid is armed, triggerSeconds is
                            // positive, the countdown is between 1 and 120, the countdown has
                            // reached triggerSeconds, and a stake exists. If any of them fails,
                            // the trade state machine runs instead.
                            if (triggerSeconds > 0) {
                                if (secondsLeft > 0) {
                                    if (secondsLeft <= (2 * 60)) {
                                        if (secondsLeft <= triggerSeconds) {
                                            if (!botBets.isEmpty()) {
                                                if (triggerSeconds >= 120) {
                                                    // A trigger of 120 or more fires at the very start
                                                    // of the countdown, so the bet waits 2 seconds
                                                    // first.
                                                    NetworkHub.sleep(2000L);
                                                }
                                                // Disarming before the amount is checked means that
                                                // even a rejected amount ends this round's betting.
                                                pendingBid = false;
                                                Enumeration botKeysEnum = botBets.keys();
                                                // Only the first stake in enumeration order is bet;
                                                // the leading-bidder rule in state 43 lets one
                                                // player stake per round.
                                                if (botKeysEnum.hasMoreElements()) {
                                                    String botKey = (String) botKeysEnum.nextElement();
                                                    int betXu = ((Integer) botBets.get(botKey)).intValue();
                                                    if (betXu < 10000) {
                                                        System.out.println("Có lỗi xảy ra: " + betXu + " xu");
                                                        return;
                                                    } else if (betXu >= 10000 && betXu < 1000000) {
                                                        if (betXu > 100000) {
                                                            betXu = 100000;
                                                        }
                                                        String betAmount = String.valueOf(betXu);
                                                        GameService.getInstance().sendLuckyWheel((short) 100, betAmount, (byte) 1);
                                                        if (broadcastLines != null) {
                                                            PeerTable.showInfo("Đặt vx thường: " + NumberText.format(betAmount) + " xu");
                                                        } else {
                                                            PeerRegistry.chat.send("dat vxmm thuong: " + NumberText.format(betAmount) + " xu");
                                                        }
                                                    } else {
                                                        if (betXu > 50000000) {
                                                            betXu = 50000000;
                                                        }
                                                        String betAmount = String.valueOf(betXu);
                                                        GameService.getInstance().sendLuckyWheel((short) 100, betAmount, (byte) 0);
                                                        if (broadcastLines != null) {
                                                            PeerTable.showInfo("Đặt vx vip: " + NumberText.format(betAmount) + " xu");
                                                        } else {
                                                            PeerRegistry.chat.send("dat vxmm vip: " + NumberText.format(betAmount) + " xu");
                                                            return;
                                                        }
                                                    }
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        processBidState();
                        return;
                    } else {
                        // Walking back to the anchor uses up this tick, and the bet and trade
                        // checks run again on a later tick.
                        LocationProvider.walkTo(lastControlX, lastControlY);
                        return;
                    }
                } else {
                    super.travelTo(mapId, super.zoneId, targetX, targetY);
                    return;
                }
            }
        } else {
            // Own-bet mode needs enough coins for the configured maximum. For VIP it also needs
            // 10000000 left after it, so with vipMax 20000000 at least 30000000 coins are
            // required. When this class is not the active auto, it only skips the tick and does
            // not stop anything.
            if ((PeerRegistry.wheelType == 0 &&
                    (PeerRegistry.normalMax > LocationProvider.getPlayer().coins ||
                            PeerRegistry.normalMin > LocationProvider.getPlayer().coins)) ||
                    ((PeerRegistry.wheelType == 1) &&
                            ((PeerRegistry.vipMin > LocationProvider.getPlayer().coins) ||
                                    (PeerRegistry.vipMax > LocationProvider.getPlayer().coins) ||
                                    (LocationProvider.getPlayer().coins - PeerRegistry.vipMin < 10000000) ||
                                    (LocationProvider.getPlayer().coins - PeerRegistry.vipMax < 10000000)))) {
                if (PeerRegistry.currentAuto instanceof AutoBidder) {
                    String betType = PeerRegistry.wheelType == 0 ? "thường" : "vip";
                    PeerTable.showInfo("Không đủ xu đặt vxmm " + betType + "!");
                    PeerRegistry.stopAuto();
                }
                return;
            }
            if (!pendingBid) {
                return;
            } else {
                // Bets once, in the first tick where the countdown is between 1 and betSecond.
                if (secondsLeft <= 0 || secondsLeft > PeerRegistry.betSecond) {
                    return;
                } else {
                    if (PeerRegistry.betSecond >= 120) {
                        NetworkHub.sleep(2000L);
                    }

                    pendingBid = false;

                    if (PeerRegistry.wheelType == 1) {
                        String betAmount;
                        // When min equals max the amount is fixed; otherwise it is drawn from
                        // randomBetween over that range.
                        if (PeerRegistry.vipMin == PeerRegistry.vipMax) {
                            betAmount = String.valueOf(PeerRegistry.vipMin);
                        } else {
                            betAmount = String.valueOf(PeerRegistry.randomBetween(PeerRegistry.vipMin, PeerRegistry.vipMax));
                        }
                        GameService.getInstance().sendLuckyWheel((short) 100, betAmount, (byte) 0);
                        // As the active auto it announces the bet in chat; otherwise it only shows
                        // the bet locally.
                        if (PeerRegistry.currentAuto instanceof AutoBidder) {
                            PeerRegistry.chat.send("dat vxmm vip: " + NumberText.format(betAmount) + " xu");
                        } else {
                            PeerTable.showInfo("Đặt vx vip: " + NumberText.format(betAmount) + " xu");
                        }
                    } else {
                        String betAmount;
                        if (PeerRegistry.normalMin == PeerRegistry.normalMax) {
                            betAmount = String.valueOf(PeerRegistry.normalMin);
                        } else {
                            betAmount = String.valueOf(PeerRegistry.randomBetween(PeerRegistry.normalMin, PeerRegistry.normalMax));
                        }
                        GameService.getInstance().sendLuckyWheel((short) 100, betAmount, (byte) 1);
                        if (PeerRegistry.currentAuto instanceof AutoBidder) {
                            PeerRegistry.chat.send("dat vxmm thuong: " + NumberText.format(betAmount) + " xu");
                        } else {
                            PeerTable.showInfo("Đặt vx thường: " + NumberText.format(betAmount) + " xu");
                        }
                    }
                    return;
                }
            }
        }
    }

    public String toString() {
        return "Auto đặt VXMM";
    }

    /**
     * Handles the two commands set in onRoundResult. Id 0 opens an input dialog whose OK sends
     * command 1700 with the value 1 to the canvas. Id 1 closes the table and, when WheelWatcher is
     * on, sets wheelEnabled to 0, which also stops reset() from sending the wheel request.
     */
    public void onEvent(int eventType, Object data) {
        if (eventType == 0) {
            Short shortData = new Short((short) 1);
            GameCanvas.inputDialog.show(Texts.inputPrompt, new Command(Texts.okLabel, GameCanvas.instance, 1700, shortData), 1);
        } else if (eventType == 1) {
            PeerTable.getInstance().close();
            if (WheelWatcher.enabled) {
                PeerRegistry.wheelEnabled = 0;
            }
        }
    }

    /**
     * Gives each of the three shared tables a new, empty instance.
     */
    public static void cinitclone() {
        normalBets = new Hashtable<>();
        botBets = new Hashtable<>();
        reservedBets = new Hashtable<>();
    }

    /**
     * Drops the singleton and the shared tables. Because the tables become null, cinitclone must
     * run again before onRoundResult, processBidState or update touches them.
     */
    public static void clears() {
        instance = null;
        normalBets = null;
        botBets = null;
        reservedBets = null;
        lastControlX = 0;
        lastControlY = 0;
    }
}
