/*
 * Drives AutoBidder frame by frame over state it shares statically with the game. setUp resets the
 * PeerRegistry settings, the LocationProvider player, PeerTable's trade fields and GameState's
 * map. Each test then sets a step, calls tick() and reads the requests queued on GameService along
 * with the lines in PeerTable.shown. onRoundResult, given the wheel's result text, both settles
 * the previous round and opens the next. Every touched field outlives a single test, so setUp must
 * run first.
 */
package app.sync;

import static org.junit.jupiter.api.Assertions.*;

import app.sync.angelchip.main.GameCanvas;
import java.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the bot as the game does: settings, the player and the map, then tick() with the trade steps. */
class AutoBidderTest {
    private AutoBidder bot;
    private PeerTable table;
    private LocationProvider me;

    @BeforeEach
    void setUp() {
        // These settings are static; zeroing them keeps one test's wheel and bet mode from
        // reaching the next.
        PeerRegistry.broadcastText = "";
        PeerRegistry.wheelEnabled = 0;
        PeerRegistry.betMode = 0;
        PeerRegistry.wheelType = 0;
        me = LocationProvider.getPlayer();
        me.name = "Bot";
        // 20,000,000 coins is above both VIP limits seen later: 9,999,999 fails for hosting and
        // 11,000,000 for own bets.
        me.coins = 20000000;
        // onLoad copies this point into targetX and targetY; the bot walks back to it with "move
        // 300 200".
        me.x = 300;
        me.y = 200;
        // Partner id 7 is what at() stores in selectedIndex; the name keys normalBets, botBets and
        // reservedBets.
        LocationProvider partner = new LocationProvider();
        partner.name = "An";
        partner.id = 7;
        PeerTable.chars.clear();
        PeerTable.chars.addElement(partner);
        PeerTable.tradeOpen = false;
        PeerTable.partnerItems = null;
        PeerTable.shown.clear();
        table = PeerTable.getInstance();
        table.offeredCoins = table.partnerCoins = table.myTradeState = table.partnerTradeState = 0;
        // onLoad records map 22, zone 3 as the bot's mapId and zoneId.
        GameState.mapId = 22;
        GameState.zoneId = 3;
        GameState.anyZoneMaps.clear();
        GameCanvas.currentDialog = null;
        GameCanvas.currentScreen = table;
        AutoBidder.clears();
        AutoBidder.cinitclone();
        bot = AutoBidder.getInstance();
        bot.onLoad();
        bot.reset();
        // The watcher stays enabled unless a test turns it off. When it is off, startIfReady opens
        // the table, onEvent(1) leaves wheelEnabled set and a result leaves normalBets alone.
        WheelWatcher.enabled = true;
        // Emptied last, after reset, so indexes such as get(0) count from the test's own first
        // request.
        sent().clear();
    }

    private static Vector sent() {
        return GameService.getInstance().requests;
    }

    /**
     * Thousands are dotted, so "1.500.000" is booked as 1500000; the 50.000 joined figure is
     * quoted back to a losing backer.
     */
    private static String result(String winner, String won) {
        return "Chúc mừng người thắng: " + winner + "\nXu thắng là: " + won + " xu\nXu đã tham gia: 50.000 xu";
    }

    /**
     * seconds is the second argument: 4 makes a later stake too late, and 100 lets the pooled bet
     * out at triggerSeconds 119 but not at 90.
     */
    private void newRound(String winner, String won, int seconds) {
        bot.onRoundResult("", (short) seconds, "", (short) 0, "", (short) 0, result(winner, won), "", (byte) 0);
    }

    /** The game's trade message for the partner, then one frame. */
    private void at(int state) {
        // Steps used are 43, 37, 45 and 58; after a frame, state often reads as a negated step
        // such as -37 or -46, which the next tick picks up.
        bot.selectedIndex = 7;
        bot.state = state;
        bot.tick();
    }

