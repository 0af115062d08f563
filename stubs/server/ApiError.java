package server;

/**
 * Part of the backend stand-in (see BackendServer): an error reply (error_code and error, or
 * error_message on EatFresh routes).
 */
class ApiError extends RuntimeException {
	private static final long serialVersionUID = 1L;
	final String code;

	ApiError(String code, String msg) {
		super(msg);
		this.code = code;
	}
}
