/*
 * Stand-in for the cloud server's account area (not the real service): login, register with a
 * verify code, logout, sessions and their refresh, password check/change/forget, e-mail change and
 * account cancellation, as IAccountNet declares them, the voice-assistant skill link state (ICNet)
 * and the common file upload (IUploadNet).
 * Verify codes are "sent" into CloudState.
 */
package com.lanronia.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.lanronia.stub.server.CloudServer.Exchange.fail;
import static com.lanronia.stub.server.CloudServer.Exchange.ok;

final class AccountRoutes {

    static final int NOT_REGISTERED = 451;
    static final int REFUSED = 400;
    /** Minutes between the app's token checks (the app refreshes after half of it). */
    static final int TOKEN_CYCLE_MINUTES = 24 * 60;

    private AccountRoutes() {
    }

    static void register(CloudServer s) {
        s.open("POST", "account/rest/account/v1/login", AccountRoutes::login);
        s.open("POST", "account/rest/account/v1/registry", AccountRoutes::register);
        s.open("POST", "account/rest/account/v1/verification", AccountRoutes::sendCode);
        s.open("POST", "app/v1/verification", AccountRoutes::checkCode);
        s.open("POST", "app/v2/passwords/checking", ex -> checkPassword(ex.str("password")));
        s.open("GET", "app/v2/email/checking", ex -> ex.state.account(ex.query("email")) != null
                ? fail(REFUSED, "this e-mail address is already registered") : ok());
        s.open("PUT", "app/v2/accounts/passwords", AccountRoutes::forgetPassword);
        s.open("POST", "account/rest/v1/refresh-tokens", AccountRoutes::refreshToken);
        s.session("GET", "account/rest/v1/first/refresh-tokens", ex -> tokenData(ex, ex.account));
        s.session("POST", "account/rest/account/v1/logout", ex -> {
            ex.state.endSession(ex.token);
            return ok();
        });
        s.session("POST", "account/rest/account/v1/iot", ex -> {
            JsonObject o = ok();
            o.addProperty("A", ex.account.iotKey);
            o.addProperty("B", ex.account.iotSecret);
            o.addProperty("accountTopic", ex.account.topic);
            return o;
        });
        s.session("POST", "app/v2/original-passwords", ex -> ex.account.password.equals(ex.str("password"))
                ? ok() : fail(REFUSED, "the password is wrong"));
        s.session("PUT", "app/v2/passwords", ex -> {
            JsonObject check = checkPassword(ex.str("password"));
            if (check.get("status").getAsInt() == 200) {
                ex.account.password = ex.str("password");
            }
            return check;
        });
        s.session("PUT", "app/v1/user-profile/emails", AccountRoutes::changeEmail);
        // the common upload (photos, ...): keeps the file part and answers the address it is kept at
        s.session("POST", "rest/v1/commonUpload", AccountRoutes::upload);
        // whether the account is linked with a voice assistant's skill (a guide type)
        s.session("GET", "bi/rest/v1/smarthome-skill-state", ex -> {
            JsonObject data = new JsonObject();
            data.addProperty("skillState", ex.account.skillLinks.contains(Integer.parseInt(ex.query("acLinkType"))) ? 1 : 2);
            return ok(data);
        });
        s.session("GET", "app/v1/account/cancellation/verify-codes", ex -> {
            if (!ex.account.email.equalsIgnoreCase(ex.query("email"))) {
                return fail(REFUSED, "this is not the e-mail address of the account");
            }
            ex.state.sendCode(ex.account.email);
            return ok();
        });
        s.session("POST", "app/v1/account/cancellation/verification-codes", ex -> {
            if (!ex.account.email.equalsIgnoreCase(ex.str("email"))
                    || !ex.state.checkCode(ex.str("email"), ex.str("code"))) {
                return fail(REFUSED, "the verify code is wrong");
            }
            return ok(new JsonPrimitive(1));
        });
        s.session("POST", "app/v1/account/cancellation", ex -> {
            if (!ex.account.email.equalsIgnoreCase(ex.str("email"))
                    || !ex.state.checkCode(ex.str("email"), ex.str("code"))) {
                return fail(REFUSED, "the verify code is wrong");
            }
            ex.state.useCode(ex.str("email"));
            ex.state.removeAccount(ex.account);
            return ok();
        });
    }

    private static JsonObject login(CloudServer.Exchange ex) {
        CloudState.Account a = ex.state.account(ex.str("email"));
        if (a == null) {
            return fail(NOT_REGISTERED, "this e-mail address is not registered");
        }
        if (!a.password.equals(ex.str("password"))) {
            return fail(REFUSED, "the e-mail address or the password is wrong");
        }
        String client = ex.str("client");
        // A push token belongs to one phone: the answer carries the one this phone set last.
        JsonObject phone = ex.state.client(client);
        String pushToken = phone.has("pushToken") && phone.get("pushToken").isJsonPrimitive()
                ? phone.get("pushToken").getAsString() : "";
        String[] session = ex.state.newSession(a);
        JsonObject c = new JsonObject();
        c.addProperty("accountId", a.id);
        c.addProperty("token", session[0]);
        c.addProperty("refreshToken", session[1]);
        c.addProperty("tokenExpireCycle", TOKEN_CYCLE_MINUTES);
        c.addProperty("client", client);
        c.addProperty("A", a.iotKey);
        c.addProperty("B", a.iotSecret);
        c.addProperty("pushToken", pushToken);
        c.addProperty("topic", a.topic);
        JsonObject o = ok();
        o.add("client", c);
        return o;
    }