    private void request() {
        // A backer with a normalBets entry gets "trade accept request 7", anyone else "trade
        // decline request"; the dialog closes either way.
        GameCanvas.currentDialog = "An mời giao dịch";
        at(43);
    }

    /** A stake of the given xu already taken from An, as case 58 records it. */
    private void stakeTaken(int xu) {
        // Step 58 adds pendingAmount to botBets under the partner's name, and the extra tick
        // resets selectedIndex to -1 and state to 0.
        bot.pendingAmount = xu;
        at(58);
        bot.tick();
    }

    @Test
    void startRecordsThePlaceAndNewRoundJoinsTheWheel() {
        GameState.anyZoneMaps.addElement(22);
        // broadcastText splits on "/n/" into broadcastLines; empty text leaves them null.
        PeerRegistry.broadcastText = "mời đặt/n/vxmm";
        PeerRegistry.wheelEnabled = 1;
        PeerRegistry.betMode = 1;
        PeerRegistry.wheelType = 1;
        bot.onLoad();
        bot.reset();
        assertSame(bot, NetworkHub.activeLink);
        assertSame(bot, PeerRegistry.currentAuto);
        assertEquals(22, bot.mapId);
        assertEquals(3, bot.zoneId);
        assertTrue(bot.anyZone);
        assertEquals(300, bot.targetX);
        assertEquals(200, bot.targetY);
        assertArrayEquals(new String[] {"mời đặt", "vxmm"}, bot.broadcastLines);
        // Wheel type 1 ends the join request in 0 and type 0 in 1, as in the bet requests.
        assertEquals("vxmm 101  0", sent().lastElement());
        PeerRegistry.broadcastText = "";
        PeerRegistry.wheelType = 0;
        bot.reset();
        assertNull(bot.broadcastLines);
        assertEquals("vxmm 101  1", sent().lastElement());

        GameCanvas.currentScreen = null;
        PeerRegistry.wheelEnabled = 0;
        AutoBidder.startIfReady();
        assertNull(GameCanvas.currentScreen);
        WheelWatcher.enabled = false;
        AutoBidder.startIfReady();
        assertSame(table, GameCanvas.currentScreen);
    }

    @Test
    void hostModeTakesAStakeByTrade() {
        AutoBidder.normalBets.put("An", "dat 100");
        bot.triggerSeconds = 100;
        request();
        assertNull(GameCanvas.currentDialog);
        assertTrue(sent().contains("trade accept request 7"));
        PeerTable.tradeOpen = true;
        // Step 37 is timed: at least a second passes before the bot's state becomes 1.
        long start = System.currentTimeMillis();
        at(37);
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals(1, table.myTradeState);
        assertEquals(-37, bot.state);
        table.partnerCoins = 50000;
        table.partnerTradeState = 2;
        at(45);
        assertEquals(-45, bot.state);
        // After the partner's state 2 the bot first locks at 1; only after the 6-second sleep does
        // it confirm at 2 and move on to -58.
        bot.tick();
        assertEquals(1, table.myTradeState);
        NetworkHub.sleep(6000);
        bot.tick();
        assertEquals(2, table.myTradeState);
        assertEquals(-58, bot.state);
        at(58);
        assertEquals(50000, AutoBidder.botBets.get("An"));
        assertTrue(sent().contains("private An: Đã nhận 50.000 xu. Đặt ở giây thứ 100."));
        bot.tick();
        assertEquals(-1, bot.selectedIndex);
        assertEquals(0, bot.state);
    }

