/*
 * Backend stand-in (see Backend): accounts: log in and out, registration, passwords, the user's page.
 * The SMS service can't be had: SendValidCodeSM keeps each code in state under "smsCodes" and logs it.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Random;

/**
 * Registers the account actions on the given Backend. Each handler reads its payload through the
 * Call and checks it against the shared State. It then either returns a reply map or throws
 * Backend.Fail, whose code and message become the reply. Codes made by SendValidCodeSM are what
 * checkCode later accepts, and only the last one sent to that phone on the current day counts.
 * Third-party sign-in leaves a binding in thirdBindings, which ThirdpartyBinding2 uses and then
 * removes.
 */
final class AccountActions {
    private static final Random RANDOM = new Random();

    private AccountActions() {
    }

    static void register(Backend b) {
        // binds the device's token to the user whose phone and password match, and ends that user's other sessions
        b.on("Login", c -> {
            JSONObject user = c.state.find("users", "mobile", c.str("mobile"));
            if (user == null || !user.getString("password").equals(c.str("password"))) {
                throw new Backend.Fail(1, "账号或密码错误");
            }
            b.logIn(c.session, user.getString("userId"));
            JSONObject reply = State.visible(user);
            reply.put("message", "登录成功");
            return reply;
        });
        b.on("Logout", c -> {
            c.user();
            c.session.userId = null;
            return Actions.reply("message", "已退出登录");
        });
        // makes a six-digit code for the phone and keeps it; the reply counts the codes sent to it today
        b.on("SendValidCodeSM", c -> {
            String mobile = c.str("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new Backend.Fail(3, "手机号码格式不正确");
            }
            JSONObject code = new JSONObject(true);
            code.put("mobile", mobile);
            code.put("useType", c.payload.getIntValue("useType"));
            code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            code.put("date", LocalDate.now(ZoneId.systemDefault()).toString());
            c.state.list("smsCodes").add(code);
            Backend.log("SMS to " + mobile + ": " + code.getString("code"));
            JSONObject reply = Actions.reply("todaySendCount", c.state.where("smsCodes",
                    s -> mobile.equals(s.getString("mobile")) && code.getString("date").equals(s.getString("date"))).size());
            reply.put("message", "验证码已发送");
            return reply;
        });
        // step 1 checks the phone and code, step 2 also stores the user (with an inviter's code, if given)
        b.on("Register", c -> {
            String mobile = c.str("mobile");
            if (c.state.find("users", "mobile", mobile) != null) {
                throw new Backend.Fail(3, "该手机号已注册");
            }
            checkCode(c, mobile);
            if (c.payload.getIntValue("step") != 2) {
                return null;
            }
            if (c.str("password").length() < 6) {
                throw new Backend.Fail(3, "密码至少6位");
            }
            JSONObject inviter = null;
            if (c.payload.getBooleanValue("checkFromUserCode")) {
                List<JSONObject> found = c.state.where("users", u -> userCode(u).equalsIgnoreCase(c.str("fromUserCode")));
                inviter = found.isEmpty() ? null : found.get(0);
                if (inviter == null) {
                    throw new Backend.Fail(1, "邀请码不存在");
                }
            }
            JSONObject user = newUser(c, mobile, c.str("password"), mobile, "");
            if (inviter != null) {
                user.put("fromUserId", inviter.getString("userId"));
                State.addPoints(inviter, INVITE_REWARD);
            }
            return Actions.reply("message", "注册成功");
        });
        b.on("ResetLoginPassword", c -> {
            JSONObject user = c.state.find("users", "mobile", c.str("mobile"));
            if (user == null) {
                throw new Backend.Fail(3, "该手机号未注册");
            }
            checkCode(c, c.str("mobile"));
            user.put("password", newPassword(c.str("password")));
            return null;
        });
        b.on("ModifyLoginPassword", c -> {
            JSONObject user = c.user();
            if (!c.str("oldPassword").equals(user.getString("password"))) {
                throw new Backend.Fail(3, "原密码错误");
            }
            user.put("password", newPassword(c.str("newPassword")));
            return null;
        });

        // QQ and WeChat sign-in: a known account logs in (status 0); a new one gets a binding token (status 1)
        b.on("QQLogin", c -> thirdLogin(b, c, "qq", c.str("openid"), c.str("qqAccessToken")));
        b.on("WXLogin", c -> thirdLogin(b, c, "wx", c.str("openId"), c.str("wxAccessToken")));
        // binds a signed-in third-party account: 1 asks whether the phone is registered, 2 registers it
        // with a code, 3 joins the registered phone's account with its password, 4 makes an account without phone
        b.on("ThirdpartyBinding2", c -> {
            JSONObject binding = c.state.find("thirdBindings", "bindingToken", c.str("bindingToken"));
            if (binding == null) {
                throw new Backend.Fail(3, "绑定已失效，请重新登录");
            }
            String mobile = c.str("mobile");
            JSONObject owner = mobile.isEmpty() ? null : c.state.find("users", "mobile", mobile);
            int step = c.payload.getIntValue("step");
            if (step == 1) {
                return Actions.reply("hasMobile", owner != null);
            }
            JSONObject user;
            if (step == 2) {
                if (owner != null) {
                    throw new Backend.Fail(3, "该手机号已注册");
                }
                checkCode(c, mobile);
                user = newUser(c, mobile, newPassword(c.str("password")), binding.getString("nickName"), binding.getString("kind"));
            } else if (step == 3) {
                if (owner == null || !owner.getString("password").equals(c.str("password"))) {
                    throw new Backend.Fail(3, "密码错误");
                }
                user = owner;
            } else {
                user = newUser(c, "", "", binding.getString("nickName"), binding.getString("kind"));
            }
            user.put(binding.getString("kind") + "OpenId", binding.getString("openId"));
            c.state.list("thirdBindings").remove(binding);
            b.logIn(c.session, user.getString("userId"));
            return Actions.reply("hasMobile", !user.getString("mobile").isEmpty());
        });

        // trade password: set with a code sent to the user's phone, changed with the old one, reset with a code
        b.on("SetTradePassword", c -> {
            JSONObject user = c.user();
            checkCode(c, user.getString("mobile"));
            setTradePassword(user, c.str("tradePassword"));
            return null;
        });
        b.on("ModifyTradePassword", c -> {
            JSONObject user = c.user();
            if (!user.getBooleanValue("hasTradePassword") || !c.str("oldTradePassword").equals(user.getString("tradePassword"))) {
                throw new Backend.Fail(3, "原支付密码错误");
            }
            setTradePassword(user, c.str("newTradePassword"));
            return null;
        });
        b.on("ResetTradePassword", c -> {
            JSONObject user = c.user();
            checkCode(c, user.getString("mobile"));
            setTradePassword(user, c.str("tradePassword"));
            return null;
        });
        // a third-party user without phone: 1 asks whether the phone is registered; 2 gives this account the
        // new phone and a login password; 3 moves the sign-in to the phone's account; both set the trade password
        b.on("NoMobileUserSetTradePassword", c -> {
            JSONObject user = c.user();
            String mobile = c.str("mobile");
            JSONObject owner = c.state.find("users", "mobile", mobile);
            int step = c.payload.getIntValue("step");
            if (step == 1) {
                if (!mobile.matches("1\\d{10}")) {
                    throw new Backend.Fail(3, "手机号码格式不正确");
                }
                return Actions.reply("hasMobile", owner != null);
            }
            checkCode(c, mobile);
            if (step == 2) {
                if (owner != null) {
                    throw new Backend.Fail(3, "该手机号已注册");
                }
                user.put("password", newPassword(c.str("loginPassword")));
                user.put("mobile", mobile);
                user.put("hasMobile", true);
            } else {
                if (owner == null) {
                    throw new Backend.Fail(3, "该手机号未注册");
                }
                if (owner != user) {
                    for (String kind : new String[]{"qq", "wx"}) {
                        if (user.containsKey(kind + "OpenId")) {
                            owner.put(kind + "OpenId", user.getString(kind + "OpenId"));
                        }
                    }
                    c.state.list("users").remove(user);
                    c.session.userId = owner.getString("userId");
                    user = owner;
                }
            }
            setTradePassword(user, c.str("tradePassword"));
            return null;
        });

        b.on("GetUserCode", c -> {
            JSONObject user = c.user();
            return Actions.reply("userCode", userCode(user));
        });
        // a share reported by the web pages: kept for the user, answered with the user's share counts
        b.on("UploadShare", c -> {
            JSONObject user = c.user();
            JSONObject share = new JSONObject(true);
            share.putAll(c.payload);
            share.put("userId", user.getString("userId"));
            share.put("date", LocalDate.now(ZoneId.systemDefault()).toString());
            c.state.list("shares").add(share);
            List<JSONObject> mine = c.state.where("shares", s -> user.getString("userId").equals(s.getString("userId")));
            JSONObject reply = Actions.reply("totalShareCount", mine.size());
            reply.put("todayShareCount", mine.stream().filter(s -> share.getString("date").equals(s.getString("date"))).count());
            return reply;
        });

        // beneficiaries: registered phones the user may pass points to, up to the configured number
        b.on("QueryBeneficiaryConfig", c -> {
            JSONObject config = c.state.data.getJSONObject("beneficiaryConfig");
            return Actions.reply("ruleIntr", config.getString("ruleIntr").replace("{max}", config.getString("maxCount")));
        });
        b.on("QueryBeneficiary", c -> Actions.reply("beneficiaries", beneficiaries(c, c.user())));
        b.on("AddBeneficiary", c -> {
            JSONObject user = c.user();
            String mobile = c.str("mobile");
            JSONArray mine = beneficiaries(c, user);
            if (c.state.find("users", "mobile", mobile) == null) {
                throw new Backend.Fail(3, "该手机号未注册");
            } else if (mobile.equals(user.getString("mobile"))) {
                throw new Backend.Fail(3, "不能添加自己为受益人");
            } else if (mine.contains(mobile)) {
                throw new Backend.Fail(3, "该用户已是您的受益人");
            } else if (mine.size() >= c.state.data.getJSONObject("beneficiaryConfig").getIntValue("maxCount")) {
                throw new Backend.Fail(3, "受益人数量已达上限");
            }
            JSONObject beneficiary = new JSONObject(true);
            beneficiary.put("userId", user.getString("userId"));
            beneficiary.put("mobile", mobile);
            c.state.list("beneficiaries").add(beneficiary);
            return Actions.reply("message", "添加成功");
        });
        b.on("DeleteBeneficiary", c -> {
            JSONObject user = c.user();
            List<JSONObject> found = c.state.where("beneficiaries",
                    x -> user.getString("userId").equals(x.getString("userId")) && c.str("mobile").equals(x.getString("mobile")));
            if (found.isEmpty()) {
                throw new Backend.Fail(3, "该用户不是您的受益人");
            }
            c.state.list("beneficiaries").removeAll(found);
            return null;
        });
        b.on("UserTransferReward", c -> {
            JSONObject user = c.user();
            long amount = c.payload.getLongValue("amount");
            JSONObject to = c.state.find("users", "mobile", c.str("mobile"));
            if (!user.getBooleanValue("hasTradePassword")) {
                throw new Backend.Fail(-4, "用户未设置支付密码");
            } else if (!c.str("tradePassword").equals(user.getString("tradePassword"))) {
                throw new Backend.Fail(-4, "支付密码错误");
            } else if (to == null || !beneficiaries(c, user).contains(c.str("mobile"))) {
                throw new Backend.Fail(3, "该用户不是您的受益人");
            } else if (amount <= 0 || amount > user.getLongValue("jfAmount")) {
                throw new Backend.Fail(3, "积分不足");
            }
            State.addPoints(user, -amount);
            State.addPoints(to, amount);
            return Actions.reply("message", "转赠成功");
        });
    }

