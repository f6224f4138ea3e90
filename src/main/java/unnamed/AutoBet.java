/*
 * Runs an automatic betting loop for a timed round in a game room, driven by periodic onTick
 * calls. onResult parses each round's result text, settles the bot-placed stake, clears the
 * per-round tables and ends any open trade through endRound. With botMode 0 a tick holds the
 * character near a cached spot, places one accumulated bet once the countdown reaches
 * bidTimeLimit, and otherwise advances the numeric trade machine in processState to take stakes
 * from, or pay winnings to, the selected player. With botMode 1 it bets an amount from configured
 * bounds when coin limits allow.
 */
package unnamed;

import angelchip.main.GameClient;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Shares one instance through getInstance; the three static tables keyed by player name are read
 * and written by onResult, onTick and processState alike.
 */
public final class AutoBet extends TimedTask implements EventListener {

    /* ── Singleton ─────────────────────────────────────────── */
    private static AutoBet instance;
    /**
     * Creates the instance on first call; clears() sets it back to null, so the next call builds a
     * new one.
     */
    public static AutoBet getInstance() {
        if (instance == null) instance = new AutoBet();
        return instance;
    }

    /* ── Instance state ────────────────────────────────────── */
    private String                       lastResult    = "";
    /**
     * With duration, this gives the round deadline: onTick computes timeLeft = (startTime +
     * duration*1000 - now) / 1000, so duration 120 and 30 s after startTime gives 90.
     */
    private long                         startTime;
    private short                        duration      = 120;
    /**
     * Set true when a new result arrives and cleared when a bet goes out, so each round gets at
     * most one bet from onTick.
     */
    private boolean                      betPending    = false;
    /**
     * Trade state read by processState; this class assigns only 0, -1 and negative codes, so
     * positive codes reach processState through this public field.
     */
    public  int                          state         = 0;

    /**
     * Names of players whose trades state 43 accepts; cleared on each new result.
     */
    public  static Hashtable             playerBets;
    /**
     * Player name to Integer stake the bot will place for them; cleared on each new result, and
     * onTick bets from its first enumerated entry.
     */
    public  static Hashtable             botBets;
    /**
     * Player name to Integer winnings owed; not cleared on a new result, so a debt lasts until
     * state 58 removes it after payout.
     */
    public  static Hashtable             wonAmounts;

    /**
     * Player whose stake the bot holds this round; onResult messages them about the outcome and
     * sets it back to null.
     */
    private PlayerProfile                botBet;
    /**
     * Whole seconds left in the round, recomputed at the start of each tick before processState
     * reads it.
     */
    private long                         timeLeft;
    /**
     * Start of the 60 s window of state -37.
     */
    private long                         stateStart    = 0;
    /**
     * Start of the 30 s timeout and 6 s minimum wait of states -45, -46 and -47, and of the 16 s
     * wait of -58.
     */
    private long                         actionStart   = 0;
    /**
     * Countdown second at which the accumulated stake is placed; onResult resets it to -1, and
     * onTick places nothing while it is not positive.
     */
    public  int                          bidTimeLimit  = -1;
    /**
     * Stake confirmed in the current trade; state 58 records it in botBets only when it is above
     * zero.
     */
    public  int                          pendingAmount = 0;

    private PlayerProfile                currentBet    = null;
    /**
     * Index given to GameRoom.playerAt; -1 sends processState into its idle branch.
     */
    public  int                          selectedIndex = -1;
    /**
     * Position captured in setup; onTick walks back to it when the character drifts 60 or more
     * horizontally or 40 or more vertically.
     */
    private static int                   cachedX;
    private static int                   cachedY;

    /**
     * Chat lines split from GameSession.rawMessages on "/n/", or null when that text is empty;
     * cycled while idle and also choosing announce or chat when a bet is reported.
     */
    public  String[]                     messageList   = null;
    private int                          messageIndex  = 0;
    private long                         lastMessageTime = 0;
    /**
     * State 57 waits 5 s from this moment before ending the trade.
     */
    public  long                         lastCancelMillis;

    static {
        Static.regClass(39);
        // Tables are created once at class load; clears() nulls them, so cinitclone must run again
        // before any later use.
        cinitclone();
    }

