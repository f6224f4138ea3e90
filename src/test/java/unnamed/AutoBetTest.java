/*
 * Drives AutoBet through the static game state it reads and writes: GameSession settings, the
 * PlayerProfile singleton, the GameRoom table and character list, LocationInfo, and GameClient's
 * session and screen. setUp rebuilds that state so each test starts with the bot named Bot,
 * holding 20,000,000 xu at 300,200 on map 22 zone 3, with one partner An of id 7 and bet mode on.
 * Results are read from PacketSender's request strings, GameRoom.shown and the bot's static maps
 * of bets and winnings. TimedTask.pause waits out the delays between trade steps.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import angelchip.main.GameClient;
import java.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the bot as the game does: settings, the player and the map, then tick() with the trade steps. */
class AutoBetTest {
    private AutoBet bot;
    private GameRoom table;
    private PlayerProfile me;

    @BeforeEach
    void setUp() {
        GameSession.rawMessages = "";
        GameSession.sessionActive = 0;
        GameSession.botMode = 0;
        GameSession.vipMode = 0;
        me = PlayerProfile.getInstance();
        me.name = "Bot";
        me.coins = 20000000;
        me.posX = 300;
        me.posY = 200;
        PlayerProfile partner = new PlayerProfile();
        partner.name = "An";
        partner.id = 7;
        GameRoom.chars.clear();
        GameRoom.chars.addElement(partner);
        GameRoom.isHost = false;
        GameRoom.slots = null;
        GameRoom.shown.clear();
        table = GameRoom.getInstance();
        table.feeHeld = table.betAmount = table.pendingCount = table.itemCount = 0;
        LocationInfo.gameId = 22;
        LocationInfo.modeId = 3;
        LocationInfo.anyZoneMaps.clear();
        GameClient.session = null;
        GameClient.screen = table;
        AutoBet.clears();
        AutoBet.cinitclone();
        bot = AutoBet.getInstance();
        bot.setup();
        bot.reset();
        GameMode.betMode = true;
        // setup and reset have already sent the wheel join request, so the log is cleared to hold
        // only what each test causes.
        sent().clear();
    }

    private static Vector sent() {
        return PacketSender.getInstance().requests;
    }

    /**
     * The wheel's end-of-round text, with the winner, the xu won and a fixed 50.000 xu joined; the
     * settlement tests expect these values back in private messages and in wheelResult.
     */
    private static String result(String winner, String won) {
        return "Chúc mừng người thắng: " + winner + "\nXu thắng là: " + won + " xu\nXu đã tham gia: 50.000 xu";
    }

    /**
     * seconds goes to onResult as its second argument; the tests use 90 or 100 for a round still
     * open to bets, and 4 for one where a trade gets the betting-time-over notice.
     */
    private void newRound(String winner, String won, int seconds) {
        bot.onResult("", (short) seconds, "", (short) 0, "", (short) 0, result(winner, won), "", (byte) 0);
    }

    /** The game's trade message for the partner, then one frame. */
    private void at(int state) {
        // 7 is An's id, the one the trade accept request names.
        bot.selectedIndex = 7;
        bot.state = state;
        bot.tick();
    }

    private void request() {
        GameClient.session = "An mời giao dịch";
        // The tick answers the invitation and clears the session, whether it accepts or declines.
        at(43);
    }

    /** A stake of the given xu already taken from An, as case 58 records it. */
    private void stakeTaken(int xu) {
        bot.pendingAmount = xu;
        at(58);
        // The extra tick finishes the trade, setting selectedIndex to -1 and state to 0, as the
        // first host test shows.
        bot.tick();
    }

    @Test
    void startRecordsThePlaceAndNewRoundJoinsTheWheel() {
        LocationInfo.anyZoneMaps.addElement(22);
        // The two chat lines are joined by /n, and setup splits them into messageList.
        GameSession.rawMessages = "mời đặt/n/vxmm";
        GameSession.sessionActive = 1;
        GameSession.botMode = 1;
        GameSession.vipMode = 1;
        bot.setup();
        bot.reset();
        assertSame(bot, TimedTask.task);
        assertSame(bot, GameSession.currentGame);
        // gameId and mode copy LocationInfo's 22 and 3, while subMode and extra hold the player's
        // position of 300 and 200.
        assertEquals(22, bot.gameId);
        assertEquals(3, bot.mode);
        assertTrue(bot.enabled);
        assertEquals(300, bot.subMode);
        assertEquals(200, bot.extra);
        assertArrayEquals(new String[] {"mời đặt", "vxmm"}, bot.messageList);
        // The last field of the join request is 0 with vipMode 1 and 1 with vipMode 0, the same
        // flag the bet requests use for VIP and normal.
        assertEquals("vxmm 101  0", sent().lastElement());
        GameSession.rawMessages = "";
        GameSession.vipMode = 0;
        bot.reset();
        assertNull(bot.messageList);
        assertEquals("vxmm 101  1", sent().lastElement());

        GameClient.screen = null;
        GameSession.sessionActive = 0;
        // With bet mode on, updateAll leaves the screen null; with it off, updateAll puts the
        // table back as the screen.
        AutoBet.updateAll();
        assertNull(GameClient.screen);
        GameMode.betMode = false;
        AutoBet.updateAll();
        assertSame(table, GameClient.screen);
    }

