package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stands in for the app's backend (ServiceUrl.WATER_URL, and IMG_URL at url() + "img/"): an in-memory
 * server answering every RequestUrl endpoint that net/OkHttpApi calls, in the {errcode, errmsg, data}
 * envelope, checking the Token header and the timestamp/sign form fields that HasSignParamsInterceptor signs.
 * Its own rules for the steps nobody in the app takes (times in seconds, checked on each request):
 * - a new task is 审核中(0) for REVIEW_S, then passes review (进行中 2); with no place left and no open
 *   record it is 已完成(4). The publisher pays (type unit price + addMoney) x places in 发币; the taker
 *   earns 4/5 of (unit price + addMoney) in 水币. A task with addMoney > 0 is high-price (isNormal 0).
 * - a taken record (0) not submitted within minuteLimit minutes fails (5) and gives its place back, as
 *   giving up (6) does; a submission (1) is accepted and paid ACCEPT_S later unless the publisher
 *   complained (3); an appeal (4) is upheld and paid ACCEPT_S after it is made; a complaint not appealed
 *   within APPEAL_S fails the record (5) and refunds the place's price to the publisher.
 * - whoever registered with a user's invite code earns that user INVITE_BONUS 水币 once (推广奖励) and
 *   1/10 of each task income (下级分成).
 * - sign-in gives SIGN 水币 once a day; 100 水币 = 1 元; a withdrawal takes the whole water balance (at
 *   least 1 元) and is paid out (已完成) PAYOUT_S later.
 */
