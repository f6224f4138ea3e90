// Stands in for the game client: one run of the bot, with the game's part (its server and the other
// player) played by hand. Run: mvn -B -q compile exec:java -Dexec.mainClass=app.betting.Example
package app.betting;

import betting.angelchip.main.Game;

public final class Example {
    private static AutoBetter bot;

    public static void main(String[] args) {
        Player me = Player.getInstance();
        me.name = "BotVxmm";
        me.id = 1;
        me.xu = 20000000;
        me.x = 300;
        me.y = 200;
        Player partner = new Player();
        partner.name = "AnhBa";
        partner.id = 7;
        Table.chars.addElement(partner);
        GameConfig.currentMapId = 22;
        GameConfig.currentZoneId = 3;
        Game.currentScreen = Table.getInstance();
        bot = AutoBetter.getInstance();
        bot.initFromSettings();
        bot.resetRound();
        ClientState.waiting = true;

        step("Kết quả vòng trước đến: bot chờ nhận đặt cược");
        bot.handleResult("", (short) 120, "", (short) 0, "", (short) 0, result("Khach", "30.000", "10.000"), "", (byte) 0);

        step("AnhBa nhắn riêng xin đặt cược, rồi giao dịch 50.000 xu");
        AutoBetter.bets.put(partner.name, "dat 115");
        bot.maxBidTime = 115;
        trade(partner, 50000);

        step("Còn <= 115 giây: bot đặt cược chung");
        // Each frame is one bot tick and a 50 ms pause; the loop runs until the bot's request to
        // bet 50000 xu is recorded, and it never ends if the bot does not send that request.
        while (!MessageSender.getInstance().requests.contains("vxmm 100 50000 1")) {
            frame();
        }

        step("Kết quả: bot thắng");
        bot.handleResult("", (short) 120, "", (short) 0, "", (short) 0, result(me.name, "1.500.000", "50.000"), "", (byte) 0);

        step("AnhBa giao dịch để nhận 90% tiền thắng");
        trade(partner, 0);

        step("Một vòng tự đặt cược 20.000 xu");
        Camera.betMode = 1;
        Camera.autoJoin = 1;
        Camera.betSecond = 119;
        Camera.normalBetMin = 20000;
        Camera.normalBetMax = 20000;
        bot.resetRound();
        bot.handleResult("", (short) 120, "", (short) 0, "", (short) 0, result("Khach", "40.000", "10.000"), "", (byte) 0);
        while (!MessageSender.getInstance().requests.contains("vxmm 100 20000 1")) {
            frame();
        }

        step("CooldownOverlay giữa lúc hồi");
        CooldownOverlay shade = new CooldownOverlay();
        shade.host = new Entity();
        shade.host.sprite = 12;
        shade.durationMs = 1000;
        // The start is set 500 ms back, so the 1000 ms cooldown is drawn halfway through.
        shade.startTime = System.currentTimeMillis() - 500;
        Graphics g = new Graphics();
        shade.render(40, 40, g);
        System.out.println("  drawn: " + g.drawn);

        step("SignalGate: chờ tối đa 2 giây, được đánh thức từ luồng khác");
        new Thread() {
            public void run() {
                BaseTask.pause(300);
                SignalGate.notifyTwoSecondWaiter();
            }
        }.start();
        long start = System.currentTimeMillis();
        boolean woken = SignalGate.waitTwoSecondsChecked();
        System.out.println("  woken: " + woken + " after " + (System.currentTimeMillis() - start) + " ms");
    }

    /** The trade as the server and the partner run it: request, opened, offer, lock, completed. */
    private static void trade(Player partner, int xu) {
        Table table = Table.getInstance();
        Game.activeDialog = partner.name + " mời giao dịch";
        bot.currentIndex = partner.id;
        bot.actionState = 43;
        frame();
        Table.tradeOpen = true;
        table.ownXu = 0;
        table.ownTradeState = 0;
        table.partnerXu = 0;
        table.partnerTradeState = 0;
        bot.actionState = 37;
        frame();
        table.partnerXu = xu;
        table.partnerTradeState = 1;
        bot.actionState = 45;
        frame();
        table.partnerTradeState = 2;
        // The partner has locked its side; frames run until the bot locks its own side too (step
        // 2), with no limit on how long this waits.
        while (table.ownTradeState < 2) {
            frame();
        }
        Table.tradeOpen = false;
        bot.actionState = 58;
        frame();
    }

    private static void frame() {
        Game.tick++;
        bot.tick();
        BaseTask.pause(50);
    }

    private static String result(String winner, String won, String stake) {
        return "Chúc mừng người thắng: " + winner + "\nXu thắng là: " + won + " xu\nXu đã tham gia: " + stake + " xu";
    }

    private static void step(String text) {
        System.out.println("== " + text);
    }
}