    @Test
    void hostModeEndsABadTrade() {
        AutoBidder.normalBets.put("An", "dat 100");
        PeerTable.tradeOpen = true;
        // The range check already runs at partner state 1: 5,000 misses the normal 10,000 to
        // 100,000 range, so the trade is cancelled and the index dropped.
        table.partnerTradeState = 1;
        table.partnerCoins = 5000;
        at(45);
        assertTrue(sent().contains("private An: Mình chỉ nhận đặt thuê vxmm Thường từ 10.000 xu đến 100.000 xu!"));
        assertEquals("trade cancel", sent().lastElement());
        assertEquals(-1, bot.selectedIndex);

        PeerRegistry.wheelType = 1;
        table.partnerCoins = 500000;
        at(45);
        assertTrue(sent().contains("private An: Mình chỉ nhận đặt thuê vxmm VIP từ 10tr xu đến 50tr xu!"));

        PeerTable.partnerItems = new Object[] {null, "giáp"};
        at(45);
        assertTrue(sent().contains("notice An: không được thêm vật phẩm vào giao dịch này"));
        assertEquals(0, bot.state);

        AutoBidder.normalBets.clear();
        request();
        assertEquals("trade decline request", sent().lastElement());
        assertNull(GameCanvas.currentDialog);

        // A round opened with 4 seconds leaves no time, so the stake gets the out-of-time notice.
        newRound("Khach", "30.000", 4);
        at(45);
        assertTrue(sent().contains("notice An: Hết thời gian đặt cược."));
        assertEquals(-1, bot.selectedIndex);
    }

    @Test
    void theSameBackerTopsUpOnlyBeforeTheBet() {
        bot.triggerSeconds = 110;
        // A second stake from An goes through -47, not -45, and adds to the first: 50,000 + 20,000
        // = 70,000.
        stakeTaken(50000);
        request();
        assertTrue(sent().contains("trade accept request 7"));
        PeerTable.tradeOpen = true;
        table.partnerCoins = 20000;
        table.partnerTradeState = 2;
        at(45);
        assertEquals(-47, bot.state);
        NetworkHub.sleep(6000);
        bot.tick();
        assertEquals(-58, bot.state);
        at(58);
        assertEquals(70000, AutoBidder.botBets.get("An"));

        // At triggerSeconds 120 the bot refuses to change the stake and returns to idle.
        bot.triggerSeconds = 120;
        at(45);
        assertTrue(sent().contains("private An: Bot đã đặt cược rồi không thể thay đổi xu cược!"));
        assertEquals(0, bot.state);
    }

    @Test
    void thePooledBetGoesOutOnceARoundAtMaxBidTime() {
        newRound("Khach", "30.000", 100);
        AutoBidder.botBets.put("An", 150000);
        bot.triggerSeconds = 90;
        // At 90 nothing goes out; at 119 the first tick sends the bet and chat and the second tick
        // nothing, so one bet per round.
        bot.tick();
        assertTrue(sent().isEmpty());
        bot.triggerSeconds = 119;
        bot.tick();
        bot.tick();
        assertEquals(2, sent().size());
        // The 150,000 pooled is capped to 100,000, the normal maximum.
        assertEquals("vxmm 100 100000 1", sent().get(0));
        assertEquals("chat dat vxmm thuong: 100.000 xu", sent().get(1));

        newRound("Khach", "40.000", 100);
        // 60,000,000 is sent as a VIP bet of 50,000,000 even with wheelType 0, and with
        // broadcastLines set the notice lands in PeerTable.shown instead of chat.
        AutoBidder.botBets.put("An", 60000000);
        bot.triggerSeconds = 119;
        bot.broadcastLines = new String[] {"vxmm"};
        sent().clear();
        bot.tick();
        assertEquals("vxmm 100 50000000 0", sent().lastElement());
        assertEquals("Đặt vx vip: 50.000.000 xu", PeerTable.shown.lastElement());

        newRound("Khach", "50.000", 100);
        AutoBidder.botBets.put("An", 5000);
        bot.triggerSeconds = 119;
        sent().clear();
        bot.tick();
        assertTrue(sent().isEmpty());
    }

