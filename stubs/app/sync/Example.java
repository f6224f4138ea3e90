// Stands in for the game client: one run of the bot, with the game's part (its server and the other
// player) played by hand. Run: mvn -B -q compile exec:java -Dexec.mainClass=app.sync.Example
package app.sync;

import app.sync.angelchip.main.GameCanvas;

public final class Example {
    private static AutoBidder bot;

    public static void main(String[] args) {
        LocationProvider me = LocationProvider.getPlayer();
        me.name = "BotVxmm";
        me.id = 1;
        me.coins = 20000000;
        me.x = 300;
        me.y = 200;
        LocationProvider partner = new LocationProvider();
        partner.name = "AnhBa";
        partner.id = 7;
        PeerTable.chars.addElement(partner);
        GameState.mapId = 22;
        GameState.zoneId = 3;
        GameCanvas.currentScreen = PeerTable.getInstance();
        bot = AutoBidder.getInstance();
        bot.onLoad();
        bot.reset();
        WheelWatcher.enabled = true;

        step("Kết quả vòng trước đến: bot chờ nhận đặt cược");
        bot.onRoundResult("", (short) 120, "", (short) 0, "", (short) 0, result("Khach", "30.000", "10.000"), "", (byte) 0);

        step("AnhBa nhắn riêng xin đặt cược, rồi giao dịch 50.000 xu");
        AutoBidder.normalBets.put(partner.name, "dat 115");
        bot.triggerSeconds = 115;
        trade(partner, 50000);

        step("Còn <= 115 giây: bot đặt cược chung");
        // Each frame is one bot tick and a 50 ms pause; the loop runs until the bot's request to
        // bet 50000 xu is recorded, and it never ends if the bot does not send that request.
        while (!GameService.getInstance().requests.contains("vxmm 100 50000 1")) {
            frame();
        }

        step("Kết quả: bot thắng");
        bot.onRoundResult("", (short) 120, "", (short) 0, "", (short) 0, result(me.name, "1.500.000", "50.000"), "", (byte) 0);

        step("AnhBa giao dịch để nhận 90% tiền thắng");
        trade(partner, 0);

        step("Một vòng tự đặt cược 20.000 xu");
        PeerRegistry.betMode = 1;
        PeerRegistry.wheelEnabled = 1;
        PeerRegistry.betSecond = 119;
        PeerRegistry.normalMin = 20000;
        PeerRegistry.normalMax = 20000;
        bot.reset();
        bot.onRoundResult("", (short) 120, "", (short) 0, "", (short) 0, result("Khach", "40.000", "10.000"), "", (byte) 0);
        while (!GameService.getInstance().requests.contains("vxmm 100 20000 1")) {
            frame();
        }

        step("CooldownIndicator giữa lúc hồi");
        CooldownIndicator shade = new CooldownIndicator();
        shade.owner = new Unit();
        shade.owner.iconId = 12;
        shade.durationMs = 1000;
        // The start is set 500 ms back, so the 1000 ms cooldown is drawn halfway through.
        shade.startTime = System.currentTimeMillis() - 500;
        Painter g = new Painter();
        shade.render(40, 40, g);
        System.out.println("  drawn: " + g.drawn);

        step("SyncGate: chờ tối đa 2 giây, được đánh thức từ luồng khác");
        new Thread() {
            public void run() {
                NetworkHub.sleep(300);
                SyncGate.releaseTwoSeconds();
            }
        }.start();
        long start = System.currentTimeMillis();
        boolean woken = SyncGate.waitTwoSecondsNotified();
        System.out.println("  woken: " + woken + " after " + (System.currentTimeMillis() - start) + " ms");
    }

    /** The trade as the server and the partner run it: request, opened, offer, lock, completed. */
    private static void trade(LocationProvider partner, int xu) {
        PeerTable table = PeerTable.getInstance();
        GameCanvas.currentDialog = partner.name + " mời giao dịch";
        bot.selectedIndex = partner.id;
        bot.state = 43;
        frame();
        PeerTable.tradeOpen = true;
        table.offeredCoins = 0;
        table.myTradeState = 0;
        table.partnerCoins = 0;
        table.partnerTradeState = 0;
        bot.state = 37;
        frame();
        table.partnerCoins = xu;
        table.partnerTradeState = 1;
        bot.state = 45;
        frame();
        table.partnerTradeState = 2;
        // The partner has locked its side; frames run until the bot locks its own side too (step
        // 2), with no limit on how long this waits.
        while (table.myTradeState < 2) {
            frame();
        }
        PeerTable.tradeOpen = false;
        bot.state = 58;
        frame();
    }

    private static void frame() {
        GameCanvas.tick++;
        bot.tick();
        NetworkHub.sleep(50);
    }

    private static String result(String winner, String won, String stake) {
        return "Chúc mừng người thắng: " + winner + "\nXu thắng là: " + won + " xu\nXu đã tham gia: " + stake + " xu";
    }

    private static void step(String text) {
        System.out.println("== " + text);
    }
}
