/*
 * Shows the install contract for the host order and lets the user send it through WXShare. After
 * the activity is created, it binds the file view and share button and requests the contract by
 * the activity's orderId with an AgreementDownloadCallback. It also registers a share listener
 * that reports success, failure and cancel as toasts. onDestroy stops the file display and
 * unregisters share, pairing with the register call made during setup.
 */
package app.install;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.fragment.picker.ImagePickerFragment;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.share.ShareListener;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.install.InstallOrderDetailActivity;
import com.lorlemex.rentalhouse.widget.SuperFileView;
import com.lorlemex.rentalhouse.wxapi.WXShare;
import net.ellazo.ApiService;

public class ContractShareFragment extends ImagePickerFragment {

    public WXShare share;
    public View shareButton;
    public SuperFileView fileView;
    public String orderId;
    public LoadingSubscriber loadCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_install_share_contract, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View content = getView();

        fileView = content.findViewById(R.id.superfileview);
        shareButton = content.findViewById(R.id.send_to_wechat);
        shareButton.setOnClickListener(new ShareFileClickListener(this));

        // The orderId comes from the host activity, so the host must be an
        // InstallOrderDetailActivity. The subscriber is kept in loadCallback and added to
        // subscriptions.
        String orderId = ((InstallOrderDetailActivity) getActivity()).orderId;
        rx.Observable<String> api = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getInstallContract(orderId);
        AgreementDownloadCallback subscriber = new AgreementDownloadCallback(this, getActivity(), true);
        ServiceFactory.execute(api, subscriber);
        loadCallback = subscriber;
        subscriptions.add(subscriber);

        // share is created and registered after the request is sent, and onDestroy unregisters it
        // only when it is non-null.
        share = new WXShare(getContext());
        share.register();
        share.setListener(new ShareListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String s) {
                Toast.makeText(getContext(), "分享失败：" + s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getContext(), "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment that is destroyed before onActivityCreated has assigned
        // these fields.
        if (null != fileView) {
            fileView.stopDisplay();
        }

        if (null != share) {
            share.unregister();
        }
    }

}