    /** Points that a new user gets, and that the inviter gets for each user registered with its code. */
    static final int REGISTER_REWARD = 666;
    static final int INVITE_REWARD = 300;

    /** The code must be the last one sent to the phone today. */
    private static void checkCode(Backend.Call c, String mobile) {
        String today = LocalDate.now(ZoneId.systemDefault()).toString();
        List<JSONObject> codes = c.state.where("smsCodes",
                s -> mobile != null && mobile.equals(s.getString("mobile")) && today.equals(s.getString("date")));
        if (c.str("validCode").isEmpty() || codes.isEmpty()
                || !codes.get(codes.size() - 1).getString("code").equals(c.str("validCode"))) {
            throw new Backend.Fail(3, "验证码错误");
        }
    }

    /** The user's invite code, made once from the user id. */
    static String userCode(JSONObject user) {
        if (user.getString("userCode") == null) {
            user.put("userCode", Integer.toString(Integer.parseInt(user.getString("userId")) * 7 + 100000, 36).toUpperCase());
        }
        return user.getString("userCode");
    }

    private static String newPassword(String password) {
        if (password.length() < 6) {
            throw new Backend.Fail(3, "密码至少6位");
        }
        return password;
    }

    private static void setTradePassword(JSONObject user, String password) {
        if (!password.matches("\\d{6}")) {
            throw new Backend.Fail(3, "支付密码须为6位数字");
        }
        user.put("tradePassword", password);
        user.put("hasTradePassword", true);
    }

