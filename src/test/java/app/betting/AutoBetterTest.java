/*
 * Exercises AutoBetter the way the game does, through shared static state. setUp resets the Camera
 * settings, the Player singleton, Table's trade fields and GameConfig's map. Each test then sets a
 * trade step, calls tick() for one frame, and reads the request strings queued on MessageSender
 * and the lines in Table.shown. A round opens when the wheel's result text reaches handleResult,
 * which also settles the previous round with each backer. Every field touched is static, so each
 * test depends on setUp running first.
 */
package app.betting;

import static org.junit.jupiter.api.Assertions.*;

import betting.angelchip.main.Game;
import java.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the bot as the game does: settings, the player and the map, then tick() with the trade steps. */
class AutoBetterTest {
    private AutoBetter bot;
    private Table table;
    private Player me;

    @BeforeEach
    void setUp() {
        // These settings are static, so they go back to 0 or empty here; otherwise one test's mode
        // and room would carry into the next.
        Camera.chatText = "";
        Camera.autoJoin = 0;
        Camera.betMode = 0;
        Camera.roomType = 0;
        me = Player.getInstance();
        me.name = "Bot";
        me.xu = 20000000;
        // initFromSettings copies this position into targetX and targetY, so (300, 200) is the
        // point the bot later returns to with "move 300 200".
        me.x = 300;
        me.y = 200;
        // The only other character; id 7 matches the currentIndex that at() sets and appears in
        // "trade accept request 7", and its name keys the bet maps.
        Player partner = new Player();
        partner.name = "An";
        partner.id = 7;
        Table.chars.clear();
        Table.chars.addElement(partner);
        Table.tradeOpen = false;
        Table.tradeItems = null;
        Table.shown.clear();
        table = Table.getInstance();
        table.ownXu = table.partnerXu = table.ownTradeState = table.partnerTradeState = 0;
        GameConfig.currentMapId = 22;
        GameConfig.currentZoneId = 3;
        GameConfig.anyZoneMaps.clear();
        Game.activeDialog = null;
        Game.currentScreen = table;
        AutoBetter.clears();
        AutoBetter.cinitclone();
        bot = AutoBetter.getInstance();
        bot.initFromSettings();
        bot.resetRound();
        // Tests assume waiting is true unless they change it: when false, startIfReady opens the
        // table, onEvent(1) leaves autoJoin set and a round result keeps the bets map.
        ClientState.waiting = true;
        sent().clear();
    }

    private static Vector sent() {
        return MessageSender.getInstance().requests;
    }

    /**
     * Amounts carry dots between thousands, so "1.500.000" is booked as 1500000; the joined amount
     * is always 50.000, which the losing backer's message quotes.
     */
    private static String result(String winner, String won) {
        return "Chúc mừng người thắng: " + winner + "\nXu thắng là: " + won + " xu\nXu đã tham gia: 50.000 xu";
    }

    /**
     * seconds goes in as the second argument: with 4 a new stake is turned away as too late, while
     * with 100 the pooled bet goes out once maxBidTime is 119 but not at 90.
     */
    private void newRound(String winner, String won, int seconds) {
        bot.handleResult("", (short) seconds, "", (short) 0, "", (short) 0, result(winner, won), "", (byte) 0);
    }

    /** The game's trade message for the partner, then one frame. */
    private void at(int state) {
        // 7 is the partner's id; after a frame the bot often leaves actionState as a negated step
        // such as -45 or -58, which later ticks continue from.
        bot.currentIndex = 7;
        bot.actionState = state;
        bot.tick();
    }

    private void request() {
        // With a bets entry for An the bot answers "trade accept request 7", without one "trade
        // decline request"; the dialog is cleared either way.
        Game.activeDialog = "An mời giao dịch";
        at(43);
    }

    /** A stake of the given xu already taken from An, as case 58 records it. */
    private void stakeTaken(int xu) {
        // With pendingAmount set, step 58 adds it to betAmounts under the partner's name; the
        // extra tick leaves currentIndex -1 and actionState 0.
        bot.pendingAmount = xu;
        at(58);
        bot.tick();
    }