    @Test
    void hostModeTakesAStakeByTrade() {
        AutoBet.playerBets.put("An", "dat 100");
        bot.bidTimeLimit = 100;
        request();
        assertNull(GameClient.session);
        assertTrue(sent().contains("trade accept request 7"));
        GameRoom.isHost = true;
        long start = System.currentTimeMillis();
        // State 37 holds the tick for at least a second, counts one pending trade and leaves the
        // state at -37.
        at(37);
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals(1, table.pendingCount);
        assertEquals(-37, bot.state);
        table.betAmount = 50000;
        table.itemCount = 2;
        // A 50000 stake with two items is in range, so the state goes to -45; the next tick does
        // nothing yet, and only a tick after a 6-second pause counts the second pending trade and
        // reaches -58.
        at(45);
        assertEquals(-45, bot.state);
        bot.tick();
        assertEquals(1, table.pendingCount);
        TimedTask.pause(6000);
        bot.tick();
        assertEquals(2, table.pendingCount);
        assertEquals(-58, bot.state);
        at(58);
        assertEquals(50000, AutoBet.botBets.get("An"));
        // The confirmation names second 100, taken from bidTimeLimit.
        assertTrue(sent().contains("private An: Đã nhận 50.000 xu. Đặt ở giây thứ 100."));
        bot.tick();
        assertEquals(-1, bot.selectedIndex);
        assertEquals(0, bot.state);
    }

    @Test
    void hostModeEndsABadTrade() {
        AutoBet.playerBets.put("An", "dat 100");
        GameRoom.isHost = true;
        table.itemCount = 1;
        table.betAmount = 5000;
        // 5000 is under the 10.000 normal minimum, so the partner gets the allowed range, the
        // trade is cancelled and the partner is released.
        at(45);
        assertTrue(sent().contains("private An: Mình chỉ nhận đặt thuê vxmm Thường từ 10.000 xu đến 100.000 xu!"));
        assertEquals("trade cancel", sent().lastElement());
        assertEquals(-1, bot.selectedIndex);

        GameSession.vipMode = 1;
        table.betAmount = 500000;
        at(45);
        assertTrue(sent().contains("private An: Mình chỉ nhận đặt thuê vxmm VIP từ 10tr xu đến 50tr xu!"));

        // An item placed in the trade ends it with a notice and state 0.
        GameRoom.slots = new Object[] {null, "giáp"};
        at(45);
        assertTrue(sent().contains("notice An: không được thêm vật phẩm vào giao dịch này"));
        assertEquals(0, bot.state);

        AutoBet.playerBets.clear();
        // With no bet, stake or winnings for An, the invitation is declined.
        request();
        assertEquals("trade decline request", sent().lastElement());
        assertNull(GameClient.session);

        newRound("Khach", "30.000", 4);
        at(45);
        assertTrue(sent().contains("notice An: Hết thời gian đặt cược."));
        assertEquals(-1, bot.selectedIndex);
    }

    @Test
    void theSameBackerTopsUpOnlyBeforeTheBet() {
        bot.bidTimeLimit = 110;
        // An has a 50000 stake but no playerBets entry, and the invitation is still accepted.
        stakeTaken(50000);
        request();
        assertTrue(sent().contains("trade accept request 7"));
        GameRoom.isHost = true;
        table.betAmount = 20000;
        table.itemCount = 2;
        at(45);
        // A top-up takes state -47 instead of -45, and case 58 adds it to the stake: 50000 + 20000
        // = 70000.
        assertEquals(-47, bot.state);
        TimedTask.pause(6000);
        bot.tick();
        assertEquals(-58, bot.state);
        at(58);
        assertEquals(70000, AutoBet.botBets.get("An"));

        // 120 is past the 119 at which the pooled bet goes out, and the same top-up is now
        // refused.
        bot.bidTimeLimit = 120;
        at(45);
        assertTrue(sent().contains("private An: Bot đã đặt cược rồi không thể thay đổi xu cược!"));
        assertEquals(0, bot.state);
    }

