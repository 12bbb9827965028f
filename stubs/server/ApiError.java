/* Stand-in for the shop's server (see ShopServer): a business refusal, sent as {code, msg}. */
package server;

public class ApiError extends RuntimeException {
    public final int code;
    /** What the refusal carries in data (a captcha, for instance), or null. */
    public final Object data;

    public ApiError(int code, String msg) {
        this(code, msg, null);
    }

    public ApiError(int code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.data = data;
    }
}