    @Test
    void startRecordsThePlaceAndNewRoundJoinsTheWheel() {
        GameConfig.anyZoneMaps.addElement(22);
        // "/n/" splits the chat lines, so this becomes {"mời đặt", "vxmm"}; empty text leaves
        // chatMessages null.
        Camera.chatText = "mời đặt/n/vxmm";
        Camera.autoJoin = 1;
        Camera.betMode = 1;
        Camera.roomType = 1;
        bot.initFromSettings();
        bot.resetRound();
        assertSame(bot, BaseTask.current);
        assertSame(bot, Camera.currentTask);
        assertEquals(22, bot.mapId);
        assertEquals(3, bot.zoneId);
        assertTrue(bot.anyZone);
        assertEquals(300, bot.targetX);
        assertEquals(200, bot.targetY);
        assertArrayEquals(new String[] {"mời đặt", "vxmm"}, bot.chatMessages);
        // The join request ends in 0 for roomType 1 and in 1 for roomType 0, matching the 0 for
        // VIP and 1 for normal in bet requests.
        assertEquals("vxmm 101  0", sent().lastElement());
        Camera.chatText = "";
        Camera.roomType = 0;
        bot.resetRound();
        assertNull(bot.chatMessages);
        assertEquals("vxmm 101  1", sent().lastElement());

        // startIfReady sets the table as the screen only once waiting is false.
        Game.currentScreen = null;
        Camera.autoJoin = 0;
        AutoBetter.startIfReady();
        assertNull(Game.currentScreen);
        ClientState.waiting = false;
        AutoBetter.startIfReady();
        assertSame(table, Game.currentScreen);
    }

    @Test
    void hostModeTakesAStakeByTrade() {
        AutoBetter.bets.put("An", "dat 100");
        bot.maxBidTime = 100;
        request();
        assertNull(Game.activeDialog);
        assertTrue(sent().contains("trade accept request 7"));
        Table.tradeOpen = true;
        // The step-37 frame takes at least a second before setting the bot's trade state to 1.
        long start = System.currentTimeMillis();
        at(37);
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals(1, table.ownTradeState);
        assertEquals(-37, bot.actionState);
        // Once the partner confirms with state 2, the next tick only locks with state 1; the bot
        // confirms with 2 and moves to -58 on a tick after the 6-second pause.
        table.partnerXu = 50000;
        table.partnerTradeState = 2;
        at(45);
        assertEquals(-45, bot.actionState);
        bot.tick();
        assertEquals(1, table.ownTradeState);
        BaseTask.pause(6000);
        bot.tick();
        assertEquals(2, table.ownTradeState);
        assertEquals(-58, bot.actionState);
        at(58);
        assertEquals(50000, AutoBetter.betAmounts.get("An"));
        assertTrue(sent().contains("private An: Đã nhận 50.000 xu. Đặt ở giây thứ 100."));
        bot.tick();
        assertEquals(-1, bot.currentIndex);
        assertEquals(0, bot.actionState);
    }

    @Test
    void hostModeEndsABadTrade() {
        // Partner state 1 already triggers the check: 5,000 is under the normal 10,000 minimum, so
        // the bot explains privately, cancels last and drops the partner index.
        AutoBetter.bets.put("An", "dat 100");
        Table.tradeOpen = true;
        table.partnerTradeState = 1;
        table.partnerXu = 5000;
        at(45);
        assertTrue(sent().contains("private An: Mình chỉ nhận đặt thuê vxmm Thường từ 10.000 xu đến 100.000 xu!"));
        assertEquals("trade cancel", sent().lastElement());
        assertEquals(-1, bot.currentIndex);

        Camera.roomType = 1;
        table.partnerXu = 500000;
        at(45);
        assertTrue(sent().contains("private An: Mình chỉ nhận đặt thuê vxmm VIP từ 10tr xu đến 50tr xu!"));

        Table.tradeItems = new Object[] {null, "giáp"};
        at(45);
        assertTrue(sent().contains("notice An: không được thêm vật phẩm vào giao dịch này"));
        assertEquals(0, bot.actionState);

        AutoBetter.bets.clear();
        request();
        assertEquals("trade decline request", sent().lastElement());
        assertNull(Game.activeDialog);

        newRound("Khach", "30.000", 4);
        at(45);
        assertTrue(sent().contains("notice An: Hết thời gian đặt cược."));
        assertEquals(-1, bot.currentIndex);
    }

    @Test
    void theSameBackerTopsUpOnlyBeforeTheBet() {
        // An already holds 50,000, so the next stake goes through -47 instead of -45 and, once
        // booked, adds up: 50,000 + 20,000 = 70,000.
        bot.maxBidTime = 110;
        stakeTaken(50000);
        request();
        assertTrue(sent().contains("trade accept request 7"));
        Table.tradeOpen = true;
        table.partnerXu = 20000;
        table.partnerTradeState = 2;
        at(45);
        assertEquals(-47, bot.actionState);
        BaseTask.pause(6000);
        bot.tick();
        assertEquals(-58, bot.actionState);
        at(58);
        assertEquals(70000, AutoBetter.betAmounts.get("An"));

        // With maxBidTime at 120 a further stake is refused and the bot goes idle.
        bot.maxBidTime = 120;
        at(45);
        assertTrue(sent().contains("private An: Bot đã đặt cược rồi không thể thay đổi xu cược!"));
        assertEquals(0, bot.actionState);
    }

