/* Stand-in for the shop's server (see ShopServer): a business refusal, sent as {code, msg}. */
package server;

public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
