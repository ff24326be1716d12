// Stand-in for the WMS back end: one job module's group of paths (AccountRoutes, later
// InboundRoutes, OutboundRoutes, ...), registered on the server with one line in WmsServer.
package standin.wms;

public interface Routes {
    void register(WmsServer server);

    /** Does the work of one path on the shared state and returns the envelope's data (may be null). */
    interface Handler {
        Object handle(Call call) throws ApiError;
    }
}
