/*
 * Receives the raw response string of a request, shows a delayed progress dialog while it runs,
 * and turns each outcome into an onSuccess or onFailure call for the subclass. onStart schedules a
 * LoadingDialogTask 300 ms ahead. onNext, onError and onCompleted each call dismissDialog, which
 * removes that pending task or closes the dialog already shown. onNext first checks the outer code
 * and msg fields. It then parses the whole string into a HeadModel wrapping the subclass's type
 * argument T, found by reflection. onError maps network exceptions to negative codes.
 */
package app.net.client;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.push.util.JsonUtils;
import app.push.util.PushUtils;
import app.event.LogoutEvent;
import app.event.RxBus;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlemex.rentalhouse.MTApplication;
import com.lorlemex.rentalhouse.bean.resp.HeadModel;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;

import net.ellazo.HeadModelType;
import net.ellazo.ValidityCheck;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 网络请求的 Subscriber，负责加载动画及返回数据的解析与分发
 *
 * @param <T> 请求的数据类型
 */
public abstract class LoadingSubscriber<T> extends rx.Subscriber<Object> {

    /**
     * Set by LoadingDialogTask when it runs and set back to null by dismissDialog, so null means
     * no dialog is on screen.
     */
    public Dialog dialog;                  //加载过程动画
    public Context context;                //窗口，如 activity
    public boolean showDialog;             //是否显示 加载过程动画
    public Handler handler;
    /**
     * Holds the pending LoadingDialogTask so that dismissDialog can remove it before it shows.
     */
    public Runnable dismissTask;           //延时显示 dialog 的任务

    public LoadingSubscriber(Context context, boolean showDialog) {
        super();
        this.context = context;
        this.showDialog = showDialog;
    }

    /**
     * Leaves context null and showDialog false, so onStart never schedules a dialog for this
     * subscriber.
     */
    public LoadingSubscriber() {
    }