    /** The e-mail must have checked its verify code (app/v1/verification) before it registers. */
    private static JsonObject register(CloudServer.Exchange ex) {
        String email = ex.str("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail(REFUSED, "the e-mail address is not valid");
        }
        if (ex.state.account(email) != null) {
            return fail(REFUSED, "this e-mail address is already registered");
        }
        if (!ex.state.codeChecked(email)) {
            return fail(REFUSED, "please check the verify code sent to this e-mail address first");
        }
        JsonObject check = checkPassword(ex.str("password"));
        if (check.get("status").getAsInt() != 200) {
            return check;
        }
        ex.state.useCode(email);
        ex.state.addAccount(email, ex.str("password"));
        return ok();
    }

    /**
     * type 0 (forget the password) and 1 (the old address of an e-mail change) need a registered
     * address; type 2 (the new address) needs a free one; other types (registering) need none.
     */
    private static JsonObject sendCode(CloudServer.Exchange ex) {
        String email = ex.str("email").trim();
        if (email.isEmpty()) {
            return fail(REFUSED, "the e-mail address is empty");
        }
        long type = ex.num("type");
        boolean registered = ex.state.account(email) != null;
        if ((type == 0 || type == 1) && !registered) {
            return fail(NOT_REGISTERED, "this e-mail address is not registered");
        }
        if (type == 2 && registered) {
            return fail(REFUSED, "this e-mail address is already registered");
        }
        ex.state.sendCode(email);
        return ok();
    }

    private static JsonObject checkCode(CloudServer.Exchange ex) {
        return ex.state.checkCode(ex.str("email"), ex.str("code")) ? ok() : fail(REFUSED, "the verify code is wrong");
    }

    /** The password rule: 8 to 20 characters without spaces. */
    static JsonObject checkPassword(String password) {
        if (password.length() < 8 || password.length() > 20 || password.matches(".*\\s.*")) {
            return fail(REFUSED, "the password must have 8 to 20 characters and no spaces");
        }
        return ok();
    }

    /** Sets a new password with the code sent to the address; its sessions end. */
    private static JsonObject forgetPassword(CloudServer.Exchange ex) {
        CloudState.Account a = ex.state.account(ex.str("email"));
        if (a == null) {
            return fail(NOT_REGISTERED, "this e-mail address is not registered");
        }
        if (!ex.state.checkCode(a.email, ex.str("code"))) {
            return fail(REFUSED, "the verify code is wrong");
        }
        JsonObject check = checkPassword(ex.str("password"));
        if (check.get("status").getAsInt() != 200) {
            return check;
        }
        ex.state.useCode(a.email);
        a.password = ex.str("password");
        ex.state.endSessions(a);
        return ok();
    }

    private static JsonObject refreshToken(CloudServer.Exchange ex) {
        CloudState.Account a = ex.state.accountOfRefreshToken(ex.str("refreshToken"));
        if (a == null) {
            return fail(401, "the session is invalid, please log in again");
        }
        return tokenData(ex, a);
    }

    /** A new token pair; the refresh token that asked for it is used up. */
    private static JsonObject tokenData(CloudServer.Exchange ex, CloudState.Account a) {
        ex.state.endRefreshToken(ex.str("refreshToken"));
        String[] session = ex.state.newSession(a);
        JsonObject d = new JsonObject();
        d.addProperty("token", session[0]);
        d.addProperty("refreshToken", session[1]);
        d.addProperty("tokenExpireCycle", TOKEN_CYCLE_MINUTES);
        return ok(d);
    }

    /** Moves the account to a new address, with the codes sent to the old and the new one. */
    private static JsonObject changeEmail(CloudServer.Exchange ex) {
        String oldEmail = ex.str("oldEmail");
        String newEmail = ex.str("newEmail").trim();
        if (!ex.account.email.equalsIgnoreCase(oldEmail)) {
            return fail(REFUSED, "this is not the e-mail address of the account");
        }
        if (!ex.state.checkCode(oldEmail, ex.str("oldVerificationCode"))
                || !ex.state.checkCode(newEmail, ex.str("newVerificationCode"))) {
            return fail(REFUSED, "the verify code is wrong");
        }
        if (ex.state.account(newEmail) != null) {
            return fail(REFUSED, "this e-mail address is already registered");
        }
        ex.state.useCode(oldEmail);
        ex.state.useCode(newEmail);
        ex.state.changeEmail(ex.account, newEmail);
        return ok();
    }

    /** Keeps the multipart request's "file" part (its name and content) and answers its address. */
    private static JsonObject upload(CloudServer.Exchange ex) {
        Matcher part = FILE_PART.matcher(ex.text);
        if (!part.find()) {
            return fail(REFUSED, "the upload holds no file");
        }
        String boundary = ex.text.substring(0, ex.text.indexOf("\r\n"));
        int end = ex.text.indexOf("\r\n" + boundary, part.end());
        JsonObject file = new JsonObject();
        file.addProperty("name", part.group(1));
        file.addProperty("content", ex.text.substring(part.end(), end < 0 ? ex.text.length() : end));
        String url = ex.url.resolve("/uploads/" + (ex.state.uploads.size() + 1) + "/" + part.group(1)).toString();
        file.addProperty("url", url);
        ex.state.uploads.add(file);
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        return ok(data);
    }

    /** The headers of a multipart "file" part, up to the blank line before its content. */
    private static final Pattern FILE_PART =
            Pattern.compile("name=\"file\"; filename=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n");
}