    @Test
    void theRoundResultSettlesWithTheBacker() {
        stakeTaken(50000);
        AutoBidder.normalBets.put("Binh", "dat 100");
        sent().clear();
        // A bot win of 1,500,000 is held whole under An in reservedBets, normalBets and botBets
        // are emptied, and triggerSeconds drops to -1; the repeat sends nothing more.
        newRound("Bot", "1.500.000", 90);
        assertEquals(1500000, AutoBidder.reservedBets.get("An"));
        assertEquals("private An: Chúc mừng bạn đã thắng 1.500.000 xu. Giao dịch với Bot để nhận xu!", sent().get(0));
        assertEquals("Thắng vxmm: 1.500.000 xu", PeerTable.shown.lastElement());
        assertTrue(AutoBidder.normalBets.isEmpty());
        assertTrue(AutoBidder.botBets.isEmpty());
        assertEquals(-1, bot.triggerSeconds);
        newRound("Bot", "1.500.000", 90);
        assertEquals(1, sent().size());

        AutoBidder.reservedBets.clear();
        stakeTaken(50000);
        sent().clear();
        PeerRegistry.wheelEnabled = 1;
        PeerRegistry.betMode = 0;
        // A loss with betMode 0 brings two private messages and leaves wheelResult null; with
        // betMode 1 the text stays up with commands 0 and 1.
        newRound("Khach", "2.000.000", 90);
        assertEquals("private An: Chúc bạn may mắn lần sau!", sent().get(0));
        assertEquals("private An: Người thắng: Khach. Xu thắng: 2.000.000. Xu tham gia: 50.000", sent().get(1));
        assertNull(table.wheelResult);

        PeerRegistry.betMode = 1;
        newRound("Khach", "3.000.000", 90);
        assertEquals(result("Khach", "3.000.000"), table.wheelResult);
        assertEquals(0, table.leftCommand.action);
        assertEquals(1, table.rightCommand.action);

        WheelWatcher.enabled = false;
        AutoBidder.normalBets.put("Binh", "dat 100");
        newRound("Khach", "4.000.000", 90);
        assertEquals(result("Khach", "4.000.000"), table.wheelResult);
        assertTrue(AutoBidder.normalBets.containsKey("Binh"));
    }

    @Test
    void theWinnerIsPaidNinetyPercentByTrade() {
        AutoBidder.reservedBets.put("An", 200000);
        request();
        assertTrue(sent().contains("trade accept request 7"));
        PeerTable.tradeOpen = true;
        table.offeredCoins = 5000;
        me.coins = 1000000;
        table.partnerTradeState = 2;
        // The winner gets 90%, 180,000 of 200,000. offeredCoins goes from 5,000 to 180,000, and
        // coins lose only the 175,000 added, 1,000,000 to 825,000.
        at(45);
        assertEquals(180000, table.offeredCoins);
        assertEquals(825000, me.coins);
        assertEquals("trade offer 180000", sent().lastElement());
        assertEquals(-46, bot.state);
        NetworkHub.sleep(6000);
        bot.tick();
        assertEquals("trade agree", sent().lastElement());
        at(58);
        assertFalse(AutoBidder.reservedBets.containsKey("An"));
        assertEquals("notice An: Cám ơn bạn đã ủng hộ.", sent().lastElement());
    }

