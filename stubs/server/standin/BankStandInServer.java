package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the bank's servers, which can't be had here: the BOCOP platform (under /bocop/,
 * one path a call), the IGTB gateway (/igtb/gateway, the operation named in the body) and the
 * H5 front end (/web/). It keeps users, image and SMS codes, server randoms and tokens in memory,
 * checks what the app sends against what it issued, and answers a failed check as the bank does
 * (msgcde and rtnmsg for BOCOP; exception, code and message for IGTB). Each code it issues is
 * printed on the console. Start: see README (default port 8090, the app's AppUrl).
 */
public class BankStandInServer {

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private static BankStandInServer shared;

    /** Issued image codes by imageKey, SMS codes by mobile (what the console shows). */
    public final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> randoms = new ConcurrentHashMap<>();
    /** Card, holder's name, ID number and mobile of each card binding under way, by trade number. */
    private final Map<String, String[]> trades = new ConcurrentHashMap<>();
    /** Mobile and new device of each login waiting for its second check, by device relation id. */
    private final Map<String, String[]> bindings = new ConcurrentHashMap<>();
    /** Mobiles whose SMS check allows one password reset. */
    private final Set<String> resets = ConcurrentHashMap.newKeySet();
    /** The mobile each checked SMS code (its verification code) stands for, until used. */
    private final Map<String, String> verifications = new ConcurrentHashMap<>();
    /** Users by mobile, and the mobile behind each token. */
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The mobile bound to each WeChat user (its code), and the WeChat code of each binding under way. */
    private final Map<String, String> wxUsers = new ConcurrentHashMap<>();
    private final Map<String, String> wxRelations = new ConcurrentHashMap<>();
    /** The login name of each ticket the bank's mobile-banking app holds, until used. */
    private final Map<String, String> bankTickets = new ConcurrentHashMap<>();
    /** The Cookie header of the last BOCOP request. */
    public volatile String lastCookieHeader;

    public BankStandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/bocop/", this::bocop);
        server.createContext("/igtb/gateway", this::igtb);
        server.createContext("/web/", this::web);
    }

    /** One server on the app's default port for this process (tests, the app runner). */
    public static synchronized BankStandInServer shared() throws IOException {
        if (shared == null) {
            shared = new BankStandInServer(8090);
            shared.start();
        }
        return shared;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        new BankStandInServer(port).start();
        System.out.println("Bank stand-in listening on http://127.0.0.1:" + port + "/");
    }

    // ---- BOCOP ----

    private void bocop(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/bocop/".length());
        Map<String, Object> req = readJson(ex);
        Map<String, Object> reply;
        try {
            reply = bocopCall(path, req, ex.getRequestHeaders().getFirst("access_token"));
        } catch (Refused r) {
            reply = new HashMap<>();
            reply.put("msgcde", r.code);
            reply.put("rtnmsg", r.getMessage());
            System.out.println("[stand-in] refused " + path + ": " + r.code + " " + r.getMessage());
        }
        lastCookieHeader = ex.getRequestHeaders().getFirst("Cookie");
        if (lastCookieHeader == null || !lastCookieHeader.contains("JSESSIONID=")) {
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID() + "; Path=/");
        }
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply));
    }

    private Map<String, Object> bocopCall(String path, Map<String, Object> req, String token) throws Refused {
        Map<String, Object> reply = new LinkedHashMap<>();
        switch (path) {
            case "bocop/unlogin/app/get_imagecode_by_security": {
                String key = UUID.randomUUID().toString();
                String code = digits(4);
                imageCodes.put(key, code);
                System.out.println("[stand-in] image code " + key + ": " + code);
                reply.put("imageKey", key);
                reply.put("imageStr", imageOf(code));
                return reply;
            }
            case "bocop/unlogin/app/checkimagecode_sendordersms_by_security":
            case "base/unlogin/v2/check_image_code_gettelcode_sec": {
                String key = str(req, "imageKey");
                String expected = key == null ? null : imageCodes.remove(key);
                if (expected == null || !expected.equalsIgnoreCase(str(req, "imageCode"))) {
                    throw new Refused("IMG.01", "图形验证码错误，请重新输入");
                }
                // The forgotten-password screen names the mobile mobleno.
                return sendSms(required(req, req.containsKey("mobleno") ? "mobleno" : "mobilePhone"));
            }
            case "app/sendordersms_by_security":
            case "app/sendordersms_by_uid": {
                // To the mobile given (a card's reserved mobile), else to the user's own.
                String mobile = str(user(token), "mobilePhone");
                return sendSms(req.containsKey("mobleno") ? str(req, "mobleno") : mobile);
            }
            case "bocop/unlogin/app/get_encrypt_server_random_sec": {
                String rs = digits(32);
                randoms.put(rs, Boolean.TRUE);
                reply.put("ciphertext", rs);
                reply.put("randomid", UUID.randomUUID().toString());
                return reply;
            }
            case "auth/oauth/login":
                return login(req);
            case "bocop/app/debit/query_card_information":
                user(token);
                reply.put("cardNo", required(req, "cardNo"));
                reply.put("bankCode", "104");
                reply.put("bankName", "中国银行");
                reply.put("cardType", "01");
                return reply;
            case "bocop/app/debit/verify_binding_card_information": {
                user(token);
                String tradeNo = digits(16);
                trades.put(tradeNo, new String[]{required(req, "cardNo"), required(req, "custName"), str(req, "certNo"), required(req, "mobile")});
                reply.put("tradeNo", tradeNo);
                return reply;
            }
            case "bocop/app/debit/verify_password_and_bind_card": {
                Map<String, Object> user = user(token);
                String[] trade = trades.remove(required(req, "tradeNo"));
                if (trade == null) {
                    throw new Refused("CARD.02", "绑卡交易已失效，请重新绑卡");
                }
                String[] codes = sipValues(req, "randomNum", "smsCode", "withdrawCode");
                if (!smsCodeMatches(trade[3], codes[0])) {
                    throw new Refused("SMS.01", "短信验证码错误");
                }
                if (!codes[1].matches("\\d{6}")) {
                    throw new Refused("CARD.03", "银行卡密码为6位数字");
                }
                user.put("isCertificate", "1");
                user.put("realName", trade[1]);
                user.put("userIDNum", trade[2]);
                reply.put("bindResult", "1");
                return reply;
            }
            case "bocop/unlogin/app/checksms_and_returntag_sec": {
                String mobile = required(req, "mobleno");
                if (!smsCodeMatches(mobile, sipValues(req, "rs", "chkcode")[0])) {
                    throw new Refused("SMS.01", "短信验证码错误");
                }
                Map<String, Object> user = users.get(mobile);
                if (user == null) {
                    throw new Refused("USER.01", "该手机号尚未注册");
                }
                resets.add(mobile);
                reply.put("realName", user.get("realName"));
                reply.put("isCertificate", user.get("isCertificate"));
                return reply;
            }
            case "bocop/unlogin/app/check_and_findpass_sec": {
                String mobile = required(req, "mobleno");
                if (!resets.remove(mobile)) {
                    throw new Refused("SMS.02", "验证已失效，请重新验证");
                }
                Map<String, Object> user = users.get(mobile);
                if ("1".equals(user.get("isCertificate")) && !(str(req, "realName").equals(user.get("realName"))
                        && str(req, "certificateNum").equals(user.get("userIDNum")))) {
                    throw new Refused("CERT.01", "姓名或证件号码与账户不符");
                }
                user.put("password", sipValues(req, "rs", "password")[0]);
                return reply;
            }
            case "bocop/app/checksms_verification_code": {
                String mobile = str(user(token), "mobilePhone");
                if (!smsCodeMatches(mobile, str(req, "chkcode"))) {
                    throw new Refused("SMS.01", "短信验证码错误");
                }
                String verification = UUID.randomUUID().toString();
                verifications.put(verification, mobile);
                reply.put("verificationCode", verification);
                return reply;
            }
            case "auth/oauth/user/unregister": {
                String mobile = verifications.remove(urlDecoded(required(req, "verificationCode")));
                if (mobile == null || !mobile.equals(tokens.get(token))) {
                    throw new Refused("SMS.02", "验证已失效，请重新验证");
                }
                users.remove(mobile);
                tokens.values().removeIf(mobile::equals);
                return reply;
            }
            case "auth/oauth/delete_by_token":
                if (token != null) {
                    tokens.remove(token);
                }
                return reply;
            case "bocop/app/query_user_is_exist_password_sec":
                reply.put("data", user(token).containsKey("password") ? "1" : "0");
                return reply;
            case "bocop/app/v2/user_find_pass_sec":
                user(token).put("password", sipValues(req, "rs", "password")[0]);
                return reply;
            case "bocop/base/asr/v2/updateuserpwd_sec": {
                Map<String, Object> user = user(token);
                String[] passwords = sipValues(req, "rs", "oldPassword", "newPassword");
                if (!passwords[0].equals(user.get("password"))) {
                    throw new Refused("PWD.01", "原密码错误");
                }
                user.put("password", passwords[1]);
                return reply;
            }
            case "bocop/app/get_expemption_duedate":
                user(token);
                reply.put("expemptionText", "");
                return reply;
            default:
                throw new Refused("SYS.404", "不支持的交易：" + path);
        }
    }

    private Map<String, Object> sendSms(String mobile) {
        String code = digits(6);
        smsCodes.put(mobile, code);
        System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("mobilePhone", mobile);
        return reply;
    }

    /** A login ticket for the bank's mobile-banking app user loginName (their mobile), as the bank issues it to that app. */
    public String bankTicket(String loginName) {
        String ticket = UUID.randomUUID().toString();
        bankTickets.put(ticket, loginName);
        return ticket;
    }

    /**
     * SMS login (the code sent to the mobile) or password login (the password the user set), each
     * SIP-encrypted under a server random it issued; WeChat login (a WeChat user with no phone
     * bound yet binds one with an SMS code) and login with a bank-app ticket.
     */
    private Map<String, Object> login(Map<String, Object> req) throws Refused {
        String type = str(req, "business_type");
        if ("weiXin_login".equals(type)) {
            String code = required(req, "code");
            if (wxUsers.containsKey(code)) {
                return session(wxUsers.get(code), str(req, "deviceno"));
            }
            String relation = UUID.randomUUID().toString();
            wxRelations.put(relation, code);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("failnum", "A");
            reply.put("wxRelationId", relation);
            return reply;
        }
        if ("weiXin_login_checkSms".equals(type)) {
            String code = wxRelations.get(required(req, "wxRelationId"));
            String mobile = required(req, "mobleno");
            if (code == null || !code.equals(str(req, "code"))) {
                throw new Refused("WX.01", "微信授权已失效，请重新登录");
            }
            if (!smsCodeMatches(mobile, str(req, "chkcode"))) {
                throw new Refused("SMS.01", "短信验证码错误");
            }
            wxRelations.remove(req.get("wxRelationId"));
            wxUsers.put(code, mobile);
            return session(newUser(mobile), str(req, "deviceno"));
        }
        if ("MobileBankLogin_login".equals(type)) {
            String loginName = bankTickets.remove(required(req, "ticketValue"));
            if (loginName == null || !loginName.equals(str(req, "bocnetLoginName"))) {
                throw new Refused("BANK.01", "手机银行授权已失效，请重新登录");
            }
            return session(newUser(loginName), str(req, "deviceno"));
        }
        if ("deviceBinding_login".equals(type)) {
            String[] binding = bindings.remove(required(req, "deviceRelationId"));
            if (binding == null) {
                throw new Refused("DEV.01", "设备验证已失效，请重新登录");
            }
            String mobile = binding[0];
            boolean passed = req.containsKey("chkcode") ? smsCodeMatches(mobile, str(req, "chkcode"))
                    : sipValues(req, "rs", "password")[0].equals(users.get(mobile).get("password"));
            if (!passed) {
                throw new Refused("DEV.02", "验证未通过");
            }
            users.get(mobile).put("deviceno", binding[1]);
            return session(mobile, binding[1]);
        }
        if ("pwd_login".equals(type)) {
            String mobile = required(req, "username");
            String password = sipValues(req, "rs", "password")[0];
            if (!users.containsKey(mobile) || !password.equals(users.get(mobile).get("password"))) {
                throw new Refused("PWD.02", "用户名或密码错误");
            }
            return session(mobile, str(req, "deviceno"));
        }
        if (!"sms_login".equals(type)) {
            throw new Refused("LOGIN.01", "不支持的登录方式");
        }
        String mobile = required(req, "mobilePhone");
        String code = sipValues(req, "rs", "phoneValidCode")[0];
        String expected = smsCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            throw new Refused("SMS.01", "短信验证码错误");
        }
        smsCodes.remove(mobile);
        return session(newUser(mobile), str(req, "deviceno"));
    }

    /** Registers mobile as a user on first sight; returns it. */
    private String newUser(String mobile) {
        users.computeIfAbsent(mobile, m -> {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("user_id", "U" + digits(10));
            u.put("mobilePhone", m);
            u.put("userName", m);
            u.put("isCertificate", "0");
            return u;
        });
        return mobile;
    }

    /**
     * A new token for the user of mobile, with the user's data. The first device a user logs in
     * from is theirs; from another one the login asks for a second check instead (failnum P with a
     * password, else S) under a device relation id.
     */
    private Map<String, Object> session(String mobile, String deviceno) {
        Map<String, Object> user = users.get(mobile);
        String device = String.valueOf(deviceno);
        Object known = user.putIfAbsent("deviceno", device);
        if (known != null && !known.equals(device)) {
            String relation = UUID.randomUUID().toString();
            bindings.put(relation, new String[]{mobile, device});
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("user_id", user.get("user_id"));
            reply.put("failnum", user.containsKey("password") ? "P" : "S");
            reply.put("deviceRelationId", relation);
            return reply;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        Map<String, Object> reply = new LinkedHashMap<>(user);
        reply.put("access_token", token);
        reply.remove("password");
        reply.remove("deviceno");
        return reply;
    }

    /** Whether code is the SMS code last sent to mobile; that code is used up either way. */
    private boolean smsCodeMatches(String mobile, String code) {
        String expected = smsCodes.remove(mobile);
        return expected != null && expected.equals(code);
    }

    /**
     * The fields' values, each SIP-encrypted under the server random in rsField (which this uses
     * up) and maybe URL-encoded by the app.
     */
    private String[] sipValues(Map<String, Object> req, String rsField, String... fields) throws Refused {
        String rs = urlDecoded(required(req, rsField));
        if (randoms.remove(rs) == null) {
            throw new Refused("SEC.01", "安全随机数已失效，请重试");
        }
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = decryptSip(rs, urlDecoded(required(req, fields[i])));
        }
        return values;
    }

    /** Base64 has no spaces: a '+' that decoding turned into one is put back. */
    private static String urlDecoded(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8").replace(' ', '+');
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> user(String token) throws Refused {
        String mobile = token == null ? null : tokens.get(token);
        if (mobile == null) {
            throw new Refused("BOCOP.1", "登录已超时，请重新登录");
        }
        return users.get(mobile);
    }

    // ---- IGTB ----

    private void igtb(HttpExchange ex) throws IOException {
        Map<String, Object> req = readJson(ex);
        Map<String, Object> reply = new LinkedHashMap<>();
        Object header = req.get("header");
        String token = header instanceof Map ? (String) ((Map) header).get("tokenId") : null;
        if (token == null) {
            token = ex.getRequestHeaders().getFirst("tokenId");
        }
        try {
            if (!"UserInfoQuery".equals(req.get("method"))) {
                throw new Refused("IGTB.404", "不支持的交易：" + req.get("method"));
            }
            Map<String, Object> user = user(token);
            Map<String, Object> result = new LinkedHashMap<>(user);
            result.remove("password");
            result.put("uid", user.get("user_id"));
            result.put("loginTime", String.valueOf(System.currentTimeMillis()));
            reply.put("exception", false);
            reply.put("code", "0000");
            reply.put("result", result);
        } catch (Refused r) {
            reply.put("exception", true);
            reply.put("code", r.code);
            reply.put("message", r.getMessage());
        }
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply));
    }

    // ---- H5 pages ----

    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("", "首页");
        PAGES.put("loan-service", "贷款服务");
        PAGES.put("content-service", "资讯");
        PAGES.put("me", "我的");
        PAGES.put("me/serve-agreement", "服务协议");
        PAGES.put("me/privacy-policy", "隐私政策");
        PAGES.put("me/cancel-user", "注销须知");
        PAGES.put("privacy-policy", "隐私政策");
        PAGES.put("public-for-native", "权限使用说明");
    }

    private void web(HttpExchange ex) throws IOException {
        String page = ex.getRequestURI().getPath().substring("/web/".length());
        String title = PAGES.get(page);
        if (title == null) {
            send(ex, 404, "text/html;charset=UTF-8", "<html><head><title>网页无法打开</title></head><body>404</body></html>");
            return;
        }
        // The page begins with a header in the app's red, higher than the toolbar (status bar and 48dp) that the home
        // screen lays transparent, with white text, over the page's top.
        send(ex, 200, "text/html;charset=UTF-8", "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body style=\"margin:0\"><h1 style=\"margin:0;padding:100px 16px 16px;background:#d21f3e;color:#fff\">"
                + title + "</h1><p style=\"margin:16px\">Stand-in page for the bank's H5 page '" + page + "'.</p></body></html>");
    }

    // ---- helpers ----

    /** The SIP keyboard's cipher: SM4-CBC under key and IV from SM3(server random), Base64. */
    public static String decryptSip(String serverRandom, String encrypted) throws Refused {
        try {
            byte[] in = Base64.getDecoder().decode(encrypted);
            PaddedBufferedBlockCipher cipher = sipCipher(serverRandom);
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int len = cipher.processBytes(in, 0, in.length, out, 0);
            len += cipher.doFinal(out, len);
            return new String(out, 0, len, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refused("SEC.02", "密文无法解密");
        }
    }

    private static PaddedBufferedBlockCipher sipCipher(String serverRandom) {
        SM3Digest sm3 = new SM3Digest();
        byte[] seed = serverRandom.getBytes(StandardCharsets.UTF_8);
        sm3.update(seed, 0, seed.length);
        byte[] hash = new byte[32];
        sm3.doFinal(hash, 0);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        cipher.init(false, new ParametersWithIV(new KeyParameter(Arrays.copyOf(hash, 16)), Arrays.copyOfRange(hash, 16, 32)));
        return cipher;
    }

    private String imageOf(String code) {
        BufferedImage image = new BufferedImage(96, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 36);
        g.setColor(new Color(0xD2, 0x1F, 0x3E));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 14, 27);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private Map<String, Object> readJson(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            Map<String, Object> map = gson.fromJson(body.toString("UTF-8"), new TypeToken<Map<String, Object>>() {
            }.getType());
            return map == null ? new HashMap<>() : map;
        }
    }

    private static String str(Map<String, Object> map, String key) {
        Object v = map.get(key);
        return v == null ? null : String.valueOf(v);
    }

    private static String required(Map<String, Object> map, String key) throws Refused {
        String v = str(map, key);
        if (v == null || v.isEmpty()) {
            throw new Refused("PARAM.01", "缺少参数：" + key);
        }
        return v;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static class Refused extends Exception {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
