package unnamed;

/**
 * A common request to the core: its function id and JSON parameters. The reply comes back as a
 * CommonRequest response carrying the same FuncID.
 */
public class CoreRequest {
    public final int funcId;
    public final String params;

    public CoreRequest(int funcId, String params) {
        this.funcId = funcId;
        this.params = params;
    }
}
