/*
 * Header strip showing the device image, switch state, connection status and version. Subclasses
 * supply icon and text resources as arrays indexed 0 for on, 1 for off and 2 for un. updateStatus
 * picks the matching entries, then updateConnectStatus sets the status label. Taps on the switch
 * and the status label are not handled here but are posted as OnOffEvent and ConnectStatusEvent.
 */
package com.solritor.lightbelt.adjust.fuc.header;

import android.graphics.drawable.Drawable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.fuc.Status;

public abstract class HeaderUI extends AbsUI {

    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.switch_icon)
    ImageView onOff;
    @BindView(R.id.switch_des)
    TextView switchDes;
    @BindView(R.id.connect_status)
    TextView connectStatus;
    @BindView(R.id.version)
    TextView version;

    public HeaderUI(AppCompatActivity activity){
        super(activity, R.layout.lightbelt_wifi_adjust_header);
    }

    /**
     * Both arrays need at least three entries, in the order on, off, un, since updateStatus reads
     * indexes 0 to 2.
     */
    protected abstract int[] getIconIds();
    protected abstract int[] getDescIds();

    @OnClick(R.id.switch_icon)
    public void onClickOnOff(View view){
        if(isClickIgnored(view)){
            return;
        }
        view.setEnabled(false);
        OnOffEvent.sendOnOffEvent();
        view.setEnabled(true);
    }

    /**
     * Any other status, or a destroyed UI, leaves every view as it was.
     */
    public void updateStatus(Status status){
        if(isDestroy()){
            return;
        }
        if(Status.on.equals(status)){
            header.setImageResource(getIconIds()[0]);
            switchDes.setText(getDescIds()[0]);
            onOff.setImageResource(R.mipmap.lightbelt_public_detail_btn_switch_on);
            updateConnectStatus(status);
        }else if(Status.off.equals(status)){
            header.setImageResource(getIconIds()[1]);
            switchDes.setText(getDescIds()[1]);
            onOff.setImageResource(R.mipmap.lightbelt_public_detail_btn_switch_off);
            updateConnectStatus(status);
        }else if(Status.un.equals(status)){
            header.setImageResource(getIconIds()[2]);
            switchDes.setText(getDescIds()[2]);
            onOff.setImageResource(R.mipmap.lightbelt_public_detail_btn_switch_off_un);
            updateConnectStatus(status);
        }
    }

    private void updateConnectStatus(Status status){
        if(isDestroy()){
            return;
        }
        int infoId;
        int connectIconId;
        int connectStatusTitle;
        // Both on and off count as connected and show the success label; any other status, such as
        // un, shows the error label and icons.
        if(Status.on.equals(status) || Status.off.equals(status)){
            infoId= R.mipmap.lightbelt_public_detail_icon_interrogation_un;
            connectIconId = R.mipmap.lightbelt_icon_connect_wifi;
            connectStatusTitle = R.string.lightbelt_aal_light_connect_label_suc;
        }else{
            infoId= R.mipmap.lightbelt_public_detail_icon_interrogation;
            connectIconId = R.mipmap.lightbelt_light_icon_loose;
            connectStatusTitle = R.string.lightbelt_aal_light_connect_label_error;
        }

        // Icon size is 3.6% of the screen width; for example, 1080 px gives 38 after truncation.
        int drawableWH = (int) (AppUtil.getScreenWidth() * 0.036f);

        Drawable connectIcon = ResUtil.getDrawable(connectIconId);
        // setCompoundDrawables draws with these bounds, so each drawable needs them set first or
        // it would not appear at the intended size.
        connectIcon.setBounds(0, 0, drawableWH, drawableWH);
        Drawable infoIcon = ResUtil.getDrawable(infoId);
        infoIcon.setBounds(0, 0, drawableWH, drawableWH);

        connectStatus.setText(connectStatusTitle);
        // The connection icon goes to the left of the text and the info icon to the right.
        connectStatus.setCompoundDrawables(connectIcon, null, infoIcon, null);
    }

    @OnClick(R.id.connect_status)
    public void onClickConnectStatus(View view){
        view.setEnabled(false);
        ConnectStatusEvent.sendConnectStatusEvent();
        view.setEnabled(true);
    }

    public void showVersion(String ver){
        if(isDestroy()){
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(ResUtil.getString(R.string.lightbelt_aal_version_label_prefix));
        // The text is the prefix string, one space, then ver unchanged; a null ver appends the
        // word null.
        builder.append(" ").append(ver);
        String version = builder.toString();
        this.version.setText(version);
    }
}
