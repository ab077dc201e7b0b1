/*
 * Shows a dialog that cannot be dismissed, telling the user the account has a pending close
 * request and offering to revoke it. The button sends the revoke request. A synchronous failure
 * shows a toast at once; otherwise a router callback on id 101 reports the result. Only success
 * closes the dialog, so the user can retry after a failure.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.ToastUtils;

public class RevokeDialogManager {
    public Activity activity;
    public AlertDialog dialog;

    public String logTag = "TKDialogManager";

    public boolean isActivityAlive() {
        return activity != null && !activity.isFinishing();
    }


    public void showCancelDialog(final Activity activity) {
        try {

            // Kept so dismissDialog can check whether this activity is still alive.
            this.activity = activity;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            String message = "该账号已申请注销，如仍需使用该账号，请撤销申请。";
            builder.setMessage(message);
            builder.setPositiveButton("撤销申请", null);
            dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // 点击按钮时不自动关闭对话框，由撤销结果决定
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestRevoke(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void requestRevoke(final Context context) {
        int ret = ModuleFacade.getInstance(context).revokeCloseAccountRequest();

        // A non-zero synchronous result leaves the dialog open so the user can press again.
        if (ret == 0) {
            JJRouterManager.addCallback(101, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(logTag, "revokeCloseAccountRequest errCode:" + errCode + ", result:" + result);
                    if (0 == errCode) {
                        ToastUtils.showL(context, "撤销成功");
                        dismissDialog();
                    } else {
                        ToastUtils.showL(context, "撤销失败 errCode：" + errCode);
                    }
                }
            }, true);
        } else {
            LogUtils.logI(logTag, "revokeCloseAcc接口同步错误,ret:" + ret);
            ToastUtils.showL(context, "撤销失败 同步errCode：" + ret);
        }

    }

    public void dismissDialog() {
        // Skips dismissal once the activity is finishing, so the call is not made on a window that
        // is going away.
        if (isActivityAlive()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }


}
