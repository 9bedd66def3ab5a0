// Part of the replacement server: 001_com's binding on the SDK server (see Sdk001Routes, whose accounts and
// logins it reads). The bind screens read the user's bound accounts (user.get_last_login_type): one entry a
// login the account has, computed from the logins that lead to it: a guest device (fastlogin), an account name
// or email (email), a platform user (google, facebook, line, twitter ...), each with its id or name.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public final class Bind001Routes implements ReplacementServer.Routes {
    @Override
    public void register(ReplacementServer server) {
        Sdk001Routes.addAction("user.get_last_login_type", Bind001Routes::boundAccounts);
    }

    private static JsonObject boundAccounts(ReplacementServer.Request r) {
        Sdk001Routes.Account account = Sdk001Routes.user(r);
        if (account == null) return Sdk001Routes.fail("not logged in");
        JsonObject o = Sdk001Routes.ok(true);
        o.addProperty("last_login_type", account.lastLoginType);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> login : Sdk001Routes.LOGINS.entrySet()) {
            if (!login.getValue().equals(account.uid)) continue;
            String key = login.getKey();
            String kind = key.substring(0, key.indexOf(':'));
            String id = key.substring(key.indexOf(':') + 1);
            JsonObject item = new JsonObject();
            item.addProperty("type", kind.equals("guest") ? "fastlogin" : kind.equals("account") ? "email" : kind);
            item.addProperty("account", id);
            item.addProperty("info", kind.equals("guest") ? "" : id);
            list.add(item);
        }
        o.add("account_list", list);
        return o;
    }
}