    /* ── TimedTask overrides ───────────────────────────────── */
    public final void setup() {
        // Records the current game, mode and position as the targets onTick restores.
        super.setup();
        gameId   = LocationInfo.gameId;
        mode     = LocationInfo.modeId;
        enabled  = LocationInfo.isEnabled(LocationInfo.gameId);
        cachedX  = PlayerProfile.getInstance().posX;
        cachedY  = PlayerProfile.getInstance().posY;
    }

    public final void reset() {
        // Restarts the countdown at 120 s and drops any trade in progress.
        duration      = 120;
        startTime     = System.currentTimeMillis();
        currentBet    = null;
        pendingAmount = 0;
        selectedIndex = -1;
        state         = 0;

        // An empty message source leaves messageList null, which turns off idle chat rotation.
        if (GameSession.rawMessages.equals(""))
            messageList = null;
        else
            messageList = GameSession.split(GameSession.rawMessages, "/n/");

        // Packet 101 gets byte 0 in VIP mode and 1 otherwise, the same mapping packet 100 uses for
        // bets.
        if (GameSession.sessionActive == 1 && GameSession.botMode == 1) {
            if (GameSession.vipMode == 1)
                PacketSender.getInstance().send((short) 101, "", (byte) 0);
            else
                PacketSender.getInstance().send((short) 101, "", (byte) 1);
        }

        GameMode.getInstance().onEnter();
    }

    /* ── Static helpers ────────────────────────────────────── */
    public static void updateAll() {
        // Clears room bets unless bet mode is on without both an active session and botMode 1.
        if (GameMode.betMode && (GameSession.sessionActive == 0 || GameSession.botMode == 0))
            return;
        GameRoom.getInstance().clearBets();
    }

    /* ── Game events ───────────────────────────────────────── */
    public final void onResult(String gameType, short roundDuration, String note1, short coins,
                               String note2, short drawId, String resultStr, String note3,
                               byte block) {
        // Outside bet mode the result goes straight to GameRoom.
        if (GameMode.betMode) {
            // Each result restarts the countdown with the round length the server sent.
            duration  = roundDuration;
            startTime = System.currentTimeMillis();

            if (!lastResult.equals(resultStr)) {
                // Fields come from fixed offsets: winner from char 23 of the first line, win and
                // bet amounts between fixed starts (13 and 16) and the last 3 chars of the second
                // and third lines; fewer than three lines throws out of this method.
                String[] parts     = GameSession.split(resultStr, "\n");
                String   winner    = parts[0].substring(23);
                String   winAmount = parts[1].substring(13, parts[1].length() - 3);
                String   betAmount = parts[2].substring(16, parts[2].length() - 3);

                if (GameSession.botMode == 0 && botBet != null) {
                    if (winner.equals(PlayerProfile.getInstance().name)) {
                        // Removes dot separators, so "1.234.000" becomes "1234000"; one-char
                        // amounts are kept as they are.
                        String cleanAmount = (winAmount != null && winAmount.length() > 1)
                                ? winAmount.replaceAll("\\.", "") : winAmount;
                        try {
                            int amount = Integer.parseInt(cleanAmount);
                            // Records the owed winnings under the staker's name; a parse failure
                            // only logs, leaving nothing owed.
                            wonAmounts.put(botBet.name, new Integer(amount));
                            GameSession.warn(botBet.name,
                                    "Chúc mừng bạn đã thắng " + winAmount + " xu. Giao dịch với Bot để nhận xu!");
                        } catch (NumberFormatException e) {
                            System.out.println("Error: Parse xu win");
                        }
                    } else {
                        GameSession.warn(botBet.name, "Chúc bạn may mắn lần sau!");
                        GameSession.warn(botBet.name,
                                "Người thắng: " + winner + ". Xu thắng: " + winAmount + ". Xu tham gia: " + betAmount);
                    }
                    // Cleared so the same stake is never settled twice.
                    botBet = null;
                }

                // Announces the bot's own win in either mode.
                if (winner.equals(PlayerProfile.getInstance().name)) {
                    GameRoom.announce("Thắng vxmm: " + winAmount + " xu");
                    System.out.println("Thắng vxmm: " + winAmount + " / Xu tham gia: " + betAmount);
                }

                // Marks the round settled, re-arms betting for the new round, disables the bid
                // second until set again and ends any open trade.
                lastResult    = resultStr;
                betPending    = true;
                bidTimeLimit  = -1;
                playerBets.clear();
                botBets.clear();
                endRound();
            }

            if (GameSession.sessionActive == 1 && GameSession.botMode == 1) {
                GameRoom.getInstance().onResult(gameType, roundDuration, note1, coins, note2, drawId, resultStr, note3, block);
                // Accept and close route back into handleEvent with ids 0 and 1.
                GameRoom.getInstance().enterHandler = new Message(Texts.accept, this, 0, null);
                GameRoom.getInstance().exitHandler  = new Message(Texts.close, this, 1, null);
            }

            GameMode.updateView();
            return;
        }

        GameRoom.getInstance().onResult(gameType, roundDuration, note1, coins, note2, drawId, resultStr, note3, block);
    }