    @Test
    void thePooledBetGoesOutOnceARoundAtMaxBidTime() {
        newRound("Khach", "30.000", 100);
        AutoBet.botBets.put("An", 150000);
        bot.bidTimeLimit = 90;
        bot.tick();
        assertTrue(sent().isEmpty());
        bot.bidTimeLimit = 119;
        // At 119 the first tick bets and announces, and the second sends nothing; the 150000 pool
        // is capped at the 100000 normal maximum and carries flag 1.
        bot.tick();
        bot.tick();
        assertEquals(2, sent().size());
        assertEquals("vxmm 100 100000 1", sent().get(0));
        assertEquals("chat dat vxmm thuong: 100.000 xu", sent().get(1));

        newRound("Khach", "40.000", 100);
        // 60,000,000 goes to the VIP wheel even with vipMode 0, capped at 50,000,000.
        AutoBet.botBets.put("An", 60000000);
        bot.bidTimeLimit = 119;
        bot.messageList = new String[] {"vxmm"};
        sent().clear();
        bot.tick();
        assertEquals("vxmm 100 50000000 0", sent().lastElement());
        assertEquals("Đặt vx vip: 50.000.000 xu", GameRoom.shown.lastElement());

        newRound("Khach", "50.000", 100);
        // 5000 is under the 10000 minimum, so no bet goes out.
        AutoBet.botBets.put("An", 5000);
        bot.bidTimeLimit = 119;
        sent().clear();
        bot.tick();
        assertTrue(sent().isEmpty());
    }

    @Test
    void theRoundResultSettlesWithTheBacker() {
        stakeTaken(50000);
        AutoBet.playerBets.put("Binh", "dat 100");
        sent().clear();
        // Bot won, so An, the only backer with a stake, is credited the whole 1,500,000; Binh, who
        // has only a playerBets entry, gets nothing, both maps are cleared, and bidTimeLimit
        // becomes -1.
        newRound("Bot", "1.500.000", 90);
        assertEquals(1500000, AutoBet.wonAmounts.get("An"));
        assertEquals("private An: Chúc mừng bạn đã thắng 1.500.000 xu. Giao dịch với Bot để nhận xu!", sent().get(0));
        assertEquals("Thắng vxmm: 1.500.000 xu", GameRoom.shown.lastElement());
        assertTrue(AutoBet.playerBets.isEmpty());
        assertTrue(AutoBet.botBets.isEmpty());
        assertEquals(-1, bot.bidTimeLimit);
        // A second result with no stakes sends nothing more.
        newRound("Bot", "1.500.000", 90);
        assertEquals(1, sent().size());

        AutoBet.wonAmounts.clear();
        stakeTaken(50000);
        sent().clear();
        GameSession.sessionActive = 1;
        GameSession.botMode = 0;
        // With a session on and botMode 0, a loss sends the backer two private messages and leaves
        // wheelResult null.
        newRound("Khach", "2.000.000", 90);
        assertEquals("private An: Chúc bạn may mắn lần sau!", sent().get(0));
        assertEquals("private An: Người thắng: Khach. Xu thắng: 2.000.000. Xu tham gia: 50.000", sent().get(1));
        assertNull(table.wheelResult);

        GameSession.botMode = 1;
        newRound("Khach", "3.000.000", 90);
        assertEquals(result("Khach", "3.000.000"), table.wheelResult);
        assertEquals(0, table.enterHandler.action);
        assertEquals(1, table.exitHandler.action);

        // With bet mode off, the result is still stored, but playerBets is not settled.
        GameMode.betMode = false;
        AutoBet.playerBets.put("Binh", "dat 100");
        newRound("Khach", "4.000.000", 90);
        assertEquals(result("Khach", "4.000.000"), table.wheelResult);
        assertTrue(AutoBet.playerBets.containsKey("Binh"));
    }

    @Test
    void theWinnerIsPaidNinetyPercentByTrade() {
        AutoBet.wonAmounts.put("An", 200000);
        request();
        assertTrue(sent().contains("trade accept request 7"));
        GameRoom.isHost = true;
        // 5000 is already held; the winner is offered 90% of 200000, which is 180000, and coins
        // drop by the difference: 1000000 - 180000 + 5000 = 825000.
        table.feeHeld = 5000;
        me.coins = 1000000;
        table.itemCount = 2;
        at(45);
        assertEquals(180000, table.feeHeld);
        assertEquals(825000, me.coins);
        assertEquals("trade offer 180000", sent().lastElement());
        assertEquals(-46, bot.state);
        TimedTask.pause(6000);
        bot.tick();
        assertEquals("trade agree", sent().lastElement());
        // Case 58 removes the paid winnings and thanks the partner.
        at(58);
        assertFalse(AutoBet.wonAmounts.containsKey("An"));
        assertEquals("notice An: Cám ơn bạn đã ủng hộ.", sent().lastElement());
    }

