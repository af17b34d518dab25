// Stand-in for the app's backend (see GankServer): the in-memory state and every endpoint of
// GankDataService, written from this app's callers.
package server;

import com.google.gson.JsonElement;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

class Backend {

    static final String FILES = "/yx/files/";

    static class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Account {
        String timUserId;
        String mobile;
        String password;
        String yxNo;
        String nickName = "";
        String areaCode = "";
        String areaName = "";
        String stateId;
        Map<String, String> card = new HashMap<>();
        boolean loggedIn;
        boolean passVerified;
        String sign;
        List<Item> states = new ArrayList<>();
        List<Item> labels = new ArrayList<>();
        List<Favourite> favourites = new ArrayList<>();
        NameCard nameCard;
        Map<String, FriendSetting> friends = new HashMap<>();
    }

    /** A state ({id, name, icon}), a label ({id, name}) or a complaint type ({id, name, type}). */
    static class Item {
        String id;
        String name;
        String icon;
        String type;

        Item(String id, String name, String icon, String type) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.type = type;
        }
    }

    static class Favourite {
        String id, type, content, createTime, fileName, fileSize, fileType, mobile, nickName;
        String speechDuration, thumbnail, timMsgId, timPath;
    }

    static class NameCard {
        String id, cardName, companyName, position, phone;
    }

    static class FriendSetting {
        String friendPermission = "0";
        String circleBeviewSwitch = "0";
        String circleViewSwitch = "0";
        String phone = "";
        String remark = "";
        String friendSource = "";
        List<Item> labels = new ArrayList<>();
    }

    static class Complaint {
        String id, type, typeName, beComplainUserId, beComplainGroupId, groupName, content;
        String complainant, appeal, status = "1";
        JsonElement complainFiles;
        LocalDateTime time = LocalDateTime.now();
    }

    static class Upload {
        String contentType;
        byte[] bytes;
    }

    static class Group {
        String groupId, groupName, groupType, owner;
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<Item> systemStates = new ArrayList<>();
    private final List<Item> complainTypes = new ArrayList<>();
    private final List<Complaint> complaints = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final List<Map<String, String>> agreements = new ArrayList<>();
    private int nextId = 1;

    Backend(String baseUrl) {
        this.baseUrl = baseUrl;
        systemStates.add(new Item(id(), "在线", "state_icon0", null));
        systemStates.add(new Item(id(), "忙碌", "state_icon1", null));
        systemStates.add(new Item(id(), "离开", "state_icon2", null));
        for (String name : new String[]{"发布不适当内容", "存在欺诈骗钱行为", "冒充他人", "骚扰信息"}) {
            complainTypes.add(new Item(id(), name, null, "1"));
        }
        for (String name : new String[]{"群内发布不适当内容", "群存在欺诈行为", "群名称或头像违规"}) {
            complainTypes.add(new Item(id(), name, null, "2"));
        }
        agreements.add(map("id", "22", "agreementName", "服务协议"));
        agreements.add(map("id", "19", "agreementName", "隐私政策"));
        authRoutes();
        memberRoutes();
        contactRoutes();
        otherRoutes();
    }

    synchronized Reply call(String route, Req req, String authorization) {
        Function<Req, Object> handler = routes.get(route);
        if (handler == null) {
            return new Reply(404, "接口不存在", null);
        }
        String path = route.substring(route.indexOf(' ') + 1);
        if (!path.startsWith("/yx/auth/") && !path.startsWith("/yx/detail/")) {
            String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
            req.me = tokens.get(token);
            if (req.me == null) {
                return new Reply(401, "登录已失效，请重新登录", null);
            }
        }
        try {
            return new Reply(200, "操作成功", handler.apply(req));
        } catch (Fail f) {
            return new Reply(f.code, f.getMessage(), null);
        }
    }

    synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    synchronized String sign(String mobile) {
        return byMobile(mobile).sign;
    }

    synchronized Map<String, String> card(String mobile) {
        return new HashMap<>(byMobile(mobile).card);
    }

    synchronized Upload file(String path) {
        return uploads.get(path.substring(FILES.length()).split("/")[0]);
    }

    // ---- auth (no token): codes, register, login, uploads, agreements

    private void authRoutes() {
        on("POST /yx/auth/verification", r -> {
            String mobile = r.need("username", "请输入手机号");
            String type = r.need("type", "类型错误");
            boolean registered = byMobile(mobile) != null;
            if (("0".equals(type) || "3".equals(type)) && !registered) {
                throw new Fail(500, "手机号未注册");
            } else if (("1".equals(type) || "2".equals(type)) && registered) {
                throw new Fail(500, "手机号已注册");
            } else if (!Arrays.asList("0", "1", "2", "3").contains(type)) {
                throw new Fail(500, "类型错误");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile + "|" + type, code);
            lastCodes.put(mobile, code);
            return null;
        });
        on("GET /yx/auth/isRegister", r -> byMobile(r.need("mobile", "请输入手机号")) != null);
        on("POST /yx/auth/register", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            if (byMobile(mobile) != null) {
                throw new Fail(500, "手机号已注册");
            }
            String password = r.need("password", "请输入密码");
            checkCode(mobile, "1", r.get("code"));
            Account a = new Account();
            a.timUserId = "u" + id();
            a.mobile = mobile;
            a.password = password;
            do {
                a.yxNo = "yx" + (10000000 + nextId++);
            } while (byYxNo(a.yxNo) != null);
            for (String key : new String[]{"cardFront", "cardBack", "cardAddress", "cardName", "cardNo", "cardNation", "cardSex", "cardBirth"}) {
                a.card.put(key, r.get(key));
            }
            accounts.add(a);
            return null;
        });
        on("POST /yx/auth/login", r -> {
            Account a = byMobile(r.need("username", "请输入账号"));
            if (r.get("code") != null && !r.get("code").isEmpty()) {
                if (a == null) {
                    throw new Fail(500, "手机号未注册");
                }
                checkCode(a.mobile, "0", r.get("code"));
            } else if (a == null || !a.password.equals(r.get("password"))) {
                throw new Fail(500, "账号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, a);
            a.sign = UUID.randomUUID().toString().replace("-", "");
            Map<String, String> data = map("access_token", token, "timUserId", a.timUserId, "yxNo", a.yxNo);
            data.put("sign", a.sign);
            data.put("isFirstLogin", a.loggedIn ? "1" : "0");
            a.loggedIn = true;
            return data;
        });
        on("POST /yx/auth/upload", r -> store(one(r, "file")));
        on("POST /yx/auth/multi/upload", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Req.Part p : r.parts("files")) {
                list.add(store(p));
            }
            if (list.isEmpty()) {
                throw new Fail(500, "请选择文件");
            }
            return list;
        });
        on("POST /yx/auth/read/card", r -> readCard(one(r, "file")));
        on("GET /yx/auth/list", r -> map("list", agreements));
        on("GET /yx/detail/name", r -> {
            for (Map<String, String> agreement : agreements) {
                if (agreement.get("agreementName").equals(r.get("name"))) {
                    return agreement;
                }
            }
            throw new Fail(500, "协议不存在");
        });
    }

    // ---- the signed-in member: profile, account safety, states, name card, favourites

    private void memberRoutes() {
        on("GET /yx/member/detail", r -> {
            Account a = r.me;
            Map<String, String> member = map("timUserId", a.timUserId, "yxNo", a.yxNo, "mobile", a.mobile);
            member.put("nickName", a.nickName);
            member.put("areaCode", a.areaCode);
            member.put("areaName", a.areaName);
            Item state = find(states(a), a.stateId);
            member.put("memberStateId", a.stateId);
            member.put("memberStateName", state == null ? "" : state.name);
            return map("yxMember", member);
        });
        on("GET /yx/member/sign", r -> r.me.sign);
        on("GET /yx/member/modify/nickname", r -> r.me.nickName = r.need("nickName", "请输入昵称"));
        on("GET /yx/member/modify/area", r -> {
            r.me.areaCode = r.need("areaCode", "请选择地区");
            return r.me.areaName = r.need("areaName", "请选择地区");
        });
        on("GET /yx/member/modify/yxno", r -> {
            String yxNo = r.need("yxNo", "请输入云信号");
            Account other = byYxNo(yxNo);
            if (other != null && other != r.me) {
                throw new Fail(500, "云信号已存在");
            }
            return r.me.yxNo = yxNo;
        });
        on("GET /yx/member/yxno", r -> byUser(r.get("userId")).yxNo);
        on("GET /yx/member/userId", r -> {
            Account a = byYxNo(r.get("yxNo"));
            if (a == null) {
                throw new Fail(500, "用户不存在");
            }
            return a.timUserId;
        });
        on("GET /yx/member/phone", r -> {
            Account a = byMobile(r.get("mobile"));
            if (a == null) {
                throw new Fail(500, "用户不存在");
            }
            return a.timUserId;
        });
        on("POST /yx/member/password/vertify", r -> {
            if (!r.me.password.equals(r.get("password"))) {
                throw new Fail(500, "密码错误");
            }
            return null;
        });
        on("POST /yx/member/modify/password/vertify", r -> {
            if (!r.me.mobile.equals(r.get("mobile"))) {
                throw new Fail(500, "手机号与当前账号不一致");
            }
            checkCode(r.me.mobile, "3", r.get("code"));
            r.me.passVerified = true;
            return null;
        });
        on("POST /yx/member/modify/password", r -> {
            String newPwd = r.need("newPwd", "请输入新密码");
            if ("0".equals(r.get("type"))) {
                if (!r.me.password.equals(r.get("oldPwd"))) {
                    throw new Fail(500, "原密码错误");
                }
            } else if ("1".equals(r.get("type"))) {
                if (!r.me.passVerified) {
                    throw new Fail(500, "请先验证手机号");
                }
                r.me.passVerified = false;
            } else {
                throw new Fail(500, "类型错误");
            }
            r.me.password = newPwd;
            return null;
        });
        on("POST /yx/member/bind/phone", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            if (byMobile(mobile) != null) {
                throw new Fail(500, "手机号已注册");
            }
            checkCode(mobile, "2", r.get("code"));
            return r.me.mobile = mobile;
        });
        on("POST /yx/member/signout", r -> {
            accounts.remove(r.me);
            tokens.values().removeIf(a -> a == r.me);
            return null;
        });
        on("GET /yx/member/state/list", r -> states(r.me));
        on("POST /yx/member/state/add", r -> {
            String name = r.need("name", "请输入状态");
            String id = r.get("id");
            if (id == null || id.isEmpty()) {
                Item state = new Item(id(), name, "", null);
                r.me.states.add(state);
                return state.id;
            }
            Item state = find(r.me.states, id);
            if (state == null) {
                throw new Fail(500, "状态不存在");
            }
            state.name = name;
            return id;
        });
        on("GET /yx/member/state/delete", r -> {
            List<String> ids = ids(r.get("ids"));
            if (!r.me.states.removeIf(s -> ids.contains(s.id))) {
                throw new Fail(500, "状态不存在");
            }
            if (ids.contains(r.me.stateId)) {
                r.me.stateId = null;
            }
            return null;
        });
        on("GET /yx/member/modify/state", r -> {
            Item state = find(states(r.me), r.get("stateId"));
            if (state == null) {
                throw new Fail(500, "状态不存在");
            }
            return r.me.stateId = state.id;
        });
        on("GET /yx/member/card/userId", r -> r.me.nameCard);
        on("POST /yx/member/card/save", r -> {
            NameCard card = r.me.nameCard == null ? new NameCard() : r.me.nameCard;
            if (card.id == null) {
                card.id = id();
            }
            card.cardName = r.get("cardName");
            card.companyName = r.get("companyName");
            card.position = r.get("position");
            card.phone = r.get("phone");
            r.me.nameCard = card;
            return card.id;
        });
        on("POST /yx/collect/add", r -> {
            Favourite f = new Favourite();
            f.id = id();
            f.type = r.need("type", "类型错误");
            f.content = r.get("content");
            f.fileName = r.get("fileName");
            f.fileSize = r.get("fileSize");
            f.fileType = r.get("fileType");
            f.speechDuration = r.get("speechDuration");
            f.thumbnail = r.get("thumbnail");
            f.timMsgId = r.get("timMsgId");
            f.timPath = r.get("timPath");
            f.createTime = LocalDateTime.now().format(TIME);
            Account from = byUserOrNull(r.get("beCollectTimUserId"));
            f.mobile = from == null ? "" : from.mobile;
            f.nickName = from == null ? "" : from.nickName;
            r.me.favourites.add(0, f);
            return f.id;
        });
        on("GET /yx/collect/list", r -> {
            String key = r.get("keyWord") == null ? "" : r.get("keyWord");
            List<Favourite> found = new ArrayList<>();
            for (Favourite f : r.me.favourites) {
                if (key.isEmpty() || contains(f.content, key) || contains(f.fileName, key)) {
                    found.add(f);
                }
            }
            if (r.get("pageNum") != null && r.get("pageSize") != null) {
                int size = Integer.parseInt(r.get("pageSize"));
                int from = Math.min(found.size(), (Integer.parseInt(r.get("pageNum")) - 1) * size);
                found = found.subList(from, Math.min(found.size(), from + size));
            }
            return map("list", found);
        });
        on("GET /yx/collect/delete", r -> {
            if (!r.me.favourites.removeIf(f -> f.id.equals(r.get("id")))) {
                throw new Fail(500, "收藏不存在");
            }
            return null;
        });
    }

    // ---- labels, friend settings and friend labels, complaints and appeals

    private void contactRoutes() {
        on("GET /yx/label/list", r -> r.me.labels);
        on("POST /yx/label/add", r -> {
            Item label = new Item(id(), r.need("name", "请输入标签名称"), null, null);
            r.me.labels.add(label);
            return label.id;
        });
        on("GET /yx/label/delete", r -> {
            List<String> ids = ids(r.get("ids"));
            if (!r.me.labels.removeIf(l -> ids.contains(l.id))) {
                throw new Fail(500, "标签不存在");
            }
            for (FriendSetting s : r.me.friends.values()) {
                s.labels.removeIf(l -> ids.contains(l.id));
            }
            return null;
        });
        on("GET /yx/friend/setting/friend/setting", r -> friend(r));
        on("POST /yx/friend/setting/save", r -> {
            FriendSetting s = friend(r);
            s.friendPermission = r.get("friendPermission") == null ? s.friendPermission : r.get("friendPermission");
            s.circleBeviewSwitch = r.get("circleBeviewSwitch") == null ? s.circleBeviewSwitch : r.get("circleBeviewSwitch");
            s.circleViewSwitch = r.get("circleViewSwitch") == null ? s.circleViewSwitch : r.get("circleViewSwitch");
            s.phone = r.get("phone") == null ? s.phone : r.get("phone");
            s.remark = r.get("remark") == null ? s.remark : r.get("remark");
            s.friendSource = r.get("friendSource") == null ? s.friendSource : r.get("friendSource");
            return null;
        });
        on("GET /yx/friend/label/friend/labels", r -> friend(r).labels);
        on("GET /yx/friend/label/save", r -> {
            FriendSetting s = friend(r);
            List<String> ids = ids(r.get("ids"));
            s.labels.clear();
            for (Item label : r.me.labels) {
                if (ids.contains(label.id)) {
                    s.labels.add(label);
                }
            }
            return null;
        });
        on("GET /yx/complain/user/complain/type", r -> {
            List<Item> list = new ArrayList<>();
            for (Item t : complainTypes) {
                if (t.type.equals(r.get("type"))) {
                    list.add(t);
                }
            }
            return list;
        });
        on("POST /yx/complain/user/save", r -> complain(r, "1", r.need("beComplainUserId", "请选择投诉对象")));
        on("POST /yx/complain/group/save", r -> complain(r, "2", r.need("beComplainGroupId", "请选择投诉群")));
        on("GET /yx/complain/user/state", r -> complaintState(r.get("beComplainUserId"), null));
        on("GET /yx/complain/group/state", r -> complaintState(null, r.get("beComplainGroupId")));
        on("POST /yx/user/appeal/save", r -> {
            Complaint c = null;
            for (Complaint each : complaints) {
                if (each.id.equals(r.get("complainId"))) {
                    c = each;
                }
            }
            Group g = c == null || c.beComplainGroupId == null ? null : groups.get(c.beComplainGroupId);
            if (c == null || !(r.me.timUserId.equals(c.beComplainUserId) || (g != null && g.owner.equals(r.me.timUserId)))) {
                throw new Fail(500, "投诉记录不存在");
            }
            c.appeal = r.get("content");
            c.status = "2";
            return null;
        });
    }

    // ---- groups, paid service (never paid), settings, friend circle

    private void otherRoutes() {
        on("POST /yx/group/add", r -> {
            Group g = new Group();
            g.groupId = r.need("groupId", "请输入群ID");
            g.groupName = r.get("groupName");
            g.groupType = r.get("groupType");
            g.owner = r.me.timUserId;
            groups.put(g.groupId, g);
            return g.groupId;
        });
        // The paid group service is never paid here, so every registered group is overdue.
        on("GET /yx/group/delay/groups", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String id : ids(r.get("groupIds"))) {
                Group g = groups.get(id);
                if (g != null) {
                    list.add(map("groupId", g.groupId, "groupName", g.groupName, "groupType", g.groupType));
                }
            }
            return list;
        });
        on("GET /yx/group/delay/group/detail", r -> {
            Group g = groups.get(r.get("groupId"));
            return map("groupId", r.get("groupId"), "groupType", r.get("groupType"), "delay", g == null ? "0" : "1");
        });
        on("GET /yx/client/price", r -> price());
        on("GET /yx/client/pay/sign", r -> {
            throw new Fail(500, "暂不支持在线支付，订单未支付");
        });
        on("GET /yx/setting/detail", r -> price());
        on("GET /yx/circle/friend/list", r -> new ArrayList<>());
    }

    // ---- helpers

    private void on(String route, Function<Req, Object> handler) {
        routes.put(route, handler);
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static List<String> ids(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    private static boolean contains(String s, String key) {
        return s != null && s.contains(key);
    }

    private static Item find(List<Item> list, String id) {
        for (Item item : list) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    private List<Item> states(Account a) {
        List<Item> list = new ArrayList<>(systemStates);
        list.addAll(a.states);
        return list;
    }

    private Account byMobile(String mobile) {
        return account(a -> a.mobile, mobile);
    }

    private Account byYxNo(String yxNo) {
        return account(a -> a.yxNo, yxNo);
    }

    private Account byUserOrNull(String timUserId) {
        return account(a -> a.timUserId, timUserId);
    }

    /** The account whose field (mobile, yxNo, timUserId) equals value, or null. */
    private Account account(Function<Account, String> field, String value) {
        for (Account a : accounts) {
            if (field.apply(a).equals(value)) {
                return a;
            }
        }
        return null;
    }

    private Account byUser(String timUserId) {
        Account a = byUserOrNull(timUserId);
        if (a == null) {
            throw new Fail(500, "用户不存在");
        }
        return a;
    }

    private void checkCode(String mobile, String type, String code) {
        if (code == null || !code.equals(codes.get(mobile + "|" + type))) {
            throw new Fail(500, "验证码错误");
        }
        codes.remove(mobile + "|" + type);
    }

    private FriendSetting friend(Req r) {
        return r.me.friends.computeIfAbsent(r.need("friendUserId", "请选择好友"), k -> new FriendSetting());
    }

    private Map<String, String> price() {
        return map("price", "99.00", "orginalPrice", "199.00");
    }

    private Object complain(Req r, String type, String target) {
        Item t = find(complainTypes, r.get("complainTypeId"));
        if (t == null || !t.type.equals(type)) {
            throw new Fail(500, "请选择投诉类型");
        }
        Complaint c = new Complaint();
        c.id = id();
        c.type = type;
        c.typeName = t.name;
        c.content = r.get("content");
        c.complainFiles = r.json.get("complainFiles");
        c.complainant = r.me.timUserId;
        if ("1".equals(type)) {
            c.beComplainUserId = target;
        } else {
            c.beComplainGroupId = target;
            c.groupName = r.get("groupName");
        }
        complaints.add(c);
        return c.id;
    }

    /** The latest complaint held against the user or group, as a restriction of 7 days. */
    private Object complaintState(String userId, String groupId) {
        Complaint latest = null;
        for (Complaint c : complaints) {
            if ((userId != null && userId.equals(c.beComplainUserId)) || (groupId != null && groupId.equals(c.beComplainGroupId))) {
                latest = c;
            }
        }
        if (latest == null) {
            return null;
        }
        Map<String, String> ts = map("id", latest.id, "forbidType", latest.type, "reason", latest.typeName);
        ts.put("expireTime", latest.time.plusDays(7).format(TIME));
        ts.put("status", latest.status);
        return map("ts", ts);
    }

    private static Req.Part one(Req r, String name) {
        List<Req.Part> parts = r.parts(name);
        if (parts.isEmpty()) {
            throw new Fail(500, "请选择文件");
        }
        return parts.get(0);
    }

    private Map<String, String> store(Req.Part part) {
        Upload upload = new Upload();
        upload.bytes = part.bytes;
        upload.contentType = part.contentType;
        String id = id();
        uploads.put(id, upload);
        String name = part.fileName.isEmpty() ? "file" : part.fileName;
        String path = FILES.substring(1) + id + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
        int dot = name.lastIndexOf('.');
        String fileType = dot < 0 ? String.valueOf(part.contentType) : name.substring(dot + 1).toLowerCase();
        Map<String, String> data = map("path", baseUrl.replaceFirst("yx/$", "") + path, "absolutePath", "/" + path);
        data.put("fileSize", String.valueOf(part.bytes.length));
        data.put("fileType", fileType);
        return data;
    }

    /**
     * ID-card reading stand-in: no OCR here, so the fields are derived from the file itself - the
     * name from the file name, the number (region, birth date, sequence, check digit) from the
     * digest of its bytes, the sex from the sequence. Address and nation are left unread.
     */
    private Map<String, String> readCard(Req.Part part) {
        Map<String, String> stored = store(part);
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(part.bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        int bits24 = ((digest[0] & 0xff) << 16) | ((digest[1] & 0xff) << 8) | (digest[2] & 0xff);
        int bits16 = ((digest[3] & 0xff) << 8) | (digest[4] & 0xff);
        LocalDate birth = LocalDate.of(1950, 1, 1).plusDays(bits24 % 20000);
        int seq = bits16 % 1000;
        String no17 = (110000 + bits24 % 540000) + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%03d", seq);
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no17.charAt(i) - '0') * weights[i];
        }
        String name = part.fileName;
        Map<String, String> data = map("cardPath", stored.get("path"), "cardNo", no17 + "10X98765432".charAt(sum % 11));
        data.put("cardName", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        data.put("cardSex", seq % 2 == 1 ? "男" : "女");
        data.put("cardBirth", birth.toString());
        data.put("cardAddress", "");
        data.put("cardNation", "");
        return data;
    }
}
