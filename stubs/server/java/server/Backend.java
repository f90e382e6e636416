package server;

/** One backend of the app, served by the replacement server. */
public interface Backend {
    /** Answers the request, or returns null when the request is not this backend's. */
    Reply handle(Request request) throws Exception;
}