    @Test
    void thePooledBetGoesOutOnceARoundAtMaxBidTime() {
        newRound("Khach", "30.000", 100);
        AutoBetter.betAmounts.put("An", 150000);
        bot.maxBidTime = 90;
        bot.tick();
        assertTrue(sent().isEmpty());
        // At 119 the first tick sends the bet and a chat line and the second sends nothing: one
        // bet per round.
        bot.maxBidTime = 119;
        bot.tick();
        bot.tick();
        assertEquals(2, sent().size());
        // The 150,000 pooled is capped at the normal maximum of 100,000; the trailing 1 marks the
        // normal room.
        assertEquals("vxmm 100 100000 1", sent().get(0));
        assertEquals("chat dat vxmm thuong: 100.000 xu", sent().get(1));

        newRound("Khach", "40.000", 100);
        // 60,000,000 goes out as a VIP bet capped at 50,000,000 with trailing 0 although roomType
        // is still 0; with chatMessages set, the announcement goes to Table.shown, not chat.
        AutoBetter.betAmounts.put("An", 60000000);
        bot.maxBidTime = 119;
        bot.chatMessages = new String[] {"vxmm"};
        sent().clear();
        bot.tick();
        assertEquals("vxmm 100 50000000 0", sent().lastElement());
        assertEquals("Đặt vx vip: 50.000.000 xu", Table.shown.lastElement());

        newRound("Khach", "50.000", 100);
        AutoBetter.betAmounts.put("An", 5000);
        bot.maxBidTime = 119;
        sent().clear();
        bot.tick();
        assertTrue(sent().isEmpty());
    }

    @Test
    void theRoundResultSettlesWithTheBacker() {
        stakeTaken(50000);
        AutoBetter.bets.put("Binh", "dat 100");
        sent().clear();
        // The bot wins 1,500,000 with An as sole backer: the whole win is held under An in
        // supportAmounts, both stake maps empty, Binh's entry too, and maxBidTime drops to -1; a
        // repeat of the result sends nothing.
        newRound("Bot", "1.500.000", 90);
        assertEquals(1500000, AutoBetter.supportAmounts.get("An"));
        assertEquals("private An: Chúc mừng bạn đã thắng 1.500.000 xu. Giao dịch với Bot để nhận xu!", sent().get(0));
        assertEquals("Thắng vxmm: 1.500.000 xu", Table.shown.lastElement());
        assertTrue(AutoBetter.bets.isEmpty());
        assertTrue(AutoBetter.betAmounts.isEmpty());
        assertEquals(-1, bot.maxBidTime);
        newRound("Bot", "1.500.000", 90);
        assertEquals(1, sent().size());

        AutoBetter.supportAmounts.clear();
        stakeTaken(50000);
        sent().clear();
        Camera.autoJoin = 1;
        Camera.betMode = 0;
        // On a loss with betMode 0 the backer gets two private messages and no result stays on the
        // table; betMode 1 keeps the text up with commands 0 and 1.
        newRound("Khach", "2.000.000", 90);
        assertEquals("private An: Chúc bạn may mắn lần sau!", sent().get(0));
        assertEquals("private An: Người thắng: Khach. Xu thắng: 2.000.000. Xu tham gia: 50.000", sent().get(1));
        assertNull(table.wheelResult);

        Camera.betMode = 1;
        newRound("Khach", "3.000.000", 90);
        assertEquals(result("Khach", "3.000.000"), table.wheelResult);
        assertEquals(0, table.leftCommand.action);
        assertEquals(1, table.rightCommand.action);

        // With waiting false the bets map is kept, so Binh's entry survives.
        ClientState.waiting = false;
        AutoBetter.bets.put("Binh", "dat 100");
        newRound("Khach", "4.000.000", 90);
        assertEquals(result("Khach", "4.000.000"), table.wheelResult);
        assertTrue(AutoBetter.bets.containsKey("Binh"));
    }

    @Test
    void theWinnerIsPaidNinetyPercentByTrade() {
        AutoBetter.supportAmounts.put("An", 200000);
        request();
        assertTrue(sent().contains("trade accept request 7"));
        Table.tradeOpen = true;
        table.ownXu = 5000;
        me.xu = 1000000;
        table.partnerTradeState = 2;
        // Payout is 90%: 200,000 won gives 180,000. The offer rises from 5,000 to 180,000 and the
        // player's xu drops only by the 175,000 difference, 1,000,000 to 825,000.
        at(45);
        assertEquals(180000, table.ownXu);
        assertEquals(825000, me.xu);
        assertEquals("trade offer 180000", sent().lastElement());
        assertEquals(-46, bot.actionState);
        BaseTask.pause(6000);
        bot.tick();
        assertEquals("trade agree", sent().lastElement());
        at(58);
        assertFalse(AutoBetter.supportAmounts.containsKey("An"));
        assertEquals("notice An: Cám ơn bạn đã ủng hộ.", sent().lastElement());
    }

