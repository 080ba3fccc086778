/*
 * Defines the payload classes that AccountM posts on the default EventBus after each account call,
 * plus three exact-match status-code tests. AccountM sets success true from its response handlers
 * and false from baseError. Subscribers pick an event by its class and read success, status and
 * message, and some events also echo the email or password taken from the request. Only the login,
 * logout and new-code events keep success private and final behind getSuccess().
 */
package com.lanronia.base2home.account;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the result events for account calls plus helpers that test a response status. Each nested
 * post() builds a new event and passes it to EventBus.post, so every call produces its own
 * object.
 */
public class AccountEvent {
    /**
     * True only when code equals 451 exactly; any other value, including 0 or a negative one,
     * gives false.
     */
    public static boolean isCode451(int code) {
        return code == 451;
    }

    /**
     * Same exact-match test as isCode451, against 453; isCode452 below follows the same pattern
     * with 452.
     */
    public static boolean isCode453(int code) {
        return code == 453;
    }

    public static boolean isCode452(int code) {
        return code == 452;
    }

    /**
     * On success AccountM posts this right after a ClearEditEvent; on failure it posts it alone
     * from baseError.
     */
    public static class RegisterAccountEvent {
        public int status;
        public String message;
        public boolean success;

        /**
         * Arguments come in the order success, status, message. The fields are public and not
         * final, and EventBus hands the same object to every subscriber of one post, so a change
         * one subscriber makes is seen by the rest.
         */
        public RegisterAccountEvent(boolean success,int status, String message) {
            this.status = status;
            this.message = message;
            this.success = success;
        }

        public static void post(boolean success, int status, String message) {
            EventBus.getDefault().post(new RegisterAccountEvent(success,status, message));
        }
    }

    /**
     * On success AccountM posts this only after the token, header and refresh record are saved, so
     * a subscriber reacting to success can already read them.
     */
    public static class LoginResultEvent {
        public int status;
        public String message;
        /**
         * Private and final, so it cannot change after construction; read it through getSuccess().
         */
        private final boolean success;

        public LoginResultEvent(boolean suc, int status, String message) {
            this.status = status;
            this.message = message;
            this.success = suc;
        }

        public static void post(boolean suc, int status, String message) {
            EventBus.getDefault().post(new LoginResultEvent(suc, status, message));
        }


        public boolean getSuccess() {
            return success;
        }
    }

    /**
     * Has no status code. It is posted with true whenever clearLoginState runs and with false when
     * a logout request fails.
     */
    public static class LogoutResultEvent {
        public String message;
        private final boolean success;

        public LogoutResultEvent(boolean suc, String message) {
            this.message = message;
            this.success = suc;
        }

        public static void post(boolean suc, String message) {
            EventBus.getDefault().post(new LogoutResultEvent(suc, message));
        }


        public boolean getSuccess() {
            return success;
        }
    }

    /**
     * Echoes the checked email, read from the request on both the success and the failure path, so
     * the receiver can match the result to the address it sent.
     */
    public static class CheckEmailEvent {
        public String email;
        public String message;
        public boolean success;
        public int status;

        public CheckEmailEvent(boolean success, int status, String message, String email) {
            this.email = email;
            this.message = message;
            this.success = success;
            this.status = status;

        }

        public static void post(boolean success, int status, String message, String email) {
            EventBus.getDefault().post(new CheckEmailEvent(success, status, message, email));
        }
    }

    /**
     * Echoes the checked password from the request, the same way CheckEmailEvent echoes the email.
     */
    public static class CheckPasswordEvent {
        public String password;
        public String message;
        public boolean success;
        public int status;

        public CheckPasswordEvent(boolean success,int status, String message, String password) {
            this.password = password;
            this.message = message;
            this.success = success;
            this.status = status;

        }

        public static void post(boolean success,int status, String message, String password) {
            EventBus.getDefault().post(new CheckPasswordEvent(success,status, message, password));
        }
    }

    /**
     * This class has no status field. The constructor takes a status argument but does not store
     * it, so subscribers see only success, message and password.
     */
    public static class CheckOldPasswordEvent {
        public String message;
        public String password;
        public boolean success;

        public CheckOldPasswordEvent(boolean success, int status, String message, String password) {
            this.success = success;
            this.password = password;
            this.message = message;
        }

        public static void post(boolean success, int status, String message, String password) {
            EventBus.getDefault().post(new CheckOldPasswordEvent(success, status, message, password));
        }
    }

    /**
     * Also takes status without storing it; only success and message reach subscribers.
     */
    public static class ChangePasswordEvent {
        public String message;
        public boolean success;

        public ChangePasswordEvent(boolean success, int status, String message) {
            this.success = success;
            this.message = message;

        }

        public static void post(boolean success, int status, String message) {
            EventBus.getDefault().post(new ChangePasswordEvent(success, status, message));
        }
    }

    /**
     * The email comes from the VerificationRequest in both the success and the failure path.
     */
    public static class ApplyCodeEvent {
        public String email;
        public String message;
        public boolean success;
        public int status;

        public ApplyCodeEvent(boolean success, int status, String message, String email) {
            this.success = success;
            this.email = email;
            this.message = message;
            this.status = status;

        }

        public static void post(boolean success, int status, String message, String email) {
            EventBus.getDefault().post(new ApplyCodeEvent(success, status, message, email));
        }
    }

    public static class ForgetPasswordEvent {
        public String message;
        public boolean success;
        public int status;

        public ForgetPasswordEvent(boolean success, int status, String message) {
            this.success = success;
            this.status = status;
            this.message = message;
        }

        public static void post(boolean success, int status, String message) {
            EventBus.getDefault().post(new ForgetPasswordEvent(success, status, message));
        }
    }

    /**
     * AccountM posts this for both CheckCodeRequest and CheckCodeV1Request, so the event alone
     * does not tell which form of the check produced it.
     */
    public static class CheckCodeEvent {
        public String message;
        public boolean success;
        public int status;

        public CheckCodeEvent(boolean success, int status, String message) {
            this.success = success;
            this.status = status;
            this.message = message;
        }

        public static void post(boolean success, int status, String message) {
            EventBus.getDefault().post(new CheckCodeEvent(success, status, message));
        }
    }

    /**
     * Carries no data; its class is the whole signal. The private constructor leaves post() as the
     * only way to send one.
     */
    public static class ClearEditEvent {
        private ClearEditEvent() {
        }

        public static void post() {
            EventBus.getDefault().post(new ClearEditEvent());
        }
    }

    /**
     * AccountM posts this on success from a handler that runs on the main thread, unlike its other
     * success handlers.
     */
    public static class NewCodeVerifyEvent {
        public int status;
        public String message;
        private final boolean success;

        public NewCodeVerifyEvent(boolean suc, int status, String message) {
            this.status = status;
            this.message = message;
            this.success = suc;
        }

        public static void post(boolean suc, int status, String message) {
            EventBus.getDefault().post(new NewCodeVerifyEvent(suc, status, message));
        }


        public boolean getSuccess() {
            return success;
        }
    }
}