    /** A new account, with the registration reward, logged in on the caller's token when from a third party. */
    private static JSONObject newUser(Backend.Call c, String mobile, String password, String nickName, String thirdparty) {
        JSONObject user = new JSONObject(true);
        user.put("userId", c.state.newId());
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("tradePassword", "");
        user.put("nickName", nickName);
        user.put("accountName", mobile);
        user.put("loginName", mobile);
        user.put("headImgUrl", "");
        user.put("jfAmount", 0);
        user.put("totalJfAmount", 0);
        user.put("hasMobile", !mobile.isEmpty());
        user.put("hasTradePassword", false);
        user.put("fromThirdparty", thirdparty);
        State.addPoints(user, REGISTER_REWARD);
        c.state.list("users").add(user);
        return user;
    }

    private static JSONObject thirdLogin(Backend b, Backend.Call c, String kind, String openId, String accessToken) {
        if (openId.isEmpty() || accessToken.isEmpty()) {
            throw new Backend.Fail(3, "第三方授权失败");
        }
        JSONObject user = c.state.find("users", kind + "OpenId", openId);
        JSONObject reply = new JSONObject(true);
        if (user != null) {
            b.logIn(c.session, user.getString("userId"));
            reply.put("status", 0);
            return reply;
        }
        JSONObject binding = new JSONObject(true);
        binding.put("bindingToken", Backend.sha1(kind + openId + accessToken));
        binding.put("kind", kind);
        binding.put("openId", openId);
        binding.put("nickName", openId);
        c.state.list("thirdBindings").add(binding);
        reply.put("status", 1);
        reply.put("bindingToken", binding.getString("bindingToken"));
        return reply;
    }

    private static JSONArray beneficiaries(Backend.Call c, JSONObject user) {
        JSONArray mobiles = new JSONArray();
        for (JSONObject x : c.state.where("beneficiaries", x -> user.getString("userId").equals(x.getString("userId")))) {
            mobiles.add(x.getString("mobile"));
        }
        return mobiles;
    }
}
