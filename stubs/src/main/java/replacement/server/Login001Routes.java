// Part of the replacement server: 001_com's login screens on the SDK server (see Sdk001Routes, whose accounts,
// passwords and tokens these actions share). Email codes: sent for registration (reg), a forgotten password
// (forgetpass) or binding (bind), kept in memory per purpose and email (a test reads them with codeOf), checked,
// and used to set a new password, which logs in.
package replacement.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Login001Routes implements ReplacementServer.Routes {
    /** The answer to an email code asked for registration when the email has an account (log in instead). */
    static final String EMAIL_REGISTERED = "100000";
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(ReplacementServer server) {
        Sdk001Routes.addAction("user.send_email_captcha", Login001Routes::sendCode);
        Sdk001Routes.addAction("user.check_captcha", Login001Routes::checkCode);
        Sdk001Routes.addAction("user.forget_pass", Login001Routes::forgetPass);
    }

    /** The last code sent to an email for a purpose (reg, forgetpass, bind), or null. */
    public static String codeOf(String email, String purpose) {
        return CODES.get(purpose + ":" + email);
    }

    private static boolean isEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static JsonObject sendCode(ReplacementServer.Request r) {
        String email = r.param("email");
        String purpose = r.param("for");
        if (!isEmail(email)) return Sdk001Routes.fail("invalid email", 1006);
        boolean registered = Sdk001Routes.PASSWORDS.containsKey(email);
        switch (purpose == null ? "" : purpose) {
            case "reg":
                if (registered) return Sdk001Routes.fail(EMAIL_REGISTERED, 100000);
                break;
            case "forgetpass":
                if (!registered) return Sdk001Routes.fail("no account with this email", 1007);
                break;
            case "bind":
                if (Sdk001Routes.user(r) == null) return Sdk001Routes.fail("not logged in", 1000);
                if (registered) return Sdk001Routes.fail("email is bound to another account", 1001);
                break;
            default:
                return Sdk001Routes.fail("unknown purpose " + purpose, 1008);
        }
        CODES.put(purpose + ":" + email, String.format("%06d", RANDOM.nextInt(1000000)));
        return Sdk001Routes.ok(true);
    }

    private static boolean codeMatches(ReplacementServer.Request r, String purpose) {
        String code = codeOf(r.param("email"), purpose);
        return code != null && code.equals(r.param("captcha"));
    }

    private static JsonObject checkCode(ReplacementServer.Request r) {
        if (!codeMatches(r, r.param("for"))) return Sdk001Routes.fail("wrong or expired code", 1009);
        return Sdk001Routes.ok(true);
    }

    /** A new password for the account of an email, with the code sent for it; the code is used up. */
    private static JsonObject forgetPass(ReplacementServer.Request r) {
        String email = r.param("email");
        String pwd = r.param("pwd");
        if (!codeMatches(r, "forgetpass")) return Sdk001Routes.fail("wrong or expired code", 1009);
        if (pwd == null || pwd.length() < 6) return Sdk001Routes.fail("account or password too short", 1004);
        Sdk001Routes.Account account = Sdk001Routes.ACCOUNTS.get(Sdk001Routes.LOGINS.get("account:" + email));
        if (account == null) return Sdk001Routes.fail("no account with this email", 1007);
        CODES.remove("forgetpass:" + email);
        Sdk001Routes.PASSWORDS.put(email, pwd);
        return Sdk001Routes.login(account, "account", false);
    }
}
