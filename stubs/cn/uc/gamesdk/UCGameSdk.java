// Stand-in for the Alibaba (UC) game SDK (cn.uc.gamesdk), a sign-in and billing service that can't
// be had here. Each result is an event handed to the registered receiver's @Subscribe(event = N)
// methods: init needs a game id (1 ok, 2 failed); sign-in answers with a session id derived from
// the game id and the package (4); pay is left by the player unpaid (8); logout succeeds (13); the
// exit dialog is confirmed (15).
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;

public class UCGameSdk {
    private static final UCGameSdk instance = new UCGameSdk();
    private SDKEventReceiver receiver;
    private int gameId;
    private String sid;

    public static UCGameSdk defaultSdk() {
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (this.receiver == receiver) {
            this.receiver = null;
        }
    }

    /** Calls each method of the receiver subscribed to the event, private ones included. */
    private void post(int event, Object... args) {
        if (receiver == null) {
            return;
        }
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null && subscribe.event() == event) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("event " + event + " not delivered", e);
                }
            }
        }
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (gameId <= 0) {
            throw new AliNotInitException();
        }
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Object gameParams = params.get("gameParams");
        if (gameParams instanceof ParamInfo && ((ParamInfo) gameParams).gameId > 0) {
            gameId = ((ParamInfo) gameParams).gameId;
            post(1);
        } else {
            post(2, "gameParams has no game id");
        }
    }

    public void login(Activity activity, String extra) throws AliLackActivityException, AliNotInitException {
        check(activity);
        sid = Integer.toHexString((gameId + ":" + activity.getPackageName()).hashCode());
        post(4, sid);
    }

    public void logout(Activity activity, String extra) throws AliLackActivityException, AliNotInitException {
        check(activity);
        sid = null;
        post(13);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(8, new OrderInfo(String.valueOf(params.get("cpOrderId")), String.valueOf(params.get("amount"))));
    }

    public void exit(Activity activity, String extra) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(15);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (params.get("roleId") == null) {
            throw new IllegalArgumentException("roleId is missing");
        }
    }
}