    @Test
    void ownBetModeBetsItsOwnXuOnceARound() {
        GameSession.botMode = 1;
        GameSession.maxDuration = 119;
        // With botMode 1 the bot bets its own xu; equal low and high bounds make the stake exactly
        // 20000, sent once per round however many ticks run.
        GameSession.normalLow = GameSession.normalHigh = 20000;
        newRound("Khach", "30.000", 100);
        bot.tick();
        bot.tick();
        assertEquals(2, sent().size());
        assertEquals("vxmm 100 20000 1", sent().get(0));
        assertEquals("chat dat vxmm thuong: 20.000 xu", sent().get(1));

        GameSession.vipMode = 1;
        GameSession.vipLow = 1000000;
        GameSession.vipHigh = 2000000;
        newRound("Khach", "40.000", 100);
        bot.tick();
        // The log was not cleared, so index 2 is the VIP bet; its amount lies between vipLow and
        // vipHigh and its flag is 0.
        String[] bet = sent().get(2).toString().split(" ");
        assertEquals("0", bet[3]);
        assertTrue(Integer.parseInt(bet[2]) >= 1000000 && Integer.parseInt(bet[2]) <= 2000000);

        // With 11,000,000 xu the VIP bet is refused, and the refusal stops the bot, clearing
        // currentGame and TimedTask.task.
        me.coins = 11000000;
        newRound("Khach", "50.000", 100);
        bot.tick();
        assertEquals("Không đủ xu đặt vxmm vip!", GameRoom.shown.lastElement());
        assertNull(GameSession.currentGame);
        assertNull(TimedTask.task);

        GameSession.vipMode = 0;
        me.coins = 15000;
        GameRoom.shown.clear();
        // A stopped bot shows nothing on tick; after setup starts it again, 15000 xu is refused
        // for the 20000 normal bet.
        bot.tick();
        assertTrue(GameRoom.shown.isEmpty());
        bot.setup();
        bot.tick();
        assertEquals("Không đủ xu đặt vxmm thường!", GameRoom.shown.lastElement());
    }

    @Test
    void hostModeKeepsItsPlace() {
        LocationInfo.gameId = 5;
        me.posX = 0;
        // Away from map 22, the tick sends the map and zone change and then a move to the recorded
        // 300,200.
        bot.tick();
        assertEquals("map 22 zone 3", sent().get(0));
        assertEquals("move 300 200", sent().get(1));

        LocationInfo.gameId = 22;
        // 60 off in x is corrected with a move request, while 40 off in y is put back by setting
        // posY to 200 directly.
        me.posX = 360;
        bot.tick();
        assertEquals("move 300 200", sent().lastElement());
        me.posY = 240;
        bot.tick();
        assertEquals(200, me.posY);
        me.posY = 239;
        LocationInfo.modeId = 4;
        LocationInfo.anyZoneMaps.addElement(22);
        bot.setup();
        sent().clear();
        // After setup at posY 239 and zone 4, with map 22 listed as any-zone, the tick sends
        // nothing.
        bot.tick();
        assertTrue(sent().isEmpty());

        GameSession.vipMode = 1;
        me.coins = 9999999;
        // 9,999,999 xu is refused for hosting VIP bets, and the bot stops.
        bot.tick();
        assertEquals("Không đủ xu nhận đặt thuê vxmm VIP!", GameRoom.shown.lastElement());
        assertNull(TimedTask.task);
    }

    @Test
    void idleClosesStrayTradesAndPostsTheChatLinesInTurn() {
        GameClient.session = "Khach mời giao dịch";
        GameRoom.isHost = true;
        bot.state = 43;
        bot.messageList = new String[] {"vxmm"};
        // One tick declines the stray invitation from Khach, clears the session and host flag, and
        // posts the first chat line.
        bot.tick();
        assertNull(GameClient.session);
        assertFalse(GameRoom.isHost);
        assertEquals("trade decline request", sent().get(0));
        assertEquals("chat vxmm", sent().get(1));
        bot.tick();
        assertEquals(2, sent().size());
        // The line is not repeated on the next tick; after 6.1 seconds the next line in turn goes
        // out, here the same single line.
        TimedTask.pause(6100);
        bot.tick();
        assertEquals("chat vxmm", sent().get(2));
    }

    @Test
    void commandsOpenThePromptAndCloseTheWheel() {
        bot.handleEvent(0, null);
        assertEquals(Texts.notice, GameClient.sender.title);
        assertSame(GameClient.handler, GameClient.sender.command.listener);
        // Event 0 opens the amount prompt, whose command reports action 1700 to
        // GameClient.handler.
        assertEquals(1700, GameClient.sender.command.action);
        GameSession.sessionActive = 1;
        table.wheelResult = "x";
        bot.handleEvent(1, null);
        assertNull(table.wheelResult);
        assertEquals(0, GameSession.sessionActive);
        GameSession.sessionActive = 1;
        GameMode.betMode = false;
        // Event 1 clears the wheel result and sessionActive only while bet mode is on.
        bot.handleEvent(1, null);
        assertEquals(1, GameSession.sessionActive);
    }
}
