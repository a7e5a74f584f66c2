// Stand-in for the app's backend: the login calls of the user pages (see BackendServer).
package com.lanrito.bantang.backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * SMS code login: smsSend sends (keeps) a code for a phone number; login takes only that code and
 * answers the user with a new token. A call that needs a user and has no valid token gets 150004.
 * Account cancellation removes the calling user: their token stops working and a later login of
 * the number makes a new user.
 */
final class UserApi {
    static final int SMS_CODE_WRONG = 150011;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, JSONObject> usersByToken = new HashMap<>();
    private final Map<String, JSONObject> usersByMobile = new HashMap<>();
    private int usersMade;

    void addRoutes(BackendServer server) {
        server.route("GET", "bantang/user/smsSend", this::smsSend);
        server.route("POST", "bantang/user/login", this::login);
        server.route("POST", "bantang/user/account/cancellation", this::cancelAccount);
    }

    /** The code last sent to the number, null when none is waiting. */
    synchronized String sentCode(String mobile) {
        return sentCodes.get(mobile);
    }

    /** The user whose token the call carries ("Authorization: Bearer <token>"); else 150004. */
    synchronized JSONObject requireUser(Call call) throws ApiError {
        String auth = call.header("Authorization");
        JSONObject user = auth.startsWith("Bearer ") ? usersByToken.get(auth.substring(7).trim()) : null;
        if (user == null) throw new ApiError(ApiError.NEED_LOGIN, "请先登录");
        return user;
    }

    /** Sends a fresh 6-digit code to an 11-digit mobile number (printed as the SMS); data is "". */
    private synchronized Object smsSend(Call call) throws ApiError {
        String mobile = call.required("mobile");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(ApiError.BAD_PARAM, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        sentCodes.put(mobile, code);
        // the SMS itself: whoever runs the app reads it here
        System.out.println("backend stand-in: SMS to " + mobile + ": 验证码 " + code);
        return "";
    }

    /** auth_type 1: mobile + the code sent to it (used once); the user, with a new token. */
    private synchronized Object login(Call call) throws ApiError {
        if (call.intParam("auth_type", 0) != 1) {
            throw new ApiError(ApiError.BAD_PARAM, "one-key login (auth_type 2) is not available");
        }
        String mobile = call.required("mobile");
        String code = sentCodes.get(mobile);
        if (code == null || !code.equals(call.param("sms_code"))) {
            throw new ApiError(SMS_CODE_WRONG, "验证码错误");
        }
        sentCodes.remove(mobile);
        JSONObject user = usersByMobile.get(mobile);
        if (user == null) {
            user = new JSONObject(true);
            user.put("user_id", String.valueOf(10000 + ++usersMade));
            user.put("mobile", mobile);
            user.put("username", "半糖用户" + mobile.substring(7));
            user.put("gender", "0");
            user.put("avatar", "");
            usersByMobile.put(mobile, user);
        }
        usersByToken.values().remove(user);
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("token", token);
        usersByToken.put(token, user);
        return user;
    }

    /** Removes the calling user (150004 without a valid token); data is an empty object. */
    private synchronized Object cancelAccount(Call call) throws ApiError {
        JSONObject user = requireUser(call);
        usersByToken.values().remove(user);
        usersByMobile.remove(user.getString("mobile"));
        return new JSONObject();
    }
}