public class BackendServer {
    static final long REVIEW_S = 5, ACCEPT_S = 30, APPEAL_S = 86400, PAYOUT_S = 30, SMS_S = 600;
    static final int PAGE = 20, SIGN = 20, INVITE_BONUS = 50;
    /**
     * Asks the payment service how many 元 an Alipay trade number paid (1 元 buys 100 发币). That service
     * isn't here, so every trade counts as unpaid (0); only a test may answer otherwise.
     */
    public static ToIntFunction<String> alipayPaid = tradeNo -> 0;
    private final Set<String> chargedTrades = new HashSet<>();
    private static final String BUCKET = "wateruser", WX_APP_ID = "YOUR_WX_APP_ID", PAY_KEY = "wateruser-pay-key";
    private static final Set<String> OPEN = Set.of("User/getTokenByPassword", "SMS/sendSMS", "User/addUser",
            "User/changePwd", "User/app/getWeChatAccessToken", "User/app/getWechatUserInfo", "Version/android/update");
    private static final String[] REASONS = {"截图不符合要求", "截图重复或盗用", "未按要求完成任务", "其他原因"};
    private static final int[] AMOUNTS = {50, 100, 300, 500, 1000, 3000};

    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Refuse(String msg) {
            this(1, msg);
        }
    }

    static class User {
        int id, sex, invitedBy, waterMoney, releaseMoney, provinceId, cityId;
        String phone, password, nickname, headImgUrl, openid, unionid, inviteCode, signDay = "";
    }

    static class Type {
        int id, parentId, price;
        String name;
    }

    static class Area {
        int id, parentId;
        String name;
    }

    static class Task {
        int id, userId, typeId, number, leftNumber, screenshot, baseMoney, addMoney, speed, provinceId, cityId, minuteLimit, status;
        long timestamp;
        String title, descri = "", exampleUrl = "", link = "", qrcodeUrl = "";
    }

    static class Rec {
        int id, taskId, userId, status, complainId;
        long timestamp, postTimestamp, since;
        String screenshotUrl = "";
    }

    static class Coin {
        int id, userId, type, money;
        boolean release;
        long timestamp;
        String desc;
    }

    static class Draw {
        int id, userId, type, money, status;
        long timestamp;
    }

    static class Msg {
        int id, userId, level, status;
        long timestamp;
        String title, content;
    }

    static class Stage {
        int id, number, leftNumber;
        long timestamp;
        String title;
        List<Map<String, Object>> rows = new ArrayList<>();
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Gson gson = new Gson();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final List<Type> types = new ArrayList<>();
    private final List<Area> areas = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Rec> recs = new ArrayList<>();
    private final List<Coin> coins = new ArrayList<>();
    private final List<Draw> draws = new ArrayList<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<Stage> stages = new ArrayList<>();
    private final Set<String> stageTaken = new HashSet<>();
    private final Map<String, String> pages = new HashMap<>();
    private final List<Map<String, Object>> adverts = new ArrayList<>();
    private String version, changeLog;
    private byte[] apk;

    private BackendServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
        type(1, 0, "关注类", 0);
        type(101, 1, "公众号关注", 100);
        type(102, 1, "微博关注", 80);
        type(2, 0, "下载注册", 0);
        type(201, 2, "APP下载", 300);
        type(202, 2, "APP注册", 500);
        type(3, 0, "助力投票", 0);
        type(301, 3, "投票", 50);
        type(302, 3, "砍价助力", 60);
        String[] names = {"北京市:东城区,朝阳区,海淀区", "上海市:黄浦区,徐汇区,浦东新区", "浙江省:杭州市,宁波市,温州市",
                "广东省:广州市,深圳市,东莞市"};
        for (int i = 0; i < names.length; i++) {
            String[] pc = names[i].split(":");
            area(i + 1, 0, pc[0]);
            String[] cities = pc[1].split(",");
            for (int j = 0; j < cities.length; j++) {
                area((i + 1) * 100 + j + 1, i + 1, cities[j]);
            }
        }
        String[] ads = {"新手任务，轻松赚水币", "邀请好友，分成拿不停", "发布任务，快速推广"};
        for (int i = 1; i <= ads.length; i++) {
            ImageStore.putPng("ad-" + i + ".png", 640, 240, new int[]{0x42A5F5, 0x66BB6A, 0xFFA726}[i - 1]);
            page("ad-" + i, ads[i - 1], ads[i - 1] + "：详情请在首页查看任务大厅。");
            adverts.add(m("url", imgUrl() + "ad-" + i + ".png", "link", url() + "page/ad-" + i, "title", ads[i - 1]));
        }
        for (int a : AMOUNTS) {
            ImageStore.putPng("charge-wx" + a + ".png", 240, 240, 0x1AAD19);
            ImageStore.putPng("charge-zfb" + a + ".png", 240, 240, 0x1677FF);
        }
        ImageStore.putPng("draw-qr.png", 240, 240, 0x2E7D32);
        page("how-wx", "微信充值说明", "用微信扫描所选金额的二维码付款，付款后发币由客服确认到账。");
        page("how-zfb", "支付宝充值说明", "用支付宝扫描所选金额的二维码付款，然后在充值页填写支付宝交易号。");
        stage("新手成长任务", 100, new Object[][]{{1, 10, 50, "下载并注册指定APP，截图注册成功页面", true},
                {1, 10, 80, "第二天登录APP并签到，截图签到页面", false}, {2, 15, 120, "完成APP内实名认证，截图认证结果", false}});
        Object[][] days = new Object[7][];
        for (int i = 0; i < 7; i++) {
            days[i] = new Object[]{1, 5, 20, "第" + (i + 1) + "天：打开任务链接阅读文章满3分钟，截图阅读记录", false};
        }
        stage("连续七日阅读", 50, days);
    }

    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            BackendServer server = new BackendServer(http, executor);
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer server = start(Integer.parseInt(args[0]));
        System.out.println("Backend at " + server.url() + " , images at " + server.imgUrl());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String imgUrl() {
        return url() + "img/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Publishes a new app release: Version/android/update announces it, Version/android/downloadApk serves apk. */
    public synchronized void publishVersion(String version, String changeLog, byte[] apk) {
        this.version = version;
        this.changeLog = changeLog;
        this.apk = apk;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/")) {
                byte[] b = ImageStore.get(path.substring(4));
                send(ex, b, b != null && b.length > 3 && b[1] == 'P' ? "image/png" : "image/jpeg");
                return;
            }
            if (path.equals("Version/android/downloadApk")) {
                send(ex, apk, "application/vnd.android.package-archive");
                return;
            }
            if (path.startsWith("page/")) {
                String html = pages.get(path.substring(5));
                send(ex, html == null ? null : html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                Object data;
                synchronized (this) {
                    data = api(path, p, ex.getRequestHeaders().getFirst("Token"));
                }
                out.put("errcode", 0);
                out.put("errmsg", "成功");
                out.put("data", data);
            } catch (Refuse r) {
                out.put("errcode", r.code);
                out.put("errmsg", r.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                out.put("errcode", 500);
                out.put("errmsg", "服务器内部错误");
            }
            send(ex, gson.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    private Object api(String path, Map<String, String> p, String token) {
        String sign = p.remove("sign");
        String base = new TreeMap<>(p).entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&"));
        if (sign == null || !sign.equalsIgnoreCase(md5(base))) {
            throw new Refuse(1001, "签名校验不通过");
        }
        long now = now();
        settle(now);
        Integer uid = tokens.get(token == null ? "" : token);
        if (uid == null && !OPEN.contains(path)) {
            throw new Refuse(10000, "登录已失效，请重新登录");
        }
        final User u = uid == null ? null : users.get(uid - 1);
        switch (path) {
            case "SMS/sendSMS": {
                String phone = str(p, "phone");
                if (!phone.matches("1\\d{10}")) {
                    throw new Refuse("手机号格式不正确");
                }
                // The code is printed on the server's standard output rather than sent to the
                // phone as a text message, so a tester reads it from the console.
                String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
                smsCodes.put(phone, new String[]{code, String.valueOf(now)});
                System.out.println("SMS to " + phone + ": " + code);
                return null;
            }
            case "User/addUser": {
                String phone = str(p, "phone");
                if (byPhone(phone) != null) {
                    throw new Refuse("该手机号已注册");
                }
                String password = str(p, "password");
                String invite = p.getOrDefault("inviteCode", "").trim();
                User inviter = invite.isEmpty() ? null : users.stream().filter(x -> x.inviteCode.equals(invite))
                        .findFirst().orElseThrow(() -> new Refuse("邀请码不存在"));
                String openid = str(p, "openid");
                if (users.stream().anyMatch(x -> openid.equals(x.openid))) {
                    throw new Refuse("该微信已绑定其他账号");
                }
                checkSms(phone, p.get("smsCode"));
                User n = new User();
                n.id = users.size() + 1;
                n.phone = phone;
                n.password = password;
                n.openid = openid;
                n.unionid = p.getOrDefault("unionid", "");
                n.sex = optInt(p, "sex");
                n.nickname = p.getOrDefault("nickname", phone);
                n.headImgUrl = p.getOrDefault("headImgUrl", "");
                do {
                    n.inviteCode = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
                } while (users.stream().anyMatch(x -> x.inviteCode.equals(n.inviteCode)));
                n.invitedBy = inviter == null ? 0 : inviter.id;
                ImageStore.putPng("invite-" + n.inviteCode + ".png", 240, 240, 0x00897B);
                users.add(n);
                msg(n.id, 1, "欢迎加入水滴手赚", "注册成功，充值发币后即可发布任务。", now);
                if (inviter != null) {
                    coin(inviter, false, 3, INVITE_BONUS, "推广奖励：" + n.nickname, now);
                    msg(inviter.id, 1, "推广奖励", n.nickname + "用您的邀请码注册，奖励" + INVITE_BONUS + "水币。", now);
                }
                return null;
            }
            case "User/getTokenByPassword": {
                User x = byPhone(str(p, "phone"));
                if (x == null || !x.password.equals(p.get("password"))) {
                    throw new Refuse("手机号或密码错误");
                }
                tokens.values().remove(x.id);
                String t = WeChatAccounts.hex(16);
                tokens.put(t, x.id);
                return m("token", t);
            }
            case "User/changePwd": {
                User x = byPhone(str(p, "phone"));
                if (x == null) {
                    throw new Refuse("该手机号未注册");
                }
                String password = str(p, "password");
                checkSms(x.phone, p.get("smsCode"));
                x.password = password;
                return null;
            }
            case "User/app/getWeChatAccessToken": {
                String[] t = WeChatAccounts.accessToken(str(p, "code"));
                if (t == null) {
                    throw new Refuse("微信授权码无效或已使用");
                }
                return m("access_token", t[0], "openid", t[1], "expires_in", 7200);
            }
            case "User/app/getWechatUserInfo": {
                WeChatAccounts.Profile w = WeChatAccounts.userInfo(p.get("accessToken"), p.get("openid"));
                if (w == null) {
                    throw new Refuse("微信授权已失效，请重新授权");
                }
                return m("openid", w.openid, "unionid", w.unionid, "nickname", w.nickname, "sex", w.sex,
                        "headimgurl", imgUrl() + w.headKey);
            }
            case "User/detail":
                return m("id", u.id, "phone", u.phone, "nickname", u.nickname, "headImgUrl", u.headImgUrl, "sex", u.sex,
                        "inviteCode", u.inviteCode, "waterMoney", u.waterMoney, "releaseMoney", u.releaseMoney);
            case "User/inviteList":
                return users.stream().filter(x -> x.invitedBy == u.id)
                        .map(x -> m("nickname", x.nickname, "phone", x.phone, "headImgUrl", x.headImgUrl)).collect(Collectors.toList());
            case "Version/android/update":
                return m("version", version, "downloadUrl", apk == null ? null : url() + "Version/android/downloadApk",
                        "change_log", changeLog);
            case "Main/user/home": {
                long day = dayStart();
                List<Rec> today = recs.stream().filter(r -> r.userId == u.id && r.timestamp >= day).collect(Collectors.toList());
                int checking = today.stream().filter(r -> r.status == 1 || r.status == 4).mapToInt(r -> water(task(r.taskId))).sum();
                return m("advertise", adverts, "waterMoney", u.waterMoney,
                        "todayIncome", m("sumChecking", checking, "sumChildren", earned(u, 2, day), "sumExtend", earned(u, 3, day),
                                "sumDone", earned(u, 1, day)),
                        "todayTask", m("countChecking", count(today, 1, 4), "countComplained", count(today, 3),
                                "countUncomplete", count(today, 0), "countDone", count(today, 2)));
            }
            case "Main/agent/home": {
                long day = dayStart();
                List<Task> today = tasks.stream().filter(t -> t.userId == u.id && t.timestamp >= day).collect(Collectors.toList());
                return m("releaseMoney", u.releaseMoney, "advertise", adverts,
                        "todayRelease", m("countDoing", today.stream().filter(t -> t.status == 2).count(),
                                "countChecking", today.stream().filter(t -> t.status == 0).count(),
                                "countLocking", today.stream().filter(t -> t.status == 5 || t.status == 6).count(),
                                "countDone", today.stream().filter(t -> t.status == 4).count()));
            }
            case "Main/invite":
                return m("qrcodeUrl", imgUrl() + "invite-" + u.inviteCode + ".png",
                        "inviteTitle", u.nickname + "邀请您加入水滴手赚，邀请码：" + u.inviteCode);
            case "Message/list":
                return msgs.stream().filter(x -> x.userId == u.id).sorted(Comparator.comparingInt((Msg x) -> x.id).reversed())
                        .map(x -> m("id", x.id, "title", x.title, "content", x.content, "level", x.level, "status", x.status,
                                "timestamp", x.timestamp)).collect(Collectors.toList());
            case "Message/countUnread":
                return m("countUnread", msgs.stream().filter(x -> x.userId == u.id && x.status == 0).count());
            case "Message/read": {
                int id = num(p, "id");
                Msg x = msgs.stream().filter(y -> y.id == id && y.userId == u.id).findFirst()
                        .orElseThrow(() -> new Refuse("消息不存在"));
                x.status = 1;
                return null;
            }
            case "WaterDetail/list":
            case "ReleaseDetail/list": {
                boolean release = path.startsWith("Release");
                return page(coins.stream().filter(c -> c.userId == u.id && c.release == release), c -> c.id, optInt(p, "cursor"))
                        .map(c -> m("id", c.id, "desc", c.desc, "timestamp", c.timestamp, "type", c.type, "money", c.money))
                        .collect(Collectors.toList());
            }
            case "SignIn/sign": {
                String today = LocalDate.now().toString();
                if (today.equals(u.signDay)) {
                    throw new Refuse("今天已经签到过了，明天再来吧");
                }
                u.signDay = today;
                coin(u, false, 4, SIGN, "每日签到", now);
                return m("message", "签到成功，获得" + SIGN + "水币");
            }
            case "Draw/water":
                return m("sum", yuan(u.waterMoney), "qrcodeUrl", imgUrl() + "draw-qr.png");
            case "Draw/drawWater": {
                if (u.waterMoney < 100) {
                    throw new Refuse("水币满100（1元）才可提现");
                }
                Draw d = new Draw();
                d.id = draws.size() + 1;
                d.userId = u.id;
                d.type = optInt(p, "type");
                d.money = u.waterMoney;
                d.timestamp = now;
                draws.add(d);
                coin(u, false, 6, -d.money, "提现", now);
                return null;
            }
            case "Draw/list":
                return page(draws.stream().filter(d -> d.userId == u.id && d.type == num(p, "type")), d -> d.id, optInt(p, "cursor"))
                        .map(d -> m("id", d.id, "timestamp", d.timestamp, "money", d.money, "status", d.status))
                        .collect(Collectors.toList());
            case "Draw/sum":
                return m("sum", String.valueOf(draws.stream().filter(d -> d.userId == u.id && d.type == num(p, "type")).mapToInt(d -> d.money).sum()));
            case "Area/province/list":
            case "Area/city/list": {
                int parent = path.startsWith("Area/city") ? num(p, "provinceId") : 0;
                return areas.stream().filter(a -> a.parentId == parent).map(a -> m("id", a.id, "name", a.name))
                        .collect(Collectors.toList());
            }
            case "Area/location": {
                Area province = areaByName(0, p.get("province"));
                Area city = province == null ? null : areaByName(province.id, p.get("city"));
                u.provinceId = province == null ? 0 : province.id;
                u.cityId = city == null ? 0 : city.id;
                return null;
            }
            case "TaskType/typeMenu":
                return types.stream().filter(t -> t.parentId == 0).map(t -> m("parent", m("id", t.id, "name", t.name),
                        "children", types.stream().filter(c -> c.parentId == t.id).map(c -> m("id", c.id, "name", c.name))
                                .collect(Collectors.toList()))).collect(Collectors.toList());
            case "TaskType/parentList":
            case "TaskType/chlidList": {
                int parent = path.endsWith("chlidList") ? num(p, "parentId") : 0;
                return types.stream().filter(t -> t.parentId == parent).map(t -> m("id", t.id, "name", t.name,
                        "releaseMoney", parent == 0 ? null : t.price)).collect(Collectors.toList());
            }
            case "Complain/list": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < REASONS.length; i++) {
                    list.add(m("id", i + 1, "reason", REASONS[i]));
                }
                return list;
            }
            case "Qiniu/uploadToken":
                return m("uploadToken", QiniuAuth.uploadToken(BUCKET));
            case "Task/add": {
                int typeId = num(p, "taskTypeId");
                Type type = types.stream().filter(t -> t.id == typeId && t.parentId > 0).findFirst()
                        .orElseThrow(() -> new Refuse("请选择任务类型"));
                String title = str(p, "title");
                int number = num(p, "number");
                int addMoney = optInt(p, "addMoney");
                if (number <= 0 || addMoney < 0) {
                    throw new Refuse(number <= 0 ? "请设置人数" : "加价不能为负数");
                }
                Task t = new Task();
                edit(t, p);
                long cost = (long) (type.price + addMoney) * number;
                if (cost > u.releaseMoney) {
                    throw new Refuse("发币不足，请充值");
                }
                t.id = tasks.size() + 1;
                t.userId = u.id;
                t.typeId = type.id;
                t.title = title;
                t.number = t.leftNumber = number;
                t.screenshot = optInt(p, "screenshot");
                t.baseMoney = type.price;
                t.addMoney = addMoney;
                t.timestamp = now;
                tasks.add(t);
                coin(u, true, 2, (int) -cost, "发布任务：" + title, now);
                return null;
            }
            case "Task/update":
                edit(own(u, p), p);
                return null;
            case "Task/pause": {
                Task t = own(u, p);
                if (t.status != 2) {
                    throw new Refuse(t.status == 0 ? "任务审核中，暂不能暂停" : "只有进行中的任务可以暂停");
                }
                t.status = 3;
                return null;
            }
            case "Task/start": {
                Task t = own(u, p);
                if (t.status != 3) {
                    throw new Refuse("任务未暂停");
                }
                t.status = 2;
                return null;
            }
            case "Task/append": {
                Task t = own(u, p);
                int n = num(p, "number");
                long cost = (long) (t.baseMoney + t.addMoney) * n;
                if (n <= 0) {
                    throw new Refuse("请输入正确的人数");
                } else if (cost > u.releaseMoney) {
                    throw new Refuse("发币不足，请充值");
                }
                t.number += n;
                t.leftNumber += n;
                if (t.status == 4) {
                    t.status = 2;
                }
                coin(u, true, 4, (int) -cost, "追加人数：" + t.title, now);
                return null;
            }
            case "Task/list": {
                int cursor = optInt(p, "cursor");
                Stream<Task> s;
                if (optInt(p, "role") == 1) {
                    s = tasks.stream().filter(t -> t.userId == u.id);
                    if (p.containsKey("start")) {
                        long start = Long.parseLong(str(p, "start")), end = Long.parseLong(str(p, "end"));
                        s = s.filter(t -> t.timestamp >= start && t.timestamp <= end);
                    }
                    if (p.containsKey("status")) {
                        int status = num(p, "status");
                        s = s.filter(t -> t.status == status);
                    }
                } else {
                    int isNormal = num(p, "isNormal");
                    if (isNormal > 1 && cursor == 0) {
                        cursor = isNormal; // TaskHighItemPresenter sends its cursor in isNormal
                    }
                    Set<String> except = Set.of(p.getOrDefault("exceptTypeId", "").split(","));
                    s = tasks.stream().filter(t -> t.status == 2 && t.leftNumber > 0 && (t.addMoney > 0) == (isNormal != 1)
                            && !except.contains(String.valueOf(t.typeId)) && inArea(t, u)
                            && recs.stream().noneMatch(r -> r.taskId == t.id && r.userId == u.id));
                    if (isNormal == 1) {
                        return s.sorted(Comparator.comparingInt((Task t) -> t.id).reversed()).map(this::taskJson)
                                .collect(Collectors.toList());
                    }
                }
                return page(s, t -> t.id, cursor).map(this::taskJson).collect(Collectors.toList());
            }
            case "Task/detail":
                return taskJson(task(num(p, "id")));
            case "Task/receive": {
                Task t = task(num(p, "id"));
                if (t.status != 2 || t.leftNumber <= 0) {
                    throw new Refuse(t.status == 2 ? "任务名额已领完" : "该任务当前不可领取");
                } else if (recs.stream().anyMatch(r -> r.taskId == t.id && r.userId == u.id)) {
                    throw new Refuse("您已领取过该任务");
                } else if (!inArea(t, u)) {
                    throw new Refuse("该任务仅限指定地区的用户领取");
                } else if (t.speed > 0 && recs.stream().filter(r -> r.taskId == t.id && r.timestamp > now - 60).count() >= t.speed) {
                    throw new Refuse("领取的人太多了，请稍后再试");
                }
                Rec r = new Rec();
                r.id = recs.size() + 1;
                r.taskId = t.id;
                r.userId = u.id;
                r.timestamp = r.since = now;
                recs.add(r);
                t.leftNumber--;
                return m("task", taskJson(t), "receiveTask", recJson(r));
            }
            case "ReceiveTask/list": {
                Integer status = p.containsKey("status") ? num(p, "status") : null;
                return recs.stream().filter(r -> r.userId == u.id && (status == null || r.status == status))
                        .sorted(Comparator.comparingInt((Rec r) -> r.id).reversed()).map(this::recJson).collect(Collectors.toList());
            }
            case "ReceiveTask/detail":
                return recJson(myRec(u, p));
            case "ReceiveTask/post": {
                Rec r = myRec(u, p);
                Task t = task(r.taskId);
                String shots = p.getOrDefault("screenshotUrl", "").trim();
                if (r.status != 0) {
                    throw new Refuse(r.status == 5 ? "任务已超时" : "该任务已提交或已结束");
                } else if ((shots.isEmpty() ? 0 : shots.split(",").length) != t.screenshot) {
                    throw new Refuse("请上传" + t.screenshot + "张截图");
                }
                r.screenshotUrl = shots;
                r.status = 1;
                r.postTimestamp = r.since = now;
                return null;
            }
            case "ReceiveTask/giveUp": {
                Rec r = myRec(u, p);
                if (r.status != 0) {
                    throw new Refuse("该任务当前不能放弃");
                }
                r.status = 6;
                r.since = now;
                task(r.taskId).leftNumber++;
                return null;
            }
            case "ReceiveTask/argue": {
                Rec r = myRec(u, p);
                if (r.status != 3) {
                    throw new Refuse("只有被投诉的任务可以申诉");
                }
                r.status = 4;
                r.since = now;
                return null;
            }
            case "ReceiveTask/complain": {
                int id = num(p, "receiveId");
                Rec r = recs.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new Refuse("记录不存在"));
                Task t = task(r.taskId);
                int reason = num(p, "complainId");
                if (t.userId != u.id) {
                    throw new Refuse("无权操作该任务");
                } else if (r.status != 1) {
                    throw new Refuse("该截图当前不能投诉");
                } else if (reason < 1 || reason > REASONS.length) {
                    throw new Refuse("请选择投诉原因");
                }
                r.status = 3;
                r.complainId = reason;
                r.since = now;
                msg(r.userId, 3, "任务被投诉", "您提交的任务「" + t.title + "」被投诉：" + REASONS[reason - 1]
                        + "。请在24小时内发起申诉，逾期视为失败。", now);
                return null;
            }
            case "Task/screenshot": {
                Task t = own(u, p);
                return recs.stream().filter(r -> r.taskId == t.id && !r.screenshotUrl.isEmpty())
                        .sorted(Comparator.comparingInt((Rec r) -> r.id).reversed())
                        .map(r -> m("id", r.id, "screenshotUrl", r.screenshotUrl, "postTimestamp", r.postTimestamp,
                                "status", r.status, "small_url", r.screenshotUrl.split(",")[0])).collect(Collectors.toList());
            }
            case "StageTask/list":
                return page(stages.stream(), s -> s.id, optInt(p, "cursor")).map(this::stageJson).collect(Collectors.toList());
            case "StageTask/detail": {
                Stage s = stage(num(p, "id"));
                return m("stageTask", stageJson(s), "stageTaskDetail", s.rows);
            }
            case "StageTask/receive": {
                Stage s = stage(num(p, "id"));
                if (stageTaken.contains(u.id + ":" + s.id)) {
                    throw new Refuse("您已领取过该任务");
                } else if (s.leftNumber <= 0) {
                    throw new Refuse("任务名额已领完");
                }
                stageTaken.add(u.id + ":" + s.id);
                s.leftNumber--;
                return null;
            }
            case "Charge/chargeList": {
                Map<String, Object> qr = new LinkedHashMap<>();
                for (int a : AMOUNTS) {
                    qr.put("wx" + a, imgUrl() + "charge-wx" + a + ".png");
                    qr.put("zfb" + a, imgUrl() + "charge-zfb" + a + ".png");
                }
                return qr;
            }
            case "Charge/how":
                return m("wx", url() + "page/how-wx", "zfb", url() + "page/how-zfb");
            case "Charge/alipayTradeNoCharge": {
                String tradeNo = str(p, "tradeNo");
                int paid = chargedTrades.contains(tradeNo) ? 0 : alipayPaid.applyAsInt(tradeNo);
                if (paid <= 0) {
                    throw new Refuse("未查询到该笔支付，请核对交易号");
                }
                chargedTrades.add(tradeNo);
                coin(u, true, 1, paid * 100, "支付宝充值", now);
                return null;
            }
            case "Charge/createPrepayId": {
                str(p, "type");
                // The prepay id and nonce are made up here, where WeChat Pay issues the prepay id
                // from an order placed with its own server; the sign follows WeChat Pay's app
                // form: fields sorted by name, joined as key=value with &, then &key= and the pay
                // key appended, MD5, upper case.
                Map<String, Object> pay = new TreeMap<>(m("appid", WX_APP_ID, "partnerid", "1900000109",
                        "prepayid", "wx" + WeChatAccounts.hex(14), "nonce_str", WeChatAccounts.hex(16), "timestamp", String.valueOf(now)));
                pay.put("sign", md5(pay.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
                        .collect(Collectors.joining("&")) + "&key=" + PAY_KEY).toUpperCase(Locale.ROOT));
                return pay;
            }
            default:
                throw new Refuse(404, "接口不存在");
        }
    }

    /** Applies the time rules written at the top of this class. */
    private void settle(long now) {
        for (Task t : tasks) {
            if (t.status == 0 && now >= t.timestamp + REVIEW_S) {
                t.status = 2;
                msg(t.userId, 1, "任务审核通过", "您发布的任务「" + t.title + "」已通过审核。", now);
            }
        }
        for (Rec r : recs) {
            Task t = task(r.taskId);
            if (r.status == 0 && now >= r.timestamp + t.minuteLimit * 60L) {
                r.status = 5;
                t.leftNumber++;
                msg(r.userId, 2, "任务已超时", "任务「" + t.title + "」未在" + t.minuteLimit + "分钟内提交，已失效。", now);
            } else if ((r.status == 1 || r.status == 4) && now >= r.since + ACCEPT_S) {
                r.status = 2;
                User w = users.get(r.userId - 1);
                coin(w, false, 1, water(t), "任务收入：" + t.title, now);
                msg(w.id, 1, "任务已完成", "任务「" + t.title + "」已通过审核，获得" + water(t) + "水币。", now);
                if (w.invitedBy > 0 && water(t) >= 10) {
                    coin(users.get(w.invitedBy - 1), false, 2, water(t) / 10, "下级分成：" + w.nickname, now);
                }
            } else if (r.status == 3 && now >= r.since + APPEAL_S) {
                r.status = 5;
                coin(users.get(t.userId - 1), true, 5, t.baseMoney + t.addMoney, "投诉退回：" + t.title, now);
                msg(r.userId, 2, "任务已失败", "任务「" + t.title + "」被投诉后未申诉，已判定失败。", now);
            } else {
                continue;
            }
            r.since = now;
        }
        for (Task t : tasks) {
            if ((t.status == 2 || t.status == 3) && t.leftNumber == 0
                    && recs.stream().noneMatch(r -> r.taskId == t.id && (r.status == 0 || r.status == 1 || r.status == 3 || r.status == 4))) {
                t.status = 4;
                msg(t.userId, 1, "任务已完成", "您发布的任务「" + t.title + "」名额已全部完成。", now);
            }
        }
        for (Draw d : draws) {
            if (d.status == 0 && now >= d.timestamp + PAYOUT_S) {
                d.status = 1;
            }
        }
    }

    private Map<String, Object> taskJson(Task t) {
        Type type = type(t.typeId);
        return m("id", t.id, "userId", t.userId, "taskTypeId", t.typeId, "taskTypeUrl", imgUrl() + "type-" + type.id + ".png",
                "title", t.title, "number", t.number, "leftNumber", t.leftNumber, "screenshot", t.screenshot, "descri", t.descri,
                "exampleUrl", t.exampleUrl, "baseMoney", t.baseMoney, "addMoney", t.addMoney, "releaseMoney", t.baseMoney + t.addMoney,
                "waterMoney", water(t), "speed", t.speed, "provinceId", t.provinceId, "cityId", t.cityId, "link", t.link,
                "qrcodeUrl", t.qrcodeUrl, "minuteLimit", t.minuteLimit, "timestamp", t.timestamp, "status", t.status,
                "isNormal", t.addMoney > 0 ? 0 : 1, "isTop", 0, "topEndTimestamp", 0, "canReceiveTimestamp", 0,
                "countComplete", countOf(t, 2), "countUpload", recs.stream().filter(r -> r.taskId == t.id && r.postTimestamp > 0).count(),
                "countGiveUp", countOf(t, 6), "countFailure", countOf(t, 5));
    }

    private Map<String, Object> recJson(Rec r) {
        Task t = task(r.taskId);
        Type type = type(t.typeId);
        return m("id", r.id, "taskId", t.id, "taskTitle", t.title, "taskTypeId", t.typeId, "userId", r.userId,
                "waterMoney", water(t), "timestamp", r.timestamp, "postTimestamp", r.postTimestamp, "status", r.status,
                "screenshotUrl", r.screenshotUrl, "taskType", m("id", type.id, "name", type.name, "imgUrl", imgUrl() + "type-" + type.id + ".png"));
    }

    private Map<String, Object> stageJson(Stage s) {
        return m("id", s.id, "title", s.title, "number", s.number, "leftNumber", s.leftNumber, "stage", s.rows.size(),
                "status", 2, "timestamp", s.timestamp, "screenshot", sum(s, "screenshot"), "minuteLimit", sum(s, "minuteLimit"),
                "waterMoney", sum(s, "waterMoney"), "releaseMoney", sum(s, "releaseMoney"));
    }

    /** Fields that publishing and editing share. */
    private void edit(Task t, Map<String, String> p) {
        int minuteLimit = num(p, "minuteLimit");
        if (minuteLimit < 5 || minuteLimit > 25) {
            throw new Refuse("限时范围5-25分钟，请重新输入");
        }
        t.minuteLimit = minuteLimit;
        t.descri = p.getOrDefault("descri", "");
        t.exampleUrl = p.getOrDefault("exampleUrl", "");
        t.speed = optInt(p, "speed");
        t.provinceId = optInt(p, "provinceId");
        t.cityId = optInt(p, "cityId");
        t.link = p.getOrDefault("link", "");
        t.qrcodeUrl = p.getOrDefault("qrcodeUrl", "");
    }

    private boolean inArea(Task t, User u) {
        return t.provinceId <= 0 || u.provinceId == t.provinceId && (t.cityId <= 0 || u.cityId == t.cityId);
    }

    private Task own(User u, Map<String, String> p) {
        Task t = task(num(p, "id"));
        if (t.userId != u.id) {
            throw new Refuse("无权操作该任务");
        }
        return t;
    }

    private Task task(int id) {
        if (id < 1 || id > tasks.size()) {
            throw new Refuse("任务不存在");
        }
        return tasks.get(id - 1);
    }

    private Rec myRec(User u, Map<String, String> p) {
        int id = num(p, "id");
        return recs.stream().filter(r -> r.id == id && r.userId == u.id).findFirst().orElseThrow(() -> new Refuse("任务记录不存在"));
    }

    private Stage stage(int id) {
        return stages.stream().filter(s -> s.id == id).findFirst().orElseThrow(() -> new Refuse("任务不存在"));
    }

    private Type type(int id) {
        return types.stream().filter(t -> t.id == id).findFirst().orElseThrow(() -> new Refuse("任务类型不存在"));
    }

    private Area areaByName(int parentId, String name) {
        return areas.stream().filter(a -> a.parentId == parentId && a.name.equals(name)).findFirst().orElse(null);
    }

    private User byPhone(String phone) {
        return users.stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
    }

    private void checkSms(String phone, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || now() > Long.parseLong(sent[1]) + SMS_S) {
            throw new Refuse("验证码错误或已过期");
        }
        smsCodes.remove(phone);
    }

    private static int water(Task t) {
        return (t.baseMoney + t.addMoney) * 4 / 5;
    }

    private long countOf(Task t, int status) {
        return recs.stream().filter(r -> r.taskId == t.id && r.status == status).count();
    }

    private static long count(List<Rec> list, int... statuses) {
        return list.stream().filter(r -> java.util.Arrays.stream(statuses).anyMatch(s -> s == r.status)).count();
    }

    private int earned(User u, int type, long since) {
        return coins.stream().filter(c -> c.userId == u.id && !c.release && c.type == type && c.timestamp >= since)
                .mapToInt(c -> c.money).sum();
    }

    private static int sum(Stage s, String key) {
        return s.rows.stream().mapToInt(r -> (Integer) r.get(key)).sum();
    }

    /** Adds a ledger row (money is its size) and moves the water or release balance by delta. */
    private void coin(User u, boolean release, int type, int delta, String desc, long now) {
        Coin c = new Coin();
        c.id = coins.size() + 1;
        c.userId = u.id;
        c.release = release;
        c.type = type;
        c.money = Math.abs(delta);
        c.desc = desc;
        c.timestamp = now;
        coins.add(c);
        if (release) {
            u.releaseMoney += delta;
        } else {
            u.waterMoney += delta;
        }
    }

    private void msg(int userId, int level, String title, String content, long now) {
        Msg x = new Msg();
        x.id = msgs.size() + 1;
        x.userId = userId;
        x.level = level;
        x.title = title;
        x.content = content;
        x.timestamp = now;
        msgs.add(x);
    }

    private void type(int id, int parentId, String name, int price) {
        Type t = new Type();
        t.id = id;
        t.parentId = parentId;
        t.name = name;
        t.price = price;
        types.add(t);
        ImageStore.putPng("type-" + id + ".png", 64, 64, new int[]{0xEF5350, 0xAB47BC, 0x26A69A}[(id > 9 ? id / 100 : id) - 1]);
    }

    private void area(int id, int parentId, String name) {
        Area a = new Area();
        a.id = id;
        a.parentId = parentId;
        a.name = name;
        areas.add(a);
    }

    private void page(String name, String title, String text) {
        pages.put(name, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>");
    }

    /** Rows: {screenshot, minuteLimit, waterMoney, descri, has a QR code}. */
    private void stage(String title, int number, Object[][] rows) {
        Stage s = new Stage();
        s.id = stages.size() + 1;
        s.title = title;
        s.number = s.leftNumber = number;
        s.timestamp = now();
        for (int i = 0; i < rows.length; i++) {
            String qr = "";
            if ((Boolean) rows[i][4]) {
                qr = "stage-" + s.id + "-" + (i + 1) + ".png";
                ImageStore.putPng(qr, 240, 240, 0x5D4037);
                qr = imgUrl() + qr;
            }
            s.rows.add(m("id", s.id * 10 + i + 1, "stageTaskId", s.id, "stage", i + 1, "screenshot", rows[i][0],
                    "minuteLimit", rows[i][1], "waterMoney", rows[i][2], "releaseMoney", (Integer) rows[i][2] * 5 / 4,
                    "descri", rows[i][3], "exampleUrl", "", "link", "", "qrcodeUrl", qr));
        }
        stages.add(s);
    }

    private static <T> Stream<T> page(Stream<T> s, ToIntFunction<T> id, int cursor) {
        return s.filter(x -> cursor <= 0 || id.applyAsInt(x) < cursor)
                .sorted(Comparator.comparingInt(id).reversed()).limit(PAGE);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Refuse("缺少参数：" + key);
        }
        return v.trim();
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(str(p, key));
        } catch (NumberFormatException e) {
            throw new Refuse("参数有误：" + key);
        }
    }

    private static int optInt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.trim().isEmpty() ? 0 : num(p, key);
    }

    private static String yuan(int coins) {
        return String.format(Locale.ROOT, "%.2f", coins / 100.0);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long dayStart() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String kv : body.split("&")) {
            if (!kv.isEmpty()) {
                int i = kv.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, byte[] body, String contentType) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }
}
