/*
 * Automates betting on a timed lucky-wheel round while the table screen is open. updateBetting is
 * the periodic step. It works out the seconds left from roundStartTime and roundDuration. In
 * betMode 0 it acts as an agent: it takes stakes from one player by trade and places them at
 * maxBidTime. In betMode 1 it bets the player's own configured amount at Camera.betSecond.
 * tickRound drives each trade handshake as a state machine on actionState and currentIndex, and
 * finishRound tears that trade down. handleResult parses each new round result, settles with the
 * agent's bidder, clears the shared static tables and re-arms betPending for the next bet.
 */
package app.betting;

import betting.angelchip.main.Game;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AutoBetter extends BaseTask implements EventListener {
    /**
     * Created lazily by getInstance; clears() sets it back to null so the next call builds a fresh
     * object.
     */
    private static AutoBetter instance;
    /**
     * handleResult compares each result against this, so the same result text is processed only
     * once.
     */
    private String lastResult = "";
    private long roundStartTime;
    /**
     * Round length in seconds; it is 120 by default, and handleResult replaces it with the value
     * the server reports.
     */
    private short roundDuration = 120;
    /**
     * Recomputed on every updateBetting pass; tickRound uses it for the five-second cutoff and
     * case 45 uses it for the top-up check.
     */
    private long remainingSeconds;
    /**
     * Set true when a new result arrives and cleared as soon as a bet is sent, so updateBetting
     * sends at most one bet per round.
     */
    private boolean betPending = false;
    /**
     * tickRound dispatches on this value; 0 and -1 mean no trade is in progress, and the negative
     * states are the ones tickRound sets itself.
     */
    public int actionState = 0;
    /**
     * bets and betAmounts map player names to Integer stakes, and supportAmounts maps names to
     * winnings still owed; handleResult clears the first two but never supportAmounts.
     */
    public static Hashtable bets;
    public static Hashtable betAmounts;
    public static Hashtable supportAmounts;
    /**
     * The player whose stake the agent holds this round; case 58 sets it and handleResult clears
     * it after settling.
     */
    private Player botBidder;
    private long waitStartTime = 0;
    private long actionStartTime = 0;
    /**
     * Second of the round at which the held stake is placed; -1 means none, and handleResult
     * resets it after each result.
     */
    public int maxBidTime = -1;
    /**
     * Amount recorded in betAmounts when a stake trade completes in case 58.
     */
    public int pendingAmount = 0;
    private Player currentBidder = null;
    /**
     * Index of the current trade partner, -1 when idle; tickRound resolves it to a Player with
     * Table.findPlayer on every tick.
     */
    public int currentIndex = -1;
    /**
     * Anchor position captured by initFromSettings; updateBetting walks back to it when the player
     * drifts 60 or more in x or 40 or more in y.
     */
    private static int originX;
    private static int originY;
    /**
     * Start time for the five-second timeout in state 57.
     */
    public long cancelRequestTime;
    /**
     * Lines announced in rotation, one every six seconds, while no trade is active; null turns the
     * rotation off.
     */
    public String[] chatMessages = null;
    private int messageIndex = 0;
    private long lastMessageTime = 0;

    public static AutoBetter getInstance() {
        if (instance == null) {
            instance = new AutoBetter();
        }
        return instance;
    }

    /**
     * Records the current map, zone and position as the place the agent must stay during
     * updateBetting.
     */
    public final void initFromSettings() {
        super.initFromSettings();
        mapId = GameConfig.currentMapId;
        zoneId = GameConfig.currentZoneId;
        anyZone = GameConfig.isAnyZoneMap(GameConfig.currentMapId);
        originX = Player.getInstance().x;
        originY = Player.getInstance().y;
    }

    /**
     * Prepares a new round: restores the default duration, drops any partner and state, and
     * reloads the chat lines.
     */
    public final void resetRound() {
        this.roundDuration = 120;
        this.roundStartTime = System.currentTimeMillis();
        this.currentBidder = null;
        this.pendingAmount = 0;
        this.currentIndex = -1;
        this.actionState = 0;
        // Chat lines are separated by the literal three-character marker "/n/", not by a newline.
        if (Camera.chatText.equals("")) {
            this.chatMessages = null;
        } else {
            this.chatMessages = Camera.split(Camera.chatText, "/n/");
        }
        // Auto-join only applies in own-bet mode; it sends message 101 with flag 0 for roomType 1
        // and flag 1 otherwise.
        if (Camera.autoJoin == 1 && Camera.betMode == 1) {
            if (Camera.roomType == 1) {
                MessageSender.getInstance().send((short) 101, "", (byte) 0);
            } else {
                MessageSender.getInstance().send((short) 101, "", (byte) 1);
            }
        }
        ClientState.getInstance().reset();
    }

    /**
     * Refreshes the table unless a result is awaited while auto-join or own-bet mode is off.
     */
    public static void startIfReady() {
        if (ClientState.waiting && (Camera.autoJoin == 0 || Camera.betMode == 0)) {
            return;
        }
        Table.getInstance().refreshScreen();
    }

    /**
     * Only handles the result itself while ClientState.waiting is set; otherwise everything is
     * forwarded to Table.
     */
    public final void handleResult(String name, short roundDuration, String title, short flags, String tag, short kind, String result, String extra, byte code) {
        if (ClientState.waiting) {
            this.roundDuration = roundDuration;
            this.roundStartTime = System.currentTimeMillis();
            if (!this.lastResult.equals(result)) {
                // Result text: winner, winning amount and stake, one per line
                String[] parts = Camera.split(result, "\n");
                // Fixed offsets are used: the first line drops a 23-character prefix, and the
                // amount lines drop a prefix and their last three characters. Text with fewer than
                // three lines, or shorter lines, throws out of this method.
                String winner = parts[0].substring(23);
                String winAmount = parts[1].substring(13, parts[1].length() - 3);
                String stake = parts[2].substring(16, parts[2].length() - 3);
                if (Camera.betMode == 0 && this.botBidder != null) {
                    if (winner.equals(Player.getInstance().name)) {
                        // Strip thousands separators before parsing
                        String text;
                        // Dots are stripped so "1.250.000" becomes "1250000" and parses to
                        // 1250000; a one-character amount is used unchanged.
                        if (winAmount != null && winAmount.length() > 1) {
                            char[] chars = winAmount.toCharArray();
                            char[] kept = new char[chars.length];
                            int count = 0;
                            for (int i = 0; i < chars.length; i++) {
                                if (chars[i] != '.') {
                                    kept[count] = chars[i];
                                    count++;
                                }
                            }
                            text = new String(kept, 0, count);
                        } else {
                            text = winAmount;
                        }
                        try {
                            int win = Integer.parseInt(text);
                            // Stores the win under the bidder's name; the next trade with that
                            // player pays out 90% of it through cases 37 and 45.
                            supportAmounts.put(this.botBidder.name, new Integer(win));
                            Camera.sendPrivate(this.botBidder.name, "Chúc mừng bạn đã thắng " + winAmount + " xu. Giao dịch với Bot để nhận xu!");
                        } catch (NumberFormatException e) {
                            System.out.println("Error: Parse xu win");
                        }
                    } else {
                        Camera.sendPrivate(this.botBidder.name, "Chúc bạn may mắn lần sau!");
                        Camera.sendPrivate(this.botBidder.name, "Người thắng: " + winner + ". Xu thắng: " + winAmount + ". Xu tham gia: " + stake);
                    }
                    // Cleared so a new player can become the agent's bidder next round.
                    this.botBidder = null;
                }
                if (winner.equals(Player.getInstance().name)) {
                    Table.showMessage("Thắng vxmm: " + winAmount + " xu");
                    System.out.println("Thắng vxmm: " + winAmount + " / Xu tham gia: " + stake);
                }
                // Marks the result as seen, allows one new bet and forgets the last round's stakes
                // before closing any open trade.
                this.lastResult = result;
                this.betPending = true;
                this.maxBidTime = -1;
                bets.clear();
                betAmounts.clear();
                this.finishRound();
            }
            // In auto-join own-bet mode the table also shows the result, and OK/CLOSE commands are
            // installed with this object as their listener.
            if (Camera.autoJoin == 1 && Camera.betMode == 1) {
                Table.getInstance().handleResult(name, roundDuration, title, flags, tag, kind, result, extra, code);
                Table.getInstance().leftCommand = new Message(Opcodes.OK, this, 0, null);
                Table.getInstance().rightCommand = new Message(Opcodes.CLOSE, this, 1, null);
            }
            ClientState.markHandled();
        } else {
            Table.getInstance().handleResult(name, roundDuration, title, flags, tag, kind, result, extra, code);
        }
    }

    /**
     * Closes whatever is open: a dialog, declining the trade as well when state is 43; otherwise
     * an open trade is cancelled; otherwise the screen is refreshed. It then resets the per-trade
     * fields but leaves botBidder and the tables alone.
     */
    private void finishRound() {
        if (Game.activeDialog != null) {
            Game.closeDialog();
            if (this.actionState == 43) {
                MessageSender.getInstance().declineTrade();
            }
        } else if (Table.tradeOpen) {
            MessageSender.getInstance().cancelTrade();
        } else {
            Table.getInstance().refreshScreen();
        }
        this.actionState = 0;
        this.currentIndex = -1;
        this.currentBidder = null;
        this.pendingAmount = 0;
    }

    /**
     * True when any slot of Table.tradeItems is non-null; a null array counts as empty.
     */
    private static boolean hasAttachedItems() {
        if (Table.tradeItems != null) {
            for (int i = 0; i < Table.tradeItems.length; i++) {
                if (Table.tradeItems[i] != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs one step of the trade state machine; when currentIndex is -1 it only tidies up and
     * rotates chat.
     */
    private void tickRound() {
        if (this.currentIndex == -1) {
            if (Game.activeDialog != null) {
                Game.closeDialog();
                if (this.actionState == 43) {
                    MessageSender.getInstance().declineTrade();
                }
            }
            if (Table.tradeOpen) {
                Table.getInstance().refreshScreen();
            }
            // With three lines, messageIndex runs 0, 1, 2 and then wraps back to 0 before the next
            // send.
            if (this.chatMessages != null && System.currentTimeMillis() - this.lastMessageTime > 6000) {
                if (this.messageIndex >= this.chatMessages.length) {
                    this.messageIndex = 0;
                }
                Camera.chat.send(this.chatMessages[this.messageIndex]);
                this.messageIndex++;
                this.lastMessageTime = System.currentTimeMillis();
            }
            return;
        }
        // The bidder is looked up again on each tick; a null result means the partner is gone, and
        // most states then call finishRound.
        this.currentBidder = Table.findPlayer(this.currentIndex);
        // With fewer than five seconds left, any trade in progress is abandoned whatever its
        // state.
        if (this.remainingSeconds < 5L) {
            if (this.currentBidder != null) {
                Camera.sendNotice(this.currentBidder.name, "Hết thời gian đặt cược.");
            }
            this.finishRound();
            return;
        }
        // Any exception ends this tick silently and leaves actionState as it was.
        try {
            switch (this.actionState) {
                // Once the trade window opens, a bidder with owed winnings gets 90% of them in the
                // agent's offer (500000 becomes 450000). The amount is also subtracted locally;
                // the agent then confirms after one second and waits in -37.
                case 37:
                    if (this.currentBidder == null) {
                        this.finishRound();
                        break;
                    }
                    if (Table.tradeOpen) {
                        if (!supportAmounts.isEmpty() && supportAmounts.containsKey(this.currentBidder.name)) {
                            int supportAmount = (Integer) supportAmounts.get(this.currentBidder.name);
                            supportAmount = (int) Math.floor(supportAmount * 0.9F);
                            Table.getInstance().ownXu = supportAmount;
                            Player.getInstance().xu -= supportAmount;
                        }
                        BaseTask.pause(1000L);
                        Table.getInstance().confirmTrade();
                        this.actionState = -37;
                        this.waitStartTime = System.currentTimeMillis();
                    }
                    break;

                // Waits for the trade to move on; the only exits here are the bidder leaving or 60
                // seconds passing.
                case -37:
                    if (this.currentBidder == null) {
                        this.finishRound();
                    } else {
                        if (System.currentTimeMillis() - this.waitStartTime >= 60000L) {
                            Camera.sendPrivate(this.currentBidder.name, "Quá thời gian thao tác!");
                            this.finishRound();
                            break;
                        }
                    }
                    break;

                // After lockTrade this waits for completion; the 16 seconds count from
                // actionStartTime, which was set on entering -45, -46 or -47, not on entering -58.
                case -58:
                    if (this.currentBidder == null) {
                        this.finishRound();
                    } else {
                        if (System.currentTimeMillis() - this.actionStartTime >= 16000L) {
                            this.finishRound();
                            break;
                        }
                    }
                    break;

                // Top-up of an existing stake: the new total is the previous stake plus the new
                // offer, for example 50000 + 30000 = 80000. The lock needs partner state 2 or more
                // and at least six seconds since the state began.
                case -47:
                    if (this.currentBidder == null || Table.getInstance().partnerXu <= 0) {
                        this.finishRound();
                    } else if (hasAttachedItems()) {
                        Camera.sendNotice(this.currentBidder.name, "không được thêm vật phẩm vào giao dịch này");
                        this.finishRound();
                    } else if (System.currentTimeMillis() - this.actionStartTime > 30000L) {
                        Camera.sendNotice(this.currentBidder.name, "Quá thời gian thao tác!");
                        this.finishRound();
                    } else if (Table.getInstance().partnerTradeState >= 2 && System.currentTimeMillis() - this.actionStartTime >= 6000L) {
                        Table.getInstance().lockTrade();
                        this.pendingAmount = (Integer) betAmounts.get(this.currentBidder.name) + Table.getInstance().partnerXu;
                        this.actionState = -58;
                    }
                    break;

                // Payout trade: the same item and timeout checks apply, but no amount is recorded.
                case -46:
                    if (this.currentBidder == null) {
                        this.finishRound();
                    } else if (hasAttachedItems()) {
                        Camera.sendNotice(this.currentBidder.name, "không được thêm vật phẩm vào giao dịch này");
                        this.finishRound();
                    } else if (System.currentTimeMillis() - this.actionStartTime > 30000L) {
                        Camera.sendNotice(this.currentBidder.name, "Quá thời gian thao tác!");
                        this.finishRound();
                    } else if (Table.getInstance().partnerTradeState >= 2 && System.currentTimeMillis() - this.actionStartTime >= 6000L) {
                        Table.getInstance().lockTrade();
                        this.actionState = -58;
                    }
                    break;

                // Fresh stake: the range is checked again because the partner may change the offer
                // after state 45. Normal allows 10000 to 100000 and VIP allows 1000000 to
                // 50000000, both inclusive.
                case -45:
                    if (this.currentBidder == null) {
                        this.finishRound();
                    } else if (hasAttachedItems()) {
                        Camera.sendNotice(this.currentBidder.name, "không được thêm vật phẩm vào giao dịch này");
                        this.finishRound();
                    } else if ((Camera.roomType == 0 && (Table.getInstance().partnerXu < 10000 || Table.getInstance().partnerXu > 100000))
                            || (Camera.roomType == 1 && (Table.getInstance().partnerXu < 1000000 || Table.getInstance().partnerXu > 50000000))) {
                        Camera.sendPrivate(this.currentBidder.name, "Số xu cược không hợp lệ!");
                        this.finishRound();
                    } else if (System.currentTimeMillis() - this.actionStartTime > 30000L) {
                        Camera.sendNotice(this.currentBidder.name, "Quá thời gian thao tác!");
                        this.finishRound();
                    } else if (Table.getInstance().partnerTradeState >= 2 && System.currentTimeMillis() - this.actionStartTime >= 6000L) {
                        Table.getInstance().lockTrade();
                        this.pendingAmount = Table.getInstance().partnerXu;
                        this.actionState = -58;
                        break;
                    }
                    break;

                // Returns to idle without closing any dialog or trade, unlike finishRound.
                case -1:
                    this.pendingAmount = 0;
                    this.currentIndex = -1;
                    this.currentBidder = null;
                    this.actionState = 0;
                    break;

                // Acts only while a dialog is shown. If an agent bidder exists, only that player
                // with a recorded stake is accepted. Otherwise anyone listed in bets or owed
                // winnings is accepted.
                case 43:
                    if (this.currentBidder == null) {
                        this.finishRound();
                    } else if (Game.activeDialog == null) {
                        return;
                    } else {
                        if (this.botBidder != null) {
                            if (this.currentBidder.id == this.botBidder.id
                                    && !betAmounts.isEmpty()
                                    && betAmounts.containsKey(this.currentBidder.name)) {
                                Game.closeDialog();
                                MessageSender.getInstance().acceptTradeRequest(this.botBidder.id);
                            } else {
                                this.finishRound();
                            }
                        } else {
                            if ((!bets.isEmpty() && bets.containsKey(this.currentBidder.name))
                                    || (!supportAmounts.isEmpty() && supportAmounts.containsKey(this.currentBidder.name))) {
                                Game.closeDialog();
                                MessageSender.getInstance().acceptTradeRequest(this.currentBidder.id);
                            } else {
                                this.finishRound();
                            }
                        }
                    }
                    break;

                // Once the partner has acted, this picks the path: payout to -46, top-up to -47,
                // or a fresh stake to -45 after range checks on the offer.
                case 45:
                    if (this.currentBidder == null) {
                        this.finishRound();
                    } else if (Table.getInstance().partnerTradeState > 0) {
                        if (hasAttachedItems()) {
                            Camera.sendNotice(this.currentBidder.name, "không được thêm vật phẩm vào giao dịch này");
                            this.finishRound();
                        } else if (!supportAmounts.isEmpty() && supportAmounts.containsKey(this.currentBidder.name)) {
                            // Any amount already put in the agent's offer by case 37 is returned
                            // to Player.xu first, so the deduction is not made twice.
                            if (Table.getInstance().ownTradeState == 0) {
                                if (Table.getInstance().ownXu != 0) {
                                    Player.getInstance().xu += Table.getInstance().ownXu;
                                    Table.getInstance().ownXu = 0;
                                }
                                int supportAmount = (Integer) supportAmounts.get(this.currentBidder.name);
                                supportAmount = (int) Math.floor(supportAmount * 0.9F);
                                Table.getInstance().ownXu = supportAmount;
                                Player.getInstance().xu -= supportAmount;
                                Table.getInstance().confirmTrade();
                            }
                            this.actionState = -46;
                            this.actionStartTime = System.currentTimeMillis();
                        } else if (this.botBidder != null
                                && this.currentBidder.id == this.botBidder.id
                                && !betAmounts.isEmpty()
                                && betAmounts.containsKey(this.currentBidder.name)) {
                            // Top-ups are allowed only while more seconds remain than maxBidTime,
                            // that is, before the held stake is placed.
                            if (this.maxBidTime > 0 && this.remainingSeconds > this.maxBidTime) {
                                if (Table.getInstance().ownTradeState == 0) {
                                    Table.getInstance().confirmTrade();
                                }
                                this.actionState = -47;
                                this.actionStartTime = System.currentTimeMillis();
                            } else {
                                Camera.sendPrivate(this.currentBidder.name, "Bot đã đặt cược rồi không thể thay đổi xu cược!");
                                this.finishRound();
                                break;
                            }
                        } else if (Camera.roomType == 0 && (Table.getInstance().partnerXu < 10000 || Table.getInstance().partnerXu > 100000)) {
                            Camera.sendPrivate(this.currentBidder.name, "Mình chỉ nhận đặt thuê vxmm Thường từ 10.000 xu đến 100.000 xu!");
                            this.finishRound();
                        } else if (Camera.roomType == 1 && (Table.getInstance().partnerXu < 1000000 || Table.getInstance().partnerXu > 50000000)) {
                            Camera.sendPrivate(this.currentBidder.name, "Mình chỉ nhận đặt thuê vxmm VIP từ 10tr xu đến 50tr xu!");
                            this.finishRound();
                        } else {
                            if (Table.getInstance().ownTradeState == 0) {
                                Table.getInstance().confirmTrade();
                            }
                            this.actionState = -45;
                            this.actionStartTime = System.currentTimeMillis();
                        }
                    }
                    break;

                // Gives up on the trade five seconds after cancelRequestTime.
                case 57:
                    if (this.currentBidder == null) {
                        this.finishRound();
                    } else {
                        if (System.currentTimeMillis() - this.cancelRequestTime >= 5000L) {
                            System.out.println("Error trade by cancel");
                            this.finishRound();
                        }
                    }
                    break;

                // Completes the trade. A payout removes the owed entry. A stake records
                // pendingAmount, replacing any earlier value so a top-up holds the total, and
                // makes this bidder botBidder. State then goes to -1.
                case 58:
                    if (this.currentBidder == null) {
                        this.finishRound();
                    } else {
                        if (!supportAmounts.isEmpty() && supportAmounts.containsKey(this.currentBidder.name)) {
                            supportAmounts.remove(this.currentBidder.name);
                            Camera.sendNotice(this.currentBidder.name, "Cám ơn bạn đã ủng hộ.");
                        } else if (this.pendingAmount > 0) {
                            betAmounts.put(this.currentBidder.name, new Integer(this.pendingAmount));
                            Camera.sendPrivate(this.currentBidder.name, "Đã nhận " + NumberFormatter.format(String.valueOf(this.pendingAmount)) + " xu. Đặt ở giây thứ " + this.maxBidTime + ".");
                            this.botBidder = this.currentBidder;
                        }
                        this.actionState = -1;
                    }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless the table screen is current; while BaseTask is blocked it only sets the
     * block again.
     */
    protected final void updateBetting() {
        if (!(Game.currentScreen instanceof Table)) {
            return;
        }
        if (BaseTask.isBlocked()) {
            BaseTask.setBlocked(true);
        } else {
            Camera.refresh();
            // For example, with a 120-second round started at T and the time now T+95000 ms,
            // (T+120000-(T+95000))/1000 gives 25 seconds left.
            this.remainingSeconds = (this.roundStartTime + this.roundDuration * 1000 - System.currentTimeMillis()) / 1000L;
            if (Camera.betMode == 0) {
                // The VIP agent stops itself when the player holds under 10000000 xu.
                if (Camera.roomType == 1 && Player.getInstance().xu < 10000000) {
                    Table.showMessage("Không đủ xu nhận đặt thuê vxmm VIP!");
                    Camera.stopTask();
                } else {
                    // Betting and trading happen only on the recorded map and zone, and near
                    // originX/originY.
                    if (mapId == GameConfig.currentMapId && (anyZone || zoneId == GameConfig.currentZoneId)) {
                        if (Math.abs(originX - Player.getInstance().x) < 60 && Math.abs(originY - Player.getInstance().y) < 40) {
                            // The held stake is placed once, when the countdown is within (0,
                            // maxBidTime] and at most 120, and only if a stake exists.
                            if (this.betPending && this.maxBidTime > 0 && this.remainingSeconds > 0L && this.remainingSeconds <= 120L && this.remainingSeconds <= this.maxBidTime && !betAmounts.isEmpty()) {
                                if (this.maxBidTime >= 120) {
                                    BaseTask.pause(2000L);
                                }

                                // Cleared before sending, so an early return below still counts as
                                // this round's bet.
                                this.betPending = false;
                                Enumeration keys = betAmounts.keys();
                                if (!keys.hasMoreElements()) {
                                    this.tickRound();
                                    return;
                                }

                                // Only the first entry is bet. Amounts under 10000 stop here, and
                                // betPending is already cleared.
                                String key = (String) keys.nextElement();
                                int amount = (Integer) betAmounts.get(key);
                                if (amount < 10000) {
                                    System.out.println("Có lỗi xảy ra: " + amount + " xu");
                                    return;
                                }

                                String amountStr;
                                // The room follows the amount, not roomType. 10000 to 999999 goes
                                // to normal with flag 1, capped at 100000, so 150000 becomes
                                // 100000. Larger amounts go to VIP with flag 0, capped at
                                // 50000000.
                                if (amount >= 10000 && amount < 1000000) {
                                    amount = amount > 100000 ? 100000 : amount;
                                    amountStr = String.valueOf(amount);
                                    MessageSender.getInstance().send((short) 100, amountStr, (byte) 1);
                                    // When rotation lines are configured the bet is shown locally;
                                    // otherwise it is announced in chat.
                                    if (this.chatMessages != null) {
                                        Table.showMessage("Đặt vx thường: " + NumberFormatter.format(amountStr) + " xu");
                                    } else {
                                        Camera.chat.send("dat vxmm thuong: " + NumberFormatter.format(amountStr) + " xu");
                                    }
                                } else {
                                    amount = amount > 50000000 ? 50000000 : amount;
                                    amountStr = String.valueOf(amount);
                                    MessageSender.getInstance().send((short) 100, amountStr, (byte) 0);
                                    if (this.chatMessages != null) {
                                        Table.showMessage("Đặt vx vip: " + NumberFormatter.format(amountStr) + " xu");
                                    } else {
                                        Camera.chat.send("dat vxmm vip: " + NumberFormatter.format(amountStr) + " xu");
                                    }
                                }
                            } else {
                                this.tickRound();
                            }
                        } else {
                            Player.walkTo(originX, originY);
                        }
                    } else {
                        // Moves back to the recorded map and zone when the player has left them.
                        goTo(mapId, zoneId, targetX, targetY);
                    }
                }
            } else if ((Camera.roomType != 0 || (Camera.normalBetMax <= Player.getInstance().xu && Camera.normalBetMin <= Player.getInstance().xu))
                    && (Camera.roomType != 1 || (Camera.vipBetMin <= Player.getInstance().xu && Camera.vipBetMax <= Player.getInstance().xu && Player.getInstance().xu - Camera.vipBetMin >= 10000000 && Player.getInstance().xu - Camera.vipBetMax >= 10000000))) {
                // Only one own bet per round; betPending is set again only by handleResult.
                if (!this.betPending) {
                    return;
                }

                // Sends when the countdown is within (0, betSecond]; the extra two-second pause
                // applies only when betSecond is 120 or more.
                if (this.remainingSeconds > 0L && this.remainingSeconds <= Camera.betSecond) {
                    if (Camera.betSecond >= 120) {
                        BaseTask.pause(2000L);
                    }

                    this.betPending = false;
                    String betAmount;
                    if (Camera.roomType == 1) {
                        // Uses the fixed amount when min equals max; otherwise a value from
                        // Camera.randomBetween over the range.
                        if (Camera.vipBetMin == Camera.vipBetMax) {
                            betAmount = String.valueOf(Camera.vipBetMin);
                        } else {
                            betAmount = String.valueOf(Camera.randomBetween(Camera.vipBetMin, Camera.vipBetMax));
                        }

                        MessageSender.getInstance().send((short) 100, betAmount, (byte) 0);
                        // Announces in chat when this object is the running task; otherwise it
                        // only shows the amount locally.
                        if (Camera.currentTask instanceof AutoBetter) {
                            Camera.chat.send("dat vxmm vip: " + NumberFormatter.format(betAmount) + " xu");
                        } else {
                            Table.showMessage("Đặt vx vip: " + NumberFormatter.format(betAmount) + " xu");
                        }
                    } else {
                        if (Camera.normalBetMin == Camera.normalBetMax) {
                            betAmount = String.valueOf(Camera.normalBetMin);
                        } else {
                            betAmount = String.valueOf(Camera.randomBetween(Camera.normalBetMin, Camera.normalBetMax));
                        }

                        MessageSender.getInstance().send((short) 100, betAmount, (byte) 1);
                        if (Camera.currentTask instanceof AutoBetter) {
                            Camera.chat.send("dat vxmm thuong: " + NumberFormatter.format(betAmount) + " xu");
                        } else {
                            Table.showMessage("Đặt vx thường: " + NumberFormatter.format(betAmount) + " xu");
                        }
                    }
                }
            } else {
                // Insufficient funds stop the task only when this object is the running task.
                if (Camera.currentTask instanceof AutoBetter) {
                    Table.showMessage("Không đủ xu đặt vxmm " + (Camera.roomType == 0 ? "thường" : "vip") + "!");
                    Camera.stopTask();
                }
            }
        }
    }

    public final String toString() {
        return "Auto đặt VXMM";
    }

    /**
     * Type 0 shows a notice popup carrying id 1700 and a Short of 1; type 1 closes the table panel
     * and turns auto-join off while a result is awaited.
     */
    public final void onEvent(int type, Object obj) {
        if (type == 0) {
            Short delay = new Short((short) 1);
            Game.popup.show(Opcodes.NOTICE, new Message(Opcodes.OK, Game.mainListener, 1700, delay), 1);
        } else if (type == 1) {
            Table.getInstance().closePanel();
            if (ClientState.waiting) {
                Camera.autoJoin = 0;
            }
        }
    }

    static {
        // Registers class id 39 and creates the shared tables when the class loads.
        Static.regClass(39);
        cinitclone();
    }

    /**
     * Creates empty shared tables; after clears() these must run again before the tables can be
     * used.
     */
    public static void cinitclone() {
        bets = new Hashtable();
        betAmounts = new Hashtable();
        supportAmounts = new Hashtable();
    }

    /**
     * Drops the singleton, the shared tables and the anchor position; getInstance then builds a
     * new object.
     */
    public static void clears() {
        instance = null;
        bets = null;
        betAmounts = null;
        supportAmounts = null;
        originX = 0;
        originY = 0;
    }

    public AutoBetter() {
    }
}