    /**
     * Removing the pending task first means a response that arrives within the 300 ms delay never
     * lets the dialog appear. Dismissing a shown dialog also fires its dismiss listener, which
     * unsubscribes. Both steps check for null, so calling this again does nothing more.
     */
    public void dismissDialog() {
        if (this.handler != null) {
            this.handler.removeCallbacks(dismissTask);
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public void onCompleted() {
        // 结束进度动画
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        // 错误处理
        dismissDialog();
        e.printStackTrace();
        //未知异常
        int errCode = -999999;
        String errMsg = e.getMessage();

        //HttpException：尝试从错误体中取出 result_code
        if (e instanceof HttpException) {
            try {
                // For a body such as {"result_code":"1002"}, errCode becomes 1002 and errMsg the
                // whole body text. A missing or non-JSON body is caught here and leaves -999999
                // with the exception message.
                String errBody = ((HttpException) e).response().errorBody().string();
                JSONObject jsonObject = new JSONObject(errBody);
                if (jsonObject.has("result_code")) {
                    errCode = Integer.valueOf(jsonObject.getString("result_code"));
                }
                errMsg = errBody;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // These checks run after the body parse and override it. For example, an HttpException
        // with status 404 ends as -999995, whatever result_code its body held.
        if (e instanceof UnknownHostException || e instanceof ConnectException) { //网络连接错误
            errCode = -999997;
            errMsg = "网络连接错误";
        } else if (e instanceof SSLHandshakeException) {
            SSLHandshakeException sslHandshakeException = (SSLHandshakeException) e;
            // A handshake failure counts as a connection error only when a CertificateException
            // caused it. Otherwise it keeps -999999 and its own message.
            if (sslHandshakeException.getCause() instanceof CertificateException) {
                errCode = -999997;
                errMsg = "网络连接错误";
            }
        }else if (e instanceof SocketTimeoutException) { //超时
            errCode = -999996;
            errMsg = "网络超时";
        }
        else if (e instanceof HttpException && 404 == ((HttpException) e).code()) {//升级中
            errCode = -999995;
            errMsg = "系统升级中";
        }

        // Code -999995 also makes BaseActivity's shared rootLayout visible before the failure is
        // reported.
        if (-999995 == errCode) {
            BaseActivity.rootLayout.setVisibility(View.VISIBLE);
        }
        onFailure(errCode, errMsg, false);
    }

    @Override
    public void onNext(Object o) {
        //1:将数据转化成json
        String str = (String)o;
        //2:将 "code" 和 "msg" 取出，在外层判断是否返回错误，这样可以不用每次判断错误
        try {
            // A malformed body makes parse throw. A body that is valid JSON but not an object,
            // such as an array, makes getAsJsonObject throw. Both land in the catch below as
            // -999998.
            JsonElement jsonElement = new JsonParser().parse(str);
            if(jsonElement == null) {
                dismissDialog();
                onFailure(-999998, "数据异常", false);
                return;
            }
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            if(asJsonObject == null) {
                dismissDialog();
                onFailure(-999998, "数据异常", false);
                return;
            }

            //解析数据返回模型中的code 和 msg字段
            JsonElement codeJson = asJsonObject.get("code");
            if (codeJson == null) {
                dismissDialog();
                onFailure(-999998, "数据异常", false);
                return;
            }

            //拿到错误码
            int code = codeJson.getAsInt();
            // Both 0 and 200 mean success. Any other code, for example 401 with msg "expired",
            // ends as onFailure(401, "expired", false) after the logout step below.
            if (code != 0 && code != 200) {
                JsonElement msgJson = asJsonObject.get("msg");
                if (msgJson == null) {
                    dismissDialog();
                    onFailure(-999998, "数据异常", false);
                    return;
                }
                String msg = msgJson.getAsString();

                // 服务端返回的错误
                dismissDialog();

                //如果 505 或者 401 错误时退出账号
                if (code == 505 || code == 401) {
                    // The stored account is cleared and a LogoutEvent posted on the RxBus subject
                    // only if a user is currently logged in.
                    if (PushUtils.isLoggedIn(MTApplication.getInstance())) {
                        PushUtils.logout(MTApplication.getInstance());
                        RxBus bus = RxBus.Holder.INSTANCE;
                        LogoutEvent event = new LogoutEvent();
                        bus.subject.onNext(event);
                    }
                }

                onFailure(code, msg + "", false);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog();
            onFailure(-999998, "数据异常", false);
            return;
        }

        //3: 到此外层已经通过，开始将数据返回特定数据实体
        //通过反射的手段拿到实体
        Type genType = getClass().getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            dismissDialog();
            onFailure(-999998, "数据异常", false);
            return;
        }
        //开始初始化
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        // Pairs HeadModel.class with T as the target type given to JsonUtils.fromJson.
        HeadModelType type = new HeadModelType(HeadModel.class, new Type[] { params[0] });
        HeadModel headModel;
        try {
            headModel = (HeadModel) JsonUtils.fromJson(str, type);
        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog();
            onFailure(-999998, "数据异常", false);
            return;
        }

        //4、转化完成开始分发
        if (headModel == null) { //数据实体为空
            dismissDialog();
            onFailure(-999998, "数据异常", false);
        } else if (headModel.getReturnCode() != 0 && headModel.getReturnCode() != 200) { //错误码不是 0 或者 200 代表请求错误
            dismissDialog();
            onFailure(headModel.getReturnCode(), headModel.getMsg(), false);
        } else if (headModel.getData() != null && headModel.getData() instanceof ValidityCheck && !((ValidityCheck)headModel.getData()).isValid()) {
            //服务端可以返回数据校验错误信息
            dismissDialog();
            onFailure(-999998, headModel.getData().toString(), false);
        } else {
            dismissDialog();
            try {
                // An exception thrown inside the subclass's onSuccess is printed and swallowed, so
                // no onFailure or onError follows it.
                onSuccess((T) headModel.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    abstract public void onSuccess(T t);

    /**
     * Every call in this class passes showMsg as false.
     */
    abstract public void onFailure(int code, String msg, boolean showMsg);

    /**
     * Called from LoadingDialogTask when the user cancels the dialog; the dismissal that follows
     * then unsubscribes.
     */
    abstract public void onCancelled();

    /*
     *	onStart 开启进度显示，延时任务在 dismissDialog 中取消。
     */
    @Override
    public void onStart() {
        super.onStart();
        // new Handler() binds to the calling thread's Looper. On a thread without one it throws,
        // and the catch skips the dialog while the request still runs.
        if (showDialog && context != null) {
            try {
                handler = new Handler();
                // Closes any dialog left from an earlier start before a new one is scheduled.
                dismissDialog();    //删除有可能加载的旧dialog

                //300 毫秒后显示，
                dismissTask = new LoadingDialogTask(this);
                // A request that finishes within 300 ms calls dismissDialog, which removes this
                // task, so fast responses show no dialog at all.
                handler.postDelayed(dismissTask, 300);          //定义延时显示
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