    /**
     * Closes an open trade session (cancelling queued packets only from state 43), or sends a skip
     * as host, or clears bets, then returns to idle with state 0.
     */
    private void endRound() {
        if (GameClient.session != null) {
            GameClient.closeSession();
            if (state == 43)
                PacketSender.getInstance().cancelAll();
        } else if (GameRoom.isHost) {
            PacketSender.getInstance().sendSkip();
        } else {
            GameRoom.getInstance().clearBets();
        }
        state         = 0;
        selectedIndex = -1;
        currentBet    = null;
        pendingAmount = 0;
    }

    // true when any trade slot is filled
    private static boolean hasExtraItems() {
        // A null slot array counts as empty; any filled slot makes states -45 to -47 and 45 reject
        // the trade.
        if (GameRoom.slots != null) {
            for (int i = 0; i < GameRoom.slots.length; i++)
                if (GameRoom.slots[i] != null) return true;
        }
        return false;
    }

    private void processState() {
        // Idle branch: with no partner, close any leftover session, clear bets as host and rotate
        // chat.
        if (selectedIndex == -1) {
            if (GameClient.session != null) {
                GameClient.closeSession();
                if (state == 43)
                    PacketSender.getInstance().cancelAll();
            }
            if (GameRoom.isHost)
                GameRoom.getInstance().clearBets();

            // One line at most every 6 s; with 3 lines the index goes 0, 1, 2 then wraps to 0.
            if (messageList != null && System.currentTimeMillis() - lastMessageTime > 6000L) {
                if (messageIndex >= messageList.length)
                    messageIndex = 0;
                GameSession.chat.sendChat(messageList[messageIndex]);
                messageIndex++;
                lastMessageTime = System.currentTimeMillis();
            }
            return;
        }

        // Re-fetched every tick, so a partner leaving turns into null and ends the trade in each
        // state below.
        currentBet = GameRoom.playerAt(selectedIndex);

        // Under 5 s left no trade can complete before the draw, so it is aborted.
        if (timeLeft < 5L) {
            if (currentBet != null)
                GameSession.tell(currentBet.name, "Hết thời gian đặt cược.");
            endRound();
            return;
        }

        // Any exception from a state handler ends this tick's work; the state is retried on the
        // next tick.
        try {
            switch (state) {

                // Final wait: gives a confirmed trade 16 s from actionStart before forcing the
                // end.
                case -58: {
                    if (currentBet == null) { endRound(); break; }
                    if (System.currentTimeMillis() - actionStart < 16000L) break;
                    endRound();
                    break;
                }

                // Top-up of an existing bot stake: needs a positive amount, no extra items, and at
                // most 30 s; waits for itemCount 2 and at least 6 s, then confirms.
                case -47: {
                    if (currentBet == null || GameRoom.getInstance().betAmount <= 0) { endRound(); break; }
                    if (hasExtraItems()) {
                        GameSession.tell(currentBet.name, "không được thêm vật phẩm vào giao dịch này");
                        endRound();
                        break;
                    }
                    if (System.currentTimeMillis() - actionStart > 30000L) {
                        GameSession.tell(currentBet.name, "Quá thời gian thao tác!");
                        endRound();
                        break;
                    }
                    if (GameRoom.getInstance().itemCount < 2) break;
                    if (System.currentTimeMillis() - actionStart < 6000L) break;
                    GameRoom.getInstance().confirmBet();
                    // The new total includes the earlier stake: 50,000 held plus 20,000 added
                    // gives 70,000, which state 58 then stores in place of the old value.
                    pendingAmount = (Integer) botBets.get(currentBet.name) + GameRoom.getInstance().betAmount;
                    state = -58;
                    break;
                }

                // Payout trade: same checks as a top-up but no amount rule, and pendingAmount
                // stays 0 so state 58 takes its winnings path.
                case -46: {
                    if (currentBet == null) { endRound(); break; }
                    if (hasExtraItems()) {
                        GameSession.tell(currentBet.name, "không được thêm vật phẩm vào giao dịch này");
                        endRound();
                        break;
                    }
                    if (System.currentTimeMillis() - actionStart > 30000L) {
                        GameSession.tell(currentBet.name, "Quá thời gian thao tác!");
                        endRound();
                        break;
                    }
                    if (GameRoom.getInstance().itemCount < 2) break;
                    if (System.currentTimeMillis() - actionStart < 6000L) break;
                    GameRoom.getInstance().confirmBet();
                    state = -58;
                    break;
                }

                // New stake: allowed ranges are 10,000 to 100,000 in normal mode and 1,000,000 to
                // 50,000,000 in VIP mode.
                case -45: {
                    if (currentBet == null) { endRound(); break; }
                    if (hasExtraItems()) {
                        GameSession.tell(currentBet.name, "không được thêm vật phẩm vào giao dịch này");
                        endRound();
                        break;
                    }
                    if (GameSession.vipMode == 0
                            && (GameRoom.getInstance().betAmount < 10000 || GameRoom.getInstance().betAmount > 100000)
                    || GameSession.vipMode == 1
                            && (GameRoom.getInstance().betAmount < 1000000 || GameRoom.getInstance().betAmount > 50000000)) {
                        GameSession.warn(currentBet.name, "Số xu cược không hợp lệ!");
                        endRound();
                        break;
                    }
                    if (System.currentTimeMillis() - actionStart > 30000L) {
                        GameSession.tell(currentBet.name, "Quá thời gian thao tác!");
                        endRound();
                        break;
                    }
                    if (GameRoom.getInstance().itemCount < 2) break;
                    if (System.currentTimeMillis() - actionStart < 6000L) break;
                    GameRoom.getInstance().confirmBet();
                    pendingAmount = GameRoom.getInstance().betAmount;
                    state = -58;
                    break;
                }

                // After the host's offer, the partner has 60 s from stateStart before the trade is
                // dropped.
                case -37: {
                    if (currentBet == null) { endRound(); break; }
                    if (System.currentTimeMillis() - stateStart < 60000L) break;
                    GameSession.warn(currentBet.name, "Quá thời gian thao tác!");
                    endRound();
                    break;
                }

                // Gives a cancel 5 s to settle before the trade is ended.
                case 57: {
                    if (currentBet == null) { endRound(); break; }
                    if (System.currentTimeMillis() - lastCancelMillis < 5000L) break;
                    System.out.println("Error trade by cancel");
                    endRound();
                    break;
                }

                // As host, deducts 90% of owed winnings from the local coin count and keeps it as
                // feeHeld, e.g. 200,000 owed gives floor(180,000) = 180,000; non-hosts just wait.
                case 37: {
                    if (currentBet == null) { endRound(); break; }
                    if (GameRoom.isHost) {
                        if (!wonAmounts.isEmpty() && wonAmounts.containsKey(currentBet.name)) {
                            int amount = (Integer) wonAmounts.get(currentBet.name);
                            int payout = (int) Math.floor(amount * 0.9F);
                            GameRoom.getInstance().feeHeld = payout;
                            PlayerProfile.getInstance().coins -= payout;
                        }
                        TimedTask.pause(1000L);
                        GameRoom.getInstance().refreshBet();
                        state     = -37;
                        stateStart = System.currentTimeMillis();
                    }
                    break;
                }

                // Waits for a session, then accepts only the bot-staked player with a stake entry,
                // or a player in playerBets or wonAmounts; others end the trade.
                case 43: {
                    if (currentBet == null) { endRound(); break; }
                    if (GameClient.session == null) break;
                    if (botBet != null) {
                        if (currentBet.id == botBet.id
                                && !botBets.isEmpty()
                                && botBets.containsKey(currentBet.name)) {
                            GameClient.closeSession();
                            PacketSender.getInstance().acceptTrade(botBet.id);
                            break;
                        }
                        endRound();
                        break;
                    }
                    if (!playerBets.isEmpty() && playerBets.containsKey(currentBet.name)
                            || !wonAmounts.isEmpty() && wonAmounts.containsKey(currentBet.name)) {
                        GameClient.closeSession();
                        PacketSender.getInstance().acceptTrade(currentBet.id);
                        break;
                    }
                    endRound();
                    break;
                }

                // Nothing happens until the partner puts items in; then the path depends on who
                // they are: owed player, current staker or new staker.
                case 45: {
                    if (currentBet == null) { endRound(); break; }

                    if (GameRoom.getInstance().itemCount > 0) {
                        if (hasExtraItems()) {
                            GameSession.tell(currentBet.name, "không được thêm vật phẩm vào giao dịch này");
                            endRound();
                            break;
                        }

                        if (!wonAmounts.isEmpty() && wonAmounts.containsKey(currentBet.name)) {
                            if (GameRoom.getInstance().pendingCount == 0) {
                                // Any fee held from an earlier pass is given back first, so the
                                // payout is deducted once.
                                if (GameRoom.getInstance().feeHeld != 0) {
                                    PlayerProfile.getInstance().coins += GameRoom.getInstance().feeHeld;
                                    GameRoom.getInstance().feeHeld = 0;
                                }
                                int amount = (Integer) wonAmounts.get(currentBet.name);
                                int payout = (int) Math.floor(amount * 0.9F);
                                GameRoom.getInstance().feeHeld = payout;
                                PlayerProfile.getInstance().coins -= payout;
                                GameRoom.getInstance().refreshBet();
                            }
                            // Moves on to the payout wait whether or not a new payout was prepared
                            // on this pass.
                            state     = -46;
                            actionStart = System.currentTimeMillis();
                        } else if (botBet != null
                                && currentBet.id == botBet.id
                                && !botBets.isEmpty()
                                && botBets.containsKey(currentBet.name)) {
                            // Top-ups close at the bid second: with bidTimeLimit 30, timeLeft 45
                            // is allowed but 30 is refused, as is any non-positive limit.
                            if (bidTimeLimit <= 0 || timeLeft <= bidTimeLimit) {
                                GameSession.warn(currentBet.name, "Bot đã đặt cược rồi không thể thay đổi xu cược!");
                                endRound();
                                break;
                            }
                            if (GameRoom.getInstance().pendingCount == 0)
                                GameRoom.getInstance().refreshBet();
                            state          = -47;
                            actionStart    = System.currentTimeMillis();
                        } else {
                            // A new stake must fall in the mode's range before the offer is
                            // refreshed.
                            if (GameSession.vipMode == 0
                                    && (GameRoom.getInstance().betAmount < 10000 || GameRoom.getInstance().betAmount > 100000)) {
                                GameSession.warn(currentBet.name, "Mình chỉ nhận đặt thuê vxmm Thường từ 10.000 xu đến 100.000 xu!");
                                endRound();
                                break;
                            }
                            if (GameSession.vipMode == 1
                                    && (GameRoom.getInstance().betAmount < 1000000 || GameRoom.getInstance().betAmount > 50000000)) {
                                GameSession.warn(currentBet.name, "Mình chỉ nhận đặt thuê vxmm VIP từ 10tr xu đến 50tr xu!");
                                endRound();
                                break;
                            }
                            if (GameRoom.getInstance().pendingCount == 0)
                                GameRoom.getInstance().refreshBet();
                            state     = -45;
                            actionStart = System.currentTimeMillis();
                        }
                    }
                    break;
                }

                // Completed trade: either clears the debt just paid or stores the stake and makes
                // this player botBet, then resets through -1.
                case 58: {
                    if (currentBet == null) { endRound(); break; }
                    if (!wonAmounts.isEmpty() && wonAmounts.containsKey(currentBet.name)) {
                        wonAmounts.remove(currentBet.name);
                        GameSession.tell(currentBet.name, "Cám ơn bạn đã ủng hộ.");
                    } else if (pendingAmount > 0) {
                        botBets.put(currentBet.name, new Integer(pendingAmount));
                        GameSession.warn(currentBet.name,
                                "Đã nhận " + NumberFormatter.format(String.valueOf(pendingAmount))
                                + " xu. Đặt ở giây thứ " + bidTimeLimit + ".");
                        botBet = currentBet;
                    }
                    state = -1;
                    break;
                }

                // Reset step: clears the partner and returns to idle.
                case -1:
                    pendingAmount = 0;
                    selectedIndex = -1;
                    currentBet    = null;
                    state         = 0;
                    break;
            }
        } catch (Exception e) {
        }
    }

