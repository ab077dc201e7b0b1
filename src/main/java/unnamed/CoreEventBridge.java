package unnamed;

/**
 * What the core reports back: replies to requests by type, and connection events (0x01 sas,
 * 0x02 proxy).
 */
public class CoreEventBridge {

    public interface CoreEventListener {
        void onMessageResp(int iRespType, int iErrorCode, String iRespData);

        void onConnectExceeded(int connectType);

        void onDisconnect(int connectType);

        void onTimeout(int connectType);

        void onConnectSuccess(int connectType);
    }
}
