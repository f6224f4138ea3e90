// Stands in for the game client: one run of the bot, with the game's part (its server and the other
// player) played by hand. Run: mvn -B -q compile exec:java -Dexec.mainClass=unnamed.Example
package unnamed;

import angelchip.main.GameClient;

public final class Example {
    private static AutoBet bot;

    public static void main(String[] args) {
        PlayerProfile me = PlayerProfile.getInstance();
        me.name = "BotVxmm";
        me.id = 1;
        me.coins = 20000000;
        me.posX = 300;
        me.posY = 200;
        PlayerProfile partner = new PlayerProfile();
        partner.name = "AnhBa";
        partner.id = 7;
        GameRoom.chars.addElement(partner);
        LocationInfo.gameId = 22;
        LocationInfo.modeId = 3;
        GameClient.screen = GameRoom.getInstance();
        bot = AutoBet.getInstance();
        bot.setup();
        bot.reset();
        GameMode.betMode = true;

        step("Kết quả vòng trước đến: bot chờ nhận đặt cược");
        bot.onResult("", (short) 120, "", (short) 0, "", (short) 0, result("Khach", "30.000", "10.000"), "", (byte) 0);

        step("AnhBa nhắn riêng xin đặt cược, rồi giao dịch 50.000 xu");
        AutoBet.playerBets.put(partner.name, "dat 115");
        bot.bidTimeLimit = 115;
        trade(partner, 50000);

        step("Còn <= 115 giây: bot đặt cược chung");
        // Each frame is one bot tick and a 50 ms pause; the loop runs until the bot's request to
        // bet 50000 xu is recorded, and it never ends if the bot does not send that request.
        while (!PacketSender.getInstance().requests.contains("vxmm 100 50000 1")) {
            frame();
        }

        step("Kết quả: bot thắng");
        bot.onResult("", (short) 120, "", (short) 0, "", (short) 0, result(me.name, "1.500.000", "50.000"), "", (byte) 0);

        step("AnhBa giao dịch để nhận 90% tiền thắng");
        trade(partner, 0);

        step("Một vòng tự đặt cược 20.000 xu");
        GameSession.botMode = 1;
        GameSession.sessionActive = 1;
        GameSession.maxDuration = 119;
        GameSession.normalLow = 20000;
        GameSession.normalHigh = 20000;
        bot.reset();
        bot.onResult("", (short) 120, "", (short) 0, "", (short) 0, result("Khach", "40.000", "10.000"), "", (byte) 0);
        while (!PacketSender.getInstance().requests.contains("vxmm 100 20000 1")) {
            frame();
        }

        step("CooldownIndicator giữa lúc hồi");
        CooldownIndicator shade = new CooldownIndicator();
        shade.owner = new ItemOwner();
        shade.owner.bounds = 12;
        shade.cooldownMillis = 1000;
        // The start is set 500 ms back, so the 1000 ms cooldown is drawn halfway through.
        shade.startTime = System.currentTimeMillis() - 500;
        Painter g = new Painter();
        shade.render(40, 40, g);
        System.out.println("  drawn: " + g.drawn);

        step("WaitSignals: chờ tối đa 2 giây, được đánh thức từ luồng khác");
        new Thread() {
            public void run() {
                TimedTask.pause(300);
                WaitSignals.wakeTwoSecondsWaiter();
            }
        }.start();
        long start = System.currentTimeMillis();
        boolean woken = WaitSignals.waitTwoSecondsChecked();
        System.out.println("  woken: " + woken + " after " + (System.currentTimeMillis() - start) + " ms");
    }

    /** The trade as the server and the partner run it: request, opened, offer, lock, completed. */
    private static void trade(PlayerProfile partner, int xu) {
        GameRoom table = GameRoom.getInstance();
        GameClient.session = partner.name + " mời giao dịch";
        bot.selectedIndex = partner.id;
        bot.state = 43;
        frame();
        GameRoom.isHost = true;
        table.feeHeld = 0;
        table.pendingCount = 0;
        table.betAmount = 0;
        table.itemCount = 0;
        bot.state = 37;
        frame();
        table.betAmount = xu;
        table.itemCount = 1;
        bot.state = 45;
        frame();
        table.itemCount = 2;
        // Frames run until the bot raises the table's pendingCount to 2, with no limit on how long
        // this waits.
        while (table.pendingCount < 2) {
            frame();
        }
        GameRoom.isHost = false;
        bot.state = 58;
        frame();
    }

    private static void frame() {
        GameClient.tick++;
        bot.tick();
        TimedTask.pause(50);
    }

    private static String result(String winner, String won, String stake) {
        return "Chúc mừng người thắng: " + winner + "\nXu thắng là: " + won + " xu\nXu đã tham gia: " + stake + " xu";
    }

    private static void step(String text) {
        System.out.println("== " + text);
    }
}