    @Test
    void ownBetModeBetsItsOwnXuOnceARound() {
        // Own-bet mode times the bet by betSecond, and a min equal to the max fixes the stake at
        // 20,000.
        Camera.betMode = 1;
        Camera.betSecond = 119;
        Camera.normalBetMin = Camera.normalBetMax = 20000;
        newRound("Khach", "30.000", 100);
        bot.tick();
        bot.tick();
        assertEquals(2, sent().size());
        assertEquals("vxmm 100 20000 1", sent().get(0));
        assertEquals("chat dat vxmm thuong: 20.000 xu", sent().get(1));

        Camera.roomType = 1;
        Camera.vipBetMin = 1000000;
        Camera.vipBetMax = 2000000;
        newRound("Khach", "40.000", 100);
        bot.tick();
        // The VIP stake lies between 1,000,000 and 2,000,000, so only the bounds and the trailing
        // 0 are checked; it is the third request, after the first round's two.
        String[] bet = sent().get(2).toString().split(" ");
        assertEquals("0", bet[3]);
        assertTrue(Integer.parseInt(bet[2]) >= 1000000 && Integer.parseInt(bet[2]) <= 2000000);

        // 11,000,000 xu is refused for a VIP bet, and the bot clears both running-task fields.
        me.xu = 11000000;
        newRound("Khach", "50.000", 100);
        bot.tick();
        assertEquals("Không đủ xu đặt vxmm vip!", Table.shown.lastElement());
        assertNull(Camera.currentTask);
        assertNull(BaseTask.current);

        Camera.roomType = 0;
        me.xu = 15000;
        Table.shown.clear();
        // No longer the running task, the bot shows nothing; after initFromSettings, 15,000 xu is
        // refused for the 20,000 normal bet.
        bot.tick();
        assertTrue(Table.shown.isEmpty());
        bot.initFromSettings();
        bot.tick();
        assertEquals("Không đủ xu đặt vxmm thường!", Table.shown.lastElement());
    }

    @Test
    void hostModeKeepsItsPlace() {
        GameConfig.currentMapId = 5;
        me.x = 0;
        bot.tick();
        assertEquals("map 22 zone 3", sent().get(0));
        assertEquals("move 300 200", sent().get(1));

        GameConfig.currentMapId = 22;
        // 60 off in x brings another move; 40 off in y is back at 200 after the tick.
        me.x = 360;
        bot.tick();
        assertEquals("move 300 200", sent().lastElement());
        me.y = 240;
        bot.tick();
        assertEquals(200, me.y);
        // initFromSettings now records (360, 239) in zone 4, and with map 22 open to any zone the
        // next tick sends nothing.
        me.y = 239;
        GameConfig.currentZoneId = 4;
        GameConfig.anyZoneMaps.addElement(22);
        bot.initFromSettings();
        sent().clear();
        bot.tick();
        assertTrue(sent().isEmpty());

        Camera.roomType = 1;
        me.xu = 9999999;
        bot.tick();
        assertEquals("Không đủ xu nhận đặt thuê vxmm VIP!", Table.shown.lastElement());
        assertNull(BaseTask.current);
    }

    @Test
    void idleClosesStrayTradesAndPostsTheChatLinesInTurn() {
        Game.activeDialog = "Khach mời giao dịch";
        Table.tradeOpen = true;
        bot.actionState = 43;
        bot.chatMessages = new String[] {"vxmm"};
        // One tick declines the stray request, closes the trade window, clears the dialog and
        // posts the chat line; it repeats only after the 6.1-second pause.
        bot.tick();
        assertNull(Game.activeDialog);
        assertFalse(Table.tradeOpen);
        assertEquals("trade decline request", sent().get(0));
        assertEquals("chat vxmm", sent().get(1));
        bot.tick();
        assertEquals(2, sent().size());
        BaseTask.pause(6100);
        bot.tick();
        assertEquals("chat vxmm", sent().get(2));
    }

    @Test
    void commandsOpenThePromptAndCloseTheWheel() {
        // onEvent(0) opens a NOTICE popup whose command goes to Game.mainListener with action
        // 1700.
        bot.onEvent(0, null);
        assertEquals(Opcodes.NOTICE, Game.popup.title);
        assertSame(Game.mainListener, Game.popup.command.listener);
        assertEquals(1700, Game.popup.command.action);
        // onEvent(1) clears the result and turns autoJoin off; with waiting false autoJoin stays
        // 1.
        Camera.autoJoin = 1;
        table.wheelResult = "x";
        bot.onEvent(1, null);
        assertNull(table.wheelResult);
        assertEquals(0, Camera.autoJoin);
        Camera.autoJoin = 1;
        ClientState.waiting = false;
        bot.onEvent(1, null);
        assertEquals(1, Camera.autoJoin);
    }
}