    /* ── TimedTask lifecycle ───────────────────────────────── */
    protected final void onTick() {
        // Works only while the game room screen is showing.
        if (!(GameClient.screen instanceof GameRoom)) return;

        if (TimedTask.isPaused()) {
            TimedTask.setPaused(true);
            return;
        }

        GameSession.refresh();
        // Integer division truncates, so 2.9 s left reads as 2.
        timeLeft = (startTime + duration * 1000 - System.currentTimeMillis()) / 1000L;

        if (GameSession.botMode == 0) {
            // VIP staking needs at least 10,000,000 coins on hand, or the task stops.
            if (GameSession.vipMode == 1 && PlayerProfile.getInstance().coins < 10000000) {
                GameRoom.announce("Không đủ xu nhận đặt thuê vxmm VIP!");
                GameSession.abortBet();
                return;
            }

            // When game or mode has changed, passes the stored targets to TimedTask.send and skips
            // the tick.
            if (gameId != LocationInfo.gameId
                    || !enabled && mode != LocationInfo.modeId) {
                super.send(gameId, mode, subMode, extra);
                return;
            }

            // Stays near the setup position; moving back uses this whole tick.
            if (Math.abs(cachedX - PlayerProfile.getInstance().posX) >= 60
                    || Math.abs(cachedY - PlayerProfile.getInstance().posY) >= 40) {
                PlayerProfile.moveTo(cachedX, cachedY);
                return;
            }

            // Places the accumulated stake once per round, when the countdown is between 1 and 120
            // and has reached bidTimeLimit.
            if (betPending && bidTimeLimit > 0
                    && timeLeft > 0L && timeLeft <= 120L
                    && timeLeft <= bidTimeLimit
                    && !botBets.isEmpty()) {

                if (bidTimeLimit >= 120) TimedTask.pause(2000L);
                betPending = false;

                Enumeration keys = botBets.keys();
                if (keys.hasMoreElements()) {
                    // Only the first name the enumeration returns is bet for.
                    String userName = (String) keys.nextElement();
                    int totalBet = (Integer) botBets.get(userName);

                    // betPending is already false, so a total under 10,000 is not retried this
                    // round.
                    if (totalBet < 10000) {
                        System.out.println("Có lỗi xảy ra: " + totalBet + " xu");
                        return;
                    }

                    // Totals from 10,000 to 999,999 go as a normal bet capped at 100,000 (150,000
                    // is sent as 100,000); larger totals go as VIP capped at 50,000,000.
                    if (totalBet >= 10000 && totalBet < 1000000) {
                        if (totalBet > 100000) totalBet = 100000;
                        String amount = String.valueOf(totalBet);
                        PacketSender.getInstance().send((short) 100, amount, (byte) 1);
                        if (messageList != null)
                            GameRoom.announce("Đặt vx thường: " + NumberFormatter.format(amount) + " xu");
                        else
                            GameSession.chat.sendChat("dat vxmm thuong: " + NumberFormatter.format(amount) + " xu");
                    } else {
                        if (totalBet > 50000000) totalBet = 50000000;
                        String amount = String.valueOf(totalBet);
                        PacketSender.getInstance().send((short) 100, amount, (byte) 0);
                        if (messageList != null)
                            GameRoom.announce("Đặt vx vip: " + NumberFormatter.format(amount) + " xu");
                        else
                            GameSession.chat.sendChat("dat vxmm vip: " + NumberFormatter.format(amount) + " xu");
                    }
                    return;
                }
            }

            processState();

        } else {
            // Normal mode needs coins at or above both normal bounds; VIP needs coins at least
            // 10,000,000 above each VIP bound, e.g. bounds of 1M and 5M need 15M.
            if ((GameSession.vipMode != 0
                    || GameSession.normalHigh <= PlayerProfile.getInstance().coins
                    && GameSession.normalLow <= PlayerProfile.getInstance().coins)
                    && (GameSession.vipMode != 1
                    || GameSession.vipLow <= PlayerProfile.getInstance().coins
                    && GameSession.vipHigh <= PlayerProfile.getInstance().coins
                    && PlayerProfile.getInstance().coins - GameSession.vipLow >= 10000000
                    && PlayerProfile.getInstance().coins - GameSession.vipHigh >= 10000000)) {

                if (!betPending) return;
                // Bets only once the countdown is within maxDuration and above zero.
                if (timeLeft <= 0L || timeLeft > GameSession.maxDuration) return;
                if (GameSession.maxDuration >= 120) TimedTask.pause(2000L);
                betPending = false;

                if (GameSession.vipMode == 1) {
                    String amount;
                    // Equal bounds give a fixed amount; otherwise one is drawn from the range.
                    if (GameSession.vipLow == GameSession.vipHigh)
                        amount = String.valueOf(GameSession.vipLow);
                    else
                        amount = String.valueOf(GameSession.randomBetween(GameSession.vipLow, GameSession.vipHigh));
                    PacketSender.getInstance().send((short) 100, amount, (byte) 0);
                    if (GameSession.currentGame instanceof AutoBet)
                        GameSession.chat.sendChat("dat vxmm vip: " + NumberFormatter.format(amount) + " xu");
                    else
                        GameRoom.announce("Đặt vx vip: " + NumberFormatter.format(amount) + " xu");
                } else {
                    String amount;
                    if (GameSession.normalLow == GameSession.normalHigh)
                        amount = String.valueOf(GameSession.normalLow);
                    else
                        amount = String.valueOf(GameSession.randomBetween(GameSession.normalLow, GameSession.normalHigh));
                    PacketSender.getInstance().send((short) 100, amount, (byte) 1);
                    if (GameSession.currentGame instanceof AutoBet)
                        GameSession.chat.sendChat("dat vxmm thuong: " + NumberFormatter.format(amount) + " xu");
                    else
                        GameRoom.announce("Đặt vx thường: " + NumberFormatter.format(amount) + " xu");
                }

            } else {
                // Stops the task for lack of coins only when this task is the current game.
                if (GameSession.currentGame instanceof AutoBet) {
                    GameRoom.announce("Không đủ xu đặt vxmm "
                            + (GameSession.vipMode == 0 ? "thường" : "vip") + "!");
                    GameSession.abortBet();
                }
            }
        }
    }

    // display name of this task
    public final String toString() {
        return "Auto đặt VXMM";
    }

    /**
     * Id 0 dispatches the accept notice carrying code 1700 and mode 1; id 1 resets the room and,
     * in bet mode, ends the session.
     */
    public final void handleEvent(int eventId, Object source) {
        if (eventId == 0) {
            Short modeVal = new Short((short) 1);
            GameClient.sender.dispatch(Texts.notice, new Message(Texts.accept, GameClient.handler, 1700, modeVal), 1);
        } else if (eventId == 1) {
            GameRoom.getInstance().resetAll();
            if (GameMode.betMode)
                GameSession.sessionActive = 0;
        }
    }

    /**
     * Replaces all three tables with new empty ones.
     */
    public static void cinitclone() {
        playerBets = new Hashtable();
        botBets    = new Hashtable();
        wonAmounts = new Hashtable();
    }

    /**
     * Drops the instance, the tables and the cached position, so getInstance builds anew and
     * tables need cinitclone.
     */
    public static void clears() {
        instance   = null;
        playerBets = null;
        botBets    = null;
        wonAmounts = null;
        cachedX    = 0;
        cachedY    = 0;
    }
}