    @Test
    void ownBetModeBetsItsOwnXuOnceARound() {
        PeerRegistry.betMode = 1;
        PeerRegistry.betSecond = 119;
        // betSecond times own bets, and equal bounds fix the stake at 20,000.
        PeerRegistry.normalMin = PeerRegistry.normalMax = 20000;
        newRound("Khach", "30.000", 100);
        bot.tick();
        bot.tick();
        assertEquals(2, sent().size());
        assertEquals("vxmm 100 20000 1", sent().get(0));
        assertEquals("chat dat vxmm thuong: 20.000 xu", sent().get(1));

        PeerRegistry.wheelType = 1;
        PeerRegistry.vipMin = 1000000;
        PeerRegistry.vipMax = 2000000;
        newRound("Khach", "40.000", 100);
        bot.tick();
        // The third request is the VIP bet, lying between vipMin and vipMax, so only its range and
        // trailing 0 are checked.
        String[] bet = sent().get(2).toString().split(" ");
        assertEquals("0", bet[3]);
        assertTrue(Integer.parseInt(bet[2]) >= 1000000 && Integer.parseInt(bet[2]) <= 2000000);

        // 11,000,000 coins fail the VIP check; the bot shows a message and clears both
        // current-task fields.
        me.coins = 11000000;
        newRound("Khach", "50.000", 100);
        bot.tick();
        assertEquals("Không đủ xu đặt vxmm vip!", PeerTable.shown.lastElement());
        assertNull(PeerRegistry.currentAuto);
        assertNull(NetworkHub.activeLink);

        PeerRegistry.wheelType = 0;
        me.coins = 15000;
        PeerTable.shown.clear();
        // Unregistered, the bot shows nothing; onLoad brings it back, and 15,000 coins fail the
        // 20,000 normal bet.
        bot.tick();
        assertTrue(PeerTable.shown.isEmpty());
        bot.onLoad();
        bot.tick();
        assertEquals("Không đủ xu đặt vxmm thường!", PeerTable.shown.lastElement());
    }

    @Test
    void hostModeKeepsItsPlace() {
        GameState.mapId = 5;
        me.x = 0;
        // Off map 22 the bot asks for map 22, zone 3 and then walks to (300, 200).
        bot.tick();
        assertEquals("map 22 zone 3", sent().get(0));
        assertEquals("move 300 200", sent().get(1));

        GameState.mapId = 22;
        me.x = 360;
        bot.tick();
        assertEquals("move 300 200", sent().lastElement());
        me.y = 240;
        bot.tick();
        assertEquals(200, me.y);
        me.y = 239;
        GameState.zoneId = 4;
        GameState.anyZoneMaps.addElement(22);
        // onLoad re-records the spot as (360, 239) in zone 4; map 22 allows any zone, so nothing
        // is sent.
        bot.onLoad();
        sent().clear();
        bot.tick();
        assertTrue(sent().isEmpty());

        PeerRegistry.wheelType = 1;
        me.coins = 9999999;
        bot.tick();
        assertEquals("Không đủ xu nhận đặt thuê vxmm VIP!", PeerTable.shown.lastElement());
        assertNull(NetworkHub.activeLink);
    }

    @Test
    void idleClosesStrayTradesAndPostsTheChatLinesInTurn() {
        GameCanvas.currentDialog = "Khach mời giao dịch";
        PeerTable.tradeOpen = true;
        bot.state = 43;
        bot.broadcastLines = new String[] {"vxmm"};
        // The stray request is declined, the window shut and the line broadcast, all in one tick.
        bot.tick();
        assertNull(GameCanvas.currentDialog);
        assertFalse(PeerTable.tradeOpen);
        assertEquals("trade decline request", sent().get(0));
        assertEquals("chat vxmm", sent().get(1));
        bot.tick();
        assertEquals(2, sent().size());
        // A 6.1-second sleep lets the line go out again; an immediate tick does not.
        NetworkHub.sleep(6100);
        bot.tick();
        assertEquals("chat vxmm", sent().get(2));
    }

    @Test
    void commandsOpenThePromptAndCloseTheWheel() {
        bot.onEvent(0, null);
        assertEquals(Texts.inputPrompt, GameCanvas.inputDialog.title);
        assertSame(GameCanvas.instance, GameCanvas.inputDialog.command.listener);
        assertEquals(1700, GameCanvas.inputDialog.command.action);
        PeerRegistry.wheelEnabled = 1;
        table.wheelResult = "x";
        bot.onEvent(1, null);
        assertNull(table.wheelResult);
        assertEquals(0, PeerRegistry.wheelEnabled);
        PeerRegistry.wheelEnabled = 1;
        // With the watcher off, onEvent(1) leaves wheelEnabled at 1.
        WheelWatcher.enabled = false;
        bot.onEvent(1, null);
        assertEquals(1, PeerRegistry.wheelEnabled);
    }
}
